/*
 * Shows a message handed over by the starting intent: the title extra becomes the title bar text,
 * the content extra fills the body, and the left title button closes the screen.
 */
package com.mirelor.cmyj.ui.activity.message;

import android.content.Intent;
import android.widget.TextView;

import com.mirelor.cmyj.R;
import com.mirelor.cmyj.base.BaseActivity;

import net.ralroren.base.utils.title.TitleBar;

public class MessageContentActivity extends BaseActivity {

    private TextView mContentTv;
    private TitleBar mTitle;
    private String title = "";
    private String content = "";

    @Override
    protected int getLayoutId() {
        // The extras are read while the layout id is supplied, and a missing extra leaves its
        // field at the empty string rather than null.
        initIntent();

        return R.layout.activity_message_content;
    }

    private void initIntent() {
        Intent intent = getIntent();
        if (intent.hasExtra("title")){
            title = intent.getStringExtra("title");
        }
        if (intent.hasExtra("content")){
            content = intent.getStringExtra("content");
        }
    }

    @Override
    protected void initView() {
        changeStatusBarTextColor(true);
        mTitle = (TitleBar) findViewById(R.id.title);
        mContentTv = (TextView) findViewById(R.id.content_tv);

        mTitle.setLeftClickFinish(mActivity)
                .setLeftTextWithImg(title, 0);
        mContentTv.setText(content);
    }

    @Override
    protected void initData() {

    }
}
