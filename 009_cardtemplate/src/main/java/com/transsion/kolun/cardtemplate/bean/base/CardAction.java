/*
 * Holds one click action for a card: an action type from the CardTemplateId ACTION_TYPE group,
 * plus an optional web URL, deep link, content-provider manipulation and click-tracking info. Each
 * constructor fills a different subset of fields and leaves the rest null, or 0 for actionType.
 * Because 0 is ACTION_TYPE_REDIRECT, any action built without an explicit type reads as a
 * redirect.
 */
package com.transsion.kolun.cardtemplate.bean.base;

public class CardAction {
    // 动作类型
    @CardTemplateId.ActionType
    private int actionType;
    // web Url
    private String webUrl;
    // deepLink
    private CardDeepLink deeplink;
    // contentProvider
    private CardManipulation manipulation;
    // 点击上报
    private CardTrackingInfo trackingInfo;

    public CardAction() {
    }

    /**
     * Stores all five values as given, with no check that the filled fields match actionType.
     */
    public CardAction(int actionType, String webUrl, CardDeepLink deeplink, CardManipulation manipulation, CardTrackingInfo trackingInfo) {
        this.actionType = actionType;
        this.webUrl = webUrl;
        this.deeplink = deeplink;
        this.manipulation = manipulation;
        this.trackingInfo = trackingInfo;
    }

    /**
     * Sets only the redirect targets; manipulation and trackingInfo stay null.
     */
    public CardAction(String webUrl, CardDeepLink deeplink) {
        this.webUrl = webUrl;
        this.deeplink = deeplink;
    }

    public int getActionType() {
        return actionType;
    }

    /**
     * The setter has no ActionType annotation, so any int is stored.
     */
    public void setActionType(int actionType) {
        this.actionType = actionType;
    }

    /**
     * Tracking-only action: the URL, deep link and manipulation stay null.
     */
    public CardAction(CardTrackingInfo trackingInfo) {
        this.trackingInfo = trackingInfo;
    }

    public String getWebUrl() {
        return webUrl;
    }

    public void setWebUrl(String webUrl) {
        this.webUrl = webUrl;
    }

    public CardDeepLink getDeeplink() {
        return deeplink;
    }

    public void setDeeplink(CardDeepLink deeplink) {
        this.deeplink = deeplink;
    }

    public CardManipulation getManipulation() {
        return manipulation;
    }

    public void setManipulation(CardManipulation manipulation) {
        this.manipulation = manipulation;
    }

    public CardTrackingInfo getTrackingInfo() {
        return trackingInfo;
    }

    public void setTrackingInfo(CardTrackingInfo trackingInfo) {
        this.trackingInfo = trackingInfo;
    }
}
