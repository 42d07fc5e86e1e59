/*
 * Holds three expense amounts as doubles, an int share for each, a total, and an id, each reached
 * through a plain getter and setter. Nothing here computes the total or the shares: allAmount and
 * the three rate fields keep whatever their setters were given. They agree with the amounts only
 * if the caller sets them consistently.
 */
package com.mirelor.cmyj.http.bean;

public class SupplierSumBean {
    /**
     * 广宣费
     */
    private double advertAmount;

    /**
     * 样品费
     */
    private double sampleAmount;
    /**
     * 销售费用
     */
    private double salesAmount;
    /***
     * 广宣费占比
     */
    private int advertRate;
    /***
     * 样品费占比
     */
    private int sampleRate;
    /***
     * 销售费用占比
     */
    private int salesRate;

    /***
     * 总费用
     */
    private double allAmount;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    /**
     * id is a boxed Long declared after its accessors; it is null until setId runs, while every
     * numeric field starts at 0.
     */
    private Long id;

    public double getAdvertAmount() {
        return advertAmount;
    }

    public void setAdvertAmount(double advertAmount) {
        this.advertAmount = advertAmount;
    }

    public double getSampleAmount() {
        return sampleAmount;
    }

    public void setSampleAmount(double sampleAmount) {
        this.sampleAmount = sampleAmount;
    }

    public double getSalesAmount() {
        return salesAmount;
    }

    public void setSalesAmount(double salesAmount) {
        this.salesAmount = salesAmount;
    }

    public int getAdvertRate() {
        return advertRate;
    }

    public void setAdvertRate(int advertRate) {
        this.advertRate = advertRate;
    }

    public int getSampleRate() {
        return sampleRate;
    }

    public void setSampleRate(int sampleRate) {
        this.sampleRate = sampleRate;
    }

    public int getSalesRate() {
        return salesRate;
    }

    public void setSalesRate(int salesRate) {
        this.salesRate = salesRate;
    }

    public double getAllAmount() {
        return allAmount;
    }

    public void setAllAmount(double allAmount) {
        this.allAmount = allAmount;
    }
}
