/*
 * Drives KolunCard views end to end under Robolectric. weatherCard installs a card service at a
 * given assistant version, lets a KolunCardManager connect, and returns the first card it lists.
 * Each test then inflates that card with apply into a FrameLayout that is the activity's content.
 * The tests check the inflated text, pixel width, background and icon, the popup menu and the
 * intent its entry starts, the package and uid a click adds, a hidden menu, and what an assistant
 * version or a removed assistant package changes.
 */
package com.transsion.kolun.koluncard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.os.Process;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RemoteViews;
import android.widget.TextView;

import com.transsion.kolun.assistant.widget.CardWidgetService;
import com.transsion.kolun.cardtemplate.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class KolunCardViewTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final FrameLayout parent = new FrameLayout(activity);

    /** The card as a host gets it: from the assistant through KolunCardManager. */
    private KolunCard weatherCard(String assistantVersion) {
        // The version string goes to the installed service; the last test passes a different one
        // to change which background apply picks.
        CardWidgetService service = CardServiceHost.install(assistantVersion);
        service.addCard(KolunCard.WEATHER_CARD, 1, "Weather", "21 C", KolunCardDescription.CATEGORY_LIFE);
        KolunCardManager manager = new KolunCardManager(app, null);
        manager.connect();
        // connect does not finish synchronously here; idling the main looper runs its queued
        // callbacks, so getAvailableCardList is filled before get(0).
        shadowOf(Looper.getMainLooper()).idle();
        // Parent becomes the activity's content, so the card views added to it sit inside the
        // activity that the click and popup assertions read from.
        activity.setContentView(parent);
        return manager.getAvailableCardList().get(0);
    }

    @Test
    public void applyShowsTheCardAndItsMenuStartsTheEntry() {
        KolunCard card = weatherCard("1.6.00.211");
        View view = card.apply(activity, parent, 300, 150);
        parent.addView(view);
        assertEquals("21 C", ((TextView) view.findViewById(R.id.card_root_panel)).getText().toString());
        // The width is 300 dp turned into pixels and rounded by adding 0.5 before the int cast; at
        // density 1.5 that is 450.5, stored as 450.
        assertEquals((int) (300 * app.getResources().getDisplayMetrics().density + 0.5), view.getLayoutParams().width);
        assertNull(view.getBackground());
        assertEquals(R.drawable.kolun_stub_card_icon, shadowOf(card.getIcon(app)).getCreatedFromResId());

        // Clicking the menu view opens a PopupWindow whose content is a ListView of entry labels,
        // with Settings first.
        view.findViewById(R.id.kolun_stub_card_menu).performClick();
        PopupWindow popup = shadowOf(app).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        ListView list = (ListView) popup.getContentView();
        assertEquals("Settings", list.getAdapter().getItem(0));
        // Choosing entry 0 must both start the settings action for this card id and dismiss the
        // popup, as the last assertion checks.
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(CardWidgetService.ACTION_CARD_SETTINGS, started.getAction());
        assertEquals(KolunCard.WEATHER_CARD, started.getIntExtra(CardWidgetService.EXTRA_CARD_ID, 0));
        // Robolectric starts the entry's own intent and keeps the fill-in apart
        assertEquals(app.getPackageName(),
                shadowOf(activity).getLastIntentSenderRequest().fillInIntent.getStringExtra(KolunCard.PARAM_PACKAGE));
        assertFalse(popup.isShowing());
    }

    @Test
    public void aClickResponseTellsItsTargetTheCallingPackageAndUid() {
        weatherCard("1.6.00.211");
        RemoteViews remoteViews = new RemoteViews(app.getPackageName(), R.layout.kolun_stub_card);
        remoteViews.setOnClickPendingIntent(R.id.card_root_panel,
                PendingIntent.getActivity(app, 0, new Intent("open"), PendingIntent.FLAG_IMMUTABLE));
        KolunCard card = new KolunCard(7, 1, "Click", new Bundle());
        card.addViews(new KolunCard.Views(KolunCard.ShapeType.LANDSCAPE, 4, 2, null, remoteViews));
        // The pending intent on card_root_panel fires through the activity, so the fill-in the
        // card adds is read from the activity's last intent sender request.
        card.apply(activity, parent, 300, 150).findViewById(R.id.card_root_panel).performClick();
        Intent fillIn = shadowOf(activity).getLastIntentSenderRequest().fillInIntent;
        assertEquals(app.getPackageName(), fillIn.getStringExtra(KolunCard.PARAM_PACKAGE));
        assertEquals(Process.myUid(), fillIn.getIntExtra(KolunCard.PARAM_UID, -1));
    }

    @Test
    public void aHiddenMenuIsInvisibleAndOpensNothing() {
        // The third argument false hides the menu view; its performClick returns false, so no
        // click listener is set on it.
        View view = weatherCard("1.6.00.211").apply(activity, parent, false);
        View menu = view.findViewById(R.id.kolun_stub_card_menu);
        assertEquals(View.INVISIBLE, menu.getVisibility());
        assertFalse(menu.performClick());
    }

    @Test
    public void anOldAssistantGivesTheHostsBackgroundAndAGoneOneTheLastView() {
        // the backgrounds are read once per process, here by the manager of weatherCard
        ReflectionHelpers.<Map<?, ?>>getStaticField(CardBackgroudHelper.class, "mCardBgBeanMap").clear();
        KolunCard card = weatherCard("1.5.00.100");
        View view = card.apply(activity, parent);
        // With this version string apply sets the special background resource, where the first
        // test's version left the background null.
        assertEquals(R.drawable.kolun_card_bg_special, shadowOf(view.getBackground()).getCreatedFromResId());

        // Once the assistant package is removed, the next apply returns the very view returned
        // before rather than a new one.
        shadowOf(app.getPackageManager()).removePackage(CardWidgetService.COMPONENT.getPackageName());
        assertSame(view, card.apply(activity, parent));
    }
}
