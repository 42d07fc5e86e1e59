/*
 * Exposes a category's id and name through getters only; no code here assigns either field.
 */
package com.mirelor.cmyj.ui.fragment.home.api.bean;

/**
 * 商品分类（common-category-list 的一项）
 */
public class CommonCategoryBean {
    private long id;
    private String name;

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
