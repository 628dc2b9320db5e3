/*
 * Gives subclasses a package-visible extend string, settable but with no getter.
 */
package com.transsion.kolun.aidatacenter.collect.bean;

public class BaseBean {
    String extend;

    public void setExtend(String extend) {
        this.extend = extend;
    }
}
