package com.transsion.kolun.koluncard;

parcelable KolunCardProtocol;
