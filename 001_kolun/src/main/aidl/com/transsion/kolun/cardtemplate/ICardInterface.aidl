package com.transsion.kolun.cardtemplate;

import android.os.Bundle;

/** Template cards: listener, raw pack JSON, refresh and actions. */
interface ICardInterface {
    void registerListener(String callingPkg, String appKey, ICardListener listener);

    void unregisterListener(String callingPkg, String appKey, ICardListener listener);

    void executeAction(String callingPkg, String appKey, String action, in Bundle extra);

    void requestUpdateAllCard(String callingPkg, String appKey, boolean force);

    boolean needRequestPermission(String callingPkg, String appKey);

    String getPackRawData(String callingPkg, String appKey, long cardId);

    String getTemplateRawData(String callingPkg, String appKey, long cardId);

    void executeDefaultCardAction(String callingPkg, String appKey, long cardId, String action);
}
