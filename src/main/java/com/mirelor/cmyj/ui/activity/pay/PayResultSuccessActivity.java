/*
 * Shows the payment result with the payment method and offers two exits: open the order's detail
 * screen, or just close. Both values come from the launching intent's 'orderId' and 'payStyle'
 * extras.
 */
package com.mirelor.cmyj.ui.activity.pay;

import android.content.Intent;
import android.widget.TextView;

import com.mirelor.cmyj.R;
import com.mirelor.cmyj.base.BaseActivity;
import com.mirelor.cmyj.ui.activity.order.detail.OrderDetailActivity;

import net.ralroren.base.utils.title.TitleBar;

/**
 * Shown after a successful (or still confirming) payment of orderId with payStyle ("0" WeChat,
 * "1" Alipay).
 */
public class PayResultSuccessActivity extends BaseActivity {
    private TitleBar mTitle;
    private TextView mPayStyle;
    private TextView mLookOrder;
    private TextView mFinish;
    private String orderId;
    private String payStyle;

    @Override
    protected int getLayoutId() {
        Intent intent = getIntent();
        orderId = intent.getStringExtra("orderId");
        payStyle = intent.getStringExtra("payStyle");
        return R.layout.activity_pay_result_success;
    }

    @Override
    protected void initView() {
        mTitle = findViewById(R.id.title);
        mTitle.setTitle("支付成功").setLeftClickFinish(mActivity);
        mPayStyle = findViewById(R.id.pay_style);
        mLookOrder = findViewById(R.id.look_order);
        mFinish = findViewById(R.id.finish);
        // Only payStyle '1' shows Alipay; any other value, including a missing extra, shows WeChat
        // Pay.
        mPayStyle.setText("1".equals(payStyle) ? "支付方式：支付宝" : "支付方式：微信支付");
        mLookOrder.setOnClickListener(view -> {
            // The order id is passed on under the key 'id', and this screen finishes so that going
            // back skips it.
            Intent intent = new Intent(mActivity, OrderDetailActivity.class);
            intent.putExtra("id", orderId);
            startActivity(intent);
            finish();
        });
        mFinish.setOnClickListener(view -> finish());
    }

    @Override
    protected void initData() {

    }
}
