/*
 * Carries one registration as a mutable, Serializable object: a login telephone and password,
 * city, factory city and company names, main products, a person's name, a position id, a contact
 * telephone, a platform id, image references, and a company phone and mail. Each field has a
 * getter and a setter that pass the value through unchanged. identityType starts at 2 and
 * registerType at 1, and both keep those values unless a setter overrides them. Every other field
 * starts as null.
 */
package com.mirelor.cmyj.http.bean;

import java.io.Serializable;

/**
 * 公司名称:公司名称
 * 城市名称:城市名称
 * 主营产品:主营产品
 * 工厂城市名称:工厂城市名称
 * 姓名:姓名
 * 供应商岗位id(number):供应商岗位id
 * 手机:手机
 * 平台ID(number):平台ID
 * 上传营业执照照片:上传营业执照照片
 * 上传商标年检证照片:上传商标年检证照片
 * 公司邮箱:公司邮箱
 * 公司电话:公司电话
 */
public class RegisterSupplierBean implements Serializable {
    /***
     * 平台ID用户唯一标识
     */
    private String registerTelephone;
    /***
     * 用户密码
     */
    private String password;

    private String cityName;
    private String companyName;
    /**
     * factoryCityName is stored separately from cityName; neither is derived from the other, and
     * the two may hold the same or different text.
     */
    private String factoryCityName;
    private String mainProducts;
    private String registerName;
    /**
     * supplierPositionId and platformId are boxed Long values, null until set; reading either into
     * a long while it is null throws NullPointerException.
     */
    private Long supplierPositionId;
    private String telephone;
    private Long platformId;
    private String businessImg;
    private String licenseImg;
    private String companyPhone;
    private String companyMail;

    public String getRegisterTelephone() {
        return registerTelephone;
    }

    public void setRegisterTelephone(String registerTelephone) {
        this.registerTelephone = registerTelephone;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    /***
     * 身份类型(number):身份类型
     * 注册类型(number):注册类型
     */
    private int identityType = 2;
    /**
     * registerType defaults to 1, as in the other registration beans, while identityType above
     * defaults to 2 here, against 1 in RegisterCloudBean and 3 in RegisterDistributorBean.
     */
    private int registerType = 1;

    public int getIdentityType() {
        return identityType;
    }

    /**
     * Any int replaces the default of 2; no check ties the value to this bean.
     */
    public void setIdentityType(int identityType) {
        this.identityType = identityType;
    }

    public int getRegisterType() {
        return registerType;
    }

    public void setRegisterType(int registerType) {
        this.registerType = registerType;
    }


    public String getFactoryCityName() {
        return factoryCityName;
    }

    public void setFactoryCityName(String factoryCityName) {
        this.factoryCityName = factoryCityName;
    }

    public String getMainProducts() {
        return mainProducts;
    }

    public void setMainProducts(String mainProducts) {
        this.mainProducts = mainProducts;
    }

    public String getCompanyName() {
        return companyName;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public String getRegisterName() {
        return registerName;
    }

    public void setRegisterName(String registerName) {
        this.registerName = registerName;
    }

    public Long getSupplierPositionId() {
        return supplierPositionId;
    }

    /**
     * Accepts null, which returns the position id to its unset state.
     */
    public void setSupplierPositionId(Long supplierPositionId) {
        this.supplierPositionId = supplierPositionId;
    }

    public String getTelephone() {
        return telephone;
    }

    public void setTelephone(String telephone) {
        this.telephone = telephone;
    }

    public Long getPlatformId() {
        return platformId;
    }

    public void setPlatformId(Long platformId) {
        this.platformId = platformId;
    }

    public String getBusinessImg() {
        return businessImg;
    }

    public void setBusinessImg(String businessImg) {
        this.businessImg = businessImg;
    }

    public String getLicenseImg() {
        return licenseImg;
    }

    public void setLicenseImg(String licenseImg) {
        this.licenseImg = licenseImg;
    }

    public String getCompanyPhone() {
        return companyPhone;
    }

    public void setCompanyPhone(String companyPhone) {
        this.companyPhone = companyPhone;
    }

    public String getCompanyMail() {
        return companyMail;
    }

    public void setCompanyMail(String companyMail) {
        this.companyMail = companyMail;
    }
}
