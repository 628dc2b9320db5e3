package com.transsion.kolun.ability;

interface IKolunAbility {
    IBinder getAbility(String opPackageName, String abilityName);
}
