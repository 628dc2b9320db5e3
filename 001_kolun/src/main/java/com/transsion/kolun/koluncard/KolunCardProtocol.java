/*
 * Wraps a remote ICardProtocol binder so callers can query and change protocol acceptance without
 * handling binder errors. Each method forwards to the binder. On RemoteException it logs and
 * returns a fallback instead: false, -1 or null. The wrapper is Parcelable by carrying only the
 * binder, so it can be passed to another process and rebuilt there around the same remote object.
 */
package com.transsion.kolun.koluncard;

import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;
import android.util.Log;

public class KolunCardProtocol implements Parcelable {

    private static final String TAG = "KolunCardProtocol";

    /**
     * Values returned by getProtocolType. INVALID equals the -1 that getProtocolType returns when
     * the remote call fails.
     */
    public interface ProtocolType {
        // invalid type
        int INVALID = -1;
        int NORMAL = 1;
        // protocol update
        int UPDATE = 2;
    }

    public interface ProtocolView {
        int PRIVACY_POLICY = 1;
        int USER_PROTOCOL = 2;
    }

    public static final String KEY_PROTOCOL_VIEW = "key_protocol_view_which";
    public static final String KEY_PROTOCOL_URL = "key_protocol_url";

    /**
     * Every public query goes through this binder. It is set once in either constructor and never
     * replaced.
     */
    private final ICardProtocol mCardProtocol;

    public KolunCardProtocol(ICardProtocol cardProtocol) {
        mCardProtocol = cardProtocol;
    }

    protected KolunCardProtocol(Parcel in) {
        // Reads the binder written by writeToParcel. Stub.asInterface returns the local object
        // when the binder lives in this process and a proxy otherwise.
        mCardProtocol = ICardProtocol.Stub.asInterface(in.readStrongBinder());
    }

    /**
     * A disconnected service reads as "not accepted", because the catch returns false.
     */
    public boolean isProtocolAccept() {
        try {
            boolean isAccept = mCardProtocol.isProtocolAccept();
            Log.d(TAG, "isProtocolAccept: " + isAccept);
            return isAccept;
        } catch (RemoteException e) {
            Log.e(TAG, "Failed to invoke isProtocolAccept, service is disconnected e:" + e);
            return false;
        }
    }

    public int getProtocolType() {
        try {
            int type = mCardProtocol.getProtocolType();
            Log.d(TAG, "getProtocolType: " + type);
            return type;
        } catch (RemoteException e) {
            Log.e(TAG, "Failed to invoke getProtocolType e: " + e);
        }
        // Reached only after a RemoteException, and matches ProtocolType.INVALID.
        return -1;
    }

    /**
     * SecurityException is also swallowed here, so a rejected call looks the same as a successful
     * one to the caller.
     */
    public void toggleProtocol(boolean accept) {
        try {
            mCardProtocol.toggleProtocol(accept);
        } catch (RemoteException | SecurityException e) {
            Log.e(TAG, "Failed to invoke toggleProtocol e: " + e);
        }
    }

    /**
     * A false result can mean either that the remote side refused or that the call failed.
     */
    public boolean toggleCardProtocol(int id, boolean cardAccept) {
        try {
            return mCardProtocol.toggleCardProtocol(id, cardAccept);
        } catch (RemoteException e) {
            Log.e(TAG, "Failed to invoke toggleCardProtocol e: " + e);
        }
        return false;
    }

    public boolean isProtocolEnable(int id) {
        try {
            return mCardProtocol.isProtocolEnable(id);
        } catch (RemoteException e) {
            Log.e(TAG, "Failed to invoke isProtocolEnable e: " + e);
        }
        return false;
    }

    /**
     * Returns null when the service cannot be reached, so callers must null-check before using the
     * URL.
     */
    public String getPrivacyPolicyUrl() {
        try {
            return mCardProtocol.getPrivacyPolicyUrl();
        } catch (RemoteException e) {
            Log.e(TAG, "Failed to invoke getPrivacyPolicyUrl e: " + e);
        }
        return null;
    }

    public String getUserProtocolUrl() {
        try {
            return mCardProtocol.getUserProtocolUrl();
        } catch (RemoteException e) {
            Log.e(TAG, "Failed to invoke getUserProtocolUrl e: " + e);
        }
        return null;
    }

    public boolean isProtocolConstraintCard(int id) {
        try {
            return mCardProtocol.isProtocolConstraintCard(id);
        } catch (RemoteException e) {
            Log.e(TAG, "Failed to invoke getUserProtocolUrl e: " + e);
        }
        return false;
    }

    public int getProtocolVersion() {
        try {
            return mCardProtocol.getProtocolVersion();
        } catch (RemoteException e) {
            Log.e(TAG, "Failed to invoke getProtocolVersion e: " + e);
        }
        // -1 signals a failed call rather than a real version.
        return -1;
    }

    public static final Creator<KolunCardProtocol> CREATOR = new Creator<KolunCardProtocol>() {
        @Override
        public KolunCardProtocol createFromParcel(Parcel in) {
            return new KolunCardProtocol(in);
        }

        @Override
        public KolunCardProtocol[] newArray(int size) {
            return new KolunCardProtocol[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Only the binder is written, so this must stay in step with the Parcel constructor, which
        // reads exactly one strong binder.
        dest.writeStrongBinder(mCardProtocol.asBinder());
    }
}
