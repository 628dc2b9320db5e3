/*
 * Combines two consent sources for card templates: a legacy KolunCardProtocol taken from the
 * KolunCardManager, and an IAgreement binder that KolunBridge looks up for the calling package.
 * Reads from the new side go through initAgreement, which keeps a parsed Agreement in mAgreement
 * until toggleAgreement clears it. Card ids of 9000 and above go to the new side, while lower ids
 * are cast to int for the legacy protocol. The URL getters prefer the cached agreement and fall
 * back to the legacy protocol, using mLanguage to notice a locale change and reload both URLs.
 */
package com.transsion.kolun.cardtemplate;

import android.content.Context;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.Nullable;
import androidx.annotation.WorkerThread;

import com.alibaba.fastjson.JSON;
import com.transsion.kolun.cardtemplate.engine.RenderThread;
import com.transsion.kolun.cardtemplate.privacy.Agreement;
import com.transsion.kolun.koluncard.KolunCardManager;
import com.transsion.kolun.koluncard.KolunCardProtocol;

import java.util.Locale;
import java.util.Map;

public class TemplateKolunProtocol {

    private final KolunCardManager mManager;
    private static final String TAG = "TemplateKolunProtocol";
    private final Context mContext;
    private final String mCallingPackage;
    private final String mAppkey;
    /**
     * Null until initAgreement parses an agreement, and set back to null after a successful
     * toggleAgreement call, so readers must call initAgreement before using it.
     */
    private Agreement mAgreement;
    /**
     * Holds the language at construction time and changes only inside a URL getter that sees a
     * different language while the legacy protocol is available.
     */
    private String mLanguage;

    /**
     * <pre>
     *     新旧协议交互
     * </pre>
     */
    public TemplateKolunProtocol(Context context, KolunCardManager manager, String callingPackage, String appkey) {
        mManager = manager;
        mCallingPackage = callingPackage;
        mAppkey = appkey;
        mContext = context;
        mLanguage = Locale.getDefault().getLanguage();
    }

    @Nullable
    private IAgreement getIAgreement() {
        // Performs a fresh lookup on every call, with nothing cached. A missing bundle returns
        // null, and a binder that asInterface cannot wrap is logged and also returns null.
        final Bundle bundle = KolunBridge.getInstance().getInterface(mCallingPackage, "template_agreement_interface");
        if (bundle != null) {
            IBinder binder = bundle.getBinder("template_agreement_interface");
            IAgreement iAgreement = IAgreement.Stub.asInterface(binder);
            if (iAgreement == null) {
                Log.d(TAG, "getiAgreement == null");
            }
            return iAgreement;
        } else {
            return null;
        }
    }

    /**
     * Returns true only when both sides accept, so a missing agreement or a missing legacy
     * protocol counts as not accepted.
     */
    public boolean isAcceptAll() {
        initAgreement();
        boolean newIsAccept = false;
        if (mAgreement != null) {
            newIsAccept = mAgreement.isAcceptAll();
        }

        boolean oldIsAccept = false;
        KolunCardProtocol protocol = mManager.getCardProtocol();
        if (protocol != null) {
            oldIsAccept = protocol.isProtocolAccept();
        }

        return newIsAccept && oldIsAccept;
    }

    public boolean isAgreementUpdate() {
        KolunCardProtocol protocol = mManager.getCardProtocol();
        if (protocol != null) {
            int protocolType = protocol.getProtocolType();
            // 协议版本更新
            if (protocolType == 2) {
                return true;
            }
        }
        initAgreement();
        if (mAgreement != null) {
            return mAgreement.isUpdate();
        } else {
            Log.w(TAG, "mAgreement is: " + null);
            return false;
        }
    }

    /**
     * Caches the parsed agreement once it is non-null, until toggleAgreement changes it. A missing
     * binder or a RemoteException leaves it null, so the next caller tries again.
     */
    private void initAgreement() {
        if (mAgreement == null) {
            try {
                IAgreement iAgreement = getIAgreement();
                if (iAgreement != null) {
                    String agreementJson = iAgreement.getAgreement(mCallingPackage, mAppkey);
                    mAgreement = JSON.parseObject(agreementJson, Agreement.class);
                }else{
                    Log.w(TAG, "initAgreement failed iAgreement null");
                }
            } catch (RemoteException re) {
                Log.w(TAG, "initAgreement failed: ", re);
            }
        }
    }

    /**
     * Both sides are always attempted. A failure on the new side is only logged and does not undo
     * the old side. The cached agreement is dropped, so the next read sees the change.
     */
    public void toggleAgreement(boolean isAgree) {
        KolunCardProtocol protocol = mManager.getCardProtocol();
        if (protocol != null) {
            protocol.toggleProtocol(isAgree);
        }
        try {
            IAgreement iAgreement = getIAgreement();
            if (iAgreement != null) {
                iAgreement.setAgreementAll(isAgree);
                // Cleared only when setAgreementAll returns normally. If a RemoteException is
                // thrown, the previously cached agreement stays in place.
                mAgreement = null;
            }else{
                Log.w(TAG, "toggleProtocol iAgreement null");
            }
        } catch (RemoteException re) {
            Log.w(TAG, "toggleProtocol: changeAgreementAll error", re);
        }
    }

    @WorkerThread
    public boolean toggleSingleAgreement(long cardId, boolean enable) {
        //新协议为 9000开始的 id
        boolean newAgreement = cardId >= 9000L;
        if (newAgreement) {
            try {
                IAgreement iAgreement = getIAgreement();
                if (null == iAgreement) {
                    return false;
                } else {
                    final boolean success = iAgreement.setAgreement(cardId, enable);
                    //协议开关变更，开关也要操作
                    RenderThread.getInstance().getThreadHandler()
                            .post(() -> TemplateKolunCardManager.getInstance(mContext).toggleCardSwitchByProtocol(cardId, success));
                    return success;
                }
            } catch (RemoteException re) {
                Log.w(TAG, "toggleCardProtocol failed: ", re);
                return false;
            }
        } else {
            KolunCardProtocol protocol = mManager.getCardProtocol();
            if (protocol != null) {
                // The long id is narrowed to int, which is lossless for every id below 9000.
                return protocol.toggleCardProtocol((int) cardId, enable);
            } else {
                return false;
            }
        }
    }


    public boolean isAgreementEnable(long cardId) {
        //新协议为 9000开始的 id
        boolean newAgreement = cardId >= 9000L;
        if (newAgreement) {
            try {
                IAgreement iAgreement = getIAgreement();
                if (null == iAgreement) {
                    return false;
                } else {
                    // Reads the binder directly rather than the cached mAgreement, so a change
                    // made through toggleSingleAgreement shows up at once.
                    return iAgreement.isCardAccept(cardId);
                }
            } catch (RemoteException re) {
                Log.w(TAG, "isAgreementEnable failed:", re);
                return false;
            }
        } else {
            KolunCardProtocol protocol = mManager.getCardProtocol();
            if (protocol != null) {
                return protocol.isProtocolEnable((int) cardId);
            } else {
                return false;
            }
        }
    }

    public String getPrivacyAgreementUrl() {
        initAgreement();
        String privacyUrl = null;
        String language = Locale.getDefault().getLanguage();
        // Compares the current language with the one seen last. For example, if the object was
        // built under "en" and the locale is now "fr", the cached URL is ignored and the legacy
        // protocol supplies a new one.
        final boolean languageChanged = !mLanguage.equals(language);
        if (mAgreement != null && !languageChanged) {
            privacyUrl = mAgreement.getPrivacyAgreementUrl();
        }
        // An empty cached URL also falls back to the legacy protocol, even when the language has
        // not changed.
        if (TextUtils.isEmpty(privacyUrl)){
            KolunCardProtocol protocol = mManager.getCardProtocol();
            if (protocol != null) {
                privacyUrl = protocol.getPrivacyPolicyUrl();
                if (mAgreement != null) {
                    mAgreement.setPrivacyAgreementUrl(privacyUrl);
                }
                // If the legacy protocol is null, mLanguage is left as it was, so the next call
                // detects the same change again and retries.
                if(languageChanged){
                    Log.d(TAG, "language changed : " + languageChanged + " ; reset current : " + mLanguage);
                    mLanguage = language;
                    if (mAgreement != null) {
                        // The user URL is refreshed here as well, because mLanguage has just been
                        // reset. Otherwise getUserAgreementUrl would no longer see the change and
                        // would return the URL cached for the old language.
                        mAgreement.setUserAgreementUrl(protocol.getUserProtocolUrl());
                    }
                }
            }
        }

        return privacyUrl;
    }

    public String getUserAgreementUrl() {
        initAgreement();
        String userAgreementUrl = null;
        String language = Locale.getDefault().getLanguage();
        final boolean languageChanged = !mLanguage.equals(language);
        if (mAgreement != null && !languageChanged) {
            userAgreementUrl = mAgreement.getUserAgreementUrl();
        }
        if (TextUtils.isEmpty(userAgreementUrl)){
            KolunCardProtocol protocol = mManager.getCardProtocol();
            if (protocol != null) {
                userAgreementUrl = protocol.getUserProtocolUrl();
                if (mAgreement != null) {
                    mAgreement.setUserAgreementUrl(userAgreementUrl);
                }
                // Mirrors getPrivacyAgreementUrl: once mLanguage is updated, the privacy URL is
                // reloaded too, so the next privacy lookup does not return a URL in the old
                // language.
                if(languageChanged){
                    Log.d(TAG, "language changed : " + languageChanged + " ; reset current : " + mLanguage);
                    mLanguage = language;
                    if (mAgreement != null) {
                        mAgreement.setPrivacyAgreementUrl(protocol.getPrivacyPolicyUrl());
                    }
                }
            }
        }

        return userAgreementUrl;
    }

    public boolean isAgreementContains(long cardId) {
        boolean isContain = false;
        // Uses the same 9000 threshold as the toggle methods. Ids below it are checked against the
        // legacy protocol's constraint list.
        boolean newContain = cardId >= 9000L;
        if (!newContain) {
            KolunCardProtocol protocol = mManager.getCardProtocol();
            if (null != protocol) {
                isContain = protocol.isProtocolConstraintCard((int) cardId);
            }
        } else {
            // Unlike isAgreementEnable, this path reads the cached agreement, so it can reflect a
            // state from before a later toggleSingleAgreement call.
            initAgreement();
            Map<Long, Agreement.State> cardAgreementState = null;
            if (null != mAgreement) {
                cardAgreementState = mAgreement.getCardAgreementState();
            }
            if (null != cardAgreementState) {
                // The map is keyed by Long, so the cardId is autoboxed for the lookup. A card that
                // is absent, or a map that is null, gives false.
                Agreement.State state = cardAgreementState.get(cardId);
                if (null != state) {
                    isContain = state.isAgreementContains();
                }
            }
        }
        return isContain;
    }

    public int getAgreementVersion() {
        initAgreement();
        int version = 0;
        if (null != mAgreement) {
            version = mAgreement.getVersion();
        }
        // A version of 0 counts as unknown. It can come from a missing agreement or from the
        // agreement itself, and either way the legacy protocol version is used. If that protocol
        // is also null, 0 is returned.
        if (version == 0) {
            KolunCardProtocol protocol = mManager.getCardProtocol();
            if (null != protocol) {
                version = protocol.getProtocolVersion();
            }
        }
        return version;
    }

}
