/*
 * Shows the bill list for one time period. start puts a TimeParamBean under the "param" extra,
 * initView reads it back, and the bean is passed to a TaskTrackingFragment placed in the container
 * view, so any period filtering travels with that bean.
 */
package com.mirelor.cmyj.ui.activity.order.investment;

import android.content.Context;
import android.content.Intent;

import com.mirelor.cmyj.R;
import com.mirelor.cmyj.base.BaseActivity;
import com.mirelor.cmyj.ui.activity.order.pool.bean.TimeParamBean;
import com.mirelor.cmyj.ui.activity.user.task.TaskTrackingFragment;

import net.ralroren.base.utils.title.TitleBar;
import net.ralroren.base.wight.ToastUtil;

public class InvestmentListActivity extends BaseActivity {
    private TitleBar mTitle;

    private TimeParamBean timeParamBean;

    /**
     * Callers must supply the bean here, because initView treats a missing or null "param" extra
     * as an invalid request.
     */
    public static void start(Context context, TimeParamBean timeParamBean) {
        Intent starter = new Intent(context, InvestmentListActivity.class);
        starter.putExtra("param", timeParamBean);
        context.startActivity(starter);
    }

    @Override
    protected void initView() {
        Intent intent = getIntent();
        if (intent.hasExtra("param")) {
            timeParamBean = intent.getParcelableExtra("param");
        }
        // This covers both a missing extra and one that unparcels to null: a short toast is shown
        // and finish() is requested.
        if (timeParamBean == null) {
            ToastUtil.showShortToast("页面非法请求");
            finish();
        }
        changeStatusBarTextColor(true);
        mTitle = (TitleBar) findViewById(R.id.title);
        mTitle.setTitle("我的账单").setLeftClickFinish(this);
        // The fragment receives the same bean that came in through the intent.
        getSupportFragmentManager().beginTransaction().add(R.id.container, TaskTrackingFragment.newInstance(timeParamBean)).commit();

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_investment_list;
    }

    @Override
    protected void initData() {
    }
}
