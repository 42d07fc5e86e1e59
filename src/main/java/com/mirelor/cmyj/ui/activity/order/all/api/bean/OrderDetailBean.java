/*
 * Parcelable form of one order line, which OrderDetailActivity reads to pick the picture, count
 * and price for each row. The nested combination, sku and seckill item are written as parcelables
 * of their own, so each must stay Parcelable for the line to cross screens.
 */
package com.mirelor.cmyj.ui.activity.order.all.api.bean;

import android.os.Parcel;
import android.os.Parcelable;

import net.ralroren.base.adapter.BaseBean;

/**
 * One line of an order. A combination line carries combination (and the sku it was built on); a
 * plain line carries sku, bundle (package unit or single), quantity, favourableType and, when it
 * was a seckill, spikeItem. price is the line's amount.
 */
public class OrderDetailBean extends BaseBean {

    private OrderCombinationBean combination;
    private OrderDetailSkuBean sku;
    private boolean bundle;
    private int quantity;
    /**
     * Boxed, so an absent value stays null instead of 0.
     */
    private Integer favourableType;
    private OrderSpikeItemBean spikeItem;
    private double price;

    public OrderCombinationBean getCombination() {
        return combination;
    }

    public OrderDetailSkuBean getSku() {
        return sku;
    }

    public boolean isBundle() {
        return bundle;
    }

    public int getQuantity() {
        return quantity;
    }

    public Integer getFavourableType() {
        return favourableType;
    }

    public OrderSpikeItemBean getSpikeItem() {
        return spikeItem;
    }

    public double getPrice() {
        return price;
    }

    public OrderDetailBean() {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // Null children are allowed: writeParcelable records a null marker, and readParcelable
        // returns null for it.
        dest.writeParcelable(this.combination, flags);
        dest.writeParcelable(this.sku, flags);
        // The boolean is written as a byte: true goes out as 1, and any nonzero byte reads back as
        // true.
        dest.writeByte(this.bundle ? (byte) 1 : (byte) 0);
        dest.writeInt(this.quantity);
        dest.writeValue(this.favourableType);
        dest.writeParcelable(this.spikeItem, flags);
        dest.writeDouble(this.price);
    }

    protected OrderDetailBean(Parcel in) {
        // The field order here mirrors writeToParcel one for one; a new field must be added at the
        // same position in both.
        super(in);
        this.combination = in.readParcelable(OrderCombinationBean.class.getClassLoader());
        this.sku = in.readParcelable(OrderDetailSkuBean.class.getClassLoader());
        this.bundle = in.readByte() != 0;
        this.quantity = in.readInt();
        // Read back as a nullable Integer, matching the writeValue above.
        this.favourableType = (Integer) in.readValue(Integer.class.getClassLoader());
        this.spikeItem = in.readParcelable(OrderSpikeItemBean.class.getClassLoader());
        this.price = in.readDouble();
    }

    public static final Parcelable.Creator<OrderDetailBean> CREATOR = new Parcelable.Creator<OrderDetailBean>() {
        @Override
        public OrderDetailBean createFromParcel(Parcel source) {
            return new OrderDetailBean(source);
        }

        @Override
        public OrderDetailBean[] newArray(int size) {
            return new OrderDetailBean[size];
        }
    };
}
