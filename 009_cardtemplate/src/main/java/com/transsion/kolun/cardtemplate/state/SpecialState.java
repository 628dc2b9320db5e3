/*
 * Enumerates four card states: none, data loading, no network and loading failure.
 */
package com.transsion.kolun.cardtemplate.state;

public enum SpecialState {
    SPECIAL_STATE_NONE,
    SPECIAL_STATE_DATA_LOADING,
    SPECIAL_STATE_NO_NETWORK,
    SPECIAL_STATE_LOADING_FAIL
}
