package com.transsion.kolun.ability.alarm;

import android.content.ContentValues;
import android.net.Uri;
import android.os.Bundle;
import com.transsion.kolun.ability.alarm.IAlarmChangeListener;

interface IAlarmInterface {
    List<ContentValues> getAllAlarm(String opPackageName);
    List<ContentValues> getAlarms(String opPackageName, String selection, in String[] selectionArgs);
    ContentValues getAlarmByUri(String opPackageName, in Uri uri);
    int enableAlarm(String opPackageName, int id, boolean enable);
    Uri insertAlarm(String opPackageName, in ContentValues values);
    int updateAlarm(String opPackageName, in ContentValues values);
    int deleteAlarm(String opPackageName, int alarmId);
    int deleteAlarmByUri(String opPackageName, in Uri uri);
    boolean listenAlarmChange(String opPackageName, IAlarmChangeListener listener);
    Bundle getMuslimAlarmCity(String opPackageName);
}
