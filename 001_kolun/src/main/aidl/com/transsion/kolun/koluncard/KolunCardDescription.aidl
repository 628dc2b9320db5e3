package com.transsion.kolun.koluncard;

parcelable KolunCardDescription;
