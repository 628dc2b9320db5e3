/*
 * Carries one card's description (id, name, text, locales, category, launch intent) across
 * processes as a Parcelable, along with a binder handle to a remote settings service and a Bundle
 * of optional flags. writeToParcel and the Parcel constructor must write and read fields in the
 * same order. The enabled state and toggling are delegated to the remote service by cardId, while
 * the Bundle getters supply display extras with fixed defaults.
 */
package com.transsion.kolun.koluncard;

import android.content.Intent;
import android.os.Bundle;
import android.os.LocaleList;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

import java.util.Locale;

/**
 * provide kolunCard information
 */

public class KolunCardDescription implements Parcelable {

    private static final String TAG = "KolunCardDescription";

    public static final int CATEGORY_OTHERS = 1501;
    public static final int CATEGORY_LIFE = 1502;
    public static final int CATEGORY_TRANS = 1503;

    /**
     * Bundle keys read by the accessors below: KEY_INVISIBLE by isInvisible, the two icon keys by
     * the address getters, and KEY_CATEGORY_CARD by isSmartCardInfo.
     */
    public static final String KEY_INVISIBLE = "invisible";

    public static final String KEY_TITLE_ICON = "key_title_icon";
    public static final String KEY_PREVIEW_ICON = "key_preview_img";

    public static final String KEY_CATEGORY_CARD = "key_isSmart_card";

    public final int cardId;

    public final String name;
    public final String description;

    /**
     * locale holds the first entry of mLocaleList and is the only one shown by toString, while the
     * whole list is what gets parcelled.
     */
    public final Locale locale;
    private final LocaleList mLocaleList;

    public final String category;
    public final int categoryId;

    public Intent activityIntent;

    /**
     * Remote settings handle; isEnabled and toggle forward to it with cardId, and writeToParcel
     * sends its binder.
     */
    private final ICardSettings mCardSettings;

    private final Bundle mBundle;

    /**
     * locale must be non-null because its first entry is taken here, and cardSettings must be
     * non-null for writeToParcel to call asBinder.
     */
    public KolunCardDescription(int cardId, String name, String description, LocaleList locale, String category, int categoryId, Intent activityIntent, ICardSettings cardSettings, Bundle bundle) {
        this.cardId = cardId;
        this.name = name;
        this.description = description;
        this.locale = locale.get(0);
        this.mLocaleList = locale;
        this.category = category;
        this.categoryId = categoryId;
        this.activityIntent = activityIntent;
        this.mCardSettings = cardSettings;
        this.mBundle = bundle;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must match the reads in the Parcel constructor; adding or reordering one
        // write without the matching read shifts every later field.
        dest.writeInt(cardId);
        dest.writeString(name);
        dest.writeString(description);
        dest.writeParcelable(mLocaleList,flags);
        dest.writeString(category);
        dest.writeInt(categoryId);
        dest.writeParcelable(activityIntent, flags);
        dest.writeStrongBinder(mCardSettings.asBinder());
        dest.writeBundle(mBundle);
    }

    public KolunCardDescription(Parcel in) {
        cardId = in.readInt();
        name = in.readString();
        description = in.readString();
        mLocaleList = in.readParcelable(LocaleList.class.getClassLoader());
        category = in.readString();
        categoryId = in.readInt();
        activityIntent = in.readParcelable(Intent.class.getClassLoader());
        // Derived after the list is read, as in the main constructor, so locale itself is never
        // written to the parcel.
        locale = mLocaleList.get(0);
        // Wraps the received binder as an ICardSettings proxy, so calls reach the sender's
        // settings service.
        mCardSettings = ICardSettings.Stub.asInterface(in.readStrongBinder());
        mBundle = in.readBundle(getClass().getClassLoader());
    }

    public static final Parcelable.Creator<KolunCardDescription> CREATOR = new Parcelable.Creator<KolunCardDescription>() {
        @Override
        public KolunCardDescription createFromParcel(Parcel source) {
            return new KolunCardDescription(source);
        }

        @Override
        public KolunCardDescription[] newArray(int size) {
            return new KolunCardDescription[size];
        }
    };

    @Override
    public String toString() {
        return "KolunCardDescription{" +
                cardId +
                " " + name +
                ": " + description +
                " in " + locale +
                '}';
    }

    public boolean isInvisible(){
        if (mBundle != null){
            return mBundle.getBoolean(KolunCardDescription.KEY_INVISIBLE, false);
        }else {
            return false;
        }
    }

    /**
     * A RemoteException yields false, so an unreachable service reads as disabled.
     */
    public boolean isEnabled() {
        try {
            return mCardSettings.isEnabled(cardId);
        } catch (RemoteException e) {
            // remote settings unreachable: treat as disabled
        }
        return false;
    }

    /**
     * Returns the remote result, or false on RemoteException, so callers cannot tell a failed call
     * from a refused toggle.
     */
    public boolean toggle(boolean enabled) {
        try {
            return mCardSettings.toggle(cardId, enabled);
        } catch (RemoteException e) {
            // remote settings unreachable: report failure
        }
        return false;
    }
    public String getTitleIconAddress() {
        if (mBundle != null) {
            return  mBundle.getString(KEY_TITLE_ICON, null);
        }
        return null;
    }
    public String getServicePreviewAddress(){
        if (mBundle != null) {
            return mBundle.getString(KEY_PREVIEW_ICON, null);
        }
        return null;
    }
    /**
     * Defaults differ: a bundle lacking the key gives true, but a null bundle gives false.
     */
    public boolean isSmartCardInfo() {
        if (mBundle != null) {
            return  mBundle.getBoolean(KEY_CATEGORY_CARD,true );
        }
        return false;
    }
}
