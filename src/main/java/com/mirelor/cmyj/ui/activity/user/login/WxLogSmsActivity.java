/*
 * Second step of WeChat sign-in: confirms the phone number typed on WxLoginActivity with an SMS
 * code. It needs a "phone" and a "wx" extra and finishes when either is missing. Requesting a code
 * requires the agreement checkbox; when the presenter reports the SMS as sent, a 60-second
 * countdown locks the button. Submitting puts the phone and code on the WeChat user and sends it
 * with getLoginWxCode. Presenter callbacks then open MainActivity, hand over to
 * RegisteredPwdActivity, or show the under-review panel.
 */
package com.mirelor.cmyj.ui.activity.user.login;

import android.content.Intent;
import android.text.TextUtils;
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
import com.mirelor.cmyj.ui.activity.user.api.bean.response.WxUserBean;
import com.mirelor.cmyj.ui.activity.user.login.mvp.UserLoginPresenter;
import com.mirelor.cmyj.ui.activity.user.login.mvp.UserLoginView;
import com.mirelor.cmyj.ui.activity.user.registeredPwd.RegisteredPwdActivity;
import com.mirelor.cmyj.ui.fragment.home.api.bean.HomeBena;
import com.mirelor.cmyj.ui.fragment.sort.main.SortItemOneDetailRefresh;

import net.ralroren.base.db.manager.UserManager;
import net.ralroren.base.utils.date.CountDownTimer;
import net.ralroren.base.utils.rxutils.RxBus;
import net.ralroren.base.utils.string.StringUtil;
import net.ralroren.base.utils.title.TitleBar;
import net.ralroren.base.wight.ToastUtil;
import net.ralroren.base.wight.web.JsWebSiteActivity;
import net.ralroren.bus.db.User;

public class WxLogSmsActivity extends BaseMvpActivity<UserLoginView, UserLoginPresenter> implements UserLoginView {

    private TitleBar mTitle;
    private LinearLayout mLoginLinear;
    private TextView mMiaoshuTv;
    private EditText mSmsCode;
    private TextView mUserregisterBtnCode;
    private CheckBox mItemChlidCheck;
    private TextView mXiyi1;
    private TextView mXiyi2;
    private TextView mLoginTv;
    /**
     * Created in initData, started by the two send-success callbacks and cancelled in onDestroy.
     */
    CountDownTimer countTimer;
    private LinearLayout mUnderReviewLinear;


    /**
     * Records which send-success callback fired last: true for getLoginSmsSuccess, false for
     * getLoginSmsUnbinding.
     */
    private boolean isBinding = true;
    /**
     * The WeChat user from the "wx" extra; phone and code are written into it before submitting,
     * and it is forwarded to RegisteredPwdActivity.
     */
    private WxUserBean user;
    /**
     * Defaults to "" so a missing extra fails the TextUtils.isEmpty check in initIntent.
     */
    private String phone = "";
    private boolean isLoading = true;

    @Override
    protected int getLayoutId() {
        // Extras are read before the layout is returned, so an invalid request finishes before any
        // view is used.
        initIntent();
        return R.layout.activity_wx_log_sms;
    }

    private void initIntent() {
        Intent intent = getIntent();
        if (intent.hasExtra("phone")) {
            phone = intent.getStringExtra("phone");
        }
        if (intent.hasExtra("wx")) {
            user = intent.getParcelableExtra("wx");
        }
        // Either value missing makes the request invalid: the screen finishes, shows a toast and
        // clears isLoading.
        if (TextUtils.isEmpty(phone) || user == null) {
            finish();
            ToastUtil.showShortToast("非法的请求");
            isLoading = false;
        }
    }

    @Override
    protected void initView() {
        mTitle = findViewById(R.id.title);
        mTitle.setLeftClickFinish(mActivity).setTitle("微信登录");
        mLoginLinear = findViewById(R.id.login_linear);
        mMiaoshuTv = findViewById(R.id.miaoshu_tv);
        mSmsCode = findViewById(R.id.sms_code);
        mUserregisterBtnCode = findViewById(R.id.userregister_btn_code);
        mItemChlidCheck = findViewById(R.id.item_chlid_check);
        mXiyi1 = findViewById(R.id.xiyi_1);
        mXiyi2 = findViewById(R.id.xiyi_2);
        mLoginTv = findViewById(R.id.login_tv);
        mUnderReviewLinear = findViewById(R.id.under_review_linear);
        // The presenter is asked to send the SMS only when the agreement box is ticked.
        mUserregisterBtnCode.setOnClickListener(v -> {
            //获取验证码
            if (mItemChlidCheck.isChecked()) {
                getPresenter().getLoginWxSms(phone);
            } else {
                ToastUtil.showLongToast("协议必须勾选");
            }
        });
        mLoginTv.setOnClickListener(v -> {
            // A blank or whitespace-only code only shows a toast; otherwise the shared user object
            // is changed in place and submitted.
            String code = mSmsCode.getText().toString().trim();
            if (!TextUtils.isEmpty(code)) {
                user.setTelephone(phone);
                user.setCode(code);
                getPresenter().getLoginWxCode(user);
            } else {
                ToastUtil.showShortToast("请输入验证码");
            }
        });
        // Opens the registration terms page under BASE_URL, using the same sessionID query
        // construction as the login screen's links.
        mXiyi2.setOnClickListener(v -> {
            Intent intent = new Intent(mActivity, JsWebSiteActivity.class);
            intent.putExtra("param_wap_url", BaseApi.BASE_URL + "h5/regist-provision.html");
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
    protected void initData() {
        // Runs 60000 ms in 1000 ms ticks; onTick shows the remaining whole seconds (59500 ms shows
        // 59) and keeps the button grey and disabled, and onFinish restores its text, colour and
        // enabled state.
        countTimer = new CountDownTimer(60 * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                mUserregisterBtnCode.setText(millisUntilFinished / 1000 + "秒后重试");
                mUserregisterBtnCode.setTextColor(mActivity.getResources().getColor(R.color.color_FFCCCCCC));
                mUserregisterBtnCode.setEnabled(false);
            }

            @Override
            public void onFinish() {
                mUserregisterBtnCode.setText("获取验证码");
                mUserregisterBtnCode.setTextColor(mActivity.getResources().getColor(R.color.color_FFE60012));
                mUserregisterBtnCode.setEnabled(true);
            }
        };
    }

    @Override
    public void loginStatus() {
        // Posts only the home and sort refreshes, without the LoginStatusBean and HomeRefresh
        // events that UserLoginActivity sends, then opens MainActivity with result 1002.
        RxBus.getInstance().post(new HomeBena());//发送刷新到首页
        RxBus.getInstance().post(new SortItemOneDetailRefresh());//发送刷新到分类
        startActivity(new Intent(mActivity, MainActivity.class));
        setResult(1002);
        finish();
    }

    @Override
    public void getLoginSmsSuccess() {
        // Both send-success callbacks start the same countdown; only the isBinding value differs.
        isBinding = true;
        ToastUtil.showLongToast("验证码发送成功");
        countTimer.start();
    }

    @Override
    public void getLoginSmsUnbinding() {
        isBinding = false;
        ToastUtil.showLongToast("验证码发送成功");
        countTimer.start();
    }

    @Override
    public void getLoginSmsRegistered() {
        // Passes the phone and WeChat user on to RegisteredPwdActivity and closes this step.
        Intent intent = new Intent(mActivity, RegisteredPwdActivity.class);
        intent.putExtra("phone", phone);
        intent.putExtra("wx", user);
        startActivity(intent);
        finish();
    }

    @Override
    public void setAlies(User user) {
        PushManger.getInstance().setAlias(user);
        PushManger.getInstance().setTag(user);
    }

    @Override
    public void getLoginSmsFail(String message) {
        ToastUtil.showLongToast(message);
    }

    @Override
    public void underReview(int s) {
        // Hides the code form and shows the under-review panel; the status value s is not used.
        mLoginLinear.setVisibility(View.GONE);
        mUnderReviewLinear.setVisibility(View.VISIBLE);
    }

    @Override
    public UserLoginPresenter createPresenter() {
        return new UserLoginPresenter(mActivity);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelling stops ticks from updating the button after the activity is destroyed.
        if (countTimer != null) {
            countTimer.cancel();
        }
    }

    /**
     * Shows nothing, so on this screen failures reach the user only through getLoginSmsFail.
     */
    @Override
    public void getError(String errorMsg) {

    }

    @Override
    public void wxFirstLogin(WxLoginResponse response) {

    }

    @Override
    public void userNotUse() {
    }
}
