/*
 * Groups Bluetooth conditions by device family, holding one BluetoothChannel each for audio,
 * computer, toy and wearable devices. Any slot may be null, and the constructor and setters store
 * the references as given.
 */
package com.transsion.kolun.cardtemplate.trigger.bean.deviceConnected;

public class BluetoothDevice {
    private BluetoothChannel audio;
    private BluetoothChannel computer;
    private BluetoothChannel toys;
    private BluetoothChannel wearable;

    public BluetoothDevice() {
    }

    public BluetoothDevice(BluetoothChannel audio, BluetoothChannel computer, BluetoothChannel toys, BluetoothChannel wearable) {
        this.audio = audio;
        this.computer = computer;
        this.toys = toys;
        this.wearable = wearable;
    }

    public BluetoothChannel getAudio() {
        return audio;
    }

    public void setAudio(BluetoothChannel audio) {
        this.audio = audio;
    }

    public BluetoothChannel getComputer() {
        return computer;
    }

    public void setComputer(BluetoothChannel computer) {
        this.computer = computer;
    }

    public BluetoothChannel getToys() {
        return toys;
    }

    public void setToys(BluetoothChannel toys) {
        this.toys = toys;
    }

    public BluetoothChannel getWearable() {
        return wearable;
    }

    public void setWearable(BluetoothChannel wearable) {
        this.wearable = wearable;
    }

    /**
     * Builds the text from each channel's toString. BluetoothChannel does not override toString,
     * so each channel prints in the default Object format of class name and hash, and a null slot
     * prints as null.
     */
    @Override
    public String toString() {
        return "BluetoothDevice{" +
                "audio=" + audio +
                ", computer=" + computer +
                ", toys=" + toys +
                ", wearable=" + wearable +
                '}';
    }


}
