/*
 * Confirmation screen shown after a withdrawal request. The submit button only closes the screen.
 * The customer-service button opens the phone dialer with a fixed number already filled in, using
 * an ACTION_DIAL intent, so the user confirms before any call is placed.
 */
package com.mirelor.cmyj.ui.activity.user.cashout;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import com.mirelor.cmyj.R;
import com.mirelor.cmyj.base.BaseActivity;

import net.ralroren.base.utils.title.TitleBar;

public class CashOutSuccessActivity extends BaseActivity {
    private TitleBar mTitle;
    private TextView mTvSubmit;
    private TextView mTvKefu;

    /**
     * No extras are passed, because the screen shows only static content.
     */
    public static void start(Context mContext) {
        mContext.startActivity(new Intent(mContext, CashOutSuccessActivity.class));
    }


    @Override
    protected int getLayoutId() {
        return R.layout.activity_cash_out_success;
    }

    @Override
    protected void initView() {
        changeStatusBarTextColor(true);
        mTitle = findViewById(R.id.title);
        mTitle.setTitle("提现").setLeftClickFinish(this);
        mTvSubmit = findViewById(R.id.tv_submit);
        mTvKefu = findViewById(R.id.tv_kefu);
        mTvSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mTvKefu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ACTION_DIAL needs no call permission, since it only pre-fills the dialer.
                Intent intent = new Intent(Intent.ACTION_DIAL);
                intent.setData(Uri.parse("tel:" + "4000000000"));
                startActivity(intent);
            }
        });
    }

    /**
     * Nothing is loaded, because the screen has no data to show.
     */
    @Override
    protected void initData() {

    }

}
