/*
 * Holds one client entry from the background XML: the package names it serves, maps from card ID
 * to root and to panel background resource names, and a default root name. The helper fills it
 * through the constructor and setters, and its lookups only read it.
 */
package com.transsion.kolun.koluncard;

import androidx.annotation.NonNull;

import java.util.List;
import java.util.Map;

public class CardBgBean {

    /**
     * All packages sharing this entry; lookups match a client by membership in this list.
     */
    private List<String> mClientPkgName;

    /**
     * Card ID to root background name; cards missing here use mDefaultCardResName.
     */
    private Map<Integer, String> mCardBgResMap;

    private String mDefaultCardResName;

    /**
     * Card ID to panel background name, with no default.
     */
    private Map<Integer, String> mCardPanelBgResMap;

    public CardBgBean(List<String> clientPkgName) {
        mClientPkgName = clientPkgName;
    }

    public CardBgBean(List<String> clientPkgName, Map<Integer, String> cardBgResName) {
        this.mClientPkgName = clientPkgName;
        this.mCardBgResMap = cardBgResName;
    }

    public List<String> getClientPkgName() {
        return mClientPkgName;
    }

    public void setClientPkgName(List<String> clientPkgName) {
        this.mClientPkgName = clientPkgName;
    }

    public Map<Integer, String> getCardBgResMap() {
        return mCardBgResMap;
    }

    /**
     * Stores the given map reference as is.
     */
    public void setCardBgResMap(Map<Integer, String> cardBgResMap) {
        this.mCardBgResMap = cardBgResMap;
    }

    public String getDefaultCardResName() {
        return mDefaultCardResName;
    }

    public void setDefaultCardResName(String defaultCardResName) {
        this.mDefaultCardResName = defaultCardResName;
    }

    public Map<Integer, String> getCardPanelBgResMap() {
        return mCardPanelBgResMap;
    }

    public void setCardPanelBgResMap(Map<Integer, String> cardPanelBgResMap) {
        this.mCardPanelBgResMap = cardPanelBgResMap;
    }

    @NonNull
    @Override
    public String toString() {
        // Builds a log line of packages, special root and panel entries, then the default name,
        // which prints "null" when unset.
        StringBuilder sBuilder = new StringBuilder();
        if (mClientPkgName != null && !mClientPkgName.isEmpty()) {
            mClientPkgName.forEach(pkgName -> sBuilder.append("pkgName->").append(pkgName).append(" "));
        }
        if (mCardBgResMap != null && !mCardBgResMap.isEmpty()) {
            sBuilder.append("specialCardBg root->");
            mCardBgResMap.forEach((cardId, bgName) ->
                    sBuilder.append(" cardId: ").append(cardId).append(" root bgName: ").append(bgName)

            );
        }
        if (mCardPanelBgResMap != null && !mCardPanelBgResMap.isEmpty()) {
            sBuilder.append(" specialCardBg panel-> ");
            mCardPanelBgResMap.forEach((cardId, bgName) ->
                    sBuilder.append("cardId: ").append(cardId).append(" panel bgName: ").append(bgName)
            );
        }
        sBuilder.append(" defaultCardResName->").append(mDefaultCardResName);
        return sBuilder.toString();
    }
}
