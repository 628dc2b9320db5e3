/*
 * Wraps a reflected handler method and calls it for an event. A method annotated with Subscribe
 * that receives an EventMessage gets the message's extras converted according to its paramsType.
 * Any other pairing gets the event object itself.
 */
package com.transsion.kolun.eventbus;

import com.alibaba.fastjson.JSON;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

class EventHandlerMethod {
    private final Method mMethod;
    final String eventType;

    EventHandlerMethod(Method method, String actionType){
        mMethod = method;
        // Allows calling handler methods that are not public.
        mMethod.setAccessible(true);
        eventType = actionType;
    }

    public void invoke(Object target, EventBus.Event event) throws InvocationTargetException, IllegalAccessException {
        // The annotation is looked up on every call, not cached.
        Subscribe annotation = mMethod.getAnnotation(Subscribe.class);
        if (annotation != null && event instanceof EventMessage){
            invokeBySubType(target, annotation, (EventMessage)event);
        } else {
            mMethod.invoke(target, event);
        }
    }

    private void invokeBySubType(Object target, Subscribe annotation, EventMessage event) throws InvocationTargetException, IllegalAccessException {
        // Target type for TYPE_JSON and TYPE_JSON_ARRAY. The other cases ignore it.
        Class clazz = annotation.subClass();
        String json = event.getExtras();
        switch (annotation.paramsType()){
            case Subscribe.TYPE_JSON:
                mMethod.invoke(target, JSON.parseObject(json, clazz));
                break;
            case Subscribe.TYPE_JSON_ARRAY:
                mMethod.invoke(target, JSON.parseArray(json, clazz));
                break;
            case Subscribe.TYPE_JSON_OBJ:
                mMethod.invoke(target, JSON.parseObject(json));
                break;
            case Subscribe.TYPE_STRING:
                mMethod.invoke(target, json);
                break;
            default:
                // For an unknown paramsType the method is not called and nothing is thrown.
                Utils.logWithPid("unKnow type error .");
        }
    }

    @Override
    public String toString() {
        return mMethod.getName() + "(" + eventType + ")";
    }
}
