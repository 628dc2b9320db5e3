package com.transsion.kolun.living;

import com.transsion.kolun.living.AlarmInfo;

oneway interface IAlarmChangeListener {
    void onAlarmChanged(in AlarmInfo alarm);
}
