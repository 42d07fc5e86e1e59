/*
 * Opens the live push screen. It titles the page, makes back finish it, and puts "直播 " plus
 * KtStringUtils.isBank applied to the "param" extra into a placeholder TextView. initData is
 * empty, so no request is made.
 */
package com.mirelor.cmyj.ui.activity.lvb.camerapush;

import android.widget.TextView;

import com.mirelor.cmyj.R;
import com.mirelor.cmyj.base.BaseActivity;
import com.mirelor.cmyj.utils.KtStringUtils;

import net.ralroren.base.utils.title.TitleBar;

/**
 * 开始直播推流：摄像头画面为占位画面。extra "param" 为直播id
 */
public class CameraPusherActivity extends BaseActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_camera_pusher;
    }

    @Override
    protected void initView() {
        String liveId = getIntent().getStringExtra("param");
        TitleBar titleBar = findViewById(R.id.pusher_title);
        titleBar.setTitle("开始直播").setLeftClickFinish(mActivity);
        TextView preview = findViewById(R.id.pusher_preview);
        preview.setText("直播 " + KtStringUtils.isBank(liveId));
    }

    @Override
    protected void initData() {

    }
}
