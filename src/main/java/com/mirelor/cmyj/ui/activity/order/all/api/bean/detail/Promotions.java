/*
 * Parcelable wrapper that holds a gift's sku; the detail screen skips any gift whose sku is null
 * and lists the rest by name.
 */
package com.mirelor.cmyj.ui.activity.order.all.api.bean.detail;

import android.os.Parcel;
import android.os.Parcelable;

import com.mirelor.cmyj.ui.activity.order.all.api.bean.OrderDetailSkuBean;

import net.ralroren.base.adapter.BaseBean;

/**
 * A gift (赠品) that came with an order: only a sku, no combination.
 */
public class Promotions extends BaseBean {

    private OrderDetailSkuBean sku;

    public OrderDetailSkuBean getSku() {
        return sku;
    }

    public Promotions() {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // The sku may be null; the parcel records that, and the read below returns null.
        dest.writeParcelable(this.sku, flags);
    }

    protected Promotions(Parcel in) {
        super(in);
        // Read after the BaseBean part, mirroring writeToParcel.
        this.sku = in.readParcelable(OrderDetailSkuBean.class.getClassLoader());
    }

    public static final Parcelable.Creator<Promotions> CREATOR = new Parcelable.Creator<Promotions>() {
        @Override
        public Promotions createFromParcel(Parcel source) {
            return new Promotions(source);
        }

        @Override
        public Promotions[] newArray(int size) {
            return new Promotions[size];
        }
    };
}
