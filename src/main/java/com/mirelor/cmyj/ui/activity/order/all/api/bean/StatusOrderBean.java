/*
 * Parcelable pair of a status code and its display name; the order detail screen shows only the
 * name.
 */
package com.mirelor.cmyj.ui.activity.order.all.api.bean;

import android.os.Parcel;
import android.os.Parcelable;

import net.ralroren.base.adapter.BaseBean;

/**
 * A status as the server sends it: a numeric value the screens switch on and the name shown.
 */
public class StatusOrderBean extends BaseBean {

    /**
     * Primitive int, so a status sent without a value parses as 0.
     */
    private int value;
    private String name;

    public int getValue() {
        return value;
    }

    public String getName() {
        return name;
    }

    public StatusOrderBean() {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeInt(this.value);
        dest.writeString(this.name);
    }

    protected StatusOrderBean(Parcel in) {
        // Reads the value and then the name, the same order writeToParcel uses; swapping them
        // would break unparcelling.
        super(in);
        this.value = in.readInt();
        this.name = in.readString();
    }

    public static final Parcelable.Creator<StatusOrderBean> CREATOR = new Parcelable.Creator<StatusOrderBean>() {
        @Override
        public StatusOrderBean createFromParcel(Parcel source) {
            return new StatusOrderBean(source);
        }

        @Override
        public StatusOrderBean[] newArray(int size) {
            return new StatusOrderBean[size];
        }
    };
}
