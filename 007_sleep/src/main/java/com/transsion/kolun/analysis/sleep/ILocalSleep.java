/*
 * Defines a Binder IPC contract for asking another process for sleep ranges, sleep-related events
 * and sleep-time predictions for a given package name. Stub is the service side: onTransact reads
 * the arguments for each transaction code, calls the matching abstract method and writes the
 * result into the reply. Proxy is the client side: it writes the arguments in the same order,
 * calls transact and reads the reply back. A nullable SleepRange travels as an int flag (1 or 0),
 * followed by its fields only when the flag is 1. When transact reports an unhandled call and a
 * default implementation has been registered through setDefaultImpl, Proxy returns that
 * implementation's result instead.
 */
package com.transsion.kolun.analysis.sleep;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.List;

/**
 * Each method is one remote transaction, numbered by the TRANSACTION_ constants below; the
 * packageName argument is passed through to the service untouched.
 */
public interface ILocalSleep extends IInterface {
    List<SleepRange> getAllSleepRange(String packageName) throws RemoteException;
    List<UserSleepRelatedEvent> getSleepRelatedEvent(String packageName, long stime, long etime) throws RemoteException;
    List<SleepRange> getClosestSleepRange(String packageName, SleepRange todayValidScreenOverAction) throws RemoteException;
    SleepRange calculateSleepRange(String packageName, long beginTime, long endTime) throws RemoteException;
    long[] predictTodaySleepTime(String packageName) throws RemoteException;

    /**
     * Service-side base class: a subclass supplies the five methods, and the Binder machinery
     * delivers incoming calls through onTransact.
     */
    abstract class Stub extends Binder implements ILocalSleep {
        /**
         * Proxy writes this string as the interface token and onTransact checks it with
         * enforceInterface, so both sides must use the identical value.
         */
        private static final String DESCRIPTOR = "com.transsion.kolun.analysis.sleep.ILocalSleep";

        public Stub() {
            // Registering this object under DESCRIPTOR lets queryLocalInterface in asInterface
            // find it when the caller is in the same process.
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Returns null for a null binder, the object itself when the binder lives in this process
         * (no marshalling), or otherwise a Proxy that marshals every call.
         */
        public static ILocalSleep asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            } else {
                IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
                return (iin != null && iin instanceof ILocalSleep) ? (ILocalSleep) iin : new Proxy(obj);
            }
        }

        public IBinder asBinder() {
            return this;
        }

        /**
         * Dispatches on the transaction code; each case must read arguments in exactly the order
         * the matching Proxy method wrote them, or the fields are misread.
         */
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch(code) {
                case 1:
                    // Rejects a parcel whose leading interface token is not DESCRIPTOR before any
                    // argument is read.
                    data.enforceInterface(DESCRIPTOR);
                    String _arg0 = data.readString();
                    List<SleepRange> _result = this.getAllSleepRange(_arg0);
                    // Writing the no-exception marker first is what lets Proxy's readException
                    // pass before it reads the result.
                    reply.writeNoException();
                    reply.writeTypedList(_result);
                    return true;
                case 2:
                    data.enforceInterface(DESCRIPTOR);
                    String _arg0_ = data.readString();
                    long _arg1 = data.readLong();
                    long _arg2 = data.readLong();
                    List<UserSleepRelatedEvent> _result1 = this.getSleepRelatedEvent(_arg0_, _arg1, _arg2);
                    reply.writeNoException();
                    reply.writeTypedList(_result1);
                    return true;
                case 3:
                    data.enforceInterface(DESCRIPTOR);
                    String _arg0__ = data.readString();
                    SleepRange _arg1_;
                    // Flag 0 means the caller passed null, so no SleepRange fields follow;
                    // otherwise the fields are unparcelled.
                    if (0 != data.readInt()) {
                        _arg1_ = SleepRange.CREATOR.createFromParcel(data);
                    } else {
                        _arg1_ = null;
                    }
                    List<SleepRange> _result2 = this.getClosestSleepRange(_arg0__, _arg1_);
                    reply.writeNoException();
                    reply.writeTypedList(_result2);
                    return true;
                case 4:
                    data.enforceInterface(DESCRIPTOR);
                    String _arg0___ = data.readString();
                    long _arg1__ = data.readLong();
                    long _arg2_ = data.readLong();
                    SleepRange _result3 = this.calculateSleepRange(_arg0___, _arg1__, _arg2_);
                    reply.writeNoException();
                    // Uses the same 1/0 flag convention for the return value, so a null result
                    // reaches Proxy as null.
                    if (_result3 != null) {
                        reply.writeInt(1);
                        // The flags value has no effect here, because SleepRange.writeToParcel
                        // ignores its flags.
                        _result3.writeToParcel(reply, 1);
                    } else {
                        reply.writeInt(0);
                    }
                    return true;
                case 5:
                    data.enforceInterface(DESCRIPTOR);
                    String _arg0____ = data.readString();
                    long[] result = predictTodaySleepTime(_arg0____);
                    reply.writeNoException();
                    reply.writeLongArray(result);
                    return true;
                // Answers the standard descriptor query with DESCRIPTOR.
                case INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    return true;
                default:
                    // Codes not listed above go to Binder's default handling.
                    return super.onTransact(code, data, reply, flags);
            }
        }

        /**
         * Client-side implementation returned by asInterface for a binder in another process; each
         * method blocks until the service replies.
         */
        private static class Proxy implements ILocalSleep {
            /**
             * Static, so one fallback implementation is shared by every proxy of this interface;
             * it is set through Stub.setDefaultImpl.
             */
            public static ILocalSleep sDefaultImpl;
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

            public List<SleepRange> getAllSleepRange(String packageName) throws RemoteException {
                // Both parcels come from the pool and are recycled in the finally block, including
                // on an exception or an early fallback return.
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                List<SleepRange> _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(packageName);
                    // Flags of 0 make this a two-way call that waits for the service to fill
                    // _reply.
                    boolean _status = this.mRemote.transact(Stub.TRANSACTION_getAllSleepRange, _data, _reply, 0);
                    // A false status means the remote side did not handle the code; the registered
                    // default implementation, if any, answers instead.
                    if (!_status && ILocalSleep.Stub.getDefaultImpl() != null) {
                        List<SleepRange> defaultResult = ILocalSleep.Stub.getDefaultImpl().getAllSleepRange(packageName);
                        return defaultResult;
                    }

                    // Rethrows on this side any exception the service reported, before the result
                    // is read.
                    _reply.readException();
                    // Rebuilds the list element by element using SleepRange.CREATOR.
                    _result = _reply.createTypedArrayList(SleepRange.CREATOR);
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }

                return _result;
            }

            public List<UserSleepRelatedEvent> getSleepRelatedEvent(String packageName, long stime, long etime) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                List<UserSleepRelatedEvent> _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(packageName);
                    _data.writeLong(stime);
                    _data.writeLong(etime);
                    boolean _status = this.mRemote.transact(Stub.TRANSACTION_getSleepRelatedEvent, _data, _reply, 0);
                    if (!_status && ILocalSleep.Stub.getDefaultImpl() != null) {
                        List<UserSleepRelatedEvent> defaultResult = ILocalSleep.Stub.getDefaultImpl().getSleepRelatedEvent(packageName, stime, etime);
                        return defaultResult;
                    }

                    _reply.readException();
                    _result = _reply.createTypedArrayList(UserSleepRelatedEvent.CREATOR);
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }

                return _result;
            }

            public List<SleepRange> getClosestSleepRange(String packageName, SleepRange todayValidScreenOverAction) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                List<SleepRange> _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(packageName);
                    // Writes flag 1 followed by the fields, or flag 0 alone for null, matching
                    // case 3 in onTransact.
                    if (todayValidScreenOverAction != null) {
                        _data.writeInt(1);
                        todayValidScreenOverAction.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }

                    boolean _status = this.mRemote.transact(Stub.TRANSACTION_getClosestSleepRange, _data, _reply, 0);
                    if (!_status && ILocalSleep.Stub.getDefaultImpl() != null) {
                        List<SleepRange> defaultResult = ILocalSleep.Stub.getDefaultImpl().getClosestSleepRange(packageName, todayValidScreenOverAction);
                        return defaultResult;
                    }

                    _reply.readException();
                    _result = _reply.createTypedArrayList(SleepRange.CREATOR);
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }

                return _result;
            }

            public SleepRange calculateSleepRange(String packageName, long beginTime, long endTime) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                SleepRange _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(packageName);
                    _data.writeLong(beginTime);
                    _data.writeLong(endTime);
                    boolean _status = this.mRemote.transact(Stub.TRANSACTION_calculateSleepRange, _data, _reply, 0);
                    if (!_status && ILocalSleep.Stub.getDefaultImpl() != null) {
                        SleepRange defaultResult = ILocalSleep.Stub.getDefaultImpl().calculateSleepRange(packageName, beginTime, endTime);
                        return defaultResult;
                    }

                    _reply.readException();
                    // Reverses the 1/0 flag written by case 4, so a null result from the service
                    // arrives as null.
                    if (0 != _reply.readInt()) {
                        _result = SleepRange.CREATOR.createFromParcel(_reply);
                    } else {
                        _result = null;
                    }
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }

                return _result;
            }

            public long[] predictTodaySleepTime(String packageName) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                long[] _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(packageName);
                    boolean _status = this.mRemote.transact(Stub.TRANSACTION_predictTodaySleepTime, _data, _reply, 0);
                    if (!_status && ILocalSleep.Stub.getDefaultImpl() != null) {
                        long[] defaultResult = ILocalSleep.Stub.getDefaultImpl().predictTodaySleepTime(packageName);
                        return defaultResult;
                    }

                    _reply.readException();
                    // Reads the array written by writeLongArray in case 5.
                    _result = _reply.createLongArray();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }

                return _result;
            }
        }

        /**
         * Can succeed only once: any call after a default is set throws, and a null impl returns
         * false and leaves the default unset.
         */
        public static boolean setDefaultImpl(ILocalSleep impl) {
            if (com.transsion.kolun.analysis.sleep.ILocalSleep.Stub.Proxy.sDefaultImpl != null) {
                throw new IllegalStateException("setDefaultImpl() called twice");
            } else if (impl != null) {
                com.transsion.kolun.analysis.sleep.ILocalSleep.Stub.Proxy.sDefaultImpl = impl;
                return true;
            } else {
                return false;
            }
        }

        public static ILocalSleep getDefaultImpl() {
            return com.transsion.kolun.analysis.sleep.ILocalSleep.Stub.Proxy.sDefaultImpl;
        }

        /**
         * These values must match the case labels 1 to 5 in onTransact, because Proxy sends these
         * constants while the Stub switches on the literals.
         */
        static final int TRANSACTION_getAllSleepRange = 1;
        static final int TRANSACTION_getSleepRelatedEvent = 2;
        static final int TRANSACTION_getClosestSleepRange = 3;
        static final int TRANSACTION_calculateSleepRange = 4;
        static final int TRANSACTION_predictTodaySleepTime = 5;
    }

    /**
     * Implementation that does nothing: every method returns null and asBinder returns null. It
     * can serve as a default implementation or as a base to override.
     */
    class Default implements ILocalSleep {

        public IBinder asBinder() {
            return null;
        }

        @Override
        public List<SleepRange> getAllSleepRange(String packageName) throws RemoteException {
            return null;
        }

        @Override
        public List<UserSleepRelatedEvent> getSleepRelatedEvent(String packageName, long stime, long etime) throws RemoteException {
            return null;
        }

        @Override
        public List<SleepRange> getClosestSleepRange(String packageName, SleepRange todayValidScreenOverAction) throws RemoteException {
            return null;
        }

        @Override
        public SleepRange calculateSleepRange(String packageName, long beginTime, long endTime) throws RemoteException {
            return null;
        }

        @Override
        public long[] predictTodaySleepTime(String packageName) throws RemoteException {
            return null;
        }
    }
}
