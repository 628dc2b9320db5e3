package com.transsion.kolun.cardtemplate;

import android.os.Bundle;

/** Card clicks (CardAction JSON), tracking events and local card actions. */
interface ICardActionInterface {
    void startActionActivity(String cardActionJson);

    void startActionActivityWithAnimation(String cardActionJson, in Bundle activityOptions);

    void sendTrackingInfo(String cardId, String trackingEvent);

    void sendLocalCardAction(long cardId, String contentId);
}
