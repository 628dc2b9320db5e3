/*
 * Describes one Bluetooth connection condition as a device subtype code plus a connected flag,
 * true when connected and false when disconnected. The meaning of type depends on which
 * BluetoothDevice slot holds the channel, and the nested classes give the codes for each device
 * family.
 */
package com.transsion.kolun.cardtemplate.trigger.bean.deviceConnected;

public class BluetoothChannel {
    /**
     * Codes overlap across families: 0 is HEADSET under AudioType but PC under ComputerType, so a
     * type value only has meaning together with its slot.
     */
    private int type; //取值见每部分，详细取值表见AudioType/ComputerType等
    protected boolean connectStatus; //连接状态 连接为true, 断开为false

    public BluetoothChannel() {
    }

    public BluetoothChannel(int type, boolean connectStatus) {
        this.type = type;
        this.connectStatus = connectStatus;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public boolean isConnectStatus() {
        return connectStatus;
    }

    public void setConnectStatus(boolean connectStatus) {
        this.connectStatus = connectStatus;
    }

    public static class AudioType {
        public static final int HEADSET = 0; //耳机
        public static final int MICROPHONE = 1; //麦克风
        public static final int SPEAKER = 2; //扬声器
        public static final int PORTABLE_AUDIO = 3; //便携音头
        public static final int CAR_AUDIO = 4; //车载音响
    }

    /**
     * 穿戴设备
     */
    public static class WearableType {
        public static int WRISTWATCH = 0; //手表、手环
    }

    /**
     * 玩具类
     */
    public static class ToyType {
        public static int GAME = 0;    //游戏
    }

    /**
     * 电脑设备
     */
    public static class ComputerType {
        public static final int PC = 0;          //笔记本
        public static final int DESKTOP = 1;     //台式机
        public static final int TABLET_PC = 2;   //平板电脑
    }

}
