/*
 * Dialog with a title, a message and up to two buttons, configured entirely from constructor
 * arguments. onCreate sets the layout, and then initView copies the stored strings and listeners
 * onto the views, so the values must be passed at construction. Button clicks only call the
 * caller's listeners and do not dismiss the dialog themselves.
 */
package com.mirelor.cmyj.weight.dlg;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.mirelor.cmyj.R;

import net.ralroren.base.app.BaseDialog;
import net.ralroren.base.utils.string.StringUtil;

public class TaskTakeDialog extends BaseDialog {
    private TextView mTvTitle;
    private TextView mTvContent;
    private TextView mTvSubmitLeft;
    private TextView mTvSubmitRight;
    private View.OnClickListener leftClickListener;
    private View.OnClickListener rightClickListener;
    private String leftBtnText;
    private String rightBtnText;
    private String title;
    private String content;

    public TaskTakeDialog(Context context, String title, String content, String leftBtnText, String rightBtnText,View.OnClickListener leftClickListener
            , View.OnClickListener rightClickListener) {
        super(context);
        this.title = title;
        this.content = content;
        this.leftBtnText = leftBtnText;
        this.rightBtnText = rightBtnText;
        this.leftClickListener = leftClickListener;
        this.rightClickListener = rightClickListener;

    }

    /**
     * With this constructor all text is unset, so the left button is hidden and no listeners are
     * attached.
     */
    public TaskTakeDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_task_take);
        initView();
    }

    private void initView() {
        mTvTitle = (TextView) findViewById(R.id.tv_title);
        mTvContent = (TextView) findViewById(R.id.tv_content);
        mTvSubmitLeft = (TextView) findViewById(R.id.tv_submit_left);
        mTvSubmitRight = (TextView) findViewById(R.id.tv_submit_right);

        mTvTitle.setText(StringUtil.empty(title));
        mTvContent.setText(StringUtil.empty(content));
        mTvSubmitLeft.setText(StringUtil.empty(leftBtnText));
        mTvSubmitRight.setText(StringUtil.empty(rightBtnText));

        // A null or empty left label hides the left button and leaves the right one alone. The
        // left listener is still attached, but the button cannot be clicked while hidden.
        mTvSubmitLeft.setVisibility(TextUtils.isEmpty(leftBtnText) ? View.GONE : View.VISIBLE);
        mTvSubmitLeft.setOnClickListener(leftClickListener);
        mTvSubmitRight.setOnClickListener(rightClickListener);
    }
}
