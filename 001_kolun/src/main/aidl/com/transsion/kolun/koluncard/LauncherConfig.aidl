package com.transsion.kolun.koluncard;

parcelable LauncherConfig;
