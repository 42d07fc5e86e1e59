/*
 * Callbacks through which a pay screen receives the available pay styles, the Alipay and WeChat
 * Pay signing answers, a pay result, and notice of a failed payment.
 */
package com.mirelor.cmyj.ui.activity.pay.mvp;

import com.mirelor.cmyj.ui.activity.pay.bean.PayStyleResult;
import com.mirelor.cmyj.ui.activity.pay.result.AliSignResult;
import com.mirelor.cmyj.ui.activity.pay.result.WxSignResult;

import java.util.List;

import net.ralroren.base.framwork.mvpbase.view.MvpView;

public interface PayCenterView extends MvpView {

    void getPayStyle(List<PayStyleResult> result);

    void aliSign(AliSignResult result);

    void getPayResult(AliSignResult result);

    void wxSign(WxSignResult result);

    void getPayFailResult();
}
