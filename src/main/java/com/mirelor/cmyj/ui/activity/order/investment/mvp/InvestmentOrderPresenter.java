/*
 * Fetches promotion or order-bill statistics through AllOrderModel and hands the result to the
 * InvestmentOrderView. Both public methods pass the six period arguments straight through and use
 * the same callback shape. That callback decrypts the encrypted payload, parses it as a JSON array
 * of StatisticBean and calls getDetail, or reports an error.
 */
package com.mirelor.cmyj.ui.activity.order.investment.mvp;

import android.content.Context;

import com.mirelor.cmyj.model.EncryptBean;
import com.mirelor.cmyj.ui.activity.order.all.api.AllOrderModel;
import com.mirelor.cmyj.ui.activity.order.all.api.bean.StatisticBean;
import com.mirelor.cmyj.utils.DESUtil;

import java.util.List;

import net.ralroren.base.framwork.mvpbase.presenter.impl.MvpBasePresenter;
import net.ralroren.base.utils.json.GsonUtil;
import net.ralroren.base.utils.rxutils.ObserverCallback;

public class InvestmentOrderPresenter extends MvpBasePresenter<InvestmentOrderView> {

    /**
     * Created once in the constructor and reused for every request.
     */
    AllOrderModel allOrderModel = null;

    public InvestmentOrderPresenter(Context context) {
        super(context);
        allOrderModel = new AllOrderModel();
    }

    /**
     * 投放（推广奖励）统计
     */
    public void getStatistic(String type, String year, String month, String week, String start, String end) {
        allOrderModel.getPromotionStatistic(type, year, month, week, start, end, statisticCallback());
    }

    /**
     * 订单账单统计
     */
    public void getOrderStatistic(String type, String year, String month, String week, String start, String end) {
        allOrderModel.getStatistic(type, year, month, week, start, end, statisticCallback());
    }

    /**
     * Builds a fresh callback for each request. Any exception thrown while decrypting, parsing or
     * calling getDetail is caught and becomes the fixed message '获取统计失败'. A request failure passes
     * the model's own message to getError instead.
     */
    private ObserverCallback<EncryptBean> statisticCallback() {
        return new ObserverCallback<EncryptBean>() {
            @Override
            public void success(EncryptBean bean) {
                try {
                    String content = DESUtil.decrypt(bean.getEncryptContent());
                    List<StatisticBean> list = GsonUtil.stringToArray(content, StatisticBean[].class);
                    getView().getDetail(list);
                } catch (Exception e) {
                    e.printStackTrace();
                    getView().getError("获取统计失败");
                }
            }

            @Override
            public void fail(String msg) {
                getView().getError(msg);
            }
        };
    }
}
