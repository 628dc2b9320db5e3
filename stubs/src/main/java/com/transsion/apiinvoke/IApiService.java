package com.transsion.apiinvoke;

/**
 * Stand-in for the outside apiinvoke framework: marks a class that serves one API inside its
 * process. Registered with {@code ApiRouterManager.registerApi}, it is known by its simple class
 * name; each public method is an api method, called with the request's parameters.
 */
public interface IApiService {
}
