package com.transsion.apiinvoke.invoke;

import com.transsion.apiinvoke.channel.ApiChannel;
import com.transsion.apiinvoke.channel.LocalChannel;
import com.transsion.apiinvoke.common.router.ApiRouterManager;
import com.transsion.apiinvoke.invoke.api.ApiCallback;
import com.transsion.apiinvoke.invoke.api.ApiInterface;
import com.transsion.apiinvoke.invoke.api.InvokeChannel;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in for the outside apiinvoke framework: a call of an api method with its parameters on a
 * channel. An API registered in this process serves it first; otherwise the channel that
 * {@link ApiChannel} makes for the channel name. A missing or unconnected channel answers with
 * an error response. Parameters must be Serializable, since a request travels between processes.
 */
public class ApiRequest implements Serializable {

    private final String mChannel;
    private final String mApiName;
    private final String mApiMethod;
    private final ArrayList<Object> mParameters;

    private ApiRequest(Builder builder) {
        mChannel = builder.mChannel;
        mApiName = builder.mApiName;
        mApiMethod = builder.mApiMethod;
        mParameters = new ArrayList<>(builder.mParameters);
    }

    public String getChannel() {
        return mChannel;
    }

    public String getApiName() {
        return mApiName;
    }

    public String getApiMethod() {
        return mApiMethod;
    }

    public List<Object> getParameters() {
        return Collections.unmodifiableList(mParameters);
    }

    public ApiResponse invoke() {
        ApiInterface api = findApiInterface();
        return api != null ? api.apiInvoke(this) : ApiResponse.knowError(mApiName, mApiMethod);
    }

    /** Answers through the callback before it returns when the channel answers at once. */
    public void invokeAsync(ApiCallback callback) {
        ApiInterface api = findApiInterface();
        if (api != null) {
            api.apiInvokeAsync(this, callback);
        } else if (callback != null) {
            callback.response(ApiResponse.knowError(mApiName, mApiMethod));
        }
    }

    private ApiInterface findApiInterface() {
        InvokeChannel channel = ApiRouterManager.getApi(mApiName) != null
                ? new LocalChannel(ApiRouterManager.getChannelMap().get(mChannel))
                : ApiChannel.getInstance().getChannel(mChannel);
        return channel != null ? channel.getApiInterface() : null;
    }

    @Override
    public String toString() {
        return mChannel + "/" + mApiName + "." + mApiMethod + mParameters;
    }

    public static class Builder {
        private String mChannel;
        private String mApiName;
        private String mApiMethod;
        private final List<Object> mParameters = new ArrayList<>();

        public Builder channel(String channel) {
            mChannel = channel;
            return this;
        }

        public Builder apiName(String apiName) {
            mApiName = apiName;
            return this;
        }

        public Builder apiMethod(String apiMethod) {
            mApiMethod = apiMethod;
            return this;
        }

        public Builder addParameter(Object parameter) {
            mParameters.add(parameter);
            return this;
        }

        public ApiRequest build() {
            return new ApiRequest(this);
        }
    }
}
