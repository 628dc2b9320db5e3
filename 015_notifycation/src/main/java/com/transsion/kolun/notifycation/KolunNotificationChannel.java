/*
 * A lazily created singleton that fetches the system NotificationManager once and caches it. On
 * that first successful fetch it registers five channels: high, default, low, min and
 * screen_lock_flight. KolunNotificationCreater calls it before each post and each cancel, so the
 * channels are in place before anything is posted.
 */
package com.transsion.kolun.notifycation;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;

import java.util.Arrays;

public class KolunNotificationChannel {
  public static final String CRITICAL = "critical";
  public static final String HIGH = "high";
  public static final String DEFAULT = "default";
  public static final String LOW = "low";
  public static final String MIN = "min";

  public static final String SCREEN_LOCK_FLIGHT = "screen_lock_flight";

  public static final String CRITICAL_NAME = "critical_event";
  public static final String HIGH_NAME = "high_event";
  public static final String DEFAULT_NAME = "default_event";
  public static final String LOW_NAME = "low_event";
  public static final String MIN_NAME = "min_event";

  public static final String SCREEN_LOCK_FLIGHT_NAME = "lock screen flight";
  private NotificationManager mNm;
  private static KolunNotificationChannel sInstance;

  public static KolunNotificationChannel getInstance() {
    if(null == sInstance) {
      synchronized (KolunNotificationChannel.class){
        if(null == sInstance) {
          sInstance = new KolunNotificationChannel();
        }
      }
    }
    return sInstance;
  }

  /**
   * Returns the cached manager on later calls, so the channels are registered only once, using the
   * context of the first successful call. If getSystemService yields null, nothing is cached and
   * the next call tries again.
   */
  public NotificationManager createAllNotificationChannels(Context context) {
    if(null != mNm) {
      return mNm;
    }
    mNm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    if(mNm == null) {
      return null;
    }

    // These ids must match the channel ids that callers pass in. HIGH is the creator's default,
    // and SCREEN_LOCK_FLIGHT equals the lock-screen channel key.
    mNm.createNotificationChannels(Arrays.asList(
        new NotificationChannel(HIGH, HIGH_NAME, NotificationManager.IMPORTANCE_HIGH),
        new NotificationChannel(DEFAULT, DEFAULT_NAME, NotificationManager.IMPORTANCE_DEFAULT),
        new NotificationChannel(LOW, LOW_NAME, NotificationManager.IMPORTANCE_LOW),
        new NotificationChannel(MIN, MIN_NAME, NotificationManager.IMPORTANCE_MIN),
        new NotificationChannel(SCREEN_LOCK_FLIGHT, SCREEN_LOCK_FLIGHT_NAME, NotificationManager.IMPORTANCE_DEFAULT)
    ));
    return mNm;
  }
}
