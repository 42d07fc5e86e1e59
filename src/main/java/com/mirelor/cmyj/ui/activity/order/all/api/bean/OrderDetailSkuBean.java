/*
 * Parcelable sku summary shared by order lines and gifts. The detail screen shows its name and
 * uses its first picture URL when no combination picture applies.
 */
package com.mirelor.cmyj.ui.activity.order.all.api.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

import net.ralroren.base.adapter.BaseBean;

/**
 * The product of an order line (or of a gift): its sku id, name and pictures, the first one shown.
 */
public class OrderDetailSkuBean extends BaseBean {

    private Long id;
    private String name;
    private List<String> mediaFileUrls;

    public Long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public List<String> getMediaFileUrls() {
        return mediaFileUrls;
    }

    public OrderDetailSkuBean() {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // The boxed id is written with writeValue so that null survives the round trip.
        dest.writeValue(this.id);
        dest.writeString(this.name);
        // writeStringList pairs with createStringArrayList below; a null list comes back as null,
        // and an empty one as empty.
        dest.writeStringList(this.mediaFileUrls);
    }

    protected OrderDetailSkuBean(Parcel in) {
        // Must read in writeToParcel's order, after the BaseBean part.
        super(in);
        this.id = (Long) in.readValue(Long.class.getClassLoader());
        this.name = in.readString();
        this.mediaFileUrls = in.createStringArrayList();
    }

    public static final Parcelable.Creator<OrderDetailSkuBean> CREATOR = new Parcelable.Creator<OrderDetailSkuBean>() {
        @Override
        public OrderDetailSkuBean createFromParcel(Parcel source) {
            return new OrderDetailSkuBean(source);
        }

        @Override
        public OrderDetailSkuBean[] newArray(int size) {
            return new OrderDetailSkuBean[size];
        }
    };
}
