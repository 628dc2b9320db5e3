/*
 * Holds one card trigger setup for fastjson serialization: an integer id plus two TriggerCondition
 * objects, one that starts the trigger and one that closes it. Conditions are stored as given, so
 * callers may pass any TriggerCondition subclass such as EventTrigger or IntentionTrigger, or
 * null.
 */
package com.transsion.kolun.cardtemplate.trigger;

import com.alibaba.fastjson.annotation.JSONField;
import com.transsion.kolun.cardtemplate.bean.base.CardTriggerConfigurationId;
import com.transsion.kolun.cardtemplate.trigger.condition.TriggerCondition;

public class TriggerConfiguration {

    /**
     * The ordinal values 1 to 3 make fastjson write these fields in this order: id, then trigger
     * condition, then closure condition.
     */
    @JSONField(ordinal = 1)
    private int triggerConfigurationId;

    @JSONField(ordinal = 2)
    private TriggerCondition triggerCondition;

    @JSONField(ordinal = 3)
    private TriggerCondition closureCondition;

    public TriggerConfiguration() {
    }

    public TriggerConfiguration(@CardTriggerConfigurationId.CardTriggerId int triggerId, TriggerCondition triggerCondition, TriggerCondition closureCondition) {
        this.triggerConfigurationId = triggerId;
        this.triggerCondition = triggerCondition;
        this.closureCondition = closureCondition;
    }

    public int getTriggerConfigurationId() {
        return triggerConfigurationId;
    }

    public void setTriggerConfigurationId(int triggerConfigurationId) {
        this.triggerConfigurationId = triggerConfigurationId;
    }

    /**
     * Replaces both conditions in one call and leaves the id unchanged.
     */
    public void setTriggerConfiguration(TriggerCondition triggerCondition, TriggerCondition closureCondition) {
        this.triggerCondition = triggerCondition;
        this.closureCondition = closureCondition;
    }

    public TriggerCondition getTriggerCondition() {
        return triggerCondition;
    }

    public void setTriggerCondition(TriggerCondition triggerCondition) {
        this.triggerCondition = triggerCondition;
    }

    public TriggerCondition getClosureCondition() {
        return closureCondition;
    }

    public void setClosureCondition(TriggerCondition closureCondition) {
        this.closureCondition = closureCondition;
    }

}
