package com.transsion.kolun.living;

parcelable StepCountInfo;
