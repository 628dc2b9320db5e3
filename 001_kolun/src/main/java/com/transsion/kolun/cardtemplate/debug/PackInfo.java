/*
 * Builds sample card template packs and returns each one as a JSON string. Every public method
 * follows the same path: fill a template data object with sample values from PackInfoHelper, fill
 * a matching layout object whose flags hide or show areas, then wrap both in a transport pack with
 * card id, language tag "zh-CN" and resource source, and serialize it with fastjson. The int
 * constants are config ids that the single-content builders switch on, while other builders switch
 * on small literals or take booleans. No method keeps mutable state, so calls can come in any
 * order; the only shared values are the static final constants and the gradient colour arrays.
 */
package com.transsion.kolun.cardtemplate.debug;

import android.graphics.Color;

import com.alibaba.fastjson.JSON;
import com.transsion.kolun.cardtemplate.bean.base.CardReminder;
import com.transsion.kolun.cardtemplate.bean.base.CardTemplateId;
import com.transsion.kolun.cardtemplate.bean.base.CardTitle;
import com.transsion.kolun.cardtemplate.bean.content.basictext.BasicTextContent;
import com.transsion.kolun.cardtemplate.bean.content.basictext.MainInfo;
import com.transsion.kolun.cardtemplate.bean.content.basictext.PrimaryInfo;
import com.transsion.kolun.cardtemplate.bean.content.basictext.TextMainInfo;
import com.transsion.kolun.cardtemplate.bean.content.icongrid.CardContentTypeIconGrid;
import com.transsion.kolun.cardtemplate.bean.content.image.CardContentTypeImage;
import com.transsion.kolun.cardtemplate.bean.content.imagegrid.CardContentTypeImageGrid;
import com.transsion.kolun.cardtemplate.bean.content.mix.CardContentTypeMix;
import com.transsion.kolun.cardtemplate.bean.content.mix.OperationBtn;
import com.transsion.kolun.cardtemplate.bean.content.selectabletext.SelectableTextContent;
import com.transsion.kolun.cardtemplate.bean.content.textgrid.CardContentTypeTextGrid;
import com.transsion.kolun.cardtemplate.bean.pack.BasicTemplateData;
import com.transsion.kolun.cardtemplate.bean.pack.ImageIconGridTemplateData;
import com.transsion.kolun.cardtemplate.bean.pack.ListTemplateData;
import com.transsion.kolun.cardtemplate.bean.pack.TextImageGridTemplateData;
import com.transsion.kolun.cardtemplate.layout.base.CardBrandLyt;
import com.transsion.kolun.cardtemplate.layout.base.CardOperationLyt;
import com.transsion.kolun.cardtemplate.layout.base.CardReminderLyt;
import com.transsion.kolun.cardtemplate.layout.content.basictext.BasicTextContentLyt;
import com.transsion.kolun.cardtemplate.layout.content.basictext.MainInfoLyt;
import com.transsion.kolun.cardtemplate.layout.content.basictext.PrimaryInfoLyt;
import com.transsion.kolun.cardtemplate.layout.content.basictext.SecondaryInfoLyt;
import com.transsion.kolun.cardtemplate.layout.content.icongrid.CardIconGridLyt;
import com.transsion.kolun.cardtemplate.layout.content.image.BasicImageContentLyt;
import com.transsion.kolun.cardtemplate.layout.content.image.LabelImageLyt;
import com.transsion.kolun.cardtemplate.layout.content.imagegrid.CardImageGridLyt;
import com.transsion.kolun.cardtemplate.layout.content.mix.BasicMixContentLyt;
import com.transsion.kolun.cardtemplate.layout.content.selectabletext.SelectableTextLyt;
import com.transsion.kolun.cardtemplate.layout.content.textgrid.CardTextGridLyt;
import com.transsion.kolun.cardtemplate.layout.pack.BasicTemplateLyt;
import com.transsion.kolun.cardtemplate.layout.pack.ImageIconGridTemplateLyt;
import com.transsion.kolun.cardtemplate.layout.pack.ListTemplateLyt;
import com.transsion.kolun.cardtemplate.layout.pack.TextImageGridTemplateLyt;
import com.transsion.kolun.cardtemplate.transport.pack.BasicTemplatePack;
import com.transsion.kolun.cardtemplate.transport.pack.ImageIconGridTemplatePack;
import com.transsion.kolun.cardtemplate.transport.pack.ListTemplatePack;
import com.transsion.kolun.cardtemplate.transport.pack.TextImageGridTemplatePack;

/**
 *
 * constructing card data pack
 *
 **/
public class PackInfo {

    /**
     * Ids 2000–2008 are read by getBasicTextTemplate, where each id found in configIds turns on
     * one text area or option; DEFAULT_ID matches no case there, so it leaves every flag at its
     * starting value.
     */
    public static final int DEFAULT_ID = 2000;
    public static final int MAIN_INFO_AREA_ID = 2001;
    /**
     * Besides changing a layout flag, this id swaps the main info data for the number form from
     * PackInfoHelper.getMainInfoNumber().
     */
    public static final int MAIN_INFO_DIGITAL_ID = 2002;
    public static final int MAIN_INFO_UNIT_ID = 2003;
    public static final int PRIMARY_INFO_AREA_ID = 2004;
    public static final int PRIMARY_INFO_TEXT_LABEL_ID = 2005;
    /**
     * Pairs the visible image-label flag with primary info built by getPrimaryInfoWithImageLabel.
     */
    public static final int PRIMARY_INFO_IMAGE_LABEL_ID = 2006;
    public static final int SECONDARY_INFO_AREA_ID = 2007;
    /**
     * Clears isDefaultTextOrder, which is passed to PrimaryInfoLyt; unlike its neighbours it
     * changes ordering, not visibility.
     */
    public static final int TEXT_NOT_DEFAULT_ORDER_ID = 2008;

    /**
     * Ids 2009–2013 are the configId values of getTextImageTemplate; each one picks a
     * widthHeightProportion code and a set of hidden areas, and IMAGE_CIRCLE_ID also switches to
     * the gradient-colour content constructor.
     */
    public static final int IMAGE_PROPORTION_1_1_ID = 2009;
    public static final int IMAGE_PROPORTION_3_2_ID = 2010;
    public static final int IMAGE_PROPORTION_16_9_ID = 2011;
    public static final int IMAGE_PROPORTION_6_8_ID = 2012;
    public static final int IMAGE_CIRCLE_ID = 2013;

    /**
     * Ids 2014–2017 are the configId values of getMixTypeTemplate; they choose which of the image
     * and the two operation buttons are hidden, or flip the icon flag.
     */
    public static final int MIX_ONLY_IMAGE_ID = 2014;
    public static final int MIX_ONE_BUTTON_ID = 2015;
    public static final int MIX_TWO_BUTTON_ID = 2016;
    public static final int MIX_ICON_ID = 2017;

    /**
     * Day gradient, used together with GRADIENT_NIGHT_COLORS only when getTextImageTemplate builds
     * its circle variant; Color.parseColor turns each six-digit hex string into an opaque ARGB int
     * when the class is initialised.
     */
    public static final int[] GRADIENT_COLORS = {Color.parseColor("#C9DEFF"), Color.parseColor("#EDF4FF"), Color.parseColor("#FFFFFF")};
    /**
     * Night gradient with three colours, the same count as the day array.
     */
    public static final int[] GRADIENT_NIGHT_COLORS = {Color.parseColor("#5c677d"), Color.parseColor("#33415c"), Color.parseColor("#252525")};

    /**
     * Simple basic text template
     * input data pattern : basic text
     */
    public static final String getBasicTextTemplate(int packId, int[] configIds) {
        // Data and layout are built separately and joined in a BasicTemplatePack at the end; the
        // generic parameters tie BasicTextContent to its BasicTextContentLyt.
        BasicTemplateData<BasicTextContent> basicText = new BasicTemplateData<>();
        BasicTemplateLyt<BasicTextContentLyt> layoutText = new BasicTemplateLyt<>();

        // Start with the main, primary and secondary areas all hidden, and let each id in
        // configIds clear one flag. An empty array therefore yields a card whose three info areas
        // are all hidden.
        boolean isGoneMainInfoArea = true;
        boolean isGoneTextDigitalFont = false;
        boolean isGoneMainInfoUnit = true;
        boolean isGonePrimaryInfoArea = true;
        boolean isGoneTextLabel = true;
        boolean isGoneTextImageLabel = true;
        boolean isGoneSecondaryInfoArea = true;
        boolean isDefaultTextOrder = true;

        // Default data objects; two config ids replace them. Each case assigns a fixed value, so
        // the result depends only on which ids appear, not on their position, and duplicates add
        // nothing.
        MainInfo mainInfo = PackInfoHelper.getTextMainInfo();
        PrimaryInfo primaryInfo = PackInfoHelper.getPrimaryInfo();

        // A null configIds throws NullPointerException in this for-each loop; unknown ids reach
        // default and are ignored. Example: {2001, 2003} shows the main info area and its unit,
        // while primary and secondary stay hidden.
        for (int config : configIds) {
            switch (config) {
                case MAIN_INFO_AREA_ID :
                    isGoneMainInfoArea = false;
                    break;
                case MAIN_INFO_DIGITAL_ID :
                    // Unlike the other cases, this one sets its flag to true, and it also replaces
                    // the text main info with number-based main info.
                    isGoneTextDigitalFont = true;
                    mainInfo = PackInfoHelper.getMainInfoNumber();
                    break;
                case MAIN_INFO_UNIT_ID :
                    isGoneMainInfoUnit = false;
                    break;
                case PRIMARY_INFO_AREA_ID :
                    isGonePrimaryInfoArea = false;
                    break;
                case PRIMARY_INFO_TEXT_LABEL_ID :
                    isGoneTextLabel = false;
                    break;
                case PRIMARY_INFO_IMAGE_LABEL_ID :
                    isGoneTextImageLabel = false;
                    primaryInfo = PackInfoHelper.getPrimaryInfoWithImageLabel();
                    break;
                case SECONDARY_INFO_AREA_ID :
                    isGoneSecondaryInfoArea = false;
                    break;
                case TEXT_NOT_DEFAULT_ORDER_ID :
                    isDefaultTextOrder = false;
                    break;
                default:
                    break;
            }
        }

        // Each template element area is data and layout
        basicText.setCardTitle(new CardTitle(PackInfoHelper.getCardBitmap(), "文本卡片标题"));
        basicText.setCardReminder(PackInfoHelper.getCardReminder());
        // Content always carries main, primary and secondary data plus a deeplink action; which
        // parts appear is decided by the layout flags, not by leaving data out.
        basicText.setCardContent(new BasicTextContent(
                mainInfo,
                primaryInfo,
                PackInfoHelper.getSecondaryInfo(),
                PackInfoHelper.getCardActionoDeeplink()
        ));
        basicText.setCardBrand(PackInfoHelper.getCardBrand());
        basicText.setCardOperation(PackInfoHelper.getCardOperation());
        basicText.setCardPopMenus(PackInfoHelper.getCardPopMenuList());
        basicText.setCardResSource(PackInfoHelper.getCardResSource());

        // Layout setters follow the same order as the data setters; the trailing ints 2 and 3
        // passed to PrimaryInfoLyt and SecondaryInfoLyt are fixed for every config.
        layoutText.setCardTitleLyt(PackInfoHelper.getCardTitleLyt(false));
        layoutText.setCardReminderLyt(new CardReminderLyt(false));
        // The flags gathered from configIds feed the three info layouts here; MainInfoLyt takes
        // the area, digital-font and unit flags in that order.
        layoutText.setCardContentLyt(new BasicTextContentLyt(
                new MainInfoLyt(isGoneMainInfoArea, isGoneTextDigitalFont, isGoneMainInfoUnit),
                new PrimaryInfoLyt(isGonePrimaryInfoArea, isGoneTextLabel, isGoneTextImageLabel, isDefaultTextOrder, 2),
                new SecondaryInfoLyt(isGoneSecondaryInfoArea, 3)
        ));
        layoutText.setCardBrandLyt(new CardBrandLyt(false));
        layoutText.setCardOperationLyt(PackInfoHelper.getCardOperationLyt(false));
        layoutText.setCardPopMenuLyts(PackInfoHelper.getCardPopMenuListLyt());

        // CardTemplateId.setPackId is the last setter and receives the pack plus the content data
        // and content layout read back from basicText and layoutText, instead of the fixed pack id
        // that the list and group builders set.
        BasicTemplatePack basicTextTemplate = new BasicTemplatePack();
        basicTextTemplate.setData(basicText);
        basicTextTemplate.setLayout(layoutText);

        basicTextTemplate.setCardId(packId);
        // Content id 10000 is set only in this builder; the other single-content builders leave it
        // unset, the list builders use typeId and the group builders use 0.
        basicTextTemplate.setContentId(10000);
        basicTextTemplate.setLanguageTag("zh-CN");
        basicTextTemplate.setTemplateSourceInApk(PackInfoHelper.getCardResSource());
        CardTemplateId.setPackId(basicTextTemplate, basicText.getCardContent(), layoutText.getCardContentLyt());

        // fastjson serializes the pack through its getters into the returned string; nothing is
        // kept between calls.
        return JSON.toJSONString(basicTextTemplate);
    }

    /**
     * Single image type template (containing text)
     * input data pattern : image & text
     */
    public static String getTextImageTemplate(int typeId, int packId, int configId) {
        // configId picks one of the five IMAGE_* variants; any other value keeps every area
        // visible with proportion code 17 and a non-circular image.
        BasicTemplateData<CardContentTypeImage> textImage = new BasicTemplateData<>();
        BasicTemplateLyt<BasicImageContentLyt> layoutTextImage = new BasicTemplateLyt<>();

        // Here all areas start visible and each case hides some; only one configId is taken,
        // unlike the array in getBasicTextTemplate.
        boolean isGoneMainInfoArea = false;
        boolean isGonePrimaryInfoArea = false;
        boolean isGoneSecondaryInfoArea = false;
        boolean isDefaultTextOrder = true;
        boolean isCircle = false;
        boolean isGoneOperationLabel = false;
        boolean isGoneFunctionalLabel = false;
        // widthHeightProportion is an integer code handed unchanged to LabelImageLyt; the circle
        // case and unknown ids keep the starting 17, the same value the IMAGE_PROPORTION_1_1_ID
        // case sets.
        int widthHeightProportion = 17;
        switch (configId) {
            case IMAGE_PROPORTION_1_1_ID :
                widthHeightProportion = 17;
                isGoneFunctionalLabel = true;
                isGoneMainInfoArea = true;
                isGonePrimaryInfoArea = true;
                break;
            case IMAGE_PROPORTION_3_2_ID :
                widthHeightProportion = 50;
                isGoneMainInfoArea = true;
                isGoneSecondaryInfoArea = true;
                break;
            // Example: IMAGE_PROPORTION_16_9_ID gives code 249, keeps main and primary info, hides
            // the secondary area and both labels, and turns off the default text order.
            case IMAGE_PROPORTION_16_9_ID :
                widthHeightProportion = 249;
                isGoneMainInfoArea = false;
                isGoneSecondaryInfoArea = true;
                isGoneFunctionalLabel = true;
                isGoneOperationLabel = true;
                isDefaultTextOrder = false;
                break;
            case IMAGE_PROPORTION_6_8_ID :
                widthHeightProportion = 104;
                isGoneOperationLabel = true;
                isGoneSecondaryInfoArea = true;
                isGonePrimaryInfoArea = true;
                break;
            // The circle case only hides the main info area; the proportion code stays 17, and
            // isCircle later selects both the gradient content constructor and the circular layout
            // options.
            case IMAGE_CIRCLE_ID :
                isCircle = true;
                isGoneMainInfoArea = true;
                break;
            default:
                break;
        }

        textImage.setCardTitle(new CardTitle(PackInfoHelper.getCardBitmap(), "图文型模板标题"));
        // The circle branch uses the constructor that takes two label images and the day and night
        // gradient arrays; the other branch uses the five-argument form with one label image,
        // which places the image before the deeplink action.
        if (isCircle) {
            textImage.setCardContent(new CardContentTypeImage(
                    PackInfoHelper.getTextMainInfo(),
                    PackInfoHelper.getPrimaryInfo(),
                    PackInfoHelper.getSecondaryInfo(),
                    PackInfoHelper.getCardActionoDeeplink(),
                    PackInfoHelper.getLabelImage(),
                    PackInfoHelper.getLabelImage(),
                    GRADIENT_COLORS,
                    GRADIENT_NIGHT_COLORS
            ));
        } else {
            textImage.setCardContent(new CardContentTypeImage(
                    PackInfoHelper.getTextMainInfo(),
                    PackInfoHelper.getPrimaryInfo(),
                    PackInfoHelper.getSecondaryInfo(),
                    PackInfoHelper.getLabelImage(),
                    PackInfoHelper.getCardActionoDeeplink()
            ));
        }
        textImage.setCardBrand(PackInfoHelper.getCardBrand());
        textImage.setCardOperation(PackInfoHelper.getCardOperation());
        textImage.setCardPopMenus(PackInfoHelper.getCardPopMenuList());
        textImage.setCardResSource(PackInfoHelper.getCardResSource());

        layoutTextImage.setCardTitleLyt(PackInfoHelper.getCardTitleLyt(false));
        // The reminder layout is built with true here, while the other single-content builders
        // pass false.
        layoutTextImage.setCardReminderLyt(new CardReminderLyt(true));
        // MainInfoLyt receives the one isGoneMainInfoArea flag for all three arguments, so the
        // area, digital font and unit flags move together; PrimaryInfoLyt gets fixed false and
        // true for its label flags, and isCircle goes both to LabelImageLyt and to the content
        // layout itself.
        layoutTextImage.setCardContentLyt(new BasicImageContentLyt(
                new MainInfoLyt(isGoneMainInfoArea, isGoneMainInfoArea, isGoneMainInfoArea),
                new PrimaryInfoLyt(isGonePrimaryInfoArea, false, true, isDefaultTextOrder, 2),
                new SecondaryInfoLyt(isGoneSecondaryInfoArea, 3),
                new LabelImageLyt(widthHeightProportion, isCircle, isGoneOperationLabel, isGoneFunctionalLabel),
                isCircle ,
                false
        ));
        layoutTextImage.setCardBrandLyt(new CardBrandLyt(false));
        layoutTextImage.setCardOperationLyt(PackInfoHelper.getCardOperationLyt(false));
        layoutTextImage.setCardPopMenuLyts(PackInfoHelper.getCardPopMenuListLyt());

        // Assembled like the basic text pack but without a content id; setPackId is again handed
        // the content data and content layout after data and layout are attached.
        BasicTemplatePack textImageTemplate = new BasicTemplatePack();
        textImageTemplate.setData(textImage);
        textImageTemplate.setLayout(layoutTextImage);
        textImageTemplate.setCardId(packId);
        textImageTemplate.setLanguageTag("zh-CN");
        textImageTemplate.setTemplateSourceInApk(PackInfoHelper.getCardResSource());
        CardTemplateId.setPackId(textImageTemplate, textImage.getCardContent(), layoutTextImage.getCardContentLyt());

        return JSON.toJSONString(textImageTemplate);
    }

    /**
     * image grid type template
     * input data pattern : image grid & text
     */
    public static String getImageGridTemplate(int typeId, int packId, int configId) {
        // configId 1–4 selects which text areas sit above the image grid. Any other value is
        // rewritten to 1 before it reaches getImageGridList, but the flags keep their starting
        // values, not those of case 1; for example configId 7 gets the list for 1 while main and
        // primary stay hidden.
        BasicTemplateData<CardContentTypeImageGrid> imageGrid = new BasicTemplateData<>();
        BasicTemplateLyt<CardImageGridLyt> layoutImageGrid = new BasicTemplateLyt<>();

        // The defaults hide main and primary info and show the secondary area; that flag goes to
        // getImageGridListLyt rather than to an info layout.
        boolean isGoneMainInfoArea = true;
        boolean isGonePrimaryInfoArea = true;
        boolean isGoneSecondaryInfoArea = false;
        boolean isDefaultTextOrder = true;
        switch (configId) {
            case 1 :
                isGoneMainInfoArea = false;
                isGonePrimaryInfoArea = false;
                isGoneSecondaryInfoArea = true;
                break;
            case 2 :
                isGoneMainInfoArea = false;
                isGoneSecondaryInfoArea = true;
                break;
            case 3 :
                isGonePrimaryInfoArea = false;
                isGoneSecondaryInfoArea = true;
                break;
            // Case 4 shows main and primary info, keeps the grid's secondary text, and reverses
            // the text order.
            case 4 :
                isGoneMainInfoArea = false;
                isGonePrimaryInfoArea = false;
                isDefaultTextOrder = false;
                break;
            default:
                configId = 1;
                break;
        }

        // This builder sets no title data but builds a reminder inline from two strings, a 0 and
        // Color.GREEN; its title layout below is the only one requested with
        // getCardTitleLyt(true).
        imageGrid.setCardReminder(new CardReminder("提醒区: 这是一个图片宫格型模板", 0, "图片宫格型模板", Color.GREEN));
        // The grid data depends on the normalized configId and uses the plain getCardAction rather
        // than the deeplink action used by the text and image builders.
        imageGrid.setCardContent(new CardContentTypeImageGrid(
                PackInfoHelper.getTextMainInfo(),
                PackInfoHelper.getPrimaryInfo(),
                PackInfoHelper.getImageGridList(configId),
                PackInfoHelper.getCardAction()
        ));
        imageGrid.setCardBrand(PackInfoHelper.getCardBrand());
        imageGrid.setCardOperation(PackInfoHelper.getCardOperation());
        imageGrid.setCardPopMenus(PackInfoHelper.getCardPopMenuList());
        imageGrid.setCardResSource(PackInfoHelper.getCardResSource());

        layoutImageGrid.setCardTitleLyt(PackInfoHelper.getCardTitleLyt(true));
        layoutImageGrid.setCardReminderLyt(new CardReminderLyt(false));
        // MainInfoLyt again receives one flag for all three arguments; the grid list layout takes
        // proportion code 17 and the secondary-area flag.
        layoutImageGrid.setCardContentLyt(new CardImageGridLyt(
                new MainInfoLyt(isGoneMainInfoArea, isGoneMainInfoArea, isGoneMainInfoArea),
                new PrimaryInfoLyt(isGonePrimaryInfoArea, false, true, isDefaultTextOrder, 2),
                PackInfoHelper.getImageGridListLyt(17, isGoneSecondaryInfoArea)
        ));
        layoutImageGrid.setCardBrandLyt(new CardBrandLyt(false));
        layoutImageGrid.setCardOperationLyt(PackInfoHelper.getCardOperationLyt(false));
        layoutImageGrid.setCardPopMenuLyts(PackInfoHelper.getCardPopMenuListLyt());

        BasicTemplatePack imageGridTemplate = new BasicTemplatePack();
        imageGridTemplate.setData(imageGrid);
        imageGridTemplate.setLayout(layoutImageGrid);
        imageGridTemplate.setCardId(packId);
        imageGridTemplate.setLanguageTag("zh-CN");
        imageGridTemplate.setTemplateSourceInApk(PackInfoHelper.getCardResSource());
        CardTemplateId.setPackId(imageGridTemplate, imageGrid.getCardContent(), layoutImageGrid.getCardContentLyt());

        return JSON.toJSONString(imageGridTemplate);
    }

    /**
     * icon grid type template
     * input data pattern : icon grid & text
     */
    public static String getIconGridTemplate(int typeId, int packId, int configId) {
        // configId 2–5 each change one or two flags; 1 and any unknown value become 1 with every
        // flag left false. The normalized id also goes to getIconGridListLyt, so the id shapes the
        // grid layout directly as well.
        BasicTemplateData<CardContentTypeIconGrid> iconGrid = new BasicTemplateData<>();
        BasicTemplateLyt<CardIconGridLyt> layoutIconGrid = new BasicTemplateLyt<>();

        boolean isGonePrimaryInfoArea = false;
        boolean isGoneSecondaryInfoAreaUp = false;
        boolean isGoneSecondaryInfoAreaDown = false;
        // isGeneralIcon is set only by case 3, which also hides the upper secondary text.
        boolean isGeneralIcon = false;
        switch (configId) {
            case 2 :
                isGonePrimaryInfoArea = true;
                break;
            case 3 :
                isGoneSecondaryInfoAreaUp = true;
                isGeneralIcon = true;
                break;
            case 4 :
                isGoneSecondaryInfoAreaDown = true;
                break;
            // Case 5 hides both secondary rows, leaving only the primary info flag false.
            case 5 :
                isGoneSecondaryInfoAreaUp = true;
                isGoneSecondaryInfoAreaDown = true;
                break;
            default:
                configId = 1;
                break;
        }

        iconGrid.setCardTitle(new CardTitle(PackInfoHelper.getCardBitmap(), "图标宫格文本标题"));
        iconGrid.setCardReminder(PackInfoHelper.getCardReminder());
        // Icon grid data has no main or secondary info of its own, only primary info, the icon
        // list and a plain card action.
        iconGrid.setCardContent(new CardContentTypeIconGrid(
                PackInfoHelper.getPrimaryInfo(),
                PackInfoHelper.getIconGridList(),
                PackInfoHelper.getCardAction()
        ));
        iconGrid.setCardBrand(PackInfoHelper.getCardBrand());
        iconGrid.setCardOperation(PackInfoHelper.getCardOperation());
        iconGrid.setCardPopMenus(PackInfoHelper.getCardPopMenuList());
        iconGrid.setCardResSource(PackInfoHelper.getCardResSource());

        layoutIconGrid.setCardTitleLyt(PackInfoHelper.getCardTitleLyt(false));
        layoutIconGrid.setCardReminderLyt(new CardReminderLyt(false));
        layoutIconGrid.setCardContentLyt(new CardIconGridLyt(
                new PrimaryInfoLyt(isGonePrimaryInfoArea, isGonePrimaryInfoArea, true, true, 1),
                PackInfoHelper.getIconGridListLyt(configId, isGeneralIcon, isGoneSecondaryInfoAreaUp, isGoneSecondaryInfoAreaDown)
        ));
        // The brand layout is built with true here and in the selectable text list, and with false
        // in every other builder.
        layoutIconGrid.setCardBrandLyt(new CardBrandLyt(true));
        layoutIconGrid.setCardOperationLyt(PackInfoHelper.getCardOperationLyt(false));
        layoutIconGrid.setCardPopMenuLyts(PackInfoHelper.getCardPopMenuListLyt());

        BasicTemplatePack iconGridTemplate = new BasicTemplatePack();
        iconGridTemplate.setData(iconGrid);
        iconGridTemplate.setLayout(layoutIconGrid);
        iconGridTemplate.setCardId(packId);
        iconGridTemplate.setLanguageTag("zh-CN");
        iconGridTemplate.setTemplateSourceInApk(PackInfoHelper.getCardResSource());
        CardTemplateId.setPackId(iconGridTemplate, iconGrid.getCardContent(), layoutIconGrid.getCardContentLyt());

        return JSON.toJSONString(iconGridTemplate);
    }

    /**
     * mix template
     * input data pattern : mix content
     */
    public static String getMixTypeTemplate(int typeId, int packId, int configId) {
        // configId picks one of the MIX_* variants; other values show the image and both buttons,
        // with isIcon false.
        BasicTemplateData<CardContentTypeMix> mixTemplate = new BasicTemplateData<>();
        BasicTemplateLyt<BasicMixContentLyt> layoutMixTemplate = new BasicTemplateLyt<>();

        boolean isGoneImage = false;
        // isIcon is passed negated to BasicMixContentLyt, so MIX_ICON_ID sends false where every
        // other case sends true.
        boolean isIcon = false;
        boolean isGoneOpBtnOne = false;
        boolean isGoneOpBtnTwo = false;
        switch (configId) {
            case MIX_ONLY_IMAGE_ID :
                isGoneOpBtnOne = true;
                isGoneOpBtnTwo = true;
                break;
            // Example: MIX_ONE_BUTTON_ID hides the image and button one, so only button two stays
            // visible.
            case MIX_ONE_BUTTON_ID :
                isGoneImage = true;
                isGoneOpBtnOne = true;
                break;
            case MIX_TWO_BUTTON_ID :
                isGoneImage = true;
                break;
            case MIX_ICON_ID :
                isIcon = true;
                break;
            default:
                break;
        }

        mixTemplate.setCardTitle(new CardTitle(PackInfoHelper.getCardBitmap(), "混合模板标题"));
        mixTemplate.setCardReminder(PackInfoHelper.getCardReminder());
        // getOperationBtn is called twice to fill both button slots; main info comes from
        // getMainInfo rather than getTextMainInfo.
        mixTemplate.setCardContent(new CardContentTypeMix(
                PackInfoHelper.getMainInfo(),
                PackInfoHelper.getPrimaryInfo(),
                PackInfoHelper.getSecondaryInfo(),
                PackInfoHelper.getLabelImage(),
                PackInfoHelper.getOperationBtn(),
                PackInfoHelper.getOperationBtn(),
                PackInfoHelper.getCardActionoDeeplink()
        ));
        mixTemplate.setCardBrand(PackInfoHelper.getCardBrand());
        mixTemplate.setCardOperation(PackInfoHelper.getCardOperation());
        mixTemplate.setCardPopMenus(PackInfoHelper.getCardPopMenuList());
        mixTemplate.setCardResSource(PackInfoHelper.getCardResSource());

        layoutMixTemplate.setCardTitleLyt(PackInfoHelper.getCardTitleLyt(false));
        layoutMixTemplate.setCardReminderLyt(new CardReminderLyt(false));
        // The image layout gets code 17 with the isGoneImage flag, then helper layouts for the
        // three info areas; the four booleans are !isIcon, the two button flags and a fixed true.
        layoutMixTemplate.setCardContentLyt(new BasicMixContentLyt(
                PackInfoHelper.getLabelImageLyt(17, isGoneImage),
                PackInfoHelper.getMainInfoLyt(),
                PackInfoHelper.getPrimaryInfoLyt(),
                PackInfoHelper.getSecondaryInfoLyt(false),
                !isIcon,
                isGoneOpBtnOne,
                isGoneOpBtnTwo,
                true
        ));
        layoutMixTemplate.setCardBrandLyt(new CardBrandLyt(false));
        // getCardOperationLyt(true) is used here and in the mix list and text-image grid group
        // builders; the others pass false or build CardOperationLyt directly.
        layoutMixTemplate.setCardOperationLyt(PackInfoHelper.getCardOperationLyt(true));
        layoutMixTemplate.setCardPopMenuLyts(PackInfoHelper.getCardPopMenuListLyt());

        BasicTemplatePack mixTypeTemplate = new BasicTemplatePack();
        mixTypeTemplate.setData(mixTemplate);
        mixTypeTemplate.setLayout(layoutMixTemplate);
        mixTypeTemplate.setCardId(packId);
        mixTypeTemplate.setLanguageTag("zh-CN");
        mixTypeTemplate.setTemplateSourceInApk(PackInfoHelper.getCardResSource());
        CardTemplateId.setPackId(mixTypeTemplate, mixTemplate.getCardContent(), layoutMixTemplate.getCardContentLyt());

        return JSON.toJSONString(mixTypeTemplate);
    }

    /**
     * text grid type template
     * input data pattern: text grid & text
     */
    public static String getTextGridTemplate(int typeId, int packId, int configId) {
        // configId 2 hides primary info and 3 hides secondary info. Any value above 5 becomes 1,
        // while 0, negatives, 1, 4 and 5 reach getTextGridListLyt unchanged with both areas
        // visible.
        BasicTemplateData<CardContentTypeTextGrid> textGridTemplate = new BasicTemplateData<>();
        BasicTemplateLyt<CardTextGridLyt> layoutTextGrid = new BasicTemplateLyt<>();

        boolean isGonePrimaryInfoArea = false;
        boolean isGoneSecondaryInfoArea = false;
        switch (configId) {
            case 2 :
                isGonePrimaryInfoArea = true;
                break;
            case 3 :
                isGoneSecondaryInfoArea = true;
                break;
            default:
                if (configId > 5) {
                    configId = 1;
                }
                break;
        }

        textGridTemplate.setCardTitle(new CardTitle(PackInfoHelper.getCardBitmap(), "文本宫格标题"));
        textGridTemplate.setCardReminder(PackInfoHelper.getCardReminder());
        // Text grid data is only the helper's grid list and a plain card action, so the primary
        // and secondary flags act only through the grid list layout.
        textGridTemplate.setCardContent(new CardContentTypeTextGrid(
                PackInfoHelper.getTextGridList(),
                PackInfoHelper.getCardAction()
        ));
        textGridTemplate.setCardBrand(PackInfoHelper.getCardBrand());
        textGridTemplate.setCardOperation(PackInfoHelper.getCardOperation());
        textGridTemplate.setCardPopMenus(PackInfoHelper.getCardPopMenuList());
        textGridTemplate.setCardResSource(PackInfoHelper.getCardResSource());

        layoutTextGrid.setCardTitleLyt(PackInfoHelper.getCardTitleLyt(false));
        layoutTextGrid.setCardReminderLyt(new CardReminderLyt(false));
        // The content layout's only input is getTextGridListLyt, which receives the normalized
        // configId and both flags.
        layoutTextGrid.setCardContentLyt(new CardTextGridLyt(
                PackInfoHelper.getTextGridListLyt(configId, isGonePrimaryInfoArea, isGoneSecondaryInfoArea)
        ));
        layoutTextGrid.setCardBrandLyt(new CardBrandLyt(false));
        layoutTextGrid.setCardOperationLyt(PackInfoHelper.getCardOperationLyt(false));
        layoutTextGrid.setCardPopMenuLyts(PackInfoHelper.getCardPopMenuListLyt());

        BasicTemplatePack textGridTypeTemplate = new BasicTemplatePack();
        textGridTypeTemplate.setData(textGridTemplate);
        textGridTypeTemplate.setLayout(layoutTextGrid);
        textGridTypeTemplate.setCardId(packId);
        textGridTypeTemplate.setLanguageTag("zh-CN");
        textGridTypeTemplate.setTemplateSourceInApk(PackInfoHelper.getCardResSource());
        CardTemplateId.setPackId(textGridTypeTemplate, textGridTemplate.getCardContent(), layoutTextGrid.getCardContentLyt());

        return JSON.toJSONString(textGridTypeTemplate);
    }

    /**
     * combined template (image & icon)
     * input data pattern : image grid & icon grid
     */
    public static String getGroupImageIconTemplate(int typeId, int packId) {
        // Builds a two-content card with no config switch: an image grid in the first content slot
        // and the icon grid list in the second, each with its own layout setter.
        ImageIconGridTemplateData groupData = new ImageIconGridTemplateData();
        ImageIconGridTemplateLyt groupLyt = new ImageIconGridTemplateLyt();

        groupData.setCardTitle(new CardTitle(PackInfoHelper.getCardBitmap(), "图片+图标组合"));
        groupData.setCardReminder(PackInfoHelper.getCardReminder());
        groupData.setCardContent(PackInfoHelper.getImageGrid());
        groupData.setCardContentTwo(PackInfoHelper.getIconGridList());
        groupData.setCardBrand(PackInfoHelper.getCardBrand());
        groupData.setCardOperation(PackInfoHelper.getCardOperation());
        groupData.setCardPopMenus(PackInfoHelper.getCardPopMenuList());
        groupData.setCardResSource(PackInfoHelper.getCardResSource());

        groupLyt.setCardTitleLyt(PackInfoHelper.getCardTitleLyt(false));
        groupLyt.setCardReminderLyt(new CardReminderLyt(false));
        groupLyt.setCardContentLyt(PackInfoHelper.getImageGridLyt());
        // Passes icon-grid id 5 with general icon false, the upper secondary row hidden and the
        // lower one shown, unlike case 5 in getIconGridTemplate, which hides both rows.
        groupLyt.setCardContentTwoLyt(PackInfoHelper.getIconGridListLyt(5, false, true, false));
        groupLyt.setCardBrandLyt(new CardBrandLyt(false));
        // The operation layout is built directly from four booleans instead of
        // getCardOperationLyt.
        groupLyt.setCardOperationLyt(new CardOperationLyt(false, false, true, true));
        groupLyt.setCardPopMenuLyts(PackInfoHelper.getCardPopMenuListLyt());

        ImageIconGridTemplatePack groupTemplate = new ImageIconGridTemplatePack();
        groupTemplate.setData(groupData);
        groupTemplate.setLayout(groupLyt);
        // Group and list packs set a fixed pack id instead of calling CardTemplateId.setPackId:
        // 1001 here, 1002 for the text-image grid group and 1003 for all three lists.
        groupTemplate.setCardId(packId);
        groupTemplate.setContentId(0);
        groupTemplate.setPackId(1001);
        groupTemplate.setLanguageTag("zh-CN");
        groupTemplate.setTemplateSourceInApk(PackInfoHelper.getCardResSource());

        return JSON.toJSONString(groupTemplate);
    }

    /**
     * list type template (image & text)
     * input data pattern : lists data pack
     */
    public static String getImageANDTextListTemplate(int typeId, int packId, boolean isGoneImage, boolean isCircle) {
        // isGoneImage chooses between two title texts and hides the item image through
        // getLabelImageLyt; isCircle is passed straight to BasicImageContentLyt.
        ListTemplateData listData = new ListTemplateData();
        ListTemplateLyt listLyt = new ListTemplateLyt();

        if (isGoneImage) {
            listData.setCardTitle(new CardTitle(PackInfoHelper.getCardBitmap(), "文本列表"));
        } else {
            listData.setCardTitle(new CardTitle(PackInfoHelper.getCardBitmap(), "图片+文本列表"));
        }
        listData.setCardReminder(PackInfoHelper.getCardReminder());
        // The item kind is chosen by the class arguments; the mix list passes these same three
        // classes, while the selectable list passes SelectableTextContent with two nulls.
        listData.setCardContent(PackInfoHelper.getCardContentList(CardContentTypeImage.class, TextMainInfo.class, OperationBtn.class));
        listData.setCardBrand(PackInfoHelper.getCardBrand());
        listData.setCardOperation(PackInfoHelper.getCardOperation());
        listData.setCardPopMenus(PackInfoHelper.getCardPopMenuList());
        listData.setCardResSource(PackInfoHelper.getCardResSource());

        listLyt.setCardTitleLyt(PackInfoHelper.getCardTitleLyt(false));
        listLyt.setCardReminderLyt(new CardReminderLyt(false));
        // The list has one content layout, built from the helper info layouts and a label image
        // layout with code 17.
        listLyt.setCardContentLyt(new BasicImageContentLyt(
                PackInfoHelper.getMainInfoLyt(),
                PackInfoHelper.getPrimaryInfoLyt(),
                PackInfoHelper.getSecondaryInfoLyt(false),
                PackInfoHelper.getLabelImageLyt(17, isGoneImage),
                isCircle,
                false
        ));
        listLyt.setCardBrandLyt(new CardBrandLyt(false));
        listLyt.setCardOperationLyt(new CardOperationLyt(false, false, false, true));
        listLyt.setCardPopMenuLyts(PackInfoHelper.getCardPopMenuListLyt());

        ListTemplatePack listTemplate = new ListTemplatePack();
        listTemplate.setData(listData);
        listTemplate.setLayout(listLyt);
        listTemplate.setCardId(packId);
        // Content id is typeId in the list builders, whereas the other builders use a constant or
        // leave it unset.
        listTemplate.setContentId(typeId);
        listTemplate.setPackId(1003);
        listTemplate.setLanguageTag("zh-CN");
        listTemplate.setTemplateSourceInApk(PackInfoHelper.getCardResSource());

        return JSON.toJSONString(listTemplate);
    }

    /**
     * list type template (mix content)
     * input data pattern : lists data pack
     */
    public static String getMixListTemplate(int typeId, int packId) {
        // Uses the same data as the image-and-text list, but lays the items out with
        // BasicMixContentLyt: image shown, both buttons shown, and the first and last booleans
        // true.
        ListTemplateData listData = new ListTemplateData();
        ListTemplateLyt listLyt = new ListTemplateLyt();

        listData.setCardTitle(new CardTitle(PackInfoHelper.getCardBitmap(), "混合列表"));
        listData.setCardReminder(PackInfoHelper.getCardReminder());
        listData.setCardContent(PackInfoHelper.getCardContentList(CardContentTypeImage.class, TextMainInfo.class, OperationBtn.class));
        listData.setCardBrand(PackInfoHelper.getCardBrand());
        listData.setCardOperation(PackInfoHelper.getCardOperation());
        listData.setCardPopMenus(PackInfoHelper.getCardPopMenuList());
        listData.setCardResSource(PackInfoHelper.getCardResSource());

        listLyt.setCardTitleLyt(PackInfoHelper.getCardTitleLyt(false));
        listLyt.setCardReminderLyt(new CardReminderLyt(false));
        listLyt.setCardContentLyt(new BasicMixContentLyt(
                PackInfoHelper.getLabelImageLyt(17, false),
                PackInfoHelper.getMainInfoLyt(),
                PackInfoHelper.getPrimaryInfoLyt(),
                PackInfoHelper.getSecondaryInfoLyt(false),
                true,
                false,
                false,
                true
        ));
        listLyt.setCardBrandLyt(new CardBrandLyt(false));
        listLyt.setCardOperationLyt(PackInfoHelper.getCardOperationLyt(true));
        listLyt.setCardPopMenuLyts(PackInfoHelper.getCardPopMenuListLyt());

        ListTemplatePack listTemplate = new ListTemplatePack();
        listTemplate.setData(listData);
        listTemplate.setLayout(listLyt);
        listTemplate.setCardId(packId);
        listTemplate.setContentId(typeId);
        listTemplate.setPackId(1003);
        listTemplate.setLanguageTag("zh-CN");
        listTemplate.setTemplateSourceInApk(PackInfoHelper.getCardResSource());

        return JSON.toJSONString(listTemplate);
    }

    /**
     * list type template (selectable text)
     * input data pattern : lists data pack
     */
    public static String getSelectableTextListTemplate(int typeId, int packId) {
        // No reminder or brand data is set, yet the reminder and brand layouts are built with
        // true; this is also the only builder that calls setEmptyCardContent.
        ListTemplateData listData = new ListTemplateData();
        ListTemplateLyt listLyt = new ListTemplateLyt();

        listData.setCardTitle(new CardTitle(PackInfoHelper.getCardBitmap(), "TodoList"));
        // Passes SelectableTextContent with null in place of the main info and button classes that
        // the other lists supply.
        listData.setCardContent(PackInfoHelper.getCardContentList(SelectableTextContent.class, null, null));
        listData.setEmptyCardContent("无待办事项");
        listData.setCardOperation(PackInfoHelper.getCardOperation());
        listData.setCardPopMenus(PackInfoHelper.getCardPopMenuList());
        listData.setCardResSource(PackInfoHelper.getCardResSource());

        listLyt.setCardTitleLyt(PackInfoHelper.getCardTitleLyt(false));
        listLyt.setCardReminderLyt(new CardReminderLyt(true));
        // SelectableTextLyt takes 1 and true; the operation layout uses the same direct
        // four-boolean form as the image-and-text list.
        listLyt.setCardContentLyt(new SelectableTextLyt(1, true));
        listLyt.setCardBrandLyt(new CardBrandLyt(true));
        listLyt.setCardOperationLyt(new CardOperationLyt(false, false, false, true));
        listLyt.setCardPopMenuLyts(PackInfoHelper.getCardPopMenuListLyt());

        ListTemplatePack listTemplate = new ListTemplatePack();
        listTemplate.setData(listData);
        listTemplate.setLayout(listLyt);
        listTemplate.setCardId(packId);
        listTemplate.setContentId(typeId);
        listTemplate.setPackId(1003);
        listTemplate.setLanguageTag("zh-CN");
        listTemplate.setTemplateSourceInApk(PackInfoHelper.getCardResSource());

        return JSON.toJSONString(listTemplate);
    }

    /**
     * combined template (text & image grid)
     * input data pattern : image with text & image grid
     */
    public static String getGroupTextImageGridTemplate(int typeId, int packId, boolean isGoneImage) {
        // Combines one image-with-text content in the first slot with the config-3 image grid list
        // in the second.
        TextImageGridTemplateData groupData = new TextImageGridTemplateData();
        TextImageGridTemplateLyt groupLyt = new TextImageGridTemplateLyt();

        groupData.setCardTitle(new CardTitle(PackInfoHelper.getCardBitmap(), "文本+图片宫格组合卡片标题"));
        groupData.setCardReminder(PackInfoHelper.getCardReminder());
        groupData.setCardContent(new CardContentTypeImage(
                PackInfoHelper.getMainInfo(),
                PackInfoHelper.getPrimaryInfo(),
                PackInfoHelper.getSecondaryInfo(),
                PackInfoHelper.getLabelImage(),
                PackInfoHelper.getCardAction()
        ));
        // setContentAction is called with a second getCardAction result after the constructor
        // already received one, so the content's action is this later object.
        groupData.getCardContent().setContentAction(PackInfoHelper.getCardAction());
        // The grid data uses config 3 of getImageGridList, the data that image grid case 3
        // requests; its layout below uses code 17 with the secondary area shown.
        groupData.setCardContentTwo(PackInfoHelper.getImageGridList(3));
        groupData.setCardBrand(PackInfoHelper.getCardBrand());
        groupData.setCardOperation(PackInfoHelper.getCardOperation());
        groupData.setCardPopMenus(PackInfoHelper.getCardPopMenuList());
        groupData.setCardResSource(PackInfoHelper.getCardResSource());

        groupLyt.setCardTitleLyt(PackInfoHelper.getCardTitleLyt(false));
        groupLyt.setCardReminderLyt(new CardReminderLyt(false));
        // The image uses proportion code 50, the value of the IMAGE_PROPORTION_3_2_ID case, and
        // isGoneImage can hide it; the final true is passed where the other image layouts here
        // pass false.
        groupLyt.setCardContentLyt(new BasicImageContentLyt(
                PackInfoHelper.getMainInfoLyt(),
                PackInfoHelper.getPrimaryInfoLyt(),
                PackInfoHelper.getSecondaryInfoLyt(false),
                PackInfoHelper.getLabelImageLyt(50, isGoneImage),
                false,
                true
        ));
        groupLyt.setCardContentTwoLyt(PackInfoHelper.getImageGridListLyt(17, false));
        groupLyt.setCardBrandLyt(new CardBrandLyt(false));
        groupLyt.setCardOperationLyt(PackInfoHelper.getCardOperationLyt(true));
        groupLyt.setCardPopMenuLyts(PackInfoHelper.getCardPopMenuListLyt());

        TextImageGridTemplatePack groupTemplate = new TextImageGridTemplatePack();
        groupTemplate.setData(groupData);
        groupTemplate.setLayout(groupLyt);
        groupTemplate.setCardId(packId);
        groupTemplate.setContentId(0);
        // Pack id 1002 is fixed, and content id is 0 as in the image-icon group.
        groupTemplate.setPackId(1002);
        groupTemplate.setLanguageTag("zh-CN");
        groupTemplate.setTemplateSourceInApk(PackInfoHelper.getCardResSource());

        return JSON.toJSONString(groupTemplate);
    }
}
