/*
 * Dialog that shows the dialog_open_wechat layout and lets the caller attach a click handler to
 * its open button.
 */
package com.mirelor.cmyj.ui.activity.user.cashout;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.TextView;

import com.mirelor.cmyj.R;

public class OpenWeChatDialog extends Dialog {

    private TextView mTvOpenWechat;

    public OpenWeChatDialog(@NonNull Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_open_wechat);
        initView();
    }

    private void initView() {
        mTvOpenWechat = findViewById(R.id.tv_open_wechat);
    }

    /**
     * Call this only after the dialog has been shown. mTvOpenWechat is looked up in onCreate,
     * which runs on the first show, and until then it is null.
     */
    public void open(View.OnClickListener listener) {
        mTvOpenWechat.setOnClickListener(listener);
    }
}
