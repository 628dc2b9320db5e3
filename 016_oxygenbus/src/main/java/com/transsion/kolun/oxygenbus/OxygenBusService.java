/*
 * Client-side lookup of the bus services. Each getter queries OxygenBusProvider with a service
 * name, takes the binder from the returned cursor's extras and wraps it in the matching AIDL proxy
 * with Stub.asInterface. When the provider returns no cursor, each of these paths returns null.
 */
package com.transsion.kolun.oxygenbus;

import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.os.IBinder;

import com.transsion.kolun.oxygenbus.common.BinderCursor;

public class OxygenBusService {

    public static IOxygenBusServer getOxygenBusServer(Context context) {
        IBinder binder = getKolunServiceBinder(context, OxygenBusProvider.SERVICE_OXYGEN_BUS);
        if (binder == null) {
            return null;
        }
        return IOxygenBusServer.Stub.asInterface(binder);
    }

    public static ISubscribeBusServer getSubscribeServer(Context context) {
        IBinder binder = getKolunServiceBinder(context, OxygenBusProvider.SERVICE_SUBSCRIBE);
        if (binder == null) {
            return null;
        }
        return ISubscribeBusServer.Stub.asInterface(binder);
    }

    public static IOxygenEventBusServer getKolunEventBus(Context context) {
        IBinder binder = getKolunServiceBinder(context, OxygenBusProvider.SERVICE_EVENTBUS);
        if (binder == null) {
            return null;
        }
        return IOxygenEventBusServer.Stub.asInterface(binder);
    }


    public static IBinder getKolunServiceBinder(Context context, String serviceName) {
        // Only selectionArgs carries information; the provider picks the service from its first
        // element.
        Cursor cursor = context.getContentResolver().query(OxygenBusProvider.CONTENT_URI, null, null, new String[]{serviceName}, null);
        if (cursor == null) {
            return null;
        }
        try {
            return getServiceBinder(cursor);
        } finally {
            // The cursor is closed in finally, after its extras have given up the binder.
            cursor.close();
        }
    }


    private static IBinder getServiceBinder(Cursor cursor) {
        Bundle extras = cursor.getExtras();
        // The class loader is set before getParcelable so the Bundle can rebuild BinderParcelable,
        // a type from this library.
        extras.setClassLoader(BinderCursor.BinderParcelable.class.getClassLoader());
        BinderCursor.BinderParcelable binderParcelable = extras.getParcelable("binder");
        return binderParcelable.mBinder;
    }

}
