/*
 * Callbacks for the withdrawal screen: the balance (0 on failure), the cash-out check, the
 * application result and the WeChat authorization data, each delivered by CashOutPresenter.
 */
package com.mirelor.cmyj.ui.activity.user.cashout.mvp;

import com.mirelor.cmyj.ui.activity.user.api.bean.response.SmsResponse;
import com.mirelor.cmyj.ui.activity.user.cashout.beans.WxAuthorizeBean;

import net.ralroren.base.framwork.mvpbase.view.MvpView;

public interface CashOutView extends MvpView {

    void getAccount(double amount);

    void cashOut(SmsResponse response);

    void application(SmsResponse response);

    void authorize(WxAuthorizeBean response);

}
