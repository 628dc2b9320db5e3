/*
 * Trigger kind ids 0 to 4 as interface constants, which are implicitly public static final, plus a
 * runtime annotation CardTriggerId with no members.
 */
package com.transsion.kolun.cardtemplate.bean.base;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public interface CardTriggerConfigurationId {
    // 唯一
    int TRIGGER_ID = 0;
    // 时间
    int TRIGGER_ID_TIME = 1;
    // 事件
    int TRIGGER_ID_EVENT = 2;
    // 场景
    int TRIGGER_ID_SCENE = 3;
    // 意图
    int TRIGGER_ID_INTENTION = 4;
    /**
     * Because it is nested in an interface, CardTriggerId is implicitly public and static.
     */
    @Retention(RetentionPolicy.RUNTIME)
    @interface CardTriggerId {
    }
}
