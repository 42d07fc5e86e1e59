/*
 * Login screen that signs a user in with a phone number and SMS code, or through WeChat
 * authorization, then routes by the presenter's answer. The WeChat API is registered while the
 * layout id is fetched, and a WeChat auth code arriving with the starting intent or a later one is
 * handed to the presenter. The presenter calls loginStatus on normal success, underReview when a
 * shop binding is pending or missing, and wxFirstLogin for a new WeChat user. It calls
 * getLoginSmsSuccess after sending a code, which starts a 60-second resend countdown. Both login
 * paths post the same RxBus refresh events before finishing.
 */
package com.mirelor.cmyj.ui.activity.user.login;

import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mirelor.cmyj.R;
import com.mirelor.cmyj.base.BaseApi;
import com.mirelor.cmyj.base.mvp.BaseMvpActivity;
import com.mirelor.cmyj.push.umeng.PushManger;
import com.mirelor.cmyj.ui.activity.main.MainActivity;
import com.mirelor.cmyj.ui.activity.user.api.bean.response.WxLoginResponse;
import com.mirelor.cmyj.ui.activity.user.login.mvp.UserLoginPresenter;
import com.mirelor.cmyj.ui.activity.user.login.mvp.UserLoginView;
import com.mirelor.cmyj.ui.activity.user.registered.CloudShopBindQueryActivity;
import com.mirelor.cmyj.ui.activity.user.registered.CloudShopBindResultActivity;
import com.mirelor.cmyj.ui.activity.user.registered.UserRegisteredActivity;
import com.mirelor.cmyj.ui.fragment.home.api.bean.HomeBena;
import com.mirelor.cmyj.ui.fragment.my.api.bean.LoginStatusBean;
import com.mirelor.cmyj.ui.fragment.sort.main.SortItemOneDetailRefresh;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import net.ralroren.base.db.manager.UserManager;
import net.ralroren.base.utils.date.CountDownTimer;
import net.ralroren.base.utils.rxutils.RxBus;
import net.ralroren.base.utils.string.StringUtil;
import net.ralroren.base.utils.title.TitleBar;
import net.ralroren.base.wight.ToastUtil;
import net.ralroren.base.wight.web.JsWebSiteActivity;
import net.ralroren.bus.db.User;

public class SmsLoginActivity extends BaseMvpActivity<UserLoginView, UserLoginPresenter> implements UserLoginView, TextWatcher {

    private EditText mSmsCode;
    private TextView mPwdLogin;
    private EditText mUserregisterCode;
    private TextView mUserregisterBtnCode;
    private TitleBar mTitle;
    private TextView mLoginTv;
    private CheckBox mCbCheckbox;
    private LinearLayout mLoginLinear;
    private LinearLayout mUnderReviewLinear;
    /**
     * Created in initData, started only after a code is sent, and cancelled in onDestroy.
     */
    CountDownTimer countTimer;

    private IWXAPI api;

    @Override
    protected int getLayoutId() {
        // Registering here, before the layout is used, sets api before wxLogin can be clicked.
        registToWX();
        return R.layout.activity_sms_login;
    }

    @Override
    protected void initView() {

        mTitle = (TitleBar) findViewById(R.id.title);
        mTitle.setTitle("登录").setLeftClickFinish(mActivity);
        mUserregisterCode = (EditText) findViewById(R.id.userregister_code);
        //设置文字改变的监听事件
        mUserregisterCode.addTextChangedListener(this);
        mUserregisterBtnCode = (TextView) findViewById(R.id.userregister_btn_code);
        mSmsCode = (EditText) findViewById(R.id.sms_code);
        //设置文字改变的监听事件
        mSmsCode.addTextChangedListener(this);
        mPwdLogin = (TextView) findViewById(R.id.pwd_login);
        mLoginTv = (TextView) findViewById(R.id.login_tv);
        mCbCheckbox = (CheckBox) findViewById(R.id.cb_checkbox);

        mPwdLogin.setOnClickListener(v -> startActivity(new Intent(mActivity, UserLoginActivity.class)));
        findViewById(R.id.wx_login).setOnClickListener(v -> wxLogin());
        // The trimmed phone is stored in the phone field and must be non-empty. The countdown
        // starts only when the presenter reports the code was sent.
        mUserregisterBtnCode.setOnClickListener(v -> {
            phone = mUserregisterCode.getText().toString().trim();
            if (TextUtils.isEmpty(phone)) {
                ToastUtil.showLongToast("手机号码不能为空");
                return;
            }

            // 获取验证码
            getPresenter().getLoginSms(phone);
        });

        // Only the agreement box and the code are validated here, the box first. An unchecked box
        // is reported even when the code is empty.
        mLoginTv.setOnClickListener(v -> {

            phone = mUserregisterCode.getText().toString().trim();
            String pwd = mSmsCode.getText().toString().trim();

            if (!mCbCheckbox.isChecked()) {
                ToastUtil.showLongToast("协议必须勾选");
                return;
            }

            if (TextUtils.isEmpty(pwd)) {
                ToastUtil.showShortToast("请输入验证码");
            } else {
                getPresenter().login(phone, pwd);
            }

        });

        // Handles a WeChat auth code carried by the intent that started this screen; later intents
        // go through onNewIntent.
        wxLogin(getIntent());

        mLoginLinear = (LinearLayout) findViewById(R.id.login_linear);
        mUnderReviewLinear = (LinearLayout) findViewById(R.id.under_review_linear);

        mLoginLinear.setVisibility(View.VISIBLE);
        // The login form starts visible and the review panel hidden.
        mUnderReviewLinear.setVisibility(View.GONE);

        //注册
        findViewById(R.id.registered).setOnClickListener(view -> startActivity(new Intent(mActivity, UserRegisteredActivity.class)));

        findViewById(R.id.tv_service).setOnClickListener(view ->
        {
            //用户协议
            Intent intent = new Intent(mActivity, JsWebSiteActivity.class);
            // The agreement page receives a session string built from the stored user's restaurant
            // id. With no user the id is empty, giving sessionid=X&restaurantid=&platform=android,
            // where X is StringUtil.sessionid of "".
            intent.putExtra("param_wap_url", BaseApi.SERVICE_CLAUSE);
            intent.putExtra("param_wap_is_share", "1");
            String userRestaurantId = "";
            User user = UserManager.getInstance().select();
            // Any exception while reading the id is swallowed, leaving the empty default.
            try {
                userRestaurantId = user != null ? user.getUserRestaurantId() : "";
            } catch (Exception ignored) {
            }
            intent.putExtra("sessionID", String.format("sessionid=%s&restaurantid=%s&platform=android", StringUtil.sessionid(userRestaurantId), userRestaurantId));
            startActivity(intent);
        });

        findViewById(R.id.tv_privacy).setOnClickListener(view ->
        {
            //隐私协议
            Intent intent = new Intent(mActivity, JsWebSiteActivity.class);
            // Same as the agreement link but opens the privacy page URL.
            intent.putExtra("param_wap_url", BaseApi.PRIVACY);
            intent.putExtra("param_wap_is_share", "1");
            String userRestaurantId = "";
            User user = UserManager.getInstance().select();
            try {
                userRestaurantId = user != null ? user.getUserRestaurantId() : "";
            } catch (Exception ignored) {
            }
            intent.putExtra("sessionID", String.format("sessionid=%s&restaurantid=%s&platform=android", StringUtil.sessionid(userRestaurantId), userRestaurantId));
            startActivity(intent);
        });
    }

    @Override
    protected void initData() {

        //创建CountDownTimer对象
        countTimer = new CountDownTimer(60000L, 1000L) {
            @Override
            public void onTick(long millisUntilFinished) {
                //第一个参数表示总时间，第二个参数表示间隔时间。
                //意思就是每隔1000毫秒就会调用一次onTick()方法
                mUserregisterBtnCode.setText(millisUntilFinished / 1000 + "秒后重试");
                mUserregisterBtnCode.setTextColor(mActivity.getResources().getColor(R.color.color_FFCCCCCC));
                mUserregisterBtnCode.setEnabled(false);
            }

            @Override
            public void onFinish() {
                //表示计时结束
                mUserregisterBtnCode.setText("获取验证码");
                mUserregisterBtnCode.setTextColor(mActivity.getResources().getColor(R.color.color_FFE60012));
                mUserregisterBtnCode.setEnabled(true);
            }
        };

    }

    @Override
    public void loginStatus() {
        RxBus.getInstance().post(new HomeBena());
        RxBus.getInstance().post(new SortItemOneDetailRefresh());
        RxBus.getInstance().post(new LoginStatusBean());

        startActivity(new Intent(mActivity, MainActivity.class));
        // Result 1002 tells a caller that started this screen for a result that login succeeded.
        setResult(1002);
        finish();
    }

    @Override
    public void getLoginSmsSuccess() {
        ToastUtil.showLongToast("验证码发送成功");
        countTimer.start();
    }

    @Override
    public void getLoginSmsFail(String message) {
        ToastUtil.showLongToast(message);
    }

    @Override
    public void getLoginSmsRegistered() {

    }

    @Override
    public void getLoginSmsUnbinding() {

    }

    @Override
    public void userNotUse() {

    }

    @Override
    public void wxFirstLogin(WxLoginResponse wx) {

        Intent intent = new Intent(mActivity, WxLoginActivity.class);
        // Only the user part of the WeChat response is passed to the WeChat login screen.
        intent.putExtra("wx", wx.getUser());
        startActivity(intent);
    }

    @Override
    public void underReview(int code) {
        // Any code other than LOGIN_STATUS_NO_CLOUD_SHOP opens the binding result page, and that
        // value opens the binding query page. Unlike loginStatus, MainActivity is not started.
        if (code != LOGIN_STATUS_NO_CLOUD_SHOP) {
            //跳转到绑定结果页面
            CloudShopBindResultActivity.start(this);
        } else {
            //跳转到绑定查询页面
            CloudShopBindQueryActivity.start(this);
        }

        RxBus.getInstance().post(new HomeBena());
        RxBus.getInstance().post(new SortItemOneDetailRefresh());
        RxBus.getInstance().post(new LoginStatusBean());
        finish();
    }

    @Override
    public void setAlies(User user) {
        // 友盟设置Alies
        PushManger.getInstance().setAlias(user);
        // 友盟 打标签
        PushManger.getInstance().setTag(user);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        wxLogin(intent);
    }

    private void wxLogin(Intent intent) {
        // Only a non-empty code extra triggers a WeChat login, and the value is kept in the code
        // field.
        if (intent.hasExtra("code")) {
            code = intent.getStringExtra("code");
            if (!TextUtils.isEmpty(code)) {
                getPresenter().getLoginWx(code);
            }
        }
    }

    private String code;
    String phone;

    @Override
    public void getError(String message) {
        ToastUtil.showShortToast(message);
    }

    @Override
    public UserLoginPresenter createPresenter() {
        return new UserLoginPresenter(mActivity);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the countdown so its ticks no longer touch views after the screen is destroyed.
        if (countTimer != null) {
            countTimer.cancel();
        }
    }


    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    //文字改变的时候
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    /**
     * Both input fields share this listener. Login is enabled only while the phone and code fields
     * each hold at least one character.
     */
    @Override
    public void afterTextChanged(Editable s) {
        //当文本改变之后
        if (mUserregisterCode.getText().length() >= 1 && mSmsCode.getText().length() >= 1) {
            mLoginTv.setEnabled(true);
        } else {
            mLoginTv.setEnabled(false);
        }
    }

    public void wxLogin() {
        // api is null only before registration has run, and then the click does nothing.
        if (api == null) {
            return;
        }

        if (!api.isWXAppInstalled()) {
            ToastUtil.showLongToast("您还未安装微信客户端");
            return;
        }
        final SendAuth.Req req = new SendAuth.Req();
        // Requests the user-info scope. The state string travels with the request and comes back
        // with the auth response.
        req.scope = "snsapi_userinfo";
        req.state = "diandi_wx_SmsLoginActivity";
        api.sendReq(req);
    }

    private void registToWX() {
        api = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID", false);
        api.registerApp("YOUR_WX_APP_ID");
    }
}
