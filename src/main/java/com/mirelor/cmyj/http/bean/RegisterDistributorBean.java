/*
 * Carries one registration as a mutable, Serializable object: a login telephone and password, city
 * and company names, several ids, a contact telephone, image references, and identity and register
 * type codes. Each field has a getter and a setter that pass the value through unchanged.
 * identityType starts at 3 and registerType at 1. The String and Long fields start as null, while
 * cloudPositionId is a primitive long and starts at 0.
 */
package com.mirelor.cmyj.http.bean;

import java.io.Serializable;

/**
 * 公司名称:公司名称
 * 运营资质id(number):运营资质id
 * 云规模id(number):云规模id
 * 云要求类型id(number):云要求类型id
 * 云要求岗位id(number):云要求岗位id
 * 手机:手机
 * 平台ID(number):平台ID
 * 上传营业执照照片:上传营业执照照片
 * 上传商标年检证照片:上传商标年检证照片
 */
public class RegisterDistributorBean implements Serializable {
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
     * operationalQualificationId is a boxed Long that stays null until set; among the registration
     * beans shown, only this one has it.
     */
    private Long operationalQualificationId;
    private Long cloudSizeId;
    private Long cloudTypeId;
    private Long platformId;
    private String businessImg;
    private String licenseImg;
    /**
     * Unlike the other ids here, cloudPositionId is a primitive long, so it reads 0 when unset and
     * can never be null.
     */
    private long cloudPositionId;
    private String telephone;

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

    public long getCloudPositionId() {
        return cloudPositionId;
    }

    /**
     * The parameter is a primitive long, so passing a null Long unboxes and throws
     * NullPointerException before the field is touched.
     */
    public void setCloudPositionId(long cloudPositionId) {
        this.cloudPositionId = cloudPositionId;
    }

    public String getTelephone() {
        return telephone;
    }

    public void setTelephone(String telephone) {
        this.telephone = telephone;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public String getCompanyName() {
        return companyName;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public Long getOperationalQualificationId() {
        return operationalQualificationId;
    }

    public void setOperationalQualificationId(Long operationalQualificationId) {
        this.operationalQualificationId = operationalQualificationId;
    }

    public Long getCloudSizeId() {
        return cloudSizeId;
    }

    /**
     * Accepts null, which leaves the id unset; a later unboxing of that null into a long throws
     * NullPointerException.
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

    /***
     * 身份类型(number):身份类型
     * 注册类型(number):注册类型
     */
    private int identityType = 3;
    /**
     * registerType defaults to 1, matching the other registration beans, while identityType above
     * defaults to 3 in this class.
     */
    private int registerType = 1;

    public int getIdentityType() {
        return identityType;
    }

    /**
     * Any int replaces the default of 3 without any check.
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
