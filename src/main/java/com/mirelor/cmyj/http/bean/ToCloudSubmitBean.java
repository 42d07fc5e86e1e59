/*
 * Carries a subset of the registration fields together with an id, through plain getters and
 * setters that store values unchanged. It has no login telephone, password, city, platform, cloud
 * size, cloud type or image fields, and unlike the registration beans it does not implement
 * Serializable. contractType is an int that reads 0 when unset, while id and cloudPositionId are
 * Long values that read null.
 */
package com.mirelor.cmyj.http.bean;

/**
 * 地址:地址
 * 公司名称:公司名称
 * 合同类型(number):合同类型
 * 姓名:姓名
 * 云要求岗位id(number):云要求岗位id
 * 手机:手机
 * id(number):id
 * 公司电话:公司电话
 * 推荐码(选填):推荐码(选填)
 */
public class ToCloudSubmitBean {
    private String address;
    private String companyName;
    /**
     * As a primitive int, a contractType of 0 looks the same as one that was never set.
     */
    private int contractType;
    private String registerName;
    private Long cloudPositionId;
    private String telephone;
    /**
     * id is a boxed Long that is null until set; setId also accepts null, and unboxing a null id
     * into a long throws NullPointerException.
     */
    private Long id;
    private String companyPhone;
    private String recommendNumber;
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

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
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

    public void setContractType(int contractType) {
        this.contractType = contractType;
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

    /**
     * Accepts null, leaving the position id unset.
     */
    public void setCloudPositionId(Long cloudPositionId) {
        this.cloudPositionId = cloudPositionId;
    }

    public String getTelephone() {
        return telephone;
    }

    public void setTelephone(String telephone) {
        this.telephone = telephone;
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
}
