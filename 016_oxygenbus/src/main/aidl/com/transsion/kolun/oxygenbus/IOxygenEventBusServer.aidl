// The bus's system events: an event sent here reaches every registered client.
package com.transsion.kolun.oxygenbus;

import com.transsion.kolun.oxygenbus.kolunevent.IKolunEventBus;
import com.transsion.kolun.oxygenbus.kolunevent.KolunEventWrap;

interface IOxygenEventBusServer {
    void sendEventBus(String key, in KolunEventWrap event);
    void registerEventBusClient(IKolunEventBus eventBus);
    void unRegisterEventBusClient(IKolunEventBus eventBus);
}
