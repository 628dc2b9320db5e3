/*
 * Describes where an app's resources come from: a ResType, a package name and a prefixes string,
 * with fixed fastjson field names and order.
 */
package com.transsion.kolun.cardtemplate.bean.base;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * resource source of apps
 */
public class CardResSource {
    /**
     * ordinal sets the JSON output order to type, packageName, prefixes, and name sets each key.
     * Renaming a Java field therefore leaves the JSON unchanged.
     */
    @JSONField(ordinal = 1, name = "type")
    @CardTemplateId.ResType
    private int type;
    @JSONField(ordinal = 2, name = "packageName")
    private String packageName;
    @JSONField(ordinal = 3, name = "prefixes")
    private String prefixes;

    public CardResSource() {
    }

    public CardResSource(@CardTemplateId.ResType int type, String packageName, String prefixes) {
        this.type = type;
        this.packageName = packageName;
        this.prefixes = prefixes;
    }

    public int getType() {
        return type;
    }

    /**
     * Only this setter's parameter carries ResType; the getter does not.
     */
    public void setType(@CardTemplateId.ResType int type) {
        this.type = type;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getPrefixes() {
        return prefixes;
    }

    public void setPrefixes(String prefixes) {
        this.prefixes = prefixes;
    }
}
