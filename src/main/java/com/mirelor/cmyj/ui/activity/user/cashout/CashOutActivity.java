/*
 * Runs the cash-out screen: it shows the withdrawable balance, checks an entered amount and walks
 * the user through a WeChat binding when the server asks for one. Each onResume asks the presenter
 * for the account, and getAccount stores the balance in mCashPrice, which both the submit check
 * and the withdraw-all button read. Submitting stores the checked amount in mSubmitPrice and calls
 * cashOut. The cashOut callback either applies for that amount, or opens OpenWeChatDialog, then
 * BindWeChatDialog, then a WeChat auth request. An auth code reaching onNewIntent goes to
 * wxAuthorize, and authorize opens CashOutBindWXActivity with the returned user's ids.
 */
package com.mirelor.cmyj.ui.activity.user.cashout;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.mirelor.cmyj.R;
import com.mirelor.cmyj.base.mvp.BaseMvpActivity;
import com.mirelor.cmyj.ui.activity.user.api.bean.response.SmsResponse;
import com.mirelor.cmyj.ui.activity.user.api.bean.response.WxUserBean;
import com.mirelor.cmyj.ui.activity.user.cashout.beans.WxAuthorizeBean;
import com.mirelor.cmyj.ui.activity.user.cashout.mvp.CashOutPresenter;
import com.mirelor.cmyj.ui.activity.user.cashout.mvp.CashOutView;
import com.mirelor.cmyj.ui.activity.user.task.TaskRecordActivity;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import net.ralroren.base.utils.string.StringUtil;
import net.ralroren.base.utils.title.StatusBarUtil;
import net.ralroren.base.utils.title.TitleBar;
import net.ralroren.base.wight.ToastUtil;

/*
 * 提现页
 * */
public class CashOutActivity extends BaseMvpActivity<CashOutView, CashOutPresenter> implements CashOutView {

    /* 进入方法 */
    public static void start(Context context) {

        Intent intent = new Intent(context, CashOutActivity.class);
        context.startActivity(intent);
    }

    private static final String APP_ID = "YOUR_WECHAT_APP_ID";
    private IWXAPI api;

    /**
     * Creates and registers the IWXAPI handle; until this runs, api is null and both wxBind and
     * the open-WeChat dialog's action do nothing.
     */
    private void registToWX() {
        api = WXAPIFactory.createWXAPI(this, APP_ID, false);
        api.registerApp(APP_ID);
    }

    /*================================== 视图相关配置 ==============================================*/

    /* mvp部分操作 ✔ */
    @Override
    protected int getLayoutId() {

        // Registration is tied to the layout lookup, so api is set whenever the base activity asks
        // for the layout rather than in a separate lifecycle step.
        registToWX();

        return R.layout.activity_cash_out;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        // Each Intent delivered to the running activity is checked for an auth code; only a
        // non-empty "code" extra leads on to wxAuthorize, and anything else is ignored.
        wxLogin(intent);
    }

    private String code;

    private void wxLogin(Intent intent) {
        if (intent.hasExtra("code")) {
            code = intent.getStringExtra("code");
            if (!TextUtils.isEmpty(code)) {
                // The code is kept in the field and passed to the presenter with type 1; the
                // presenter's answer comes back through authorize.
                getPresenter().wxAuthorize(1, code);
            }
        }
    }

    public void wxBind() {
        // send oauth request
        if (api != null) {
            /* 检测是否安装微信客户端 */
            if (!api.isWXAppInstalled()) {
                ToastUtil.showLongToast("您还未安装微信客户端");
                return;
            }

            // Sends an OAuth request for the user-info scope with a fixed state string; sendReq
            // returns nothing to this method, and the code handled in onNewIntent is the only
            // result path here.
            SendAuth.Req req = new SendAuth.Req();
            req.scope = "snsapi_userinfo";
            req.state = "diandi_wx_CashOutActivity";
            api.sendReq(req);
        }
    }

    /* 初始化布局页面*/
    @Override
    protected void initView() {

        changeStatusBarTextColor(false);
        StatusBarUtil.setColor(this, Color.parseColor("#F4412E"), 0);

        mTitle = (TitleBar) findViewById(R.id.title);
        mTitle.getLeftImgView().setImageResource(R.drawable.ic_back);
        mTitle
                .setTitleTextButton("提现", -1, null)
                .setRightTextButton("明细", -1, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        CashOutRecordActivity.start(mActivity);
                    }
                })
                .setLeftClickFinish(this)
                .setTitleBarBgColor(Color.parseColor("#F4412E"));

        mTvCashPrice = (TextView) findViewById(R.id.tv_cash_price);
        mTvRecord = (TextView) findViewById(R.id.tv_record);
        mEdCashPrice = (EditText) findViewById(R.id.ed_cash_price);
        mTvCashAll = (TextView) findViewById(R.id.tv_cash_all);
        mTvSubmit = (TextView) findViewById(R.id.tv_submit);
        mTvKefu = (TextView) findViewById(R.id.tv_kefu);

        initEvents();
    }

    private void initEvents() {
        // Sets a numeric keyboard that allows a decimal point; the filter below further limits
        // what can be typed.
        mEdCashPrice.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        mEdCashPrice.setFilters(new InputFilter[]{new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                // Typing a dot into an empty field inserts "0." instead, so the text never starts
                // with a bare dot and Double.valueOf at submit gets a number.
                if (source.equals(".") && dest.toString().length() == 0) {
                    return "0.";
                }
                if (dest.toString().contains(".")) {
                    int index = dest.toString().indexOf(".");
                    int mlength = dest.toString().substring(index).length();
                    // For example, with dest "12.34" the dot is at index 2 and ".34" has length 3,
                    // so an insertion after the dot is dropped; digits typed before the dot are
                    // still accepted.
                    if (mlength == 3 && dstart > index) {
                        return "";
                    }
                }
                // Returning null keeps the typed text as it is, per the InputFilter contract.
                return null;
            }
        }});

        mTvRecord.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                TaskRecordActivity.start(mActivity);
            }
        });

        mTvKefu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(Intent.ACTION_DIAL);
                Uri data = Uri.parse("tel:4000000000");
                intent.setData(data);
                startActivity(intent);
            }
        });

        mTvCashAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Fills the field with the whole balance, formatted by StringUtil.formatZero.
                mEdCashPrice.setText(StringUtil.formatZero(mCashPrice));
            }
        });

        mTvSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                /* 首次点击提交，判断微信状态 */
                String cashPrice = mEdCashPrice.getText().toString();
                if (TextUtils.isEmpty(cashPrice)) {
                    ToastUtil.showShortToast("请输入提现金额");
                    return;
                }

                double dCashPrice = Double.valueOf(cashPrice);
                // The checks run in order: empty, below 1, above balance. With a balance of 10,
                // "0.5" stops at the minimum check, "12" stops at the balance check, and "8"
                // passes.
                if (dCashPrice < 1) {
                    ToastUtil.showShortToast("最小提现金额为1元");
                    return;
                }

                if (dCashPrice > mCashPrice) {
                    ToastUtil.showShortToast("可提现金额不足");
                    return;
                }

                // The amount is stored before the presenter call because the cashOut callback
                // reads mSubmitPrice, not the field.
                mSubmitPrice = cashPrice;
                getPresenter().cashOut();
            }
        });
    }

    private void showBindWeChat() {

        BindWeChatDialog dialog = new BindWeChatDialog(this);
        // show() comes before onBind because the dialog looks up its text view in onCreate, which
        // the first show runs.
        dialog.show();
        dialog.onBind(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                dialog.dismiss();
                wxBind();
            }
        });


    }

    @Override
    protected void initData() {

    }

    /*================================== MVP相关 ==============================================*/

    /* 创建Presenter */
    @Override
    public CashOutPresenter createPresenter() {

        return new CashOutPresenter(mActivity);
    }

    @Override
    public void onResume() {
        super.onResume();

        // The balance is refreshed on every resume, so coming back from the bind or success
        // screens updates mCashPrice and the displayed amount.
        getPresenter().getAccount();
    }

    /* 错误信息 ✔ */
    @Override
    public void getError(String error) {

        ToastUtil.showShortToast(error);
    }

    /* 获取账户 */
    @Override
    public void getAccount(double cashPrice) {

        // Both the submit check and the withdraw-all button use this value. It stays 0 until the
        // first response, so before then any amount of 1 or more fails the balance check.
        mCashPrice = cashPrice;

        mTvCashPrice.setText(StringUtil.formatZero(mCashPrice));
    }

    /* 检测微信 */
    @Override
    public void cashOut(SmsResponse response) {

        if (response == null) return;

        int code = response.getCode();
        // Codes 1, 2 and 0 each get a branch; any other code does nothing and shows no message.
        if (code == 1) { /* 检测通过 */

            // The amount checked when submit was tapped is the one applied, so later edits are
            // not sent unchecked.
            String cashPrice = mSubmitPrice;
            getPresenter().application(cashPrice);

        } else if (code == 2) { /* 未绑定微信 */

            showOpenWeChat();

        } else if (code == 0) { /* 失败 */

            ToastUtil.showShortToast(response.getMessage());
        }
    }

    private void showOpenWeChat() {

        OpenWeChatDialog erDui = new OpenWeChatDialog(this);
        erDui.show();
        erDui.open(v -> {

            if (api != null) {
                /* 检测是否安装微信客户端 */
                if (!api.isWXAppInstalled()) {
                    ToastUtil.showLongToast("您还未安装微信客户端");
                    return;
                }

                /* 打开微信客户端 */
                try {
                    // If the package manager returns no launch Intent, getComponent throws, the
                    // catch swallows it, and the flow still moves on to the bind dialog.
                    Intent intent = getPackageManager().getLaunchIntentForPackage("com.tencent.mm");
                    Intent localIntent = new Intent(Intent.ACTION_MAIN);
                    localIntent.addCategory(Intent.CATEGORY_LAUNCHER);
                    localIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    localIntent.setComponent(intent.getComponent());
                    startActivity(localIntent);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // The open dialog is replaced by the bind dialog whether or not the launch
                // succeeded; only a missing client returns early and leaves it open.
                erDui.dismiss();
                showBindWeChat();
            }
        });

    }

    /* 提现申请 */
    @Override
    public void application(SmsResponse response) {

        if (response == null) return;

        int code = response.getCode();
        if (code == 1) { /* 成功 */

            // Only code 1 moves on; code 0 shows the server message and other codes are ignored.
            CashOutSuccessActivity.start(mActivity);

        } else if (code == 0) { /* 失败 */

            ToastUtil.showShortToast(response.getMessage());
        }
    }

    /* 授权微信 */
    @Override
    public void authorize(WxAuthorizeBean response) {

        if (response != null) {

            // A null response or a null user ends the flow here without any message.
            WxUserBean user = response.getUser();
            if (user != null) {

                /* 跳转绑定微信页面 */
                CashOutBindWXActivity.start(mActivity, user.getOpenid(), user.getUnionid(), user.getNickname());
            }
        }
    }
    /*================================================================================*/

    /*=============================== 初始化相关  UI  局部变量 =============================================*/

    /* 标题栏 ✔ */
    private TitleBar mTitle;

    private double mCashPrice = 0;

    /* 已校验的提现金额 */
    private String mSubmitPrice;

    /* 账户余额 */
    private TextView mTvCashPrice;
    /* 提现列表 */
    private TextView mTvRecord;
    /* 输入价格 */
    private EditText mEdCashPrice;
    /* 提现全部 */
    private TextView mTvCashAll;
    /* 提交 */
    private TextView mTvSubmit;
    /* 联系客服 */
    private TextView mTvKefu;
}
