/*
 * Turns JSON strings into typed card objects by looking up a numeric id in fixed tables and
 * handing the matching fastjson TypeReference to JSON.parseObject. Five static maps are filled
 * once in the static initializer and only read afterwards: one for packs, one for template data,
 * one for template layouts, one for layout name strings and one for trigger conditions. The data,
 * layout and name maps share the same twelve card type ids, so one id selects a matching data
 * class, layout class and name. Each public method does a single lookup and returns null when the
 * id is not in its table.
 */
package com.transsion.kolun.cardtemplate.parser;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.transsion.kolun.cardtemplate.bean.base.CardTriggerConfigurationId;
import com.transsion.kolun.cardtemplate.bean.content.basictext.BasicTextContent;
import com.transsion.kolun.cardtemplate.bean.content.icongrid.CardContentTypeIconGrid;
import com.transsion.kolun.cardtemplate.bean.content.image.CardContentTypeImage;
import com.transsion.kolun.cardtemplate.bean.content.imagegrid.CardContentTypeImageGrid;
import com.transsion.kolun.cardtemplate.bean.content.mix.CardContentTypeMix;
import com.transsion.kolun.cardtemplate.bean.content.selectabletext.SelectableTextContent;
import com.transsion.kolun.cardtemplate.bean.content.textgrid.CardContentTypeTextGrid;
import com.transsion.kolun.cardtemplate.bean.pack.BasicTemplateData;
import com.transsion.kolun.cardtemplate.bean.pack.ImageIconGridTemplateData;
import com.transsion.kolun.cardtemplate.bean.pack.ListTemplateData;
import com.transsion.kolun.cardtemplate.bean.pack.TemplateData;
import com.transsion.kolun.cardtemplate.bean.pack.TextImageGridTemplateData;
import com.transsion.kolun.cardtemplate.layout.content.basictext.BasicTextContentLyt;
import com.transsion.kolun.cardtemplate.layout.content.icongrid.CardIconGridLyt;
import com.transsion.kolun.cardtemplate.layout.content.image.BasicImageContentLyt;
import com.transsion.kolun.cardtemplate.layout.content.imagegrid.CardImageGridLyt;
import com.transsion.kolun.cardtemplate.layout.content.mix.BasicMixContentLyt;
import com.transsion.kolun.cardtemplate.layout.content.selectabletext.SelectableTextLyt;
import com.transsion.kolun.cardtemplate.layout.content.textgrid.CardTextGridLyt;
import com.transsion.kolun.cardtemplate.layout.pack.BasicTemplateLyt;
import com.transsion.kolun.cardtemplate.layout.pack.ImageIconGridTemplateLyt;
import com.transsion.kolun.cardtemplate.layout.pack.ListTemplateLyt;
import com.transsion.kolun.cardtemplate.layout.pack.TemplateLyt;
import com.transsion.kolun.cardtemplate.layout.pack.TextImageGridTemplateLyt;
import com.transsion.kolun.cardtemplate.transport.pack.BasicTemplatePack;
import com.transsion.kolun.cardtemplate.transport.pack.ImageIconGridTemplatePack;
import com.transsion.kolun.cardtemplate.transport.pack.ListTemplatePack;
import com.transsion.kolun.cardtemplate.transport.pack.Pack;
import com.transsion.kolun.cardtemplate.transport.pack.TextImageGridTemplatePack;
import com.transsion.kolun.cardtemplate.trigger.condition.EventTrigger;
import com.transsion.kolun.cardtemplate.trigger.condition.IntentionTrigger;
import com.transsion.kolun.cardtemplate.trigger.condition.SceneTrigger;
import com.transsion.kolun.cardtemplate.trigger.condition.TimeTrigger;
import com.transsion.kolun.cardtemplate.trigger.condition.TriggerCondition;

import java.util.HashMap;
import java.util.Map;

/**
 * All members are static, so callers use the class directly and no instance state exists.
 */
public class TemplateParser implements CardTriggerConfigurationId {

    /**
     * Pack ids 1000 to 1003. Only 1001 and 1002 also appear as card type ids in the data and
     * layout maps, so 1000 and 1003 resolve here alone.
     */
    private static final Map<Integer, TypeReference<? extends Pack>> SUPPORT_PACK_MAP = new HashMap<>();
    /**
     * Keys must stay in step with SUPPORT_TEMPLATE_LYT_MAP and SUPPORT_TEMPLATE_LYT_RES_NAME_MAP.
     * Adding a card type to only one of them makes the other lookups for that id return null.
     */
    private static final Map<Integer, TypeReference<? extends TemplateData>> SUPPORT_TEMPLATE_DATA_MAP = new HashMap<>();
    private static final Map<Integer, TypeReference<? extends TemplateLyt>> SUPPORT_TEMPLATE_LYT_MAP = new HashMap<>();
    /**
     * Plain strings rather than type references, read only by getTemplateLytResName.
     */
    private static final Map<Integer, String> SUPPORT_TEMPLATE_LYT_RES_NAME_MAP = new HashMap<>();
    /**
     * Keys 1 to 4 select which TriggerCondition subclass the trigger JSON is parsed into.
     */
    private static final Map<Integer, TypeReference<? extends TriggerCondition>> SUPPORT_TRIGGER_CONFIGURATION = new HashMap<>();

    static {
        // The empty braces create an anonymous subclass, which keeps the full generic type at
        // runtime so fastjson knows the concrete class to build. Without them the type argument
        // would be erased.
        SUPPORT_PACK_MAP.put(1000, new TypeReference<BasicTemplatePack>() {
        });
        SUPPORT_PACK_MAP.put(1001, new TypeReference<ImageIconGridTemplatePack>() {
        });
        SUPPORT_PACK_MAP.put(1002, new TypeReference<TextImageGridTemplatePack>() {
        });
        SUPPORT_PACK_MAP.put(1003, new TypeReference<ListTemplatePack>() {
        });

        // For the generic wrappers the type argument decides which content class fastjson builds
        // inside the wrapper, so 11000 and 11003 use the same content type in different wrappers.
        SUPPORT_TEMPLATE_DATA_MAP.put(11000, new TypeReference<BasicTemplateData<BasicTextContent>>() {
        });
        SUPPORT_TEMPLATE_DATA_MAP.put(41000, new TypeReference<BasicTemplateData<CardContentTypeImageGrid>>() {
        });
        SUPPORT_TEMPLATE_DATA_MAP.put(51000, new TypeReference<BasicTemplateData<CardContentTypeIconGrid>>() {
        });
        SUPPORT_TEMPLATE_DATA_MAP.put(61000, new TypeReference<BasicTemplateData<CardContentTypeTextGrid>>() {
        });
        SUPPORT_TEMPLATE_DATA_MAP.put(21000, new TypeReference<BasicTemplateData<CardContentTypeImage>>() {
        });
        SUPPORT_TEMPLATE_DATA_MAP.put(31000, new TypeReference<BasicTemplateData<CardContentTypeMix>>() {
        });
        SUPPORT_TEMPLATE_DATA_MAP.put(11003, new TypeReference<ListTemplateData<BasicTextContent>>() {
        });
        SUPPORT_TEMPLATE_DATA_MAP.put(21003, new TypeReference<ListTemplateData<CardContentTypeImage>>() {
        });
        SUPPORT_TEMPLATE_DATA_MAP.put(31003, new TypeReference<ListTemplateData<CardContentTypeMix>>() {
        });
        SUPPORT_TEMPLATE_DATA_MAP.put(71003, new TypeReference<ListTemplateData<SelectableTextContent>>() {
        });
        // These two ids map to non-generic data classes and reuse the numbers of the matching pack
        // ids.
        SUPPORT_TEMPLATE_DATA_MAP.put(1001, new TypeReference<ImageIconGridTemplateData>() {
        });
        SUPPORT_TEMPLATE_DATA_MAP.put(1002, new TypeReference<TextImageGridTemplateData>() {
        });

        // Each layout entry pairs with the data entry of the same id, for example 41000 gives
        // BasicTemplateLyt of CardImageGridLyt next to BasicTemplateData of
        // CardContentTypeImageGrid.
        SUPPORT_TEMPLATE_LYT_MAP.put(11000, new TypeReference<BasicTemplateLyt<BasicTextContentLyt>>() {
        });
        SUPPORT_TEMPLATE_LYT_MAP.put(41000, new TypeReference<BasicTemplateLyt<CardImageGridLyt>>() {
        });
        SUPPORT_TEMPLATE_LYT_MAP.put(51000, new TypeReference<BasicTemplateLyt<CardIconGridLyt>>() {
        });
        SUPPORT_TEMPLATE_LYT_MAP.put(61000, new TypeReference<BasicTemplateLyt<CardTextGridLyt>>() {
        });
        SUPPORT_TEMPLATE_LYT_MAP.put(21000, new TypeReference<BasicTemplateLyt<BasicImageContentLyt>>() {
        });
        SUPPORT_TEMPLATE_LYT_MAP.put(31000, new TypeReference<BasicTemplateLyt<BasicMixContentLyt>>() {
        });
        SUPPORT_TEMPLATE_LYT_MAP.put(11003, new TypeReference<ListTemplateLyt<BasicTextContentLyt>>() {
        });
        SUPPORT_TEMPLATE_LYT_MAP.put(21003, new TypeReference<ListTemplateLyt<BasicImageContentLyt>>() {
        });
        SUPPORT_TEMPLATE_LYT_MAP.put(31003, new TypeReference<ListTemplateLyt<BasicMixContentLyt>>() {
        });
        SUPPORT_TEMPLATE_LYT_MAP.put(71003, new TypeReference<ListTemplateLyt<SelectableTextLyt>>() {
        });
        SUPPORT_TEMPLATE_LYT_MAP.put(1002, new TypeReference<TextImageGridTemplateLyt>() {
        });
        SUPPORT_TEMPLATE_LYT_MAP.put(1001, new TypeReference<ImageIconGridTemplateLyt>() {
        });

        SUPPORT_TEMPLATE_LYT_RES_NAME_MAP.put(11000, "sdk_koluncard_basic_text_template");
        SUPPORT_TEMPLATE_LYT_RES_NAME_MAP.put(41000, "sdk_koluncard_image_grid_template");
        SUPPORT_TEMPLATE_LYT_RES_NAME_MAP.put(51000, "sdk_koluncard_icon_grid_template");
        SUPPORT_TEMPLATE_LYT_RES_NAME_MAP.put(61000, "sdk_koluncard_text_grid_template");
        SUPPORT_TEMPLATE_LYT_RES_NAME_MAP.put(21000, "sdk_koluncard_image_text_template");
        SUPPORT_TEMPLATE_LYT_RES_NAME_MAP.put(31000, "sdk_koluncard_mix_type_template");
        SUPPORT_TEMPLATE_LYT_RES_NAME_MAP.put(11003, "sdk_koluncard_text_list_template");
        SUPPORT_TEMPLATE_LYT_RES_NAME_MAP.put(31003, "sdk_koluncard_mix_list_template");
        SUPPORT_TEMPLATE_LYT_RES_NAME_MAP.put(21003, "sdk_koluncard_image_text_list_template");
        SUPPORT_TEMPLATE_LYT_RES_NAME_MAP.put(71003, "sdk_koluncard_selectable_text_list_template");
        SUPPORT_TEMPLATE_LYT_RES_NAME_MAP.put(1002, "sdk_koluncard_group_text_image_template");
        SUPPORT_TEMPLATE_LYT_RES_NAME_MAP.put(1001, "sdk_koluncard_group_image_icon_template");

        SUPPORT_TRIGGER_CONFIGURATION.put(1, new TypeReference<TimeTrigger>() {
        });
        SUPPORT_TRIGGER_CONFIGURATION.put(2, new TypeReference<EventTrigger>() {
        });
        SUPPORT_TRIGGER_CONFIGURATION.put(3, new TypeReference<SceneTrigger>() {
        });
        SUPPORT_TRIGGER_CONFIGURATION.put(4, new TypeReference<IntentionTrigger>() {
        });
    }

    /**
     * Looks packId up in SUPPORT_PACK_MAP and parses json as that pack type. For example 1003
     * yields a ListTemplatePack, while 1004 is not a key and returns null without reading json.
     * fastjson throws a JSONException on malformed JSON rather than returning null.
     */
    public static Pack parseJson2PackWithPackId(int packId, @NonNull String json) {
        if (SUPPORT_PACK_MAP.containsKey(packId)) {
            TypeReference<? extends Pack> typeReference = SUPPORT_PACK_MAP.get(packId);
            // Every value put in the map is non-null, so this check only matters if a null entry
            // is ever added.
            if (typeReference != null) {
                return JSON.parseObject(json, typeReference);
            }
        }
        return null;
    }

    /**
     * Parses card data by card type id, for example 31003 gives ListTemplateData of
     * CardContentTypeMix. Pack-only ids such as 1000 and 1003 return null here.
     */
    public static TemplateData parseJson2CardData(int cardTypeId, @NonNull String json) {
        if (SUPPORT_TEMPLATE_DATA_MAP.containsKey(cardTypeId)) {
            TypeReference<? extends TemplateData> typeReference = SUPPORT_TEMPLATE_DATA_MAP.get(cardTypeId);
            if (typeReference != null) {
                return JSON.parseObject(json, typeReference);
            }
        }
        return null;
    }

    /**
     * Same lookup as parseJson2CardData but against the layout table. A caller holding data and
     * layout JSON for one card passes the same id to both methods to get matching classes.
     */
    public static TemplateLyt parseJson2CardLyt(int cardTypeId, @NonNull String json) {
        if (SUPPORT_TEMPLATE_LYT_MAP.containsKey(cardTypeId)) {
            TypeReference<? extends TemplateLyt> typeReference = SUPPORT_TEMPLATE_LYT_MAP.get(cardTypeId);
            if (typeReference != null) {
                return JSON.parseObject(json, typeReference);
            }
        }
        return null;
    }


    /**
     * Returns the layout name string for a card type id, for example 21003 gives
     * "sdk_koluncard_image_text_list_template". The value -1 returns null straight away, and any
     * other id missing from the map also yields null through HashMap.get.
     */
    public static String getTemplateLytResName(@NonNull int cardContentTypeId) {
        if (cardContentTypeId != -1) {
            // The int is boxed because the map keys are Integer objects.
            return SUPPORT_TEMPLATE_LYT_RES_NAME_MAP.get(Integer.valueOf(cardContentTypeId));
        }
        return null;
    }

    /**
     * Parses a trigger condition, for example id 3 gives a SceneTrigger. Ids outside 1 to 4 return
     * null and json is never parsed.
     */
    public static TriggerCondition parseJson2CardTriggerCondition(int triggerConfigurationId, @NonNull String json) {
        if (SUPPORT_TRIGGER_CONFIGURATION.containsKey(triggerConfigurationId)) {
            TypeReference<? extends TriggerCondition> typeReference = SUPPORT_TRIGGER_CONFIGURATION.get(triggerConfigurationId);
            if (typeReference != null) {
                return JSON.parseObject(json, typeReference);
            }
        }
        return null;
    }
}
