package com.transsion.kolun.koluncard;

/** The switch of one card, carried by each KolunCardDescription. */
interface ICardSettings {
    boolean isEnabled(int cardId);

    boolean toggle(int cardId, boolean enabled);
}
