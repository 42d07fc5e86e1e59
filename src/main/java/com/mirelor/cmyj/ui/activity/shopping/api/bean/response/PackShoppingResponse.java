/*
 * One page of the package list; content is null when the reply omits it.
 */
package com.mirelor.cmyj.ui.activity.shopping.api.bean.response;

import java.util.List;

/**
 * 超值套餐列表的一页
 */
public class PackShoppingResponse {

    private List<PackShoppingBean> content;

    public List<PackShoppingBean> getContent() {
        return content;
    }
}
