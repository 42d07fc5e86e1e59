/*
 * Shows the customer service hotline passed in by the caller, and links to the help and feedback
 * pages. hotLine is read from the intent extra in getLayoutId; initView wires the title bar and
 * three click targets, and initData fills in the period and phone texts. A call goes through a
 * confirmation dialog and then the system dialer. With no hotline or an empty number, a toast
 * reports the service offline instead.
 */
package com.mirelor.cmyj.ui.activity.server;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.TextView;

import com.mirelor.cmyj.R;
import com.mirelor.cmyj.base.BaseActivity;
import com.mirelor.cmyj.ui.fragment.my.api.bean.HotLine;
import com.mirelor.cmyj.utils.KtStringUtils;

import net.ralroren.base.utils.title.TitleBar;
import net.ralroren.base.wight.ToastUtil;
import net.ralroren.base.wight.dialog.CallConfirmDialog;

/**
 * 服务中心：客服热线（extra "hotLine"，可能为空）、帮助中心、意见反馈
 */
public class ServerCenterActivity extends BaseActivity {

    private TitleBar mTitle;
    private TextView mTvPeriod;
    private TextView mTvTelphone;
    private HotLine hotLine;
    private CallConfirmDialog callConfirmDialog;

    @Override
    protected int getLayoutId() {
        // The extra may be absent, which leaves hotLine null; both the call handler and initData
        // test for that.
        hotLine = (HotLine) getIntent().getSerializableExtra("hotLine");
        return R.layout.activity_server_center;
    }

    @Override
    protected void initView() {
        mTitle = findViewById(R.id.title);
        mTitle.setTitle("服务中心").setLeftClickFinish(this);
        mTvPeriod = findViewById(R.id.tv_period);
        mTvTelphone = findViewById(R.id.tv_telphone);

        findViewById(R.id.tv_call).setOnClickListener(v -> {
            if (hotLine != null && !TextUtils.isEmpty(hotLine.getTelphone())) {
                // 确认后打开拨号盘
                callConfirmDialog = new CallConfirmDialog(mActivity, "拨打客服热线 " + hotLine.getTelphone(),
                        "取消", view -> callConfirmDialog.dismiss(), "呼叫", view -> {
                    callConfirmDialog.dismiss();
                    // ACTION_DIAL only opens the dialer with the number filled in; the user still
                    // places the call.
                    startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + hotLine.getTelphone())));
                });
                callConfirmDialog.show();
            } else {
                ToastUtil.showShortToast("客服离线");
            }
        });
        findViewById(R.id.tv_help).setOnClickListener(v -> startActivity(new Intent(mActivity, HelpActivity.class)));
        findViewById(R.id.tv_feedback).setOnClickListener(v -> startActivity(new Intent(mActivity, FeedbackSubmitActivity.class)));
    }

    @Override
    protected void initData() {
        // Without a hotline the two text views keep whatever text the layout gives them.
        if (hotLine != null) {
            mTvPeriod.setText(KtStringUtils.isBank(hotLine.getPeriod()));
            mTvTelphone.setText(KtStringUtils.isBank(hotLine.getTelphone()));
        }
    }
}
