/*
 * Sends card actions and tracking events to the card template service through
 * ICardActionInterface. Each call fetches a fresh interface binder from KolunBridge, so it follows
 * the current connection. When no binder is available, the call does nothing. executeCardAction
 * first checks whether the action's tracking event is one of the default events; if so it hands
 * the card id to TemplateKolunCardManager and stops. Otherwise it serializes the action to JSON
 * and starts it remotely, with animation when ActivityOptions have been set. Remote and parsing
 * failures are logged, not thrown.
 */
package com.transsion.kolun.cardtemplate;

import android.app.ActivityOptions;
import android.content.Context;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.WorkerThread;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.transsion.kolun.cardtemplate.bean.base.CardAction;
import com.transsion.kolun.cardtemplate.bean.base.CardTrackingInfo;
import com.transsion.kolun.cardtemplate.utils.TrackingEventUtils;

import java.util.Arrays;

/**
 * Forwards card actions and tracking events through the remote ICardActionInterface.
 */
public class TemplateCardActionManager {
    private static final String TAG = "TemplateCardActionManager";
    private final Context mContext;
    private final String mCallingPackage;
    private ActivityOptions mActivityOptions;
    public TemplateCardActionManager(Context applicationContext, String callingPackage) {
        this.mContext = applicationContext;
        this.mCallingPackage = callingPackage;
    }

    private ICardActionInterface getCardActionInterface() {
        // When KolunBridge is not connected this is an empty Bundle, which holds no binder for the
        // key, so callers end up with no interface and skip the remote call.
        Bundle interFace = KolunBridge.getInstance().getInterface(mCallingPackage, KolunBridge.KEY_BINDER_CARD_ACTION_INTERFACE);
        if (interFace != null) {
            IBinder binder = interFace.getBinder(KolunBridge.KEY_BINDER_CARD_ACTION_INTERFACE);
            ICardActionInterface iCardActionInterface = ICardActionInterface.Stub.asInterface(binder);
            if (iCardActionInterface == null) {
                Log.d(TAG, "getCardActionInterface iCardActionInterface == null");
            }
            return iCardActionInterface;
        } else {
            return null;
        }
    }

    /**
     * Pass Action to third parties
     */
    @WorkerThread
    public void executeCardAction(CardAction cardAction) {
        if (cardAction == null) {
            Log.w(TAG, "cardAction == null");
            return;
        }
        try {
            // Default actions are handled locally and never forwarded to the remote interface.
            if (tryExecuteDefaultAction(cardAction)) {
                return;
            }

            String cardActionStr = JSON.toJSONString(cardAction);
            ICardActionInterface iCardActionInterface = getCardActionInterface();
            if (iCardActionInterface != null) {
                // Options set through setActivityOptions apply to every later call until they are
                // replaced; null falls back to the plain start.
                if (mActivityOptions == null) {
                    iCardActionInterface.startActionActivity(cardActionStr);
                } else {
                    iCardActionInterface.startActionActivityWithAnimation(cardActionStr, mActivityOptions.toBundle());
                }
            }
        } catch (RemoteException | NumberFormatException | JSONException e) {
            Log.w(TAG, "executeCardAction Exception: " + e);
        }
    }

    /**
     * Returns true only when tracking info exists and its event is in DEFAULT_ACTION_EVENT_LIST.
     * For example, card id "42" with a listed event is parsed to 42, requested from
     * TemplateKolunCardManager, and true is returned. A missing tracking info or an unlisted event
     * returns false.
     */
    private boolean tryExecuteDefaultAction(@NonNull CardAction cardAction) throws NumberFormatException {
        CardTrackingInfo trackingInfo = cardAction.getTrackingInfo();
        if (trackingInfo != null) {
            String actionType = trackingInfo.getCardTrackingEvent();
            boolean isDefaultAction = Arrays.asList(TrackingEventUtils.DEFAULT_ACTION_EVENT_LIST).contains(actionType);
            if (isDefaultAction) {
                // Throws NumberFormatException for a null or non-numeric id, which the caller
                // catches.
                long cardId = Long.parseLong(trackingInfo.getCardId());
                TemplateKolunCardManager.getInstance(mContext).tryRequestExecuteDefaultAction(cardId, actionType);
                Log.d(TAG, "tryExecuteDefaultAction -> cardId : " + cardId + " actionType : " + actionType);
                return true;
            }
        }
        return false;
    }

    /**
     * Report Track Action to third parties
     */
    @WorkerThread
    public void sendTrackingInfo(String cardId, String trackingEvent) {
        try {
            ICardActionInterface iCardActionInterface = getCardActionInterface();
            if (iCardActionInterface != null) {
                iCardActionInterface.sendTrackingInfo(cardId, trackingEvent);
            }
        } catch (RemoteException | JSONException e) {
            Log.w(TAG, "startActionActivity Exception: " + e);
        }
    }

    /**
     * Report Other Action to third parties
     */
    @WorkerThread
    public void sendLocalCardAction(long cardId, long contentId) {
        try {
            ICardActionInterface iCardActionInterface = getCardActionInterface();
            if (iCardActionInterface != null) {
                iCardActionInterface.sendLocalCardAction(cardId, String.valueOf(contentId));
            }
        } catch (RemoteException e) {
            Log.w(TAG, "sendLocalCardAction Exception: " + e);
        }
    }

    protected void setActivityOptions(ActivityOptions activityOptions) {
        this.mActivityOptions = activityOptions;
    }
}
