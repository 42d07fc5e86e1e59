/*
 * Carries a picked map location (city, city code, address, latitude la and longitude lo) between
 * Android components as a Parcelable. writeToParcel and the Parcel constructor must handle the
 * fields in the same order, and CREATOR is what the platform uses to rebuild instances from a
 * Parcel.
 */
package com.mirelor.cmyj.ui.activity.baidu;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 地图选点结果：城市、城市编码、地址和经纬度
 */
public class LocationBean implements Parcelable {
    private String city;
    private String cityCode;
    private String address;
    //纬度
    private double la;
    //经度
    private double lo;

    public LocationBean(String city, String cityCode, String address, double la, double lo) {
        this.city = city;
        this.cityCode = cityCode;
        this.address = address;
        this.la = la;
        this.lo = lo;
    }

    /**
     * Reads the fields in exactly the order writeToParcel wrote them: three strings, then la, then
     * lo. Reordering either side swaps values silently.
     */
    protected LocationBean(Parcel in) {
        city = in.readString();
        cityCode = in.readString();
        address = in.readString();
        la = in.readDouble();
        lo = in.readDouble();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(city);
        dest.writeString(cityCode);
        dest.writeString(address);
        dest.writeDouble(la);
        dest.writeDouble(lo);
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    public static final Creator<LocationBean> CREATOR = new Creator<LocationBean>() {
        @Override
        public LocationBean createFromParcel(Parcel in) {
            return new LocationBean(in);
        }

        @Override
        public LocationBean[] newArray(int size) {
            return new LocationBean[size];
        }
    };

    public String getCity() {
        return city;
    }

    public String getCityCode() {
        return cityCode;
    }

    public String getAddress() {
        return address;
    }

    public double getLa() {
        return la;
    }

    public double getLo() {
        return lo;
    }
}
