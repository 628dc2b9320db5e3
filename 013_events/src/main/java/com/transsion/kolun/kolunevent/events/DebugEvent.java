package com.transsion.kolun.kolunevent.events;

import android.os.Bundle;
import android.os.Parcel;

import com.transsion.kolun.eventbus.EventBus;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * cardId and enable are final and set once in the constructor; bundle is kept as passed and may be
 * null. A Bundle is not Serializable, so it is serialized as its parcel bytes and read back from
 * them.
 */
public class DebugEvent extends EventBus.Event implements Serializable{

    public final int cardId;
    public final boolean enable;
    public transient Bundle bundle;

    public DebugEvent(int cardId, boolean enable, Bundle bundle) {
        this.cardId = cardId;
        this.enable = enable;
        this.bundle = bundle;
    }

    private void writeObject(ObjectOutputStream out) throws IOException {
        out.defaultWriteObject();
        Parcel parcel = Parcel.obtain();
        parcel.writeBundle(bundle);
        out.writeObject(parcel.marshall());
        parcel.recycle();
    }

    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        in.defaultReadObject();
        byte[] bytes = (byte[]) in.readObject();
        Parcel parcel = Parcel.obtain();
        parcel.unmarshall(bytes, 0, bytes.length);
        parcel.setDataPosition(0);
        bundle = parcel.readBundle(DebugEvent.class.getClassLoader());
        parcel.recycle();
    }
}
