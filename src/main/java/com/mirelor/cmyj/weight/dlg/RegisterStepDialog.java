/*
 * Dialog telling the user that a registration of a given kind has passed review, with one button
 * that dismisses it. The type passed to the constructor picks the title from three constants. The
 * promo and button texts are the same for all three.
 */
package com.mirelor.cmyj.weight.dlg;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.mirelor.cmyj.R;

import net.ralroren.base.app.BaseDialog;

public class RegisterStepDialog extends BaseDialog {

    /**
     * Values accepted as type. They select the cloud store owner, supplier or distributor title.
     */
    public static final int TYPE_CLOUD = 1;
    public static final int TYPE_SUPPLIER = 2;
    public static final int TYPE_DISTRIBUTOR = 3;

    private int type;

    private TextView mTvTitle;
    private TextView mTvPromo;
    private TextView mTvSubmit;

    public RegisterStepDialog(Context context, int type) {
        super(context);
        this.type = type;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_register_step);
        initView();
    }

    private void initView() {
        mTvTitle = (TextView) findViewById(R.id.tv_title);
        mTvPromo = (TextView) findViewById(R.id.tv_promo);
        mTvSubmit = (TextView) findViewById(R.id.tv_submit);

        // A type outside 1 to 3 matches no case, so the three views keep whatever text the layout
        // gives them.
        switch (type) {
            case TYPE_CLOUD:
                mTvTitle.setText("云店主身份已审核通过");
                mTvPromo.setText("尽情使用所有功能吧～");
                mTvSubmit.setText("先去逛逛");
                break;

            case TYPE_SUPPLIER:
                mTvTitle.setText("供应商身份已审核通过");
                mTvPromo.setText("尽情使用所有功能吧～");
                mTvSubmit.setText("先去逛逛");
                break;

            case TYPE_DISTRIBUTOR:
                mTvTitle.setText("经销商身份已审核通过");
                mTvPromo.setText("尽情使用所有功能吧～");
                mTvSubmit.setText("先去逛逛");
                break;
        }

        // Dismissing is the only action, and no result is reported to the caller.
        mTvSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

}
