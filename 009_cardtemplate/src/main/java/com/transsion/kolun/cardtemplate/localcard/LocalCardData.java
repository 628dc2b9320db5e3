/*
 * Extends the shared template data with where a local card comes from: its owning package, a
 * content URI kept as a string, and a refresh period.
 */
package com.transsion.kolun.cardtemplate.localcard;

import com.transsion.kolun.cardtemplate.bean.pack.TemplateData;

/**
 * 本地卡片数据实体
 */
public class LocalCardData extends TemplateData {

    /**
     * 卡片所属包名
     */
    private String packageName;

    /**
     * 卡片对应的内容提供者的URI
     */
    private String contentUri;

    /**
     * 卡片的刷新周期
     */
    private long updatePeriod;

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getContentUri() {
        return contentUri;
    }

    public void setContentUri(String contentUri) {
        this.contentUri = contentUri;
    }

    public long getUpdatePeriod() {
        return updatePeriod;
    }

    /**
     * Stored without validation; zero or negative values are kept as given.
     */
    public void setUpdatePeriod(long updatePeriod) {
        this.updatePeriod = updatePeriod;
    }
}
