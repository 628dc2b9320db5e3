/*
 * Holds a pair of values of any two types as a reusable event-bus event and packs them into a
 * Parcel. writeToParcel writes a presence marker, then each value behind its own type tag; the
 * Parcel constructor and readValue undo this in the same order, so tags and order must stay
 * matched.
 */
package com.transsion.kolun.kolunevent.events;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Pair;

import com.transsion.kolun.eventbus.EventBus;

import java.io.Serializable;

public class LabelChangedEvent<T1, T2> extends EventBus.ReusableEvent implements Parcelable {
    private T1 t1;
    private T2 t2;

    public LabelChangedEvent(T1 t1, T2 t2) {
        this.t1 = t1;
        this.t2 = t2;
    }

    protected LabelChangedEvent(Parcel in) {
        // A marker of 0 means the pair was not written, so both values stay null.
        if (in.readInt() == 0) {
            return;
        }
        t1 = (T1) readValue(in);
        t2 = (T2) readValue(in);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // If either value is null neither is written, so a half-filled pair comes back with both
        // values null.
        if (t1 == null || t2 == null) {
            dest.writeInt(0);
            return;
        }
        dest.writeInt(1);
        writeValue(dest, t1, flags);
        writeValue(dest, t2, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<LabelChangedEvent> CREATOR = new Creator<LabelChangedEvent>() {
        @Override
        public LabelChangedEvent createFromParcel(Parcel in) {
            return new LabelChangedEvent(in);
        }

        @Override
        public LabelChangedEvent[] newArray(int size) {
            return new LabelChangedEvent[size];
        }
    };

    public Pair<T1, T2> getData() {
        return Pair.create(t1, t2);
    }

    private void writeValue(Parcel dest, Object object, int flags) {
        // Tag 0 marks a Parcelable and tag 1 a Serializable; a value that is both is written as a
        // Parcelable, since that check comes first.
        if (object instanceof Parcelable) {
            dest.writeInt(0); // mark parcelable type
            dest.writeParcelable((Parcelable) object, flags);
        } else if (object instanceof Serializable) {
            dest.writeInt(1);
            dest.writeSerializable((Serializable) object);
        }
    }

    private Object readValue(Parcel in) {
        int valueType = in.readInt();
        Object value;
        if (valueType == 0) {
            value = in.readParcelable(getClass().getClassLoader());
        } else {
            value = in.readSerializable();
        }
        return value;
    }
}
