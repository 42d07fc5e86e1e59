/*
 * Confirmation shown after a cloud shop is bound. The title's back arrow, the system back key and
 * onNext each close it and start MainActivity instead of returning to the binding form.
 */
package com.mirelor.cmyj.ui.activity.user.registered;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.mirelor.cmyj.R;
import com.mirelor.cmyj.base.BaseActivity;
import com.mirelor.cmyj.ui.activity.main.MainActivity;

import net.ralroren.base.utils.title.TitleBar;

public class RelationCloudSuccessActivity extends BaseActivity {
    public static void start(Context context) {
        Intent starter = new Intent(context, RelationCloudSuccessActivity.class);
        context.startActivity(starter);
    }

    private TitleBar mTitle;
    private TextView mTvSign;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_relation_cloud_success;
    }

    @Override
    protected void initView() {
        changeStatusBarTextColor(true);
        mTitle = (TitleBar) findViewById(R.id.title);
        // A custom left-click handler replaces setLeftClickFinish so that leaving goes to the main
        // screen rather than back to the form.
        mTitle.setTitle("关联云店").setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MainActivity.start(mActivity);
                finish();
            }
        });
        mTvSign = (TextView) this.findViewById(R.id.tv_sign);
        mTvSign.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
    }

    @Override
    protected void initData() {

    }

    @Override
    public void onBackPressed() {
        // MainActivity is started explicitly because the binding form still sits beneath this
        // screen.
        finish();
        MainActivity.start(mActivity);
        super.onBackPressed();
    }

    /**
     * Takes a View, matching a click handler signature; it closes this screen and opens the main
     * one.
     */
    public void onNext(View view) {
        finish();
        MainActivity.start(this);
    }
}
