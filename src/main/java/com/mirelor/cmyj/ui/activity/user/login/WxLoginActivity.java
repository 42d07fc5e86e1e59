/*
 * First step of WeChat sign-in, opened by wxFirstLogin in UserLoginActivity with the WeChat user
 * in the "wx" extra. It shows that user's nickname and avatar and asks for a phone number. On
 * submit it sends the phone and the same user to WxLogSmsActivity, which handles the SMS code. No
 * presenter request is made from this class's own code; its callbacks only show error toasts and
 * set the push alias and tag.
 */
package com.mirelor.cmyj.ui.activity.user.login;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mirelor.cmyj.R;
import com.mirelor.cmyj.base.mvp.BaseMvpActivity;
import com.mirelor.cmyj.push.umeng.PushManger;
import com.mirelor.cmyj.ui.activity.user.api.bean.response.WxLoginResponse;
import com.mirelor.cmyj.ui.activity.user.api.bean.response.WxUserBean;
import com.mirelor.cmyj.ui.activity.user.login.mvp.UserLoginPresenter;
import com.mirelor.cmyj.ui.activity.user.login.mvp.UserLoginView;
import com.mirelor.cmyj.utils.KtStringUtils;

import net.ralroren.base.utils.ImageLoad.ImageLoaderProxy;
import net.ralroren.base.utils.title.TitleBar;
import net.ralroren.base.wight.ToastUtil;
import net.ralroren.bus.db.User;

public class WxLoginActivity extends BaseMvpActivity<UserLoginView, UserLoginPresenter> implements UserLoginView {
    private TitleBar mTitle;
    private EditText mUserregisterCode;
    private TextView mUserregisterBtnCode;
    private TextView mNikeTv;
    private ImageView mWechat;
    private TextView mLoginTv;
    private LinearLayout mLoginLinear;
    private LinearLayout mUnderReviewLinear;
    /**
     * The WeChat user from the "wx" extra; null marks the page as invalid.
     */
    private WxUserBean user;

    @Override
    protected int getLayoutId() {
        // Reads the extra before the layout is returned, so a missing user finishes early.
        initIntent();
        return R.layout.activity_wx_login;
    }

    private void initIntent() {
        Intent intent = getIntent();
        if (intent.hasExtra("wx")) {
            user = intent.getParcelableExtra("wx");
        }
        // Without a user the screen shows a toast and finishes; initView checks for the same case.
        if (user == null) {
            ToastUtil.showShortToast("页面非法");
            finish();
        }
    }

    @Override
    protected void initView() {
        // Stops the views from being bound and read with a null user.
        if (user == null) {
            return;
        }
        mTitle = findViewById(R.id.title);
        mTitle.setTitle("登录").setLeftClickFinish(mActivity);
        mUserregisterCode = findViewById(R.id.userregister_code);
        mUserregisterBtnCode = findViewById(R.id.userregister_btn_code);
        mNikeTv = findViewById(R.id.nike_tv);
        mWechat = findViewById(R.id.wechat);
        mLoginTv = findViewById(R.id.login_tv);
        mLoginTv.setOnClickListener(v -> {
            String phone = mUserregisterCode.getText().toString().trim();
            // Only emptiness is checked; any non-blank text is passed on as the phone.
            if (!TextUtils.isEmpty(phone)) {
                Intent intent = new Intent(mActivity, WxLogSmsActivity.class);
                intent.putExtra("phone", phone);
                intent.putExtra("wx", user);
                startActivity(intent);
            } else {
                ToastUtil.showShortToast("请输入手机号码");
            }
        });
        mNikeTv.setText(KtStringUtils.isBank(user.getNickname()));
        // Loads the WeChat avatar from the user's head image URL into the image view.
        ImageLoaderProxy.getInstance().displayImage(mActivity, user.getHeadimgurl(), mWechat);
        mLoginLinear = findViewById(R.id.login_linear);
        mUnderReviewLinear = findViewById(R.id.under_review_linear);
        // Shows the form panel and hides the under-review panel; underReview does not change them
        // on this screen.
        mLoginLinear.setVisibility(View.VISIBLE);
        mUnderReviewLinear.setVisibility(View.GONE);
    }

    @Override
    protected void initData() {
    }

    @Override
    public void loginStatus() {
    }

    @Override
    public void getLoginSmsSuccess() {
    }

    @Override
    public void getLoginSmsFail(String message) {
        ToastUtil.showLongToast(message);
    }


    @Override
    public void getLoginSmsUnbinding() {

    }

    @Override
    public void getLoginSmsRegistered() {

    }

    @Override
    public void underReview(int s) {
    }

    @Override
    public void setAlies(User user) {
        PushManger.getInstance().setAlias(user);
        PushManger.getInstance().setTag(user);
    }

    @Override
    public UserLoginPresenter createPresenter() {
        return new UserLoginPresenter(mActivity);
    }

    @Override
    public void getError(String errorMsg) {
        // Shows the presenter's error message as a short toast.
        ToastUtil.showShortToast(errorMsg);
    }

    @Override
    public void wxFirstLogin(WxLoginResponse response) {

    }

    @Override
    public void userNotUse() {
    }
}
