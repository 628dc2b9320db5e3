package com.transsion.kolun.cardtemplate.subscription;

/**
 * One position of a scene subscription. It carries no field of its own.
 */
public class SubInfoScenePos {
    public SubInfoScenePos() {
    }
}
