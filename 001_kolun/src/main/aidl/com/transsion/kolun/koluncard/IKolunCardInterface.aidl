package com.transsion.kolun.koluncard;

import android.os.LocaleList;
import com.transsion.kolun.koluncard.IListener;
import com.transsion.kolun.koluncard.KolunCard;
import com.transsion.kolun.koluncard.KolunCardDescription;
import com.transsion.kolun.koluncard.KolunCardProtocol;
import com.transsion.kolun.koluncard.LauncherConfig;

/** The card widget service, as KolunCardManager calls it and BaseCardService serves it. */
interface IKolunCardInterface {
    List<KolunCard> getAvailableCardList(String clientPkgName);

    int[] querySupportedCardIds(String clientPkgName);

    KolunCard getCard(String clientPkgName, int cardId);

    void updateCard(String clientPkgName, int cardId);

    void listen(String clientPkgName, IListener listener);

    void registerClient(String clientPkgName, int versionCode);

    void unlisten(String clientPkgName, IListener listener);

    List<KolunCardDescription> querySupportedCardDescription(String clientPkgName, in int[] cardIds, in LocaleList locales);

    List<String> querySupportedCardRequirePermissionList(String clientPkgName, in int[] cardIds);

    void setCardFeatureSettingsState(String clientPkgName, boolean status);

    boolean isCardFeatureSettingsEnabled(String clientPkgName);

    LauncherConfig getCardConfig(String clientPkgName, int cardId);

    KolunCardProtocol getCardProtocol(String clientPkgName);

    void setCardFeatureSettingsStateExt(String clientPkgName, boolean status, in int[] cardIdsUncontrolled);
}
