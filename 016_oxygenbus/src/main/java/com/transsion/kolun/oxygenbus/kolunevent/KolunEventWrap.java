/*
 * Wraps any event object so it can cross a Binder call as a Parcelable. Two int flags are written
 * before the payload and read back in the same order when the wrapper is rebuilt.
 */
package com.transsion.kolun.oxygenbus.kolunevent;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class KolunEventWrap<T> implements Parcelable {

    /**
     * Stays null after unparceling when the writer saw null, or when reading the payload threw.
     */
    private T event;

    public KolunEventWrap(T event) {
        this.event = event;
    }


    public T getEvent() {
        return event;
    }

    /**
     * Reads the flags in the order writeToParcel wrote them. The first is 0 for null; the second
     * is 0 for a Parcelable payload or 1 for a Serializable one. A Parcelable is loaded with this
     * class's loader.
     */
    protected KolunEventWrap(Parcel in) {
        int isNull = in.readInt();
        if (isNull == 0) {  //null
            return;
        }

        try {
            int isParcelable = in.readInt();
            if (isParcelable == 0) {
                event = (T) in.readParcelable(getClass().getClassLoader());
            } else {
                event = (T) in.readSerializable();

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static final Creator<KolunEventWrap> CREATOR = new Creator<KolunEventWrap>() {
        @Override
        public KolunEventWrap createFromParcel(Parcel in) {
            return new KolunEventWrap(in);
        }

        @Override
        public KolunEventWrap[] newArray(int size) {
            return new KolunEventWrap[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        if (event==null){
            dest.writeInt(0);
            return;
        }
        dest.writeInt(1);
        // A non-null event must be Parcelable or Serializable. For example, a Serializable String
        // is written as 1, 1, then the string.
        if (event instanceof Parcelable) {
            dest.writeInt(0);
            dest.writeParcelable((Parcelable) event, flags);
        } else {
            dest.writeInt(1);
            dest.writeSerializable((Serializable) event);
        }
    }
}
