/*
 * Adapts the order API to the presenter layer by turning Rx observer events into ObserverCallback
 * success and fail calls. Each method other than getAllOrder builds an anonymous AbsObserver and
 * hands it to a fresh AllOrderApi on BaseApi.BASE_URL. In every observer, onError first calls
 * super.onError and then reports failure. onNext treats a null bean as a failure, so callers see a
 * non-null bean on success and a message string on fail. getAllOrder skips the adapter and passes
 * its ObserverStatusCallback straight through, so a 401 arrives there as onStatusError.
 */
package com.mirelor.cmyj.ui.activity.order.all.api;

import com.mirelor.cmyj.base.BaseApi;
import com.mirelor.cmyj.model.EncryptBean;

import net.ralroren.base.framwork.mvpbase.model.impl.MvpBaseModel;
import net.ralroren.base.utils.rxutils.AbsObserver;
import net.ralroren.base.utils.rxutils.ExceptionHandle;
import net.ralroren.base.utils.rxutils.ObserverCallback;
import net.ralroren.base.utils.rxutils.ObserverStatusCallback;

public class AllOrderModel extends MvpBaseModel {

    /**
     * The callback is last here but first in AllOrderApi.getAllOrder, which selects the Call-based
     * overload with its 401 handling.
     */
    public void getAllOrder(String page, String pageSize, String statusType, ObserverStatusCallback call) {
        AllOrderApi.getInstance(BaseApi.BASE_URL).getAllOrder(call, page, pageSize, statusType);
    }


    /**
     * 点餐列表
     *
     * @param orderID
     * @param call
     */
    public void getOrderDetail(String orderID, final ObserverCallback call) {
        // Converts the Rx events into callback calls, keeping the fail message the same for errors
        // and for a null bean.
        AbsObserver<EncryptBean> observer = new AbsObserver<EncryptBean>() {

            @Override
            public void onError(Throwable e) {
                // super.onError runs first so AbsObserver's own error handling still happens; only
                // a fixed message reaches the callback.
                super.onError(e);
                call.fail("获取订单详情失败");
            }


            @Override
            public void onNext(EncryptBean bean) {
                // A null bean is treated like an error, so success is only ever called with a
                // non-null bean.
                if (bean != null) {
                    call.success(bean);
                } else {
                    call.fail("获取订单详情失败");
                }
            }


        };

        AllOrderApi.getInstance(BaseApi.BASE_URL).getOrderDetail(observer, orderID);
    }


    /**
     * 取消订单
     *
     * @param orderID
     * @param ob
     */
    public void deleteOrderDetail(String orderID, final ObserverCallback ob) {
        AbsObserver<EncryptBean> observer = new AbsObserver<EncryptBean>() {

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                // When the error is a ResponeThrowable, its message field is shown. For example, a
                // message produced for a rejected cancellation reaches the UI as is, while any
                // other exception type shows the fixed cancel-failed text.
                if (e instanceof ExceptionHandle.ResponeThrowable) {
                    String msg = ((ExceptionHandle.ResponeThrowable) e).message;
                    ob.fail(msg);
                } else {
                    ob.fail("取消订单失败");
                }

            }


            @Override
            public void onNext(EncryptBean bean) {
                if (bean != null) {
                    ob.success(bean);
                } else {
                    ob.fail("取消订单失败");
                }
            }


        };
        AllOrderApi.getInstance(BaseApi.BASE_URL).deleteOrderDetail(observer, orderID);
    }

    /**
     * 订单统计
     *
     * @param type  订单统计类型
     * @param year  年
     * @param month 月
     * @param week  周
     * @param start 开始时间
     * @param end   结束时间
     */
    public void getStatistic(String type, String year, String month, String week, String start, String end, final ObserverCallback call) {

        // The four statistic methods below use the same adapter pattern and the same fail text as
        // getOrderDetail.
        AbsObserver<EncryptBean> observer = new AbsObserver<EncryptBean>() {

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                call.fail("获取订单详情失败");
            }


            @Override
            public void onNext(EncryptBean bean) {
                if (bean != null) {
                    call.success(bean);
                } else {
                    call.fail("获取订单详情失败");
                }
            }


        };


        // The observer moves from the last argument here to the first argument of the API method;
        // the other arguments keep their order.
        AllOrderApi.getInstance(BaseApi.BASE_URL).getStatistic(observer, type, year, month, week, start, end);
    }

    /**
     * 奖励统计
     *
     * @param type  统计类型
     * @param year  年
     * @param month 月
     * @param week  周
     * @param start 开始时间
     * @param end   结束时间
     */
    public void getPromotionStatistic(String type, String year, String month, String week, String start, String end, final ObserverCallback call) {

        AbsObserver<EncryptBean> observer = new AbsObserver<EncryptBean>() {

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                call.fail("获取订单详情失败");
            }


            @Override
            public void onNext(EncryptBean bean) {
                if (bean != null) {
                    call.success(bean);
                } else {
                    call.fail("获取订单详情失败");
                }
            }


        };


        // Same flow as getStatistic, routed to the promotion statistic endpoint.
        AllOrderApi.getInstance(BaseApi.BASE_URL).getPromotionStatistic(observer, type, year, month, week, start, end);
    }


    /**
     * 订单统计详情
     *
     * @param type     订单统计类型
     * @param year     年
     * @param quarter  季度
     * @param month    月
     * @param weekName 周名
     * @param page     分页的页码
     * @param pageSize 每页的数量
     */
    public void getStatisticDetail(String type, String year, String quarter, String month, String weekName, String page, String pageSize, final ObserverCallback call) {
        AbsObserver<EncryptBean> observer = new AbsObserver<EncryptBean>() {

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                call.fail("获取订单详情失败");
            }


            @Override
            public void onNext(EncryptBean bean) {
                if (bean != null) {
                    call.success(bean);
                } else {
                    call.fail("获取订单详情失败");
                }
            }


        };


        // Argument order must match AllOrderApi.getStatisticDetail exactly, because all of them
        // are Strings and a swap would still compile.
        AllOrderApi.getInstance(BaseApi.BASE_URL).getStatisticDetail(observer, type, year, quarter, month, weekName, page, pageSize);
    }


    /**
     * 奖励统计详情
     *
     * @param type     统计类型
     * @param year     年
     * @param quarter  季度
     * @param month    月
     * @param weekName 周名
     * @param page     分页的页码
     * @param pageSize 每页的数量
     */
    public void getPromotionStatisticDetail(String type, String year, String quarter, String month, String weekName, String page, String pageSize, final ObserverCallback call) {
        AbsObserver<EncryptBean> observer = new AbsObserver<EncryptBean>() {

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                call.fail("获取订单详情失败");
            }


            @Override
            public void onNext(EncryptBean bean) {
                if (bean != null) {
                    call.success(bean);
                } else {
                    call.fail("获取订单详情失败");
                }
            }


        };


        // Routed to the promotion detail endpoint; like getStatisticDetail, a swapped String
        // argument would compile without error.
        AllOrderApi.getInstance(BaseApi.BASE_URL).getPromotionStatisticDetail(observer, type, year, quarter, month, weekName, page, pageSize);
    }
}
