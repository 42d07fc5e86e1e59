/*
 * Wraps the order service endpoints so callers get results through callbacks instead of handling
 * Retrofit directly. The constructor builds an AllOrderServer proxy from the inherited retrofit
 * instance, and each public method forwards its arguments to one endpoint. All methods but one
 * pass the resulting Observable and the caller's AbsObserver to RxJavaUtils.toSubscribeOriginal.
 * The ObserverStatusCallback overload of getAllOrder uses a Retrofit Call instead, so it can see
 * the HTTP status and report a 401 separately. getInstance returns a new object on every call, so
 * no state is shared between requests.
 */
package com.mirelor.cmyj.ui.activity.order.all.api;

import com.mirelor.cmyj.base.BaseApi;
import com.mirelor.cmyj.model.EncryptBean;

import io.reactivex.Observable;

import net.ralroren.base.utils.log.MyLog;
import net.ralroren.base.utils.rxutils.AbsObserver;
import net.ralroren.base.utils.rxutils.ObserverStatusCallback;
import net.ralroren.base.utils.rxutils.RxJavaUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AllOrderApi extends BaseApi {


    /**
     * Assigned once in the constructor; every request method reads it.
     */
    AllOrderServer server;

    public AllOrderApi(String basrUrl) {
        super(basrUrl);
        // Runs after super(basrUrl), so the inherited retrofit instance is built for this base URL
        // before the proxy is created.
        server = retrofit.create(AllOrderServer.class);
    }

    /**
     * Returns a new AllOrderApi, and so a new service proxy, on every call; nothing is cached
     * between requests.
     */
    public static AllOrderApi getInstance(String basrUrl) {
        return new AllOrderApi(basrUrl);
    }


    /**
     * 查询分页所有订单
     *
     * @param call
     */
    public void getAllOrder(final ObserverStatusCallback call, String page, String pageSize, String statusType) {
        // Uses the Call-returning twin of the same GET endpoint so that onResponse can read the
        // raw status code.
        Call<EncryptBean> all = server.getAllOrder2(page, pageSize, statusType);
        all.enqueue(new Callback<EncryptBean>() {

            @Override
            public void onResponse(Call<EncryptBean> callDa, Response<EncryptBean> response) {

                // A 401 is checked before the body is read and goes to onStatusError, never to
                // success.
                if (response.code() == 401) {
                    MyLog.e("401 会话失效");
                    call.onStatusError(response.code());
                    return;
                }

                // Any status other than 401 reaches here, including other non-2xx codes, for which
                // Retrofit returns a null body; callers of success must accept a null bean.
                EncryptBean bean = response.body();
                call.success(bean);
            }

            @Override
            public void onFailure(Call<EncryptBean> callDa, Throwable t) {
                // Transport or conversion failures are reported with a fixed message only, and the
                // Throwable is not passed on.
                call.fail("获取订单失败");


            }
        });
    }

    /**
     * 查询分页所有订单
     *
     * @param observer
     * @param page       分页的页码
     * @param pageSize   每页的数量
     * @param statusType 订单状态类型
     */
    public void getAllOrder(AbsObserver observer, String page, String pageSize, String statusType) {
        // Unlike the Call overload, no status-code check happens here; errors reach the observer
        // through the Rx chain.
        Observable<EncryptBean> obOrder = server.getAllOrder(page, pageSize, statusType);
        RxJavaUtils.getInstense().toSubscribeOriginal(obOrder, observer);
    }


    /**
     * 获取点餐列表
     */
    public void getOrderDetail(AbsObserver observer, String orderID) {
        Observable<EncryptBean> obOrder = server.getOrderDetail(orderID);
        RxJavaUtils.getInstense().toSubscribeOriginal(obOrder, observer);

    }

    /**
     * 取消订单
     */
    public void deleteOrderDetail(AbsObserver observer, String orderID) {
        Observable<EncryptBean> ob = server.deleteOrderDetail(orderID);
        RxJavaUtils.getInstense().toSubscribeOriginal(ob, observer);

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
    public void getStatistic(AbsObserver observer, String type, String year, String month, String week, String start, String end) {
        // Hits the order statistic endpoint, with empty query parameters left to Retrofit's
        // handling of null values.
        Observable<EncryptBean> obOrder = server.getStatistic(type, year, month, week, start, end);
        RxJavaUtils.getInstense().toSubscribeOriginal(obOrder, observer);
    }

    /**
     * 奖励统计
     */
    public void getPromotionStatistic(AbsObserver observer, String type, String year, String month, String week, String start, String end) {
        // Same parameters as getStatistic, but sent to the supplier promotion statistic endpoint.
        Observable<EncryptBean> obOrder = server.getPromotionStatistic(type, year, month, week, start, end);
        RxJavaUtils.getInstense().toSubscribeOriginal(obOrder, observer);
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
    public void getStatisticDetail(AbsObserver observer, String type, String year, String quarter, String month, String weekName, String page, String pageSize) {

        // weekName is sent as the "week" query parameter by the service interface.
        Observable<EncryptBean> obOrder = server.getStatisticDetail(type, year, quarter, month, weekName, page, pageSize);
        RxJavaUtils.getInstense().toSubscribeOriginal(obOrder, observer);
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
    public void getPromotionStatisticDetail(AbsObserver observer, String type, String year, String quarter, String month, String weekName, String page, String pageSize) {

        // Mirrors getStatisticDetail against the supplier promotion detail endpoint, with the same
        // parameter order.
        Observable<EncryptBean> obOrder = server.getPromotionStatisticDetail(type, year, quarter, month, weekName, page, pageSize);
        RxJavaUtils.getInstense().toSubscribeOriginal(obOrder, observer);
    }


    /**
     * 是否货到付款
     */
    public void afterDelivery(AbsObserver observer) {
        // Takes no arguments; the service response carries a true or false payload.
        Observable<EncryptBean> ob = server.afterDelivery();
        RxJavaUtils.getInstense().toSubscribeOriginal(ob, observer);
    }
}
