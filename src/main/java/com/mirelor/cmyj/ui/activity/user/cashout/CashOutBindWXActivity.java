/*
 * Completes a WeChat binding through phone verification. start puts the openid, unionid and
 * nickname into the Intent, initView copies them into fields, and submit sends them with the typed
 * code to bindWx. Asking for a code calls getBindWxCode, and a successful reply starts a 60-second
 * countdown, built in initData, that disables the resend button. A successful bind finishes the
 * activity, and any failure message is shown as a long toast through getError.
 */
package com.mirelor.cmyj.ui.activity.user.cashout;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.mirelor.cmyj.R;
import com.mirelor.cmyj.base.mvp.BaseMvpActivity;
import com.mirelor.cmyj.model.UserShareModel;
import com.mirelor.cmyj.ui.activity.user.api.bean.response.SmsResponse;
import com.mirelor.cmyj.ui.activity.user.cashout.mvp.CashOutBindWxPresenter;
import com.mirelor.cmyj.ui.activity.user.cashout.mvp.CashOutBindWxView;

import net.ralroren.base.utils.date.CountDownTimer;
import net.ralroren.base.utils.string.StringUtil;
import net.ralroren.base.utils.title.TitleBar;
import net.ralroren.base.wight.ToastUtil;

/*
 * 绑定微信
 * */
public class CashOutBindWXActivity extends BaseMvpActivity<CashOutBindWxView, CashOutBindWxPresenter> implements CashOutBindWxView {

    /* 进入方法 */
    public static void start(Context context, String openid, String unionid, String nickname) {

        Intent intent = new Intent(context, CashOutBindWXActivity.class);
        intent.putExtra("openid", openid);
        intent.putExtra("unionid", unionid);
        intent.putExtra("nickname", nickname);
        context.startActivity(intent);
    }

    /*================================== 视图相关配置 ==============================================*/

    /* mvp部分操作 ✔ */
    @Override
    protected int getLayoutId() {

        return R.layout.activity_cash_out_bind_wx;
    }

    private String openid;
    private String unionid;
    private String nickname;

    /* 初始化布局页面*/
    @Override
    protected void initView() {

        // Extras missing from the Intent read as null and are passed on to bindWx unchanged.
        openid = getIntent().getStringExtra("openid");
        unionid = getIntent().getStringExtra("unionid");
        nickname = getIntent().getStringExtra("nickname");

        changeStatusBarTextColor(true);

        mTitle = (TitleBar) findViewById(R.id.title);
        mTitle.setTitle("绑定微信").setLeftClickFinish(this);

        mTvDesc = (TextView) findViewById(R.id.tv_desc);
        mEdCode = (EditText) findViewById(R.id.ed_code);
        mTvGetCode = (TextView) findViewById(R.id.tv_get_code);
        mBtnBind = (Button) findViewById(R.id.btn_bind);

        UserShareModel userShareModel = new UserShareModel();
        // The hint with the masked phone number is only set when a stored user exists; otherwise
        // the layout's own text stays.
        if (userShareModel.getUser() != null) {
            mTvDesc.setText(String.format("请输入您手机%s收到的验证码", StringUtil.replacePhone(userShareModel.getUser().getUserRegisterTel())));
        }

        /* 点击触发客服 */
        findViewById(R.id.tv_kefu).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(Intent.ACTION_DIAL);
                Uri data = Uri.parse("tel:4000000000");
                intent.setData(data);
                startActivity(intent);
            }
        });

        mBtnBind.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                submit();
            }
        });

        mTvGetCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                /* 获取验证码 */
                getPresenter().getBindWxCode();
            }
        });
    }

    private void submit() {

        String code = mEdCode.getText().toString().trim();
        // The input is trimmed first, so whitespace alone counts as empty and nothing is sent.
        if (TextUtils.isEmpty(code)) {
            ToastUtil.showShortToast("请输入验证码");
            return;
        }

        // The code goes with the fixed second argument "1" and the three WeChat values taken from
        // the Intent.
        getPresenter().bindWx(code, "1", openid, unionid, nickname);
    }

    /* 初始化数据 */
    @Override
    protected void initData() {

        // Counts 60 000 ms in 1 000 ms steps. Each tick shows the whole seconds left (59 500 ms
        // shows 59) and keeps the button disabled until onFinish restores its text, colour and
        // enabled state.
        countTimer = new CountDownTimer((long) 60 * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {

                mTvGetCode.setText(millisUntilFinished / 1000 + "秒后重试");
                mTvGetCode.setTextColor(mActivity.getResources().getColor(R.color.color_FFCCCCCC));
                mTvGetCode.setEnabled(false);
            }

            @Override
            public void onFinish() {
                mTvGetCode.setText("获取验证码");
                mTvGetCode.setTextColor(mActivity.getResources().getColor(R.color.color_FFE60012));
                mTvGetCode.setEnabled(true);
            }
        };
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Cancelling stops ticks from updating views after the activity is destroyed.
        if (countTimer != null) countTimer.cancel();
    }

    /*================================== MVP相关 ==============================================*/

    /* 创建Presenter */
    @Override
    public CashOutBindWxPresenter createPresenter() {

        return new CashOutBindWxPresenter(mActivity);
    }

    /* 错误信息 ✔ */
    @Override
    public void getError(String error) {

        ToastUtil.showLongToast(error);
    }

    /* 获取验证码 */
    @Override
    public void getBindWxCode(SmsResponse response) {

        if (response == null) return;

        if (response.getCode() == 1) {

            // countTimer is created in initData, and this call relies on that having run before
            // the response arrives. Only code 1 starts it; any other code shows the server
            // message.
            countTimer.start(); /* 开始计时 */

        } else getError(response.getMessage());
    }

    /* 绑定微信 */
    @Override
    public void bindWx(SmsResponse response) {

        if (response == null) return;

        // Only code 1 closes the screen; any other code, including 0, sends its message through
        // getError and leaves the form open for another try.
        if (response.getCode() == 1) {

            /* 绑定成功，关闭页面 */
            finish();

        } else getError(response.getMessage());
    }

    /*================================================================================*/

    private TitleBar mTitle;
    private TextView mTvDesc;
    private EditText mEdCode;
    private TextView mTvGetCode;
    private Button mBtnBind;

    CountDownTimer countTimer;
}
