package com.transsion.apiinvoke.common.router;

import android.util.Log;

import com.transsion.apiinvoke.IApiService;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the outside apiinvoke framework: this process's channels and the APIs it serves.
 * A router-map class registers its channels and APIs here from its static initializer, which
 * {@link #register(String)} runs by loading it.
 */
public class ApiRouterManager {

    private static final String TAG = "ApiRouterManager";
    private static final ApiRouterManager INSTANCE = new ApiRouterManager();
    private static final Map<String, ChannelEntity> CHANNELS =
            Collections.synchronizedMap(new LinkedHashMap<>());
    private static final Map<String, IApiService> APIS = new ConcurrentHashMap<>();

    public static ApiRouterManager getInstance() {
        return INSTANCE;
    }

    /** Loads the router-map class of that name, which registers its entries. */
    public static void register(String classFullName) {
        try {
            Class.forName(classFullName, true, ApiRouterManager.class.getClassLoader());
        } catch (ClassNotFoundException | LinkageError e) {
            Log.w(TAG, "register " + classFullName, e);
        }
    }

    public static void listRegisterServer() {
        Log.d(TAG, "channels " + CHANNELS.keySet() + " apis " + APIS.keySet());
    }

    public static void addNewChannel(ChannelEntity entity) {
        CHANNELS.put(entity.channelName, entity);
    }

    /** Serves the API under the class's simple name, by one instance made now. */
    public static void registerApi(Class<? extends IApiService> api) {
        try {
            APIS.put(api.getSimpleName(), api.getDeclaredConstructor().newInstance());
        } catch (ReflectiveOperationException e) {
            Log.w(TAG, "registerApi " + api, e);
        }
    }

    /** The API registered under that name in this process, or null. */
    public static IApiService getApi(String apiName) {
        return apiName == null ? null : APIS.get(apiName);
    }

    public static Map<String, ChannelEntity> getChannelMap() {
        return CHANNELS;
    }
}
