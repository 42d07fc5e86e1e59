/*
 * Plain data holder for one task entry: an id, a name, a position URL string, a decimal amount,
 * and an integer promotion type and status, each read and written through its own getter and
 * setter with no checks.
 */
package com.mirelor.cmyj.ui.activity.user.task.bean;

import android.annotation.SuppressLint;

import net.ralroren.base.adapter.BaseBean;

/**
 * Suppresses lint's ParcelCreator check, which flags Parcelable classes that lack a CREATOR field.
 */
@SuppressLint("ParcelCreator")
public class TaskBean extends BaseBean {

    private int id;
    private String name;
    private String positionUrl;
    /**
     * Held as a double, so fractional amounts are stored as binary floating point.
     */
    private double amount;
    private int promotionType;

    private int status;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPositionUrl() {
        return positionUrl;
    }

    public void setPositionUrl(String positionUrl) {
        this.positionUrl = positionUrl;
    }

    public double getAmount() {
        return amount;
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }

    public int getPromotionType() {
        return promotionType;
    }

    public void setPromotionType(int promotionType) {
        this.promotionType = promotionType;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
