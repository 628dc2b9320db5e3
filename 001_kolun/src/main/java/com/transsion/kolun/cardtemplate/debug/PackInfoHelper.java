/*
 * Builds sample card data and matching layout objects for the card templates, filled with fixed
 * placeholder text, colors and actions. Small factory methods each return a new object, and larger
 * ones compose them: content lists, grid lists and operations call the same leaf builders. A
 * change to a leaf such as getSecondaryInfo or getCardAction therefore shows up in every composite
 * that uses it. Some leaves pick between two variants using a new Random on each call, so repeated
 * calls can yield different main info, bitmaps and buttons. Every method is static, and the only
 * shared fields are the constants below.
 */
package com.transsion.kolun.cardtemplate.debug;

import com.transsion.kolun.cardtemplate.bean.base.CardAction;
import com.transsion.kolun.cardtemplate.bean.base.CardBitmap;
import com.transsion.kolun.cardtemplate.bean.base.CardBrand;
import com.transsion.kolun.cardtemplate.bean.base.CardContent;
import com.transsion.kolun.cardtemplate.bean.base.CardDeepLink;
import com.transsion.kolun.cardtemplate.bean.base.CardOperation;
import com.transsion.kolun.cardtemplate.bean.base.CardPopMenu;
import com.transsion.kolun.cardtemplate.bean.base.CardReminder;
import com.transsion.kolun.cardtemplate.bean.base.CardResSource;
import com.transsion.kolun.cardtemplate.bean.content.basictext.BasicTextContent;
import com.transsion.kolun.cardtemplate.bean.content.basictext.DigitalMainInfo;
import com.transsion.kolun.cardtemplate.bean.content.basictext.MainInfo;
import com.transsion.kolun.cardtemplate.bean.content.basictext.PrimaryInfo;
import com.transsion.kolun.cardtemplate.bean.content.basictext.SecondaryInfo;
import com.transsion.kolun.cardtemplate.bean.content.basictext.TextLabel;
import com.transsion.kolun.cardtemplate.bean.content.basictext.TextMainInfo;
import com.transsion.kolun.cardtemplate.bean.content.icongrid.IconGrid;
import com.transsion.kolun.cardtemplate.bean.content.image.CardContentTypeImage;
import com.transsion.kolun.cardtemplate.bean.content.image.LabelImage;
import com.transsion.kolun.cardtemplate.bean.content.imagegrid.ImageGrid;
import com.transsion.kolun.cardtemplate.bean.content.mix.CardContentTypeMix;
import com.transsion.kolun.cardtemplate.bean.content.mix.OperationBtn;
import com.transsion.kolun.cardtemplate.bean.content.mix.OperationSwitch;
import com.transsion.kolun.cardtemplate.bean.content.selectabletext.SelectableTextContent;
import com.transsion.kolun.cardtemplate.bean.content.textgrid.TextGrid;
import com.transsion.kolun.cardtemplate.layout.base.CardOperationLyt;
import com.transsion.kolun.cardtemplate.layout.base.CardPopMenuLyt;
import com.transsion.kolun.cardtemplate.layout.base.CardTitleLyt;
import com.transsion.kolun.cardtemplate.layout.content.basictext.MainInfoLyt;
import com.transsion.kolun.cardtemplate.layout.content.basictext.PrimaryInfoLyt;
import com.transsion.kolun.cardtemplate.layout.content.basictext.SecondaryInfoLyt;
import com.transsion.kolun.cardtemplate.layout.content.icongrid.IconGridLyt;
import com.transsion.kolun.cardtemplate.layout.content.image.LabelImageLyt;
import com.transsion.kolun.cardtemplate.layout.content.imagegrid.ImageGridLyt;
import com.transsion.kolun.cardtemplate.layout.content.mix.ReminderInfoLyt;
import com.transsion.kolun.cardtemplate.layout.content.textgrid.TextGridLyt;
import com.transsion.kolun.cardtemplate.trigger.TriggerConfiguration;
import com.transsion.kolun.cardtemplate.trigger.bean.TimeEvent;
import com.transsion.kolun.cardtemplate.trigger.condition.TimeTrigger;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class PackInfoHelper {
    /**
     * The reminder highlight and the two label colors are full 32-bit values with 0xFF in the top
     * byte, while the DEFAULT_TEXT_COLOR_* constants are the small values 0x00, 0x02 and 0x03; the
     * two kinds are not interchangeable literals.
     */
    public static final int REMINDER_HIGHLIGHT_COLOR = 0xFF00FF00;
    public static final int DEFAULT_TEXT_COLOR_1 = 0x00;
    public static final int DEFAULT_TEXT_COLOR_3 = 0x02;
    public static final int DEFAULT_TEXT_COLOR_4 = 0x03;
    public static final int LABEL_TEXT_COLOR = 0xFFFFFFFF;
    public static final int LABEL_BG_COLOR = 0xFF0000FF;

    /**
     * Passes DEFAULT_TEXT_COLOR_3 (0x02) as the last argument, unlike the primary layouts built
     * inside getTextGridListLyt, which pass 1.
     */
    public static PrimaryInfoLyt getPrimaryInfoLyt() {
        return new PrimaryInfoLyt(false, false, true, false, DEFAULT_TEXT_COLOR_3);
    }

    /**
     * The literal 0x03 has the same value as DEFAULT_TEXT_COLOR_4; only the first argument varies
     * between callers.
     */
    public static SecondaryInfoLyt getSecondaryInfoLyt(boolean isInvisible) {
        return new SecondaryInfoLyt(isInvisible, 0x03);
    }

    /**
     * Returns three separate CardPopMenuLyt instances from getCardPopMunuLyt rather than one
     * shared object, so changing one entry leaves the others unchanged. The count matches the
     * three menus from getCardPopMenuList.
     */
    public static List<CardPopMenuLyt> getCardPopMenuListLyt() {
        List<CardPopMenuLyt> cardPopMenuLyts = new ArrayList<>();
        cardPopMenuLyts.add(getCardPopMunuLyt());
        cardPopMenuLyts.add(getCardPopMunuLyt());
        cardPopMenuLyts.add(getCardPopMunuLyt());
        return cardPopMenuLyts;
    }

    public static MainInfoLyt getMainInfoLyt() {
        return new MainInfoLyt(false, true, false);
    }

    public static CardPopMenuLyt getCardPopMunuLyt() {
        return new CardPopMenuLyt(false, true);
    }

    /**
     * The single flag is passed to all four constructor slots, so callers cannot set those four
     * parts independently through this helper.
     */
    public static CardOperationLyt getCardOperationLyt(boolean isInvisible) {
        return new CardOperationLyt(isInvisible, isInvisible, isInvisible, isInvisible);
    }

    /**
     * As with getCardOperationLyt, one flag fills all four constructor arguments.
     */
    public static CardTitleLyt getCardTitleLyt(boolean isInvisible) {
        return new CardTitleLyt(isInvisible,isInvisible,isInvisible,isInvisible);
    }

    /**
     * nextInt(10) yields 0 to 9; the five even values give the digital main info and the five odd
     * values give the text main info. For example, a draw of 4 returns the "10" digital variant,
     * and a draw of 7 returns the text variant.
     */
    public static MainInfo getMainInfo() {
        Random random = new Random();
        int i = random.nextInt(10);
        if (i % 2 == 0) {
            return getMainInfoNumber();
        }
        return getTextMainInfo();
    }

    public static SecondaryInfo getSecondaryInfo() {
        // The color literal 0x02 equals DEFAULT_TEXT_COLOR_3.
        return new SecondaryInfo("二级辅助信息", 0x02);
    }

    public static PrimaryInfo getPrimaryInfo() {
        return new PrimaryInfo("辅助信息", DEFAULT_TEXT_COLOR_1,
                new TextLabel("标签", LABEL_TEXT_COLOR, LABEL_BG_COLOR));
    }

    /**
     * Same text and label as getPrimaryInfo, plus a bitmap whose variant is chosen at random by
     * getCardBitmap.
     */
    public static PrimaryInfo getPrimaryInfoWithImageLabel() {
        return new PrimaryInfo("辅助信息", DEFAULT_TEXT_COLOR_1,
                new TextLabel("标签", LABEL_TEXT_COLOR, LABEL_BG_COLOR), getCardBitmap());
    }

    public static DigitalMainInfo getMainInfoNumber() {
        return new DigitalMainInfo("10", DEFAULT_TEXT_COLOR_1, "元");
    }

    public static TextMainInfo getTextMainInfo() {
        return new TextMainInfo("主信息", DEFAULT_TEXT_COLOR_1);
    }

    public static CardReminder getCardReminder() {
        return new CardReminder( "提醒区有一个高亮标签在这里", DEFAULT_TEXT_COLOR_1, "高亮标签", REMINDER_HIGHLIGHT_COLOR);
    }

    public static CardBrand getCardBrand() {
        return new CardBrand( "品宣内容", DEFAULT_TEXT_COLOR_4);
    }

    /**
     * Builds three button names and three actions in matching order, so the name at each index
     * pairs with the action at that index. Each action is a separate getCardAction result.
     */
    public static CardOperation getCardOperation() {
        List<String> btnNameList = new ArrayList<>();
        btnNameList.add("按钮1");
        btnNameList.add("按钮2");
        btnNameList.add("按钮3");
        List<CardAction> deeplinks = new ArrayList<>();
        deeplinks.add(getCardAction());
        deeplinks.add(getCardAction());
        deeplinks.add(getCardAction());
        return new CardOperation( btnNameList, deeplinks);
    }

    public static CardAction getCardAction() {
        return new CardAction( "www.baidu.com", getCardDeepLink());
    }

    /**
     * Differs from getCardAction only by passing null as the first argument, so the resulting
     * action carries only the deep link. getCardContentList uses this for each top-level content
     * item, while nested items use getCardAction.
     */
    public static CardAction getCardActionoDeeplink() {
        return new CardAction( null, getCardDeepLink());
    }

    /**
     * Builds a fixed deep link from a URI, a package name and the value 1; every action from this
     * class shares these values but gets its own instance.
     */
    public static CardDeepLink getCardDeepLink() {
        return new CardDeepLink("dld://example.com/deepLink", "com.airbnb.deeplinkdispatch.sample", 1);
    }

    /**
     * Uses the same text and text color as the label in getPrimaryInfo, but the background is
     * 0xFFFF0000 instead of LABEL_BG_COLOR.
     */
    public static TextLabel getTextLable() {
        return new TextLabel( "标签", LABEL_TEXT_COLOR, 0xFFFF0000);
    }

    /**
     * Three pop menus, each with its own CardAction from getCardAction.
     */
    public static List<CardPopMenu> getCardPopMenuList() {
        List<CardPopMenu> cardPopMenus = new ArrayList<>();
        cardPopMenus.add(getCardPopMunu());
        cardPopMenus.add(getCardPopMunu());
        cardPopMenus.add(getCardPopMunu());
        return cardPopMenus;
    }

    public static CardPopMenu getCardPopMunu() {
        return new CardPopMenu( "今日忽略", getCardAction());
    }

    /**
     * nextInt(2) returns 0 or 1; a 1 selects the first constructor argument 0x02 with a web
     * address, and a 0 selects 0x03 with a content URI. Callers such as getLabelImage and
     * getOperationBtn inherit this random choice.
     */
    public static CardBitmap getCardBitmap() {
        Random random = new Random();
        int i = random.nextInt(2);
        CardBitmap cardBitmap;
        if (i == 1) {
            cardBitmap = new CardBitmap(0x02, "http://baidutp.tuchong.com/t/12585745/");
        } else {
            cardBitmap = new CardBitmap(0x03, "content://media/external/images/media/31");
        }
        return cardBitmap;
    }

    public static CardResSource getCardResSource() {
        return new CardResSource( 1, null, "@");
    }

    public static LabelImage getLabelImage() {
        // The bitmap is random, and the two TextLabel arguments are separate instances with
        // identical values.
        return new LabelImage( getCardBitmap(), getTextLable(), getTextLable());
    }

    /**
     * Only the proportion and the image flag vary; the last two constructor arguments are fixed at
     * false and true for every caller.
     */
    public static LabelImageLyt getLabelImageLyt(int proportion, boolean isImageInvisible) {
        return new LabelImageLyt(proportion, isImageInvisible, false, true);
    }

    /**
     * Always returns exactly four entries, regardless of how many ImageGrid items are used
     * alongside it. Each entry passes false as the image flag, so only the proportion and the
     * secondary info flag come from the caller.
     */
    public static List<ImageGridLyt> getImageGridListLyt(int proportion, boolean isSecondaryInfoInvisible) {
        List<ImageGridLyt> imageGridLyts = new ArrayList<>();
        imageGridLyts.add(new ImageGridLyt(getLabelImageLyt(proportion, false),
                getSecondaryInfoLyt(isSecondaryInfoInvisible), true));
        imageGridLyts.add(new ImageGridLyt(getLabelImageLyt(proportion, false),
                getSecondaryInfoLyt(isSecondaryInfoInvisible), true));
        imageGridLyts.add(new ImageGridLyt(getLabelImageLyt(proportion, false),
                getSecondaryInfoLyt(isSecondaryInfoInvisible), true));
        imageGridLyts.add(new ImageGridLyt(getLabelImageLyt(proportion, false),
                getSecondaryInfoLyt(isSecondaryInfoInvisible), true));

        return imageGridLyts;
    }

    public static ImageGridLyt getImageGridLyt() {
        // Single-item form of getImageGridListLyt using a fixed proportion of 17 with both flags
        // false.
        return  new ImageGridLyt(getLabelImageLyt(17, false),
                getSecondaryInfoLyt(false), true);
    }

    /**
     * Adds itemAmount independent getImageGrid results; a value of zero or any negative count
     * leaves the list empty, because the loop body never runs.
     */
    public static List<ImageGrid> getImageGridList(int itemAmount) {
        List<ImageGrid> cardContentTwo = new ArrayList<>();

        for (int n = 0; n < itemAmount; n++)
            cardContentTwo.add(getImageGrid());
        return cardContentTwo;
    }

    public static ImageGrid getImageGrid() {
        // Builds the label image inline with the same parts as getLabelImage, then adds secondary
        // info and a full CardAction.
        return new ImageGrid( new LabelImage( getCardBitmap(), getTextLable(), getTextLable()),
                getSecondaryInfo(), getCardAction());
    }

    /**
     * Fixed at three items, unlike the count-driven layout list from getIconGridListLyt.
     */
    public static List<IconGrid> getIconGridList() {
        List<IconGrid> cardContentTwo = new ArrayList<>();
        cardContentTwo.add(getIconGrid());
        cardContentTwo.add(getIconGrid());
        cardContentTwo.add(getIconGrid());
        return cardContentTwo;
    }

    public static IconGrid getIconGrid() {
        // The two SecondaryInfo arguments are separate instances with identical text and color,
        // placed before and after the random bitmap.
        return new IconGrid(getSecondaryInfo(), getCardBitmap(), getSecondaryInfo(), getCardAction());
    }

    /**
     * Creates itemAmount identical icon layouts; zero or a negative count gives an empty list. The
     * three flags are applied the same way to every item.
     */
    public static List<IconGridLyt> getIconGridListLyt(int itemAmount, boolean isGeneralIcon, boolean isUpSecondaryInfoInvisible, boolean isDownSecondaryInfoInvisble) {
        List<IconGridLyt> iconGridLyts = new ArrayList<>();
        for (int n = 0; n < itemAmount; n++) {
            iconGridLyts.add(getIconGridLyt(isGeneralIcon, isUpSecondaryInfoInvisible, isDownSecondaryInfoInvisble));
        }
        return iconGridLyts;
    }

    /**
     * The up and down secondary layouts come from separate getSecondaryInfoLyt calls, so each flag
     * controls only its own position; the second and last arguments are fixed at false and true.
     */
    public static IconGridLyt getIconGridLyt(boolean isGeneralIcon, boolean isUpSecondaryInfoInvisible, boolean isDownSecondaryInfoInvisible) {
        return new IconGridLyt(getSecondaryInfoLyt(isUpSecondaryInfoInvisible), false,
                isGeneralIcon, getSecondaryInfoLyt(isDownSecondaryInfoInvisible), true);
    }

    public static OperationSwitch getOperationSwitch() {
        return new OperationSwitch(true, getCardAction());
    }

    /**
     * Three text grids, each pairing new secondary info with new primary info that carries a
     * label.
     */
    public static List<TextGrid> getTextGridList() {
        List<TextGrid> textGridList = new ArrayList<>();
        textGridList.add(getTextGrid());
        textGridList.add(getTextGrid());
        textGridList.add(getTextGrid());
        return textGridList;
    }

    public static TextGrid getTextGrid() {
        return new TextGrid(getSecondaryInfo(), getPrimaryInfo());
    }

    /**
     * Loops itemAmount times and gives an empty list for zero or negative counts. Each primary
     * layout is built inline with last argument 1 and the caller's primary flag, rather than taken
     * from getPrimaryInfoLyt.
     */
    public static List<TextGridLyt> getTextGridListLyt(int itemAmount, boolean isPrimaryInfoInvisible, boolean isSecondaryInfoInvisible) {
        List<TextGridLyt> textGridLyts = new ArrayList<>();
        for (int n = 0; n < itemAmount; n++)
            textGridLyts.add(new TextGridLyt(getSecondaryInfoLyt(isSecondaryInfoInvisible),
                    new PrimaryInfoLyt(isPrimaryInfoInvisible, false, false,
                            true, 1)));
        return textGridLyts;
    }

    public static ReminderInfoLyt getReminderInfoLyt() {
        return new ReminderInfoLyt(false,
                false, true, 0x0e, 0x0c);
    }

    /**
     * Selects content by identity comparison of Class objects, then returns three items of the
     * chosen kind. Any type other than SelectableTextContent, BasicTextContent or
     * CardContentTypeImage, including null, falls through to the mix branch. Any mainInfoType
     * other than TextMainInfo.class selects DigitalMainInfo, and any operationType other than
     * OperationSwitch.class selects two OperationBtn items. For example,
     * (CardContentTypeMix.class, DigitalMainInfo.class, null) gives three mixes with the "10" main
     * info and two random buttons each.
     */
    public static List<CardContent> getCardContentList(Class type, Class mainInfoType, Class operationType) {
        // The raw list lets mixed content classes be added and still be returned as
        // List<CardContent> without a cast; Java only flags it as an unchecked conversion.
        List cardContent = new ArrayList<>();
        Class[] types = {BasicTextContent.class, CardContentTypeImage.class, CardContentTypeMix.class};

        if (type == SelectableTextContent.class) {
            // Selectable items use a CardAction from its no-argument constructor, not the sample
            // action builders, and ignore mainInfoType and operationType.
            cardContent.add(new SelectableTextContent("todo 1", new CardAction()));
            cardContent.add(new SelectableTextContent("todo 2", new CardAction()));
            cardContent.add(new SelectableTextContent("todo 3", new CardAction()));
            return cardContent;
        } else if (type == BasicTextContent.class) {
            // For basic text, operationType is ignored, and each item gets its own action with the
            // null first argument from getCardActionoDeeplink.
            if(mainInfoType == TextMainInfo.class) {
                //BasicTextContent
                cardContent.add(new BasicTextContent(getTextMainInfo(), getPrimaryInfo(),
                        getSecondaryInfo(), getCardActionoDeeplink()));
                cardContent.add(new BasicTextContent(getTextMainInfo(), getPrimaryInfo(),
                        getSecondaryInfo(), getCardActionoDeeplink()));
                cardContent.add(new BasicTextContent(getTextMainInfo(), getPrimaryInfo(),
                        getSecondaryInfo(), getCardActionoDeeplink()));
                return cardContent;
            } else {
                //BasicTextContent
                cardContent.add(new BasicTextContent(getMainInfoNumber(), getPrimaryInfo(),
                        getSecondaryInfo(), getCardActionoDeeplink()));
                cardContent.add(new BasicTextContent(getMainInfoNumber(), getPrimaryInfo(),
                        getSecondaryInfo(), getCardActionoDeeplink()));
                cardContent.add(new BasicTextContent(getMainInfoNumber(), getPrimaryInfo(),
                        getSecondaryInfo(), getCardActionoDeeplink()));
                return cardContent;
            }
        } else if (type == CardContentTypeImage.class) {
            // Same split as the basic text branch, with a randomly chosen label image added to
            // each item.
            if(mainInfoType == TextMainInfo.class) {
                //CardContentTypeImage
                cardContent.add(new CardContentTypeImage(getTextMainInfo(), getPrimaryInfo(),
                        getSecondaryInfo(), getLabelImage(), getCardActionoDeeplink()));
                cardContent.add(new CardContentTypeImage(getTextMainInfo(), getPrimaryInfo(),
                        getSecondaryInfo(), getLabelImage(), getCardActionoDeeplink()));
                cardContent.add(new CardContentTypeImage(getTextMainInfo(), getPrimaryInfo(),
                        getSecondaryInfo(), getLabelImage(), getCardActionoDeeplink()));
                return cardContent;
            } else {
                //CardContentTypeImage
                cardContent.add(new CardContentTypeImage(getMainInfoNumber(), getPrimaryInfo(),
                        getSecondaryInfo(), getLabelImage(), getCardActionoDeeplink()));
                cardContent.add(new CardContentTypeImage(getMainInfoNumber(), getPrimaryInfo(),
                        getSecondaryInfo(), getLabelImage(), getCardActionoDeeplink()));
                cardContent.add(new CardContentTypeImage(getMainInfoNumber(), getPrimaryInfo(),
                        getSecondaryInfo(), getLabelImage(), getCardActionoDeeplink()));
                return cardContent;
            }
        } else {
            if(mainInfoType == TextMainInfo.class) {
                // The operation choice only matters in this mix branch: the switch form passes one
                // OperationSwitch, and the other form passes two independently random OperationBtn
                // values.
                if(operationType == OperationSwitch.class) {
                    //CardContentTypeMix
                    cardContent.add(new CardContentTypeMix(getTextMainInfo(), getPrimaryInfo(),
                            getSecondaryInfo(), getLabelImage(), getOperationSwitch(),
                            getCardActionoDeeplink()));
                    cardContent.add(new CardContentTypeMix(getTextMainInfo(), getPrimaryInfo(),
                            getSecondaryInfo(), getLabelImage(), getOperationSwitch(),
                            getCardActionoDeeplink()));
                    cardContent.add(new CardContentTypeMix(getTextMainInfo(), getPrimaryInfo(),
                            getSecondaryInfo(), getLabelImage(), getOperationSwitch(),
                            getCardActionoDeeplink()));
                    return cardContent;
                } else {
                    //CardContentTypeMix
                    cardContent.add(new CardContentTypeMix(getTextMainInfo(), getPrimaryInfo(),
                            getSecondaryInfo(), getLabelImage(), getOperationBtn(), getOperationBtn(),
                            getCardActionoDeeplink()));
                    cardContent.add(new CardContentTypeMix(getTextMainInfo(), getPrimaryInfo(),
                            getSecondaryInfo(), getLabelImage(), getOperationBtn(), getOperationBtn(),
                    getCardActionoDeeplink()));
                    cardContent.add(new CardContentTypeMix(getTextMainInfo(), getPrimaryInfo(),
                            getSecondaryInfo(), getLabelImage(), getOperationBtn(), getOperationBtn(),
                            getCardActionoDeeplink()));
                    return cardContent;
                }
            } else {
                // Mirrors the text branch above but uses the digital main info from
                // getMainInfoNumber.
                if(operationType == OperationSwitch.class) {
                    //CardContentTypeMix
                    cardContent.add(new CardContentTypeMix(getMainInfoNumber(), getPrimaryInfo(),
                            getSecondaryInfo(), getLabelImage(), getOperationSwitch(),
                            getCardActionoDeeplink()));
                    cardContent.add(new CardContentTypeMix(getMainInfoNumber(), getPrimaryInfo(),
                            getSecondaryInfo(), getLabelImage(), getOperationSwitch(),
                            getCardActionoDeeplink()));
                    cardContent.add(new CardContentTypeMix(getMainInfoNumber(), getPrimaryInfo(),
                            getSecondaryInfo(), getLabelImage(), getOperationSwitch(),
                            getCardActionoDeeplink()));
                    return cardContent;
                } else {
                    //CardContentTypeMix
                    cardContent.add(new CardContentTypeMix(getMainInfoNumber(), getPrimaryInfo(),
                            getSecondaryInfo(), getLabelImage(), getOperationBtn(), getOperationBtn(),
                    getCardActionoDeeplink()));
                    cardContent.add(new CardContentTypeMix(getMainInfoNumber(), getPrimaryInfo(),
                            getSecondaryInfo(), getLabelImage(), getOperationBtn(), getOperationBtn(),
                            getCardActionoDeeplink()));
                    cardContent.add(new CardContentTypeMix(getMainInfoNumber(), getPrimaryInfo(),
                            getSecondaryInfo(), getLabelImage(), getOperationBtn(), getOperationBtn(),
                            getCardActionoDeeplink()));
                    return cardContent;
                }
            }
        }
    }

    /**
     * A draw of 1 gives an image button, whose bitmap is itself chosen at random by getCardBitmap;
     * a draw of 0 gives a text button. Both forms carry a full CardAction.
     */
    public static OperationBtn getOperationBtn() {
        Random random = new Random();
        int i = random.nextInt(2);
        if (i == 1) return new OperationBtn( getCardBitmap(), getCardAction());
        return new OperationBtn( "选择按钮", getCardAction());
    }

    /**
     * Uses configuration id 0x01. The trigger and closure conditions each receive their own list
     * from a separate getTimeInfoList call, so changing one list does not affect the other.
     */
    public static TriggerConfiguration getTriggerConfiguration() {
        TriggerConfiguration triggerConfiguration = new TriggerConfiguration();
        triggerConfiguration.setTriggerConfigurationId(0x01);
        triggerConfiguration.setTriggerCondition(new TimeTrigger(getTimeInfoList()));
        triggerConfiguration.setClosureCondition(new TimeTrigger(getTimeInfoList()));
        return triggerConfiguration;
    }

    /**
     * Each event takes its time from System.currentTimeMillis when the list is built, so values
     * can differ by a few milliseconds between entries and between the two lists. Entries are
     * added in the order 0, 2, 1 of their first argument, and that order is kept in the list.
     */
    private static List<TimeEvent> getTimeInfoList() {
        List<TimeEvent> timeInfoList = new ArrayList<>();
        timeInfoList.add(new TimeEvent(0, System.currentTimeMillis()));
        timeInfoList.add(new TimeEvent(2, System.currentTimeMillis()));
        timeInfoList.add(new TimeEvent(1, System.currentTimeMillis()));
        return timeInfoList;
    }
}
