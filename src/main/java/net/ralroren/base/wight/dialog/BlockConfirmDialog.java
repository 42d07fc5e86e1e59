/*
 * Shows a one-button confirmation dialog in the commonConfirmDialog style. The constructors only
 * store the message, its colour and gravity, and the button label, colour and click listener.
 * onCreate later inflates the layout and copies those stored values into its two text views.
 * Clicks on the button go straight to the caller's listener.
 */
package net.ralroren.base.wight.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.ralroren.base.R;

public class BlockConfirmDialog extends Dialog {
    private Context mContext;
    private String mContent = "";
    private int contentTextColor;
    private String mRightButText = "";
    private int rightTextColor;
    private int gravity;
    private View.OnClickListener lListener;

    private TextView mContextTv;
    private TextView mRightBtn;

    /**
     * Convenience form that fills in the base_black and design_blue resource colours and centred
     * gravity, resolving the colours from the given context before the dialog's views exist.
     */
    public BlockConfirmDialog(Context context, String content, String rightButText
            , View.OnClickListener lListener) {
        this(context, content, context.getResources().getColor(R.color.base_black),
                rightButText, context.getResources().getColor(R.color.design_blue),
                Gravity.CENTER, lListener);
    }

    public BlockConfirmDialog(Context context, String content
            , int contentTextColor, String rightButText, int rightTextColor
            , int gravity, View.OnClickListener lListener) {
        super(context, R.style.commonConfirmDialog);
        this.mContext = context;
        this.mContent = content;
        this.contentTextColor = contentTextColor;
        this.mRightButText = rightButText;
        this.rightTextColor = rightTextColor;
        this.gravity = gravity;
        this.lListener = lListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.base_dialog_block_confirm);
        initView();
    }

    /**
     * Runs once from onCreate, so the constructor must have set every field first; gravity is
     * applied only to the message text, not to the button.
     */
    private void initView() {
        mContextTv = (TextView) findViewById(R.id.context_tv);
        mRightBtn = (TextView) findViewById(R.id.right_btn);

        mContextTv.setText(mContent);
        mContextTv.setTextColor(contentTextColor);
        mContextTv.setGravity(gravity);

        mRightBtn.setText(mRightButText);
        mRightBtn.setTextColor(rightTextColor);

        mRightBtn.setOnClickListener(lListener);
    }


}
