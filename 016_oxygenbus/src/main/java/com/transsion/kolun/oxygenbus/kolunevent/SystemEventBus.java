/*
 * Process-wide singleton that sends events to the bus service and receives events from it.
 * Outgoing events are wrapped in KolunEventWrap and passed to the server under an observed name.
 * Incoming events arrive through the Binder stub that registerEventBus hands to the server, and
 * are reposted to the default SimpleEventBus for local listeners. Incoming delivery depends on
 * registerEventBus having reached the server.
 */
package com.transsion.kolun.oxygenbus.kolunevent;

import android.content.Context;
import android.os.RemoteException;

import com.transsion.kolun.common.eventbus.SimpleEventBus;
import com.transsion.kolun.oxygenbus.IOxygenEventBusServer;
import com.transsion.kolun.oxygenbus.OxygenBusService;

public class SystemEventBus {

    /**
     * Marked volatile so the double-checked locking in getInstance never hands out a half-built
     * instance.
     */
    private static volatile SystemEventBus instance;

    public static SystemEventBus getInstance() {
        if (instance == null) {
            synchronized (SystemEventBus.class) {
                if (instance == null) {
                    instance = new SystemEventBus();
                }
            }
        }
        return instance;
    }

    private SystemEventBus() {
        kolunEvent = new IKolunEventBusStub();
    }

    /**
     * One stub per singleton, so every registerEventBus call passes the same Binder object.
     */
    private IKolunEventBusStub kolunEvent;

    /**
     * Returns false when the server can't be obtained or the call throws. A true result only means
     * the call returned.
     */
    public <T> boolean sendSystemEvent(Context context, String observedName, T event) {
        IOxygenEventBusServer ikolunEventBus = OxygenBusService.getKolunEventBus(context);
        if (ikolunEventBus == null) return false;
        KolunEventWrap<T> eventWrap = new KolunEventWrap<>(event);
        try {
            ikolunEventBus.sendEventBus(observedName, eventWrap);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public void registerEventBus(Context appContext) {
        IOxygenEventBusServer ikolunEventBus = OxygenBusService.getKolunEventBus(appContext);
        if (ikolunEventBus == null) return;
        try {
            ikolunEventBus.registerEventBusClient(kolunEvent);
        } catch (RemoteException e) {
            e.printStackTrace();
        }

    }

    private static class IKolunEventBusStub extends IKolunEventBus.Stub {

        @Override
        public void sendEvent(String observedName, KolunEventWrap kolunEvent) throws RemoteException {
            try {
                // Reposts under the same observed name, so listeners bound to that name receive
                // the wrapper.
                SimpleEventBus.getDefault().post(observedName, kolunEvent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
