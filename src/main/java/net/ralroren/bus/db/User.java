/*
 * A greenDAO row of table USER holding a user's account, restaurant, salesman and city details.
 * UserDao builds it with the all-argument constructor, whose parameter order matches the column
 * order, or refills an existing instance through the setters. Writes read the getters. The three
 * primitive fields can never be null, so a missing value shows up as zero.
 */
package net.ralroren.bus.db;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

/**
 * The logged-in user kept on the device (one row; see UserManager).
 */
@Entity
public class User {

    /**
     * Null until the row is inserted, after which UserDao.updateKeyAfterInsert stores the new row
     * id here.
     */
    @Id(autoincrement = true)
    private Long id;
    private String userId;
    private String account;
    private String pwd;
    /** review status of the cloud shop: "1" reviewing, "2" passed, "3" rejected */
    private String status;
    /**
     * A plain int kept in a NOT NULL column, so an unset value is saved and read back as 0.
     */
    private int cloudId;
    private String userRegisterTel;
    private String userSalesman;
    private String userSalesmanTel;
    private String userRestaurantId;
    private String userRestaurantName;
    private String userConsignee;
    /** "1" = KA user */
    private String attribution;
    private String headIcon;
    private String cityId;
    private String cityName;
    /** "1" = unified purchase city, "0" not */
    private String cityUniquePurchase;
    /**
     * cityLng and cityLat are doubles kept in NOT NULL columns, so an unset one is saved as 0.0.
     */
    private double cityLng;
    private double cityLat;
    private String cityCityCode;
    /** "2" = cloud-shop mode */
    private String cityModeType;
    private String cityModeTypeDesc;
    private String cityLogo;

    /**
     * Parameter order is the order UserDao.readEntity reads, from id at cursor offset 0 to
     * cityLogo at offset 22; reordering parameters here needs the same change there.
     */
    public User(Long id, String userId, String account, String pwd, String status, int cloudId,
                String userRegisterTel, String userSalesman, String userSalesmanTel,
                String userRestaurantId, String userRestaurantName, String userConsignee,
                String attribution, String headIcon, String cityId, String cityName,
                String cityUniquePurchase, double cityLng, double cityLat, String cityCityCode,
                String cityModeType, String cityModeTypeDesc, String cityLogo) {
        // Assigns every field straight from its argument with no checks; null Strings stay null.
        this.id = id;
        this.userId = userId;
        this.account = account;
        this.pwd = pwd;
        this.status = status;
        this.cloudId = cloudId;
        this.userRegisterTel = userRegisterTel;
        this.userSalesman = userSalesman;
        this.userSalesmanTel = userSalesmanTel;
        this.userRestaurantId = userRestaurantId;
        this.userRestaurantName = userRestaurantName;
        this.userConsignee = userConsignee;
        this.attribution = attribution;
        this.headIcon = headIcon;
        this.cityId = cityId;
        this.cityName = cityName;
        this.cityUniquePurchase = cityUniquePurchase;
        this.cityLng = cityLng;
        this.cityLat = cityLat;
        this.cityCityCode = cityCityCode;
        this.cityModeType = cityModeType;
        this.cityModeTypeDesc = cityModeTypeDesc;
        this.cityLogo = cityLogo;
    }

    /**
     * Leaves every reference field null, cloudId 0 and both coordinates 0.0 until setters fill
     * them.
     */
    public User() {
    }

    public Long getId() {
        return this.id;
    }

    /**
     * Setting an id by hand ties the object to that row key for later updates and deletes.
     */
    public void setId(Long id) {
        this.id = id;
    }

    public String getUserId() {
        return this.userId;
    }

    /**
     * Setters take any value including null; UserDao leaves a null String unbound, so it is stored
     * as NULL and read back as null.
     */
    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getAccount() {
        return this.account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getPwd() {
        return this.pwd;
    }

    public void setPwd(String pwd) {
        this.pwd = pwd;
    }

    public String getStatus() {
        return this.status;
    }

    /**
     * The expected values are listed on the field; this setter accepts any string.
     */
    public void setStatus(String status) {
        this.status = status;
    }

    /**
     * Returns 0 for a user whose cloudId was never set, since the field is a primitive.
     */
    public int getCloudId() {
        return this.cloudId;
    }

    public void setCloudId(int cloudId) {
        this.cloudId = cloudId;
    }

    public String getUserRegisterTel() {
        return this.userRegisterTel;
    }

    public void setUserRegisterTel(String userRegisterTel) {
        this.userRegisterTel = userRegisterTel;
    }

    public String getUserSalesman() {
        return this.userSalesman;
    }

    public void setUserSalesman(String userSalesman) {
        this.userSalesman = userSalesman;
    }

    public String getUserSalesmanTel() {
        return this.userSalesmanTel;
    }

    public void setUserSalesmanTel(String userSalesmanTel) {
        this.userSalesmanTel = userSalesmanTel;
    }

    public String getUserRestaurantId() {
        return this.userRestaurantId;
    }

    public void setUserRestaurantId(String userRestaurantId) {
        this.userRestaurantId = userRestaurantId;
    }

    public String getUserRestaurantName() {
        return this.userRestaurantName;
    }

    public void setUserRestaurantName(String userRestaurantName) {
        this.userRestaurantName = userRestaurantName;
    }

    public String getUserConsignee() {
        return this.userConsignee;
    }

    public void setUserConsignee(String userConsignee) {
        this.userConsignee = userConsignee;
    }

    public String getAttribution() {
        return this.attribution;
    }

    public void setAttribution(String attribution) {
        this.attribution = attribution;
    }

    public String getHeadIcon() {
        return this.headIcon;
    }

    public void setHeadIcon(String headIcon) {
        this.headIcon = headIcon;
    }

    public String getCityId() {
        return this.cityId;
    }

    public void setCityId(String cityId) {
        this.cityId = cityId;
    }

    public String getCityName() {
        return this.cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public String getCityUniquePurchase() {
        return this.cityUniquePurchase;
    }

    public void setCityUniquePurchase(String cityUniquePurchase) {
        this.cityUniquePurchase = cityUniquePurchase;
    }

    /**
     * Returns 0.0 when never set; the column cannot hold NULL.
     */
    public double getCityLng() {
        return this.cityLng;
    }

    public void setCityLng(double cityLng) {
        this.cityLng = cityLng;
    }

    public double getCityLat() {
        return this.cityLat;
    }

    /**
     * Any double is accepted and saved as given by UserDao.bindValues.
     */
    public void setCityLat(double cityLat) {
        this.cityLat = cityLat;
    }

    public String getCityCityCode() {
        return this.cityCityCode;
    }

    public void setCityCityCode(String cityCityCode) {
        this.cityCityCode = cityCityCode;
    }

    public String getCityModeType() {
        return this.cityModeType;
    }

    public void setCityModeType(String cityModeType) {
        this.cityModeType = cityModeType;
    }

    public String getCityModeTypeDesc() {
        return this.cityModeTypeDesc;
    }

    public void setCityModeTypeDesc(String cityModeTypeDesc) {
        this.cityModeTypeDesc = cityModeTypeDesc;
    }

    public String getCityLogo() {
        return this.cityLogo;
    }

    /**
     * Last of the 23 persisted fields, at column offset 22 in UserDao.
     */
    public void setCityLogo(String cityLogo) {
        this.cityLogo = cityLogo;
    }
}
