/*
 * Loads per-client card background names from one of two XML resources into a static map keyed by
 * OS version, then resolves those names to drawable IDs for a given client package and card.
 * parseCardBgXml must run before the lookups; until then, or when nothing matches, both getters
 * return 0. A lookup picks the bean list for the current OS version, where versions later than 8.6
 * share the 8.6 key, and takes the first bean whose package list holds the client. The root
 * background falls back to the client's default name; the panel background has no fallback.
 */
package com.transsion.kolun.koluncard;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.DrawableRes;

import com.transsion.kolun.cardtemplate.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

public class CardBackgroudHelper {

    private static final String TAG = "CardBackgroudHelper";

    /**
     * Static and shared by all callers; each value lists the beans in XML order. A repeated parse
     * replaces the list for each version it stores.
     */
    private static final Map<String, List<CardBgBean>> mCardBgBeanMap = new HashMap<>();

    public static void parseCardBgXml(Context context) {
        Map<Integer, String> cardBgMap = new HashMap<>();
        Map<Integer, String> cardPanelBgMap = new HashMap<>();
        String defaultBgRes = null;
        CardBgBean cardBgBean = null;
        List<CardBgBean> cardBgBeanList = new ArrayList<>();
        // A brand check decides which of the two XML resources is read.
        int parseXmlRes = KolunCardUtils.isBrandXos() ? R.xml.kolun_card_xos_bg : R.xml.kolun_card_hios_bg;

        String osVersion = null;
        try (XmlResourceParser xrp = context.getResources().getXml(parseXmlRes)) {
            int eventType = xrp.getEventType();
            while (eventType != XmlResourceParser.END_DOCUMENT) {
                switch (eventType) {
                    case XmlResourceParser.START_TAG:
                        // The first attribute is the version key; each osVersion element starts a
                        // fresh bean list.
                        if (xrp.getName().equals("osVersion")) {
                            osVersion = xrp.getAttributeValue(0);
                            cardBgBeanList = new ArrayList<>();
                        } else if (xrp.getName().equals("client")) {
                            String[] pkgNames = null;
                            defaultBgRes = null;
                            String pkgName = xrp.getAttributeValue(0);
                            if (!TextUtils.isEmpty(pkgName)) {
                                pkgNames = pkgName.split(",");
                            }
                            if (pkgNames != null && pkgNames.length > 0) {
                                List<String> pkgNameList = new ArrayList<>();
                                for (String pNames : pkgNames) {
                                    pkgNameList.add(pNames.trim());
                                }
                                cardBgBean = new CardBgBean(pkgNameList);
                            }
                        } else if (cardBgBean != null && xrp.getName().equals("special")) {
                            // Fresh maps per special block, so entries from one client's block do
                            // not carry into the next.
                            cardBgMap = new HashMap<>();
                            cardPanelBgMap = new HashMap<>();
                        } else if (cardBgBean != null && xrp.getName().equals("cardId")) {
                            // With one attribute, it holds the card ID; with two or more,
                            // attribute 1 is the ID and attribute 0 marks a panel background.
                            int i = xrp.getAttributeCount();
                            String isPanelBg = null;
                            String name = xrp.getAttributeValue(0);
                            if (i >= 2) {
                                name = xrp.getAttributeValue(1);
                                isPanelBg = xrp.getAttributeValue(0);
                            }
                            if (TextUtils.isEmpty(isPanelBg)) {
                                // E.g. a single-attribute cardId of 5 with text "bg_a" gives root
                                // map {5: "bg_a"}; nextText leaves the parser on this element's
                                // end tag.
                                cardBgMap.put(Integer.parseInt(name), xrp.nextText());
                            } else {
                                // A panel entry also gives the card the current default name as
                                // its root background, which is null unless a default element came
                                // earlier in this client.
                                cardBgMap.put(Integer.parseInt(name), defaultBgRes);
                                cardPanelBgMap.put(Integer.parseInt(name), xrp.nextText());
                            }
                        } else if (cardBgBean != null && xrp.getName().equals("default")) {
                            defaultBgRes = xrp.nextText();
                        }
                        break;
                    case XmlResourceParser.END_TAG:
                        // A version is stored only when at least one client bean was collected; a
                        // version with no clients leaves any earlier entry alone.
                        if (!cardBgBeanList.isEmpty() && xrp.getName().equals("osVersion")) {
                            mCardBgBeanMap.put(osVersion, cardBgBeanList);
                        } else if (cardBgBean != null && xrp.getName().equals("client")) {
                            cardBgBeanList.add(cardBgBean);
                            cardBgBean.setDefaultCardResName(defaultBgRes);
                            Log.d(TAG, "card bg parse cardBean: " + cardBgBean);
                        } else if (cardBgBean != null && xrp.getName().equals("special")) {
                            // Copies are stored so that the bean does not share its maps with the
                            // working maps.
                            cardBgBean.setCardBgResMap(new HashMap<>(cardBgMap));
                            cardBgBean.setCardPanelBgResMap(new HashMap<>(cardPanelBgMap));
                        } else if (cardBgBean != null && xrp.getName().equals("default")) {
                            cardBgBean.setDefaultCardResName(defaultBgRes);
                        }
                        break;
                    default:
                        break;
                }
                eventType = xrp.next();
            }
        } catch (Exception e) {
            // Any exception, e.g. NumberFormatException from a non-numeric card ID, ends the whole
            // parse; versions already put in the map stay.
            Log.d(TAG, "parse card bg xml failed e: " + e);
        }
    }

    @DrawableRes
    public static int getRootBgByCardId(Context context, String clientPkgName, int cardId) {
        int drawableReId = 0;
        CardBgBean cardBgBean = getCardBgBean(clientPkgName);
        Log.d(TAG,
            "getRootBgByCardId cardBgBean-> " + cardBgBean + " clientPkg: " + clientPkgName + "\n");
        if (cardBgBean != null) {
            Map<Integer, String> cardBgNameMap = cardBgBean.getCardBgResMap();
            if (cardBgNameMap != null && !cardBgNameMap.isEmpty()) {
                String bgIdName = cardBgNameMap.get(cardId);
                drawableReId = getDrawableId(context, bgIdName);
                Log.d(TAG, "getRootBgByCardId bgIdName-> " + bgIdName + " drawableReId: " + drawableReId + "\n");
            }
            if (drawableReId == 0) {
                String bgIdName = cardBgBean.getDefaultCardResName();
                drawableReId = getDrawableId(context, bgIdName);
                Log.d(TAG,
                    "getRootBgByCardId default bgIdName-> " + bgIdName + " drawableReId: " + drawableReId + "\n");
            }
        }
        return drawableReId;
    }


    @DrawableRes
    public static int getPanelBgByCardId(Context context, String clientPkgName, int cardId) {

        int drawableReId = 0;
        CardBgBean cardBgBean = getCardBgBean(clientPkgName);
        if (cardBgBean != null) {
            Map<Integer, String> cardBgNameMap = cardBgBean.getCardPanelBgResMap();
            if (cardBgNameMap != null && !cardBgNameMap.isEmpty()) {
                String bgIdName = cardBgNameMap.get(cardId);
                Log.d(TAG, "card : " + cardId + " Panel Bg -> " + bgIdName);
                drawableReId = getDrawableId(context, bgIdName);
            }
        }
        return drawableReId;
    }

    /**
     * Maps the running OS version to a key in mCardBgBeanMap; a version with no parsed entry gives
     * null.
     */
    private static CardBgBean getCardBgBean(String clientPkgName) {
        String currentOsVersion = KolunCardUtils.getOsVersion();
        //系统版本大于等于8.6，统一采用8.6版本的配置
        if (KolunCardUtils.isLaterThanVersion8_6()) {
            currentOsVersion = KolunCardUtils.OS_VERSION_8_6_HIOS_IIEL;
        }
        List<CardBgBean> cardBgBeanList = mCardBgBeanMap.get(currentOsVersion);
        return findBeanByClientPkg(cardBgBeanList, clientPkgName);
    }

    /**
     * Returns the first bean in list order whose package list contains the client, or null when
     * none does.
     */
    private static CardBgBean findBeanByClientPkg(List<CardBgBean> cardBgBeanList,
                                                  String clientPkgName) {
        if (cardBgBeanList == null) {
            return null;
        }
        AtomicReference<CardBgBean> currentCardBean = new AtomicReference<>();
        for (CardBgBean cardBgBean : cardBgBeanList) {
            if (cardBgBean.getClientPkgName().contains(clientPkgName)) {
                currentCardBean.set(cardBgBean);
                break;
            }
        }
        return currentCardBean.get();
    }

    @DrawableRes
    private static int getDrawableId(Context context, String bgIdName) {
        int drawableReId = 0;
        if (!TextUtils.isEmpty(bgIdName)) {
            try {
                int resId = context.getResources()
                                   .getIdentifier(bgIdName, "drawable", context.getPackageName());
                if (resId != 0) {
                    drawableReId = resId;
                }
            } catch (Resources.NotFoundException notFoundException) {
                Log.d(TAG, "getBgByCardId res not found e: " + notFoundException);
            }
        }
        return drawableReId;
    }

}
