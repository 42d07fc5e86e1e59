/*
 * Holds a cloud shop link record parsed from responses and exposes it read-only through getters.
 * It also carries a static check on the stored User that decides whether prices are shown.
 */
package com.mirelor.cmyj.ui.activity.user.cloudshop;

import net.ralroren.bus.db.User;

/**
 * 云店关联状态。status 1 审核中，2 审核通过，3 驳回；0 为未关联
 */
public class CloudShopBean {
    //审核通过（与 User.status 比较）
    public static final String CLOUD_SHOP_STATUS_PASS = "2";

    private int status;
    private long cloudId;
    private long restaurantId;
    private String cloudName;
    private String consignee;
    private String consigneeTel;
    private String address;
    private String invalidRemark;
    private String reason;

    /**
     * 已关联云店且审核通过才显示价格
     */
    public static boolean showPrice(User user) {
        // A null user returns false without being read. The status is compared as a string, so "2"
        // passes while null or "1" does not. A cloudId of 0 fails whatever the status is.
        return user != null && user.getCloudId() != 0 && CLOUD_SHOP_STATUS_PASS.equals(user.getStatus());
    }

    public int getStatus() {
        return status;
    }

    public long getCloudId() {
        return cloudId;
    }

    public long getRestaurantId() {
        return restaurantId;
    }

    public String getCloudName() {
        return cloudName;
    }

    public String getConsignee() {
        return consignee;
    }

    public String getConsigneeTel() {
        return consigneeTel;
    }

    public String getAddress() {
        return address;
    }

    public String getInvalidRemark() {
        return invalidRemark;
    }

    public String getReason() {
        return reason;
    }
}
