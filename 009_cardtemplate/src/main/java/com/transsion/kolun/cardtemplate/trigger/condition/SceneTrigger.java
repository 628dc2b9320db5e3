package com.transsion.kolun.cardtemplate.trigger.condition;

/**
 * Scene (place) condition. It carries no field of its own.
 */
public class SceneTrigger extends TriggerCondition {
    public SceneTrigger() {
    }
}
