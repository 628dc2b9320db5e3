/*
 * Base for one assistant ability: it stamps outgoing agreements with this app's package name and
 * the ability name, sends them through the AssistantAbilityManager singleton, and turns Bundle
 * replies back into AbilityAgreement objects. Subclasses supply the listener whose binder is
 * registered under the ability name, and release their own state in onDestroy.
 */
package com.transsion.kolun.assistantability.base;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;

import com.transsion.kolun.assistantability.AssistantAbilityManager;
import com.transsion.kolun.assistantability.IAssistantAbilityListener;

public abstract class BaseAbility implements AssistantAbilityConst {
    private final String mTag;
    private final String mAbilityName;
    protected final Context mContext;

    public BaseAbility(Context context, String tag, String abilityName) {
        mContext = context;
        mTag = tag;
        mAbilityName = abilityName;
        // Registers with the manager while still inside the base constructor, so the manager
        // receives the object before any subclass field initializer or constructor body has run.
        AssistantAbilityManager.getInstance().onAbilityCreate(this);

    }

    public abstract void onDestroy();

    @NonNull
    public abstract IAssistantAbilityListener getListener();


    protected String buildAgreementJson(final String function, final String functionParam) {
        return buildAgreementJson(function, functionParam, "");
    }

    /**
     * A null or empty mark leaves the field null, so toJson omits the mark key entirely instead of
     * writing an empty string.
     */
    protected String buildAgreementJson(final String function, final String functionParam, final String mark) {
        if (TextUtils.isEmpty(mark)) {
            return buildAgreement(function, functionParam).toJson();
        } else {
            return buildAgreement(function, functionParam).setMark(mark).toJson();
        }
    }

    protected AbilityAgreement buildAgreement(final String function, final String functionParam) {
        return buildBaseAgreement()
                .setFunctionName(function)
                .setFunctionParam(functionParam);
    }

    /**
     * The app key is not set here, so the authentication key is absent from the JSON unless a
     * caller sets it.
     */
    protected AbilityAgreement buildBaseAgreement() {
        return new AbilityAgreement()
                .setPackageName(mContext.getPackageName())
                .setAbilityName(mAbilityName);
    }

    /**
     * Returns null both for a null bundle and for text that parseJson rejects; only the second
     * case is logged.
     */
    protected AbilityAgreement parseAgreement(Bundle bundle) {
        if (bundle != null) {
            final String agreementReturnJson = bundle.getString(RETURN_KEY_DATA);
            AbilityAgreement agreement = AbilityAgreement.parseJson(agreementReturnJson);
            if (agreement != null) {
                Log.d(mTag, "status : " + agreement.getStatus() + ", reason : " + agreement.getReason());
                return agreement;
            } else {
                Log.d(mTag, "parseAgreement error : " + agreementReturnJson);
            }
        }
        return null;
    }

    protected void requestAssistantAbility(String json) {
        AssistantAbilityManager.getInstance().requestAssistantAbility(json);

    }

    protected Bitmap getAssistantBitmap(String key) {
        return AssistantAbilityManager.getInstance().getBitmap(key);
    }

    /**
     * Register and unregister both pass the ability name with the binder of whatever getListener
     * returns at that moment.
     */
    public void registerAbilityListener() {
        AssistantAbilityManager.getInstance().registerListener(mAbilityName, getListener().asBinder());
    }

    public void unregisterAbilityListener() {
        AssistantAbilityManager.getInstance().unregisterListener(mAbilityName, getListener().asBinder());
    }
}
