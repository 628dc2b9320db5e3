package com.transsion.kolun.common.eventbus;

/** A listener of {@link SimpleEventBus}: its {@link SimpleEvent} methods receive the events. */
public interface SimpleBaseListener {
}
