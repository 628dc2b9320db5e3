/*
 * Read-only; fields left unwritten read as 0 or null, so a latitude of 0 cannot tell a missing fix
 * apart.
 */
package com.transsion.kolun.aidatacenter.collect.bean;

/**
 * One location fix, as LocationDataParse writes it.
 */
public class LocationBean {
    private double latitude;
    private double longitude;
    private long timestamp;
    private float accuracy;
    private String provider;

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public float getAccuracy() {
        return accuracy;
    }

    public String getProvider() {
        return provider;
    }
}
