/*
 * Screen for changing the logged-in user's password. The button validates three password fields
 * and passes the current account to the presenter. The presenter reports a numeric result to
 * changePwdSuccess. On success the user is logged out, and logoutSuccess broadcasts refresh
 * events, clears the stored cookie and opens the login screen.
 */
package com.mirelor.cmyj.ui.activity.user.forget;

import android.content.Intent;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.TextView;

import com.mirelor.cmyj.R;
import com.mirelor.cmyj.base.mvp.BaseMvpActivity;
import com.mirelor.cmyj.ui.activity.user.forget.mvp.ForgetPresenter;
import com.mirelor.cmyj.ui.activity.user.forget.mvp.ForgetView;
import com.mirelor.cmyj.ui.activity.user.login.UserLoginActivity;
import com.mirelor.cmyj.ui.fragment.home.api.bean.HomeBena;
import com.mirelor.cmyj.ui.fragment.sort.main.SortItemOneDetailRefresh;

import net.ralroren.base.app.BaseApplication;
import net.ralroren.base.utils.SimplePreference;
import net.ralroren.base.utils.rxutils.RxBus;
import net.ralroren.base.utils.title.TitleBar;
import net.ralroren.base.wight.ToastUtil;
import net.ralroren.bus.db.User;

public class ForgetActivity extends BaseMvpActivity<ForgetView, ForgetPresenter> implements ForgetView {

    private EditText mOldPwdTv;
    private TextView mLogoutTv;
    private EditText mNewPwdTv;
    private EditText mNew2PwdTv;
    private TitleBar mTitle;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_forget;
    }

    @Override
    protected void initView() {
        mTitle = (TitleBar) findViewById(R.id.title);
        mTitle.setTitle("修改密码").setLeftClickFinish(mActivity);
        mOldPwdTv = (EditText) findViewById(R.id.old_pwd_tv);
        mNewPwdTv = (EditText) findViewById(R.id.new_pwd_tv);
        mNew2PwdTv = (EditText) findViewById(R.id.new_2_pwd_tv);
        mLogoutTv = (TextView) findViewById(R.id.logout_tv);
        // Despite its id, this button submits the password change.
        mLogoutTv.setOnClickListener(v -> changePwd());
    }

    /**
     * Each check stops at the first failure with a toast, in this order: empty old password, empty
     * new password, empty confirmation, mismatch, then length. A 7-character password is rejected
     * and an 8-character one accepted. Inputs are trimmed, so "  abc  " counts as "abc".
     */
    private void changePwd() {
        String oldPwd = mOldPwdTv.getText().toString().trim();
        String newPwd = mNewPwdTv.getText().toString().trim();
        String pwd = mNew2PwdTv.getText().toString().trim();

        if (TextUtils.isEmpty(oldPwd)) {
            ToastUtil.showShortToast("请输入原始密码");
            return;
        }
        if (TextUtils.isEmpty(newPwd)) {
            ToastUtil.showShortToast("请输入新密码");
            return;
        }

        if (TextUtils.isEmpty(pwd)) {
            ToastUtil.showShortToast("请再次输入新密码");
            return;
        }

        if (!newPwd.equals(pwd)) {
            ToastUtil.showShortToast("两次密码输入不一致,请修改");
            return;
        }

        if (newPwd.length() < 8) {
            ToastUtil.showShortToast("密码位数应该大于8位");
            return;
        }

        // The user is read only after every field check passes; null means no login is stored.
        User user = getPresenter().getUser();
        if (user == null) {
            ToastUtil.showShortToast("登录失效");
            return;
        }

        getPresenter().changePwd(user.getAccount(), oldPwd, newPwd);
    }

    @Override
    protected void initData() {

    }


    @Override
    public void getError(String message) {
        ToastUtil.showShortToast(message);
    }

    @Override
    public ForgetPresenter createPresenter() {
        return new ForgetPresenter(mActivity);
    }

    @Override
    public void changePwdSuccess(Integer message) {
        // 1 means success, 2 failure and 3 a wrong old password. Any other non-null value shows
        // nothing, and null shows a generic failure.
        if (null != message) {
            if (message == 1) {
                ToastUtil.showShortToast("修改成功");
                // After a successful change the session is ended, so the user must sign in again.
                getPresenter().logout();
            } else if (2 == message) {
                ToastUtil.showShortToast("修改失败");
            } else if (3 == message) {
                ToastUtil.showShortToast("原密码错误");
            }
        } else {
            ToastUtil.showShortToast("密码修改失败");
        }
    }

    @Override
    public void logoutSuccess() {
        // These are posted before the login screen opens so subscribers refresh to a logged-out
        // state.
        RxBus.getInstance().post(new HomeBena());
        RxBus.getInstance().post(new SortItemOneDetailRefresh());

        // An empty cookie string means later requests carry no session.
        SimplePreference.getPreference(BaseApplication.getApplication().mActivity).saveString("HSC_COOKIE_ID", "");
        startActivity(new Intent(mActivity, UserLoginActivity.class));
        finish();
    }

}
