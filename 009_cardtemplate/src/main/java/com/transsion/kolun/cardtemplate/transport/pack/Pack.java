/*
 * Defines the envelope that the template packs share: card and template ids, language tag,
 * resource source, priority, background, card type, smart flag, special state, trigger and view
 * height. Subclasses override the content and layout accessors. The fields tagged with @JSONField
 * are written by fastjson under the given names in ordinal order 1 to 9. The last three fields
 * carry no such annotation. A plain Pack returns null from getData and getLayout and drops
 * whatever is passed to setData and setLayout.
 */
package com.transsion.kolun.cardtemplate.transport.pack;

import com.alibaba.fastjson.annotation.JSONField;
import com.transsion.kolun.cardtemplate.bean.base.CardPriority;
import com.transsion.kolun.cardtemplate.bean.base.CardResSource;
import com.transsion.kolun.cardtemplate.bean.base.CardTemplateId;
import com.transsion.kolun.cardtemplate.bean.pack.TemplateData;
import com.transsion.kolun.cardtemplate.bg.BackgroundRes;
import com.transsion.kolun.cardtemplate.layout.pack.TemplateLyt;
import com.transsion.kolun.cardtemplate.state.SpecialState;
import com.transsion.kolun.cardtemplate.trigger.TriggerConfiguration;

/**
 * 以下为基础布局模板：
 * BasicTemplatePack -- 基础的通知卡模板
 * ImageIconGridTemplatePack -- 九宫格图片样式通知卡模板(1001)
 * TextImageGridTemplatePack -- 图文九宫格样式通知卡模板(1002)
 * ListTemplatePack -- 可定制列表通知卡模板(1003)
 * <p>
 * 以下为本地卡模板：
 * LocalCardPack -- 本地卡
 * <p>
 * 通知卡数据
 */
public class Pack {
    /**
     * 卡的id
     */
    @JSONField(ordinal = 1, name = "cardId")
    private long cardId;

    /**
     * 模板id
     *
     * @see CardTemplateId.PackId
     */
    @JSONField(ordinal = 2, name = "packId")
    private int packId;
    /**
     * 透传卡内容
     */
    @JSONField(ordinal = 3, name = "contentId")
    private int contentId;

    /**
     * 国际化语言标签
     */
    @JSONField(ordinal = 4, name = "languageTag")
    private String languageTag;

    /**
     * 模板数据在apk中的来源
     */
    @JSONField(ordinal = 5, name = "templateSourceInApk")
    private CardResSource templateSourceInApk;

    /**
     * 通知卡优先级
     */
    @JSONField(ordinal = 6, name = "cardPriority")
    private CardPriority cardPriority;

    /**
     * 通知卡数据定义的背景
     */
    @JSONField(ordinal = 7, name = "backgroundRes")
    private BackgroundRes backgroundRes;

    /**
     * 通知卡类型
     */
    @JSONField(ordinal = 8, name = "cardType")
    private int cardType;

    /**
     * 是否为智慧卡片
     */
    @JSONField(ordinal = 9, name = "smartCard")
    private boolean isSmartCard;

    /**
     * 卡的特殊状态
     */
    private SpecialState specialState = SpecialState.SPECIAL_STATE_NONE;

    /**
     * 触发器
     */
    private TriggerConfiguration triggerConfiguration;

    /**
     * 卡展示view的高度
     */
    private int viewHeight;


    public long getCardId() {
        return cardId;
    }

    public void setCardId(long cardId) {
        this.cardId = cardId;
    }

    public int getPackId() {
        return packId;
    }

    public void setPackId(@CardTemplateId.PackId int packId) {
        this.packId = packId;
    }

    public int getContentId() {
        return contentId;
    }

    /**
     * The ContentId annotation marks the expected value set, yet any int is stored unchanged.
     */
    public void setContentId(@CardTemplateId.ContentId int contentId) {
        this.contentId = contentId;
    }

    public String getLanguageTag() {
        return languageTag;
    }

    public void setLanguageTag(String languageTag) {
        this.languageTag = languageTag;
    }

    public CardResSource getTemplateSourceInApk() {
        return templateSourceInApk;
    }

    public void setTemplateSourceInApk(CardResSource templateSourceInApk) {
        this.templateSourceInApk = templateSourceInApk;
    }

    /**
     * The base version ignores its argument; subclasses replace it to store or copy content, so a
     * Pack created directly never keeps data.
     */
    public void setData(TemplateData data) {

    }

    public void setLayout(TemplateLyt layout) {

    }

    public TemplateData getData() {
        return null;
    }

    /**
     * LocalCardPack does not override this method, so its layout is always null and callers must
     * handle that.
     */
    public TemplateLyt getLayout() {
        return null;
    }

    public CardPriority getCardPriority() {
        return cardPriority;
    }

    public void setCardPriority(CardPriority cardPriority) {
        this.cardPriority = cardPriority;
    }

    public BackgroundRes getBackgroundRes() {
        return backgroundRes;
    }

    public void setBackgroundRes(BackgroundRes backgroundRes) {
        this.backgroundRes = backgroundRes;
    }

    public int getCardType() {
        return cardType;
    }

    public void setCardType(int cardType) {
        this.cardType = cardType;
    }

    public boolean isSmartCard() {
        return isSmartCard;
    }

    public void setSmartCard(boolean smartCard) {
        isSmartCard = smartCard;
    }

    /**
     * The field starts as SpecialState.SPECIAL_STATE_NONE rather than null, so a new pack reports
     * no special state until the setter changes it. A null passed to the setter is stored as is.
     */
    public SpecialState getSpecialState() {
        return specialState;
    }

    public void setSpecialState(SpecialState specialState) {
        this.specialState = specialState;
    }

    public TriggerConfiguration getTriggerConfiguration() {
        return triggerConfiguration;
    }

    public void setTriggerConfiguration(TriggerConfiguration triggerConfiguration) {
        this.triggerConfiguration = triggerConfiguration;
    }

    public int getViewHeight() {
        return viewHeight;
    }

    public void setViewHeight(int viewHeight) {
        this.viewHeight = viewHeight;
    }
}
