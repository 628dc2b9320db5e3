/*
 * Defines a one-way Binder callback through which a remote process reports a long timestamp and an
 * int status to a receiver in the caller's process. The receiver subclasses Stub, whose onTransact
 * reads both values for code 1 and calls onPhoneStatusChanged. Proxy sends the call with
 * FLAG_ONEWAY and no reply parcel, so the sender never waits and gets no result back. If transact
 * reports failure and a default implementation has been registered through setDefaultImpl, Proxy
 * delivers the call to that implementation.
 */
package com.transsion.kolun.analysis.sleep;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IPhoneStatusCallback extends IInterface {
    /**
     * One-way call: the sender does not wait for the receiver to finish.
     */
    void onPhoneStatusChanged(long t, int s) throws RemoteException;


    abstract class Stub extends Binder implements IPhoneStatusCallback {
        private static final String DESCRIPTOR = "com.transsion.kolun.analysis.sleep.IPhoneStatusCallback";
        static final int TRANSACTION_onPhoneStatusChanged = 1;

        public Stub() {
            // Lets asInterface hand back this object directly for callers in the same process.
            this.attachInterface(this, DESCRIPTOR);
        }

        public static IPhoneStatusCallback asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            } else {
                IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
                // Returns null for a null binder, the local object for an in-process binder, or
                // otherwise a Proxy.
                return iin != null && iin instanceof IPhoneStatusCallback ? (IPhoneStatusCallback) iin : new Stub.Proxy(obj);
            }
        }

        public IBinder asBinder() {
            return this;
        }

        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case 1:
                    // Reads the long before the int, the order Proxy writes them in; nothing goes
                    // into reply because the call is one-way.
                    data.enforceInterface(DESCRIPTOR);
                    long _arg0 = data.readLong();
                    int _arg1 = data.readInt();
                    this.onPhoneStatusChanged(_arg0, _arg1);
                    return true;
                case INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    return true;
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        private static class Proxy implements IPhoneStatusCallback {
            public static IPhoneStatusCallback sDefaultImpl;
            private IBinder mRemote;

            Proxy(IBinder remote) {
                this.mRemote = remote;
            }

            public IBinder asBinder() {
                return this.mRemote;
            }

            public String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }

            public void onPhoneStatusChanged(long timestamp, int status) throws RemoteException {
                Parcel _data = Parcel.obtain();

                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeLong(timestamp);
                    _data.writeInt(status);
                    // With FLAG_ONEWAY and a null reply, transact returns as soon as the call is
                    // sent, so exceptions thrown by the receiver never reach the sender.
                    boolean _status = this.mRemote.transact(Stub.TRANSACTION_onPhoneStatusChanged, _data, (Parcel)null, IBinder.FLAG_ONEWAY);
                    // A false status means the remote did not handle the call; a registered
                    // default receives the same arguments instead.
                    if (!_status && Stub.getDefaultImpl() != null) {
                        Stub.getDefaultImpl().onPhoneStatusChanged(timestamp, status);
                    }
                } finally {
                    // Only a data parcel was obtained, since a one-way call has no reply.
                    _data.recycle();
                }

            }
        }

        /**
         * Can succeed only once: any call after a default is set throws, and a null impl returns
         * false.
         */
        public static boolean setDefaultImpl(IPhoneStatusCallback impl) {
            if (Proxy.sDefaultImpl != null) {
                throw new IllegalStateException("setDefaultImpl() called twice");
            } else if (impl != null) {
                Proxy.sDefaultImpl = impl;
                return true;
            } else {
                return false;
            }
        }

        public static IPhoneStatusCallback getDefaultImpl() {
            return Proxy.sDefaultImpl;
        }
    }

    /**
     * Implementation that ignores every event and has no binder.
     */
    class Default implements IPhoneStatusCallback {

        public void onPhoneStatusChanged(long timestamp, int status) throws RemoteException {
        }

        public IBinder asBinder() {
            return null;
        }
    }
}
