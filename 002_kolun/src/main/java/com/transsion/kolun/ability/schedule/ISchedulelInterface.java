/*
 * Defines the binder contract for schedule access in the layout that AIDL generates: a query that
 * returns rows as ContentValues, and registration of an IScheduleObserver. Stub turns incoming
 * transactions into calls on a local implementation, and Proxy turns calls into parcels sent to a
 * remote binder. asInterface picks between the two. Both sides must write and read arguments in
 * the same order and use the same transaction codes, or fields decode wrongly.
 */
package com.transsion.kolun.ability.schedule;

import android.content.ContentValues;
import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.List;

public interface ISchedulelInterface extends IInterface {

    List<ContentValues> query(String ownerPkg, String[] projection, String selection,
                              String[] selectionArgs) throws RemoteException;

    void listenDataChanged(String ownerPkg, IScheduleObserver ob) throws RemoteException;

    /**
     * A do-nothing implementation: query yields null, listening has no effect, and asBinder is
     * null, so there is no binder to send.
     */
    class Default implements ISchedulelInterface {

        @Override
        public List<ContentValues> query(String ownerPkg, String[] projection, String selection, String[] selectionArgs) throws RemoteException {
            return null;
        }

        @Override
        public void listenDataChanged(String ownerPkg, IScheduleObserver ob) throws RemoteException {

        }

        @Override
        public IBinder asBinder() {
            return null;
        }
    }

    abstract class Stub extends Binder implements ISchedulelInterface {
        /**
         * Written as the interface token by Proxy and checked by enforceInterface in onTransact,
         * so both ends must use the same string.
         */
        private static final String DESCRIPTOR = "com.transsion.kolun.ability.schedule.ISchedulelInterface";

        public Stub() {
            // Registering itself under the descriptor lets asInterface, called in the same
            // process, return this object directly and skip parcels.
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Returns null for a null binder and the local object when the binder lives in this
         * process and implements the interface. Otherwise it returns a Proxy around the remote
         * binder.
         */
        public static ISchedulelInterface asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            android.os.IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if ((iin != null) && (iin instanceof ISchedulelInterface)) {
                return ((ISchedulelInterface) iin);
            }
            return new ISchedulelInterface.Stub.Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {

            String descriptor = DESCRIPTOR;

            switch (code) {
                // Answers the framework's descriptor query without checking an interface token.
                case INTERFACE_TRANSACTION:
                    reply.writeString(descriptor);
                    return true;
                case TRANSACTION_query: {
                    // Throws SecurityException when the token does not match the descriptor, which
                    // rejects calls meant for another interface.
                    data.enforceInterface(descriptor);
                    String ownerPkg = data.readString();
                    // Fields are read in exactly the order Proxy.query writes them: owner,
                    // projection, selection, then selection args.
                    String[] projection = data.createStringArray();
                    String selection = data.readString();
                    String[] selectionArgs = data.createStringArray();

                    List<ContentValues> _result = query(ownerPkg, projection, selection, selectionArgs);
                    reply.writeNoException();
                    // writeNoException must come before the result, because the proxy's
                    // readException reads that header first.
                    reply.writeTypedList(_result);
                    return true;
                }
                case TRANSACTION_listenDataChanged: {
                    data.enforceInterface(descriptor);
                    String ownerPkg = data.readString();
                    IScheduleObserver observer;
                    // Wraps the caller's binder so the implementation can call back across
                    // processes.
                    observer = IScheduleObserver.Stub.asInterface(data.readStrongBinder());
                    listenDataChanged(ownerPkg, observer);
                    reply.writeNoException();
                    return true;
                }
                default: {
                    // Unknown codes go to Binder, which handles the standard system transactions
                    // and returns false for the rest.
                    return super.onTransact(code, data, reply, flags);
                }
            }
        }

        private static class Proxy implements ISchedulelInterface {

            private IBinder mRemote;

            Proxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            public String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }

            @Override
            public List<ContentValues> query(String ownerPkg, String[] projection, String selection, String[] selectionArgs) throws RemoteException {
                List<ContentValues> _result;
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(ownerPkg);
                    _data.writeStringArray(projection);
                    _data.writeString(selection);
                    _data.writeStringArray(selectionArgs);
                    // Flags of 0 make this a blocking two-way call, and false means the remote did
                    // not handle the code.
                    boolean _status = mRemote.transact(TRANSACTION_query, _data, _reply, 0x00);
                    // The call is served locally only when the remote did not handle it and a
                    // default implementation was set.
                    if (!_status && getDefaultImpl() != null) {
                        return getDefaultImpl().query(ownerPkg, projection, selection, selectionArgs);
                    }
                    // Rethrows any exception the remote side wrote, then unpacks the typed list. A
                    // null list written remotely reads back as null.
                    _reply.readException();
                    _result = _reply.createTypedArrayList(ContentValues.CREATOR);
                } finally {
                    // Parcels come from a pool and are returned here on every path, including
                    // exceptions and the default-implementation return.
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public void listenDataChanged(String ownerPkg, IScheduleObserver ob) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(ownerPkg);
                    // Only the observer's binder is sent, and the far side rebuilds an interface
                    // from it in onTransact.
                    _data.writeStrongBinder(((ob != null) ? (ob.asBinder()) : (null)));
                    boolean _status = mRemote.transact(TRANSACTION_listenDataChanged, _data, _reply, 0x00);
                    if (!_status && getDefaultImpl() != null) {
                        getDefaultImpl().listenDataChanged(ownerPkg, ob);
                        return;
                    }
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * A shared fallback for all proxies, set at most once through setDefaultImpl.
             */
            public static ISchedulelInterface sDefaultImpl;
        }

        /**
         * Codes start at FIRST_CALL_TRANSACTION and follow declaration order, query then
         * listenDataChanged. Changing the order on only one side would swap the two calls.
         */
        static final int TRANSACTION_query = (IBinder.FIRST_CALL_TRANSACTION + 0);
        static final int TRANSACTION_listenDataChanged = (IBinder.FIRST_CALL_TRANSACTION + 1);

        /**
         * Returns true when impl is stored and false for a null impl. It throws once a default is
         * already set, so the fallback cannot be replaced later.
         */
        public static boolean setDefaultImpl(ISchedulelInterface impl) {
            if (ISchedulelInterface.Stub.Proxy.sDefaultImpl != null) {
                throw new IllegalStateException("setDefaultImpl() called twice");
            } else if (impl != null) {
                ISchedulelInterface.Stub.Proxy.sDefaultImpl = impl;
                return true;
            }
            return false;
        }

        public static ISchedulelInterface getDefaultImpl() {
            return ISchedulelInterface.Stub.Proxy.sDefaultImpl;
        }
    }
}
