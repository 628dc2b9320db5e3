/*
 * Describes one message-based intention as two int codes, a message type and an intention key,
 * whose allowed values are the constants in the nested MessageType and IntentionKeyType classes;
 * IntentionTrigger holds a list of these.
 */
package com.transsion.kolun.cardtemplate.trigger.bean;

public class MessageIntention {
    private int type;                   //见取值范围（MessageType）

    //预留给意图
    private int intentionKeyType;       //见取值范围（IntentionKeyType）


    public MessageIntention() {
    }

    public MessageIntention(int type, int intentionKeyType) {
        this.type = type;
        this.intentionKeyType = intentionKeyType;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getIntentionKeyType() {
        return intentionKeyType;
    }

    public void setIntentionKeyType(int intentionKeyType) {
        this.intentionKeyType = intentionKeyType;
    }

    @Override
    public String toString() {
        return "MessageIntention{" +
                "type=" + type +
                ", intentionKeyType=" + intentionKeyType +
                '}';
    }

    /**
     * Codes for the type field; they are plain ints, and the setters do no checking, so any other
     * value passes through unchanged.
     */
    public static class MessageType {
        public static final int PHONE_BLL_RECHARGE = 0; //手机话费充值
        public static final int DATA_RECHARGE = 1;      //流量充值
    }

    public static class IntentionKeyType {
        public static final int KEY_BALANCE = 0; //余额
        public static final int KEY_RECHARGE_SUCCESSFUL = 1; //话费充值成功
    }
}
