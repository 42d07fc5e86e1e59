/*
 * Shared pick-list item. id and name have setters, so a caller can build one locally. code has
 * only a getter and is filled only from the response.
 */
package com.mirelor.cmyj.http.bean;

/**
 * 选择项：省份、城市，以及云店规模、类型、岗位等基础数据（id + 名称，省份另有 code）
 */
public class ProvinceBean {
    private long id;
    private String name;
    //省份编码，用于查询下级城市
    private String code;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCode() {
        return code;
    }
}
