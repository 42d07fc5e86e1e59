/*
 * Holds one order as a Parcelable so it can be passed between Android components: id, dates,
 * total, status, line items, promotions and payment and settlement flags. The superclass state is
 * written and read first. The fields follow in one fixed order that writeToParcel and the Parcel
 * constructor must both keep. Nullable boxed fields go through writeValue and readValue, so a null
 * survives the round trip. Booleans are stored as single bytes.
 */
package com.mirelor.cmyj.ui.activity.order.all.api.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.mirelor.cmyj.ui.activity.order.all.api.bean.detail.Promotions;

import java.util.ArrayList;
import java.util.List;

import net.ralroren.base.adapter.BaseBean;

public class OrdersBean extends BaseBean {


    /**
     * Boxed so that a missing id stays null through parceling instead of becoming 0.
     */
    private Long id;
    private String expectedArrivedDate;

    private long submitDate;
    private boolean hasEvaluated;
    private double realTotal;
    private String trackerTelephone;

    /**
     * Parceled with writeParcelable, so StatusOrderBean must itself implement Parcelable.
     */
    private StatusOrderBean status;

    private List<OrderDetailBean> orderItems;
    private List<Promotions> promotions;
    /**
     * Boxed like id, so a null package id is preserved through writeValue and readValue.
     */
    private Integer packageId;
    /**
     * Starts false for beans built with the no-argument constructor; the Parcel constructor sets
     * it from the stored byte.
     */
    private boolean isShare = false;





    private boolean appOnlinePay;
    private boolean orderSettle;



    public boolean isAppOnlinePay() {
        return appOnlinePay;
    }

    public void setAppOnlinePay(boolean appOnlinePay) {
        this.appOnlinePay = appOnlinePay;
    }

    public boolean isOrderSettle() {
        return orderSettle;
    }

    public void setOrderSettle(boolean orderSettle) {
        this.orderSettle = orderSettle;
    }

    public Long getId() {
        return id;
    }

    public Integer getPackageId() {
        return packageId;
    }

    public boolean isShare() {
        return isShare;
    }

    public void setShare(boolean share) {
        isShare = share;
    }

    public void setPackageId(Integer packageId) {
        this.packageId = packageId;
    }

    public List<Promotions> getPromotions() {
        return promotions;
    }

    public void setPromotions(List<Promotions> promotions) {
        this.promotions = promotions;
    }

    public void setId(Long id) {
        this.id = id;
    }


    public long getSubmitDate() {
        return submitDate;
    }

    public void setSubmitDate(long submitDate) {
        this.submitDate = submitDate;
    }

    public boolean isHasEvaluated() {
        return hasEvaluated;
    }

    public void setHasEvaluated(boolean hasEvaluated) {
        this.hasEvaluated = hasEvaluated;
    }

    public double getRealTotal() {
        return realTotal;
    }

    public void setRealTotal(double realTotal) {
        this.realTotal = realTotal;
    }

    public String getTrackerTelephone() {
        return trackerTelephone;
    }

    public void setTrackerTelephone(String trackerTelephone) {
        this.trackerTelephone = trackerTelephone;
    }

    public StatusOrderBean getStatus() {
        return status;
    }

    public void setStatus(StatusOrderBean status) {
        this.status = status;
    }

    public List<OrderDetailBean> getOrderItems() {
        return orderItems;
    }

    public void setOrderItems(List<OrderDetailBean> orderItems) {
        this.orderItems = orderItems;
    }

    public OrdersBean() {
    }

    public String getExpectedArrivedDate() {
        return expectedArrivedDate;
    }

    public void setExpectedArrivedDate(String expectedArrivedDate) {
        this.expectedArrivedDate = expectedArrivedDate;
    }

    /**
     * The write order below must match the reads in OrdersBean(Parcel) one for one. Adding a field
     * means inserting it at the same position in both places; otherwise every later field is read
     * from the wrong bytes.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeValue(this.id);
        dest.writeString(this.expectedArrivedDate);
        dest.writeLong(this.submitDate);
        // Stored as 1 for true and 0 for false, and read back with != 0.
        dest.writeByte(this.hasEvaluated ? (byte) 1 : (byte) 0);
        dest.writeDouble(this.realTotal);
        dest.writeString(this.trackerTelephone);
        dest.writeParcelable(this.status, flags);
        // Read back with OrderDetailBean.CREATOR; a null list is written as a -1 count and comes
        // back as null.
        dest.writeTypedList(this.orderItems);
        // Written as a generic list and read into a freshly created ArrayList, so a null
        // promotions list comes back as an empty list rather than null.
        dest.writeList(this.promotions);
        dest.writeByte(this.isShare ? (byte) 1 : (byte) 0);
        dest.writeValue(this.packageId);
        dest.writeByte(this.orderSettle ? (byte) 1 : (byte) 0);
        dest.writeByte(this.appOnlinePay ? (byte) 1 : (byte) 0);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Called through CREATOR; it must call super(in) first so the reads line up with
     * super.writeToParcel.
     */
    protected OrdersBean(Parcel in) {
        super(in);
        this.isShare = false;
        this.id = (Long) in.readValue(Long.class.getClassLoader());
        this.expectedArrivedDate=in.readString();
        this.submitDate = in.readLong();
        this.hasEvaluated = in.readByte() != 0;
        this.realTotal = in.readDouble();
        this.trackerTelephone = in.readString();
        // Uses StatusOrderBean's class loader so the parcelable type can be resolved when the bean
        // crosses process boundaries.
        this.status = in.readParcelable(StatusOrderBean.class.getClassLoader());
        this.orderItems = in.createTypedArrayList(OrderDetailBean.CREATOR);
        this.promotions = new ArrayList<Promotions>();
        // readList fills the list passed in, so it is created just before; the Promotions class
        // loader resolves each element.
        in.readList(this.promotions, Promotions.class.getClassLoader());
        this.isShare = in.readByte() != 0;
        this.packageId = (Integer) in.readValue(Integer.class.getClassLoader());
        this.orderSettle = in.readByte() != 0;
        this.appOnlinePay = in.readByte() != 0;
    }

    /**
     * Lets Android rebuild OrdersBean instances and arrays from a Parcel; it must remain public
     * static final and be named CREATOR.
     */
    public static final Parcelable.Creator<OrdersBean> CREATOR = new Parcelable.Creator<OrdersBean>() {
        @Override
        public OrdersBean createFromParcel(Parcel source) {
            return new OrdersBean(source);
        }

        @Override
        public OrdersBean[] newArray(int size) {
            return new OrdersBean[size];
        }
    };
}
