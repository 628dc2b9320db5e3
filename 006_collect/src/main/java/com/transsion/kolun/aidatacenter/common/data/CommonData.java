package com.transsion.kolun.aidatacenter.common.data;

import com.google.gson.annotations.SerializedName;

/**
 * Producer side of a data-center record. Its JSON form (Gson) carries the keys that the reader
 * side, exported.data.CommonData, takes apart: type, time, data_index, data, provider and the
 * three versions.
 */
public class CommonData {
    private String type;
    private long time;
    @SerializedName("data_index")
    private String index;
    private String data;
    private String provider;
    private int version;
    @SerializedName("dc_version")
    private int dcVersion;
    @SerializedName("data_version")
    private int dataVersion;

    private CommonData() {
    }

    public String getType() {
        return type;
    }

    public String getData() {
        return data;
    }

    public static class Builder {
        private final CommonData commonData = new CommonData();

        public static Builder create(String type) {
            Builder builder = new Builder();
            builder.commonData.type = type;
            return builder;
        }

        public Builder setData(String data) {
            commonData.data = data;
            return this;
        }

        public Builder setProvider(String provider) {
            commonData.provider = provider;
            return this;
        }

        public CommonData build() {
            commonData.time = System.currentTimeMillis();
            return commonData;
        }
    }
}
