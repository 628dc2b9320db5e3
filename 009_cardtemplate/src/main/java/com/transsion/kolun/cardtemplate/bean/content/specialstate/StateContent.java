package com.transsion.kolun.cardtemplate.bean.content.specialstate;

/**
 * Content of a special-state card. It carries no field: the state itself is the Pack's
 * SpecialState.
 */
public class StateContent {
    public StateContent() {
    }
}
