/*
 * Lets the user choose WeChat or Alipay for one order and shows the amount with a notice about
 * unpaid orders. The presenter's getPayType answer is shown by getPayStyle, which reveals the
 * offered rows and presets usePayType: "0" for WeChat, "1" for Alipay, or null when neither is
 * offered. The pay button starts PayActivity with request code 1000. onActivityResult then
 * replaces this screen with the success or fail screen, based on the returned flag. When ishuodao
 * is false, backing out goes through a confirm dialog; otherwise the screen closes at once.
 */
package com.mirelor.cmyj.ui.activity.pay;

import android.content.Intent;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mirelor.cmyj.R;
import com.mirelor.cmyj.base.mvp.BaseMvpActivity;
import com.mirelor.cmyj.ui.activity.pay.bean.PayStyleResult;
import com.mirelor.cmyj.ui.activity.pay.mvp.PayCenterPresenter;
import com.mirelor.cmyj.ui.activity.pay.mvp.PayCenterView;
import com.mirelor.cmyj.ui.activity.pay.result.AliSignResult;
import com.mirelor.cmyj.ui.activity.pay.result.WxSignResult;
import com.mirelor.cmyj.utils.KtStringUtils;

import java.util.List;

import net.ralroren.base.utils.log.MyLog;
import net.ralroren.base.utils.title.TitleBar;
import net.ralroren.base.wight.ToastUtil;
import net.ralroren.base.wight.dialog.NewConfirmDialog;

public class PayCenterActivity extends BaseMvpActivity<PayCenterView, PayCenterPresenter> implements PayCenterView {

    private String orderId;

    private String countMoney;
    /**
     * Style sent to PayActivity as payStyle. The pay button refuses to start while it is null or
     * empty.
     */
    private String usePayType = "0";
    private TitleBar mTitle;
    private LinearLayout mWechatPay;
    private ImageView mWechatIma;
    private LinearLayout mZhifubaoPay;
    private ImageView mZhifubaoIma;
    private TextView mPayBut;
    /**
     * Tracks which row shows the selected icon, so a tap on the already selected row does not
     * redraw the icons.
     */
    private boolean isAliPay = false;
    private TextView mCountMoney;
    private TextView desc;
    /**
     * The spans in initView use fixed character offsets into this exact text, which is 42
     * characters long.
     */
    private String text = "如果您取消支付或者支付失败,您可于当日23点前在\"我的订单-待支付\"页面中完成支付.";
    /**
     * Read from the intent. When true, back and the title button close the screen without a
     * dialog, and the notice uses different text.
     */
    private boolean ishuodao = false;

    @Override
    protected int getLayoutId() {
        initIntent();
        return R.layout.activity_pay_center;
    }


    private void initIntent() {
        Intent intent = getIntent();
        if (intent.hasExtra("orderId"))
            orderId = intent.getStringExtra("orderId");

        if (intent.hasExtra("countMoney"))
            countMoney = intent.getStringExtra("countMoney");

        if (intent.hasExtra("ishuodao"))
            ishuodao = intent.getBooleanExtra("ishuodao", false);

        // Only orderId is required; a missing countMoney is passed to KtStringUtils.isBank0 as
        // null.
        if (TextUtils.isEmpty(orderId)) {
            ToastUtil.showShortToast("支付请求失败");
            finish();
        }

    }

    /**
     * 初始化控件
     */
    @Override
    protected void initView() {
        mTitle = (TitleBar) findViewById(R.id.title);
        mTitle.setTitle("支付平台");
        mTitle.setLeftClickFinish(mActivity);
        // The title button follows the same rule as onBackPressed.
        mTitle.setLeftClickListener(view -> {
            if (ishuodao) {
                finish();
            } else {
                showDialog();
            }
        });
        mWechatPay = (LinearLayout) findViewById(R.id.wechat_pay);
        mWechatIma = (ImageView) findViewById(R.id.wechat_ima);
        mZhifubaoPay = (LinearLayout) findViewById(R.id.zhifubao_pay);
        mZhifubaoIma = (ImageView) findViewById(R.id.zhifubao_ima);
        mPayBut = (TextView) findViewById(R.id.pay_but);
        mCountMoney = (TextView) findViewById(R.id.count_money);
        desc = (TextView) findViewById(R.id.desc);

        if (ishuodao) {
            text = "如果您取消支付或是支付失败,订单默认为货到付款。";
            desc.setText(text);
        } else {
            // Three colour runs, each with an exclusive end: [0,23) and [35,42) grey, [24,34) in
            // the second colour. Characters 23 and 34 get no span. An end past the text length,
            // 42, makes setSpan throw, so the offsets must change whenever the text changes.
            SpannableString spannableString = new SpannableString(text);
            ForegroundColorSpan colorSpan = new ForegroundColorSpan(getResources().getColor(R.color.design_text_secondary_grey));
            ForegroundColorSpan colorSpan2 = new ForegroundColorSpan(getResources().getColor(R.color.base_common_text_color_03));
            spannableString.setSpan(colorSpan, 0,
                    23, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

            spannableString.setSpan(colorSpan2, 24,
                    34, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);


            spannableString.setSpan(colorSpan, 35,
                    42, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            desc.setText(spannableString);
        }


        mCountMoney.setText(KtStringUtils.isBank0(countMoney));
        // Both rows stay hidden until getPayStyle reveals the ones the server returns.
        mWechatPay.setVisibility(View.GONE);
        mZhifubaoPay.setVisibility(View.GONE);
        // A tap always sets "0", but the icons change only when Alipay was selected before. The
        // Alipay icon is updated only while it is visible.
        mWechatPay.setOnClickListener(view -> {
            MyLog.e("mWechatPay");
            usePayType = "0";
            if (isAliPay) {
                usePayType = "0";
                mWechatIma.setImageResource(R.mipmap.icon_select);
                if (mZhifubaoIma.getVisibility() == View.VISIBLE)
                    mZhifubaoIma.setImageResource(R.mipmap.icon_un_select);
                isAliPay = false;
            }

        });

        // Mirror of the WeChat row: a tap sets "1" and swaps the icons only when WeChat was
        // selected before.
        mZhifubaoPay.setOnClickListener(view -> {
            MyLog.e("mZhifubaoPay");
            usePayType = "1";
            if (!isAliPay) {
                usePayType = "1";
                mZhifubaoIma.setImageResource(R.mipmap.icon_select);
                if (mWechatIma.getVisibility() == View.VISIBLE)
                    mWechatIma.setImageResource(R.mipmap.icon_un_select);
                isAliPay = true;
            }
        });


        mPayBut.setOnClickListener(view -> {
            // isEmpty also covers the null set by getPayStyle when no method is offered.
            if (TextUtils.isEmpty(usePayType)) {
                ToastUtil.showShortToast("请选择支付方式");
                return;
            }
            Intent intent = new Intent(mActivity, PayActivity.class);
            intent.putExtra("orderId", orderId);
            intent.putExtra("payStyle", usePayType);
            // PayActivity answers with result code 1001, which onActivityResult below checks.
            startActivityForResult(intent, 1000);
        });

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only PayActivity's answer is handled; any other request or result code leaves this
        // screen unchanged.
        if (requestCode == 1000 && resultCode == 1001) {
            if (data.hasExtra("pay_result_flag")) {

                String pay_result_flag = data.getStringExtra("pay_result_flag");

                //1成功 2正在处理中 3失败
                if ("1".equals(pay_result_flag) || "2".equals(pay_result_flag)) {
                    // Both success "1" and pending "2" go to the success screen. This screen
                    // finishes in either case.
                    Intent successIntent = new Intent(mActivity, PayResultSuccessActivity.class);
                    successIntent.putExtra("orderId", orderId);
                    successIntent.putExtra("payStyle", usePayType);
                    startActivity(successIntent);
                    finish();
                } else {

                    // Any flag other than "1" or "2" goes here. orderId and the chosen style are
                    // forwarded so the fail screen can retry the same order.
                    Intent failIntent = new Intent(mActivity, PayResultFailActivity.class);
                    failIntent.putExtra("orderId", orderId);
                    failIntent.putExtra("payStyle", usePayType);
                    startActivity(failIntent);
                    finish();
                }
            }
        }
    }

    @Override
    protected void initData() {


        // Asks the presenter for the offered pay methods, which getPayStyle below displays.
        getPresenter().getPayType();
    }

    @Override
    public void getPayStyle(List<PayStyleResult> result) {
        // Paypal type "1" reveals the WeChat row and "2" the Alipay row; other values are ignored.
        // For example, a list holding only type "2" leaves just Alipay visible, so the final
        // branch sets usePayType to "1" and shows the button.
        if (result != null) {
            mPayBut.setVisibility(View.VISIBLE);
            for (PayStyleResult payStyleResult : result) {

                if ("1".equals(payStyleResult.getPaypalType().value)) {
                    mWechatPay.setVisibility(View.VISIBLE);
                } else if ("2".equals(payStyleResult.getPaypalType().value)) {
                    mZhifubaoPay.setVisibility(View.VISIBLE);
                }
            }
            // An empty list hides the button here, but the visibility checks below decide the
            // final state either way.
            if (result.size() <= 0) {
                mPayBut.setVisibility(View.GONE);
            }
        } else {
            mPayBut.setVisibility(View.GONE);
        }

        // With both rows offered, WeChat is preselected and both rows stay clickable, so the user
        // can switch.
        if (mWechatPay.getVisibility() == View.VISIBLE && mZhifubaoPay.getVisibility() == View.VISIBLE) {
            usePayType = "0";

            mPayBut.setVisibility(View.VISIBLE);
            mZhifubaoPay.setEnabled(true);
            mWechatPay.setEnabled(true);
            mWechatIma.setImageResource(R.mipmap.icon_select);
            mZhifubaoIma.setImageResource(R.mipmap.icon_un_select);
        } else if (mWechatPay.getVisibility() == View.VISIBLE) {
            // With one row offered, it is preselected and both rows are disabled, so the choice
            // cannot change.
            usePayType = "0";
            mPayBut.setVisibility(View.VISIBLE);
            mZhifubaoPay.setEnabled(false);
            mWechatPay.setEnabled(false);

            mWechatIma.setImageResource(R.mipmap.icon_select);
            mZhifubaoIma.setImageResource(R.mipmap.icon_un_select);
        } else if (mZhifubaoPay.getVisibility() == View.VISIBLE) {
            usePayType = "1";
            mZhifubaoPay.setEnabled(false);
            mWechatPay.setEnabled(false);
            mPayBut.setVisibility(View.VISIBLE);
            mWechatIma.setImageResource(R.mipmap.icon_un_select);
            mZhifubaoIma.setImageResource(R.mipmap.icon_select);
        } else {
            // No offered method: usePayType becomes null and the pay button is hidden, so
            // PayActivity cannot start.
            usePayType = null;
            mZhifubaoPay.setEnabled(false);
            mWechatPay.setEnabled(false);
            mPayBut.setVisibility(View.GONE);
        }

    }

    @Override
    public void aliSign(AliSignResult result) {

    }

    @Override
    public void getPayResult(AliSignResult result) {

    }

    @Override
    public void wxSign(WxSignResult result) {

    }

    @Override
    public void getError(String msg) {
        // Only toasts; the screen stays open.
        ToastUtil.showShortToast(msg);
    }

    @Override
    public void getPayFailResult() {

    }


    @Override
    public void onBackPressed() {
        // Same rule as the title button: close at once when ishuodao is set, otherwise ask for
        // confirmation.
        if (ishuodao) {

            super.finish();
        } else {
            showDialog();
        }
    }

    /**
     * Kept in a field so the second button's listener can dismiss it.
     */
    NewConfirmDialog confirmDialog;

    private void showDialog() {
        // The first listener closes this screen without paying; the second only dismisses the
        // dialog and keeps the user here.
        confirmDialog = new NewConfirmDialog(mActivity, "确定取消支付?", "您的订单将在当日23点被取消,请尽快完成支付.", "取消支付", "继续支付", view -> {
            finish();
        }, view -> {
            confirmDialog.dismiss();
        });
        confirmDialog.show();
    }

    @Override
    public PayCenterPresenter createPresenter() {
        return new PayCenterPresenter(mActivity);
    }


}
