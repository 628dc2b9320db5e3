package com.transsion.kolun.living;

import com.transsion.kolun.living.StepCountInfo;

oneway interface IKolunStepChangeCallback {
    void onStepChanged(in StepCountInfo info);
}
