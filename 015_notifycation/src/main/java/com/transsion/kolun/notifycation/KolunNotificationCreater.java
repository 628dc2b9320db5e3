/*
 * Builds and posts notifications through a chain of overloads, where each one fills in defaults
 * and delegates to the next. The chain ends in the thirteen-argument method, which configures a
 * NotificationCompat.Builder. Unless an overload says otherwise, the defaults are the HIGH
 * channel, auto-cancel on, a BigTextStyle over the content, an empty group key and no extras,
 * custom views or action. Posting and cancelling both obtain the manager through
 * KolunNotificationChannel, which registers the channels on first use. When no manager is
 * available, both do nothing, and the callback fires only after a successful notify call.
 */
package com.transsion.kolun.notifycation;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.widget.RemoteViews;

import androidx.annotation.Nullable;
import androidx.core.app.NotificationCompat;

public class KolunNotificationCreater {
    private final static String TAG = "BaseKolunNotification";
    private final NotificationCallback mCallback;

    public KolunNotificationCreater(NotificationCallback callback) {
        mCallback = callback;
    }

    public void createNotification(Context context, int notificationId, String content) {
        // The cast picks the PendingIntent overload; with a bare null, both four-argument variants
        // (PendingIntent and Action) would match.
        createNotification(context, notificationId, content, (PendingIntent) null);
    }

    public void createNotification(Context context, int notificationId, String content, PendingIntent contentPI) {
        createNotification(context, notificationId, content, contentPI, (NotificationCompat.Action) null);
    }

    public void createNotification(Context context, int notificationId, String title, String content, PendingIntent contentPI) {
        createNotification(context, notificationId, title, content, contentPI, (NotificationCompat.Action) null);
    }

    /**
     * The only short overload where the caller chooses auto-cancel; it attaches no action.
     */
    public void createNotification(Context context, int notificationId, String title, String content, PendingIntent contentPI, boolean autoCancel) {
        createNotification(context, notificationId, title, content, contentPI, KolunNotificationChannel.HIGH, autoCancel, null);
    }

    public void createNotification(Context context, int notificationId, String content, @Nullable NotificationCompat.Action action) {
        // This null lands on the PendingIntent parameter, so tapping the notification opens
        // nothing while the action button still works.
        createNotification(context, notificationId, content,null, action);
    }

    public void createNotification(Context context, int notificationId, String content, PendingIntent contentPI, NotificationCompat.Action action) {
        createNotification(context, notificationId, content, contentPI, KolunNotificationChannel.HIGH, true, action);
    }

    public void createNotification(Context context, int notificationId, String title, String content, PendingIntent contentPI, NotificationCompat.Action action) {
        createNotification(context, notificationId, title, content, contentPI, KolunNotificationChannel.HIGH, true, action);
    }

    public void createNotification(Context context, int notificationId, String content, PendingIntent contentPI, String ChannelId,
                                   boolean autoCancel, NotificationCompat.Action action) {
        // BigTextStyle lets the expanded notification show the whole content instead of a single
        // truncated line.
        NotificationCompat.Style style = new NotificationCompat.BigTextStyle()
                .bigText(content);
        createNotification(context, notificationId, content, contentPI, ChannelId,autoCancel, style, action);
    }

    public void createNotification(Context context, int notificationId, String title, String content, PendingIntent contentPI, String ChannelId,
                                   boolean autoCancel, NotificationCompat.Action action) {
        NotificationCompat.Style style = new NotificationCompat.BigTextStyle()
                .bigText(content);
        createNotification(context, notificationId, title, content, contentPI, ChannelId,autoCancel, style, action);
    }

    public void createNotification(Context context, int notificationId, String content, PendingIntent contentPI, String channelId,
                                   boolean autoCancel, NotificationCompat.Style style, NotificationCompat.Action action) {
        createNotification(context, notificationId, null, content, contentPI, channelId, autoCancel, style, action);
    }

    public void createNotification(Context context, int notificationId, String title, String content, PendingIntent contentPI, String channelId,
                                   boolean autoCancel, NotificationCompat.Style style, NotificationCompat.Action action) {
        // Passing an empty group key means no group is set, because setGroup is skipped for empty
        // keys.
        createNotification(context, notificationId, title, content, contentPI, channelId, autoCancel, style, "", null,
                null, null, action);
    }

    /**
     * Each optional part is applied only when present. For example, a null title with "Hi" as
     * content gives a notification with text "Hi" and no title. An empty Bundle is treated the
     * same as null.
     */
    public void createNotification(Context context, int notificationId, String title, String content, PendingIntent contentPI,
                                   String channelId, boolean autoCancel, NotificationCompat.Style style, String groupKey, Bundle extra,
                                   RemoteViews customContentView, RemoteViews customBigContentView,
                                   NotificationCompat.Action action) {
        NotificationCompat.Builder nb = createBuilder(context, channelId);
        nb.setContentText(content);
        nb.setContentIntent(contentPI);
        nb.setAutoCancel(autoCancel);
        // Shows the posting timestamp on the notification.
        nb.setShowWhen(true);
        if(style != null) {
            nb.setStyle(style);
        }
        if(!TextUtils.isEmpty(title)) {
            nb.setContentTitle(title);
        }

        if(extra != null && !extra.isEmpty()) {
            nb.setExtras(extra);
        }

        if(!TextUtils.isEmpty(groupKey)) {
            nb.setGroup(groupKey);
        }

        if(customContentView != null) {
            nb.setCustomContentView(customContentView);
        }

        if(customBigContentView != null) {
            nb.setCustomBigContentView(customBigContentView);
        }

        if (null != action) {
            nb.addAction(action);
        }
        // The notification is built after every optional setter has run.
        notifyNotification(context, notificationId, nb.build());
    }

    /**
     * Public so that a prebuilt Notification can be posted directly. Posting again with the same
     * id replaces the earlier notification.
     */
    public void notifyNotification(Context context, int notificationId, Notification notification) {
        NotificationManager nm = getManager(context);
        if (nm != null) {
            Log.d(TAG, "notificationId : " + notificationId);
            nm.notify(notificationId, notification);
            if (null != mCallback) {
                mCallback.onNotify(notificationId);
            }
        }
    }

    /**
     * Each call may register the channels as a side effect the first time it runs.
     */
    private NotificationManager getManager(Context context) {
        return KolunNotificationChannel.getInstance().createAllNotificationChannels(context);
    }

    private NotificationCompat.Builder createBuilder(Context context, String channelId) {
        NotificationCompat.Builder nb = new NotificationCompat.Builder(context, channelId);
        // The platform requires a small icon before it will post a notification, so every builder
        // gets one here.
        nb.setSmallIcon(R.mipmap.notification_icon);
        return nb;
    }

    /**
     * Uses the same lazy lookup, so a cancel issued before any post also registers the channels.
     * An id that matches no notification has no effect.
     */
    public void cancelNotification(Context context, int notificationId) {
        NotificationManager nm = getManager(context);
        if(nm != null){
            nm.cancel(notificationId);
        }
    }

    /**
     * Implemented by KolunNotification, which is passed in as the callback.
     */
    interface NotificationCallback {
        void onNotify(int notificationId);
    }
}
