/*
 * Serves binder objects to other processes through a content provider query. The first selection
 * argument names one of three bus services; the matching implementation's binder is fetched with
 * the application context and returned inside a BinderCursor. The URI, projection, selection and
 * sort order take no part in choosing the service. Insert, update, delete and getType do nothing,
 * because the provider holds no table data.
 */
package com.transsion.kolun.oxygenbus;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.IBinder;
import android.util.Log;

import com.transsion.kolun.oxygenbus.common.BinderCursor;
import com.transsion.kolun.oxygenbus.impl.OxygenBusServiceImpl;
import com.transsion.kolun.oxygenbus.impl.SubscribeBusServerImpl;

public class OxygenBusProvider extends ContentProvider {

    /**
     * Clients query this URI; query does not check its path segment.
     */
    public static final Uri CONTENT_URI;
    public static final String AUTHORITY = "com.transsion.kolun.oxygenbus2.serviceBinder";

    /**
     * Values expected in selectionArgs[0] to pick a service; OxygenBusService sends the same
     * constants from the client side.
     */
    public static final String SERVICE_OXYGEN_BUS = "oxygenBusService";
    public static final String SERVICE_SUBSCRIBE = "subscribeService";
    public static final String SERVICE_EVENTBUS = "eventBusService";

    static {
        CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/binder");
    }
    private static final String TAG = "OxygenBusProvider";

    public OxygenBusProvider() {
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    //查询ContentProvider中的数据
    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // Each service's get method receives the application context rather than the provider's
        // own.
        Context context = getContext().getApplicationContext();
        IBinder binder;
        // The selection arguments must hold at least one element, since index 0 is read before any
        // check.
        if (selectionArgs[0].equals(SERVICE_OXYGEN_BUS)) {
            binder = OxygenBusServiceImpl.get(context);
            Log.d(TAG, "Query OxygenBusServiceImpl");
        } else if (selectionArgs[0].equals(SERVICE_SUBSCRIBE)) {
            binder = SubscribeBusServerImpl.get(context);
            Log.d(TAG, "Query SubscribeBusServerImpl");
        } else if (selectionArgs[0].equals(SERVICE_EVENTBUS)) {
            binder = com.transsion.kolun.oxygenbus.impl.IOxygenEventBusServer.get(context);
            Log.d(TAG, "Query IOxygenEventBusServer");
        } else {
            // An unknown service name gives a null cursor, which
            // OxygenBusService.getKolunServiceBinder turns into a null binder.
            return null;
        }
        // The client reads the binder from the cursor's extras under the key binder, not from the
        // single service column.
        BinderCursor binderCursor = new BinderCursor(new String[]{"service"}, binder);
        return binderCursor;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
