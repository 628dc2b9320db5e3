/*
 * Defines a one-way Binder callback that hands an array of strings to a priority listener,
 * possibly in another process. Stub.asInterface returns the local object for an in-process binder
 * or a Proxy that writes the array after the interface token and sends it with FLAG_ONEWAY;
 * Stub.onTransact checks the token, reads the array back and calls onPriorityChange on the
 * subclass. Proxies fall back to a shared default implementation, installable once, when a
 * transaction is not delivered.
 */
package com.transsion.kolun.cardtemplate;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface ICardPriorityListener extends IInterface {

    void onPriorityChange(String[] info) throws RemoteException;

    public static abstract class Stub extends Binder implements ICardPriorityListener {
        private static final String DESCRIPTOR = "com.transsion.kolun.cardtemplate" +
                ".ICardPriorityListener";
        /**
         * The single code is FIRST_CALL_TRANSACTION + 0; Proxy and onTransact must use the same
         * constant or the call falls to the default branch.
         */
        static final int TRANSACTION_onPriorityChange = (IBinder.FIRST_CALL_TRANSACTION + 0);

        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Null binder gives null, a same-process binder gives the local object with no parcelling,
         * anything else is wrapped in a new Proxy.
         */
        public static ICardPriorityListener asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin != null && iin instanceof ICardPriorityListener) {
                return (ICardPriorityListener) (iin);
            }
            return (new Stub.Proxy(obj));
        }

        /**
         * A null impl returns false and leaves the slot empty; once one is stored, every further
         * call throws IllegalStateException, even a call passing null.
         */
        public static boolean setDefaultImpl(ICardPriorityListener impl) {
            if (Stub.Proxy.sDefaultImpl == null) {
                if (impl != null) {
                    Stub.Proxy.sDefaultImpl = impl;
                    return true;
                }
                return false;
            } else {
                throw new IllegalStateException("setDefaultImpl() called twice");
            }
        }

        public static ICardPriorityListener getDefaultImpl() {
            return Stub.Proxy.sDefaultImpl;
        }

        public IBinder asBinder() {
            return (this);
        }

        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws
                RemoteException {
            String descriptor = DESCRIPTOR;
            switch (code) {
                case INTERFACE_TRANSACTION: {
                    reply.writeString(descriptor);
                    return true;
                }

                case (TRANSACTION_onPriorityChange): {
                    data.enforceInterface(descriptor);
                    // The array may arrive null if the sender passed null, and its elements may be
                    // null strings, so onPriorityChange must tolerate both.
                    String[] _arg0 = data.createStringArray();
                    this.onPriorityChange(_arg0);
                    return true;
                }
                // Any other code, apart from the descriptor query above, goes to Binder's own
                // handling.
                default: {
                    return super.onTransact(code, data, reply, flags);
                }
            }
        }

        /**
         * Client-side half: mRemote is the remote binder, and asBinder exposes it so the proxy can
         * itself be written into another Parcel.
         */
        private static class Proxy implements ICardPriorityListener {
            public static ICardPriorityListener sDefaultImpl;
            private IBinder mRemote;

            Proxy(IBinder remote) {
                this.mRemote = remote;
            }

            public IBinder asBinder() {
                return mRemote;
            }

            public String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }

            /**
             * One-way send with no reply Parcel, so the caller does not block on the receiver; the
             * fallback runs only if transact returns false, and the request Parcel is recycled on
             * every path.
             */
            public void onPriorityChange(String[] info) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeStringArray(info);
                    boolean _status = mRemote.transact(Stub.TRANSACTION_onPriorityChange, _data,
                            null, IBinder.FLAG_ONEWAY);
                    if (!_status && getDefaultImpl() != null) {
                        getDefaultImpl().onPriorityChange(info);
                        return;
                    }
                } finally {
                    _data.recycle();
                }

            }
        }
    }

    /**
     * Empty implementation with a null binder, usable as the fallback given to setDefaultImpl.
     */
    @SuppressWarnings("unused")
    public static class Default implements ICardPriorityListener {
        public void onPriorityChange(String[] info) throws RemoteException {
        }

        public IBinder asBinder() {
            return null;
        }
    }
}
