/*
 * Checks that the parcelable types of the card API survive a parcel, using roundTrip to write a
 * value, rewind and read a copy back with its CREATOR. KolunCard is checked for its fields, config
 * slot, views and popup menus, and for how addPopupMenu handles a repeated label.
 * KolunCardDescription and KolunCardProtocol are checked to still reach their binder stubs after
 * the trip. The in-memory Protocol stub plays the service side and, when broken, throws on every
 * call so the protocol's fallback values show. LauncherConfig is checked field by field.
 */
package com.transsion.kolun.koluncard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.LocaleList;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;
import android.widget.RemoteViews;

import com.transsion.kolun.cardtemplate.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class ParcelRoundTripTest {
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * The same Parcel is written and read; the position must go back to 0 between the two, or
     * createFromParcel would start at the end of the written data. Recycling after reading returns
     * the Parcel to the pool.
     */
    private static <T> T roundTrip(Parcelable value, Parcelable.Creator<T> creator) {
        Parcel parcel = Parcel.obtain();
        value.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        T back = creator.createFromParcel(parcel);
        parcel.recycle();
        return back;
    }

    @Test
    public void kolunCardKeepsItsViewsAndPopupMenus() {
        Bundle bundle = new Bundle();
        // The slot put in the card's bundle under KEY_SLOT comes back through getConfigSlot, so
        // the bundle is parcelled with the card.
        bundle.putString(LauncherConfig.Contract.KEY_SLOT, "T_8H_0M");
        KolunCard card = new KolunCard(KolunCard.WEATHER_CARD, 2, "Weather", bundle);
        RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.card_menu_item_layout);
        remoteViews.setTextViewText(R.id.menu_item, "21°");
        // The read-back ratio of 0.5 equals 2 divided by 4, the constructor's last two int
        // arguments.
        KolunCard.Views views = new KolunCard.Views(1, 4, 2, null, remoteViews);
        PendingIntent hide = PendingIntent.getBroadcast(context, 0, new Intent("hide"), PendingIntent.FLAG_IMMUTABLE);
        // The menu is added to the Views yet read back from the card through getPopupMenuList,
        // which gathers the menus of the card's views.
        views.addPopupMenu(R.id.menu_item, "Hide today", hide);
        card.addViews(views);

        KolunCard back = roundTrip(card, KolunCard.CREATOR);
        assertEquals(KolunCard.WEATHER_CARD, back.cardId);
        assertEquals(2, back.order);
        assertEquals("Weather", back.name);
        assertEquals("T_8H_0M", back.getConfigSlot());
        KolunCard.Views backViews = back.getViewsList().get(0);
        assertEquals(0.5f, backViews.getRatio(), 0f);
        assertEquals(R.layout.card_menu_item_layout, backViews.remoteViews.getLayoutId());
        List<KolunCard.CardPopupMenu> menus = back.getPopupMenuList();
        assertEquals(1, menus.size());
        assertEquals(R.id.menu_item, menus.get(0).targetViewId);
        assertEquals("Hide today", menus.get(0).label);
        // The PendingIntent compares equal after the trip, so it still refers to the same
        // underlying pending intent.
        assertEquals(hide, menus.get(0).pendingIntent);
    }

    @Test
    public void aPopupMenuWithTheSameLabelReplacesTheFirstEntryOfItsView() {
        // Null remote views are accepted here, since only the menu list is under test.
        KolunCard.Views views = new KolunCard.Views(1, 4, 2, null, null);
        views.addPopupMenu(1, "Hide", null);
        views.addPopupMenu(2, "Settings", null);
        // Trace: after the first two adds the list is Hide(1), Settings(2); this add repeats the
        // first's view id and label, so Hide is dropped and added again at the end, giving
        // Settings, Hide; Remove has a new label and is appended, for three entries.
        views.addPopupMenu(1, "Hide", null);
        views.addPopupMenu(1, "Remove", null);
        // The constructor accepts a null bundle here.
        KolunCard card = new KolunCard(1, 0, "News", null);
        card.addViews(views);
        List<KolunCard.CardPopupMenu> menus = card.getPopupMenuList();
        assertEquals(3, menus.size());
        assertEquals("Settings", menus.get(0).label);
        assertEquals("Hide", menus.get(1).label);
        assertEquals("Remove", menus.get(2).label);
    }

    @Test
    public void descriptionKeepsItsFieldsAndReachesItsSettings() {
        Set<Integer> enabled = new HashSet<>();
        // The stub keeps enabled card ids in a set; toggle returns the set's add or remove result,
        // so it is true only when the state actually changes.
        ICardSettings settings = new ICardSettings.Stub() {
            @Override
            public boolean isEnabled(int cardId) {
                return enabled.contains(cardId);
            }

            @Override
            public boolean toggle(int cardId, boolean on) {
                return on ? enabled.add(cardId) : enabled.remove(cardId);
            }
        };
        Bundle bundle = new Bundle();
        bundle.putBoolean(KolunCardDescription.KEY_INVISIBLE, true);
        bundle.putString(KolunCardDescription.KEY_TITLE_ICON, "@drawable/weather");
        // The bundle carries the invisible flag and the title icon; the settings binder is written
        // along with the other fields.
        KolunCardDescription description = new KolunCardDescription(KolunCard.WEATHER_CARD, "Weather", "Today's sky",
                LocaleList.forLanguageTags("fr-FR,en"), "life", KolunCardDescription.CATEGORY_LIFE,
                new Intent("com.example.WEATHER_SETTINGS"), settings, bundle);

        KolunCardDescription back = roundTrip(description, KolunCardDescription.CREATOR);
        assertEquals("Today's sky", back.description);
        // Of the locale list fr-FR,en only the first entry comes back, as Locale.FRANCE.
        assertEquals(Locale.FRANCE, back.locale);
        assertEquals(KolunCardDescription.CATEGORY_LIFE, back.categoryId);
        assertEquals("com.example.WEATHER_SETTINGS", back.activityIntent.getAction());
        assertTrue(back.isInvisible());
        assertEquals("@drawable/weather", back.getTitleIconAddress());
        // These calls reach the stub through the parcelled settings binder: WEATHER_CARD is not in
        // the set yet, toggle(true) adds it and returns true, then isEnabled sees it.
        assertFalse(back.isEnabled());
        assertTrue(back.toggle(true));
        assertTrue(back.isEnabled());
    }

    @Test
    public void launcherConfigKeepsItsFields() {
        Bundle bundle = new Bundle();
        bundle.putInt("extra", 4);
        // The arguments map in order to id, slot, defaultPriority and majorPriority; the bundle's
        // extra int must survive too.
        LauncherConfig back = roundTrip(new LauncherConfig(12, "T_7H_30M", 3, 9, bundle), LauncherConfig.CREATOR);
        assertEquals(12, back.id);
        assertEquals("T_7H_30M", back.slot);
        assertEquals(3, back.defaultPriority);
        assertEquals(9, back.majorPriority);
        assertEquals(4, back.bundle.getInt("extra"));
    }

    @Test
    public void protocolReachesItsBinderAndFallsBackWhenItFails() {
        Set<Integer> accepted = new HashSet<>();
        // Both Protocol instances share this set, so the working one has already added card 5 when
        // the broken one is asked about it.
        KolunCardProtocol back = roundTrip(new KolunCardProtocol(new Protocol(accepted, false)), KolunCardProtocol.CREATOR);
        assertFalse(back.isProtocolAccept());
        back.toggleProtocol(true);
        assertTrue(back.isProtocolAccept());
        assertTrue(back.toggleCardProtocol(5, true));
        assertTrue(back.isProtocolEnable(5));
        assertEquals(KolunCardProtocol.ProtocolType.NORMAL, back.getProtocolType());
        assertEquals("https://example.com/privacy", back.getPrivacyPolicyUrl());

        // Each call on the broken stub throws RemoteException, so each getter below shows the
        // fallback of KolunCardProtocol: false, INVALID, -1 and null, even though card 5 is in the
        // shared set.
        KolunCardProtocol broken = roundTrip(new KolunCardProtocol(new Protocol(accepted, true)), KolunCardProtocol.CREATOR);
        assertFalse(broken.isProtocolAccept());
        assertFalse(broken.isProtocolEnable(5));
        assertEquals(KolunCardProtocol.ProtocolType.INVALID, broken.getProtocolType());
        assertEquals(-1, broken.getProtocolVersion());
        assertNull(broken.getUserProtocolUrl());
    }

    /** The service's side of the protocol, kept in memory; a broken one fails every call. */
    private static class Protocol extends ICardProtocol.Stub {
        /**
         * Card ids accepted through toggleCardProtocol; isProtocolEnable and
         * isProtocolConstraintCard both read this set.
         */
        private final Set<Integer> cards;
        private final boolean broken;
        /**
         * Acceptance of the whole protocol, false until toggleProtocol sets it.
         */
        private boolean accepted;

        Protocol(Set<Integer> cards, boolean broken) {
            this.cards = cards;
            this.broken = broken;
        }

        /**
         * Each overridden method calls this first, so a broken instance fails before touching any
         * state.
         */
        private void check() throws RemoteException {
            if (broken) {
                throw new RemoteException("service gone");
            }
        }

        @Override
        public boolean isProtocolAccept() throws RemoteException {
            check();
            return accepted;
        }

        @Override
        public int getProtocolType() throws RemoteException {
            check();
            return KolunCardProtocol.ProtocolType.NORMAL;
        }

        @Override
        public void toggleProtocol(boolean accept) throws RemoteException {
            check();
            accepted = accept;
        }

        @Override
        public boolean toggleCardProtocol(int cardId, boolean accept) throws RemoteException {
            check();
            return accept ? cards.add(cardId) : cards.remove(cardId);
        }

        @Override
        public boolean isProtocolEnable(int cardId) throws RemoteException {
            check();
            return cards.contains(cardId);
        }

        @Override
        public String getPrivacyPolicyUrl() throws RemoteException {
            check();
            return "https://example.com/privacy";
        }

        @Override
        public String getUserProtocolUrl() throws RemoteException {
            check();
            return "https://example.com/terms";
        }

        @Override
        public boolean isProtocolConstraintCard(int cardId) throws RemoteException {
            check();
            return cards.contains(cardId);
        }

        @Override
        public int getProtocolVersion() throws RemoteException {
            check();
            return 1;
        }
    }
}
