/*
 * Shows a payment failure for one order and offers a retry that starts PayActivity again with the
 * same orderId and payStyle, under request code 1000. A returned "1" or "2" flag moves on to
 * PayResultSuccessActivity and closes this screen; any other flag only toasts, so the user can try
 * again. The finish button closes the screen directly. Back and the title button close it directly
 * when ishuodao is set; otherwise they open a confirm dialog whose first choice opens
 * AllOrderActivity.
 */
package com.mirelor.cmyj.ui.activity.pay;

import android.content.Intent;
import android.text.TextUtils;
import android.widget.TextView;

import com.mirelor.cmyj.R;
import com.mirelor.cmyj.base.BaseActivity;
import com.mirelor.cmyj.ui.activity.order.all.AllOrderActivity;

import net.ralroren.base.utils.title.TitleBar;
import net.ralroren.base.wight.ToastUtil;
import net.ralroren.base.wight.dialog.NewConfirmDialog;

public class PayResultFailActivity extends BaseActivity {
    private TitleBar mTitle;
    private TextView mAgain;
    private TextView mFinish;
    private String orderId;
    private String payStyle;
    private boolean ishuodao = false;

    @Override
    protected int getLayoutId() {
        initIntent();
        return R.layout.activity_pay_result_fail;
    }

    private void initIntent() {
        Intent intent = getIntent();
        if (intent.hasExtra("orderId"))
            orderId = intent.getStringExtra("orderId");
        if (intent.hasExtra("payStyle"))
            payStyle = intent.getStringExtra("payStyle");
        if (intent.hasExtra("ishuodao"))
            ishuodao = intent.getBooleanExtra("ishuodao", false);

        // Both extras are required because a retry resends them to PayActivity, which rejects the
        // same empty values.
        if (TextUtils.isEmpty(orderId) || TextUtils.isEmpty(payStyle)) {
            ToastUtil.showShortToast("支付异常");
            finish();
        }
    }

    @Override
    protected void initView() {
        mTitle = (TitleBar) findViewById(R.id.title);
        mAgain = (TextView) findViewById(R.id.again);
        mFinish = (TextView) findViewById(R.id.finish);
        mTitle.setTitle("支付失败")
                .setLeftClickListener(view -> {
                    if (ishuodao) {
                        finish();
                    } else {
                        finishDialog();
                    }
                });
        mAgain.setOnClickListener(view -> {
            // Uses the request code 1000 that onActivityResult matches against PayActivity's
            // result code 1001.
            startActivityForResult(new Intent(mActivity, PayActivity.class).putExtra("orderId", orderId).putExtra("payStyle", payStyle), 1000);
        });
        mFinish.setOnClickListener(view -> {
            // Closes without the confirm dialog that back shows.
            finish();
        });
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results other than PayActivity's request 1000 and result 1001 pair are ignored.
        if (requestCode == 1000 && resultCode == 1001) {
            if (data.hasExtra("pay_result_flag")) {
                String pay_result_flag = data.getStringExtra("pay_result_flag");
                //1成功 2正在处理中 3失败
                if ("1".equals(pay_result_flag) || "2".equals(pay_result_flag)) {
                    Intent successIntent = new Intent(mActivity, PayResultSuccessActivity.class);
                    successIntent.putExtra("orderId", orderId);
                    successIntent.putExtra("payStyle", payStyle);
                    startActivity(successIntent);
                    finish();
                } else {

                    // The screen stays open, so the retry button can be used again.
                    ToastUtil.showShortToast("支付失败");
                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        if (ishuodao) {
            finish();
        } else {
            finishDialog();
        }
    }

    NewConfirmDialog confirmDialog;

    private void finishDialog() {

        // The first listener opens the order list with extra postision set to 1 and closes this
        // screen; the second only dismisses the dialog.
        confirmDialog = new NewConfirmDialog(mActivity, "确定取消支付?", "您的订单将在当日23点被取消,请尽快完成支付.", "取消支付", "继续支付", view -> {
            Intent intent = new Intent(mActivity, AllOrderActivity.class);
            intent.putExtra("postision", 1);
            startActivity(intent);
            finish();
        }, view -> {
            confirmDialog.dismiss();
        });
        if (null != confirmDialog)
            confirmDialog.show();
    }

}
