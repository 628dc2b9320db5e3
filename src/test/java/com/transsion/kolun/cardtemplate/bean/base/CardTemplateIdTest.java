/*
 * Checks how CardTemplateId stamps ids onto a pack, its content and its layout through setPackId,
 * and which pack and content ids count as valid. The layout's content id takes precedence over the
 * content's. Null content and layout leave a preset content id untouched.
 */
package com.transsion.kolun.cardtemplate.bean.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.transsion.kolun.cardtemplate.bean.content.image.CardContentTypeImage;
import com.transsion.kolun.cardtemplate.layout.content.basictext.BasicTextContentLyt;
import com.transsion.kolun.cardtemplate.layout.content.image.BasicImageContentLyt;
import com.transsion.kolun.cardtemplate.transport.pack.BasicTemplatePack;
import com.transsion.kolun.cardtemplate.transport.pack.ListTemplatePack;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CardTemplateIdTest {

    @Test
    public void setPackIdStampsTheAnnotatedIds() {
        // Image content in an image layout gives the basic pack its pack id and writes 20000 onto
        // the pack, the content and the layout alike.
        BasicTemplatePack pack = new BasicTemplatePack();
        CardContentTypeImage content = new CardContentTypeImage();
        BasicImageContentLyt layout = new BasicImageContentLyt();
        CardTemplateId.setPackId(pack, content, layout);
        assertEquals(CardTemplateId.PACK_ID_BASIC_TEXT, pack.getPackId());
        assertEquals(20000, pack.getContentId());
        assertEquals(20000, content.getId());
        assertEquals(20000, layout.getId());
    }

    @Test
    public void theLayoutsContentIdWinsAndNoContentLeavesItAlone() {
        BasicTemplatePack pack = new BasicTemplatePack();
        // Image content in a basic text layout gives 10000, so the layout's id is the one that
        // wins.
        CardTemplateId.setPackId(pack, new CardContentTypeImage(), new BasicTextContentLyt());
        assertEquals(10000, pack.getContentId());

        ListTemplatePack list = new ListTemplatePack();
        list.setContentId(30000);
        // With null content and layout only the pack id is set, and the preset 30000 stays.
        CardTemplateId.setPackId(list, null, null);
        assertEquals(CardTemplateId.PACK_ID_LIST, list.getPackId());
        assertEquals(30000, list.getContentId());
    }

    @Test
    public void validIds() {
        // Pack ids 1000 through 1003 are accepted, and the neighbours 999 and 1004 are not.
        for (int id = 1000; id <= 1003; id++) {
            assertTrue(CardTemplateId.isPackIdValid(id));
        }
        assertFalse(CardTemplateId.isPackIdValid(999));
        assertFalse(CardTemplateId.isPackIdValid(1004));
        // Each multiple of 10000 up to CONTENT_ID_SELECTABLE_TEXT is a valid content id.
        for (int id = 10000; id <= CardTemplateId.CONTENT_ID_SELECTABLE_TEXT; id += 10000) {
            assertTrue(CardTemplateId.isContentIdValid(id));
        }
        assertFalse(CardTemplateId.isContentIdValid(80000));
        // 11000 lies between steps and is rejected, as is 80000.
        assertFalse(CardTemplateId.isContentIdValid(11000));
    }
}
