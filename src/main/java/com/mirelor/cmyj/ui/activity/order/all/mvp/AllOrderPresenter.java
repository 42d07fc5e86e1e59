/*
 * Drives the order screens: the paged order list, a single order's detail, the cash-on-delivery
 * flag, re-adding an order's goods to the cart, and cancelling an order. Responses arrive as
 * encrypted envelopes that are decrypted and parsed with Gson before they reach the view. The cart
 * request goes the other way and is serialised and encrypted before it is sent. The list and cart
 * calls use status callbacks that send status errors to onSessionFail, while the detail and cancel
 * calls use plain callbacks.
 */
package com.mirelor.cmyj.ui.activity.order.all.mvp;

import android.content.Context;

import com.mirelor.cmyj.base.BaseApi;
import com.mirelor.cmyj.model.EncryptBean;
import com.mirelor.cmyj.model.cart.CardUtils;
import com.mirelor.cmyj.model.cart.ShoppingCardModel;
import com.mirelor.cmyj.model.cart.request.AddShoppingCardBean;
import com.mirelor.cmyj.model.cart.response.ShoppingStatusNum;
import com.mirelor.cmyj.ui.activity.order.all.api.AllOrderApi;
import com.mirelor.cmyj.ui.activity.order.all.api.AllOrderModel;
import com.mirelor.cmyj.ui.activity.order.all.api.bean.AllOrderResponse;
import com.mirelor.cmyj.ui.activity.order.all.api.bean.detail.OrderDetailResponse;
import com.mirelor.cmyj.utils.DESUtil;

import java.util.List;

import net.ralroren.base.framwork.mvpbase.presenter.impl.MvpBasePresenter;
import net.ralroren.base.utils.json.GsonUtil;
import net.ralroren.base.utils.rxutils.AbsObserver;
import net.ralroren.base.utils.rxutils.ObserverCallback;
import net.ralroren.base.utils.rxutils.ObserverStatusCallback;

public class AllOrderPresenter extends MvpBasePresenter<AllOrderView> {

    AllOrderModel allOrderModel = null;
    ShoppingCardModel shoppingCardModel = null;

    public AllOrderPresenter(Context context) {
        super(context);
        allOrderModel = new AllOrderModel();
        shoppingCardModel = new ShoppingCardModel();
    }

    /**
     * 分页查询订单；401 时会话失效
     */
    public void getAllOrder(String page, String pageSize, String statusType) {
        allOrderModel.getAllOrder(page, pageSize, statusType, new ObserverStatusCallback<EncryptBean>() {
            @Override
            public void success(EncryptBean bean) {
                // A null envelope and any decrypt or parse exception both go through fail, so
                // every failure ends with getError followed by getOrders(null).
                if (bean != null) {
                    try {
                        String content = DESUtil.decrypt(bean.getEncryptContent());
                        AllOrderResponse response = GsonUtil.jsonToBean(content, AllOrderResponse.class);
                        getView().getOrders(response);
                    } catch (Exception e) {
                        e.printStackTrace();
                        fail("获取订单失败");
                    }
                } else {
                    fail("获取订单失败");
                }
            }

            @Override
            public void fail(String msg) {
                getView().getError(msg);
                // 结束刷新
                getView().getOrders(null);
            }

            @Override
            public void onStatusError(int code) {
                // The code is not inspected; any status error ends the session on the view.
                getView().onSessionFail();
            }
        });
    }

    /**
     * 订单详情
     */
    public void getOrderDetail(String orderId) {
        allOrderModel.getOrderDetail(orderId, new ObserverCallback<EncryptBean>() {
            @Override
            public void success(EncryptBean bean) {
                // A null envelope throws inside the try and is reported with the fixed detail
                // error, the same as a decrypt or parse failure.
                try {
                    String content = DESUtil.decrypt(bean.getEncryptContent());
                    getView().getDetail(GsonUtil.jsonToBean(content, OrderDetailResponse.class));
                } catch (Exception e) {
                    e.printStackTrace();
                    getView().getError("获取订单详情失败");
                }
            }

            @Override
            public void fail(String msg) {
                getView().getError(msg);
            }
        });
    }

    /**
     * 是否货到付款
     */
    public void afterDelivery() {
        // Calls the API directly rather than through AllOrderModel, using a bare observer that
        // overrides only onNext.
        AllOrderApi.getInstance(BaseApi.BASE_URL).afterDelivery(new AbsObserver<EncryptBean>() {
            @Override
            public void onNext(EncryptBean bean) {
                if (bean != null) {
                    try {
                        String content = DESUtil.decrypt(bean.getEncryptContent());
                        // The trimmed text must read true, ignoring case, to turn the flag on: "
                        // TRUE\n" gives true, while "1" or "yes" gives false.
                        getView().afterDelivery(Boolean.parseBoolean(content.trim()));
                    } catch (Exception e) {
                        // Errors are only printed; the view gets neither an afterDelivery call nor
                        // an error message.
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * 再来一单：订单商品加入购物车
     */
    public void addShoppingCard(List<AddShoppingCardBean> list) {
        String json;
        try {
            // The list is serialised to JSON and encrypted before sending; if that step fails, the
            // request is never made.
            json = DESUtil.encrypt(GsonUtil.GsonString(list));
        } catch (Exception e) {
            e.printStackTrace();
            getView().getError("添加购物车失败");
            return;
        }
        shoppingCardModel.addShoppingCard(json, new ObserverStatusCallback<EncryptBean>() {
            @Override
            public void success(EncryptBean bean) {
                try {
                    String content = DESUtil.decrypt(bean.getEncryptContent());
                    ShoppingStatusNum num = GsonUtil.jsonToBean(content, ShoppingStatusNum.class);
                    if (num != null && num.getOrderItems() != null) {
                        // The returned order items are passed to CardUtils only when the response
                        // includes them.
                        CardUtils.setCardBean(num.getOrderItems());
                    }
                    // A null parse result still counts as success and reports a quantity of 0.
                    getView().addSuccess(num != null ? num.getQuantity() : 0);
                } catch (Exception e) {
                    e.printStackTrace();
                    getView().getError("添加购物车失败");
                }
            }

            @Override
            public void fail(String msg) {
                getView().getError(msg);
            }

            @Override
            public void onStatusError(int code) {
                getView().onSessionFail();
            }
        });
    }

    /**
     * 取消订单
     */
    public void deleteOrderDetail(String orderId) {
        allOrderModel.deleteOrderDetail(orderId, new ObserverCallback<EncryptBean>() {
            @Override
            public void success(EncryptBean bean) {
                // The response body is ignored; any success counts as a cancelled order.
                getView().deleteSuccess();
            }

            @Override
            public void fail(String msg) {
                getView().getError(msg);
            }
        });
    }
}
