// Stand-in for the Baidu location SDK's BDLocation (com.baidu.location), which no registry serves.
// Written from the app's callers only; not the SDK's code. Every fix it holds is a GPS fix.
package com.baidu.location;

/** One fix, made by {@link LocationClient}. */
public class BDLocation {

    /** Location types the callers compare with; the stand-in reports only TypeGpsLocation. */
    public static final int TypeGpsLocation = 61;
    public static final int TypeOffLineLocation = 66;
    public static final int TypeNetWorkLocation = 161;

    private final double latitude;
    private final double longitude;
    private final String addrStr;

    BDLocation(double latitude, double longitude, String addrStr) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.addrStr = addrStr;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    /** The address text, or null when the setting gives none. */
    public String getAddrStr() {
        return addrStr;
    }

    public Address getAddress() {
        return new Address(addrStr);
    }

    /** The device stands still. */
    public float getSpeed() {
        return 0f;
    }

    public int getLocType() {
        return TypeGpsLocation;
    }

    public String getLocTypeDescription() {
        return "GPS定位成功";
    }

    /** 1: a good GPS fix (ServiceLocationSubmit and TakePhotosActivity treat 3 as a poor one). */
    public int getGpsAccuracyStatus() {
        return 1;
    }

    @Override
    public String toString() {
        return "BDLocation[" + latitude + "," + longitude + "," + addrStr + "]";
    }
}
