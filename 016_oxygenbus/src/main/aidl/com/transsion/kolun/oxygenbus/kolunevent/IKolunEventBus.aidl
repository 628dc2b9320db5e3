// A client of the bus's system events.
package com.transsion.kolun.oxygenbus.kolunevent;

import com.transsion.kolun.oxygenbus.kolunevent.KolunEventWrap;

interface IKolunEventBus {
    void sendEvent(String observedName, in KolunEventWrap event);
}
