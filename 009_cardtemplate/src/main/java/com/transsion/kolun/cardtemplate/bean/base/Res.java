/*
 * Runtime field marker for resource-bearing fields, with flags for list-valued and map-valued
 * fields.
 */
package com.transsion.kolun.cardtemplate.bean.base;

import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Target limits Res to fields. Inherited applies only to class annotations, so it does not carry
 * Res to subclass fields.
 */
@Target({ElementType.FIELD})
@Retention(RetentionPolicy.RUNTIME)
@Inherited
public @interface Res {
    /**
     * 是否集合List
     *
     * @return boolean
     */
    boolean isCollection() default false;

    boolean isMapValue() default false;
}
