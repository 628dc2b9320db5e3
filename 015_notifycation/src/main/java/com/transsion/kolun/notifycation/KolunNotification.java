/*
 * A lazily created singleton that hands card and lock-screen notification requests to the
 * KolunNotificationCreater it owns, and registers itself as that creator's callback. Card
 * notifications go to the "high" channel through the creator's overload chain. The lock-screen
 * variant uses the "screen_lock_flight" id as both channel and group. The action and extra keys
 * below are read back by NotificationAssistantActivity from the intent it is launched with.
 */
package com.transsion.kolun.notifycation;

import android.app.PendingIntent;
import android.content.Context;
import android.os.Bundle;
import android.os.HandlerThread;
import android.os.Process;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;

public class KolunNotification implements KolunNotificationCreater.NotificationCallback {
    public static final String ACTION_SCREEN_LOCK_FLIGHT = "com.transsion.kolun.assistant.ui.notification.ACTION_LOCK_SCREEN_FLIGHT";
    public static final String ACTION_DELETE = "com.transsion.kolun.assistant.ui.notification.ACTION_DELETE";
    public static final String EXTRA_NOTIFICATION_ID = "notificationId";
    public static final String EXTRA_ACTION = "extra";
    public static final String SCREEN_LOCK_NOTIFICATION_GROUP_KEY = "screen_lock_flight";
    private static KolunNotification sInstance;
    private final KolunNotificationCreater mCreator;
    private static HandlerThread mHandlerThread;

    private KolunNotification() {
        mCreator = new KolunNotificationCreater(this);
        mHandlerThread = new HandlerThread("KolunNotification", Process.THREAD_PRIORITY_BACKGROUND);
    }

    /**
     * The first call builds the instance, and the synchronized re-check stops two threads that
     * race on that first call from each constructing one.
     */
    public static KolunNotification getInstance() {
        if (null == sInstance) {
            synchronized (KolunNotification.class) {
                if (null == sInstance) {
                    sInstance = new KolunNotification();
                }
            }
        }
        return sInstance;
    }

    public void cancelNotification(Context context, int notificationId) {
        mCreator.cancelNotification(context, notificationId);
    }

    /**
     * Resolves to the creator's HIGH channel with auto-cancel on, a BigTextStyle over the content
     * and no title.
     */
    public void createCardNotification(Context context, int notificationId, PendingIntent pi, String content) {
        mCreator.createNotification(context, notificationId, content, pi);
    }

    /**
     * Same HIGH channel and BigTextStyle, but the title is shown only when it is non-empty and the
     * caller picks auto-cancel.
     */
    public void createCardNotification(Context context, int notificationId, PendingIntent pi, String title, String content, boolean autoCancel) {
        mCreator.createNotification(context, notificationId, title, content, pi, autoCancel);
    }

    public void createScreenLockFlightNotification(Context context, int notificationId, String title, String content,
                                                   Bundle extra, RemoteViews contentView) {
        // There is no tap intent and no auto-cancel, so the notification stays until something
        // cancels it by id. One RemoteViews fills both the collapsed and expanded layouts, and the
        // extras are attached only when the bundle is non-empty.
        mCreator.createNotification(context, notificationId, title, content, null, SCREEN_LOCK_NOTIFICATION_GROUP_KEY,
                false, new NotificationCompat.DecoratedCustomViewStyle(), SCREEN_LOCK_NOTIFICATION_GROUP_KEY, extra, contentView,
                contentView, null);
    }

    @Override
    public void onNotify(int notificationId) {

    }
}
