/*
 * Carries the fields of one registration as a mutable, Serializable object: company and contact
 * text, numeric ids, image references, a login telephone and password, and identity and register
 * type codes. Every field has a getter and a setter that return or store the value as given, with
 * no checks or conversion. Of the int fields, contractType starts at 0 while identityType and
 * registerType start at 1. Each String and Long field starts as null, so an unset Long id can be
 * told apart from a set one.
 */
package com.mirelor.cmyj.http.bean;

import java.io.Serializable;

/**
 * 地址:地址
 * 城市名称:城市名称
 * 公司名称:公司名称
 * 合同类型(number):合同类型
 * 云规模id(number):云规模
 * 云要求类型id(number):云要求类型
 * 姓名:姓名
 * 云要求岗位id(number):云要求岗位
 * 手机:手机
 * 平台ID(number):平台ID
 * 上传营业执照照片:上传营业执照照片
 * 上传商标年检证照片:上传商标年检证照片
 * 公司电话号码,备注一下:公司电话号码,备注一下
 * 推荐码(选填):推荐码(选填)
 */
public class RegisterCloudBean implements Serializable {
    private String address;
    private String cityName;
    private String companyName;
    /**
     * contractType is a primitive int, so an unset value reads as 0 and can never be null, unlike
     * the Long ids below.
     */
    private int contractType;
    /**
     * The cloud ids are boxed Long values that stay null until set; assigning a null getter result
     * to a long variable throws NullPointerException on unboxing.
     */
    private Long cloudSizeId;
    private Long cloudTypeId;
    private String registerName;
    private Long cloudPositionId;
    private String telephone;
    private Long platformId;
    /**
     * businessImg and licenseImg are plain Strings; this bean stores whatever text the caller
     * gives and holds no image data itself.
     */
    private String businessImg;
    private String licenseImg;
    private String companyPhone;
    private String recommendNumber;
    /***
     * 用户唯一标识
     */
    private String registerTelephone;
    /***
     * 用户密码
     */
    private String password;
    /***
     * 公司邮箱
     */
    private String companyMail;

    /***
     * 信用社会统一代码
     */
    private String creditCode;

    public String getCreditCode() {
        return creditCode;
    }

    public void setCreditCode(String creditCode) {
        this.creditCode = creditCode;
    }

    public String getCompanyMail() {
        return companyMail;
    }

    public void setCompanyMail(String companyMail) {
        this.companyMail = companyMail;
    }

    public String getRegisterTelephone() {
        return registerTelephone;
    }

    public void setRegisterTelephone(String registerTelephone) {
        this.registerTelephone = registerTelephone;
    }

    public String getPassword() {
        return password;
    }

    /**
     * Stores the password string exactly as passed; this class applies no transformation to it.
     */
    public void setPassword(String password) {
        this.password = password;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getCompanyName() {
        return companyName;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public int getContractType() {
        return contractType;
    }

    /**
     * Any int is stored, including 0 and negative values; nothing here checks a range.
     */
    public void setContractType(int contractType) {
        this.contractType = contractType;
    }

    public Long getCloudSizeId() {
        return cloudSizeId;
    }

    /**
     * Passing null is accepted and returns the id to its unset state.
     */
    public void setCloudSizeId(Long cloudSizeId) {
        this.cloudSizeId = cloudSizeId;
    }

    public Long getCloudTypeId() {
        return cloudTypeId;
    }

    public void setCloudTypeId(Long cloudTypeId) {
        this.cloudTypeId = cloudTypeId;
    }

    public String getRegisterName() {
        return registerName;
    }

    public void setRegisterName(String registerName) {
        this.registerName = registerName;
    }

    public Long getCloudPositionId() {
        return cloudPositionId;
    }

    public void setCloudPositionId(Long cloudPositionId) {
        this.cloudPositionId = cloudPositionId;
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

    public String getRecommendNumber() {
        return recommendNumber;
    }

    public void setRecommendNumber(String recommendNumber) {
        this.recommendNumber = recommendNumber;
    }

    /***
     * 身份类型(number):身份类型
     * 注册类型(number):注册类型
     */
    private int identityType = 1;
    /**
     * registerType starts at 1, as identityType does, so a bean used without calling either setter
     * still carries 1 for both; identityType's default of 1 here differs from 2 in
     * RegisterSupplierBean and 3 in RegisterDistributorBean.
     */
    private int registerType = 1;

    public int getIdentityType() {
        return identityType;
    }

    /**
     * Any int replaces the default of 1; no check ties the value to this bean.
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
}
