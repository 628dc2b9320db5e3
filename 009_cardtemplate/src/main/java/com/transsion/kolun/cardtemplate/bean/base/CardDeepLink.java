package com.transsion.kolun.cardtemplate.bean.base;

/**
 * Deep link of a card action: the URL, the app that opens it and the lowest version code of that
 * app that can.
 */
public class CardDeepLink {
    private String url;
    private String appPackage;
    private long minVersion;

    public CardDeepLink() {
    }

    public CardDeepLink(String url, String appPackage, long minVersion) {
        this.url = url;
        this.appPackage = appPackage;
        this.minVersion = minVersion;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getAppPackage() {
        return appPackage;
    }

    public void setAppPackage(String appPackage) {
        this.appPackage = appPackage;
    }

    public long getMinVersion() {
        return minVersion;
    }

    public void setMinVersion(long minVersion) {
        this.minVersion = minVersion;
    }
}
