/*
 * Keeps a process-wide list of remote event-bus clients and fans each event out to all of them
 * over binder. Clients join through registerEventBusClient and leave through
 * unRegisterEventBusClient. sendEventBus walks the list, forwards the key and event to each
 * client, and drops clients whose process has died. All three methods take the list's monitor, so
 * a broadcast never interleaves with a registration change.
 */
package com.transsion.kolun.oxygenbus.impl;

import android.content.Context;
import android.os.DeadObjectException;
import android.os.RemoteException;
import android.util.Log;

import com.transsion.kolun.oxygenbus.kolunevent.IKolunEventBus;
import com.transsion.kolun.oxygenbus.kolunevent.KolunEventWrap;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class IOxygenEventBusServer extends com.transsion.kolun.oxygenbus.IOxygenEventBusServer.Stub {

    private List<IKolunEventBus> mAllEventBusClient = new CopyOnWriteArrayList<>();
    private Context appContext;
    private volatile static IOxygenEventBusServer instance;

    /**
     * Double-checked lazy singleton: only the context from the first call is kept, and later
     * arguments are ignored.
     */
    public static IOxygenEventBusServer get(Context context) {
        if (instance == null) {
            synchronized (IOxygenEventBusServer.class) {
                if (instance == null) {
                    instance = new IOxygenEventBusServer(context);
                }
            }
        }
        return instance;
    }


    private IOxygenEventBusServer(Context appContext) {
        this.appContext = appContext;
    }

    @Override
    public void sendEventBus(String key, KolunEventWrap event) throws RemoteException {
        synchronized (mAllEventBusClient) {
            for (IKolunEventBus each : mAllEventBusClient) {
                try {
                    each.sendEvent(key, event);
                } catch (DeadObjectException e) {
                    Log.w("KolunEventBusImpl", "sendEventBus client died, removing", e);
                    // Removing inside the loop is allowed because the copy-on-write iterator walks
                    // a snapshot; a failure for one client does not stop delivery to the rest.
                    mAllEventBusClient.remove(each);
                } catch (RemoteException e) {
                    Log.w("KolunEventBusImpl", "sendEventBus failed for client", e);
                }
            }
        }
    }

    @Override
    public void registerEventBusClient(IKolunEventBus eventBus) throws RemoteException {
        synchronized (mAllEventBusClient) {
            // Duplicate registrations are ignored, so a binder proxy appears once in the list and
            // receives each event once.
            if (mAllEventBusClient.contains(eventBus)) {
                Log.i("KolunEventBusImpl", "registerEventBusClient already registered");
                return;
            }
            mAllEventBusClient.add(eventBus);
        }
    }

    @Override
    public void unRegisterEventBusClient(IKolunEventBus eventBus) throws RemoteException {
        synchronized (mAllEventBusClient) {
            mAllEventBusClient.remove(eventBus);
        }
    }
}
