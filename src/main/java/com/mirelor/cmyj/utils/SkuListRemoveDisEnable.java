/*
 * Filters a goods list down to the entries that can be sold as single items or as whole packages.
 */
package com.mirelor.cmyj.utils;

import com.mirelor.cmyj.ui.activity.shopping.api.bean.response.SellWellBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 列表去掉不可售的商品（单品和整件都不可用）
 */
public class SkuListRemoveDisEnable {

    public static List<SellWellBean> removeDisEnable(List<SellWellBean> list) {
        List<SellWellBean> result = new ArrayList<>();
        // Returns a new list in every case, empty for null input, so callers need no null check;
        // null entries are dropped as well.
        if (list == null) {
            return result;
        }
        for (SellWellBean bean : list) {
            if (bean != null && (bean.isSingleAvailable() || bean.isPackageAvailable())) {
                result.add(bean);
            }
        }
        return result;
    }
}
