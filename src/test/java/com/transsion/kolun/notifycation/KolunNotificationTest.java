/*
 * Posts notifications through the notification singletons under Robolectric and reads them back
 * from the shadow NotificationManager by the id each call passed. setUp clears the channel
 * singleton by reflection, so every test builds its channels against its own application. The
 * card, screen-lock flight and creator paths are checked for channel id, texts, flags, group,
 * extras and content intent, and the channel test checks the five channel ids. The assistant
 * activity tests advance the main looper by fixed time steps to see when the flight action
 * launches the map intent, cancels the notification and finishes, and that other actions only
 * finish.
 */
package com.transsion.kolun.notifycation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNotificationManager;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class KolunNotificationTest {
    private Application context;
    /**
     * Shadow view of the application's NotificationManager; getNotification(id) returns what is
     * posted under that id, and the tests expect null once that id is cancelled.
     */
    private ShadowNotificationManager notifications;

    @Before
    public void setUp() throws Exception {
        context = RuntimeEnvironment.getApplication();
        // The manager is taken from the same application the code under test receives, so the
        // shadow sees what that code posts.
        notifications = shadowOf((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE));
        // The channel singleton caches the manager of the first application it saw; each test
        // has a new one.
        Field instance = KolunNotificationChannel.class.getDeclaredField("sInstance");
        instance.setAccessible(true);
        // sInstance is static, so the target object passed to set is null; setting it to null
        // drops the cached instance before each test.
        instance.set(null, null);
    }

    @Test
    public void cardNotificationsArePostedOnTheHighChannel() {
        // Both cards share this PendingIntent; FLAG_IMMUTABLE is given because recent platform
        // versions require a mutability flag on every PendingIntent.
        PendingIntent pi = PendingIntent.getActivity(context, 0, new Intent("open"), PendingIntent.FLAG_IMMUTABLE);
        // The short overload takes only the text, and the long one adds a title and a final
        // boolean; false there leaves FLAG_AUTO_CANCEL clear on id 2, while the short overload
        // sets it on id 1.
        KolunNotification.getInstance().createCardNotification(context, 1, pi, "Rain at 5 pm");
        KolunNotification.getInstance().createCardNotification(context, 2, pi, "Flight", "Boarding at gate 4", false);

        Notification first = notifications.getNotification(1);
        assertEquals(KolunNotificationChannel.HIGH, first.getChannelId());
        // The single text is expected both as the collapsed text and as the big-text body, and no
        // title is set when none is given.
        assertEquals("Rain at 5 pm", first.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertEquals("Rain at 5 pm", first.extras.getCharSequence(Notification.EXTRA_BIG_TEXT).toString());
        assertNull(first.extras.getCharSequence(Notification.EXTRA_TITLE));
        assertTrue((first.flags & Notification.FLAG_AUTO_CANCEL) != 0);
        assertEquals(pi, first.contentIntent);

        Notification second = notifications.getNotification(2);
        assertEquals("Flight", second.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals(0, second.flags & Notification.FLAG_AUTO_CANCEL);

        // Cancelling id 1 must leave id 2 posted, so cancellation is by id and not a clear-all.
        KolunNotification.getInstance().cancelNotification(context, 1);
        assertNull(notifications.getNotification(1));
        assertNotNull(notifications.getNotification(2));
    }

    @Test
    public void screenLockFlightNotificationUsesItsChannelGroupAndViews() {
        Bundle extra = new Bundle();
        extra.putString("flight", "CA981");
        // The layout comes from this package's resources, so the test needs the generated R class
        // of the same package.
        RemoteViews view = new RemoteViews(context.getPackageName(), R.layout.activity_notification_assistant);
        // The extras bundle is expected to reach the notification's own extras, so the "flight"
        // key is readable on the posted notification.
        KolunNotification.getInstance().createScreenLockFlightNotification(context, 3, "CA981", "On time", extra, view);

        Notification notification = notifications.getNotification(3);
        assertEquals(KolunNotificationChannel.SCREEN_LOCK_FLIGHT, notification.getChannelId());
        assertEquals(KolunNotification.SCREEN_LOCK_NOTIFICATION_GROUP_KEY, notification.getGroup());
        assertEquals("CA981", notification.extras.getString("flight"));
        // No PendingIntent is passed on this path, so the posted notification has no content
        // intent and is not auto-cancelled.
        assertNull(notification.contentIntent);
        assertEquals(0, notification.flags & Notification.FLAG_AUTO_CANCEL);
    }

    @Test
    public void creatorOverloadsAndCallback() {
        List<Integer> notified = new ArrayList<>();
        // The callback gets each notification id after it is posted; notified::add records them in
        // call order.
        KolunNotificationCreater creator = new KolunNotificationCreater(notified::add);
        NotificationCompat.Action action = new NotificationCompat.Action(0, "Undo", null);
        creator.createNotification(context, 10, "plain");
        creator.createNotification(context, 11, "with action", action);
        // The full overload takes title, text, content intent (null here), channel id, the
        // auto-cancel boolean and the action, and posts on LOW instead of the default channel.
        creator.createNotification(context, 12, "Title", "text", null, KolunNotificationChannel.LOW, false, action);
        // A small icon is set because the platform rejects notifications that have none.
        creator.notifyNotification(context, 13,
                new NotificationCompat.Builder(context, KolunNotificationChannel.MIN).setSmallIcon(1).build());

        // All four ids arrive once each, in posting order, whichever overload or
        // notifyNotification path posted them.
        assertEquals(List.of(10, 11, 12, 13), notified);
        // A notification without actions may expose a null or an empty actions array; the ternary
        // counts both as zero.
        assertEquals(0, notifications.getNotification(10).actions == null ? 0 : notifications.getNotification(10).actions.length);
        assertEquals("Undo", notifications.getNotification(11).actions[0].title.toString());
        Notification low = notifications.getNotification(12);
        assertEquals(KolunNotificationChannel.LOW, low.getChannelId());
        assertEquals("Title", low.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
    }

    @Test
    public void createsTheFiveChannelsOnce() {
        // createAllNotificationChannels returns the NotificationManager it registered the channels
        // with.
        NotificationManager nm = KolunNotificationChannel.getInstance().createAllNotificationChannels(context);
        List<String> ids = new ArrayList<>();
        for (Object channel : notifications.getNotificationChannels()) {
            ids.add(((NotificationChannel) channel).getId());
        }
        // The shadow gives channels in no guaranteed order, so the ids are sorted into natural
        // order before comparing.
        ids.sort(null);
        assertEquals(List.of("default", "high", "low", "min", "screen_lock_flight"), ids);
        assertEquals(NotificationManager.IMPORTANCE_HIGH, nm.getNotificationChannel("high").getImportance());
        // A second call on the same instance is expected to return the same manager and leave the
        // channel set as it was.
        assertEquals(nm, KolunNotificationChannel.getInstance().createAllNotificationChannels(context));
    }

    @Test
    public void lockScreenFlightActionOpensTheMapCancelsAndFinishes() {
        // Extras and views may be null; the notification is still posted under id 7 so the
        // activity has something to cancel.
        KolunNotification.getInstance().createScreenLockFlightNotification(context, 7, "CA981", "Gate 4", null, null);
        Intent intent = new Intent(context, NotificationAssistantActivity.class)
                .setAction(KolunNotification.ACTION_SCREEN_LOCK_FLIGHT)
                .putExtra(KolunNotification.EXTRA_NOTIFICATION_ID, 7)
                .putExtra(KolunNotification.EXTRA_ACTION, "Terminal 3");
        ActivityController<NotificationAssistantActivity> controller =
                Robolectric.buildActivity(NotificationAssistantActivity.class, intent).setup();

        // After 400 ms the activity has neither finished nor cancelled id 7, so the flight action
        // runs on a delayed main-looper task.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        assertFalse(controller.get().isFinishing());
        assertNotNull(notifications.getNotification(7));

        // Another 100 ms, 500 ms in all, passes that delay; the map intent, the cancel and the
        // finish all happen in it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        Intent map = shadowOf(context).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, map.getAction());
        // The EXTRA_ACTION text becomes the geo query, with its space percent-encoded: "Terminal
        // 3" gives "geo:0,0?q=Terminal%203".
        assertEquals("geo:0,0?q=Terminal%203", map.getData().toString());
        assertEquals("com.google.android.apps.maps", map.getPackage());
        // The intent is started from the application context, outside any task, which is why
        // FLAG_ACTIVITY_NEW_TASK is expected.
        assertTrue((map.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        assertNull(notifications.getNotification(7));
        assertTrue(controller.get().isFinishing());
    }

    @Test
    public void otherActionsOnlyFinish() {
        // A card with a null content intent is accepted; it is posted so the test can see that
        // ACTION_DELETE does not cancel it.
        KolunNotification.getInstance().createCardNotification(context, 8, null, "stays");
        ActivityController<NotificationAssistantActivity> controller = Robolectric.buildActivity(
                NotificationAssistantActivity.class, new Intent(KolunNotification.ACTION_DELETE)
                        .putExtra(KolunNotification.EXTRA_NOTIFICATION_ID, 8)).setup();
        // 500 ms is long enough for the delayed flight work seen above, so the lack of a started
        // activity is not down to timing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertNull(shadowOf(context).getNextStartedActivity());
        assertNotNull(notifications.getNotification(8));
        assertTrue(controller.get().isFinishing());
    }
}
