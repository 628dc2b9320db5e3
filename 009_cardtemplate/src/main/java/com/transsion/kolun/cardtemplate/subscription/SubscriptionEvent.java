/*
 * Groups the four parts of a subscription event (time window, event genres and conditions, scene
 * and purpose) into one object that SubscriptionCmsInfo stores as eventData. Each part is held by
 * reference and may be null until set. toString nests each part's own toString, and a missing part
 * prints as null.
 */
package com.transsion.kolun.cardtemplate.subscription;

public class SubscriptionEvent {

    private SubInfoTime time;

    private SubInfoEvent event;

    private SubInfoScene scene;

    private SubInfoPurpose purpose;

    public SubInfoTime getTime() {
        return time;
    }

    public void setTime(SubInfoTime time) {
        this.time = time;
    }

    public SubInfoEvent getEvent() {
        return event;
    }

    public void setEvent(SubInfoEvent event) {
        this.event = event;
    }

    public SubInfoScene getScene() {
        return scene;
    }

    public void setScene(SubInfoScene scene) {
        this.scene = scene;
    }

    public SubInfoPurpose getPurpose() {
        return purpose;
    }

    public void setPurpose(SubInfoPurpose purpose) {
        this.purpose = purpose;
    }

    @Override
    public String toString() {
        return "SubscriptionEvent{" +
                "time=" + time +
                ", event=" + event +
                ", scene=" + scene +
                ", purpose=" + purpose +
                '}';
    }
}
