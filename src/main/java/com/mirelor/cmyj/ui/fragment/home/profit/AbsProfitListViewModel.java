/*
 * Abstract paged source for task lists, typed by item P and page response R. A subclass implements
 * loadProfits and hands each page's R to the listener stored through the setter.
 * ProfitListResponse maps one JSON page through its SerializedName keys, and its constructor lets
 * code build a response by hand without page data.
 */
package com.mirelor.cmyj.ui.fragment.home.profit;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import net.ralroren.base.adapter.BaseBean;

/**
 * 任务列表（分页）的数据源：loadProfits 按页（从 0 起）请求，结果交给监听
 *
 * @param <P> 列表项
 * @param <R> 一页的应答
 */
public abstract class AbsProfitListViewModel<P extends AbsProfitListViewModel.Profit,
        R extends AbsProfitListViewModel.ProfitListResponse<P>> {

    /**
     * Single listener slot. A later setter call replaces the earlier listener, and the slot stays
     * null until one is set.
     */
    protected OnProfitListResponseListener<R> onProfitListResponseListener;

    public abstract void loadProfits(int page);

    public void setOnProfitListResponseListener(OnProfitListResponseListener<R> onProfitListResponseListener) {
        this.onProfitListResponseListener = onProfitListResponseListener;
    }

    public interface OnProfitListResponseListener<R> {
        void onProfitListResponse(R profitListResponse);
    }

    /**
     * 列表项的基类
     */
    public static class Profit extends BaseBean {
    }

    /**
     * 一页任务：success 为 false 时 msg 是错误信息
     */
    public static class ProfitListResponse<P> {
        @SerializedName("success")
        private boolean success;
        @SerializedName("msg")
        private String msg;
        @SerializedName("page")
        private int page;
        @SerializedName("pageSize")
        private int pageSize;
        @SerializedName("total")
        private int total;
        @SerializedName("profit")
        private List<P> profit;

        /**
         * Only success and msg are set here. page, pageSize and total stay 0 and profit stays
         * null, so readers must null-check getProfit.
         */
        public ProfitListResponse(boolean success, String msg) {
            this.success = success;
            this.msg = msg;
        }

        public boolean isSuccess() {
            return success;
        }

        public String getMsg() {
            return msg;
        }

        public int getPage() {
            return page;
        }

        public int getPageSize() {
            return pageSize;
        }

        public int getTotal() {
            return total;
        }

        public List<P> getProfit() {
            return profit;
        }
    }
}
