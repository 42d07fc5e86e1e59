/*
 * Receives WeChat SDK callbacks, both requests WeChat sends in (show-message) and responses to
 * calls the app made earlier (auth and payment). onCreate and onNewIntent pass each intent to the
 * IWXAPI, which calls back onReq or onResp on this activity. A show-message request is decoded
 * from its JSON extension and routed through JumpUtils. The left flag set in onStop then sends the
 * user to MainActivity when they come back here. An auth response forwards its code to the screen
 * its state string names, a payment response is posted on RxBus as a success flag, and the
 * activity then finishes.
 */
package com.mirelor.cmyj.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.mirelor.cmyj.ui.activity.main.MainActivity;
import com.mirelor.cmyj.ui.activity.pay.bean.PayResultRxbusBean;
import com.mirelor.cmyj.ui.activity.user.cashout.CashOutActivity;
import com.mirelor.cmyj.ui.activity.user.login.SmsLoginActivity;
import com.mirelor.cmyj.ui.activity.user.login.UserLoginActivity;
import com.mirelor.cmyj.utils.JumpUtils;
import com.google.gson.Gson;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.ShowMessageFromWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.HashMap;
import java.util.Map;

import net.ralroren.base.utils.log.MyLog;
import net.ralroren.base.utils.rxutils.RxBus;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {
    private static String TAG = "MicroMsg.WXEntryActivity";
    private IWXAPI api;

    /**
     * Holds the type of the show-message request handled in onReq, or -1 before one. onResume uses
     * it to tell a show-message launch from others.
     */
    private int reqType = -1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", false);

        // Errors from handling the launch intent are caught and printed, so a malformed intent
        // does not crash the activity.
        try {
            Intent intent = getIntent();
            api.handleIntent(intent, this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent so getIntent returns the newest one rather than the one that
        // first launched the activity.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    /**
     * Becomes true the first time the activity stops, for example when JumpUtils has opened
     * another screen on top.
     */
    private boolean left = false;

    @Override
    protected void onResume() {
        super.onResume();
        Log.e("JUMP", "onResume");
        // Only after a stop, and only for a show-message launch, does coming back here open
        // MainActivity and close this activity instead of showing it again.
        if (left && reqType == ConstantsAPI.COMMAND_SHOWMESSAGE_FROM_WX) {
            Intent intent = new Intent(this, MainActivity.class);
            startActivity(intent);
            finish();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        Log.e("JUMP", "onStop");
        left = true;
    }

    @Override
    protected void onStart() {
        super.onStart();
        Log.e("JUMP", "onStart");
    }

    @Override
    public void onReq(BaseReq baseReq) {
        Log.e("JUMP", "onReq: " + baseReq.getType());
        // Both the type check and the instanceof check must pass before the cast below. Any other
        // request just finishes the activity.
        if (baseReq.getType() == ConstantsAPI.COMMAND_SHOWMESSAGE_FROM_WX && baseReq instanceof ShowMessageFromWX.Req) {
            Log.e(TAG, "跳转请求");
            reqType = baseReq.getType();
            ShowMessageFromWX.Req req = (ShowMessageFromWX.Req) baseReq;
            WXMediaMessage wxMsg = req.message;
            String messageExt = wxMsg.messageExt;
            // messageExt carries JSON that Gson maps onto WechatParams. Its type and id pick the
            // destination, and is_live travels as an extra parameter.
            WechatParams wechatParams = new Gson().fromJson(messageExt, WechatParams.class);
            Map<String, Object> params = new HashMap<>();
            params.put("is_live", wechatParams.is_live);
            JumpUtils.jump(this, wechatParams.getType(), wechatParams.getId(), params);
        } else {
            finish();
        }

    }

    @Override
    public void onResp(final BaseResp baseResp) {
        MyLog.e("onResp: " + baseResp.getType());
        // Type 1 is handled as the auth response, which the casts to SendAuth.Resp rely on. The
        // state string was set by the screen that started the login, and it decides which screen
        // receives the code.
        if (baseResp.getType() == 1) {
            String code = ((SendAuth.Resp) baseResp).code;
            String state = ((SendAuth.Resp) baseResp).state;

            MyLog.e("state-----     " + state);
            MyLog.e("code-----     " + code);

            Intent intent = new Intent();
            if ("diandi_wx_UserLoginActivity".equals(state)) {
                intent.setClass(this, UserLoginActivity.class);
            } else if ("diandi_wx_SmsLoginActivity".equals(state)) {
                intent.setClass(this, SmsLoginActivity.class);
            } else if ("diandi_wx_CashOutActivity".equals(state)) {
                intent.setClass(this, CashOutActivity.class);
            }
            intent.putExtra("code", code);
            startActivity(intent);
        }

        // Type 5 is handled as a payment result. errCode 0 counts as success and any other value
        // as failure, and RxBus subscribers receive the outcome.
        if (baseResp.getType() == 5) {
            int errCode = baseResp.errCode;
            Log.d(TAG, "onPayFinish,errCode=" + errCode);
            MyLog.e("code-----     支付回调");
            PayResultRxbusBean payResultRxbusBean = new PayResultRxbusBean();
            if (errCode == 0) {
                payResultRxbusBean.setSuccess(true);
            } else {
                payResultRxbusBean.setSuccess(false);
            }
            RxBus.getInstance().post(payResultRxbusBean);
            finish();
        }


        // Reached for every response type, so the activity closes after any response, including
        // types neither branch handles.
        finish();
    }
}
