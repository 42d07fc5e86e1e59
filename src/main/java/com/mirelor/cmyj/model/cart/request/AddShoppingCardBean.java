/*
 * One cart line that can travel between screens as a Parcelable. The nullable boxed fields are
 * written with writeValue and read with readValue, so a null such as a missing skuId survives the
 * trip. bundle and quantity are written as plain ints. The constructor must read in exactly the
 * order writeToParcel writes, and the class exposes only setters.
 */
package com.mirelor.cmyj.model.cart.request;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 加入购物车的一行：商品（skuId）或套餐（comProId）、数量、是否整件、秒杀项；
 * again 为 1 表示再来一单，cartSkuType 为 2 表示秒杀商品。
 * Parcelable：购物车把各行交给选优惠券页面（extra "coupon"）。
 */
public class AddShoppingCardBean implements Parcelable {

    private Long skuId;
    private Integer comProId;
    private boolean bundle;
    private int quantity;
    private Integer spikeItemId;
    private Integer again;
    private Integer favourableType;
    private Integer cartSkuType;

    public AddShoppingCardBean() {
    }

    protected AddShoppingCardBean(Parcel in) {
        // readValue restores the boxed type or null; a plain readLong could not tell a missing id
        // from 0.
        skuId = (Long) in.readValue(Long.class.getClassLoader());
        comProId = (Integer) in.readValue(Integer.class.getClassLoader());
        // Booleans go over as ints: any nonzero value reads back as true.
        bundle = in.readInt() != 0;
        quantity = in.readInt();
        spikeItemId = (Integer) in.readValue(Integer.class.getClassLoader());
        again = (Integer) in.readValue(Integer.class.getClassLoader());
        favourableType = (Integer) in.readValue(Integer.class.getClassLoader());
        cartSkuType = (Integer) in.readValue(Integer.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // 顺序与 Parcel 构造方法读取的顺序一致
        dest.writeValue(skuId);
        dest.writeValue(comProId);
        dest.writeInt(bundle ? 1 : 0);
        dest.writeInt(quantity);
        dest.writeValue(spikeItemId);
        dest.writeValue(again);
        dest.writeValue(favourableType);
        dest.writeValue(cartSkuType);
    }

    @Override
    public int describeContents() {
        // Returns 0 because the bean holds no file descriptors.
        return 0;
    }

    /**
     * Parcelable needs this static CREATOR to rebuild single beans and arrays on the receiving
     * side.
     */
    public static final Creator<AddShoppingCardBean> CREATOR = new Creator<AddShoppingCardBean>() {
        @Override
        public AddShoppingCardBean createFromParcel(Parcel in) {
            return new AddShoppingCardBean(in);
        }

        @Override
        public AddShoppingCardBean[] newArray(int size) {
            // newArray only allocates; its slots stay null until filled.
            return new AddShoppingCardBean[size];
        }
    };

    public void setSkuId(Long skuId) {
        this.skuId = skuId;
    }

    public void setComProId(Integer comProId) {
        this.comProId = comProId;
    }

    public void setBundle(boolean bundle) {
        this.bundle = bundle;
    }

    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }

    public void setSpikeItemId(Integer spikeItemId) {
        this.spikeItemId = spikeItemId;
    }

    public void setAgain(Integer again) {
        this.again = again;
    }

    public void setFavourableType(Integer favourableType) {
        this.favourableType = favourableType;
    }

    public void setCartSkuType(Integer cartSkuType) {
        this.cartSkuType = cartSkuType;
    }
}
