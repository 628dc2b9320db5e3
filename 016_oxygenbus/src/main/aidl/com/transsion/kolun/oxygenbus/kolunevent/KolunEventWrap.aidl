package com.transsion.kolun.oxygenbus.kolunevent;

parcelable KolunEventWrap;
