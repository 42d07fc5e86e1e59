/*
 * Shows a guide screen titled 管理后台. Tapping the URL label copies its text to the clipboard and
 * shows a toast, and submit or the title bar's back action closes the screen. All wiring happens
 * in initView, and initData loads nothing.
 */
package com.mirelor.cmyj.ui.activity.home;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.mirelor.cmyj.R;
import com.mirelor.cmyj.base.BaseActivity;

import net.ralroren.base.utils.title.TitleBar;
import net.ralroren.base.wight.ToastUtil;

/**
 * 任务管理指引
 */
public class TaskManagementGuideActivity extends BaseActivity {

    private TitleBar mTitle;

    /**
     * Launches this screen from any Context; the Intent carries no extras because the screen reads
     * no input.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, TaskManagementGuideActivity.class);
        context.startActivity(intent);
    }

    private TextView mTvWebUrl;

    @Override
    protected void initView() {
        mTitle = findViewById(R.id.title);
        changeStatusBarTextColor(true);
        mTitle.setTitle("管理后台").setLeftClickFinish(this);
        mTvWebUrl = findViewById(R.id.tv_web_url);
        mTvWebUrl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // The text is read at tap time and trimmed, so the clipboard gets the label's
                    // current content without surrounding whitespace.
                    String toString = mTvWebUrl.getText().toString().trim();
                    ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                    cmb.setPrimaryClip(ClipData.newPlainText("Label", toString));
                    ToastUtil.showShortToast("复制成功");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

    }

    @Override
    protected void initData() {
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_task_management_guide;
    }

    public void submit(View view) {
        finish();
    }
}
