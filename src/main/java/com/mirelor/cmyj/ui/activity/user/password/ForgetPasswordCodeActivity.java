/*
 * Runs the password reset screen. The user enters a phone number and requests an SMS code, then
 * enters that code and the new password twice. Each tap is checked here before it goes to
 * ForgetPasswordPresenter, which answers through the ForgetPasswordView callbacks below. A
 * successful code request starts a 60-second lockout on the code button, and a successful reset
 * sends the user back to the login screen.
 */
package com.mirelor.cmyj.ui.activity.user.password;

import android.content.Intent;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.TextView;

import com.mirelor.cmyj.R;
import com.mirelor.cmyj.base.mvp.BaseMvpActivity;
import com.mirelor.cmyj.ui.activity.user.login.UserLoginActivity;
import com.mirelor.cmyj.ui.activity.user.password.mvp.ForgetPasswordPresenter;
import com.mirelor.cmyj.ui.activity.user.password.mvp.ForgetPasswordView;
import com.mirelor.cmyj.ui.fragment.home.api.bean.HomeBena;
import com.mirelor.cmyj.ui.fragment.sort.main.SortItemOneDetailRefresh;

import net.ralroren.base.app.BaseApplication;
import net.ralroren.base.utils.SimplePreference;
import net.ralroren.base.utils.date.CountDownTimer;
import net.ralroren.base.utils.rxutils.RxBus;
import net.ralroren.base.utils.title.TitleBar;
import net.ralroren.base.wight.ToastUtil;

public class ForgetPasswordCodeActivity extends BaseMvpActivity<ForgetPasswordView, ForgetPasswordPresenter>
        implements ForgetPasswordView {

    private TitleBar mTitle;
    private EditText mUserregisterCode;
    private TextView mUserregisterBtnCode;
    private EditText mSmsCode;
    private EditText mNewPwd;
    private EditText mNewPwd2;
    private TextView mSaveTv;
    /**
     * This is null until initData builds it, so a code request must not succeed before initData
     * has run; onDestroy checks for null for the same reason.
     */
    private CountDownTimer countTimer;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_forget_password_code;
    }

    @Override
    protected void initView() {
        mTitle = (TitleBar) findViewById(R.id.title);
        mUserregisterCode = (EditText) findViewById(R.id.userregister_code);
        mUserregisterBtnCode = (TextView) findViewById(R.id.userregister_btn_code);
        mSmsCode = (EditText) findViewById(R.id.sms_code);
        mNewPwd = (EditText) findViewById(R.id.new_pwd);
        mNewPwd2 = (EditText) findViewById(R.id.new_pwd_2);
        mSaveTv = (TextView) findViewById(R.id.save_tv);
        mTitle.setTitle("找回密码").setLeftClickFinish(mActivity);
        // Only a trimmed, non-empty phone number reaches the presenter. The button stays clickable
        // until a send succeeds and the countdown disables it.
        mUserregisterBtnCode.setOnClickListener(v -> {
            String phone = mUserregisterCode.getText().toString().trim();
            if (TextUtils.isEmpty(phone)) {
                ToastUtil.showLongToast("手机号码不能为空");
                return;
            }
            getPresenter().getLoginSms(phone);// 获取登录验证码
        });
        // The checks run in a fixed order (phone, code, both passwords non-empty and equal, then
        // length) and stop at the first failure, so each tap shows one toast.
        mSaveTv.setOnClickListener(v -> {
            String phone = mUserregisterCode.getText().toString().trim();
            String newPwd = mNewPwd.getText().toString().trim();
            String newPwd2 = mNewPwd2.getText().toString().trim();

            if (phone == null || TextUtils.isEmpty(phone)) {
                ToastUtil.showShortToast("请输入手机号");
                return;
            }

            String smsCode = mSmsCode.getText().toString().trim();
            if (smsCode == null || TextUtils.isEmpty(smsCode)) {
                ToastUtil.showShortToast("请输入验证码");
                return;
            }

            if (newPwd == null || newPwd2 == null || TextUtils.isEmpty(newPwd) || TextUtils.isEmpty(newPwd2)
                    || !newPwd.equals(newPwd2)) {
                ToastUtil.showShortToast("密码输入不一致");
                return;
            }

            // The length is measured after trimming and exactly 8 passes: "abcd1234" is submitted,
            // while "abc1234" stops here.
            if (newPwd.length() < 8) {
                ToastUtil.showShortToast("密码位数应该大于8位");
                return;
            }

            getPresenter().changePassword(phone, smsCode, newPwd);
        });
    }

    @Override
    protected void initData() {
        // Counts 60000 ms in 1000 ms steps. Each tick shows the whole seconds left, so 59400 ms
        // shows 59, and it greys out and disables the button.
        countTimer = new CountDownTimer(60 * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                mUserregisterBtnCode.setText(millisUntilFinished / 1000 + "秒后重试");
                mUserregisterBtnCode.setTextColor(mActivity.getResources().getColor(R.color.color_FFCCCCCC));
                mUserregisterBtnCode.setEnabled(false);
            }

            @Override
            public void onFinish() {
                // Restores the label, colour and click state so another code can be requested.
                mUserregisterBtnCode.setText("获取验证码");
                mUserregisterBtnCode.setTextColor(mActivity.getResources().getColor(R.color.color_FFE60012));
                mUserregisterBtnCode.setEnabled(true);
            }
        };
    }

    @Override
    public void getLoginSmsSuccess() {
        ToastUtil.showLongToast("验证码发送成功");
        // The timer starts only after the server accepts the request, so a failed send leaves the
        // button usable.
        countTimer.start();
    }

    @Override
    public void getLoginSmsFail(String codeDesc) {}

    @Override
    public void changePwdSuccess(Integer code) {
        // Posts HomeBena and SortItemOneDetailRefresh on RxBus so subscribers can react to the
        // account change. It then overwrites HSC_COOKIE_ID with an empty string before opening the
        // login screen.
        RxBus.getInstance().post(new HomeBena());
        RxBus.getInstance().post(new SortItemOneDetailRefresh());
        SimplePreference.getPreference(BaseApplication.getApplication().mActivity).saveString("HSC_COOKIE_ID", "");
        startActivity(new Intent(mActivity, UserLoginActivity.class));
        ToastUtil.showShortToast("密码已更新");
        finish();
    }

    @Override
    public void changePwdFail(String codeDesc) {
        ToastUtil.showShortToast(codeDesc);
    }

    @Override
    public void getError(String message) {
        ToastUtil.showShortToast(message);
    }

    @Override
    public ForgetPasswordPresenter createPresenter() {
        return new ForgetPasswordPresenter(mActivity);
    }

    @Override
    protected void onDestroy() {
        // Stops the countdown so it no longer updates the button while the activity is torn down.
        if (countTimer != null) {
            countTimer.cancel();
        }
        super.onDestroy();
    }
}
