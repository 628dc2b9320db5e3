/*
 * Defines the four-call Binder contract with the assistant service and its two sides. Stub is what
 * a service extends to decode incoming transactions into method calls; Stub.Proxy is what a client
 * gets from asInterface, and it encodes each call into a Parcel. Both sides must agree on the
 * descriptor, the transaction codes and the order in which arguments are written and read.
 * requestAbility, registerListener and unregisterListener are sent one-way with no reply, while
 * getBitmap waits for a reply. A process-wide default implementation, settable once, takes the
 * call when a transaction reports it was not handled.
 */
package com.transsion.kolun.assistantability;

import android.graphics.Bitmap;
import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

public interface IAssistantAbility extends IInterface {

    void requestAbility(String packageName, String data) throws RemoteException;

    Bitmap getBitmap(String packageName, String url) throws RemoteException;

    void registerListener(String packageName, String tag, IBinder listener) throws RemoteException;

    void unregisterListener(String packageName, String tag, IBinder listener) throws RemoteException;

    abstract class Stub extends Binder implements IAssistantAbility {
        /**
         * Every proxy call writes this as the interface token, and enforceInterface in onTransact
         * checks it, so a parcel meant for another interface is rejected with an exception.
         */
        private static final String DESCRIPTOR = "com.transsion.kolun.assistantability.IAssistantAbility";
        /**
         * The codes must match on both sides; they start at FIRST_CALL_TRANSACTION, and a mismatch
         * would dispatch a call to the wrong method.
         */
        static final int TRANSACTION_requestAbility = 1;
        static final int TRANSACTION_getBitmap = 2;
        static final int TRANSACTION_registerListener = 3;
        static final int TRANSACTION_unregisterListener = 4;

        /**
         * Attaching the descriptor lets queryLocalInterface find this object, which is how
         * asInterface skips the proxy within the same process.
         */
        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * Returns null for a null binder, the object itself when the binder is a local stub, and
         * otherwise a Proxy that marshals each call.
         */
        public static IAssistantAbility asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            } else {
                IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
                return (iin instanceof IAssistantAbility) ?
                        ((IAssistantAbility) iin) : (new IAssistantAbility.Stub.Proxy(obj));
            }
        }

        public IBinder asBinder() {
            return this;
        }

        /**
         * Each case reads the arguments in the same order the matching Proxy method wrote them;
         * any other order would hand wrong values to the method.
         */
        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
                throws RemoteException {
            String descriptor = DESCRIPTOR;
            switch (code) {
                // Answers the standard descriptor query without checking an interface token.
                case INTERFACE_TRANSACTION:
                    reply.writeString(descriptor);
                    return true;
                case TRANSACTION_requestAbility: {
                    data.enforceInterface(descriptor);
                    String packageName = data.readString();
                    String dataStr = data.readString();
                    // No reply is written because the proxy sends this code one-way with a null
                    // reply parcel.
                    this.requestAbility(packageName, dataStr);
                    return true;
                }
                case TRANSACTION_getBitmap: {
                    data.enforceInterface(descriptor);
                    String packageName = data.readString();
                    String url = data.readString();
                    Bitmap _result = this.getBitmap(packageName, url);
                    // The reply layout is fixed: an exception header, then 1 or 0 for whether a
                    // bitmap follows, then the bitmap. Proxy.getBitmap reads the same three parts
                    // in that order.
                    reply.writeNoException();
                    if (null != _result) {
                        reply.writeInt(1);
                        _result.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    } else {
                        reply.writeInt(0);
                    }
                    return true;
                }
                case TRANSACTION_registerListener: {
                    data.enforceInterface(descriptor);
                    String packageName = data.readString();
                    String tag = data.readString();
                    // readStrongBinder yields the caller's live binder, or a proxy to it across
                    // processes, so the implementation can call back through it.
                    IBinder listener = data.readStrongBinder();
                    this.registerListener(packageName, tag, listener);
                    return true;
                }
                case TRANSACTION_unregisterListener: {
                    data.enforceInterface(descriptor);
                    String packageName = data.readString();
                    String tag = data.readString();
                    IBinder listener = data.readStrongBinder();
                    this.unregisterListener(packageName, tag, listener);
                    return true;
                }
                default: {
                    // Unknown codes go to Binder, which handles the platform's built-in
                    // transactions and returns false for the rest.
                    return super.onTransact(code, data, reply, flags);
                }
            }
        }

        private static class Proxy implements IAssistantAbility {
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
            public void requestAbility(String packageName, String data) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(packageName);
                    _data.writeString(data);
                    // FLAG_ONEWAY returns once the parcel is sent, so the caller neither waits for
                    // nor learns the service's result.
                    boolean _status = mRemote.transact(Stub.TRANSACTION_requestAbility, _data,
                            null, FLAG_ONEWAY);
                    // transact returns false when the remote side did not handle the code. Only
                    // then, and only if a default implementation was set, is the call rerouted to
                    // it.
                    if (!_status && IAssistantAbility.Stub.getDefaultImpl() != null) {
                        IAssistantAbility.Stub.getDefaultImpl().requestAbility(packageName, data);
                        return;
                    }
                } finally {
                    _data.recycle();
                }
            }

            @Override
            public Bitmap getBitmap(String packageName, String url) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                Bitmap _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(packageName);
                    _data.writeString(url);
                    // Flags of 0 make this a blocking call that waits for the reply parcel.
                    boolean _status = mRemote.transact(Stub.TRANSACTION_getBitmap, _data, _reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        return getDefaultImpl().getBitmap(packageName, url);
                    }
                    // Rethrows an exception that the service wrote into the reply, before any
                    // result is read.
                    _reply.readException();
                    // A zero flag means the service returned null, so no bitmap data follows in
                    // the reply.
                    if (0 != _reply.readInt()) {
                        _result = Bitmap.CREATOR.createFromParcel(_reply);
                    } else {
                        _result = null;
                    }
                } finally {
                    // Both parcels are recycled in finally, even when transact or unparcelling
                    // throws.
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public void registerListener(String packageName, String tag, IBinder listener) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(packageName);
                    _data.writeString(tag);
                    // The listener goes across as a live binder reference, so the service receives
                    // an object it can call, not a copy.
                    _data.writeStrongBinder(listener);
                    boolean _status = mRemote.transact(Stub.TRANSACTION_registerListener, _data,
                            null, FLAG_ONEWAY);
                    if (!_status && IAssistantAbility.Stub.getDefaultImpl() != null) {
                        IAssistantAbility.Stub.getDefaultImpl().registerListener(packageName, tag, listener);
                        return;
                    }
                } finally {
                    _data.recycle();
                }
            }

            @Override
            public void unregisterListener(String packageName, String tag, IBinder listener) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(packageName);
                    _data.writeString(tag);
                    _data.writeStrongBinder(listener);
                    boolean _status = mRemote.transact(Stub.TRANSACTION_unregisterListener, _data,
                            null, FLAG_ONEWAY);
                    if (!_status && IAssistantAbility.Stub.getDefaultImpl() != null) {
                        IAssistantAbility.Stub.getDefaultImpl().unregisterListener(packageName, tag, listener);
                        return;
                    }
                } finally {
                    _data.recycle();
                }
            }

            /**
             * Shared by every proxy in the process and set through Stub.setDefaultImpl.
             */
            public static IAssistantAbility sDefaultImpl;
        }

        /**
         * Allows one non-null assignment only: a second call after one succeeds throws, and a null
         * argument leaves the field unset and returns false.
         */
        public static boolean setDefaultImpl(IAssistantAbility impl) {
            if (Stub.Proxy.sDefaultImpl != null) {
                throw new IllegalStateException("setDefaultImpl() called twice");
            } else if (impl != null) {
                Stub.Proxy.sDefaultImpl = impl;
                return true;
            }
            return false;
        }

        public static IAssistantAbility getDefaultImpl() {
            return Stub.Proxy.sDefaultImpl;
        }
    }

    /**
     * No-op implementation whose getBitmap and asBinder return null; passing it to setDefaultImpl
     * makes unhandled calls do nothing.
     */
    class Default implements IAssistantAbility {
        @Override
        public void requestAbility(String packageName, String data) throws RemoteException {

        }

        @Override
        public Bitmap getBitmap(String packageName, String url) throws RemoteException {
            return null;
        }

        @Override
        public void registerListener(String packageName, String tag, IBinder listener) throws RemoteException {

        }

        @Override
        public void unregisterListener(String packageName, String tag, IBinder listener) throws RemoteException {

        }

        @Override
        public IBinder asBinder() {
            return null;
        }
    }
}
