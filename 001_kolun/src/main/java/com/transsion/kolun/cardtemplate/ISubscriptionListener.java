/*
 * Defines a Binder callback contract for subscription events and the code that carries it between
 * processes. A caller holding a remote IBinder gets a Proxy from Stub.asInterface. Its methods
 * pack the arguments into a Parcel and send them with flag 1 and no reply parcel, so the caller
 * does not wait for a result. On the receiving side, Stub.onTransact reads the same fields in the
 * same order and calls the subclass's implementation. A process-wide default implementation, held
 * on Proxy, is called only when the remote transact returns false.
 */
package com.transsion.kolun.cardtemplate;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.List;

public interface ISubscriptionListener extends IInterface {
    void onSubscriptionUpdate(boolean mainSwitchStatus, List<String> data, int errorCode, String reason) throws RemoteException;

    void onRegistered(boolean mainSwitchStatus, List<String> data) throws RemoteException;

    /**
     * Receiving-side base class: a subclass implements the two callbacks, and Binder routes
     * incoming transactions to them through onTransact.
     */
    public abstract static class Stub extends Binder implements ISubscriptionListener {
        private static final String DESCRIPTOR = "com.transsion.kolun.cardtemplate.ISubscriptionListener";
        /**
         * These codes must match the case labels in onTransact and the codes Proxy passes to
         * transact, or calls reach the wrong method or fall through to the default branch.
         */
        static final int TRANSACTION_onSubscriptionUpdate = 1;
        static final int TRANSACTION_onRegistered = 2;

        public Stub() {
            // Registering this object under the descriptor lets queryLocalInterface return it
            // directly to callers in the same process.
            this.attachInterface(this, "com.transsion.kolun.cardtemplate.ISubscriptionListener");
        }

        /**
         * A null binder gives null. A binder local to this process gives the object itself, so
         * calls stay direct. Any other binder is wrapped in a new Proxy.
         */
        public static ISubscriptionListener asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            } else {
                IInterface iin = obj.queryLocalInterface("com.transsion.kolun.cardtemplate.ISubscriptionListener");
                return (ISubscriptionListener)(iin != null && iin instanceof ISubscriptionListener ? (ISubscriptionListener)iin : new Stub.Proxy(obj));
            }
        }

        public IBinder asBinder() {
            return this;
        }

        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            String descriptor = "com.transsion.kolun.cardtemplate.ISubscriptionListener";
            switch(code) {
                case 1: {
                    data.enforceInterface(descriptor);
                    // Booleans travel as ints: any non-zero value reads as true, matching the 1/0
                    // that Proxy writes.
                    boolean _arg0 = 0 != data.readInt();
                    List<String> _arg1 = data.createStringArrayList();
                    int _arg2 = data.readInt();
                    String _arg3 = data.readString();
                    this.onSubscriptionUpdate(_arg0, _arg1, _arg2, _arg3);
                    return true;
                }
                case 2: {
                    data.enforceInterface(descriptor);
                    boolean _arg0 = 0 != data.readInt();
                    List<String> _arg1 = data.createStringArrayList();
                    this.onRegistered(_arg0, _arg1);
                    return true;
                }
                // This code is answered by writing the descriptor into the reply rather than
                // calling a listener method.
                case 1598968902:
                    reply.writeString(descriptor);
                    return true;
                default:
                    // Unknown codes go to Binder's own handling, which decides the result.
                    return super.onTransact(code, data, reply, flags);
            }
        }

        /**
         * Sending-side implementation that forwards each call over the wrapped remote binder.
         */
        private static class Proxy implements ISubscriptionListener {
            private IBinder mRemote;
            /**
             * Shared by every Proxy in the process; written only through Stub.setDefaultImpl.
             */
            public static ISubscriptionListener sDefaultImpl;

            Proxy(IBinder remote) {
                this.mRemote = remote;
            }

            public IBinder asBinder() {
                return this.mRemote;
            }

            public String getInterfaceDescriptor() {
                return "com.transsion.kolun.cardtemplate.ISubscriptionListener";
            }

            public void onSubscriptionUpdate(boolean mainSwitchStatus, List<String> data, int errorCode, String reason) throws RemoteException {
                Parcel _data = Parcel.obtain();

                try {
                    // The write order here, token then int, string list, int and string, must
                    // match the read order in onTransact's case 1.
                    _data.writeInterfaceToken("com.transsion.kolun.cardtemplate.ISubscriptionListener");
                    _data.writeInt(mainSwitchStatus ? 1 : 0);
                    _data.writeStringList(data);
                    _data.writeInt(errorCode);
                    _data.writeString(reason);
                    boolean _status = this.mRemote.transact(1, _data, (Parcel)null, 1);
                    // The default implementation runs only when transact returns false and one has
                    // been set. A successful send, or no default, ends the call here.
                    if (_status || Stub.getDefaultImpl() == null) {
                        return;
                    }

                    Stub.getDefaultImpl().onSubscriptionUpdate(mainSwitchStatus, data, errorCode, reason);
                } finally {
                    // The parcel is recycled on every path, including when the default
                    // implementation throws.
                    _data.recycle();
                }

            }

            public void onRegistered(boolean mainSwitchStatus, List<String> data) throws RemoteException {
                Parcel _data = Parcel.obtain();

                try {
                    _data.writeInterfaceToken("com.transsion.kolun.cardtemplate.ISubscriptionListener");
                    _data.writeInt(mainSwitchStatus ? 1 : 0);
                    _data.writeStringList(data);
                    // Same flow as onSubscriptionUpdate, with code 2 and only the switch flag and
                    // list written.
                    boolean _status = this.mRemote.transact(2, _data, (Parcel)null, 1);
                    if (_status || Stub.getDefaultImpl() == null) {
                        return;
                    }

                    Stub.getDefaultImpl().onRegistered(mainSwitchStatus, data);
                } finally {
                    _data.recycle();
                }

            }
        }

        /**
         * Can succeed only once per process: a second call with any argument throws once a default
         * is set. A null impl leaves it unset and returns false.
         */
        public static boolean setDefaultImpl(ISubscriptionListener impl) {
            if (Stub.Proxy.sDefaultImpl != null) {
                throw new IllegalStateException("setDefaultImpl() called twice");
            } else if (impl != null) {
                Stub.Proxy.sDefaultImpl = impl;
                return true;
            } else {
                return false;
            }
        }

        public static ISubscriptionListener getDefaultImpl() {
            return Stub.Proxy.sDefaultImpl;
        }
    }

    /**
     * Do-nothing listener: both callbacks ignore their arguments, and asBinder returns null
     * because no binder backs it.
     */
    public static class Default implements ISubscriptionListener {
        public Default() {
        }

        public void onSubscriptionUpdate(boolean mainSwitchStatus, List<String> data, int errorCode, String reason) throws RemoteException {
        }

        public void onRegistered(boolean mainSwitchStatus, List<String> data) throws RemoteException {
        }

        public IBinder asBinder() {
            return null;
        }
    }
}
