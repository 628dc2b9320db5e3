/*
 * Wraps the list of subscribed card ids, storing and returning it as given without copying.
 */
package com.transsion.kolun.cardtemplate.state;

import java.util.List;

/**
 * represent the current subscription cards.
 */
public class KolunSubscriptionState {
    private final List<Long> mCardIds;

    public KolunSubscriptionState(List<Long> cardIds) {
        mCardIds = cardIds;
    }

    public List<Long> getCardIds() {
        return mCardIds;
    }
}
