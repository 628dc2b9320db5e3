/*
 * Defines a Binder service through which a client, identified by an appKey and cardKey pair,
 * registers a subscription listener, subscribes or unsubscribes a card by id, polls for new
 * subscriptions and reads or flips a main subscription switch. A client obtains it with
 * Stub.asInterface and, across processes, talks to a Proxy that writes each argument in a fixed
 * order; the service subclasses Stub, whose onTransact reads them back and dispatches.
 * registerSubscriptionListener, requestAllSubscriptionInfo and onNewSubscriptionKnown are one-way
 * and return at once, while the other four block for a reply that carries either an exception or
 * the result. All proxies share one fallback implementation, used when a transaction reports it
 * was not delivered.
 */
package com.transsion.kolun.cardtemplate;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface ISubscriptionInterface extends IInterface {

        /**
         * Hands a listener binder to the service; isRegister travels as an int, 1 for true and 0
         * for false. The call is one-way, so the caller gets no confirmation that the registration
         * took effect.
         */
        void registerSubscriptionListener(String appKey, String cardKey, ISubscriptionListener listener, boolean isRegister)
                throws RemoteException;

        /**
         * One-way with no result, so this call alone does not tell the caller whether the service
         * acted on it.
         */
        void requestAllSubscriptionInfo(String appKey, String cardKey)
                throws RemoteException;

        /**
         * Blocking call whose boolean is decided by the service; needSubscribe is sent as 1 or 0
         * and the result comes back in the same form.
         */
        boolean subscribeCard(String appKey, String cardKey, long id, boolean needSubscribe)
                throws RemoteException;

        /**
         * Returns whatever long array the service produced, which can be null: a null written by
         * the service and the Default implementation both give null.
         */
        long[] hasNewSubscription(String appKey, String cardKey)
                throws RemoteException;

        void onNewSubscriptionKnown(String appKey, String cardKey)
                throws RemoteException;

        /**
         * Blocking read of the switch state; a false from the fallback or Default looks the same
         * to the caller as a real off state.
         */
        boolean getSubscriptionMainSwitchStatus(String appKey, String cardKey)
                throws RemoteException;

        boolean toggleSubscriptionMainSwitch(String appKey, String cardKey, boolean targetStatus)
                throws RemoteException;

        /**
         * Service side: the implementing process subclasses Stub and hands out its asBinder();
         * incoming requests reach onTransact on a Binder thread.
         */
        public static abstract class Stub extends Binder implements ISubscriptionInterface {
            private static final String DESCRIPTOR = "com.transsion.kolun.cardtemplate" +
                                                     ".ISubscriptionInterface";
            /**
             * Each code is FIRST_CALL_TRANSACTION plus the method's position, for example
             * toggleSubscriptionMainSwitch is 1 + 6 = 7; Proxy sends and onTransact matches these
             * same constants, so inserting a method means renumbering both sides and keeping both
             * processes in step.
             */
            static final int TRANSACTION_registerSubscriptionListener = IBinder.FIRST_CALL_TRANSACTION + 0;
            static final int TRANSACTION_requestAllSubscriptionInfo = IBinder.FIRST_CALL_TRANSACTION + 1;
            static final int TRANSACTION_subscribeCard = IBinder.FIRST_CALL_TRANSACTION + 2;
            static final int TRANSACTION_hasNewSubscription = IBinder.FIRST_CALL_TRANSACTION + 3;
            static final int TRANSACTION_onNewSubscriptionKnown = IBinder.FIRST_CALL_TRANSACTION + 4;
            static final int TRANSACTION_getSubscriptionMainSwitchStatus = IBinder.FIRST_CALL_TRANSACTION + 5;
            static final int TRANSACTION_toggleSubscriptionMainSwitch = IBinder.FIRST_CALL_TRANSACTION + 6;

            public Stub() {
                this.attachInterface(this, DESCRIPTOR);
            }

            /**
             * Null binder gives null; a binder owned by this process returns the local Stub so
             * calls skip parcelling; any other binder is wrapped in a new Proxy.
             */
            public static ISubscriptionInterface asInterface(IBinder obj) {
                if (obj == null) {
                    return null;
                }
                IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
                if (iin != null && iin instanceof ISubscriptionInterface) {
                    return (ISubscriptionInterface) (iin);
                }
                return (new Stub.Proxy(obj));
            }

            /**
             * A null impl returns false and leaves the slot empty for a later call; once a
             * non-null impl is stored, every further call throws IllegalStateException.
             */
            public static boolean setDefaultImpl(ISubscriptionInterface impl) {
                if (Proxy.sDefaultImpl == null) {
                    if (impl != null) {
                        Proxy.sDefaultImpl = impl;
                        return true;
                    }
                    return false;
                } else {
                    throw new IllegalStateException("setDefaultImpl() called twice");
                }
            }

            public static ISubscriptionInterface getDefaultImpl() {
                return Proxy.sDefaultImpl;
            }

            public IBinder asBinder() {
                return (this);
            }

            /**
             * For each code, enforceInterface first checks the token, then the arguments are read
             * in the order Proxy wrote them; reading them in another order would misparse the
             * Parcel.
             */
            public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws
                                                                                      RemoteException {
                String descriptor = DESCRIPTOR;
                switch (code) {
                    case INTERFACE_TRANSACTION: {
                        reply.writeString(descriptor);
                        return true;
                    }
                    case (TRANSACTION_registerSubscriptionListener) : {
                        data.enforceInterface(descriptor);
                        String _arg0 = data.readString();
                        String _arg1 = data.readString();
                        // The listener arrives as a raw binder and is wrapped through
                        // ISubscriptionListener.Stub.asInterface, which gives null when the sender
                        // wrote a null binder and a proxy when the listener lives in another
                        // process.
                        ISubscriptionListener _arg2 = ISubscriptionListener.Stub.asInterface
                                (data.readStrongBinder());
                        // Booleans are decoded as any non-zero int, so the 1 the Proxy writes
                        // reads back as true and 0 as false.
                        boolean _arg3 = (0 != data.readInt());
                        this.registerSubscriptionListener(_arg0, _arg1, _arg2, _arg3);
                        return true;
                    }
                    case (TRANSACTION_requestAllSubscriptionInfo): {
                        data.enforceInterface(descriptor);
                        String _arg0 = data.readString();
                        String _arg1 = data.readString();
                        this.requestAllSubscriptionInfo(_arg0, _arg1);
                        return true;
                    }
                    case (TRANSACTION_subscribeCard): {
                        data.enforceInterface(descriptor);
                        String _arg0 = data.readString();
                        String _arg1 = data.readString();
                        long _arg2 = data.readLong();
                        boolean _arg3 = (0 != data.readInt());
                        boolean _result = this.subscribeCard(_arg0, _arg1, _arg2, _arg3);
                        // writeNoException must come before the result: the Proxy calls
                        // readException first and only then reads the int, so leaving it out would
                        // make the proxy misread the reply.
                        reply.writeNoException();
                        reply.writeInt(((_result) ? (1) : (0)));
                        return true;
                    }
                    case (TRANSACTION_hasNewSubscription): {
                        data.enforceInterface(descriptor);
                        String _arg0 = data.readString();
                        String _arg1 = data.readString();
                        long[] _result = this.hasNewSubscription(_arg0, _arg1);
                        reply.writeNoException();
                        // A null array is written with a marker that createLongArray on the client
                        // turns back into null.
                        reply.writeLongArray(_result);
                        return true;
                    }
                    // One-way like the listener and info-request cases, so nothing is written to
                    // reply.
                    case (TRANSACTION_onNewSubscriptionKnown): {
                        data.enforceInterface(descriptor);
                        String _arg0 = data.readString();
                        String _arg1 = data.readString();
                        this.onNewSubscriptionKnown(_arg0, _arg1);
                        return true;
                    }
                    case (TRANSACTION_getSubscriptionMainSwitchStatus): {
                        data.enforceInterface(descriptor);
                        String _arg0 = data.readString();
                        String _arg1 = data.readString();
                        boolean _result = this.getSubscriptionMainSwitchStatus(_arg0, _arg1);
                        reply.writeNoException();
                        reply.writeInt(((_result) ? (1) : (0)));
                        return true;
                    }
                    case (TRANSACTION_toggleSubscriptionMainSwitch): {
                        data.enforceInterface(descriptor);
                        String _arg0 = data.readString();
                        String _arg1 = data.readString();
                        boolean _arg2 = (0 != data.readInt());
                        boolean _result = this.toggleSubscriptionMainSwitch(_arg0, _arg1, _arg2);
                        reply.writeNoException();
                        reply.writeInt(((_result) ? (1) : (0)));
                        return true;
                    }
                    // Any code not matched above goes to Binder's own handling.
                    default: {
                        return super.onTransact(code, data, reply, flags);
                    }
                }
            }

            /**
             * Client-side half: holds the remote binder and turns each method into a transact
             * call; sDefaultImpl is static and so shared by every proxy of this interface in the
             * process.
             */
            private static class Proxy implements ISubscriptionInterface {
                public static ISubscriptionInterface sDefaultImpl;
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

                @Override
                public void registerSubscriptionListener(String appKey, String cardKey,
                                                         ISubscriptionListener listener,
                                                         boolean isRegister
                ) throws RemoteException {
                    Parcel _data = Parcel.obtain();
                    try {
                        _data.writeInterfaceToken(DESCRIPTOR);
                        _data.writeString(appKey);
                        _data.writeString(cardKey);
                        // A null listener is sent as a null binder; otherwise its asBinder is sent
                        // so the service can call back into this process.
                        _data.writeStrongBinder((null != listener) ? listener.asBinder() : null);
                        _data.writeInt((isRegister) ? 1 : 0);
                        // One-way with a null reply Parcel: the call returns without waiting for
                        // the service, and any exception the service throws is not reported back.
                        boolean _status = mRemote.transact(Stub
                                .TRANSACTION_registerSubscriptionListener, _data, null, IBinder
                                .FLAG_ONEWAY);
                        // The fallback runs only when transact reports false and a default is
                        // installed; the finally block still recycles the request Parcel after the
                        // early return.
                        if (!_status && getDefaultImpl() != null) {
                            getDefaultImpl().registerSubscriptionListener(appKey, cardKey,
                                    listener, isRegister);
                            return;
                        }
                    } finally {
                        _data.recycle();
                    }
                }

                @Override
                public void requestAllSubscriptionInfo(String appKey, String cardKey)
                        throws RemoteException {
                    Parcel _data = Parcel.obtain();
                    try {
                        _data.writeInterfaceToken(DESCRIPTOR);
                        _data.writeString(appKey);
                        _data.writeString(cardKey);
                        boolean _status = mRemote.transact(Stub
                                .TRANSACTION_requestAllSubscriptionInfo, _data, null, IBinder
                                .FLAG_ONEWAY);
                        if (!_status && getDefaultImpl() != null) {
                            getDefaultImpl().requestAllSubscriptionInfo(appKey, cardKey);
                            return;
                        }
                    } finally {
                        _data.recycle();
                    }
                }

                @Override
                public boolean subscribeCard(String appKey, String cardKey, long id,
                                             boolean needSubscribe
                ) throws RemoteException {
                    // Two-way calls need a reply Parcel as well; the finally block recycles both,
                    // reply first, on every path, including the fallback return and a rethrown
                    // remote exception.
                    Parcel _data = Parcel.obtain();
                    Parcel _reply = Parcel.obtain();
                    try {
                        boolean _result;
                        _data.writeInterfaceToken(DESCRIPTOR);
                        _data.writeString(appKey);
                        _data.writeString(cardKey);
                        _data.writeLong(id);
                        _data.writeInt((needSubscribe) ? 1 : 0);
                        // Flags 0 makes the call synchronous: the thread blocks until the
                        // service's onTransact has written the reply.
                        boolean _status = mRemote.transact(Stub.TRANSACTION_subscribeCard, _data,
                                _reply, 0);
                        // When transact reports false and a default is installed, its answer is
                        // returned instead, and the unread reply is just recycled.
                        if (!_status && getDefaultImpl() != null) {
                            return getDefaultImpl().subscribeCard(appKey, cardKey, id,
                                    needSubscribe);
                        }
                        // readException rethrows an exception reported by the service; otherwise
                        // the next int is the boolean, so a 1 in the reply gives true.
                        _reply.readException();
                        _result = (0 != _reply.readInt());
                        return _result;
                    } finally {
                        _reply.recycle();
                        _data.recycle();
                    }
                }

                @Override
                public long[] hasNewSubscription(String appKey, String cardKey)
                        throws RemoteException {
                    Parcel _data = Parcel.obtain();
                    Parcel _reply = Parcel.obtain();
                    try {
                        long[] _result;
                        _data.writeInterfaceToken(DESCRIPTOR);
                        _data.writeString(appKey);
                        _data.writeString(cardKey);
                        boolean _status = mRemote.transact(Stub.TRANSACTION_hasNewSubscription,
                                _data, _reply, 0);
                        if (!_status && getDefaultImpl() != null) {
                            return getDefaultImpl().hasNewSubscription(appKey, cardKey);
                        }
                        _reply.readException();
                        // createLongArray returns null when the service wrote null, so callers
                        // must handle a null result as well as an empty array.
                        _result = _reply.createLongArray();
                        return _result;
                    } finally {
                        _reply.recycle();
                        _data.recycle();
                    }
                }

                @Override
                public void onNewSubscriptionKnown(String appKey, String cardKey)
                        throws RemoteException {
                    Parcel _data = Parcel.obtain();

                    try {
                        _data.writeInterfaceToken(DESCRIPTOR);
                        _data.writeString(appKey);
                        _data.writeString(cardKey);

                        // FLAG_ONEWAY is used unqualified here; it resolves through the enclosing
                        // Stub, which extends Binder and so inherits the IBinder constant.
                        boolean _status = mRemote.transact(Stub.TRANSACTION_onNewSubscriptionKnown,
                                _data, null, FLAG_ONEWAY);
                        if (!_status && getDefaultImpl() != null) {
                            getDefaultImpl().onNewSubscriptionKnown(appKey, cardKey);
                            return;
                        }
                    } finally {
                        _data.recycle();
                    }
                }

                @Override
                public boolean getSubscriptionMainSwitchStatus(String appKey, String cardKey)
                        throws RemoteException {
                    Parcel _data = Parcel.obtain();
                    Parcel _reply = Parcel.obtain();
                    try {
                        boolean _result;
                        _data.writeInterfaceToken(DESCRIPTOR);
                        _data.writeString(appKey);
                        _data.writeString(cardKey);

                        // Same blocking pattern as subscribeCard: token and keys go out,
                        // readException runs before the int is decoded, and a false transact
                        // status with a default installed returns the default's answer.
                        boolean _status = mRemote.transact(Stub
                                .TRANSACTION_getSubscriptionMainSwitchStatus, _data, _reply, 0);
                        if (!_status
                            && getDefaultImpl() != null) {
                            return getDefaultImpl().getSubscriptionMainSwitchStatus(
                            appKey, cardKey);
                        }
                        _reply.readException();
                        _result = 0 != _reply.readInt();
                        return _result;
                    } finally {
                        _reply.recycle();
                        _data.recycle();
                    }
                }

                @Override
                public boolean toggleSubscriptionMainSwitch(String appKey,
                                                            String cardKey,boolean targetStatus)
                        throws RemoteException {
                    Parcel _data = Parcel.obtain();
                    Parcel _reply = Parcel.obtain();
                    try {
                        boolean _result;
                        _data.writeInterfaceToken(DESCRIPTOR);
                        _data.writeString(appKey);
                        _data.writeString(cardKey);
                        // targetStatus is the requested state, sent as 1 or 0; the returned
                        // boolean is whatever the service reports, read only after readException.
                        _data.writeInt(targetStatus ? 1 : 0);
                        boolean _status = mRemote.transact(Stub
                                .TRANSACTION_toggleSubscriptionMainSwitch, _data, _reply, 0);
                        if (!_status
                            && getDefaultImpl() != null) {
                            return getDefaultImpl().toggleSubscriptionMainSwitch(
                            appKey, cardKey,targetStatus);
                        }
                        _reply.readException();
                        _result = 0 != _reply.readInt();
                        return _result;
                    } finally {
                        _reply.recycle();
                        _data.recycle();
                    }
                }
            }
        }

        /**
         * No-op implementation: each boolean method returns false, hasNewSubscription returns null
         * and asBinder returns null; it can serve as the fallback handed to setDefaultImpl.
         */
        @SuppressWarnings("unused")
        public static class Default implements ISubscriptionInterface {
            @Override
            public void registerSubscriptionListener(String appKey, String cardKey,
                                                     ISubscriptionListener listener,
                                                     boolean isRegister
            ) throws RemoteException {
            }

            @Override
            public void requestAllSubscriptionInfo(String appKey, String cardKey)
                    throws RemoteException {
            }

            @Override
            public boolean subscribeCard(String appKey, String cardKey, long id,
                                         boolean needSubscribe
            ) throws RemoteException {
                return false;
            }

            @Override
            public long[] hasNewSubscription(String appKey, String cardKey)
                    throws RemoteException {
                return null;
            }

            @Override
            public void onNewSubscriptionKnown(String appKey, String cardKey)
                    throws RemoteException {
            }

            @Override
            public boolean getSubscriptionMainSwitchStatus(String appKey, String cardKey)
                    throws RemoteException {
                return false;
            }

            @Override
            public boolean toggleSubscriptionMainSwitch(String appKey, String cardKey,
                                                        boolean targetStatus)
                    throws RemoteException {
                return false;
            }

            @Override
            public IBinder asBinder() {
                return null;
            }
    }
}
