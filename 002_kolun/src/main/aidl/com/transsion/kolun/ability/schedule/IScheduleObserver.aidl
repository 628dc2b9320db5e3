package com.transsion.kolun.ability.schedule;

interface IScheduleObserver {
    void onDataChanged();
}
