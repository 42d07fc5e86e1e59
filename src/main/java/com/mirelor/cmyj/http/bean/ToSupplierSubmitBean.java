/*
 * Holds an id and four text fields (factory city, main products, company phone and mail) through
 * plain getters and setters that store values unchanged. id is a boxed Long, every field starts as
 * null, and the class does not implement Serializable.
 */
package com.mirelor.cmyj.http.bean;

/***
 * id(number):id
 * 工厂城市名称:工厂城市名称
 * 主营产品:主营产品
 * 公司电话:公司电话
 * 公司邮箱:公司邮箱
 */
public class ToSupplierSubmitBean {
    /**
     * A null id reads back as null; unboxing it into a long throws NullPointerException.
     */
    private Long id;
    private String factoryCityName;
    private String mainProducts;
    private String companyPhone;
    private String companyMail;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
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
