package com.transsion.kolun.cardtemplate;

/** Launcher placement of template cards: one KolunCardLauncherConfig JSON per card id. */
interface ICardPriority {
    void setPriorityListener(ICardPriorityListener listener);

    String[] getPriority(in long[] cardIds);
}
