/*
 * Defines a Binder callback channel that pushes card registration results, card updates, card
 * status changes and card subscription payloads to a listener, which may live in another process.
 * A caller gets an ICardListener from Stub.asInterface. For a remote binder this is a Proxy that
 * flattens each call into a Parcel and sends it one-way; the receiving Stub.onTransact reads the
 * fields back in the same order and calls the matching method on its own subclass. All proxies
 * share one static fallback implementation, set through Stub.setDefaultImpl, which is used when a
 * transaction reports it was not delivered. Default supplies empty methods.
 */
package com.transsion.kolun.cardtemplate;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface ICardListener extends IInterface {
    /**
     * Carries an id array, a result code and a message; the Stub passes them through unchanged, so
     * any meaning of resultCode is left to the implementer.
     */
    void onRegistered(long availableCardIds[], int resultCode, String msg) throws RemoteException;

    void onCardUpdated(long updateCardIds[], int resultCode, String msg) throws
                                                                         RemoteException;

    void onCardStatusChanged(long cardId, int status) throws RemoteException;

    /**
     * revJsonStr is carried as a plain String and nothing here parses it, so its structure is a
     * matter between sender and receiver.
     */
    void onSubscribeCard(long cardId, String revJsonStr)
            throws RemoteException;

    /**
     * Receiving side: subclass it, implement the four callbacks and hand out asBinder();
     * attachInterface in the constructor is what lets queryLocalInterface find this object for
     * same-process callers.
     */
    abstract class Stub extends Binder implements ICardListener {
        /**
         * Interface token written first into every request and checked by enforceInterface; both
         * ends must use the identical string or enforceInterface rejects the incoming call.
         */
        private static final String DESCRIPTOR = "com.transsion.kolun.cardtemplate" +
                                                 ".ICardListener";
        /**
         * Codes are FIRST_CALL_TRANSACTION plus an index, so onSubscribeCard travels as 1 + 3 = 4;
         * Proxy and onTransact must agree on every code, and renumbering one side alone would
         * route calls to the wrong method.
         */
        static final int TRANSACTION_onRegistered = IBinder.FIRST_CALL_TRANSACTION + 0;
        static final int TRANSACTION_onCardUpdated = IBinder.FIRST_CALL_TRANSACTION + 1;
        static final int TRANSACTION_onCardStatusChanged = IBinder.FIRST_CALL_TRANSACTION + 2;
        static final int TRANSACTION_onSubscribeCard = IBinder.FIRST_CALL_TRANSACTION + 3;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * Returns null for a null binder, the local object itself when the binder lives in this
         * process (calls then skip parcelling entirely), and otherwise a new Proxy wrapping the
         * remote binder.
         */
        public static ICardListener asInterface(IBinder obj) {
            if ((obj == null)) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (((iin != null) && (iin instanceof ICardListener))) {
                return ((ICardListener) iin);
            }
            return new Stub.Proxy(obj);
        }

        /**
         * Installs the process-wide fallback that every Proxy uses when transact returns false. A
         * null argument returns false and leaves the slot empty, so a later call may still set it;
         * once a non-null impl is stored, any further call throws IllegalStateException.
         */
        public static boolean setDefaultImpl(ICardListener impl) {
            if (Stub.Proxy.sDefaultImpl != null) {
                throw new IllegalStateException("setDefaultImpl() called twice");
            }
            if (impl != null) {
                Stub.Proxy.sDefaultImpl = impl;
                return true;
            }
            return false;
        }

        public static ICardListener getDefaultImpl() {
            return Stub.Proxy.sDefaultImpl;
        }

        public IBinder asBinder() {
            return this;
        }

        /**
         * Unpacks a request in exactly the field order Proxy wrote it and calls the method on this
         * object; nothing is written to reply because senders use FLAG_ONEWAY and pass no reply
         * Parcel.
         */
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws
                                                                                  RemoteException {
            String descriptor = DESCRIPTOR;
            switch (code) {
                // Descriptor query from the Binder framework, answered with the interface token so
                // the caller can identify which interface this binder serves.
                case INTERFACE_TRANSACTION: {
                    reply.writeString(descriptor);
                    return true;
                }
                case TRANSACTION_onRegistered:{
                    data.enforceInterface(descriptor);
                    // createLongArray yields null when the sender wrote a null array, so
                    // implementations must accept a null id list.
                    long[] _arg0 = data.createLongArray();
                    int _arg1 = data.readInt();
                    String _arg2 = data.readString();
                    this.onRegistered(_arg0, _arg1, _arg2);
                    return true;
                }
                case TRANSACTION_onCardUpdated:{
                    data.enforceInterface(descriptor);
                    long[] _arg0 = data.createLongArray();
                    int _arg1 = data.readInt();
                    String _arg2 = data.readString();
                    this.onCardUpdated(_arg0, _arg1, _arg2);
                    return true;
                }
                case TRANSACTION_onCardStatusChanged:{
                    data.enforceInterface(descriptor);
                    long _arg0 = data.readLong();
                    int _arg1 = data.readInt();
                    this.onCardStatusChanged(_arg0, _arg1);
                    return true;
                }
                case TRANSACTION_onSubscribeCard : {
                    data.enforceInterface(descriptor);
                    long _arg0 = data.readLong();
                    String revStr = data.readString();
                    this.onSubscribeCard(_arg0 , revStr);
                    return true;
                }
            }
            // Codes outside the four handled above fall through to Binder's own handling.
            return super.onTransact(code, data, reply, flags);
        }

        /**
         * Sender side for a binder in another process; every call is fire-and-forget, so the
         * caller does not wait for the listener and never sees an exception the listener throws.
         */
        private static class Proxy implements ICardListener {
            /**
             * Static, so one fallback is shared by all proxies of this interface in the process;
             * Proxy only reads it through getDefaultImpl.
             */
            public static ICardListener sDefaultImpl;
            private IBinder mRemote;

            Proxy(IBinder remote) {
                mRemote = remote;
            }

            public IBinder asBinder() {
                return mRemote;
            }

            public String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }

            public void onRegistered(long availableCardIds[], int resultCode, String msg) throws
                                                                                          RemoteException {
                // Only a request Parcel is needed because the call is one-way; the finally block
                // recycles it on every path, including the early return after the fallback.
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeLongArray(availableCardIds);
                    _data.writeInt(resultCode);
                    _data.writeString(msg);
                    boolean _status = mRemote.transact(Stub.TRANSACTION_onRegistered, _data, null,
                            IBinder.FLAG_ONEWAY);
                    // The fallback runs only when transact reports the call was not delivered and
                    // a default is installed; otherwise a false status is dropped without notice.
                    if ((!_status && (getDefaultImpl() != null))) {
                        getDefaultImpl().onRegistered(availableCardIds, resultCode, msg);
                        return;
                    }
                } finally {
                    _data.recycle();
                }
            }

            public void onCardUpdated(long updateCardIds[], int resultCode, String msg) throws
                                                                                         RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeLongArray(updateCardIds);
                    _data.writeInt(resultCode);
                    _data.writeString(msg);
                    boolean _status = mRemote.transact(Stub.TRANSACTION_onCardUpdated, _data, null,
                            IBinder.FLAG_ONEWAY);
                    if ((!_status && (getDefaultImpl() != null))) {
                        getDefaultImpl().onCardUpdated(updateCardIds, resultCode, msg);
                        return;
                    }
                } finally {
                    _data.recycle();
                }
            }

            public void onCardStatusChanged(long cardId, int status) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeLong(cardId);
                    _data.writeInt(status);
                    boolean _status = mRemote.transact(Stub.TRANSACTION_onCardStatusChanged, _data,
                            null, IBinder.FLAG_ONEWAY);
                    if ((!_status && (getDefaultImpl() != null))) {
                        getDefaultImpl().onCardStatusChanged(cardId, status);
                        return;
                    }
                } finally {
                    _data.recycle();
                }
            }

            @Override
            public void onSubscribeCard(long cardId, String revJsonStr)
                    throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeLong(cardId);
                    _data.writeString(revJsonStr);
                    boolean _status = mRemote.transact(Stub.TRANSACTION_onSubscribeCard, _data,
                            null, IBinder.FLAG_ONEWAY);
                    if ((!_status && (getDefaultImpl() != null))) {
                        getDefaultImpl().onSubscribeCard(cardId, revJsonStr);
                        return;
                    }
                } finally {
                    _data.recycle();
                }
            }
        }
    }

    /**
     * No-op listener whose asBinder returns null; it can be passed to setDefaultImpl so that
     * undelivered callbacks are swallowed.
     */
    class Default implements ICardListener {
        public void onRegistered(long availableCardIds[], int resultCode, String msg) throws
                                                                                       RemoteException {
        }

        public void onCardUpdated(long updateCardIds[], int resultCode, String msg) throws
                                                                                      RemoteException {
        }

        public void onCardStatusChanged(long cardId, int status) throws RemoteException {
        }

        @Override
        public void onSubscribeCard(long cardId, String revJsonStr)
                throws RemoteException {
        }

        public IBinder asBinder() {
            return null;
        }
    }
}
