package com.transsion.apiinvoke.channel;

import android.util.Log;

import com.transsion.apiinvoke.IApiService;
import com.transsion.apiinvoke.common.router.ApiRouterManager;
import com.transsion.apiinvoke.common.router.ChannelEntity;
import com.transsion.apiinvoke.invoke.ApiRequest;
import com.transsion.apiinvoke.invoke.ApiResponse;
import com.transsion.apiinvoke.invoke.api.ApiCallback;
import com.transsion.apiinvoke.invoke.api.ApiInterface;
import com.transsion.apiinvoke.invoke.api.ApiPublisher;
import com.transsion.apiinvoke.invoke.api.InvokeChannel;
import com.transsion.apiinvoke.subscribe.Publisher;
import com.transsion.apiinvoke.subscribe.SubscribeManager;

import java.lang.invoke.MethodType;
import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.List;

/**
 * Stand-in for the outside apiinvoke framework: a channel served in this process. A request runs
 * the public method named by its api method on the {@link IApiService} registered under its api
 * name, with its parameters; publishing reaches this process's subscribers.
 */
public class LocalChannel implements InvokeChannel {

    private static final String TAG = "LocalChannel";

    private static final ApiInterface LOCAL_INTERFACE = new ApiInterface() {
        @Override
        public void apiInvokeAsync(ApiRequest request, ApiCallback callback) {
            ApiResponse response = call(request);
            if (callback != null) {
                callback.response(response);
            }
        }

        @Override
        public ApiResponse apiInvoke(ApiRequest request) {
            return call(request);
        }
    };

    private static final ApiPublisher LOCAL_PUBLISHER = (publisher, param) ->
            SubscribeManager.getInstance(publisher.getHost()).onPublishData(publisher, param);

    private final ChannelEntity mEntity;

    public LocalChannel(ChannelEntity entity) {
        mEntity = entity;
    }

    @Override
    public boolean isInChannel(String apiName) {
        return mEntity != null && mEntity.channelService != null
                && Arrays.asList(mEntity.channelService).contains(apiName);
    }

    @Override
    public void connectChannel() {
    }

    @Override
    public void disconnectChannel() {
    }

    @Override
    public ApiInterface getApiInterface() {
        return LOCAL_INTERFACE;
    }

    @Override
    public ApiPublisher getApiPublisher(Publisher.Host publisherHost) {
        return LOCAL_PUBLISHER;
    }

    private static ApiResponse call(ApiRequest request) {
        IApiService api = ApiRouterManager.getApi(request.getApiName());
        List<Object> parameters = request.getParameters();
        if (api != null) {
            for (Method method : api.getClass().getMethods()) {
                if (method.getName().equals(request.getApiMethod()) && accepts(method, parameters)) {
                    try {
                        method.setAccessible(true);
                        Object content = method.invoke(api, parameters.toArray());
                        return ApiResponse.success(request.getApiName(), request.getApiMethod(), content);
                    } catch (ReflectiveOperationException e) {
                        Log.w(TAG, "call " + request.getApiName() + "." + request.getApiMethod(), e);
                        break;
                    }
                }
            }
        }
        return ApiResponse.knowError(request.getApiName(), request.getApiMethod());
    }

    private static boolean accepts(Method method, List<Object> parameters) {
        Class<?>[] types = method.getParameterTypes();
        if (types.length != parameters.size()) {
            return false;
        }
        for (int i = 0; i < types.length; i++) {
            Object parameter = parameters.get(i);
            Class<?> type = MethodType.methodType(types[i]).wrap().returnType();
            if (parameter == null ? types[i].isPrimitive() : !type.isInstance(parameter)) {
                return false;
            }
        }
        return true;
    }
}
