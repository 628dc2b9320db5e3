/*
 * Reads Bluetooth device fields from a CommonData payload: name, connection flag, two class values
 * and address. The parse runs in onDataUpdate, which CommonData calls after filling its own fields
 * from a Parcel or from JSON.
 */
package com.transsion.kolun.aidatacenter.exported.data;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import org.json.JSONObject;

public class BluetoothData extends CommonData {

    private String name;
    private boolean connected;
    private int deviceClass;
    private int majorDeviceClass;
    private String address;

    protected BluetoothData(Parcel in) {
        super(in);
    }

    public BluetoothData() {
        super();
    }

    @Override
    protected void onDataUpdate() {
        // There is no super call, but CommonData's onDataUpdate is empty, so nothing is skipped.
        // Any throwable is caught and logged with its stack trace, so a bad payload does not break
        // construction from a Parcel.
        try {
            final JSONObject data = new JSONObject(getData());
            name = data.optString("name");
            connected = data.optBoolean("connected");
            // Missing keys give 0 for both class values and "" for the name and the address.
            deviceClass = data.optInt("deviceClass");
            majorDeviceClass = data.optInt("majorDeviceClass");
            address = data.optString("address");
        } catch (Throwable e) {
            Log.e("BluetoothData", "convert failed " + e.getMessage(), e);
        }
    }

    public String getName() {
        return name;
    }

    public boolean isConnected() {
        return connected;
    }

    public int getDeviceClass() {
        return deviceClass;
    }

    public int getMajorDeviceClass() {
        return majorDeviceClass;
    }

    public String getAddress() {
        return address;
    }

    public static final Parcelable.Creator<BluetoothData> CREATOR =
            new Parcelable.Creator<BluetoothData>() {
                public BluetoothData createFromParcel(Parcel in) {
                    return new BluetoothData(in);
                }

                public BluetoothData[] newArray(int size) {
                    return new BluetoothData[size];
                }
            };
}
