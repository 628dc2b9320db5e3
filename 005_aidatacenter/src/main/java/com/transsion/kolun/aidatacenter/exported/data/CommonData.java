/*
 * Base record shared by the data types here: an envelope of type, time, index, provider and
 * versions, plus a raw payload string. It is filled either through format, from JSON text or a
 * JSON object, or through the Parcel constructor. Both paths end by calling onDataUpdate, the hook
 * subclasses override to parse getData(). writeToParcel writes the same eight fields in the order
 * the Parcel constructor reads them, so any new field must go into both at the same position.
 */
package com.transsion.kolun.aidatacenter.exported.data;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

public class CommonData implements Parcelable {

    public String getType() {
        return type;
    }

    public long getTime() {
        return time;
    }

    public String getIndex() {
        return index;
    }

    public String getProvider() {
        return provider;
    }

    public int getVersion() {
        return version;
    }

    protected String getData() {
        return data;
    }

    public int getDcVersion() {
        return dcVersion;
    }

    public int getDataVersion() {
        return dataVersion;
    }

    private String type;
    private long time;
    private String index;
    private String data;
    private String provider;
    private int version;
    /**
     * The value -1 survives only on objects that were never filled. format's optInt gives 0 for a
     * missing dc_version or data_version, and a Parcel carries whatever value was written.
     */
    private int dcVersion = -1;
    private int dataVersion = -1;

    protected CommonData() {

    }

    /**
     * Text that is not a JSON object is logged and dropped. The envelope keeps its defaults and
     * onDataUpdate is never called, so the subclass fields stay unset.
     */
    protected void format(final String dataStr) {
        try {
            JSONObject jb = new JSONObject(dataStr);
            format(jb);
        } catch (JSONException e) {
            Log.e("CommonData", "format failed " + e.getMessage());
        }
    }

    protected void format(final JSONObject jb) {
        try {
            type = jb.optString("type");
            time = jb.optLong("time");
            index = jb.optString("data_index");
            // optString returns an inline payload object as its JSON text, which subclasses then
            // parse again in onDataUpdate.
            data = jb.optString("data");
            provider = jb.optString("provider");
            version = jb.optInt("version");
            dcVersion = jb.optInt("dc_version");
            dataVersion = jb.optInt("data_version");
            // data stays with the record, so writeToParcel hands the payload on.
            onDataUpdate();
        } catch (Throwable e) {
            Log.e("CommonData", "error " + e.getMessage());
        }
    }

    protected CommonData(Parcel in) {
        type = in.readString();
        time = in.readLong();
        index = in.readString();
        data = in.readString();
        provider = in.readString();
        version = in.readInt();
        dcVersion = in.readInt();
        dataVersion = in.readInt();
        onDataUpdate();

    }

    protected void onDataUpdate() {

    }

    public static final Parcelable.Creator<CommonData> CREATOR =
            new Parcelable.Creator<CommonData>() {
                public CommonData createFromParcel(Parcel in) {
                    return new CommonData(in);
                }

                public CommonData[] newArray(int size) {
                    return new CommonData[size];
                }
            };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(type);
        dest.writeLong(time);
        dest.writeString(index);
        dest.writeString(data);
        dest.writeString(provider);
        dest.writeInt(version);
        dest.writeInt(dcVersion);
        dest.writeInt(dataVersion);
    }
}
