/*
 * Static waiting-for-review screen: initView reads the from and phone extras and picks one of two
 * texts, and no data is loaded. onNext closes this screen and opens the main screen.
 */
package com.mirelor.cmyj.ui.activity.user.registeredDetail;

import android.view.View;
import android.widget.TextView;

import com.mirelor.cmyj.R;
import com.mirelor.cmyj.base.BaseActivity;
import com.mirelor.cmyj.ui.activity.main.MainActivity;

import net.ralroren.base.utils.string.StringUtil;
import net.ralroren.base.utils.title.TitleBar;

/**
 * 等待审核：注册信息提交后（from 1）显示注册手机号和审核提示
 */
public class RegisterWaitActivity extends BaseActivity {

    private TitleBar mTitle;
    private TextView mTvContent;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_register_wait;
    }

    @Override
    protected void initView() {
        // A missing extra defaults to 0, so any caller that does not pass from 1 gets the generic
        // under-review text and the phone extra is not shown.
        int from = getIntent().getIntExtra("from", 0);
        String phone = getIntent().getStringExtra("phone");
        mTitle = findViewById(R.id.title);
        mTitle.setTitle("等待审核").setLeftClickFinish(mActivity);
        mTvContent = findViewById(R.id.tv_content);
        if (from == 1) {
            mTvContent.setText("您的注册信息已提交（" + StringUtil.empty(phone) + "），待运营人员审核通过后，即可使用该手机号登录。");
        } else {
            mTvContent.setText("您的账号正在审核中，请耐心等待。");
        }
    }

    @Override
    protected void initData() {

    }

    /**
     * Takes a View so it can serve as a click handler. finish is called before MainActivity.start,
     * with this activity as the context.
     */
    public void onNext(View view) {
        finish();
        MainActivity.start(this);
    }
}
