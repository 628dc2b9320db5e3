/*
 * Annotation holding an int level; with no Retention given it has class-file retention and is not
 * visible through reflection at runtime.
 */
package com.transsion.kolun.cardtemplate.bean.base;

public @interface CardLevel {
    /**
     * @return level
     */
    int value();
}
