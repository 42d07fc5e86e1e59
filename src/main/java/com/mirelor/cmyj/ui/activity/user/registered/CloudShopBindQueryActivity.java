/*
 * Asks whether to link a cloud shop now: one choice closes the screen to bind later, the other
 * opens RelationCloudActivity.
 */
package com.mirelor.cmyj.ui.activity.user.registered;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.mirelor.cmyj.R;
import com.mirelor.cmyj.base.BaseActivity;

import net.ralroren.base.utils.title.TitleBar;

// 询问绑定云店
public class CloudShopBindQueryActivity extends BaseActivity implements View.OnClickListener {


    public static void start(Context context) {
        context.startActivity(new Intent(context, CloudShopBindQueryActivity.class));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_cloud_shop_bind_query;
    }

    @Override
    protected void initView() {
        TitleBar titleBar = (TitleBar) findViewById(R.id.title);
        titleBar.setTitle("关联云店").setLeftClickFinish(mActivity);
    }

    @Override
    protected void initData() {

    }

    @Override
    public void onClick(View v) {
        // tv_shop_bind passes false, while the recheck in CloudShopBindResultActivity passes true;
        // this screen stays on the stack underneath.
        switch (v.getId()) {
            case R.id.tv_bind_later:
                finish();
                break;
            case R.id.tv_shop_bind:
                RelationCloudActivity.start(this, false);
                break;
        }
    }
}
