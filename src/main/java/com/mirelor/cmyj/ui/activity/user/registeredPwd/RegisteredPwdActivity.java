/*
 * Second step of sign-up, where the user picks a password for a phone number handed over by the
 * previous screen. The phone extra is read when the layout id is requested, and the screen is
 * closed with a toast if the extra is missing or empty. A watcher on the first password field
 * enables the register button once the field holds at least 8 characters. A click then checks the
 * trimmed length and that both entries match before passing phone and password on to role
 * selection. A separate link opens the login screen.
 */
package com.mirelor.cmyj.ui.activity.user.registeredPwd;

import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.mirelor.cmyj.R;
import com.mirelor.cmyj.base.BaseActivity;
import com.mirelor.cmyj.ui.activity.user.login.UserLoginActivity;
import com.mirelor.cmyj.ui.activity.user.registered.RegisterRoleActivity;

import net.ralroren.base.utils.title.TitleBar;
import net.ralroren.base.wight.ToastUtil;

public class RegisteredPwdActivity extends BaseActivity {
    private TitleBar mTitle;
    private EditText mEtPasswordAgain;

    private EditText passwordEditText;

    private TextView mRegisteredTv;

    @Override
    protected int getLayoutId() {
        // Runs before the layout is inflated, so the phone number is already known when the views
        // are set up.
        initIntent();
        return R.layout.activity_registered_pwd;
    }

    /**
     * Phone number from the "phone" extra; stays null when the extra is absent.
     */
    private String phone;

    private void initIntent() {
        Intent intent = getIntent();
        if (intent.hasExtra("phone")) {
            phone = intent.getStringExtra("phone");
        }
        if (TextUtils.isEmpty(phone)) {
            ToastUtil.showLongToast("页面参数错误");
            finish();
        }
    }

    @Override
    protected void initView() {
        changeStatusBarTextColor(true);
        mTitle = (TitleBar) findViewById(R.id.title);
        mTitle.setTitle("")
                .setLeftClickFinish(mActivity);

        mEtPasswordAgain = (EditText) findViewById(R.id.et_password_again);

        mRegisteredTv = (TextView) findViewById(R.id.registered_tv);

        passwordEditText = (EditText) findViewById(R.id.et_password);

        passwordEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Counts raw, untrimmed characters, so the enabled state can disagree with the
                // click check: "1234567 " (with a trailing space) has length 8 and enables the
                // button, but trims to 7 and is rejected on click.
                if (editable.length() >= 8) {
                    mRegisteredTv.setEnabled(true);
                } else {
                    mRegisteredTv.setEnabled(false);
                }
            }
        });

        mRegisteredTv.setOnClickListener(view -> {
            String password = passwordEditText.getText().toString().trim();
            String againPassword = mEtPasswordAgain.getText().toString().trim();
            if (password.length() < 8) {
                ToastUtil.showShortToast("密码最少8位");
            } else if (!password.equals(againPassword)) {
                ToastUtil.showShortToast("两次密码不一致");
            } else {
                // Both entries are equal here, so passing the second one gives the same value as
                // the first.
                RegisterRoleActivity.start(mActivity, phone, againPassword);
            }
        });
        findViewById(R.id.goto_login).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(mActivity, UserLoginActivity.class));
            }
        });
    }

    @Override
    protected void initData() {

    }
}
