/*
 * Immutable Parcelable value holding a card id, a slot string, two priorities and an extra Bundle.
 * The shorter constructors fill in defaults: slot Contract.T_0M_0M, bundle Bundle.EMPTY and, in
 * the two-argument form, majorPriority -1. The Parcel constructor and writeToParcel must keep the
 * same field order. Contract collects the key names and the slot string constants.
 */
package com.transsion.kolun.koluncard;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

public class LauncherConfig implements Parcelable {
    public final int id;
    public final String slot;
    public final int defaultPriority;
    public final int majorPriority;
    public final Bundle bundle;

    public LauncherConfig(int id, String slot, int defaultPriority, int majorPriority, Bundle bundle) {
        this.id = id;
        this.slot = slot;
        this.defaultPriority = defaultPriority;
        this.majorPriority = majorPriority;
        this.bundle = bundle;
    }

    /**
     * Bundle.EMPTY is a shared instance, so configs built this way should not have their bundle
     * modified.
     */
    public LauncherConfig(int id, String slot, int defaultPriority, int majorPriority) {
        this.id = id;
        this.slot = slot;
        this.defaultPriority = defaultPriority;
        this.majorPriority = majorPriority;
        this.bundle = Bundle.EMPTY;
    }

    public LauncherConfig(int id, int defaultPriority, int majorPriority) {
        this.id = id;
        this.slot = Contract.T_0M_0M;
        this.defaultPriority = defaultPriority;
        this.majorPriority = majorPriority;
        this.bundle = Bundle.EMPTY;
    }

    public LauncherConfig(int id, int defaultPriority) {
        this.id = id;
        this.slot = Contract.T_0M_0M;
        this.defaultPriority = defaultPriority;
        // -1 is the same value as Contract.DEFAULT_PRIORITY.
        this.majorPriority = -1;
        this.bundle = Bundle.EMPTY;
    }

    /**
     * The read order of int, string, int, int, bundle mirrors writeToParcel, so adding or moving a
     * field means changing both. This class's loader is used to unparcel any custom types inside
     * the bundle.
     */
    protected LauncherConfig(Parcel in) {
        id = in.readInt();
        slot = in.readString();
        defaultPriority = in.readInt();
        majorPriority = in.readInt();
        bundle = in.readBundle(getClass().getClassLoader());
    }

    public static final Creator<LauncherConfig> CREATOR = new Creator<LauncherConfig>() {
        @Override
        public LauncherConfig createFromParcel(Parcel in) {
            return new LauncherConfig(in);
        }

        @Override
        public LauncherConfig[] newArray(int size) {
            return new LauncherConfig[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(slot);
        dest.writeInt(defaultPriority);
        dest.writeInt(majorPriority);
        // Written last so that the Parcel constructor's final readBundle consumes it.
        dest.writeBundle(bundle);
    }

    /**
     * DEFAULT_SLOT holds the same string as T_0M_0M, which is the slot the shorter constructors
     * assign.
     */
    public interface Contract {
        String KEY_SLOT = "config_slot";
        String KEY_CONFIG_ID = "config_id";
        String KEY_DEFAULT_PRIORITY = "def_priority";
        String KEY_MAJOR_PRIORITY = "major_priority";

        int DEFAULT_PRIORITY = -1;
        String DEFAULT_SLOT = "T_0M_0M";

        String T_0M_0M = "T_0M_0M";

        String T_30M_0M = "T_30M_0M";
        String T_1H_0H = "T_1H_0H";
        String T_2H_0H = "T_2H_0H";
        String T_3H_0H = "T_3H_0H";
        String T_6H_0H = "T_6H_0H";
        String T_12H_0H = "T_12H_0H";
        String T_24H_0H = "T_24H_0H";

        String T_30M_30M = "T_30M_30M";
        String T_1H_1H = "T_1H_1H";
        String T_2H_2H = "T_2H_2H";
        String T_3H_3H = "T_3H_3H";
        String T_6H_6H = "T_6H_6H";
        String T_12H_12H = "T_12H_12H";
        String T_24H_24H = "T_24H_24H";

        String T_0M_30M = "T_0M_30M";

        String T_0H_1H = "T_0H_1H";
        String T_0H_2H = "T_0H_2H";
        String T_0H_3H = "T_0H_3H";
        String T_0H_6H = "T_0H_6H";
        String T_0H_12H = "T_0H_12H";
        String T_0H_24H = "T_0H_24H";
    }

    @Override
    public String toString() {
        // The bundle is left out of the string form.
        return "Config {" + id + ", " + slot + ", " + defaultPriority + ", " + majorPriority + '}';
    }

}
