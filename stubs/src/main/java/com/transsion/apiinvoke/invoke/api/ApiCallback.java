package com.transsion.apiinvoke.invoke.api;

import com.transsion.apiinvoke.invoke.ApiResponse;

/** Stand-in for the outside apiinvoke framework: receives the answer of a request. */
public interface ApiCallback {
    void response(ApiResponse response);
}
