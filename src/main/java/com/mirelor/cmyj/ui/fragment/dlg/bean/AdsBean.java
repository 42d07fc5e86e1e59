/*
 * A Parcelable holder for one ad or message entry. Instances are filled through the setters, or
 * rebuilt from a Parcel by the protected constructor, which CREATOR calls when Android unparcels
 * the object. writeToParcel and that constructor must move the same fields in the same order,
 * because a Parcel carries no field names. toString prints most fields but leaves out typeId and
 * live.
 */
package com.mirelor.cmyj.ui.fragment.dlg.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class AdsBean implements Parcelable {

    public static final int TYPE_MESSAGE = -1000;

    private int grade;
    private String id;
    private String resType;
    private String title;
    private String imgUrl;
    private String context;
    private String type;
    private long typeId;
    private boolean live;
    /**
     * Read and written through getGetCouponToExpire and setGetCouponToExpire, and parceled as the
     * last int after the live byte.
     */
    private int getCouponToExpire;

    /**
     * Starts false for beans made with the no-argument constructor. The Parcel constructor
     * overwrites it with the stored byte.
     */
    private boolean isShow = false;

    public AdsBean() {
    }

    /**
     * Reads in exactly the order writeToParcel writes: one int, six strings, the isShow byte, one
     * long, the live byte, then the getCouponToExpire int. Changing or reordering a field on only
     * one side shifts every later read.
     */
    protected AdsBean(Parcel in) {
        grade = in.readInt();
        id = in.readString();
        resType = in.readString();
        title = in.readString();
        imgUrl = in.readString();
        context = in.readString();
        type = in.readString();
        // A Parcel has no boolean write here, so each flag travels as one byte, and any nonzero
        // byte reads back as true.
        isShow = in.readByte() != 0;
        typeId = in.readLong();
        live = in.readByte() != 0;
        getCouponToExpire = in.readInt();
    }

    public String getResType() {
        return resType;
    }

    public void setResType(String resType) {
        this.resType = resType;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public int getGrade() {
        return grade;
    }

    public int getGetCouponToExpire() {
        return getCouponToExpire;
    }

    public void setGetCouponToExpire(int getCouponToExpire) {
        this.getCouponToExpire = getCouponToExpire;
    }

    public void setGrade(int grade) {
        this.grade = grade;
    }

    public boolean isShow() {
        return isShow;
    }

    public void setShow(boolean show) {
        isShow = show;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getContext() {
        return context;
    }

    public void setContext(String context) {
        this.context = context;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public long getTypeId() {
        return typeId;
    }

    public void setTypeId(long typeId) {
        this.typeId = typeId;
    }

    public boolean isLive() {
        return live;
    }

    public void setLive(boolean live) {
        this.live = live;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // isShow is written between type and typeId, not next to live. A new field has to be added
        // at the same position here and in the Parcel constructor.
        dest.writeInt(this.grade);
        dest.writeString(this.id);
        dest.writeString(this.resType);
        dest.writeString(this.title);
        dest.writeString(this.imgUrl);
        dest.writeString(this.context);
        dest.writeString(this.type);
        dest.writeByte(this.isShow ? (byte) 1 : (byte) 0);
        dest.writeLong(this.typeId);
        dest.writeByte(this.live ? (byte) 1 : (byte) 0);
        dest.writeInt(this.getCouponToExpire);
    }

    @Override
    public int describeContents() {
        // Returns 0 because no field is a file descriptor, so the parcel needs no special
        // handling.
        return 0;
    }

    /**
     * Android finds this public static field by its name when unparcelling. newArray lets typed
     * arrays of AdsBean be read back from a Parcel.
     */
    public static final Creator<AdsBean> CREATOR = new Creator<AdsBean>() {
        @Override
        public AdsBean createFromParcel(Parcel source) {
            return new AdsBean(source);
        }

        @Override
        public AdsBean[] newArray(int size) {
            return new AdsBean[size];
        }
    };

    @Override
    public String toString() {
        // typeId and live are not printed, so two beans that differ only in those fields give the
        // same text.
        return "AdsBean{" +
                "grade=" + grade +
                ", id='" + id + '\'' +
                ", resType='" + resType + '\'' +
                ", title='" + title + '\'' +
                ", imgUrl='" + imgUrl + '\'' +
                ", context='" + context + '\'' +
                ", type='" + type + '\'' +
                ", isShow=" + isShow +
                ", getCouponToExpire=" + getCouponToExpire +
                '}';
    }
}
