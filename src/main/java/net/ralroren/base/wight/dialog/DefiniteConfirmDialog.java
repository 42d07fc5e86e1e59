/*
 * Shows a titled confirmation dialog with left and right buttons in the commonConfirmDialog style,
 * using the base_dialog_delete_confirm layout. The constructor only stores the title, message,
 * labels and the two listeners. onCreate inflates the layout, and initView looks up the four text
 * views and fills them, so nothing is bound until the dialog is created.
 */
package net.ralroren.base.wight.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.ralroren.base.R;

public class DefiniteConfirmDialog extends Dialog {
    private Context mContext;
    private String mContent = "";
    private String mLeftButText = "";
    private String mRightButText = "";
    private String title;
    private View.OnClickListener lListener;
    private View.OnClickListener rListener;

    private TextView mContextTv;
    private TextView mLeftBtn;
    private TextView mRightBtn;
    private TextView mTitleTv;

    public DefiniteConfirmDialog(Context context, String title, String content,String leftButText,
                                 String rightButText, View.OnClickListener lListener,
                                 View.OnClickListener rListener) {
        super(context, R.style.commonConfirmDialog);
        this.mContext = context;
        this.mContent = content;
        this.title = title;
        this.mLeftButText = leftButText;
        this.mRightButText = rightButText;
        this.lListener = lListener;
        this.rListener = rListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.base_dialog_delete_confirm);
        initView();
    }


    /**
     * Gives callers the message view for further changes; it returns null until onCreate has run,
     * since the field is only assigned in initView.
     */
    public TextView getContextTv() {
        return mContextTv;
    }

    private void initView() {
        mTitleTv=(TextView) findViewById(R.id.title_tv);
        mContextTv = (TextView) findViewById(R.id.context_tv);
        mLeftBtn = (TextView) findViewById(R.id.left_btn);
        mRightBtn = (TextView) findViewById(R.id.right_btn);

        mTitleTv.setText(title);
        mContextTv.setText(mContent);
        mLeftBtn.setText(mLeftButText);
        mRightBtn.setText(mRightButText);

        // Each listener is wired to its own button, with lListener on the left and rListener on
        // the right.
        mLeftBtn.setOnClickListener(lListener);
        mRightBtn.setOnClickListener(rListener);
    }

}
