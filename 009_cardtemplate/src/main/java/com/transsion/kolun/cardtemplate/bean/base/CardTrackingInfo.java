/*
 * Click-tracking data for an action: card id, position, switch state and event name, all strings.
 * The constructors set growing subsets of cardId, position and trackingEvent. switchState can be
 * set only through its setter.
 */
package com.transsion.kolun.cardtemplate.bean.base;

public class CardTrackingInfo {
    private String cardId;
    private String position;
    private String switchState;
    private String trackingEvent;

    public CardTrackingInfo() {
    }

    public CardTrackingInfo(String trackingEvent) {
        this.trackingEvent = trackingEvent;
    }

    /**
     * position and switchState stay null.
     */
    public CardTrackingInfo(String cardId, String trackingEvent) {
        this.cardId = cardId;
        this.trackingEvent = trackingEvent;
    }

    public CardTrackingInfo(String cardId, String position, String trackingEvent) {
        this.cardId = cardId;
        this.position = position;
        this.trackingEvent = trackingEvent;
    }

    public String getCardId() {
        return cardId;
    }

    public void setCardId(String cardId) {
        this.cardId = cardId;
    }

    /**
     * The accessors are named CardTrackingEvent while the field is trackingEvent. Bean-style
     * property lookup therefore sees a property called cardTrackingEvent, not trackingEvent.
     */
    public String getCardTrackingEvent() {
        return trackingEvent;
    }

    public void setCardTrackingEvent(String trackingEvent) {
        this.trackingEvent = trackingEvent;
    }

    public String getPosition() {
        return position;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public String getSwitchState() {
        return switchState;
    }

    public void setSwitchState(String switchState) {
        this.switchState = switchState;
    }
}
