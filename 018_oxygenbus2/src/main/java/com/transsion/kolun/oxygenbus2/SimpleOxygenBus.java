/*
 * Gets a server binder by querying a content provider, wraps it as an IOxygenBusServer and
 * forwards each bus call to it. Every public method calls getAIServiceBinder again, so no binder
 * is cached and each call costs one provider query plus one remote call. The cursor's rows are not
 * read; the binder comes in its extras, which getServiceBinder unpacks. A null cursor, a null
 * interface or a RemoteException ends a call with null, false or nothing, and the exception is
 * only printed.
 */
package com.transsion.kolun.oxygenbus2;

import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;

public class SimpleOxygenBus {

    private static final String AUTHORITY = "com.transsion.kolun.oxygenbus2.binder";
    private static final Uri CONTENT_URI = Uri.parse("content://"+AUTHORITY);

    public static IBinder getAIServiceBinder(Context context) {
        ContentResolver resolver = context.getContentResolver();
        // All query arguments are null because only the extras of the returned cursor are used,
        // not any projection, selection or row.
        Cursor cursor =resolver.query(CONTENT_URI, null, null, null, null);
        if (cursor == null){
            return null;
        }
        try {
            return getServiceBinder(cursor);
        } finally {
            cursor.close();
        }
    }

    /**
     * Nothing comes back from this method; any result reaches the caller through the callback, so
     * the callback is never invoked when the binder lookup fails.
     */
    public static void connectService(Context context, String apiName, Bundle options, IConnectCallback.Stub callback) {
        IBinder binder = getAIServiceBinder(context);
        if (binder == null){
            return;
        }
        IOxygenBusServer oxygenBusServer = IOxygenBusServer.Stub.asInterface(binder);
        if (oxygenBusServer != null) {
            try {
                oxygenBusServer.bindRemoteServer(apiName, options, callback);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    public static String findRemoteChannel(Context context, String apiName) {
        IBinder binder = getAIServiceBinder(context);
        if (binder == null){
            return null;
        }
        IOxygenBusServer oxygenBusServer = IOxygenBusServer.Stub.asInterface(binder);
        if (oxygenBusServer != null) {
            try {
                return oxygenBusServer.findChannel(apiName);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    public static ComponentName getComponent(Context context, String channelId) {
        IBinder binder = getAIServiceBinder(context);
        if (binder == null){
            return null;
        }
        IOxygenBusServer oxygenBusServer = IOxygenBusServer.Stub.asInterface(binder);
        if (oxygenBusServer != null) {
            try {
                return oxygenBusServer.getComponent(channelId);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * False is returned both when the server cannot be reached and when the remote call throws, so
     * callers cannot tell these apart from a refused registration.
     */
    public static boolean registerService(Context context, String channelName, String[] apiNames, ComponentName component) {
        IBinder binder = getAIServiceBinder(context);
        if (binder == null){
            return false;
        }
        IOxygenBusServer oxygenBusServer = IOxygenBusServer.Stub.asInterface(binder);
        if (oxygenBusServer != null) {
            try {
                return oxygenBusServer.registerService(channelName,apiNames,component);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    public static void unRegisterService(Context context, String channelName) {
        IBinder binder = getAIServiceBinder(context);
        if (binder == null){
            return;
        }
        IOxygenBusServer oxygenBusServer = IOxygenBusServer.Stub.asInterface(binder);
        if (oxygenBusServer != null) {
            try {
                oxygenBusServer.unRegisterService(channelName);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    // The provider hands the server binder back in the cursor extras.
    private static IBinder getServiceBinder(Cursor cursor) {
        Bundle bundle = cursor.getExtras();
        // The class loader must be set before getParcelable, or the bundle cannot create
        // BinderParcelable instances while unparcelling.
        bundle.setClassLoader(BinderCursor.BinderParcelable.class.getClassLoader());
        // The key must match the one the provider uses when it puts the binder into the extras.
        BinderCursor.BinderParcelable parcelable = bundle.getParcelable("binder");
        return parcelable.mBinder;
    }
}
