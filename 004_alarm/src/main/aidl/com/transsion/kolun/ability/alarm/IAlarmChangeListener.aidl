package com.transsion.kolun.ability.alarm;

interface IAlarmChangeListener {
    void onAlarmChanged();
}
