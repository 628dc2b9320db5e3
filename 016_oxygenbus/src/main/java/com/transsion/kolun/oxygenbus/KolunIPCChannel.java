/*
 * Implements an invoke channel that reaches a named remote channel through the bus server binder
 * that OxygenBusService obtains. connectChannel asks the bus server to bind the channel and passes
 * a RealRemoteConnection. That connection's onConnected callback wraps the delivered service
 * interface in a RealApiInterface, and getApiInterface hands out that wrapper, or null until the
 * callback arrives. Calls then travel as ParcelRequest objects, and responses come back through
 * IRemoteCallback stubs that either capture them for a blocking call or forward them to an
 * ApiCallback. Published data takes a separate path, through the subscribe server to its subscribe
 * center.
 */
package com.transsion.kolun.oxygenbus;

import android.content.Context;
import android.os.Bundle;
import android.os.RemoteException;
import android.util.Log;

import com.transsion.apiinvoke.invoke.ApiRequest;
import com.transsion.apiinvoke.invoke.ApiResponse;
import com.transsion.apiinvoke.invoke.api.ApiCallback;
import com.transsion.apiinvoke.invoke.api.ApiInterface;
import com.transsion.apiinvoke.invoke.api.ApiPublisher;
import com.transsion.apiinvoke.invoke.api.InvokeChannel;
import com.transsion.apiinvoke.ipc.APISubscribeCenter;
import com.transsion.apiinvoke.ipc.ICommonServiceInterface;
import com.transsion.apiinvoke.ipc.IRemoteAPIConnection;
import com.transsion.apiinvoke.ipc.IRemoteCallback;
import com.transsion.apiinvoke.ipc.ParcelPublishData;
import com.transsion.apiinvoke.ipc.ParcelRequest;
import com.transsion.apiinvoke.ipc.ParcelResponse;
import com.transsion.apiinvoke.subscribe.PublishData;
import com.transsion.apiinvoke.subscribe.Publisher;

import java.io.Serializable;
import java.util.concurrent.atomic.AtomicBoolean;

public class KolunIPCChannel implements InvokeChannel {

    private static final String TAG = "RemoteIPCChannel";

    /**
     * Created once per channel and passed to every bindRemoteServer call this channel makes.
     */
    private final RealRemoteConnection realRemoteConnection;
    private final RemoteApiPublisher mApiPublisher;
    private Context mContext;
    /**
     * Fetched lazily by getOxygenBusServer and then cached; it stays null while the provider
     * yields no binder, so each later use retries the lookup.
     */
    private IOxygenBusServer oxygenBusServer;
    /**
     * Set only after bindRemoteServer returns without a RemoteException, not when onConnected
     * arrives; cleared by disconnectChannel.
     */
    private AtomicBoolean isConnected = new AtomicBoolean(false);
    private String mChannelName;

    public KolunIPCChannel(Context context, String channelName) {
        mContext = context;
        mChannelName = channelName;
        realRemoteConnection = new RealRemoteConnection(mContext, mChannelName);
        mApiPublisher = new RemoteApiPublisher(context);
    }


    @Override
    public boolean isInChannel(String apiName) {
        // The API counts as present only when the bus server returns a non-null, non-empty channel
        // name for it; a missing server or any exception gives false.
        oxygenBusServer = getOxygenBusServer();
        if(oxygenBusServer == null){
            return false;
        }


        try {
            String channelName = oxygenBusServer.findChannel(apiName);
            return channelName != null && !"".equals(channelName);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }

    @Override
    public synchronized void connectChannel() {
        Log.w(TAG, "connectChannel");
        // An already-bound channel skips a second bindRemoteServer for the same name; the method
        // is synchronized so two callers cannot both pass this check.
        if (isConnected.get())
            return;
            oxygenBusServer = getOxygenBusServer();
            if(oxygenBusServer == null){
                return;
            }
            try {
                // The empty Bundle is the connect info; the service interface arrives later
                // through realRemoteConnection.onConnected, so it may still be null after this
                // returns.
                oxygenBusServer.bindRemoteServer(mChannelName, new Bundle(), realRemoteConnection);
                isConnected.set(true);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
    }

    @Override
    public void disconnectChannel() {
        oxygenBusServer = getOxygenBusServer();
        if(oxygenBusServer == null){
            return;
        }
        try {
            oxygenBusServer.unRegisterService(mChannelName);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        // isConnected is cleared even when unregistering throws, so a later connectChannel binds
        // again.
        isConnected.set(false);
    }

    @Override
    public ApiInterface getApiInterface() {
        // The value returned is the one read before connectChannel runs, so a call that starts the
        // bind still returns null.
        RealApiInterface realApiInterface =  realRemoteConnection.getRealApiInterface();
        if (realApiInterface == null) {
            connectChannel();
        }
        return realApiInterface;
    }

    /**
     * Synchronized lazy lookup shared by the channel operations; a null result is not cached, so
     * the next call queries the provider again.
     */
    private synchronized IOxygenBusServer getOxygenBusServer() {
        if (oxygenBusServer == null) {
            oxygenBusServer = OxygenBusService.getOxygenBusServer(mContext);
        }
        return oxygenBusServer;
    }

    @Override
    public ApiPublisher getApiPublisher(Publisher.Host publisherHost) {
        // The host argument is ignored; every host gets the single publisher made in the
        // constructor.
        return mApiPublisher;
    }

    private static class RemoteApiPublisher implements ApiPublisher {

        private Context mContext;

        public RemoteApiPublisher(Context context) {
            mContext = context;
        }

        @Override
        public void publishData(Publisher publisher, Serializable param) {
            // The subscribe server is looked up on every publish and not cached; without one the
            // data is dropped without any log.
            ISubscribeBusServer subscribeBusServer = OxygenBusService.getSubscribeServer(mContext);
            if(subscribeBusServer == null){
                return;
            }
            APISubscribeCenter subscribeCenter = null;
            try {
                subscribeCenter = subscribeBusServer.getSubscribeCenter();
                if(subscribeCenter != null){
                    // Publisher and value are wrapped in PublishData and then in a parcelable so
                    // they can cross the binder to the subscribe center.
                    PublishData publishData = PublishData.create(publisher, param);
                    subscribeCenter.onPublishData(new ParcelPublishData(publishData));
                }else {
                    Log.e(TAG, "subscribeCenter == NULL");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private static class RealRemoteConnection extends IRemoteAPIConnection.Stub {

        private static final String TAG = "RealRemoteConnection";

        /**
         * volatile because binder callbacks write it while getApiInterface reads it from the
         * caller's thread.
         */
        private volatile RealApiInterface mRealApiInterface = null;
        private String mChannelName;

        public RealRemoteConnection(Context context, String channelName) {
            mChannelName = channelName;
        }

        @Override
        public void onConnected(Bundle connectInfo, ICommonServiceInterface apiInvokeInterface) throws RemoteException {
            mRealApiInterface = new RealApiInterface(apiInvokeInterface);
        }

        @Override
        public void onDisconnected(String info) throws RemoteException {
            // Clearing the wrapper makes getRealApiInterface return null until the next
            // onConnected.
            mRealApiInterface = null;
        }

        public RealApiInterface getRealApiInterface() {
            return mRealApiInterface;
        }

    }

    private static class RealApiInterface implements ApiInterface {

        private ICommonServiceInterface mServiceInterface;

        public RealApiInterface(ICommonServiceInterface serviceInterface) {
            mServiceInterface = serviceInterface;
        }

        @Override
        public void apiInvokeAsync(final ApiRequest request, ApiCallback callback) {
            if (mServiceInterface != null) {
                try {
                    // Each call gets its own callback stub, so responses of concurrent async calls
                    // go to their own ApiCallback.
                    mServiceInterface.serviceCall(new ParcelRequest(request), new ApiInvokeRemoteCallbackStub(callback));
                } catch (Exception e) {
                    // A failed send is reported to the callback as a remote-invoke error that
                    // carries the request's API name and method.
                    if (callback != null) {
                        callback.response(ApiResponse.invokeRemoteError(request.getApiName(), request.getApiMethod()));
                    }
                }
            }
        }


        @Override
        public ApiResponse apiInvoke(ApiRequest request) {
            if (mServiceInterface != null) {
                try {
                    RemoteCallbackWrapper wrapper = new RemoteCallbackWrapper();
                    // The response is read from wrapper only when serviceCall returns true; a
                    // false return, a null service interface or any exception all end in
                    // knowError.
                    boolean syncResult = mServiceInterface.serviceCall(new ParcelRequest(request), wrapper);
                    if (syncResult) {
                        return (ApiResponse) wrapper.mResult.getResponse();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return ApiResponse.knowError(request.getApiName(), request.getApiMethod());
        }

    }

    private static class RemoteCallbackWrapper extends IRemoteCallback.Stub {
        /**
         * Holds the one response for a single blocking apiInvoke call; apiInvoke makes a new
         * wrapper for each call.
         */
        ParcelResponse mResult;

        @Override
        public void response(final ParcelResponse result) throws RemoteException {
            mResult = result;
        }
    }

    private static class ApiInvokeRemoteCallbackStub extends IRemoteCallback.Stub {

        private ApiCallback mCallback;

        private ApiInvokeRemoteCallbackStub(ApiCallback callback) {
            mCallback = callback;
        }

        @Override
        public void response(ParcelResponse result) throws RemoteException {
            // With a null callback the response is discarded; otherwise the parcel's payload is
            // cast to ApiResponse.
            if (mCallback != null) {
                mCallback.response((ApiResponse) result.getResponse());
            }
        }
    }


}
