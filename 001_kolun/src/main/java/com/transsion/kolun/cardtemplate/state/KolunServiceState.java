/*
 * Immutable pair of a binding State and the ServiceType it applies to, both fixed at construction.
 */
package com.transsion.kolun.cardtemplate.state;

/**
 * the state of binding service
 */
public class KolunServiceState {

    /**
     * PACKAGE_CHANGED and UNKNOWN sit beside the connection states, so a switch over State must
     * cover them too.
     */
    public enum State {
        REFUSE, BINDING, CONNECTED, DISCONNECTED, UNKNOWN, PACKAGE_CHANGED
    }

    public enum ServiceType {
        ALL, CARD_WIDGET, TEMPLATE_BRIDGE
    }

    private final State mState;
    private final ServiceType mServiceType;

    public KolunServiceState(State state, ServiceType serviceType) {
        mState = state;
        mServiceType = serviceType;
    }


    public State getState() {
        return mState;
    }

    public ServiceType getServiceType() {
        return mServiceType;
    }

    @Override
    public String toString() {
        return "KolunServiceState{" +
                "mState=" + mState +
                ", mServiceType=" + mServiceType +
                '}';
    }
}
