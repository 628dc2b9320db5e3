package com.transsion.kolun;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;

import com.transsion.apiinvoke.invoke.ApiRequest;
import com.transsion.apiinvoke.invoke.ApiResponse;
import com.transsion.apiinvoke.ipc.ICommonServiceInterface;
import com.transsion.apiinvoke.ipc.IRemoteCallback;
import com.transsion.apiinvoke.ipc.ParcelRequest;
import com.transsion.apiinvoke.ipc.ParcelResponse;
import com.transsion.kolun.common.eventbus.SimpleEventBus;
import com.transsion.kolun.kolunevent.events.ActivityEvent;
import com.transsion.kolun.kolunevent.events.AppForegroundEvent;
import com.transsion.kolun.kolunevent.events.AppStartEvent;
import com.transsion.kolun.oxygenbus.IOxygenBusServer;
import com.transsion.kolun.oxygenbus.OxygenBusService;
import com.transsion.kolun.oxygenbus.common.KolunOxygenBusRegister;
import com.transsion.kolun.oxygenbus.kolunevent.KolunEventWrap;
import com.transsion.kolun.oxygenbus.kolunevent.SystemEventBus;
import com.transsion.kolun.oxygenbus.kolunevent.SystemEventListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The README's example: does the host's part under Robolectric and prints what each call
 * returned. Run with {@code mvn -q test -Dtest=SdkExample}; surefire leaves it out otherwise.
 */
@RunWith(RobolectricTestRunner.class)
public class SdkExample {

    private static void print(String what, Object result) {
        System.out.println(what + " -> " + result);
    }

    @Test
    public void eventBus() {
        print("todo", null);
    }

    @Test
    public void oxygenBus() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        KolunOxygenBusRegister.init(app);
        IOxygenBusServer bus = OxygenBusService.getOxygenBusServer(app);
        ComponentName music = new ComponentName("com.example.music", "com.example.music.MusicService");
        print("bus.registerService(Music)", bus.registerService("Music", new String[]{"MusicApi"}, music));
        print("bus.findChannel(MusicApi)", bus.findChannel("MusicApi"));
        // the music app's channel service, which the bus binds
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(new Intent().setComponent(music), music,
                new ICommonServiceInterface.Stub() {
                    @Override
                    public boolean serviceCall(ParcelRequest r, IRemoteCallback callback) throws android.os.RemoteException {
                        ApiRequest q = r.getRequest();
                        callback.response(new ParcelResponse(ApiResponse.success(q.getApiName(), q.getApiMethod(),
                                "playing " + q.getParameters().get(0))));
                        return true;
                    }
                });
        ApiRequest play = new ApiRequest.Builder().channel("Music").apiName("MusicApi").apiMethod("play")
                .addParameter("song").build();
        print("play.invoke() before the service connects", play.invoke());
        shadowOf(Looper.getMainLooper()).idle();
        print("play.invoke()", play.invoke());

        SimpleEventBus.getDefault().register(new SystemEventListener() {
            @Override
            public void onAppStartEvent(KolunEventWrap<AppStartEvent> e) {
                print("listener onAppStartEvent", e.getEvent().getPackageName());
            }
            @Override
            public void onAppForegroundEvent(KolunEventWrap<AppForegroundEvent> e) {
            }
            @Override
            public void onActivityEvent(KolunEventWrap<ActivityEvent> e) {
            }
        });
        print("sendSystemEvent(AppStartEvent)", SystemEventBus.getInstance().sendSystemEvent(app,
                SystemEventListener.EVENT_APP_START, new AppStartEvent("com.example.app", true)));
    }
}
