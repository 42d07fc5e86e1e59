/*
 * Callbacks the bind presenter uses to deliver the code-request result and the bind result, both
 * as SmsResponse.
 */
package com.mirelor.cmyj.ui.activity.user.cashout.mvp;

import com.mirelor.cmyj.ui.activity.user.api.bean.response.SmsResponse;

import net.ralroren.base.framwork.mvpbase.view.MvpView;

public interface CashOutBindWxView extends MvpView {
    void getBindWxCode(SmsResponse response);

    void bindWx(SmsResponse response);

}
