// Stand-in for Baidu location's BDLocation (not served by Maven Central; a device stand-in).
package com.baidu.location;

/**
 * One location fix.
 */
public class BDLocation {
    public static final int TypeGpsLocation = 61;
    public static final int TypeNetWorkLocation = 161;
    public static final int TypeOffLineLocation = 66;

    private final int mLocType;
    private final double mLatitude;
    private final double mLongitude;
    private final Address mAddress;

    BDLocation(int locType, double latitude, double longitude, Address address) {
        mLocType = locType;
        mLatitude = latitude;
        mLongitude = longitude;
        mAddress = address;
    }

    public int getLocType() {
        return mLocType;
    }

    public double getLatitude() {
        return mLatitude;
    }

    public double getLongitude() {
        return mLongitude;
    }

    /** The address; its city is null when no address was asked for. */
    public Address getAddress() {
        return mAddress;
    }

    public String getCity() {
        return mAddress.city;
    }
}
