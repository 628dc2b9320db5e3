/*
 * Has no fields, so only its type carries meaning to receivers.
 */
package com.transsion.kolun.kolunevent.events;

import com.transsion.kolun.eventbus.EventBus;

import java.io.Serializable;

public class TimeTickEvent extends EventBus.Event implements Serializable {
}
