/*
 * Routes channel names to service components and connects callers to them over binder. Channels
 * are recorded in a static table by registerService, with the app-service channel preloaded, and
 * are looked up by isChannelRegistered, findChannel and bindRemoteServer. bindRemoteServer either
 * answers the caller at once with this object and an in-process call stub, or binds to the
 * channel's component and reports the connection through ServiceConnectionWithCallback. Calls made
 * through the in-process stub run asynchronously, and their results go back through
 * RemoteCallbackWrapper.
 */
package com.transsion.kolun.oxygenbus.impl;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;

import com.transsion.apiinvoke.invoke.ApiRequest;
import com.transsion.apiinvoke.invoke.ApiResponse;
import com.transsion.apiinvoke.invoke.api.ApiCallback;
import com.transsion.apiinvoke.ipc.ICommonServiceInterface;
import com.transsion.apiinvoke.ipc.IRemoteAPIConnection;
import com.transsion.apiinvoke.ipc.IRemoteCallback;
import com.transsion.apiinvoke.ipc.ParcelRequest;
import com.transsion.apiinvoke.ipc.ParcelResponse;
import com.transsion.kolun.oxygenbus.IOxygenBusServer;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class OxygenBusServiceImpl extends IOxygenBusServer.Stub {

    private static final String TAG = "OxygenBusServiceImpl";
    private static final String REMOTE_SERVICE = "RemoteServer";
    private static final String APP_SERVICE_CHANNEL = "APPService";
    /**
     * Component of the built-in app service; any channel routed to it is served in this process
     * instead of being bound.
     */
    private static final ComponentName APP_SERVICE_COMPONENT = new ComponentName("com.transsion.kolun.aiservice", "com.transsion.kolun.aiservice.OxygenBusServer");

    private CommonServiceInterfaceStub mServiceInterface;
    private Context mAppContext;
    /**
     * Live service connections keyed by api name, at most one per name; when one is replaced, the
     * older one is unbound.
     */
    private final Map<String, ServiceConnection> mConnections = new ConcurrentHashMap<>(8);
    /**
     * Channel name to route entry; it is static, so every caller sees the same table.
     */
    private static final Map<String, ChannelBean> GLOBAL_ROUTER = new ConcurrentHashMap<>(8);

    static {
        GLOBAL_ROUTER.put(APP_SERVICE_CHANNEL, new ChannelBean(APP_SERVICE_CHANNEL, new String[0], APP_SERVICE_COMPONENT));
    }

    private volatile static OxygenBusServiceImpl instance;

    /**
     * Lazily creates the shared instance; the context from the first call is the one later used
     * for bindService and unbindService.
     */
    public static OxygenBusServiceImpl get(Context context) {
        if (instance == null) {
            synchronized (OxygenBusServiceImpl.class) {
                if (instance == null) {
                    instance = new OxygenBusServiceImpl(context);
                }
            }
        }
        return instance;
    }

    private OxygenBusServiceImpl(Context context) {
        mAppContext = context;
        mServiceInterface = new CommonServiceInterfaceStub();
    }


    /**
     * Returns true at once for the app-service channel or for any channel whose component is the
     * app service, and false for an unknown channel. Otherwise it returns the result of
     * bindService: a channel registered with another component is bound with BIND_AUTO_CREATE, and
     * the client hears onConnected once the system connects.
     */
    @Override
    public boolean bindRemoteServer(String apiName, Bundle data, IRemoteAPIConnection client) throws RemoteException {
        if (APP_SERVICE_CHANNEL.equals(apiName)) {
            onAppServiceConnect(client);
            return true;
        }
        ComponentName component = getComponent(apiName);
        if (APP_SERVICE_COMPONENT.equals(component)) {
            onAppServiceConnect(client);
            return true;
        }
        Log.w(TAG, "bindRemoteServer " + apiName + " find component  " + component);
        if (component == null) {
            return false;
        }
        Intent intent = new Intent();
        ComponentName componentName = new ComponentName(component.getPackageName(), component.getClassName());
        intent.setComponent(componentName);
        ServiceConnection connection = new ServiceConnectionWithCallback(apiName, client);
        boolean bindSuccess = mAppContext.bindService(intent, connection, Context.BIND_AUTO_CREATE);
        // The new connection is stored whatever bindService returned, and any previous connection
        // under the same name is unbound so only one stays tracked.
        ServiceConnection previous = mConnections.put(apiName, connection);
        if (previous != null) {
            try {
                mAppContext.unbindService(previous);
            } catch (IllegalArgumentException e) {
                Log.w(TAG, "unbind previous " + apiName + " " + e);
            }
        }
        Log.w(TAG, "bindRemoteServer " + apiName + " success  " + bindSuccess);
        return bindSuccess;
    }


    @Override
    public boolean isChannelRegistered(String channel) throws RemoteException {
        ChannelBean bean = GLOBAL_ROUTER.get(channel);
        return bean != null;
    }

    /**
     * Scans every channel's service list and returns the first channel that names the server, or
     * an empty string when none does; with several matches, the map's iteration order decides
     * which one is returned.
     */
    @Override
    public String findChannel(String server) throws RemoteException {
        synchronized (GLOBAL_ROUTER) {
            for (Map.Entry<String, ChannelBean> entity : GLOBAL_ROUTER.entrySet()) {
                ChannelBean channelEntity = entity.getValue();
                if (channelEntity == null || channelEntity.channelService == null || channelEntity.channelService.length == 0)
                    continue;
                for (String apis : channelEntity.channelService) {
                    if (apis.equals(server)) {
                        return channelEntity.channelName;
                    }
                }
            }
            return "";
        }
    }

    /**
     * Replaces any earlier entry for the same channel, including the preloaded app-service entry.
     */
    @Override
    public boolean registerService(String channel, String[] service, ComponentName component) throws RemoteException {
        GLOBAL_ROUTER.put(channel, new ChannelBean(channel, service, component));
        Log.w(TAG, "registerService " + channel + " entity " + component.toString() + " GLOBAL_ROUTER " + GLOBAL_ROUTER.size());
        return true;
    }

    @Override
    public void unRegisterService(String mChannel) throws RemoteException {
        Log.w(TAG, "unRegisterService " + mChannel + " GLOBAL_ROUTER " + GLOBAL_ROUTER.size());
        GLOBAL_ROUTER.remove(mChannel);

    }

    /**
     * Hands over this router's binder under the REMOTE_SERVICE key together with the in-process
     * call stub, so the client reaches both without a bind.
     */
    private void onAppServiceConnect(IRemoteAPIConnection client) throws RemoteException {
        Bundle bundle = new Bundle();
        bundle.putBinder(REMOTE_SERVICE, this);
        client.onConnected(bundle, mServiceInterface);
    }

    private static ComponentName getComponent(String channel) {
        ChannelBean bean = GLOBAL_ROUTER.get(channel);
        return bean != null ? bean.component : null;
    }


    /**
     * Relays binding events to the caller: on connect it wraps the service binder as
     * ICommonServiceInterface, and on disconnect it reports the api name.
     */
    private static final class ServiceConnectionWithCallback implements ServiceConnection {

        private IRemoteAPIConnection mCallback;
        private String mApiName;

        private ServiceConnectionWithCallback(String apiName, IRemoteAPIConnection callback) {
            this.mCallback = callback;
            this.mApiName = apiName;
        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            if (mCallback != null) {
                Bundle bundle = new Bundle();
                try {
                    mCallback.onConnected(bundle, ICommonServiceInterface.Stub.asInterface(service));
                    Log.i(TAG, "onServiceConnected mApiName " + mApiName);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            if (mCallback != null) {
                try {
                    mCallback.onDisconnected(mApiName);
                    Log.i(TAG, "onServiceDisconnected mApiName " + mApiName);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Route entry holding the channel name, the component to bind, and the service names that
     * findChannel matches against.
     */
    private static class ChannelBean {
        public String channelName;
        public ComponentName component;
        public String[] channelService;

        public ChannelBean(String channelName, String[] channelService, ComponentName component) {
            this.channelName = channelName;
            this.component = component;
            this.channelService = channelService;
        }
    }

    /**
     * Converts an in-process ApiResponse into a ParcelResponse for the remote callback; with a
     * null callback the response is dropped.
     */
    private static class RemoteCallbackWrapper implements ApiCallback {
        private IRemoteCallback mCallback;

        private RemoteCallbackWrapper(IRemoteCallback callback) {
            this.mCallback = callback;
        }


        @Override
        public void response(ApiResponse response) {
            try {
                if (mCallback != null) {
                    mCallback.response(new ParcelResponse(response));
                }
            } catch (RemoteException e) {
                e.printStackTrace();
            }

        }
    }


    private static class CommonServiceInterfaceStub extends ICommonServiceInterface.Stub {

        /**
         * Expects the parcel to carry an ApiRequest. Any failure, including a wrong request type,
         * sends an error response to a non-null callback and returns false; true only means the
         * call was started.
         */
        @Override
        public boolean serviceCall(ParcelRequest router, IRemoteCallback callback) throws RemoteException {
            try {
                ApiRequest apiRequest = (ApiRequest) router.getRequest();
                apiRequest.invokeAsync(new RemoteCallbackWrapper(callback));
                return true;
            } catch (Exception e) {
                e.printStackTrace();
                if (callback != null) {
                    callback.response(new ParcelResponse(ApiResponse.knowError("", "")));
                }
                return false;
            }
        }
    }
}
