package com.transsion.kolun.living;

oneway interface IHealthChangeListener {
    void onHealthChanged();
}
