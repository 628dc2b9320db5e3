package com.transsion.apiinvoke.invoke;

import java.io.Serializable;

/**
 * Stand-in for the outside apiinvoke framework: the answer to a request, its content on success
 * or the kind of error. The content must be Serializable, since an answer travels between
 * processes.
 */
public class ApiResponse implements Serializable {

    private final String mApiName;
    private final String mApiMethod;
    private final boolean mSuccess;
    private final Object mContent;
    private final String mError;

    private ApiResponse(String apiName, String apiMethod, boolean success, Object content, String error) {
        mApiName = apiName;
        mApiMethod = apiMethod;
        mSuccess = success;
        mContent = content;
        mError = error;
    }

    public static ApiResponse success(String apiName, String apiMethod, Object content) {
        return new ApiResponse(apiName, apiMethod, true, content, null);
    }

    /** The remote side could not be reached or failed. */
    public static ApiResponse invokeRemoteError(String apiName, String apiMethod) {
        return new ApiResponse(apiName, apiMethod, false, null, "remote invoke failed");
    }

    /** No channel, api or method answered the request. */
    public static ApiResponse knowError(String apiName, String apiMethod) {
        return new ApiResponse(apiName, apiMethod, false, null, "not served");
    }

    public boolean isSuccess() {
        return mSuccess;
    }

    public Object content() {
        return mContent;
    }

    @Override
    public String toString() {
        return mApiName + "." + mApiMethod + (mSuccess ? " -> " + mContent : " failed: " + mError);
    }
}
