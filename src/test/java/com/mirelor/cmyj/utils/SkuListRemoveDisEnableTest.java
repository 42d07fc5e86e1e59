package com.mirelor.cmyj.utils;

import static org.junit.Assert.assertEquals;

import com.google.gson.Gson;
import com.mirelor.cmyj.ui.activity.shopping.api.bean.response.SellWellBean;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

/**
 * What the product lists drop: a product sold in neither form; one form is enough, on the shelf or not.
 */
public class SkuListRemoveDisEnableTest {

    @Test
    public void removesOnlyProductsSoldInNoForm() {
        SellWellBean[] beans = new Gson().fromJson("[{skuId: 1, singleAvailable: true},"
                + "{skuId: 2, packageAvailable: true, packageInSale: false},"
                + "{skuId: 3},"
                + "{skuId: 4, singleAvailable: true, packageAvailable: true}]", SellWellBean[].class);
        List<Long> kept = new ArrayList<>();
        for (SellWellBean bean : SkuListRemoveDisEnable.removeDisEnable(Arrays.asList(beans))) {
            kept.add(bean.getSkuId());
        }
        assertEquals(Arrays.asList(1L, 2L, 4L), kept);
    }
}
