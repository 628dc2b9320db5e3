/*
 * Carries the detail record of one subscribable card: the ids of the card and its parent, strings
 * for title, icon, previews, introduction, developer and privacy, several int codes and flags, a
 * deeplink, package check fields and an optional SubscriptionEvent. It is a plain mutable bean,
 * and every field is set and read through accessors that store or return values unchanged, with no
 * validation. SubscriptionLocalInfo wraps one instance as its detailInfo and reads its type and
 * autoSub values to answer isTypeLocal and isAutoSubscribe.
 */
package com.transsion.kolun.cardtemplate.subscription;

import com.transsion.kolun.cardtemplate.bean.base.CardDeepLink;

public class SubscriptionCmsInfo {

    /**
     * Two protocol type codes, 1 and 2. Callers compare against them, since no field in this class
     * is checked against them here.
     */
    public static final int PROTOCOL_TYPE_NO_CONSTRAINT = 1;
    public static final int PROTOCOL_TYPE_CONSTRAINT = 2;

    /**
     * The parent and card ids are longs that default to 0 until set.
     */
    private long parentCardId;

    private long cardId;

    private String serviceTitle;

    private String titleIcon;

    private String appDetail;

    /**
     * The light and dark previews are kept as separate strings; setting one leaves the other as it
     * was.
     */
    private String servicePreview;

    private String darkServicePreview;

    private String introduction;

    private String developer;

    private String privacy;

    private String country;

    private String addedTime;

    /**
     * SubscriptionLocalInfo.isTypeLocal compares this with its TYPE_LOCAL value of 1, so the
     * default 0 counts as not local.
     */
    private int type;

    private String version;

    private boolean invisible;

    /**
     * SubscriptionLocalInfo.isAutoSubscribe treats only 1 as auto subscribe; 0 or any other value
     * means no.
     */
    private int autoSub;

    private int privacyType;

    /**
     * Held by reference as passed to setDeeplink and printed through its own toString.
     */
    private CardDeepLink deeplink;

    private int category;

    private String language;

    private boolean smartCardInfo;

    /**
     * The apk flag, package name and version go together as package check data, but nothing here
     * links them: each setter changes only its own field.
     */
    private boolean apkVerifyFlag;

    private String apkPackageName;

    private String apkVersion;

    /**
     * eventType is a separate int from eventData. Setting one never fills or clears the other, so
     * either can be present alone.
     */
    private int eventType;

    /**
     * Holds the time, event, scene and purpose parts and is null until setEventData is called.
     */
    private SubscriptionEvent eventData;
    /**
     * card priority
     */
    private int priority;

    public int getPriority() {
        return priority;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public SubscriptionEvent getEventData() {
        return eventData;
    }

    public void setEventData(SubscriptionEvent eventData) {
        this.eventData = eventData;
    }

    public int getEventType() {
        return eventType;
    }

    public void setEventType(int eventType) {
        this.eventType = eventType;
    }

    public boolean isApkVerifyFlag() {
        return apkVerifyFlag;
    }

    public void setApkVerifyFlag(boolean apkVerifyFlag) {
        this.apkVerifyFlag = apkVerifyFlag;
    }

    public String getApkPackageName() {
        return apkPackageName;
    }

    public void setApkPackageName(String apkPackageName) {
        this.apkPackageName = apkPackageName;
    }

    public String getApkVersion() {
        return apkVersion;
    }

    public void setApkVersion(String apkVersion) {
        this.apkVersion = apkVersion;
    }


    public long getCardId() {
        return cardId;
    }

    public void setCardId(long cardId) {
        this.cardId = cardId;
    }

    public String getServiceTitle() {
        return serviceTitle;
    }

    public void setServiceTitle(String serviceTitle) {
        this.serviceTitle = serviceTitle;
    }

    public String getTitleIcon() {
        return titleIcon;
    }

    public void setTitleIcon(String titleIcon) {
        this.titleIcon = titleIcon;
    }

    public String getAppDetail() {
        return appDetail;
    }

    public void setAppDetail(String appDetail) {
        this.appDetail = appDetail;
    }

    public String getServicePreview() {
        return servicePreview;
    }

    public void setServicePreview(String servicePreview) {
        this.servicePreview = servicePreview;
    }

    public String getIntroduction() {
        return introduction;
    }

    public void setIntroduction(String introduction) {
        this.introduction = introduction;
    }

    public String getDeveloper() {
        return developer;
    }

    public void setDeveloper(String developer) {
        this.developer = developer;
    }

    public String getPrivacy() {
        return privacy;
    }

    public void setPrivacy(String privacy) {
        this.privacy = privacy;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getAddedTime() {
        return addedTime;
    }

    public void setAddedTime(String addedTime) {
        this.addedTime = addedTime;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public boolean isInvisible() {
        return invisible;
    }

    public void setInvisible(boolean invisible) {
        this.invisible = invisible;
    }

    public int getAutoSub() {
        return autoSub;
    }

    public void setAutoSub(int autoSub) {
        this.autoSub = autoSub;
    }

    public int getPrivacyType() {
        return privacyType;
    }

    public void setPrivacyType(int privacyType) {
        this.privacyType = privacyType;
    }

    public CardDeepLink getDeeplink() {
        return deeplink;
    }

    public void setDeeplink(CardDeepLink deeplink) {
        this.deeplink = deeplink;
    }

    public int getCategory() {
        return category;
    }

    public void setCategory(int category) {
        this.category = category;
    }

    public long getParentCardId() {
        return parentCardId;
    }

    public void setParentCardId(long parentCardId) {
        this.parentCardId = parentCardId;
    }

    public String getDarkServicePreview() {
        return darkServicePreview;
    }

    public void setDarkServicePreview(String darkServicePreview) {
        this.darkServicePreview = darkServicePreview;
    }

    public String getLanguage() {
        return language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public boolean isSmartCardInfo() {
        return smartCardInfo;
    }

    public void setSmartCardInfo(boolean smartCardInfo) {
        this.smartCardInfo = smartCardInfo;
    }

    @Override
    public String toString() {
        // Prints the card fields and priority but leaves out the apk fields, eventType and
        // eventData, so a logged string will not show those.
        return "SubscriptionCmsInfo{" +
                "parentCardId=" + parentCardId +
                ", cardId=" + cardId +
                ", serviceTitle='" + serviceTitle + '\'' +
                ", titleIcon='" + titleIcon + '\'' +
                ", appDetail='" + appDetail + '\'' +
                ", servicePreview='" + servicePreview + '\'' +
                ", darkServicePreview='" + darkServicePreview + '\'' +
                ", introduction='" + introduction + '\'' +
                ", developer='" + developer + '\'' +
                ", privacy='" + privacy + '\'' +
                ", country='" + country + '\'' +
                ", addedTime='" + addedTime + '\'' +
                ", type=" + type +
                ", version='" + version + '\'' +
                ", invisible=" + invisible +
                ", autoSub=" + autoSub +
                ", privacyType=" + privacyType +
                ", deeplink=" + deeplink +
                ", category=" + category +
                ", language='" + language + '\'' +
                ", smartCardInfo=" + smartCardInfo +
                ", priority=" + priority +
                '}';
    }
}
