/*
 * Wraps a SubscriptionCmsInfo with local state: an action, a package name, whether it came from a
 * template, and whether it is subscribed. Instances are built from the CMS record, from the record
 * plus a template flag, or from an action and package alone. replaceData later refreshes one
 * wrapper from another. The isTypeLocal and isAutoSubscribe checks read the wrapped record, so
 * detailInfo must be set before either is called.
 */
package com.transsion.kolun.cardtemplate.subscription;

import androidx.annotation.NonNull;

public class SubscriptionLocalInfo {

    /**
     * Category codes run consecutively from 1501 for others to 1510 for business.
     */
    public static final int SMART_SCENE_CATEGORY_OTHERS = 1501;
    public static final int SMART_SCENE_CATEGORY_LIFE = 1502;
    public static final int SMART_SCENE_CATEGORY_TRANS = 1503;
    public static final int SMART_SCENE_CATEGORY_ENTERTAINMENT = 1504;
    public static final int SMART_SCENE_CATEGORY_TOOL = 1505;
    public static final int SMART_SCENE_CATEGORY_FINANCE = 1506;
    public static final int SMART_SCENE_CATEGORY_SOCIAL = 1507;
    public static final int SMART_SCENE_CATEGORY_HEALTH = 1508;
    public static final int SMART_SCENE_CATEGORY_EDUCATION = 1509;
    public static final int SMART_SCENE_CATEGORY_BUSINESS = 1510;

    private SubscriptionCmsInfo detailInfo;

    private String action;

    private String packageName;

    private boolean isTemplateInfo;

    private boolean isSubscribed;

    /**
     * TYPE_LOCAL and AUTO_SUBSCRIBE are both 1 and are matched against the record's type and
     * autoSub values.
     */
    public static final int TYPE_LOCAL = 1;

    public static final int AUTO_SUBSCRIBE = 1;

    public static final int BITMAP_TYPE_ICON = 1;

    public static final int BITMAP_TYPE_PREVIEW = 2;

    public SubscriptionLocalInfo() {
    }

    public SubscriptionLocalInfo( @NonNull SubscriptionCmsInfo data) {
        this.detailInfo = data;
    }

    public SubscriptionLocalInfo( @NonNull SubscriptionCmsInfo data, boolean isTemplate) {
        this.detailInfo = data;
        this.isTemplateInfo = isTemplate;
    }

    /**
     * Leaves detailInfo null, so isTypeLocal and isAutoSubscribe throw NullPointerException until
     * setDetailInfo supplies a record.
     */
    public SubscriptionLocalInfo(String action, String pkgName){
        this.action = action;
        this.packageName = pkgName;
    }

    /**
     * True only when the record's type equals 1. For example, type 2 or the default 0 gives false.
     */
    public boolean isTypeLocal(){
        return detailInfo.getType() == TYPE_LOCAL;
    }

    /**
     * True only when the record's autoSub equals 1. The default 0 gives false.
     */
    public boolean isAutoSubscribe(){
        return detailInfo.getAutoSub() == AUTO_SUBSCRIBE;
    }

    public SubscriptionCmsInfo getDetailInfo() {
        return detailInfo;
    }

    public void setDetailInfo( @NonNull SubscriptionCmsInfo data) {
        this.detailInfo = data;
    }

    public boolean isSubscribed() {
        return isSubscribed;
    }

    public void setSubscribed(boolean subscribed) {
        isSubscribed = subscribed;
    }

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public boolean isTemplateInfo() {
        return isTemplateInfo;
    }

    public void setTemplateInfo(boolean templateInfo) {
        isTemplateInfo = templateInfo;
    }

    /**
     * Copies the record, package, action and template flag from another wrapper but keeps this
     * object's own isSubscribed, so subscription status survives a data refresh. The record is
     * shared, not copied, and a null argument changes nothing.
     */
    public void replaceData(SubscriptionLocalInfo localInfo){
        if (localInfo != null) {
            detailInfo = localInfo.detailInfo;
            packageName = localInfo.packageName;
            action = localInfo.action;
            isTemplateInfo = localInfo.isTemplateInfo;
        }
    }

    @Override
    public String toString() {
        // Leaves isTemplateInfo out of the printed string.
        return "SubscriptionLocalInfo{" +
                "detailInfo=" + detailInfo +
                ", action='" + action + '\'' +
                ", packageName='" + packageName + '\'' +
                ", isSubscribed=" + isSubscribed +
                '}';
    }
}
