package com.mirelor.cmyj.ui.activity.order.pool;

import com.mirelor.cmyj.ui.activity.order.all.api.bean.StatisticBean;

import java.util.List;

/**
 * One group row of the statistic lists: the key (a year) and the periods under it.
 */
public class ItemBeanKeyList {

    private Integer key;
    private List<StatisticBean> list;

    public Integer getKey() {
        return key;
    }

    public void setKey(Integer key) {
        this.key = key;
    }

    public List<StatisticBean> getList() {
        return list;
    }

    public void setList(List<StatisticBean> list) {
        this.list = list;
    }
}
