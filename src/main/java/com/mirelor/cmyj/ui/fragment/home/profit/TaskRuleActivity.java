/*
 * Shows the task rules page under a title bar with a back button, and ProfitManagerActivity opens
 * it from its right-hand title button.
 */
package com.mirelor.cmyj.ui.fragment.home.profit;

import com.mirelor.cmyj.R;
import com.mirelor.cmyj.base.BaseActivity;

import net.ralroren.base.utils.title.TitleBar;

public class TaskRuleActivity extends BaseActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_task_rule;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initView() {
        changeStatusBarTextColor(true);
        TitleBar titleBar = findViewById(R.id.title);
        titleBar.setTitle("任务规则");
        titleBar.setLeftClickFinish(this);
    }
}
