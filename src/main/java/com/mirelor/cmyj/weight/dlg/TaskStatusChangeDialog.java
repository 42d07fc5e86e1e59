/*
 * Confirmation dialog with a message and up to two buttons whose texts and click listeners come
 * from the caller. Everything is applied in initView after the layout is set in onCreate. The
 * buttons only run the given listeners, so the dialog stays open unless a listener dismisses it.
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

public class TaskStatusChangeDialog extends BaseDialog {

    private TextView mTvContent;
    private TextView mTvSubmitLeft;
    private TextView mTvSubmitRight;
    private String content;
    private String leftBtnText;
    private String rightBtnText;
    private View.OnClickListener leftClickListener;
    private View.OnClickListener rightClickListener;

    public TaskStatusChangeDialog(Context context, String content, String leftBtnText, String rightBtnText, View.OnClickListener leftClickListener, View.OnClickListener rightClickListener) {
        super(context);

        this.content = content;
        this.leftBtnText = leftBtnText;
        this.rightBtnText = rightBtnText;
        this.leftClickListener = leftClickListener;
        this.rightClickListener = rightClickListener;

    }

    /**
     * Leaves every field null, which hides the left button and attaches no listeners.
     */
    public TaskStatusChangeDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_task_status_change);
        initView();
    }

    private void initView() {
        mTvContent = (TextView) findViewById(R.id.tv_content);
        mTvSubmitLeft = (TextView) findViewById(R.id.tv_submit_left);
        mTvSubmitRight = (TextView) findViewById(R.id.tv_submit_right);

        mTvContent.setText(StringUtil.empty(content));
        mTvSubmitLeft.setText(StringUtil.empty(leftBtnText));
        mTvSubmitRight.setText(StringUtil.empty(rightBtnText));

        // A null or empty left text hides that button, turning the dialog into a single-button
        // notice. The right button's visibility is left as the layout sets it.
        mTvSubmitLeft.setVisibility(TextUtils.isEmpty(leftBtnText) ? View.GONE : View.VISIBLE);
        mTvSubmitLeft.setOnClickListener(leftClickListener);
        mTvSubmitRight.setOnClickListener(rightClickListener);
    }

}
