/*
 * Runs one payment for an order, using the orderId and payStyle extras from the launching intent.
 * It asks the presenter for a server-signed request and passes the signed data to the Alipay SDK
 * for style "1" or to the WeChat SDK for style "0". The Alipay result comes back on a worker
 * thread and is moved to the main thread through mHandler. WeChat outcomes reach this screen only
 * as PayResultRxbusBean events on the RxBus. Each handled outcome goes through finishFun, which
 * returns result code 1001 with a pay_result_flag extra and closes the screen. The setup in
 * getLayoutId fills orderId, payStyle and api, which initData and wxPay read later.
 */
package com.mirelor.cmyj.ui.activity.pay;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.alipay.sdk.app.PayTask;
import com.mirelor.cmyj.R;
import com.mirelor.cmyj.base.mvp.BaseMvpActivity;
import com.mirelor.cmyj.ui.activity.pay.bean.PayResult;
import com.mirelor.cmyj.ui.activity.pay.bean.PayResultRxbusBean;
import com.mirelor.cmyj.ui.activity.pay.bean.PayStyleResult;
import com.mirelor.cmyj.ui.activity.pay.mvp.PayCenterPresenter;
import com.mirelor.cmyj.ui.activity.pay.mvp.PayCenterView;
import com.mirelor.cmyj.ui.activity.pay.result.AliSignResult;
import com.mirelor.cmyj.ui.activity.pay.result.WxSignResult;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.List;

import net.ralroren.base.utils.rxutils.RxBus;
import net.ralroren.base.utils.string.StringUtil;
import net.ralroren.base.wight.ToastUtil;

public class PayActivity extends BaseMvpActivity<PayCenterView, PayCenterPresenter> implements PayCenterView {

    //支付宝支付标志
    private static final int SDK_PAY_FLAG = 1001;
    /**
     * WeChat API handle created in registToWX; wxPay stops with a toast while it is null.
     */
    private IWXAPI api;

    /**
     * Set from the intent in initIntent. initData acts only on payStyle "1" (Alipay) or "0"
     * (WeChat); any other value starts no request.
     */
    private String orderId;
    private String payStyle;

    @Override
    protected int getLayoutId() {
        // Besides giving the layout, this runs all setup: it reads the extras, registers with
        // WeChat, subscribes to the bus and then applies the transparent theme.
        initIntent();
        registToWX();
        initRxBus();
        setTheme(R.style.Transparent);
        return R.layout.activity_pay;
    }

    @SuppressLint("CheckResult")
    private void initRxBus() {
        // WeChat payment outcomes arrive here as bus events rather than through mHandler.
        RxBus.getInstance().toObservable(DISPOSABLE, PayResultRxbusBean.class, bean -> {
            gotoNextActivity(bean.isSuccess());
        });

    }

    /**
     * Maps the bus outcome to flag "1" or "3"; unlike the Alipay path, there is no pending "2"
     * case here.
     */
    private void gotoNextActivity(boolean isSuccess) {
        if (isSuccess) {
            finishFun("1", null);
        } else {
            finishFun("3", null);
        }
    }

    private void initIntent() {
        Intent intent = getIntent();
        if (intent.hasExtra("orderId"))
            orderId = intent.getStringExtra("orderId");
        if (intent.hasExtra("payStyle"))
            payStyle = intent.getStringExtra("payStyle");


        // finish() does not return early, so registration, the bus subscription and the layout in
        // getLayoutId still run after this toast.
        if (TextUtils.isEmpty(orderId) || TextUtils.isEmpty(payStyle)) {
            ToastUtil.showShortToast("支付异常");
            finish();
        }
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initData() {
        // The presenter answers through aliSign or wxSign, and errors go to getError.
        if ("1".equals(payStyle)) {
            //获取支付宝后台加签请求
            getPresenter().aliPaySign(orderId);
        } else if ("0".equals(payStyle)) {
            //获取微信的后台加签请求
            getPresenter().wxPaySign(orderId);
        }

    }

    @Override
    public PayCenterPresenter createPresenter() {
        return new PayCenterPresenter(mActivity);
    }

    @Override
    public void getPayStyle(List<PayStyleResult> result) {

    }

    @Override
    public void aliSign(AliSignResult result) {
        // A return code of "1" with data starts the SDK. A "1" without data, or any other code
        // (whose wzj_pay_msg is toasted), ends with flag "3".
        if ("1".equals(result.wzj_pay_return)) {
            if (result.wzj_pay_data != null) {

                aliPay(result.wzj_pay_data.body);
            } else {
                ToastUtil.showShortToast("支付失败");
                finishFun("3", null);
            }
        } else {
            ToastUtil.showShortToast(result.wzj_pay_msg);
            finishFun("3", null);
        }
    }


    @Override
    public void wxSign(WxSignResult result) {
        // Same branching as aliSign, except the whole PayData object is passed to wxPay.
        if ("1".equals(result.wzj_pay_return)) {
            if (result.wzj_pay_data != null) {
                wxPay(result.wzj_pay_data);
            } else {
                ToastUtil.showShortToast("支付失败");
                finishFun("3", null);
            }
        } else {
            ToastUtil.showShortToast(result.wzj_pay_msg);
            finishFun("3", null);
        }
    }


    @Override
    public void getPayResult(AliSignResult result) {

    }

    @Override
    public void getPayFailResult() {

    }

    @Override
    public void getError(String msg) {
        // A presenter error closes the screen with failure flag "3", so the caller receives a
        // failure result.
        ToastUtil.showShortToast(msg);
        finishFun("3", null);
    }


    private void aliPay(final String body) {
        // PayTask.pay blocks, so it runs on a new thread. Its raw result string reaches mHandler
        // as an SDK_PAY_FLAG message, where the flag is chosen.
        new Thread(() -> {
            try {
                PayTask alipay = new PayTask(mActivity);
                String result = alipay.pay(body, true);
                Message msg = Message.obtain();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                mHandler.sendMessage(msg);
            } catch (Exception e) {
                e.printStackTrace();
                if (null != mHandler) {
                    // On an exception, the stack trace is toasted on the main thread and cut to at
                    // most 1024 characters; no result is set on this path.
                    mHandler.post(() -> {
                        StringWriter stringWriter = new StringWriter();
                        e.printStackTrace(new PrintWriter(stringWriter, true));
                        String s = stringWriter.toString();
                        ToastUtil.showLongToast("调支付宝失败\n" + s.substring(0, Math.min(s.length(), 1024)));
                    });
                }
            }
        }).start();
    }


    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @SuppressWarnings("unused")
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    // PayResult splits the SDK string. Status "8000" maps to pending flag "2" with
                    // a wait toast; any status other than "9000" or "8000" maps to flag "3".
                    PayResult payResult = new PayResult((String) msg.obj);
                    String resultInfo = payResult.getResult();// 同步返回需要验证的信息
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        finishFun("1", "");
                    } else if (TextUtils.equals(resultStatus, "8000")) {
                        ToastUtil.showShortToast(mActivity, "支付结果确认中，请稍等");
                        finishFun("2", "");
                    } else {
                        ToastUtil.showShortToast(mActivity, "支付失败，请重新支付");
                        finishFun("3", "");
                    }
                    break;
                }

            }
        }
    };


    private void wxPay(WxSignResult.PayData payData) {


        // Both early returns leave the screen open without calling finishFun.
        if (null == api) {
            ToastUtil.showLongToast("微信支付初始化失败");
            return;
        }
        try {
            PayReq req = new PayReq();
            // Same app id string that registToWX registers.
            req.appId = "YOUR_WX_APP_ID";
            req.partnerId = payData.partnerid;
            req.prepayId = payData.prepayid;

            // Fixed package value; the other fields are copied from the server-signed PayData
            // unchanged.
            req.packageValue = "Sign=WXPay";
            req.nonceStr = payData.noncestr;
            req.timeStamp = payData.timestamp;
            req.sign = payData.sign;


            if (!api.isWXAppInstalled()) {
                ToastUtil.showLongToast("您还未安装微信客户端");
                return;
            }
            // After sendReq, the only route to a result left in this class is the RxBus
            // subscription from initRxBus.
            api.sendReq(req);
        } catch (Exception e) {
            e.printStackTrace();
            if (null != mHandler) {
                mHandler.post(() -> {
                    StringWriter stringWriter = new StringWriter();
                    e.printStackTrace(new PrintWriter(stringWriter, true));
                    String s = stringWriter.toString();
                    ToastUtil.showLongToast("调微信支付失败\n" + s.substring(0, Math.min(s.length(), 1024)));
                });
            }
        }
    }


    /**
     * Gives the caller result code 1001 plus the flag. pay_result_msg is added only when
     * StringUtil.isEmpty rejects msg.
     */
    private void finishFun(String pay_result_flag, String msg) {
        Intent intent = new Intent();
        //1成功 2正在处理中 3失败
        intent.putExtra("pay_result_flag", pay_result_flag);
        if (!StringUtil.isEmpty(msg))
            intent.putExtra("pay_result_msg", msg);
        // Callers test for this 1001 together with their request code 1000 before reading the
        // flag.
        setResult(1001, intent);
        finish();
    }

    private void registToWX() {
        api = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID", false);
        api.registerApp("YOUR_WX_APP_ID");
    }
}
