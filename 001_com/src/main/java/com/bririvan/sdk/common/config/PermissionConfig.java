/*
 * Switches for reading location, phone state, Android id and OAID, all true by default, plus an
 * imei, OAID, Android id and location that the app supplies.
 */
package com.bririvan.sdk.common.config;

import android.location.Location;

/**
 * What the app lets the SDK read, and device ids the app hands in itself.
 */
public class PermissionConfig {
    private boolean canGetLocation = true;
    private boolean canGetPhoneState = true;
    private boolean canGetAndroidId = true;
    private boolean canGetOAID = true;
    /**
     * The supplied ids and the location start as null, so every reader must expect null.
     */
    private String imei;
    private String oaid;
    private String androidId;
    private Location location;

    public boolean isCanGetLocation() {
        return canGetLocation;
    }

    public boolean isCanGetPhoneState() {
        return canGetPhoneState;
    }

    public boolean isCanGetAndroidId() {
        return canGetAndroidId;
    }

    public boolean isCanGetOAID() {
        return canGetOAID;
    }

    public String getImei() {
        return imei;
    }

    public String getOAID() {
        return oaid;
    }

    public String getAndroidId() {
        return androidId;
    }

    public Location getLocation() {
        return location;
    }
}
