package com.transsion.kolun.analysis.sleep;

import com.transsion.kolun.analysis.sleep.IPhoneStatusCallback;

interface IPhoneStatus {
    boolean isPhoneActive(String packageName);
    boolean register(String packageName, IPhoneStatusCallback callback);
    boolean unregister(String packageName, IPhoneStatusCallback callback);
}
