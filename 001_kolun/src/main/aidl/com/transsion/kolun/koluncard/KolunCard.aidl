package com.transsion.kolun.koluncard;

parcelable KolunCard;
