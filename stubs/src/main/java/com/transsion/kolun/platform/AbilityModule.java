package com.transsion.kolun.platform;

import android.content.Context;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import com.transsion.kolun.ability.IKolunAbility;
import com.transsion.kolun.ability.schedule.BaseScheduleImpl;

/**
 * Stand-in for the platform's "KolunAbility" module (see {@link KolunPlatformProvider}): it hands
 * out one binder per ability name, null for a name it does not serve. "schedule" is the SDK's own
 * {@link BaseScheduleImpl} over the calendar provider, with its observers told on the main thread;
 * "alarm" is {@link AlarmAbility} over the clock app's alarms provider.
 */
public class AbilityModule extends IKolunAbility.Stub {
    private final IBinder mSchedule;
    private final IBinder mAlarm;
    public final AlarmAbility alarm;

    AbilityModule(Context context) {
        mSchedule = KolunPlatformProvider.remote(new BaseScheduleImpl(context) {
            @Override
            protected Handler getListenerHandler() {
                return new Handler(Looper.getMainLooper());
            }

            @Override
            protected void onCancelListen() {
            }
        });
        mAlarm = KolunPlatformProvider.remote(alarm = new AlarmAbility(context));
    }

    @Override
    public IBinder getAbility(String opPackageName, String abilityName) {
        if ("schedule".equals(abilityName)) {
            return mSchedule;
        }
        return "alarm".equals(abilityName) ? mAlarm : null;
    }
}
