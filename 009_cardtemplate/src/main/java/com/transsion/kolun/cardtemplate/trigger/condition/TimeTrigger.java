/*
 * TriggerCondition holding the list of TimeEvent values. The constructor and setter store the list
 * as given, and the getter returns it as stored, so later changes by the caller show through.
 */
package com.transsion.kolun.cardtemplate.trigger.condition;

import com.transsion.kolun.cardtemplate.trigger.bean.TimeEvent;

import java.util.List;

/**
 * Time conditions: the card triggers at each of the time events.
 */
public class TimeTrigger extends TriggerCondition {
    private List<TimeEvent> timeEvents;

    /**
     * timeEvents stays null until it is set.
     */
    public TimeTrigger() {
    }

    public TimeTrigger(List<TimeEvent> timeEvents) {
        this.timeEvents = timeEvents;
    }

    public List<TimeEvent> getTimeEvents() {
        return timeEvents;
    }

    public void setTimeEvents(List<TimeEvent> timeEvents) {
        this.timeEvents = timeEvents;
    }
}
