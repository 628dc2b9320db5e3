package com.transsion.kolun.koluncard;

/** The privacy and user protocol, carried by KolunCardProtocol. */
interface ICardProtocol {
    boolean isProtocolAccept();

    int getProtocolType();

    void toggleProtocol(boolean accept);

    boolean toggleCardProtocol(int cardId, boolean cardAccept);

    boolean isProtocolEnable(int cardId);

    String getPrivacyPolicyUrl();

    String getUserProtocolUrl();

    boolean isProtocolConstraintCard(int cardId);

    int getProtocolVersion();
}
