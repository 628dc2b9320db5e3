/*
 * Pairs a package name with a foreground flag through plain accessors; the flag defaults to false,
 * so an unset bean reads as background.
 */
package com.transsion.kolun.aidatacenter.collect.bean;

/**
 * 用于描述app进入前后台的bean，当然也可以当做普通的app event用
 */
public class AppForegroundBean {
    private String mPackageName;
    private boolean mIsForeground;

    public String getPackageName() {
        return mPackageName;
    }

    public void setPackageName(String packageName) {
        this.mPackageName = packageName;
    }

    public boolean isIsForeground() {
        return mIsForeground;
    }

    public void setIsForeground(boolean isForeground) {
        this.mIsForeground = isForeground;
    }
}
