/*
 * Event that carries no data and signals a time tick by its type alone.
 */
package com.transsion.kolun.commonevent;

import com.transsion.kolun.eventbus.EventBus;

public class TimeTickEvent extends EventBus.Event {
}
