package com.transsion.kolun.cardtemplate.privacy;

import java.util.Map;

/**
 * The template cards' agreement, as IAgreement.getAgreement gives it in JSON: whether all is
 * accepted, whether a new version waits, the two agreement URLs, the version and the state of each
 * card id.
 */
public class Agreement {
    private boolean acceptAll;
    private boolean update;
    private String privacyAgreementUrl;
    private String userAgreementUrl;
    private int version;
    private Map<Long, State> cardAgreementState;

    public Agreement() {
    }

    public boolean isAcceptAll() {
        return acceptAll;
    }

    public void setAcceptAll(boolean acceptAll) {
        this.acceptAll = acceptAll;
    }

    public boolean isUpdate() {
        return update;
    }

    public void setUpdate(boolean update) {
        this.update = update;
    }

    public String getPrivacyAgreementUrl() {
        return privacyAgreementUrl;
    }

    public void setPrivacyAgreementUrl(String privacyAgreementUrl) {
        this.privacyAgreementUrl = privacyAgreementUrl;
    }

    public String getUserAgreementUrl() {
        return userAgreementUrl;
    }

    public void setUserAgreementUrl(String userAgreementUrl) {
        this.userAgreementUrl = userAgreementUrl;
    }

    public int getVersion() {
        return version;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public Map<Long, State> getCardAgreementState() {
        return cardAgreementState;
    }

    public void setCardAgreementState(Map<Long, State> cardAgreementState) {
        this.cardAgreementState = cardAgreementState;
    }

    /**
     * Agreement state of one card: whether the card falls under the agreement.
     */
    public static class State {
        private boolean agreementContains;

        public State() {
        }

        public boolean isAgreementContains() {
            return agreementContains;
        }

        public void setAgreementContains(boolean agreementContains) {
            this.agreementContains = agreementContains;
        }
    }
}
