/*
 * Wires the current process into the bus at startup and when channels are added or removed. init
 * loads router classes found under a fixed package and records the process name. It then registers
 * each known channel with the subscribe server and, for auto-connect channels, with the bus
 * server. After that it installs the global subscribe listener and a channel creator for remote
 * channels, then registers the system event bus. sProcessName is sent with every subscribe
 * registration, so a registerChannel call made before init sends a null process name.
 * RemoteIPCChannelProxy caches remote channels per name, and DataCenterSubscribeChangeListener
 * forwards subscriber counts to the subscribe center.
 */
package com.transsion.kolun.oxygenbus.common;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.RemoteException;
import android.util.Log;

import com.transsion.apiinvoke.IApiService;
import com.transsion.apiinvoke.channel.ApiChannel;
import com.transsion.apiinvoke.channel.LocalChannel;
import com.transsion.apiinvoke.common.router.ApiRouterManager;
import com.transsion.apiinvoke.common.router.ChannelEntity;
import com.transsion.apiinvoke.invoke.api.InvokeChannel;
import com.transsion.apiinvoke.ipc.APISubscribeCenter;
import com.transsion.apiinvoke.ipc.ParcelPublisher;
import com.transsion.apiinvoke.ipc.RemoteApiPublisherStub;
import com.transsion.apiinvoke.subscribe.OnSubscribeChangeListener;
import com.transsion.apiinvoke.subscribe.Publisher;
import com.transsion.apiinvoke.subscribe.SubscribeManager;
import com.transsion.kolun.oxygenbus.IOxygenBusServer;
import com.transsion.kolun.oxygenbus.ISubscribeBusServer;
import com.transsion.kolun.oxygenbus.KolunIPCChannel;
import com.transsion.kolun.oxygenbus.OxygenBusService;
import com.transsion.kolun.oxygenbus.kolunevent.SystemEventBus;

import java.io.IOException;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class KolunOxygenBusRegister {

    private final static String MANAGER_PACKAGE = "com.transsion.apiinvoke.routermap";
    private static final String TAG = "ApiInvokeRegister";

    /**
     * Filled by init and passed as the first argument of every registerSubscribeManager call.
     */
    private static String sProcessName;


    public static void init(Context context) {

        try {
            // Every class name found under MANAGER_PACKAGE is registered with ApiRouterManager
            // before the channel map is read in serviceRegister.
            Set<String> fileNames = ClassUtils.getFileNameByPackageName(context, MANAGER_PACKAGE);
            for (String classFullName : fileNames) {
                ApiRouterManager.register(classFullName);
            }

            // Set before serviceRegister, which sends it with each subscribe registration.
            sProcessName = getCurProcessName(context);

            ApiRouterManager apiRouterManager = ApiRouterManager.getInstance();
            apiRouterManager.listRegisterServer();
            serviceRegister(context);

            registerRemoteIpcProxy(context);

            SystemEventBus.getInstance().registerEventBus(context);


            Log.d(TAG, "init success ");

        } catch (PackageManager.NameNotFoundException | IOException | InterruptedException e) {
            e.printStackTrace();
        }
    }

    /**
     * 动态添加一个本地channel
     * @param context
     * @param entity
     * @param apis 新增的channel对应的api列表
     */
    public static void registerChannel(final Context context, final ChannelEntity entity, final Class<IApiService>[] apis) {
        final String channelName = entity.channelName;
        // The creator claims only the entity's exact channel name and builds a new LocalChannel on
        // each getChannel call.
        final ApiChannel.ChannelCreator mChannelCreator = new ApiChannel.ChannelCreator() {

            @Override
            public boolean shouldHandle(String channel) {
                return  channelName.equals(channel);
            }

            @Override
            public InvokeChannel getChannel(String channelName) {
                return new LocalChannel(entity);
            }
        };
        ApiChannel.getInstance().addChannelCreator(mChannelCreator);


        // The router entry is added whether or not the bus servers are reachable; the two remote
        // registrations below do nothing when their server is missing.
        ApiRouterManager.addNewChannel(entity);

        registerSubscribe(context, channelName);

        registerServiceComponent(context, entity);


        // A null or empty apis array skips API registration.
        if (apis != null && apis.length > 0) {
            for (Class<IApiService> api : apis) {
                ApiRouterManager.registerApi(api);
                Log.d(TAG, "addDynamicChannel, registerApi "+api );
            }
        }

        ApiRouterManager.listRegisterServer();
    }

    /***
     * unRegister channel
     * @param context
     * @param channelName
     */
    public static void unRegisterChannel(final Context context, final String channelName) {
        // Without a bus server this is a no-op; a RemoteException is only printed.
        IOxygenBusServer oxygenBusServer = OxygenBusService.getOxygenBusServer(context);
        if(oxygenBusServer == null){
            return;
        }
        try {
            oxygenBusServer.unRegisterService(channelName);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }


    private static void serviceRegister(Context context) {
        Map<String, ChannelEntity> channelMap = ApiRouterManager.getChannelMap();
        // Locks on the router's map object itself while iterating, so other code that locks the
        // same map cannot change it mid-loop.
        synchronized (channelMap) {
            for (Map.Entry<String, ChannelEntity> entry : channelMap.entrySet()) {
                ChannelEntity channelEntity = entry.getValue();
                registerSubscribe(context, channelEntity.channelName);
                // Every channel is registered for subscriptions, but only auto-connect channels
                // are also registered as a service component.
                if (channelEntity.autoConnect) {
                    registerServiceComponent(context, channelEntity);
                }
            }
        }

    }

    private static void registerSubscribe(final Context context, final String channelName) {
        ISubscribeBusServer subscribeServer = OxygenBusService.getSubscribeServer(context);
        if(subscribeServer == null){
            return;
        }
        try {
            // A new RemoteApiPublisherStub is registered for each channel under the process name
            // that init recorded.
            subscribeServer.registerSubscribeManager(sProcessName, channelName, new RemoteApiPublisherStub());
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    private static void registerServiceComponent(final Context context, final ChannelEntity entity) {
        IOxygenBusServer oxygenBusServer = OxygenBusService.getOxygenBusServer(context);
        if(oxygenBusServer == null){
            return;
        }
        try {
            // The component is built from the entity's package and class names and sent with the
            // channel name and its service.
            oxygenBusServer.registerService(entity.channelName
                    , entity.channelService
                    , new ComponentName(entity.packageName, entity.className));
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }


    private static void registerRemoteIpcProxy(Context context) {
        // Sets the global subscribe notifier, so local subscribe changes reach the subscribe
        // center.
        SubscribeManager.setGlobalSubscribeNotify(new DataCenterSubscribeChangeListener(context));
        ApiChannel.getInstance().addChannelCreator(new RemoteIPCChannelProxy(context));
    }

    private static class DataCenterSubscribeChangeListener implements OnSubscribeChangeListener {


        private Context mContext;
        private String subscribeName;

        private DataCenterSubscribeChangeListener(Context context) {
            mContext = context;
            // The package name followed directly by the id of the constructing thread; for
            // example, package com.example on thread id 1 gives com.example1.
            subscribeName = context.getPackageName() + Thread.currentThread().getId();
        }

        @Override
        public void onSubscribe(Publisher publisher, int subscribeNums) {
            // The subscribe server is looked up on each event; if it or its subscribe center is
            // missing, the change is not forwarded.
            ISubscribeBusServer subscribeServer = OxygenBusService.getSubscribeServer(mContext);
            if(subscribeServer == null){
                return;
            }
            try {
                APISubscribeCenter subscribeCenter = subscribeServer.getSubscribeCenter();
                if (subscribeCenter != null) {
                    subscribeCenter.onSubscribe(new ParcelPublisher(publisher), subscribeName, subscribeNums);
                } else {
                    Log.e(TAG, "DataCenterSubscribeChangeListener APISubscribeCenter is Null");
                }
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onUnSubscribe(Publisher publisher, int subscribeNums) {
            ISubscribeBusServer subscribeServer = OxygenBusService.getSubscribeServer(mContext);
            if(subscribeServer == null){
                return;
            }
            try {
                APISubscribeCenter subscribeCenter = subscribeServer.getSubscribeCenter();
                if (subscribeCenter != null) {
                    subscribeCenter.onUnSubscribe(new ParcelPublisher(publisher), subscribeName, subscribeNums);
                } else {
                    Log.e(TAG, "DataCenterSubscribeChangeListener APISubscribeCenter is Null");
                }

            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }


    private static class RemoteIPCChannelProxy implements ApiChannel.ChannelCreator {
        private Context mContext;
        /**
         * One channel object per remote channel name, reused across getChannel calls.
         */
        private Map<String, KolunIPCChannel> remoteChannelMap = new ConcurrentHashMap<>();

        public RemoteIPCChannelProxy(Context context) {
            mContext = context;
        }

        @Override
        public boolean shouldHandle(String channelName) {
            // A name is claimed only when the bus server reports it registered; an unreachable
            // server or a RemoteException means this creator declines.
            IOxygenBusServer oxygenBusServer = OxygenBusService.getOxygenBusServer(mContext);
            if(oxygenBusServer == null){
                return false;
            }

            try {
                return oxygenBusServer.isChannelRegistered(channelName);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
            return false;
        }


        @Override
        public synchronized InvokeChannel getChannel(String channelName) {
            KolunIPCChannel invokeChannel = remoteChannelMap.get(channelName);
            if (invokeChannel == null) {
                invokeChannel = new KolunIPCChannel(mContext, channelName);
                remoteChannelMap.put(channelName, invokeChannel);
            }
            // A cached channel with no interface yet gets a bind started; the returned channel may
            // still lack an interface until onConnected arrives.
            if (invokeChannel.getApiInterface() == null) {
                invokeChannel.connectChannel();
            }

            Log.d(TAG, "RemoteIPCChannelProxy, getChannel connectChannel "+channelName );

            return invokeChannel;
        }
    }

    private static String getCurProcessName(Context context) {

        // Returns the name of the running process whose pid matches this one, or the package name
        // when none matches.
        int pid = android.os.Process.myPid();

        ActivityManager activityManager = (ActivityManager) context

                .getSystemService(Context.ACTIVITY_SERVICE);

        for (ActivityManager.RunningAppProcessInfo appProcess : activityManager

                .getRunningAppProcesses()) {

            if (appProcess.pid == pid) {

                return appProcess.processName;

            }

        }

        return context.getPackageName();

    }

}
