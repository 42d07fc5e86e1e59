/*
 * Builds a two-button confirmation dialog. The constructor keeps the message, both button labels
 * and their listeners, and onCreate inflates base_dialog_call_confirm and binds them in initView.
 * Each button forwards its click to its own listener, and with no setters the contents are fixed
 * once the dialog has been created.
 */
package net.ralroren.base.wight.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.ralroren.base.R;

import net.ralroren.base.utils.string.StringUtil;

/**
 * 拨打电话弹窗
 */
public class CallConfirmDialog extends Dialog {
    private String mText;
    private String mLeftText;
    private String mRightText;
    private View.OnClickListener mLeftListener;
    private View.OnClickListener mRightListener;

    private TextView mContextTv;
    private TextView mLeftBtn;
    private TextView mRightBtn;

    public CallConfirmDialog(Context context, String text, String leftText, View.OnClickListener leftListener,
                             String rightText, View.OnClickListener rightListener) {
        super(context, R.style.commonConfirmDialog);

        this.mText = text;
        this.mLeftText = leftText;
        this.mRightText = rightText;
        this.mLeftListener = leftListener;
        this.mRightListener = rightListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.base_dialog_call_confirm);
        initView();
    }

    /**
     * Every text passes through StringUtil.empty before it reaches a view, unlike the other
     * dialogs here that set their strings directly; the listeners are attached exactly as given.
     */
    private void initView() {
        mContextTv = (TextView) findViewById(R.id.context_tv);
        mLeftBtn = (TextView) findViewById(R.id.left_btn);
        mRightBtn = (TextView) findViewById(R.id.right_btn);

        mContextTv.setText(StringUtil.empty(mText));
        mLeftBtn.setText(StringUtil.empty(mLeftText));
        mRightBtn.setText(StringUtil.empty(mRightText));

        mLeftBtn.setOnClickListener(mLeftListener);
        mRightBtn.setOnClickListener(mRightListener);

    }
}
