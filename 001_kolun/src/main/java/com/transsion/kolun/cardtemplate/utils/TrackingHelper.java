package com.transsion.kolun.cardtemplate.utils;

import androidx.annotation.NonNull;

import com.transsion.kolun.cardtemplate.bean.base.CardAction;
import com.transsion.kolun.cardtemplate.bean.base.CardTrackingInfo;

/**
 * Each overload makes sure the action has a tracking info object, creating an empty one if needed.
 * It then overwrites only the listed fields, and all other fields keep their earlier values.
 */
public class TrackingHelper {

    /**
     * parameters (position, cardId, event) will be set,
     * @param action - CardAction to set tracking data
     * @param cardId - cardId
     * @param event - event name
     * @param position - position
     */
    public static void setTrackingInfo(@NonNull CardAction action, String cardId, String event, int position) {
        // getValidTrackingInfo never returns null. The check below only guards against CardAction
        // not returning the object just set.
        action.setTrackingInfo(getValidTrackingInfo(action));
        CardTrackingInfo cardTrackingInfo = action.getTrackingInfo();
        if (cardTrackingInfo != null) {
            cardTrackingInfo.setCardId(cardId);
            // This overload stores position + 1, so index 0 becomes "1". The (cardId,
            // cardPosition) overload stores its value unchanged. Pass a 0-based index here and the
            // final value there.
            cardTrackingInfo.setPosition(String.valueOf(position + 1));
            cardTrackingInfo.setCardTrackingEvent(event);
        }
    }

    /**
     * parameters (cardId, event) will be set
     * @param action - CardAction to set tracking data
     * @param cardId - cardId
     * @param event - event name
     */
    public static void setTrackingInfo(@NonNull CardAction action, String cardId, String event) {
        action.setTrackingInfo(getValidTrackingInfo(action));
        CardTrackingInfo cardTrackingInfo = action.getTrackingInfo();
        if (cardTrackingInfo != null) {
            cardTrackingInfo.setCardId(cardId);
            cardTrackingInfo.setCardTrackingEvent(event);
        }
    }

    /**
     * parameters (cardId, event, switchState) will be set
     * @param action
     * @param cardId
     * @param event
     * @param switchState
     */
    public static void setTrackingInfo(@NonNull CardAction action, String cardId, String event, String switchState) {
        action.setTrackingInfo(getValidTrackingInfo(action));
        CardTrackingInfo cardTrackingInfo = action.getTrackingInfo();
        if (cardTrackingInfo != null) {
            cardTrackingInfo.setCardId(cardId);
            cardTrackingInfo.setCardTrackingEvent(event);
            cardTrackingInfo.setSwitchState(switchState);
        }
    }

    /**
     * parameters (cardId) will be set
     * @param action
     * @param cardId
     */
    public static void setTrackingInfo(@NonNull CardAction action, String cardId) {
        action.setTrackingInfo(getValidTrackingInfo(action));
        CardTrackingInfo cardTrackingInfo = action.getTrackingInfo();
        if (cardTrackingInfo != null) {
            cardTrackingInfo.setCardId(cardId);
        }
    }

    /**
     * parameters  (cardId, position) will be set
     * @param action
     * @param cardId
     * @param cardPosition
     */
    public static void setTrackingInfo(@NonNull CardAction action, String cardId, int cardPosition) {
        action.setTrackingInfo(getValidTrackingInfo(action));
        CardTrackingInfo cardTrackingInfo = action.getTrackingInfo();
        if (cardTrackingInfo != null) {
            cardTrackingInfo.setCardId(cardId);
            cardTrackingInfo.setPosition(String.valueOf(cardPosition));
        }
    }

    /**
     * Returns the action's existing info, or a new empty CardTrackingInfo, never null. It does not
     * attach the new object to the action.
     */
    private static CardTrackingInfo getValidTrackingInfo(@NonNull CardAction action) {
        CardTrackingInfo cardTrackingInfo = action.getTrackingInfo();
        if (cardTrackingInfo == null) {
            cardTrackingInfo = new CardTrackingInfo();
        }
        return cardTrackingInfo;
    }
}
