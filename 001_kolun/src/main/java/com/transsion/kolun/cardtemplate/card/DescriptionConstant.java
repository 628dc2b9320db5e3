/*
 * Groups the string keys of card description fields under a nested Key interface, so callers use
 * named constants such as Key.HOST instead of raw literals.
 */
package com.transsion.kolun.cardtemplate.card;

public interface DescriptionConstant {

    // 卡片描述字段
    interface Key {
        // 主机
        String HOST = "host";
        // ID
        String ID = "id";
        // 时间戳
        String TIMESTAMP = "timestamp";
        // 卡片视图描述
        String VIEW_DESCRIPTION = "cvd";
        // 资源包
        String RESOURCE_PACKAGE = "rpkg";
        // 候选引擎信息
        String CANDIDATE_ENGINE = "engine";
    }
}
