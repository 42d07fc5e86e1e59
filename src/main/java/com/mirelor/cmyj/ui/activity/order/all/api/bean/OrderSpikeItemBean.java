/*
 * Parcelable link from an order line to its seckill item, kept so the line can travel between
 * screens with the rest of the order.
 */
package com.mirelor.cmyj.ui.activity.order.all.api.bean;

import android.os.Parcel;
import android.os.Parcelable;

import net.ralroren.base.adapter.BaseBean;

/**
 * The seckill (秒杀) item an order line was bought through; only its id is kept.
 */
public class OrderSpikeItemBean extends BaseBean {

    /**
     * Primitive, so an id absent from the JSON stays 0 and cannot be told apart from a real 0.
     */
    private int id;

    public int getId() {
        return id;
    }

    public OrderSpikeItemBean() {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeInt(this.id);
    }

    protected OrderSpikeItemBean(Parcel in) {
        super(in);
        // A single int, read after the BaseBean part in the same order it was written.
        this.id = in.readInt();
    }

    public static final Parcelable.Creator<OrderSpikeItemBean> CREATOR = new Parcelable.Creator<OrderSpikeItemBean>() {
        @Override
        public OrderSpikeItemBean createFromParcel(Parcel source) {
            return new OrderSpikeItemBean(source);
        }

        @Override
        public OrderSpikeItemBean[] newArray(int size) {
            return new OrderSpikeItemBean[size];
        }
    };
}
