/*
 * Runtime annotation for handler methods. It names an action and, for EventMessage delivery, says
 * how the extras string is converted before the call.
 */
package com.transsion.kolun.eventbus;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.METHOD)
@Retention(RetentionPolicy.RUNTIME)
public @interface Subscribe {
    String action();

    int TYPE_STRING = 0;
    int TYPE_JSON = 1;
    int TYPE_JSON_ARRAY = 2;
    int TYPE_JSON_OBJ = 3;

    int paramsType() default TYPE_STRING;

    Class subClass() default String.class;
}
