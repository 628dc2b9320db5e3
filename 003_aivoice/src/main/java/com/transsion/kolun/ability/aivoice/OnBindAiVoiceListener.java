/*
 * Callbacks fired by the service connection when the voice service binds or drops.
 */
package com.transsion.kolun.ability.aivoice;

import androidx.annotation.Keep;

@Keep
public interface OnBindAiVoiceListener {
    void onServiceConnected();

    void onServiceDisconnected();
}
