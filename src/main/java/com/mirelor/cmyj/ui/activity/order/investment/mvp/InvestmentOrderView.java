/*
 * View side of the statistics screen: getDetail receives the decoded list, and getError, inherited
 * from MvpView, receives failure messages.
 */
package com.mirelor.cmyj.ui.activity.order.investment.mvp;

import com.mirelor.cmyj.ui.activity.order.all.api.bean.StatisticBean;

import java.util.List;

import net.ralroren.base.framwork.mvpbase.view.MvpView;

public interface InvestmentOrderView extends MvpView {

    void getDetail(List<StatisticBean> statisticBeanList);
}
