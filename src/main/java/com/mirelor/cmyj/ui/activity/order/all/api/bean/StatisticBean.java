/*
 * Holds one statistics row as a Parcelable: the period it covers (year, quarter, month, week, and
 * a week label), the amount, the unpaid amount and a paid-up flag. The period fields are boxed
 * Integers written with writeValue, so a period part that is absent stays null after parceling.
 * writeToParcel and the Parcel constructor process the superclass first and then the same fields
 * in the same order.
 */
package com.mirelor.cmyj.ui.activity.order.all.api.bean;

import android.os.Parcel;
import android.os.Parcelable;

import net.ralroren.base.adapter.BaseBean;

public class StatisticBean extends BaseBean {
    /**
     * Used by Android to rebuild StatisticBean instances and arrays from a Parcel.
     */
    public static final Parcelable.Creator<StatisticBean> CREATOR = new Parcelable.Creator<StatisticBean>() {
        @Override
        public StatisticBean createFromParcel(Parcel source) {
            return new StatisticBean(source);
        }

        @Override
        public StatisticBean[] newArray(int size) {
            return new StatisticBean[size];
        }
    };
    /**
     * Boxed, like quarter, month and week, so an unset period part is carried as null rather than
     * 0.
     */
    private Integer year;
    private Integer quarter;
    private Integer month;
    private Integer week;
    private String periodWeek;
    private double amount;
    private double unpaidAmount;
    private boolean payUp;

    public Integer getYear() {
        return year;
    }

    public void setYear(Integer year) {
        this.year = year;
    }

    public Integer getQuarter() {
        return quarter;
    }

    public void setQuarter(Integer quarter) {
        this.quarter = quarter;
    }

    public Integer getMonth() {
        return month;
    }

    public void setMonth(Integer month) {
        this.month = month;
    }

    public Integer getWeek() {
        return week;
    }

    public void setWeek(Integer week) {
        this.week = week;
    }

    public String getPeriodWeek() {
        return periodWeek;
    }

    public void setPeriodWeek(String periodWeek) {
        this.periodWeek = periodWeek;
    }

    public double getAmount() {
        return amount;
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }

    public double getUnpaidAmount() {
        return unpaidAmount;
    }

    public void setUnpaidAmount(double unpaidAmount) {
        this.unpaidAmount = unpaidAmount;
    }

    public boolean isPayUp() {
        return payUp;
    }

    public void setPayUp(boolean payUp) {
        this.payUp = payUp;
    }

    public StatisticBean() {
    }

    /**
     * The order here must match StatisticBean(Parcel): year, quarter, month, week, periodWeek,
     * amount, unpaidAmount, payUp.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest,flags);
        dest.writeValue(this.year);
        dest.writeValue(this.quarter);
        dest.writeValue(this.month);
        dest.writeValue(this.week);
        dest.writeString(this.periodWeek);
        dest.writeDouble(this.amount);
        dest.writeDouble(this.unpaidAmount);
        // One byte per boolean, 1 for true and 0 for false; any non-zero byte reads back as true.
        dest.writeByte(this.payUp ? (byte) 1 : (byte) 0);
    }

    /**
     * Reads mirror writeToParcel exactly after super(in); reordering either side shifts every
     * later value.
     */
    protected StatisticBean(Parcel in) {
        super(in);
        this.year = (Integer) in.readValue(Integer.class.getClassLoader());
        this.quarter = (Integer) in.readValue(Integer.class.getClassLoader());
        this.month = (Integer) in.readValue(Integer.class.getClassLoader());
        this.week = (Integer) in.readValue(Integer.class.getClassLoader());
        this.periodWeek = in.readString();
        this.amount = in.readDouble();
        this.unpaidAmount = in.readDouble();
        this.payUp = in.readByte() != 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
