/*
 * Queries a content provider for the bus server's binder, then wraps it as IOxygenBusServer to
 * register or unregister a named service under a component. Every register or unregister call
 * queries the provider again, so no binder is kept between calls. A missing cursor or binder, or a
 * RemoteException, gives false from registration and is ignored on unregistration.
 */
package com.transsion.kolun.oxygenbus2;

import android.content.ComponentName;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;

class SimpleOxygenBus {

    private static final String AUTHORITY = "com.transsion.kolun.oxygenbus2.binder";
    private static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY);

    public static IBinder getAIServiceBinder(Context pContext) {
        Cursor cursor = pContext.getContentResolver().
                query(CONTENT_URI, null, null, null, null);
        // ContentResolver.query returns null when the provider cannot be reached, so callers get a
        // null binder instead of an exception.
        if (cursor == null) return null;
        try {
            return getServiceBinder(cursor);
        } finally {
            cursor.close();
        }
    }

    public static boolean registerService(Context pContext, String service,
                                          ComponentName pComponentName) {
        IBinder binder = getAIServiceBinder(pContext);
        if (binder == null) return false;
        // asInterface gives either a local object or a proxy over the binder.
        IOxygenBusServer mOxygenBus = IOxygenBusServer.Stub.asInterface(binder);
        if (mOxygenBus != null) {
            try {
                return mOxygenBus.registerService(service, pComponentName);
            } catch (RemoteException e) {
                e.printStackTrace();
                return false;
            }
        }
        return false;
    }

    public static void unRegisterService(Context pContext, String service,
                                         ComponentName pComponentName) {
        IBinder binder = getAIServiceBinder(pContext);
        // With no bus reachable, unregistering does nothing.
        if (binder == null) return;
        IOxygenBusServer mOxygenBus = IOxygenBusServer.Stub.asInterface(binder);
        if (mOxygenBus != null) {
            try {
                mOxygenBus.unRegisterService(service, pComponentName);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    // The provider hands the server binder over in the cursor extras under "binder".
    private static final IBinder getServiceBinder(Cursor pCursor) {
        Bundle bundle = pCursor.getExtras();
        // Without this class loader, the bundle may be unable to unparcel the custom
        // BinderParcelable type.
        bundle.setClassLoader(BinderCursor.BinderParcelable.class.getClassLoader());
        BinderCursor.BinderParcelable binderParcelable =
                (BinderCursor.BinderParcelable) bundle.getParcelable("binder");
        return binderParcelable.mBinder;
    }

}
