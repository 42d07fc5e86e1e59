/*
 * Holds one city's record (code, nullable id, latitude and longitude, name, a name filter and two
 * selection flags) and passes it between Android components as a Parcelable. writeToParcel and the
 * Parcel constructor must stay in step. Each handles the BaseBean part first and then the same
 * fields in the same order, and CREATOR rebuilds instances through that constructor. Adding,
 * removing or reordering a field on one side without the other shifts every later read.
 */
package com.mirelor.cmyj.ui.activity.user.api.bean.response;

import android.os.Parcel;

import net.ralroren.base.adapter.BaseBean;

/*
 * 城市数据
 * */
public class CityListBean extends BaseBean {

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // BaseBean's own fields are written first, which matches the super(in) call that reads
        // them first in the Parcel constructor.
        super.writeToParcel(dest, flags);

        dest.writeInt(cityCode);
        // writeValue is used instead of writeInt so that a null id survives the round trip; the
        // constructor reads it back with readValue and a cast to Integer.
        dest.writeValue(id);
        dest.writeDouble(lat);
        dest.writeDouble(lng);
        dest.writeString(name);
        // Booleans are written as ints, 1 for true and 0 for false; the reader treats any non-zero
        // value as true.
        dest.writeInt(selected ? 1 : 0);
        dest.writeInt(defaultGroup ? 1 : 0);
    }

    private int cityCode;
    private Integer id;
    private double lat;
    private double lng;
    private String name;
    /**
     * nameFilter is not part of the parcel layout, so a copy rebuilt by CREATOR has it null.
     */
    private String nameFilter;
    private boolean selected = false;
    private boolean defaultGroup = false;

    public CityListBean() {
    }

    protected CityListBean(Parcel in) {
        super(in);

        cityCode = in.readInt();
        id = (Integer) in.readValue(Integer.class.getClassLoader());
        lat = in.readDouble();
        lng = in.readDouble();
        name = in.readString();
        selected = in.readInt() != 0;
        defaultGroup = in.readInt() != 0;
    }

    public static final Creator<CityListBean> CREATOR = new Creator<CityListBean>() {
        @Override
        public CityListBean createFromParcel(Parcel in) {
            return new CityListBean(in);
        }

        @Override
        public CityListBean[] newArray(int size) {
            return new CityListBean[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    public int getCityCode() {
        return cityCode;
    }

    public void setCityCode(int cityCode) {
        this.cityCode = cityCode;
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public double getLat() {
        return lat;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public double getLng() {
        return lng;
    }

    public void setLng(double lng) {
        this.lng = lng;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNameFilter() {
        return nameFilter;
    }

    public void setNameFilter(String nameFilter) {
        this.nameFilter = nameFilter;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public boolean isDefaultGroup() {
        return defaultGroup;
    }

    public void setDefaultGroup(boolean defaultGroup) {
        this.defaultGroup = defaultGroup;
    }
}
