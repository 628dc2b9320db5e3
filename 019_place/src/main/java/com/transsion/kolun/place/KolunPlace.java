/*
 * Gives apps one process-wide entry point to the place engine reached over the "AiEngine" channel.
 * Arrival and departure listeners are collected in a CallbackProxy. That proxy is subscribed to
 * the engine's publisher under the module name when listeners are added, and unsubscribed once the
 * last one is removed; incoming reports are parsed and passed to the matching listeners. Geofence
 * clients are first registered with the engine by coordinates, then subscribed under their own
 * publisher id. POI and latest-location lookups are single requests, and place history goes
 * through the held ImportPlaceManager.
 */
package com.transsion.kolun.place;

import android.content.Context;
import android.os.RemoteException;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.transsion.apiinvoke.invoke.ApiRequest;
import com.transsion.apiinvoke.invoke.ApiResponse;
import com.transsion.apiinvoke.subscribe.Publisher;
import com.transsion.apiinvoke.subscribe.SubscribeCallback;
import com.transsion.apiinvoke.subscribe.SubscribeManager;
import com.transsion.kolun.place.fence.GeoFenceClient;
import com.transsion.kolun.place.fence.TriggerInfo;

import java.io.Serializable;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class KolunPlace {
    private static final String TAG = "KolunPlace";
    private static final String NOT_SUPPORTED = "this device don't support kolun location ";
    private static final String MODULE_NAME = "KolunPlace";
    private static final String CHANNEL_AI_ENGINE = "AiEngine";
    private static final String API_NAME_KOLUN_PLACE = "KolunPlaceApi";

    private final Context mContext;
    /**
     * Single subscriber for all arrival and departure listeners; its isRegister flag records
     * whether it is currently subscribed.
     */
    private final CallbackProxy mCallback = new CallbackProxy();

    ImportPlaceManager mManager;


    /**
     * volatile, so the double-checked locking in getInstance publishes a fully built instance to
     * other threads.
     */
    private static volatile KolunPlace sInstance;
    private KolunPlace(Context context) {
        // Keeps the application context, so the singleton does not hold on to whatever component
        // first called getInstance.
        mContext = context.getApplicationContext();
        mManager = new ImportPlaceManager(mContext);
    }

    /**
     * The context is used only on the first call; later calls return the existing instance and
     * ignore their argument.
     */
    public static KolunPlace getInstance(android.content.Context context) {
        if (sInstance == null) {
            synchronized (KolunPlace.class) {
                if (sInstance == null) {
                    sInstance = new KolunPlace(context);
                }
            }
        }
        return sInstance;
    }

    ImportPlaceManager getImportPlaceManager() {
        return mManager;
    }

    /**
     * Logs and always returns null; the argument is not read.
     */
    public List<String> debugInner(List<String> method) {
        AIEngineLog.d(TAG, "debugInner ");
        return null;
    }

    /**
     * Returns true without subscribing again only when already subscribed and the listener was
     * already present. Every other case calls register(): adding A subscribes, adding A again
     * returns true, and adding a new B while subscribed calls addSubscribe again.
     */
    public boolean register(ArrivalListener listener) {
        boolean ret = mCallback.register(listener);
        if (mCallback.isRegister && !ret) {
            return true;
        }
        return register();
    }

    /**
     * Unsubscribes only when this call removed the listener and no arrival or departure listener
     * remains; otherwise returns true, even for a listener that was never added.
     */
    public boolean unregister(ArrivalListener listener) {
        boolean ret = mCallback.unregister(listener);
        if (mCallback.isEmpty() && ret) {
            return unregister();
        }
        return true;
    }

    /**
     * Same rule as the ArrivalListener overload; both listener kinds share one subscription.
     */
    public boolean register(DepartureListener listener) {
        boolean ret = mCallback.register(listener);
        if (mCallback.isRegister && !ret) {
            return true;
        }
        return register();
    }

    public boolean unregister(DepartureListener listener) {
        boolean ret = mCallback.unregister(listener);
        if (mCallback.isEmpty() && ret) {
            return unregister();
        }
        return true;
    }

    /**
     * Subscribes the listeners' proxy to the engine's arrival and departure reports, which it
     * publishes under this module's name.
     */
    private boolean register() {
        Publisher.Host host = new Publisher.Host(CHANNEL_AI_ENGINE, API_NAME_KOLUN_PLACE);
        SubscribeManager.getInstance(host).addSubscribe(MODULE_NAME, mCallback);
        // Set after addSubscribe, so the public register methods can tell that a subscription
        // exists.
        mCallback.isRegister = true;
        return true;
    }

    private boolean unregister() {
        Publisher.Host host = new Publisher.Host(CHANNEL_AI_ENGINE, API_NAME_KOLUN_PLACE);
        SubscribeManager.getInstance(host).removeSubscribe(MODULE_NAME, mCallback);
        mCallback.isRegister = false;
        return true;
    }

    /**
     * Static nested class, so it holds no reference to KolunPlace. Listeners are kept in hash
     * sets, so adding one twice leaves a single entry and add returns false.
     */
    static class CallbackProxy implements SubscribeCallback {
        private boolean isRegister = false;

        private Collection<ArrivalListener> arrivalListeners = new HashSet<>();
        private Collection<DepartureListener> departureListeners = new HashSet<>();

        public boolean register(ArrivalListener listener) {
            return arrivalListeners.add(listener);
        }

        public boolean unregister(ArrivalListener l) {
            return arrivalListeners.remove(l);
        }

        public boolean register(DepartureListener listener) {
            return departureListeners.add(listener);
        }

        public boolean unregister(DepartureListener l) {
            return departureListeners.remove(l);
        }

        public boolean isEmpty() {
            return arrivalListeners.isEmpty() && departureListeners.isEmpty();
        }

        /**
         * Calls each arrival listener in HashSet iteration order, which is unspecified.
         */
        public void onArrivalDetected(long timeStamp, double lat, double lon) throws RemoteException {
            arrivalListeners.forEach(it -> it.onArrivalDetected(timeStamp, lat, lon));
        }

        public void onDepartureDetected(long timeStamp, double lat, double lon) throws RemoteException {
            departureListeners.forEach(it -> it.onDepartureDetected(timeStamp, lat, lon));
        }

        /**
         * A report is a TriggerInfo JSON String; other statuses than arrival and departure are
         * ignored.
         */
        @Override
        public void onPublishData(Publisher publisher, Serializable param) {
            // The report must be a String; the cast and the parse happen before the try, so only
            // RemoteException from the listener calls is caught.
            TriggerInfo info = JSON.parseObject((String) param, TriggerInfo.class);
            try {
                if (info != null && info.getStatus() == TriggerInfo.STATUS_ARRIVAL) {
                    onArrivalDetected(info.getTimestamp(), info.getLat(), info.getLon());
                } else if (info != null && info.getStatus() == TriggerInfo.STATUS_DEPARTURE) {
                    onDepartureDetected(info.getTimestamp(), info.getLat(), info.getLon());
                }
            } catch (RemoteException e) {
                Log.d(TAG, "report " + e);
            }
        }
    }


    public interface ArrivalListener {
        void onArrivalDetected(long timestamp, double lat, double lon);
    }

    public interface DepartureListener {
        void onDepartureDetected(long timestamp, double lat, double lon);
    }

    /**
     * Sends this app's package name and the client's latitude, longitude and publisher id to
     * registerLatLon. Only on success is the client's own callback subscribed under its publisher
     * id; otherwise it returns false.
     */
    public boolean register(GeoFenceClient client) {
        Log.d(TAG, "register GeoFenceClient " + client.getPublisherId());

        ApiRequest request = new ApiRequest.Builder()
                                            .channel(CHANNEL_AI_ENGINE)
                                            .apiName(API_NAME_KOLUN_PLACE)
                                            .apiMethod("registerLatLon")
                                            .addParameter(mContext.getPackageName())
                                            .addParameter(client.getLat())
                                            .addParameter(client.getLon())
                                            .addParameter(client.getPublisherId())
                                            .build();
        ApiResponse response = request.invoke();
        if (!response.isSuccess()) {
            return false;
        }

        Log.d(TAG, "register SubscribeManager CALLBACK");
        Publisher.Host host = new Publisher.Host(CHANNEL_AI_ENGINE, API_NAME_KOLUN_PLACE);
        SubscribeManager.getInstance(host)
                        .addSubscribe(client.getPublisherId(), client.getSubscribeCallback());
        return true;
    }

    public boolean unregister(GeoFenceClient client) {
        // Asks the engine to drop the fence by latitude, longitude and publisher id; the local
        // subscription is removed only after a successful response.
        ApiRequest request = new ApiRequest.Builder()
                                            .channel(CHANNEL_AI_ENGINE)
                                            .apiName(API_NAME_KOLUN_PLACE)
                                            .apiMethod("unregisterLatLon")
                                            .addParameter(client.getLat())
                                            .addParameter(client.getLon())
                                            .addParameter(client.getPublisherId())
                                            .build();

        ApiResponse response = request.invoke();
        if (!response.isSuccess()) {
            return false;
        }
        Publisher.Host host = new Publisher.Host(CHANNEL_AI_ENGINE, API_NAME_KOLUN_PLACE);
        SubscribeManager.getInstance(host)
                        .removeSubscribe(client.getPublisherId(), client.getSubscribeCallback());
        return true;
    }

    /**
     * Returns null when the request fails, when PoiClient.ofInfo throws JSONException, or when
     * ofInfo itself gives null; type and precision go as two separate parameters.
     */
    public PoiClient.PoiInfo getPoiInfo(PoiClient.PoiOptions options) {
        ApiRequest request = new ApiRequest.Builder()
                                            .channel(CHANNEL_AI_ENGINE)
                                            .apiName(API_NAME_KOLUN_PLACE)
                                            .apiMethod("getPoiInfo")
                                            .addParameter(options.poiType)
                                            .addParameter(options.precision)
                                            .build();
        ApiResponse response = request.invoke();
        if (!response.isSuccess()) {
            return null;
        }
        String reg = (String) response.content();
        try {
            return PoiClient.ofInfo(reg);
        } catch (JSONException e) {
            AIEngineLog.d(TAG, "getPoiInfo " + e);
        }
        return null;
    }

    /**
     * Returns the engine's latest location as a raw JSONObject, or null on a failed request, empty
     * content or unparsable JSON.
     */
    public JSONObject getLatestLocation() {
        ApiRequest request = new ApiRequest.Builder()
                                            .channel(CHANNEL_AI_ENGINE)
                                            .apiName(API_NAME_KOLUN_PLACE)
                                            .apiMethod("getLatestLocation")
                                            .build();
        ApiResponse response = request.invoke();
        if (!response.isSuccess() || response.content() == null) {
            return null;
        }
        try {
            return new JSONObject((String) response.content());
        } catch (JSONException e) {
            AIEngineLog.d(TAG, "getLatestLocation " + e);
        }
        return null;
    }
}
