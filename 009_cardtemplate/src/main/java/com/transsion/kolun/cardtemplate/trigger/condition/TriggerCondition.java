package com.transsion.kolun.cardtemplate.trigger.condition;

/**
 * 卡片触发条件的基类，具体条件见其子类
 *
 */
public class TriggerCondition {
}
