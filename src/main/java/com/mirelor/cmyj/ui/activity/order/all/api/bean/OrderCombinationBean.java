/*
 * Carries an order line's combination and travels between screens as a Parcelable; its fields come
 * only from JSON parsing or from a parcel, as there are no setters.
 */
package com.mirelor.cmyj.ui.activity.order.all.api.bean;

import android.os.Parcel;
import android.os.Parcelable;

import net.ralroren.base.adapter.BaseBean;

/**
 * The combination (套餐) an order line belongs to: its id, picture and how many were ordered.
 */
public class OrderCombinationBean extends BaseBean {

    private Long id;
    private String mediaUrl;
    private int quantity;

    public Long getId() {
        return id;
    }

    public String getMediaUrl() {
        return mediaUrl;
    }

    public int getQuantity() {
        return quantity;
    }

    public OrderCombinationBean() {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // writeValue keeps the boxed id nullable, so a missing id reads back as null rather than
        // 0.
        dest.writeValue(this.id);
        dest.writeString(this.mediaUrl);
        dest.writeInt(this.quantity);
    }

    protected OrderCombinationBean(Parcel in) {
        // Reads must follow writeToParcel's order exactly, with the BaseBean part first, or every
        // later value shifts.
        super(in);
        this.id = (Long) in.readValue(Long.class.getClassLoader());
        this.mediaUrl = in.readString();
        this.quantity = in.readInt();
    }

    /**
     * Android uses this creator to rebuild the bean from a parcel.
     */
    public static final Parcelable.Creator<OrderCombinationBean> CREATOR = new Parcelable.Creator<OrderCombinationBean>() {
        @Override
        public OrderCombinationBean createFromParcel(Parcel source) {
            return new OrderCombinationBean(source);
        }

        @Override
        public OrderCombinationBean[] newArray(int size) {
            return new OrderCombinationBean[size];
        }
    };
}
