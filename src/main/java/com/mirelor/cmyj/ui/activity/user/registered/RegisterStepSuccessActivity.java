/*
 * Shows the confirmation screen after a registration form is submitted, picking the message from
 * the integer "type" extra (1, 2 or 3). For type 1 it also shows a sign button and immediately
 * asks the server for contract info by registerInfoId, opening the returned page in a web
 * activity. Leaving the screen by the title bar, the back key or onNext always finishes it and
 * opens MainActivity instead of returning to the form.
 */
package com.mirelor.cmyj.ui.activity.user.registered;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.webkit.ValueCallback;
import android.widget.TextView;

import com.mirelor.cmyj.R;
import com.mirelor.cmyj.base.BaseActivity;
import com.mirelor.cmyj.http.HttpUtils;
import com.mirelor.cmyj.http.bean.ContractBean;
import com.mirelor.cmyj.ui.activity.main.MainActivity;
import com.mirelor.cmyj.utils.JumpUtils;

import net.ralroren.base.utils.string.StringUtil;
import net.ralroren.base.utils.title.TitleBar;
import net.ralroren.base.wight.ToastUtil;

public class RegisterStepSuccessActivity extends BaseActivity {

    private TitleBar mTitle;
    /**
     * Selects the message: 1, 2 or 3; any other value leaves the content text unchanged and the
     * sign button hidden.
     */
    private int type;
    private TextView mTvContent;
    /**
     * Only used by sign(); defaults to 0 when the extra is absent, as with the two-argument
     * start().
     */
    private long registerInfoId;
    private TextView mTvSign;

    public static void start(Context context, int type) {
        Intent starter = new Intent(context, RegisterStepSuccessActivity.class);
        starter.putExtra("type", type);
        context.startActivity(starter);
    }

    public static void start(Context context, int type, long registerInfoId) {
        Intent starter = new Intent(context, RegisterStepSuccessActivity.class);
        starter.putExtra("type", type);
        starter.putExtra("registerInfoId", registerInfoId);
        context.startActivity(starter);
    }

    @Override
    protected void initView() {
        // A missing "type" extra falls back to 1, so the sign flow runs and asks for contract info
        // for id 0.
        type = getIntent().getIntExtra("type", 1);
        registerInfoId = getIntent().getLongExtra("registerInfoId", 0L);

        changeStatusBarTextColor(true);
        mTitle = findViewById(R.id.title);
        mTitle.setTitle("").setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                MainActivity.start(mActivity);
            }
        });
        mTvContent = findViewById(R.id.tv_content);
        mTvSign = findViewById(R.id.tv_sign);

        // The sign button starts hidden and only case 1 reveals it, so types 2 and 3 never show
        // it.
        mTvSign.setVisibility(View.GONE);
        switch (type) {
            case 1:
                mTvSign.setVisibility(View.VISIBLE);
                mTvContent.setText("云店主注册信息已提交，待运营人员进行审核通过后，会致电通知到您本人。\n" +
                        "如果您在审核过程中有任何问题，请致电优选商城客服热线：400 000 0000");
                // Contract lookup starts as soon as the screen opens; the sign button below
                // repeats the same request if the user returns here.
                sign(mActivity, registerInfoId);
                break;
            case 2:
                mTvContent.setText("供应商注册信息已提交，待运营人员进行审核通过后，会致电通知到您本人。\n" +
                        "如果您在审核过程中有任何问题，请致电优选商城客服热线：400 000 0000");
                break;
            case 3:
                mTvContent.setText("经销商注册信息已提交，待运营人员进行审核通过后，会致电通知到您本人。\n" +
                        "如果您在审核过程中有任何问题，请致电优选商城客服热线：400 000 0000");
                break;
            default:
                break;
        }

        mTvSign.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sign(mActivity, registerInfoId);
            }
        });
    }

    /**
     * Static so another screen can start the contract flow with its own activity. On code 1 the
     * page URL is opened without a session, with a null URL turned into a string by
     * StringUtil.empty; any other code shows the server message, and a null response does nothing.
     */
    public static void sign(final Activity activity, long registerInfoId) {
        HttpUtils.getContractInfo(registerInfoId + "", new ValueCallback<ContractBean>() {
            @Override
            public void onReceiveValue(ContractBean value) {
                if (value != null) {
                    if (value.getCode() == 1) {
                        JumpUtils.toJsWebSiteActivityNoSession(activity, StringUtil.empty(value.getPageUrl()));
                    } else {
                        ToastUtil.showLongToast(value.getMessage());
                    }
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        // finish() and super.onBackPressed() both close this screen; MainActivity is started in
        // between so the user lands there.
        finish();
        MainActivity.start(mActivity);
        super.onBackPressed();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_register_step_success;
    }

    @Override
    protected void initData() {

    }

    /**
     * Takes a View so it can act as a click handler; same exit path as the back key.
     */
    public void onNext(View view) {
        finish();
        MainActivity.start(this);
    }
}
