package com.transsion.kolun.assistantability;

import android.os.Bundle;

/**
 * Reply channel of the assistant ability service: registered per ability tag through
 * IAssistantAbility.registerListener, it receives each reply with the agreement JSON under "data".
 */
oneway interface IAssistantAbilityListener {
    void onDataReady(in Bundle data);
}
