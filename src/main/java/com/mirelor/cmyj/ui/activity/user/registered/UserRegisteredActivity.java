/*
 * Handles the first registration step: the phone number and SMS code. The code button checks the
 * number and the agreement box, then asks the presenter to check the user name. The SMS is
 * requested only from the userNotUse callback, and the getSms callback starts a 60-second
 * countdown on the button. The register button sends the phone number and code to checkSms, and
 * checkSmsStatus opens RegisteredPwdActivity with the phone number. The phone field is shared
 * state: both click handlers write it and the presenter callbacks read it.
 */
package com.mirelor.cmyj.ui.activity.user.registered;

import android.content.Intent;
import android.graphics.Color;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.mirelor.cmyj.R;
import com.mirelor.cmyj.base.BaseApi;
import com.mirelor.cmyj.base.mvp.BaseMvpActivity;
import com.mirelor.cmyj.ui.activity.user.api.bean.response.CityListBean;
import com.mirelor.cmyj.ui.activity.user.api.bean.response.TimeArrayBean;
import com.mirelor.cmyj.ui.activity.user.login.UserLoginActivity;
import com.mirelor.cmyj.ui.activity.user.registered.mvp.UserRegisteredPresenter;
import com.mirelor.cmyj.ui.activity.user.registered.mvp.UserRegisteredView;
import com.mirelor.cmyj.ui.activity.user.registeredPwd.RegisteredPwdActivity;

import java.util.List;

import net.ralroren.base.db.manager.UserManager;
import net.ralroren.base.utils.date.CountDownTimer;
import net.ralroren.base.utils.string.StringUtil;
import net.ralroren.base.utils.title.TitleBar;
import net.ralroren.base.wight.ToastUtil;
import net.ralroren.base.wight.web.JsWebSiteActivity;
import net.ralroren.bus.db.User;

public class UserRegisteredActivity extends BaseMvpActivity<UserRegisteredView, UserRegisteredPresenter>
        implements UserRegisteredView {

    private TitleBar mTitle;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_user_registered;
    }

    /**
     * mUserregisterCode holds the phone number and mSmsCode holds the SMS code.
     */
    private EditText mUserregisterCode, mSmsCode;
    private TextView mUserregisterBtnCode;
    private TextView mRegisteredTv;
    private CheckBox mItemChlidCheck;
    private TextView mXiyi1, mGotoLogin;

    @Override
    protected void initView() {

        mTitle = (TitleBar) findViewById(R.id.title);
        mTitle.setTitle("").setLeftClickFinish(mActivity);
        mUserregisterCode = (EditText) findViewById(R.id.userregister_code);
        mSmsCode = (EditText) findViewById(R.id.sms_code);
        mRegisteredTv = (TextView) this.findViewById(R.id.registered_tv);
        // This watcher and the one below apply the same rule: register is enabled only when both
        // fields are non-empty. Each checks its own text plus the other field, so the order of
        // typing does not matter.
        mUserregisterCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (editable.length() > 0 && mSmsCode.getText().length() > 0) {
                    mRegisteredTv.setEnabled(true);
                } else {
                    mRegisteredTv.setEnabled(false);
                }
            }
        });
        mSmsCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (editable.length() > 0 && mUserregisterCode.getText().length() > 0) {
                    mRegisteredTv.setEnabled(true);
                } else {
                    mRegisteredTv.setEnabled(false);
                }
            }
        });
        mUserregisterBtnCode = (TextView) findViewById(R.id.userregister_btn_code);
        mItemChlidCheck = (CheckBox) findViewById(R.id.item_chlid_check);
        mXiyi1 = (TextView) findViewById(R.id.xiyi_1);
        // The agreement box must be checked. The phone number is stored in the field so
        // checkSmsStatus can pass it to the next screen.
        mRegisteredTv.setOnClickListener((view -> {
            if (mItemChlidCheck.isChecked()) {
                phone = mUserregisterCode.getText().toString().trim();
                String code = mSmsCode.getText().toString().trim();
                getPresenter().checkSms(phone, code);
            } else {
                ToastUtil.showLongToast("协议必须勾选");
            }
        }));

        // An empty number is rejected before the agreement check. The stored phone is what
        // userNotUse later uses to request the SMS.
        mUserregisterBtnCode.setOnClickListener(view -> {
            phone = mUserregisterCode.getText().toString().trim();
            if (TextUtils.isEmpty(phone)) {
                ToastUtil.showLongToast("手机号码不能为空");
                return;
            }

            if (mItemChlidCheck.isChecked()) {
                getPresenter().getCheckUserName(phone);
            } else {
                ToastUtil.showLongToast("协议必须勾选");
            }
        });
        // Span offsets depend on the fixed prefix: its first seven characters (indices 0 to 6) are
        // grey, and index 7, the opening bracket, through the end, including the app name, are
        // highlighted. Changing the prefix text means changing 7.
        SpannableString spannableString = new SpannableString(
                "我已阅读并同意《"
                        + getString(R.string.app_name)
                        + "用户注册协议》");
        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#666666")), 0, 7, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#FF5638")), 7, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        mXiyi1.setText(spannableString);
        mXiyi1.setOnClickListener(view -> {
            // Opens the agreement page at BaseApi.REGISTER with a share flag and a session string
            // built below.
            Intent intent = new Intent(mActivity, JsWebSiteActivity.class);
            intent.putExtra("param_wap_url", BaseApi.REGISTER);
            intent.putExtra("param_wap_is_share","1");
            User userEntity = UserManager.getInstance().select();
            // Stays empty when no user is stored or the getter throws, and the session string is
            // still built with an empty restaurantid.
            String restaurantid = "";
            try {
                if (null != userEntity) {
                    restaurantid = userEntity.getUserRestaurantId();
                }
            } catch (Exception e) {
            }

            intent.putExtra("sessionID", String.format("sessionid=%s&restaurantid=%s&platform=android", StringUtil.sessionid(restaurantid), restaurantid));
            startActivity(intent);
        });
        mGotoLogin = (TextView) findViewById(R.id.goto_login);
        mGotoLogin.setOnClickListener(view -> {
            startActivity(new Intent(mActivity, UserLoginActivity.class));
        });
    }


    @Override
    protected void initData() {
        // Counts 60 seconds in 1-second ticks. The label uses integer division, so 59999 ms
        // remaining shows 59. The timer is created only here, so getSms relies on initData having
        // already run.
        countTimer = new CountDownTimer(60 * 1000L, 1000L) {
            @Override
            public void onTick(long millisUntilFinished) {
                mUserregisterBtnCode.setText(millisUntilFinished / 1000 + "秒后重试");
                mUserregisterBtnCode.setEnabled(false);
                mUserregisterBtnCode.setTextColor(Color.parseColor("#666666"));
            }

            @Override
            public void onFinish() {
                mUserregisterBtnCode.setText("获取验证码");
                mUserregisterBtnCode.setEnabled(true);
                mUserregisterBtnCode.setTextColor(Color.parseColor("#FF5638"));
            }
        };

    }


    /**
     * Holds the last number read by either button, and stays empty until one of them is tapped.
     */
    private String phone = "";

    @Override
    public void updateImaSuccess(String data) {

    }

    @Override
    public void userNotUse() {
        // Requests the SMS for the number captured when the code button was tapped.
        getPresenter().getSms(phone);
    }

    @Override
    public void checkSmsStatus() {
        // This screen is not finished, so backing out of the password step returns here.
        Intent intent = new Intent(mActivity, RegisteredPwdActivity.class);
        intent.putExtra("phone", phone);
        startActivity(intent);
    }

    private CountDownTimer countTimer;

    @Override
    public void getSms() {
        ToastUtil.showLongToast("验证码发送成功");
        // Starting the countdown disables the button until onFinish enables it again.
        countTimer.start();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelling stops ticks from updating views after the activity is destroyed.
        if (countTimer != null) {
            countTimer.cancel();
        }

    }

    /**
     * Errors reported by the presenter are shown as a long toast.
     */
    @Override
    public void getError(String s) {
        ToastUtil.showLongToast(s);
    }


    @Override
    public void setAlies(User sucBaseList) {

    }

    @Override
    public void getReceiveTimes(List<TimeArrayBean> receiveArrays) {

    }

    @Override
    public void loginStatus() {

    }

    @Override
    public void registerActionSuccess() {

    }

    @Override
    public void getCityList(List<CityListBean> appAreaList) {
    }

    @Override
    public UserRegisteredPresenter createPresenter() {
        // The presenter receives the activity as its context.
        return new UserRegisteredPresenter(mActivity);
    }
}
