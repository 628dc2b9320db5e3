/*
 * Central integer ids for packs, content layouts, templates, resource types, background types,
 * action types and operation types, with checks for pack and content ids. setPackId reads runtime
 * annotations: the PackId on the Pack subclass becomes the pack id, and a ContentId on the content
 * or layout class is copied to that object and to the pack. ResType, CardBgType, ActionType and
 * OperationType have no members and no Retention, so they only label which constant group an int
 * belongs to and nothing enforces them.
 */
package com.transsion.kolun.cardtemplate.bean.base;

import com.transsion.kolun.cardtemplate.layout.base.CardContentLyt;
import com.transsion.kolun.cardtemplate.transport.pack.Pack;

import java.lang.annotation.Annotation;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class CardTemplateId {

    /**
     * 套餐Id
     */
    // 文本
    public static final int PACK_ID_BASIC_TEXT = 1000;
    // 小圆图表
    public static final int PACK_ID_IMAGE_ICON_GRID = 1001;
    // 大方图表
    public static final int PACK_ID_IMAGE_TEXT_IMAGE_GRID = 1002;
    // 列表
    public static final int PACK_ID_LIST = 1003;

    /**
     * Layout 套餐内容布局
     */
    public static final int CONTENT_ID_TEXT = 10000;
    /**
     * Content ids are multiples of 10000, so they never collide with the four-digit pack ids.
     */
    public static final int CONTENT_ID_IMAGE_TEXT = 20000;
    public static final int CONTENT_ID_MIX = 30000;
    public static final int CONTENT_ID_IMAGE_GRID = 40000;
    public static final int CONTENT_ID_ICON_GRID = 50000;
    public static final int CONTENT_ID_TEXT_GRID = 60000;
    public static final int CONTENT_ID_SELECTABLE_TEXT = 70000;

    /**
     * Template
     */
    // list
    public static final int TEMPLATE_ID_TEXT_LIST = 11003;
    /**
     * Each template id is its content id plus PACK_ID_LIST, e.g. CONTENT_ID_IMAGE_TEXT 20000 +
     * 1003 = 21003. Nothing in this class computes or checks that sum.
     */
    public static final int TEMPLATE_ID_IMAGE_TEXT_LIST = 21003;
    public static final int TEMPLATE_ID_MIX_LIST = 31003;
    public static final int TEMPLATE_ID_SELECTABLE_TEXT_LIST = 71003;

    //resType
    /**
     * default
     */
    public static final int RES_TYPE_NO_TYPE = 0;
    public static final int RES_TYPE_APP = 1;
    public static final int RES_TYPE_WEB = 2;
    public static final int RES_TYPE_CONTENT_PROVIDER = 3;
    public static final int RES_TYPE_CUSTOM = 4;

    /**
     * CardBgType
     */
    public static final int CARD_BG_ROOT = 1;
    public static final int CARD_BG_ROOT_CONTENT = 2;

    /**
     * actionType
     */
    public static final int ACTION_TYPE_REDIRECT = 0;
    /**
     * REDIRECT is 0, the default for an unset int, so an action whose type was never set is
     * treated as a redirect.
     */
    public static final int ACTION_TYPE_MANIPULATION = 1;

    /**
     * OperationType
     */
    public static final int OPERATION_TYPE_CLICK = 0;
    /**
     * CLICK is 0, which is also the default for an unset operationType.
     */
    public static final int OPERATION_TYPE_ON = 1;
    public static final int OPERATION_TYPE_OFF = 2;

    /**
     * The pack's class must carry PackId: otherwise getAnnotation returns null and the next line
     * throws NullPointerException. getDeclaredAnnotations sees only annotations declared on the
     * object's own class, so a ContentId on a superclass is not found.
     */
    public static void setPackId(Pack pack, CardContent content, CardContentLyt layout) {
        PackId annotationPack = pack.getClass().getAnnotation(PackId.class);
        pack.setPackId(annotationPack.value());
        // With neither content nor layout, only the pack id is set.
        if (content == null && layout == null) {
            return;
        }
        if (content != null) {
            Annotation[] annotations = content.getClass().getDeclaredAnnotations();
            // ContentId is not repeatable, so there is at most one match and the loop stops there.
            // A class without ContentId leaves both the object id and the pack's content id
            // unchanged.
            for (int i = 0; i < annotations.length; i++) {
                if (annotations[i] instanceof ContentId) {
                    int value = ((ContentId) annotations[i]).value();
                    content.setId(value);
                    pack.setContentId(value);
                    break;
                }
            }
        }
        // This runs after the content branch. When both have a ContentId, the pack keeps the
        // layout's value, while content and layout each keep their own.
        if (layout != null) {
            Annotation[] annotations = layout.getClass().getDeclaredAnnotations();
            for (int i = 0; i < annotations.length; i++) {
                if (annotations[i] instanceof ContentId) {
                    int value = ((ContentId) annotations[i]).value();
                    layout.setId(value);
                    pack.setContentId(value);
                    break;
                }
            }
        }
    }

    /**
     * True only for the four PACK_ID constants 1000 to 1003.
     */
    public static boolean isPackIdValid(int packId) {
        switch (packId) {
            case CardTemplateId.PACK_ID_BASIC_TEXT:
            case CardTemplateId.PACK_ID_IMAGE_ICON_GRID:
            case CardTemplateId.PACK_ID_IMAGE_TEXT_IMAGE_GRID:
            case CardTemplateId.PACK_ID_LIST:
                return true;
            default:
                return false;
        }
    }

    /**
     * True for the seven CONTENT_ID constants; any other value gives false.
     */
    public static boolean isContentIdValid(int contentId) {
        switch (contentId) {
            case CardTemplateId.CONTENT_ID_TEXT:
            case CardTemplateId.CONTENT_ID_IMAGE_TEXT:
            case CardTemplateId.CONTENT_ID_MIX:
            case CardTemplateId.CONTENT_ID_IMAGE_GRID:
            case CardTemplateId.CONTENT_ID_ICON_GRID:
            case CardTemplateId.CONTENT_ID_TEXT_GRID:
            case CardTemplateId.CONTENT_ID_SELECTABLE_TEXT:
                return true;
            default:
                return false;
        }

    }


    /**
     * These four markers have no Retention, so they are not visible at runtime.
     */
    public @interface ResType {
    }

    public @interface CardBgType {
    }

    public @interface ActionType {
    }

    public @interface OperationType {
    }

    /**
     * RUNTIME retention lets setPackId find this annotation by reflection. The default 10000
     * equals CONTENT_ID_TEXT.
     */
    @Retention(RetentionPolicy.RUNTIME)
    public @interface ContentId {
        int value() default 10000;
    }

    /**
     * The default 1000 equals PACK_ID_BASIC_TEXT.
     */
    @Retention(RetentionPolicy.RUNTIME)
    public @interface PackId {
        int value() default 1000;
    }
}
