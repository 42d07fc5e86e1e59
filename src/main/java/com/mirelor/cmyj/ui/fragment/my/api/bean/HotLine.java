/*
 * Read-only contact details with no setters, so only reflection, such as a JSON mapper, fills
 * them. Being Serializable lets an instance travel in an Intent or Bundle.
 */
package com.mirelor.cmyj.ui.fragment.my.api.bean;

import java.io.Serializable;

/**
 * 客服热线 / 销售信息（hot-line 与 salesman-info 共用）
 */
public class HotLine implements Serializable {

    //工作时间
    private String period;
    //客服电话
    private String telphone;
    //销售姓名
    private String salesman;
    //销售电话
    private String salesmanTel;

    public String getPeriod() {
        return period;
    }

    public String getTelphone() {
        return telphone;
    }

    public String getSalesman() {
        return salesman;
    }

    public String getSalesmanTel() {
        return salesmanTel;
    }
}
