/*
 * Narrows the label pair to a String key and a String value. Parcelling is inherited, so if either
 * the key or the value is null, neither is written and both read back as null.
 */
package com.transsion.kolun.kolunevent.events;

import android.os.Parcel;

public class PropertyChangedEvent extends LabelChangedEvent<String, String> {
    public PropertyChangedEvent(String key, String value) {
        super(key, value);
    }

    protected PropertyChangedEvent(Parcel in) {
        super(in);
    }

    /**
     * Each getter builds a new Pair through getData and takes one side of it.
     */
    public String getKey() {
        return getData().first;
    }

    public String getValue() {
        return getData().second;
    }

    // Its own creator, so readParcelable does not find the inherited LabelChangedEvent one.
    public static final Creator<PropertyChangedEvent> CREATOR = new Creator<PropertyChangedEvent>() {
        @Override
        public PropertyChangedEvent createFromParcel(Parcel in) {
            return new PropertyChangedEvent(in);
        }

        @Override
        public PropertyChangedEvent[] newArray(int size) {
            return new PropertyChangedEvent[size];
        }
    };
}
