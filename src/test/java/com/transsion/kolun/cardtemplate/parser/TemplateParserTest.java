/*
 * Checks TemplateParser's id-driven dispatch: a numeric pack id, template id or trigger kind picks
 * which class a JSON string is parsed into, and a template id also picks a layout resource name.
 * Each test walks a table of ids with their expected classes, parses small JSON bodies, and then
 * checks both the class and one bound field, which shows the JSON really reached the bean. Ids
 * outside the known tables are expected to give null rather than throw. The same id can be known
 * to one method and unknown to another, as 1000 and 1003 show.
 */
package com.transsion.kolun.cardtemplate.parser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;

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
import com.transsion.kolun.cardtemplate.layout.pack.TemplateLyt;
import com.transsion.kolun.cardtemplate.layout.pack.TextImageGridTemplateLyt;
import com.transsion.kolun.cardtemplate.transport.pack.BasicTemplatePack;
import com.transsion.kolun.cardtemplate.transport.pack.ImageIconGridTemplatePack;
import com.transsion.kolun.cardtemplate.transport.pack.ListTemplatePack;
import com.transsion.kolun.cardtemplate.transport.pack.Pack;
import com.transsion.kolun.cardtemplate.transport.pack.TextImageGridTemplatePack;
import com.transsion.kolun.cardtemplate.trigger.bean.MessageIntention.IntentionKeyType;
import com.transsion.kolun.cardtemplate.trigger.condition.EventTrigger;
import com.transsion.kolun.cardtemplate.trigger.condition.IntentionTrigger;
import com.transsion.kolun.cardtemplate.trigger.condition.SceneTrigger;
import com.transsion.kolun.cardtemplate.trigger.condition.TimeTrigger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TemplateParserTest {

    @Test
    public void packJsonBecomesThePackOfItsPackId() {
        // Each row pairs a pack id with the Pack subclass it must yield; one body serves every id,
        // so the cardId and viewHeight checks show the shared fields bind whatever the subclass.
        Object[][] packs = {{1000, BasicTemplatePack.class}, {1001, ImageIconGridTemplatePack.class},
                {1002, TextImageGridTemplatePack.class}, {1003, ListTemplatePack.class}};
        for (Object[] p : packs) {
            Pack pack = TemplateParser.parseJson2PackWithPackId((int) p[0], "{\"cardId\":7,\"viewHeight\":90}");
            assertEquals(p[1], pack.getClass());
            assertEquals(7, pack.getCardId());
            assertEquals(90, pack.getViewHeight());
        }
        // 1004, one past the last id in the table, is expected to give null rather than a default
        // pack.
        assertNull(TemplateParser.parseJson2PackWithPackId(1004, "{}"));
    }

    @Test
    public void dataLayoutAndLayoutNameFollowTheTemplateId() {
        // template id, content bean, content layout, layout resource name; a list holds its beans
        Object[][] templates = {
                {11000, BasicTextContent.class, BasicTextContentLyt.class, "sdk_koluncard_basic_text_template"},
                {21000, CardContentTypeImage.class, BasicImageContentLyt.class, "sdk_koluncard_image_text_template"},
                {31000, CardContentTypeMix.class, BasicMixContentLyt.class, "sdk_koluncard_mix_type_template"},
                {41000, CardContentTypeImageGrid.class, CardImageGridLyt.class, "sdk_koluncard_image_grid_template"},
                {51000, CardContentTypeIconGrid.class, CardIconGridLyt.class, "sdk_koluncard_icon_grid_template"},
                {61000, CardContentTypeTextGrid.class, CardTextGridLyt.class, "sdk_koluncard_text_grid_template"},
                {11003, BasicTextContent.class, BasicTextContentLyt.class, "sdk_koluncard_text_list_template"},
                {21003, CardContentTypeImage.class, BasicImageContentLyt.class, "sdk_koluncard_image_text_list_template"},
                {31003, CardContentTypeMix.class, BasicMixContentLyt.class, "sdk_koluncard_mix_list_template"},
                {71003, SelectableTextContent.class, SelectableTextLyt.class, "sdk_koluncard_selectable_text_list_template"},
        };
        for (Object[] t : templates) {
            int id = (int) t[0];
            // The test treats an id whose last digit is 3 as a list template: 11003 % 10 is 3
            // while 11000 % 10 is 0, so only the first is fed a JSON array of content and cast to
            // ListTemplateData.
            boolean list = id % 10 == 3;
            TemplateData data = TemplateParser.parseJson2CardData(id,
                    "{\"cardTitle\":{\"titleText\":\"Rain\"},\"cardContent\":" + (list ? "[{}]}" : "{}}"));
            // A list template's content is read as element 0 of its list, and a basic one as the
            // single object, so t[1] is compared with the bean class either way.
            Object content = list ? ((ListTemplateData<?>) data).getCardContent().get(0)
                    : ((BasicTemplateData<?>) data).getCardContent();
            assertEquals(t[1], content.getClass());
            assertEquals("Rain", data.getCardTitle().getTitleText());
            // The layout body is shared by every id, and the result is cast to BasicTemplateLyt
            // even for list ids, so the test passes only if list layouts are of that type too.
            TemplateLyt layout = TemplateParser.parseJson2CardLyt(id,
                    "{\"cardContentLyt\":{},\"cardPopMenuLyts\":[{\"clickable\":true}]}");
            assertEquals(t[2], ((BasicTemplateLyt<?>) layout).getCardContentLyt().getClass());
            // The pop-menu array must come back as layout objects whose clickable flag reads true.
            assertEquals(true, layout.getCardPopMenuLyts().get(0).isClickable());
            assertEquals(t[3], TemplateParser.getTemplateLytResName(id));
        }
        // the two group templates have their own data and layout classes
        assertEquals(ImageIconGridTemplateData.class, TemplateParser.parseJson2CardData(1001, "{}").getClass());
        assertEquals(ImageIconGridTemplateLyt.class, TemplateParser.parseJson2CardLyt(1001, "{}").getClass());
        // 1001 and 1002 are also pack ids in the first test; here they name the group templates,
        // which have no basic or list content to check, so only the classes and resource names are
        // compared.
        assertEquals("sdk_koluncard_group_image_icon_template", TemplateParser.getTemplateLytResName(1001));
        assertEquals(TextImageGridTemplateData.class, TemplateParser.parseJson2CardData(1002, "{}").getClass());
        assertEquals(TextImageGridTemplateLyt.class, TemplateParser.parseJson2CardLyt(1002, "{}").getClass());
        assertEquals("sdk_koluncard_group_text_image_template", TemplateParser.getTemplateLytResName(1002));
    }

    @Test
    public void unknownIdsGiveNull() {
        // 10000 is in none of the template rows, so no data class is chosen.
        assertNull(TemplateParser.parseJson2CardData(10000, "{}"));
        // 1000 is a known pack id but not a template id, so the layout parser gives null; each
        // method keeps its own set of ids.
        assertNull(TemplateParser.parseJson2CardLyt(1000, "{}"));
        // 1003 packs a list in the first test yet has no resource name; the list templates' names
        // come from template ids such as 11003.
        assertNull(TemplateParser.getTemplateLytResName(1003));
        assertNull(TemplateParser.getTemplateLytResName(-1));
        // The next test uses trigger kinds 1 to 4; 0 and 5, just outside that range, give null.
        assertNull(TemplateParser.parseJson2CardTriggerCondition(0, "{}"));
        assertNull(TemplateParser.parseJson2CardTriggerCondition(5, "{}"));
    }

    @Test
    public void triggerConditionsParseToTheirKind() {
        // Kind 1 is a time trigger; the nested timeEvents array must bind so that triggerTime 5
        // reads back.
        TimeTrigger time = (TimeTrigger) TemplateParser.parseJson2CardTriggerCondition(1,
                "{\"timeEvents\":[{\"type\":1,\"triggerTime\":5}]}");
        assertEquals(5, time.getTimeEvents().get(0).getTriggerTime());
        // Kind 2 carries network events and a device-connected object; only the first network
        // event's status is checked.
        EventTrigger event = (EventTrigger) TemplateParser.parseJson2CardTriggerCondition(2,
                "{\"networkEvents\":[{\"networkStatus\":true}],\"deviceConnected\":{}}");
        assertEquals(true, event.getNetworkEvents().get(0).isNetworkStatus());
        // Kind 3 is checked by its class alone, parsed from an empty body.
        assertEquals(SceneTrigger.class, TemplateParser.parseJson2CardTriggerCondition(3, "{}").getClass());
        IntentionTrigger intention = (IntentionTrigger) TemplateParser.parseJson2CardTriggerCondition(4,
                "{\"messageIntentions\":[{},{\"intentionKeyType\":" + IntentionKeyType.KEY_RECHARGE_SUCCESSFUL + "}]}");
        assertEquals(2, intention.getMessageIntentions().size());
        // a balance and a recharge that succeeded are told apart
        assertEquals(IntentionKeyType.KEY_BALANCE, intention.getMessageIntentions().get(0).getIntentionKeyType());
        assertNotEquals(IntentionKeyType.KEY_BALANCE, intention.getMessageIntentions().get(1).getIntentionKeyType());
    }
}
