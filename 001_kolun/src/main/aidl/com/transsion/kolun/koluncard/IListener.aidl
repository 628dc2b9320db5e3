package com.transsion.kolun.koluncard;

import com.transsion.kolun.koluncard.KolunCard;

/** Card changes that the card widget service sends back to a client. */
oneway interface IListener {
    void onCardUpdated(in KolunCard card);

    void onCardStatusChanged(in KolunCard card, boolean enabled);
}
