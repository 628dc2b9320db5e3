/*
 * Defines a Binder interface through which a client process queries a service for app usage, user
 * presence, alarms, subscriptions, birthday text, step data and calories, and registers listeners
 * for alarm, sleep-schedule, health and step changes. A caller turns an IBinder into an instance
 * with Stub.asInterface. In the service's own process that returns the service object directly;
 * elsewhere it returns a Proxy that writes each call into a Parcel and sends it under a numeric
 * transaction code. Stub.onTransact reads the Parcel back in the same field order, calls the
 * matching abstract method and writes the result into the reply. Proxy and Stub must agree on
 * descriptor, codes and argument order. Default gives empty answers, and a process-wide default
 * set once through setDefaultImpl answers when the remote side reports a code as unhandled.
 */
package com.transsion.kolun.living;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;
import android.telephony.SubscriptionInfo;

import java.util.List;

/**
 * Every method declares RemoteException because, when called through a Proxy, it is a synchronous
 * cross-process call. That call can fail if the service process dies or the transaction cannot be
 * delivered. Each method maps to one TRANSACTION_ constant in Stub.
 */
public interface IKolunLiving extends IInterface {
    /**
     * Over Binder the list is sent with writeTypedList and rebuilt with createTypedArrayList. A
     * null list from the service therefore reaches the caller as null, not as an empty list.
     */
    List<AppUsageInfo> getTodayAppUsage(String packageName) throws RemoteException;

    /**
     * The two longs are written startTimeMills first and endTimeMills second, and the stub reads
     * them in that order. Reordering either side silently swaps the bounds of the range.
     */
    List<AppUsageInfo> getAppUsageByMills(String packageName,long startTimeMills,long endTimeMills) throws RemoteException;

    /**
     * startDay and days cross as plain ints with no range check in this layer. Zero, negative or
     * overflowing values are passed through unchanged to the implementing service.
     */
    List<AppUsageInfo> getAppUsageByDays(String packageName,int startDay,int days) throws RemoteException;

    /**
     * The primitive long result is always written, so a caller cannot tell a real zero from the 0L
     * that Default returns.
     */
    long getUserPresentTimeInMills(String packageName) throws RemoteException;

    int getUserPresentCount(String packageName) throws RemoteException;

    /**
     * Same list encoding as the app-usage queries: a null result stays null on the caller's side.
     */
    List<AlarmInfo> getAlarmInfo(String packageName) throws RemoteException;

    /**
     * The boolean status crosses as an int, 1 for true and 0 for false. The method returns
     * nothing, but the caller still waits for the reply so that service exceptions are rethrown.
     */
    void setAlarmStatus(String packageName, int id, boolean status) throws RemoteException;

    /**
     * The listener crosses as a strong binder. The service receives a proxy to it rather than the
     * caller's object, and a null listener arrives as null. The boolean result travels back as an
     * int.
     */
    boolean listenAlarmChange(String packageName, IAlarmChangeListener lisntener) throws RemoteException;

    /**
     * Takes no package name: the request carries only the interface token, and the reply is a
     * typed list of the framework's SubscriptionInfo parcelables.
     */
    List<SubscriptionInfo> getSubscriptionInfo() throws RemoteException;

    /**
     * The listener and the register flag travel in one call. The implementing service decides what
     * the flag does with the listener.
     */
    void registerSleepScheduleListener(String packageName, ISleepScheduleListener listener, boolean register) throws RemoteException;

    /**
     * The String result may be null; readString on the caller's side reproduces a null written by
     * the service.
     */
    String getBirthdayInfo(String packageName) throws RemoteException;

    /**
     * The byte array is copied into the Parcel with writeByteArray and rebuilt with
     * createByteArray, so a null array arrives as null.
     */
    void setKolunLabels(String packageName, byte[] bytes) throws RemoteException;

    /**
     * This and the other no-argument step getters return Strings, not numbers. Any numeric meaning
     * must be parsed by the caller, and null is possible.
     */
    String getStepCount() throws RemoteException;

    String getStepUnit() throws RemoteException;

    String hasPermission() throws RemoteException;

    String getGoalStep() throws RemoteException;

    /**
     * No value is returned. Unlike listenAlarmChange, the caller gets no boolean telling whether
     * registration took effect.
     */
    void registerHealthListener(String packageName, IHealthChangeListener listener) throws RemoteException;

    /**
     * Returns a boolean that crosses as an int. The matching unregisterStepChangeCallback takes
     * only the package name, not the callback object.
     */
    boolean registerStepChangeCallback(String packageName, IKolunStepChangeCallback callback) throws RemoteException;

    void unregisterStepChangeCallback(String packageName) throws RemoteException;

    /**
     * isAllow crosses as an int, 1 for true and 0 for false.
     */
    void onStepPermissionAgree(String packageName, boolean isAllow) throws RemoteException;

    /**
     * StepCountInfo results are nullable. The reply carries an int marker before the parcelable: 1
     * means an object follows and 0 means null.
     */
    StepCountInfo getTodayStartStepCount(String packageName) throws RemoteException;

    StepCountInfo getTodayStepCount(String packageName) throws RemoteException;

    StepCountInfo getAllStepCount(String packageName) throws RemoteException;

    String getStepCalories() throws RemoteException;

    /**
     * Implementation that does nothing. Every query returns null, 0 or false, and every void call
     * is ignored. Subclasses can override only the methods they need, and an instance can be
     * passed to Stub.setDefaultImpl.
     */
    class Default implements IKolunLiving {
        @Override
        public List<AppUsageInfo> getTodayAppUsage(String packageName) throws RemoteException {
            return null;
        }

        @Override
        public List<AppUsageInfo> getAppUsageByMills(String packageName, long startTimeMills, long endTimeMills)
                throws RemoteException {
            return null;
        }

        @Override
        public List<AppUsageInfo> getAppUsageByDays(String packageName, int startDay, int days)
                throws RemoteException {
            return null;
        }

        @Override
        public long getUserPresentTimeInMills(String packageName) throws RemoteException {
            // 0L here cannot be told apart from a genuine zero presence time, so callers of a
            // Default instance get no signal that the query went unanswered.
            return 0L;
        }

        @Override
        public int getUserPresentCount(String packageName) throws RemoteException {
            return 0;
        }

        @Override
        public List<AlarmInfo> getAlarmInfo(String packageName) throws RemoteException {
            return null;
        }

        @Override
        public void setAlarmStatus(String packageName, int id, boolean status) throws RemoteException {
        }

        @Override
        public boolean listenAlarmChange(String packageName, IAlarmChangeListener lisntener) throws RemoteException {
            // False is the same value a real service might return to refuse the listener, so
            // callers cannot tell refusal from no implementation.
            return false;
        }

        @Override
        public List<SubscriptionInfo> getSubscriptionInfo() throws RemoteException {
            return null;
        }

        @Override
        public void registerSleepScheduleListener(String packageName, ISleepScheduleListener listener,
                                                  boolean register) throws RemoteException {
        }

        @Override
        public String getBirthdayInfo(String packageName) throws RemoteException {
            return null;
        }

        @Override
        public void setKolunLabels(String packageName, byte[] bytes) throws RemoteException {
        }

        @Override
        public String getStepCount() throws RemoteException {
            return null;
        }

        @Override
        public String getStepUnit() throws RemoteException {
            return null;
        }

        @Override
        public String hasPermission() throws RemoteException {
            return null;
        }

        @Override
        public String getGoalStep() throws RemoteException {
            return null;
        }

        @Override
        public void registerHealthListener(String packageName, IHealthChangeListener listener)
                throws RemoteException {
        }

        @Override
        public boolean registerStepChangeCallback(String packageName, IKolunStepChangeCallback callback)
                throws RemoteException {
            return false;
        }

        @Override
        public void unregisterStepChangeCallback(String packageName) throws RemoteException {
        }

        @Override
        public void onStepPermissionAgree(String packageName, boolean isAllow) throws RemoteException {
        }

        @Override
        public StepCountInfo getTodayStartStepCount(String packageName) throws RemoteException {
            return null;
        }

        @Override
        public StepCountInfo getTodayStepCount(String packageName) throws RemoteException {
            return null;
        }

        @Override
        public StepCountInfo getAllStepCount(String packageName) throws RemoteException {
            return null;
        }

        @Override
        public String getStepCalories() throws RemoteException {
            return null;
        }

        @Override
        public IBinder asBinder() {
            // Returning null means this object has no Binder of its own. It cannot be handed to
            // another process and only answers calls made directly on it.
            return null;
        }
    }

    /**
     * Base class for the service side. A concrete service extends it, implements the interface
     * methods and returns it from its binder. onTransact decodes incoming Parcels and dispatches
     * them to those methods.
     */
    abstract class Stub extends Binder implements IKolunLiving {
        /**
         * Written as the interface token at the head of every Proxy request and checked by
         * enforceInterface in onTransact. It is also the key that attachInterface registers for
         * queryLocalInterface, so both processes must use the identical string.
         */
        private static final String DESCRIPTOR = "com.transsion.kolun.living.IKolunLiving";
        /**
         * Codes start at FIRST_CALL_TRANSACTION, which is 1, and rise by one in declaration order,
         * so getStepCalories is 1 + 23 = 24. Inserting a method anywhere but after the last code
         * shifts every later number and breaks peers that still use the current numbering.
         */
        static final int TRANSACTION_getTodayAppUsage = IBinder.FIRST_CALL_TRANSACTION;
        static final int TRANSACTION_getAppUsageByMills = IBinder.FIRST_CALL_TRANSACTION + 1;
        static final int TRANSACTION_getAppUsageByDays = IBinder.FIRST_CALL_TRANSACTION + 2;
        static final int TRANSACTION_getUserPresentTimeInMills = IBinder.FIRST_CALL_TRANSACTION + 3;
        static final int TRANSACTION_getUserPresentCount = IBinder.FIRST_CALL_TRANSACTION + 4;
        static final int TRANSACTION_getAlarmInfo = IBinder.FIRST_CALL_TRANSACTION + 5;
        static final int TRANSACTION_setAlarmStatus = IBinder.FIRST_CALL_TRANSACTION + 6;
        static final int TRANSACTION_listenAlarmChange = IBinder.FIRST_CALL_TRANSACTION + 7;
        static final int TRANSACTION_getSubscriptionInfo = IBinder.FIRST_CALL_TRANSACTION + 8;
        static final int TRANSACTION_registerSleepScheduleListener = IBinder.FIRST_CALL_TRANSACTION + 9;
        static final int TRANSACTION_getBirthdayInfo = IBinder.FIRST_CALL_TRANSACTION + 10;
        static final int TRANSACTION_setKolunLabels = IBinder.FIRST_CALL_TRANSACTION + 11;
        static final int TRANSACTION_getStepCount = IBinder.FIRST_CALL_TRANSACTION + 12;
        static final int TRANSACTION_getStepUnit = IBinder.FIRST_CALL_TRANSACTION + 13;
        static final int TRANSACTION_hasPermission = IBinder.FIRST_CALL_TRANSACTION + 14;
        static final int TRANSACTION_getGoalStep = IBinder.FIRST_CALL_TRANSACTION + 15;
        static final int TRANSACTION_registerHealthListener = IBinder.FIRST_CALL_TRANSACTION + 16;
        static final int TRANSACTION_registerStepChangeCallback = IBinder.FIRST_CALL_TRANSACTION + 17;
        static final int TRANSACTION_unregisterStepChangeCallback = IBinder.FIRST_CALL_TRANSACTION + 18;
        static final int TRANSACTION_onStepPermissionAgree = IBinder.FIRST_CALL_TRANSACTION + 19;
        static final int TRANSACTION_getTodayStartStepCount = IBinder.FIRST_CALL_TRANSACTION + 20;
        static final int TRANSACTION_getTodayStepCount = IBinder.FIRST_CALL_TRANSACTION + 21;
        static final int TRANSACTION_getAllStepCount = IBinder.FIRST_CALL_TRANSACTION + 22;
        static final int TRANSACTION_getStepCalories = IBinder.FIRST_CALL_TRANSACTION + 23;

        /**
         * attachInterface records this object under DESCRIPTOR, which lets asInterface in the same
         * process return it directly instead of wrapping it in a Proxy.
         */
        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Chooses between a direct call and a cross-process one. A binder owned by this process
         * yields the local service object; any other binder is wrapped in a Proxy.
         */
        public static IKolunLiving asInterface(IBinder obj) {
            // A null binder, for example before a service connection completes, yields null rather
            // than a Proxy around nothing.
            if ((obj == null)) {
                return null;
            }
            // queryLocalInterface returns the object attached under DESCRIPTOR only when the
            // binder lives in this process; for a remote binder it returns null.
            android.os.IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (((iin != null) && (iin instanceof IKolunLiving))) {
                return ((IKolunLiving) iin);
            }
            // A new Proxy is created on every call that reaches this line. The Proxies hold no
            // state beyond the binder, so callers may keep or discard them freely.
            return new IKolunLiving.Stub.Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        /**
         * Runs on a Binder thread of the service process. Each case reads arguments in exactly the
         * order the matching Proxy wrote them, calls the abstract method, and writes a
         * no-exception header followed by the result. Returning true tells the caller's transact
         * that the code was handled.
         */
        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            String descriptor = DESCRIPTOR;
            switch (code) {
                // The framework's interface query is answered with the descriptor without calling
                // enforceInterface, since this transaction carries no token.
                case INTERFACE_TRANSACTION: {
                    reply.writeString(descriptor);
                    return true;
                }
                case TRANSACTION_getTodayAppUsage: {
                    // Must run before any argument is read: it consumes the token written by
                    // writeInterfaceToken, and it throws SecurityException if the token does not
                    // match DESCRIPTOR.
                    data.enforceInterface(descriptor);
                    String _arg0;
                    _arg0 = data.readString();
                    List<AppUsageInfo> _result = this.getTodayAppUsage(_arg0);
                    // The Proxy's readException reads this header before the result. If the
                    // implementation throws, this line is never reached and nothing is written to
                    // the reply here.
                    reply.writeNoException();
                    // writeTypedList writes a count followed by each element; a null list is
                    // written as count -1, which createTypedArrayList on the Proxy side turns back
                    // into null.
                    reply.writeTypedList(_result);
                    return true;
                }
                case TRANSACTION_getAppUsageByMills: {
                    data.enforceInterface(descriptor);
                    String _arg0;
                    _arg0 = data.readString();
                    long _arg1;
                    // First long is the start, second the end, matching the write order in
                    // Proxy.getAppUsageByMills.
                    _arg1 = data.readLong();
                    long _arg2;
                    _arg2 = data.readLong();
                    List<AppUsageInfo> _result = this.getAppUsageByMills(_arg0, _arg1, _arg2);
                    reply.writeNoException();
                    reply.writeTypedList(_result);
                    return true;
                }
                case TRANSACTION_getAppUsageByDays: {
                    data.enforceInterface(descriptor);
                    String _arg0;
                    _arg0 = data.readString();
                    int _arg1;
                    // startDay is read before days, mirroring Proxy.getAppUsageByDays.
                    _arg1 = data.readInt();
                    int _arg2;
                    _arg2 = data.readInt();
                    List<AppUsageInfo> _result = this.getAppUsageByDays(_arg0, _arg1, _arg2);
                    reply.writeNoException();
                    reply.writeTypedList(_result);
                    return true;
                }
                case TRANSACTION_getUserPresentTimeInMills: {
                    data.enforceInterface(descriptor);
                    String _arg0;
                    _arg0 = data.readString();
                    long _result = this.getUserPresentTimeInMills(_arg0);
                    reply.writeNoException();
                    reply.writeLong(_result);
                    return true;
                }
                case TRANSACTION_getUserPresentCount: {
                    data.enforceInterface(descriptor);
                    String _arg0;
                    _arg0 = data.readString();
                    int _result = this.getUserPresentCount(_arg0);
                    reply.writeNoException();
                    reply.writeInt(_result);
                    return true;
                }
                case TRANSACTION_getAlarmInfo: {
                    data.enforceInterface(descriptor);
                    String _arg0;
                    _arg0 = data.readString();
                    List<AlarmInfo> _result = this.getAlarmInfo(_arg0);
                    reply.writeNoException();
                    reply.writeTypedList(_result);
                    return true;
                }
                case TRANSACTION_setAlarmStatus: {
                    data.enforceInterface(descriptor);
                    String _arg0;
                    _arg0 = data.readString();
                    int _arg1;
                    _arg1 = data.readInt();
                    boolean _arg2;
                    // Any nonzero int decodes as true. The Proxy only ever sends 1 or 0.
                    _arg2 = (0 != data.readInt());
                    this.setAlarmStatus(_arg0, _arg1, _arg2);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_listenAlarmChange: {
                    data.enforceInterface(descriptor);
                    String _arg0;
                    _arg0 = data.readString();
                    IAlarmChangeListener _arg1;
                    // readStrongBinder yields the caller's listener binder. asInterface then wraps
                    // it so the service can call back across processes, and a null binder gives a
                    // null listener.
                    _arg1 = IAlarmChangeListener.Stub.asInterface(data.readStrongBinder());
                    boolean _result = this.listenAlarmChange(_arg0, _arg1);
                    reply.writeNoException();
                    // The boolean result is encoded as 1 or 0 for the Proxy to decode with a
                    // nonzero test.
                    reply.writeInt(((_result) ? (1) : (0)));
                    return true;
                }
                case TRANSACTION_getSubscriptionInfo: {
                    data.enforceInterface(descriptor);
                    // No arguments follow the token for this code, so nothing but enforceInterface
                    // is read before the call.
                    List<SubscriptionInfo> _result = this.getSubscriptionInfo();
                    reply.writeNoException();
                    reply.writeTypedList(_result);
                    return true;
                }
                case TRANSACTION_registerSleepScheduleListener: {
                    data.enforceInterface(descriptor);
                    String _arg0;
                    _arg0 = data.readString();
                    ISleepScheduleListener _arg1;
                    _arg1 = ISleepScheduleListener.Stub.asInterface(data.readStrongBinder());
                    boolean _arg2;
                    // The register flag is read after the listener binder, the same order in which
                    // Proxy.registerSleepScheduleListener wrote them.
                    _arg2 = (0 != data.readInt());
                    this.registerSleepScheduleListener(_arg0, _arg1, _arg2);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_getBirthdayInfo: {
                    data.enforceInterface(descriptor);
                    String _arg0;
                    _arg0 = data.readString();
                    String _result = this.getBirthdayInfo(_arg0);
                    reply.writeNoException();
                    reply.writeString(_result);
                    return true;
                }
                case TRANSACTION_setKolunLabels: {
                    data.enforceInterface(descriptor);
                    String _arg0;
                    _arg0 = data.readString();
                    byte[] _arg1;
                    // createByteArray reads a length and then the bytes; a length of -1, written
                    // for a null array, produces null.
                    _arg1 = data.createByteArray();
                    this.setKolunLabels(_arg0, _arg1);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_getStepCount: {
                    data.enforceInterface(descriptor);
                    String _arg0;
                    // With no arguments to read, _arg0 holds the String result rather than an
                    // argument. The same reuse appears in the other no-argument getters below.
                    _arg0 = this.getStepCount();
                    reply.writeNoException();
                    reply.writeString(_arg0);
                    return true;
                }
                case TRANSACTION_getStepUnit: {
                    data.enforceInterface(descriptor);
                    String _arg0;
                    _arg0 = this.getStepUnit();
                    reply.writeNoException();
                    reply.writeString(_arg0);
                    return true;
                }
                case TRANSACTION_hasPermission: {
                    data.enforceInterface(descriptor);
                    String _arg0;
                    _arg0 = this.hasPermission();
                    reply.writeNoException();
                    reply.writeString(_arg0);
                    return true;
                }
                case TRANSACTION_getGoalStep: {
                    data.enforceInterface(descriptor);
                    String _arg0;
                    _arg0 = this.getGoalStep();
                    reply.writeNoException();
                    reply.writeString(_arg0);
                    return true;
                }
                case TRANSACTION_registerHealthListener: {
                    data.enforceInterface(descriptor);
                    String _arg0;
                    _arg0 = data.readString();
                    IHealthChangeListener _arg1;
                    _arg1 = IHealthChangeListener.Stub.asInterface(data.readStrongBinder());
                    this.registerHealthListener(_arg0, _arg1);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_registerStepChangeCallback: {
                    data.enforceInterface(descriptor);
                    String _arg0;
                    _arg0 = data.readString();
                    IKolunStepChangeCallback _arg1;
                    _arg1 = IKolunStepChangeCallback.Stub.asInterface(data.readStrongBinder());
                    boolean _result = this.registerStepChangeCallback(_arg0, _arg1);
                    reply.writeNoException();
                    reply.writeInt(((_result) ? (1) : (0)));
                    return true;
                }
                case TRANSACTION_unregisterStepChangeCallback: {
                    data.enforceInterface(descriptor);
                    String _arg0;
                    _arg0 = data.readString();
                    this.unregisterStepChangeCallback(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onStepPermissionAgree: {
                    data.enforceInterface(descriptor);
                    String _arg0;
                    _arg0 = data.readString();
                    boolean _arg1;
                    _arg1 = (0 != data.readInt());
                    this.onStepPermissionAgree(_arg0, _arg1);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_getTodayStartStepCount: {
                    data.enforceInterface(descriptor);
                    String _arg0;
                    _arg0 = data.readString();
                    StepCountInfo _result = this.getTodayStartStepCount(_arg0);
                    reply.writeNoException();
                    // A presence marker precedes the parcelable so the Proxy can tell a null
                    // result from an object. Proxy.getTodayStartStepCount reads this int before
                    // deciding whether to call createFromParcel.
                    if ((_result != null)) {
                        reply.writeInt(1);
                        // PARCELABLE_WRITE_RETURN_VALUE tells writeToParcel that the object is a
                        // return value, which a Parcelable may use to release resources after
                        // writing.
                        _result.writeToParcel(reply, android.os.Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    } else {
                        reply.writeInt(0);
                    }
                    return true;
                }
                case TRANSACTION_getTodayStepCount: {
                    data.enforceInterface(descriptor);
                    String _arg0;
                    _arg0 = data.readString();
                    StepCountInfo _result = this.getTodayStepCount(_arg0);
                    reply.writeNoException();
                    if ((_result != null)) {
                        reply.writeInt(1);
                        _result.writeToParcel(reply, android.os.Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    } else {
                        reply.writeInt(0);
                    }
                    return true;
                }
                case TRANSACTION_getAllStepCount: {
                    data.enforceInterface(descriptor);
                    String _arg0;
                    _arg0 = data.readString();
                    StepCountInfo _result = this.getAllStepCount(_arg0);
                    reply.writeNoException();
                    if ((_result != null)) {
                        reply.writeInt(1);
                        _result.writeToParcel(reply, android.os.Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    } else {
                        reply.writeInt(0);
                    }
                    return true;
                }
                case TRANSACTION_getStepCalories: {
                    data.enforceInterface(descriptor);
                    String _arg0;
                    _arg0 = this.getStepCalories();
                    reply.writeNoException();
                    reply.writeString(_arg0);
                    return true;
                }
            }
            // Codes not matched above fall through to Binder.onTransact. That method handles the
            // framework's own codes and otherwise returns false, which the Proxy reads as a cue to
            // try the default implementation.
            return super.onTransact(code, data, reply, flags);
        }

        /**
         * Client-side implementation used when the service lives in another process. Each method
         * obtains two Parcels, writes the token and arguments, and calls transact synchronously.
         * It then either delegates to the default implementation or reads the exception header and
         * result, and recycles both Parcels in a finally block.
         */
        private static class Proxy implements IKolunLiving {
            /**
             * Shared by every Proxy in the process and set through Stub.setDefaultImpl. It is
             * consulted only when transact returns false, not when the remote call throws.
             */
            public static IKolunLiving sDefaultImpl;
            /**
             * Binder of the remote service; every call goes through its transact.
             */
            private IBinder mRemote;

            Proxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            /**
             * Returns the same descriptor that every request writes as its interface token.
             */
            public String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }

            @Override
            public List<AppUsageInfo> getTodayAppUsage(String packageName) throws RemoteException {
                // Parcels come from a pool. Both must be returned with recycle, which the finally
                // block does on every path, including the early return to the default
                // implementation and a thrown exception.
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                List<AppUsageInfo> _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(packageName);
                    // Flags 0 make this a two-way call: the thread blocks until the service
                    // replies. A false result means the remote side did not handle the code.
                    boolean status = mRemote.transact(Stub.TRANSACTION_getTodayAppUsage, _data, _reply, 0);
                    // Only when the code was unhandled and a default implementation is set does
                    // the call go there. If the code was unhandled and no default is set, the code
                    // below still reads the reply.
                    if (!status && getDefaultImpl() != null) {
                        return getDefaultImpl().getTodayAppUsage(packageName);
                    }
                    // readException reads the header written by writeNoException. If the service
                    // wrote an exception instead, it is rethrown here in the caller's thread.
                    _reply.readException();
                    // createTypedArrayList uses AppUsageInfo.CREATOR to rebuild each element, and
                    // a count of -1 yields null.
                    _result = _reply.createTypedArrayList(AppUsageInfo.CREATOR);
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public List<AppUsageInfo> getAppUsageByMills(String packageName, long startTimeMills, long endTimeMills)
                    throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                List<AppUsageInfo> _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(packageName);
                    // Start is written before end, the order in which the stub reads them.
                    _data.writeLong(startTimeMills);
                    _data.writeLong(endTimeMills);
                    boolean status = mRemote.transact(Stub.TRANSACTION_getAppUsageByMills, _data, _reply, 0);
                    if (!status && getDefaultImpl() != null) {
                        return getDefaultImpl().getAppUsageByMills(packageName, startTimeMills, endTimeMills);
                    }
                    _reply.readException();
                    _result = _reply.createTypedArrayList(AppUsageInfo.CREATOR);
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public List<AppUsageInfo> getAppUsageByDays(String packageName, int startDay, int days)
                    throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                List<AppUsageInfo> _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(packageName);
                    // startDay before days, matching the stub's read order.
                    _data.writeInt(startDay);
                    _data.writeInt(days);
                    boolean status = mRemote.transact(Stub.TRANSACTION_getAppUsageByDays, _data, _reply, 0);
                    if (!status && getDefaultImpl() != null) {
                        return getDefaultImpl().getAppUsageByDays(packageName, startDay, days);
                    }
                    _reply.readException();
                    _result = _reply.createTypedArrayList(AppUsageInfo.CREATOR);
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public long getUserPresentTimeInMills(String packageName) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                long _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(packageName);
                    boolean status = mRemote.transact(Stub.TRANSACTION_getUserPresentTimeInMills, _data, _reply, 0);
                    if (!status && getDefaultImpl() != null) {
                        return getDefaultImpl().getUserPresentTimeInMills(packageName);
                    }
                    _reply.readException();
                    // Reads the primitive result directly; there is no null marker for primitives.
                    _result = _reply.readLong();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public int getUserPresentCount(String packageName) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                int _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(packageName);
                    boolean status = mRemote.transact(Stub.TRANSACTION_getUserPresentCount, _data, _reply, 0);
                    if (!status && getDefaultImpl() != null) {
                        return getDefaultImpl().getUserPresentCount(packageName);
                    }
                    _reply.readException();
                    _result = _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public List<AlarmInfo> getAlarmInfo(String packageName) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                List<AlarmInfo> _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(packageName);
                    boolean status = mRemote.transact(Stub.TRANSACTION_getAlarmInfo, _data, _reply, 0);
                    if (!status && getDefaultImpl() != null) {
                        return getDefaultImpl().getAlarmInfo(packageName);
                    }
                    _reply.readException();
                    // Elements are rebuilt with AlarmInfo.CREATOR, so AlarmInfo must read its
                    // fields in the same order its writeToParcel writes them.
                    _result = _reply.createTypedArrayList(AlarmInfo.CREATOR);
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public void setAlarmStatus(String packageName, int id, boolean status) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(packageName);
                    _data.writeInt(id);
                    // The boolean is encoded as 1 or 0, which the stub decodes with a nonzero
                    // test.
                    _data.writeInt(((status) ? (1) : (0)));
                    // Named flag because the parameter status already holds the alarm's boolean.
                    boolean flag = mRemote.transact(Stub.TRANSACTION_setAlarmStatus, _data, _reply, 0);
                    if (!flag && getDefaultImpl() != null) {
                        getDefaultImpl().setAlarmStatus(packageName, id, status);
                        return;
                    }
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public boolean listenAlarmChange(String packageName, IAlarmChangeListener lisntener) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                boolean _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(packageName);
                    // Only the listener's binder is sent. A null listener is sent as a null
                    // binder, which the stub turns back into a null listener.
                    _data.writeStrongBinder((((lisntener != null)) ? (lisntener.asBinder()) : (null)));
                    boolean status = mRemote.transact(Stub.TRANSACTION_listenAlarmChange, _data, _reply, 0);
                    if (!status && getDefaultImpl() != null) {
                        return getDefaultImpl().listenAlarmChange(packageName, lisntener);
                    }
                    _reply.readException();
                    // The stub writes 1 or 0; any nonzero value is read as true.
                    _result = (0 != _reply.readInt());
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public List<SubscriptionInfo> getSubscriptionInfo() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                List<SubscriptionInfo> _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Only the interface token is written; the stub reads no arguments for this
                    // code.
                    boolean status = mRemote.transact(Stub.TRANSACTION_getSubscriptionInfo, _data, _reply, 0);
                    if (!status && getDefaultImpl() != null) {
                        return getDefaultImpl().getSubscriptionInfo();
                    }
                    _reply.readException();
                    _result = _reply.createTypedArrayList(SubscriptionInfo.CREATOR);
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public void registerSleepScheduleListener(String packageName, ISleepScheduleListener listener,
                                                      boolean register) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(packageName);
                    // The listener binder is written before the register flag, and the stub reads
                    // them in that order.
                    _data.writeStrongBinder((((listener != null)) ? (listener.asBinder()) : (null)));
                    _data.writeInt(((register) ? (1) : (0)));
                    boolean status = mRemote.transact(Stub.TRANSACTION_registerSleepScheduleListener, _data, _reply, 0);
                    if (!status && getDefaultImpl() != null) {
                        getDefaultImpl().registerSleepScheduleListener(packageName, listener, register);
                        return;
                    }
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public String getBirthdayInfo(String packageName) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                String _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(packageName);
                    boolean status = mRemote.transact(Stub.TRANSACTION_getBirthdayInfo, _data, _reply, 0);
                    if (!status && getDefaultImpl() != null) {
                        return getDefaultImpl().getBirthdayInfo(packageName);
                    }
                    _reply.readException();
                    _result = _reply.readString();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public void setKolunLabels(String packageName, byte[] bytes) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(packageName);
                    // writeByteArray copies the whole array into the request, so later changes to
                    // the caller's array do not affect what the service received.
                    _data.writeByteArray(bytes);
                    boolean status = mRemote.transact(Stub.TRANSACTION_setKolunLabels, _data, _reply, 0);
                    if (!status && getDefaultImpl() != null) {
                        getDefaultImpl().setKolunLabels(packageName, bytes);
                        return;
                    }
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public String getStepCount() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                String _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // No arguments follow the token; the String result is read after the exception
                    // header and may be null.
                    boolean status = mRemote.transact(Stub.TRANSACTION_getStepCount, _data, _reply, 0);
                    if (!status && getDefaultImpl() != null) {
                        return getDefaultImpl().getStepCount();
                    }
                    _reply.readException();
                    _result = _reply.readString();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public String getStepUnit() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                String _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    boolean status = mRemote.transact(Stub.TRANSACTION_getStepUnit, _data, _reply, 0);
                    if (!status && getDefaultImpl() != null) {
                        return getDefaultImpl().getStepUnit();
                    }
                    _reply.readException();
                    _result = _reply.readString();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public String hasPermission() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                String _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    boolean status = mRemote.transact(Stub.TRANSACTION_hasPermission, _data, _reply, 0);
                    if (!status && getDefaultImpl() != null) {
                        return getDefaultImpl().hasPermission();
                    }
                    _reply.readException();
                    _result = _reply.readString();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public String getGoalStep() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                String _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    boolean status = mRemote.transact(Stub.TRANSACTION_getGoalStep, _data, _reply, 0);
                    if (!status && getDefaultImpl() != null) {
                        return getDefaultImpl().getGoalStep();
                    }
                    _reply.readException();
                    _result = _reply.readString();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public void registerHealthListener(String packageName, IHealthChangeListener listener)
                    throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(packageName);
                    _data.writeStrongBinder((((listener != null)) ? (listener.asBinder()) : (null)));
                    boolean status = mRemote.transact(Stub.TRANSACTION_registerHealthListener, _data, _reply, 0);
                    if (!status && getDefaultImpl() != null) {
                        getDefaultImpl().registerHealthListener(packageName, listener);
                        return;
                    }
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public boolean registerStepChangeCallback(String packageName, IKolunStepChangeCallback callback)
                    throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                boolean _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(packageName);
                    // As with the other listeners, only the binder crosses and a null callback
                    // becomes a null binder.
                    _data.writeStrongBinder((((callback != null)) ? (callback.asBinder()) : (null)));
                    boolean status = mRemote.transact(Stub.TRANSACTION_registerStepChangeCallback, _data, _reply, 0);
                    if (!status && getDefaultImpl() != null) {
                        return getDefaultImpl().registerStepChangeCallback(packageName, callback);
                    }
                    _reply.readException();
                    _result = (0 != _reply.readInt());
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public void unregisterStepChangeCallback(String packageName) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Only the package name is sent; the callback object itself is not part of
                    // this request.
                    _data.writeString(packageName);
                    boolean status = mRemote.transact(Stub.TRANSACTION_unregisterStepChangeCallback, _data, _reply, 0);
                    if (!status && getDefaultImpl() != null) {
                        getDefaultImpl().unregisterStepChangeCallback(packageName);
                        return;
                    }
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void onStepPermissionAgree(String packageName, boolean isAllow) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(packageName);
                    // isAllow is sent as 1 or 0.
                    _data.writeInt(((isAllow) ? (1) : (0)));
                    boolean status = mRemote.transact(Stub.TRANSACTION_onStepPermissionAgree, _data, _reply, 0);
                    if (!status && getDefaultImpl() != null) {
                        getDefaultImpl().onStepPermissionAgree(packageName, isAllow);
                        return;
                    }
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public StepCountInfo getTodayStartStepCount(String packageName) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                StepCountInfo _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(packageName);
                    boolean status = mRemote.transact(Stub.TRANSACTION_getTodayStartStepCount, _data, _reply, 0);
                    if (!status && getDefaultImpl() != null) {
                        return getDefaultImpl().getTodayStartStepCount(packageName);
                    }
                    _reply.readException();
                    // The int marker written by the stub decides the case: 0 gives null without
                    // touching the rest of the reply, and any other value means a StepCountInfo
                    // follows.
                    if (0 != _reply.readInt()) {
                        // createFromParcel must read exactly the fields
                        // StepCountInfo.writeToParcel wrote on the service side, in the same
                        // order.
                        _result = StepCountInfo.CREATOR.createFromParcel(_reply);
                    } else {
                        _result = null;
                    }
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public StepCountInfo getTodayStepCount(String packageName) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                StepCountInfo _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(packageName);
                    boolean status = mRemote.transact(Stub.TRANSACTION_getTodayStepCount, _data, _reply, 0);
                    if (!status && getDefaultImpl() != null) {
                        return getDefaultImpl().getTodayStepCount(packageName);
                    }
                    _reply.readException();
                    if (0 != _reply.readInt()) {
                        _result = StepCountInfo.CREATOR.createFromParcel(_reply);
                    } else {
                        _result = null;
                    }
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public StepCountInfo getAllStepCount(String packageName) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                StepCountInfo _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(packageName);
                    boolean status = mRemote.transact(Stub.TRANSACTION_getAllStepCount, _data, _reply, 0);
                    if (!status && getDefaultImpl() != null) {
                        return getDefaultImpl().getAllStepCount(packageName);
                    }
                    _reply.readException();
                    if (0 != _reply.readInt()) {
                        _result = StepCountInfo.CREATOR.createFromParcel(_reply);
                    } else {
                        _result = null;
                    }
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public String getStepCalories() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                String _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    boolean status = mRemote.transact(Stub.TRANSACTION_getStepCalories, _data, _reply, 0);
                    if (!status && getDefaultImpl() != null) {
                        return getDefaultImpl().getStepCalories();
                    }
                    _reply.readException();
                    // Last Proxy method; like the other no-argument getters, it sends only the
                    // token and returns a possibly null String.
                    _result = _reply.readString();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }
        }

        /**
         * Installs the process-wide fallback used by every Proxy when the remote side reports a
         * code as unhandled. A second call after a non-null implementation has been set throws
         * IllegalStateException. Passing null returns false and leaves the slot empty, so a later
         * non-null call still succeeds.
         */
        public static boolean setDefaultImpl(IKolunLiving impl) {
            if (((Stub.Proxy.sDefaultImpl) != null)) {
                throw new IllegalStateException("setDefaultImpl() called twice");
            }
            if ((impl != null)) {
                Stub.Proxy.sDefaultImpl = impl;
                return true;
            }
            return false;
        }

        /**
         * Returns the fallback set by setDefaultImpl, or null if none was set. Every Proxy method
         * checks this before delegating.
         */
        public static IKolunLiving getDefaultImpl() {
            return Stub.Proxy.sDefaultImpl;
        }
    }
}
