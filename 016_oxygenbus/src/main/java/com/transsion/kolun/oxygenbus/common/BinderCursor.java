/*
 * Hands a binder to the querying process through a cursor with no rows. The constructor wraps the
 * binder in a BinderParcelable and stores it in the cursor's extras Bundle. Android then parcels
 * that Bundle across the process boundary. The nested class writes the binder on one side and
 * reads it back on the other, so a reader gets it back by unparcelling the "binder" entry.
 */
package com.transsion.kolun.oxygenbus.common;

import android.database.MatrixCursor;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * An empty cursor that carries a binder to the querying process, in its extras under "binder".
 */
public class BinderCursor extends MatrixCursor {

    /**
     * The rows stay empty; the column names only shape the cursor. The binder travels solely in
     * the extras.
     */
    public BinderCursor(String[] columnNames, IBinder binder) {
        super(columnNames);
        Bundle extras = new Bundle();
        extras.putParcelable("binder", new BinderParcelable(binder));
        setExtras(extras);
    }

    /**
     * An IBinder cannot go into a Bundle as a Parcelable by itself, so this single-field wrapper
     * carries it. writeToParcel and createFromParcel touch the same one value, in the same order,
     * so the two sides stay in step.
     */
    public static class BinderParcelable implements Parcelable {

        public IBinder mBinder;

        public BinderParcelable(IBinder binder) {
            mBinder = binder;
        }

        @Override
        public int describeContents() {
            // Zero reports no file descriptors among the contents; the binder is written as a
            // strong binder, not as a descriptor.
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeStrongBinder(mBinder);
        }

        /**
         * Android finds this public static field named CREATOR by reflection when it unparcels the
         * Bundle; without it, reading the extras on the other side fails.
         */
        public static final Creator<BinderParcelable> CREATOR = new Creator<BinderParcelable>() {
            @Override
            public BinderParcelable createFromParcel(Parcel in) {
                return new BinderParcelable(in.readStrongBinder());
            }

            @Override
            public BinderParcelable[] newArray(int size) {
                return new BinderParcelable[size];
            }
        };
    }
}
