/*
 * One seckill session with its items. startTime and endTime are epoch milliseconds that default to
 * 0 when absent; id is a String, matching the id parameter of getSeckillList.
 */
package com.mirelor.cmyj.ui.activity.shopping.api.bean.response;

import java.util.List;

/**
 * 一场秒杀：场次 id、开始与结束时间（毫秒）和商品
 */
public class SeckillListResponse {

    private String id;
    private long startTime;
    private long endTime;
    private List<SeckillItemBean> content;

    public String getId() {
        return id;
    }

    public long getStartTime() {
        return startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public List<SeckillItemBean> getContent() {
        return content;
    }
}
