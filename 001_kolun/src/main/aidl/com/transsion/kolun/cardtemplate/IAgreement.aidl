package com.transsion.kolun.cardtemplate;

/** The template cards' agreement: getAgreement gives the JSON of privacy.Agreement. */
interface IAgreement {
    String getAgreement(String callingPkg, String appKey);

    void setAgreementAll(boolean isAgree);

    boolean setAgreement(long cardId, boolean enable);

    boolean isCardAccept(long cardId);
}
