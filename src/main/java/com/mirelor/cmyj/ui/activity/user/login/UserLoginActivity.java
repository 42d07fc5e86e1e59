/*
 * Password login screen that can also start and finish a WeChat authorization. The presenter makes
 * the network calls and answers through the UserLoginView callbacks. getLayoutId registers the
 * WeChat API and leaves for MainActivity when the presenter already holds a user. tryLogin
 * validates the phone, password and agreement checkbox, then calls login. On the WeChat path,
 * wxLogin() sends an auth request, and the returned code arrives in the launch intent or through
 * onNewIntent and goes to getLoginWx. Success callbacks broadcast refresh events on RxBus and
 * finish, and any LoginStatusBean on the bus also closes this screen.
 */
package com.mirelor.cmyj.ui.activity.user.login;

import android.app.Activity;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mirelor.cmyj.R;
import com.mirelor.cmyj.base.BaseApi;
import com.mirelor.cmyj.base.mvp.BaseMvpActivity;
import com.mirelor.cmyj.event.HomeRefresh;
import com.mirelor.cmyj.push.umeng.PushManger;
import com.mirelor.cmyj.ui.activity.main.MainActivity;
import com.mirelor.cmyj.ui.activity.user.api.bean.response.WxLoginResponse;
import com.mirelor.cmyj.ui.activity.user.login.mvp.UserLoginPresenter;
import com.mirelor.cmyj.ui.activity.user.login.mvp.UserLoginView;
import com.mirelor.cmyj.ui.activity.user.password.ForgetPasswordCodeActivity;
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
import net.ralroren.base.utils.rxutils.RxBus;
import net.ralroren.base.utils.string.StringUtil;
import net.ralroren.base.utils.title.TitleBar;
import net.ralroren.base.wight.ToastUtil;
import net.ralroren.base.wight.web.JsWebSiteActivity;
import net.ralroren.bus.db.User;

public class UserLoginActivity extends BaseMvpActivity<UserLoginView, UserLoginPresenter> implements UserLoginView, TextWatcher {
    /**
     * Assigned in getLayoutId and used as the Context for every intent here and for the presenter
     * built in createPresenter.
     */
    private Activity mActivity;
    private TitleBar mTitle;
    private EditText mName;
    private EditText mPwd;
    private CheckBox mUserloginPwdShow;
    private TextView mSmsLogin;
    private TextView mRegistered;
    private TextView mLoginTv;
    private CheckBox checkbox;
    /**
     * Created in registToWX; wxLogin() does nothing while this is null.
     */
    private IWXAPI api;
    /**
     * Holds the last authorization code taken from an incoming intent's "code" extra.
     */
    private String code;
    private LinearLayout mLoginLinear;
    private LinearLayout mUnderReviewLinear;

    @Override
    protected int getLayoutId() {
        mActivity = this;
        registToWX();
        // A stored user means the session is already logged in: MainActivity is opened, result
        // 1002 goes to the caller, and the screen finishes, while the layout id is still returned
        // for the base class.
        if (getPresenter().getUser() != null) {
            startActivity(new Intent(mActivity, MainActivity.class));
            setResult(1002);
            finish();
        }
        return R.layout.app_activity_user_login;
    }

    @Override
    protected void initView() {
        mTitle = findViewById(R.id.title);
        mTitle.setTitle("登录").setLeftClickFinish(mActivity);
        mName = findViewById(R.id.name);
        // Both fields use this activity as their TextWatcher, so afterTextChanged re-checks the
        // login button whenever either one changes.
        mName.addTextChangedListener(this);
        mPwd = findViewById(R.id.pwd);
        mPwd.addTextChangedListener(this);
        mUserloginPwdShow = findViewById(R.id.userlogin_pwd_show);
        mSmsLogin = findViewById(R.id.sms_login);
        mRegistered = findViewById(R.id.registered);
        mLoginTv = findViewById(R.id.login_tv);
        checkbox = findViewById(R.id.cb_checkbox);
        mLoginTv.setOnClickListener(v -> tryLogin());
        // Checked shows the password in plain text and unchecked masks it; the cursor is then
        // moved to the end so typing continues after the last character.
        mUserloginPwdShow.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                mPwd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            } else {
                mPwd.setTransformationMethod(PasswordTransformationMethod.getInstance());
            }
            mPwd.setSelection(mPwd.length());
        });
        mRegistered.setOnClickListener(v -> startActivity(new Intent(mActivity, UserRegisteredActivity.class)));
        mSmsLogin.setOnClickListener(v -> startActivity(new Intent(mActivity, SmsLoginActivity.class)));
        findViewById(R.id.wx_login).setOnClickListener(v -> wxLogin());
        // Handles a code in the intent that launched this activity, so a WeChat callback that
        // starts the screen fresh still logs in.
        wxLogin(getIntent());
        mLoginLinear = findViewById(R.id.login_linear);
        mUnderReviewLinear = findViewById(R.id.under_review_linear);

        // The form panel starts visible and the under-review panel hidden; nothing in this class
        // toggles them afterwards.
        mLoginLinear.setVisibility(View.VISIBLE);
        mUnderReviewLinear.setVisibility(View.GONE);

        findViewById(R.id.forget_pwd).setOnClickListener(v -> {
            startActivity(new Intent(mActivity, ForgetPasswordCodeActivity.class));
        });

        // Opens the service terms page with a sessionID query built from the stored user's
        // restaurant id, for example id "r1" gives
        // "sessionid=<StringUtil.sessionid("r1")>&restaurantid=r1&platform=android"; with no user,
        // or if reading the id throws, both parts use "".
        findViewById(R.id.tv_service).setOnClickListener(v -> {
            Intent intent = new Intent(mActivity, JsWebSiteActivity.class);
            intent.putExtra("param_wap_url", BaseApi.SERVICE_CLAUSE);
            intent.putExtra("param_wap_is_share", "1");
            User user = UserManager.getInstance().select();
            String sessionid = "";
            try {
                sessionid = user != null ? user.getUserRestaurantId() : "";
            } catch (Exception ignored) {
            }
            intent.putExtra("sessionID", String.format("sessionid=%s&restaurantid=%s&platform=android", StringUtil.sessionid(sessionid), sessionid));
            startActivity(intent);
        });

        // Same sessionID construction as the terms link, pointed at the privacy page.
        findViewById(R.id.tv_privacy).setOnClickListener(v -> {
            Intent intent = new Intent(mActivity, JsWebSiteActivity.class);
            intent.putExtra("param_wap_url", BaseApi.PRIVACY);
            intent.putExtra("param_wap_is_share", "1");
            User user = UserManager.getInstance().select();
            String sessionid = "";
            try {
                sessionid = user != null ? user.getUserRestaurantId() : "";
            } catch (Exception ignored) {
            }
            intent.putExtra("sessionID", String.format("sessionid=%s&restaurantid=%s&platform=android", StringUtil.sessionid(sessionid), sessionid));
            startActivity(intent);
        });

    }

    @Override
    protected void init() {
        super.init();
    }

    @Override
    protected void initData() {
        // Any LoginStatusBean posted on the bus, including the one from loginAfter, finishes this
        // screen.
        RxBus.getInstance().toObservable(DISPOSABLE, LoginStatusBean.class, loginStatusBean -> finish());
    }

    @Override
    public void getError(String errorMsg) {
        ToastUtil.showShortToast(errorMsg);
    }

    @Override
    public UserLoginPresenter createPresenter() {
        return new UserLoginPresenter(mActivity);
    }

    /**
     * Checks run in order and the first failure shows a toast and stops; inputs are trimmed, so
     * whitespace-only counts as empty. The 8-character password minimum is enforced only through
     * the button's enabled state, not here.
     */
    private void tryLogin() {
        String phone = mName.getText().toString().trim();
        String pwd = mPwd.getText().toString().trim();
        if (TextUtils.isEmpty(phone)) {
            ToastUtil.showShortToast("请输入手机号");
            return;
        }
        if (TextUtils.isEmpty(pwd)) {
            ToastUtil.showShortToast("请输入密码");
            return;
        }
        // The agreement checkbox must be ticked before any request is sent.
        if (!checkbox.isChecked()) {
            ToastUtil.showLongToast("协议必须勾选");
            return;
        }
        getPresenter().login(phone, pwd);
    }

    /**
     * Success callback from the presenter: broadcasts the refreshes, opens MainActivity and
     * reports result 1002, the same result as the early exit in getLayoutId.
     */
    @Override
    public void loginStatus() {
        loginAfter();//刷新首页
        startActivity(new Intent(mActivity, MainActivity.class));
        setResult(1002);
        finish();
    }

    @Override
    public void getLoginSmsFail(String errmsg) {
    }


    @Override
    public void getLoginSmsSuccess() {
    }

    @Override
    public void getLoginSmsUnbinding() {

    }

    @Override
    public void getLoginSmsRegistered() {

    }

    /**
     * s picks the next screen: LOGIN_STATUS_NO_CLOUD_SHOP opens the bind query,
     * LOGIN_STATUS_CLOUD_NOT opens nothing, and any other value opens the bind result. Every case
     * then refreshes and finishes.
     */
    @Override
    public void underReview(int s) {
        switch (s) {
            case LOGIN_STATUS_NO_CLOUD_SHOP:
                CloudShopBindQueryActivity.start(this);
                break;
            case LOGIN_STATUS_CLOUD_NOT:
                break;
            default:
                CloudShopBindResultActivity.start(this);
                break;
        }
        loginAfter();//刷新首页
        finish();
    }

    /**
     * 刷新首页
     */
    private void loginAfter() {
        // Posts four events: home, sort detail, login status, and a HomeRefresh that selects tab
        // index 0.
        RxBus.getInstance().post(new HomeBena());
        RxBus.getInstance().post(new SortItemOneDetailRefresh());
        RxBus.getInstance().post(new LoginStatusBean());
        HomeRefresh homeRefresh = new HomeRefresh();
        homeRefresh.setTabindex(0);
        RxBus.getInstance().post(homeRefresh);
    }

    @Override
    public void wxFirstLogin(WxLoginResponse response) {
        // Passes the WeChat user from the response as the "wx" extra, which WxLoginActivity
        // requires; this screen stays open.
        Intent intent = new Intent(mActivity, WxLoginActivity.class);
        intent.putExtra("wx", response.getUser());
        startActivity(intent);
    }

    @Override
    public void setAlies(User user) {
        PushManger.getInstance().setAlias(user);
        PushManger.getInstance().setTag(user);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // When this activity is reused, a new intent can carry a WeChat code, so it is checked the
        // same way as the launch intent.
        super.onNewIntent(intent);
        wxLogin(intent);
    }

    //获取code
    private void wxLogin(Intent intent) {
        // A missing or empty "code" extra sends nothing.
        if (intent.hasExtra("code")) {
            code = intent.getStringExtra("code");
            if (!TextUtils.isEmpty(code)) {
                getPresenter().getLoginWx(code);
            }
        }
    }

    //调用微信登录
    public void wxLogin() {
        if (api != null) {
            // Shows a toast instead of sending when the WeChat client is not installed.
            if (!api.isWXAppInstalled()) {
                ToastUtil.showLongToast("您还未安装微信客户端");
            } else {
                SendAuth.Req req = new SendAuth.Req();
                // Asks for the user-info scope; the SDK returns the state string unchanged with
                // the response.
                req.scope = "snsapi_userinfo";
                req.state = "diandi_wx_UserLoginActivity";
                api.sendReq(req);
            }
        }
    }

    /**
     * 微信登录
     * <p>
     * 将应用注册到微信
     */
    private void registToWX() {
        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", false);
        // Registration must happen before sendReq in wxLogin(), so it runs from getLayoutId.
        api.registerApp("YOUR_WECHAT_APP_ID");
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Enabled only when the name has at least 1 character and the password at least 8. For
        // example "1" and "1234567" (7 characters) leave it disabled. Lengths are untrimmed, so
        // spaces count.
        mLoginTv.setEnabled(mName.getText().length() >= 1 && mPwd.getText().length() >= 8);
    }

    @Override
    public void userNotUse() {
    }
}
