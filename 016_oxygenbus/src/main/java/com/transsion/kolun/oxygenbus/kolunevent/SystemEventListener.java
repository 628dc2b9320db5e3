/*
 * Declares local callbacks for system events. Each method is bound by its @SimpleEvent name to the
 * observed name under which SystemEventBus reposts an incoming wrapper.
 */
package com.transsion.kolun.oxygenbus.kolunevent;

import com.transsion.kolun.kolunevent.events.ActivityEvent;
import com.transsion.kolun.kolunevent.events.AppForegroundEvent;
import com.transsion.kolun.kolunevent.events.AppStartEvent;
import com.transsion.kolun.common.eventbus.SimpleBaseListener;
import com.transsion.kolun.common.eventbus.SimpleEvent;

public interface SystemEventListener extends SimpleBaseListener {

    /**
     * These values must match the observedName used when sending for a callback to be bound.
     */
    String EVENT_APP_START = "AppStartEvent";
    String EVENT_APP_FOREGROUND = "AppForegroundEvent";
    String EVENT_ACTIVITY = "ActivityEvent";

    /**
     * The payload is read with getEvent and may be null.
     */
    @SimpleEvent(EVENT_APP_START)
    void onAppStartEvent(KolunEventWrap<AppStartEvent> event);

    @SimpleEvent(EVENT_APP_FOREGROUND)
    void onAppForegroundEvent(KolunEventWrap<AppForegroundEvent> event);

    @SimpleEvent(EVENT_ACTIVITY)
    void onActivityEvent(KolunEventWrap<ActivityEvent> event);
}
