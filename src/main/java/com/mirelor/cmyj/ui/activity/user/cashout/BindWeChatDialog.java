/*
 * Shows a dialog built from dialog_bind_wechat and lets the caller attach a click handler to its
 * bind text view.
 */
package com.mirelor.cmyj.ui.activity.user.cashout;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.TextView;

import com.mirelor.cmyj.R;

public class BindWeChatDialog extends Dialog {

    private TextView mTvBindWechat;

    public BindWeChatDialog(@NonNull Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.dialog_bind_wechat);
        initView();

    }

    private void initView() {
        mTvBindWechat = (TextView) findViewById(R.id.tv_bind_wechat);
    }

    /**
     * mTvBindWechat is only looked up in onCreate, which Dialog runs on the first show(), so this
     * must be called after show or the listener is set on a null view.
     */
    public void onBind(View.OnClickListener onClickListener) {
        mTvBindWechat.setOnClickListener(onClickListener);
    }
}
