/*
 * Holds one page of supplier tasks. content may be null when the response omits it. Each
 * ContentBean has read-only task fields, and status and promotionType are integer codes explained
 * at the fields.
 */
package com.mirelor.cmyj.http.bean;

import java.util.List;

/**
 * 供应商发布的任务列表（分页）
 */
public class PromotionsBean {
    private List<ContentBean> content;

    public List<ContentBean> getContent() {
        return content;
    }

    public static class ContentBean {
        /**
         * A long, so ids beyond the int range are kept intact.
         */
        private long id;
        private String name;
        //已发放奖励金额
        private double amount;
        /**
         * Each task carries its own URL, which is read as given.
         */
        private String positionUrl;
        //状态 3 进行中，4 不可查看
        private int status;
        private String statusDesc;
        //任务类型 1 广告 2 推广品 3 代销
        private int promotionType;

        public long getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public double getAmount() {
            return amount;
        }

        public String getPositionUrl() {
            return positionUrl;
        }

        public int getStatus() {
            return status;
        }

        public String getStatusDesc() {
            return statusDesc;
        }

        public int getPromotionType() {
            return promotionType;
        }
    }
}
