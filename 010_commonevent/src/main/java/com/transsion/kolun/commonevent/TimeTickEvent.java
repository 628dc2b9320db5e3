package com.transsion.kolun.commonevent;

import com.transsion.kolun.common.eventbus.EventBus;

/**
 * Carries no data; receiving it is the whole signal.
 */
public class TimeTickEvent extends EventBus.Event {
}
