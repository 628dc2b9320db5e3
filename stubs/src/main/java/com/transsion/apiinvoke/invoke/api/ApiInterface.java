package com.transsion.apiinvoke.invoke.api;

import com.transsion.apiinvoke.invoke.ApiRequest;
import com.transsion.apiinvoke.invoke.ApiResponse;

/** Stand-in for the outside apiinvoke framework: runs requests on a channel. */
public interface ApiInterface {
    void apiInvokeAsync(ApiRequest request, ApiCallback callback);

    ApiResponse apiInvoke(ApiRequest request);
}
