/*
 * Points an action at content-provider data: a package name, a content URI, a key and an operation
 * type from the OPERATION_TYPE group.
 */
package com.transsion.kolun.cardtemplate.bean.base;

public class CardManipulation {
    private String packageName;
    private String contentUri;
    private String key;
    /**
     * Starts at 0, which is OPERATION_TYPE_CLICK; the three-argument constructor does not set it.
     */
    @CardTemplateId.OperationType
    private int operationType;

    public CardManipulation() {
    }

    /**
     * The caller must set operationType separately if it is not a click.
     */
    public CardManipulation(String packageName, String contentUri, String key) {
        this.packageName = packageName;
        this.contentUri = contentUri;
        this.key = key;
    }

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

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public int getOperationType() {
        return operationType;
    }

    /**
     * No OperationType annotation here, so any int is stored.
     */
    public void setOperationType(int operationType) {
        this.operationType = operationType;
    }
}
