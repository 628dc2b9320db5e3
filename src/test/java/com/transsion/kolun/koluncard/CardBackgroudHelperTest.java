/*
 * Checks how CardBackgroudHelper picks background drawables by client package and card id, once
 * parseCardBgXml has loaded its entries. A root lookup falls back to the client's default when a
 * card has no root entry, while a panel lookup has no fallback. A drawable id of 0 means none, and
 * name() maps it to null.
 */
package com.transsion.kolun.koluncard;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CardBackgroudHelperTest {
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Turns a drawable id into its resource entry name so the asserts compare names; 0 means no
     * drawable and becomes null.
     */
    private String name(int drawableId) {
        return drawableId == 0 ? null : context.getResources().getResourceEntryName(drawableId);
    }

    @Test
    public void backgroundsFollowTheClientAndCardId() {
        // Called before any lookup so that the background entries are loaded.
        CardBackgroudHelper.parseCardBgXml(context);
        String host = context.getPackageName();
        // The test's own package acts as the client, and the weather card has a root entry of its
        // own.
        assertEquals("kolun_card_bg_special", name(CardBackgroudHelper.getRootBgByCardId(context, host, KolunCard.WEATHER_CARD)));
        // a card with no entry, and a card with only a panel entry, take the client's default
        assertEquals("kolun_card_bg_default", name(CardBackgroudHelper.getRootBgByCardId(context, host, KolunCard.NEWS_CARD)));
        assertEquals("kolun_card_bg_default", name(CardBackgroudHelper.getRootBgByCardId(context, host, KolunCard.MUSIC_CARD)));
        assertEquals("kolun_card_bg_panel", name(CardBackgroudHelper.getPanelBgByCardId(context, host, KolunCard.MUSIC_CARD)));
        // panels have no default, and another client has nothing
        assertEquals(null, name(CardBackgroudHelper.getPanelBgByCardId(context, host, KolunCard.WEATHER_CARD)));
        assertEquals(null, name(CardBackgroudHelper.getRootBgByCardId(context, "com.example.other", KolunCard.WEATHER_CARD)));
    }
}
