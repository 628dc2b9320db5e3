package com.transsion.kolun.aidatacenter.collect.bean;

/**
 * An app's launcher icon: the flattened component name and the icon image as Base64 PNG.
 */
public class IconBean {
    private String componentName;
    private String icon;

    public String getComponentName() {
        return componentName;
    }

    public String getIcon() {
        return icon;
    }
}
