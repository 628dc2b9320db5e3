package com.transsion.kolun.living;

oneway interface ISleepScheduleListener {
    void onSleepScheduleChanged(long sleepTimeMillis, long wakeUpTimeMillis);
}
