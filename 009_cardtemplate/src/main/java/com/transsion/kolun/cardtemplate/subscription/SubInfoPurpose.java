package com.transsion.kolun.cardtemplate.subscription;

/**
 * Purpose part of a subscription trigger. It carries no field of its own.
 */
public class SubInfoPurpose {
    public SubInfoPurpose() {
    }
}
