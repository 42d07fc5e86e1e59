/*
 * Collects the supplementary details for a cloud-platform registration, verifies the phone number
 * by SMS and submits everything encrypted. initData builds the resend countdown and calls toClout,
 * which loads the existing record, keeps its id in toCloudSubmitBean and pre-fills the company
 * name, phone and position. The get-code button goes through userNotUse to the presenter's getSms,
 * and the getSms callback starts the countdown. onNext validates the form, copies it into
 * toCloudSubmitBean and asks the presenter to check the SMS code. The checkSmsStatus callback then
 * serializes the bean to JSON, DES-encrypts it and posts it with HttpUtils.toCloudSubmit.
 */
package com.mirelor.cmyj.ui.activity.user.registered;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.webkit.ValueCallback;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.mirelor.cmyj.R;
import com.mirelor.cmyj.base.mvp.BaseMvpActivity;
import com.mirelor.cmyj.http.HttpUtils;
import com.mirelor.cmyj.http.bean.ProvinceBean;
import com.mirelor.cmyj.http.bean.ToCloudBean;
import com.mirelor.cmyj.http.bean.ToCloudSubmitBean;
import com.mirelor.cmyj.ui.activity.user.api.bean.response.CityListBean;
import com.mirelor.cmyj.ui.activity.user.api.bean.response.TimeArrayBean;
import com.mirelor.cmyj.ui.activity.user.registered.mvp.UserRegisteredPresenter;
import com.mirelor.cmyj.ui.activity.user.registered.mvp.UserRegisteredView;
import com.mirelor.cmyj.utils.DESUtil;
import com.mirelor.cmyj.weight.dlg.ItemWheelViewDialog;

import java.util.ArrayList;
import java.util.List;

import net.ralroren.base.utils.date.CountDownTimer;
import net.ralroren.base.utils.json.GsonUtil;
import net.ralroren.base.utils.string.StringUtil;
import net.ralroren.base.utils.title.TitleBar;
import net.ralroren.base.wight.ToastUtil;
import net.ralroren.bus.db.User;

public class RegisterCloudSupplementActivity extends BaseMvpActivity<UserRegisteredView, UserRegisteredPresenter>
        implements UserRegisteredView {

    /**
     * No extras are passed; the record id comes from the toCloud request in initData instead.
     */
    public static void start(Context context) {
        context.startActivity(new Intent(context, RegisterCloudSupplementActivity.class));
    }

    private TitleBar mTitle;
    private EditText mEdAddress;
    /**
     * Stays null until toClout's position request returns; the picker reuses it once set and
     * otherwise fetches the list itself.
     */
    private ArrayList<ProvinceBean> provinceBeans;
    /**
     * Current position choice; while it is null, onNext sets no cloudPositionId on the submit
     * bean.
     */
    private ProvinceBean mCloudPositionBean;
    private EditText mEdCompanyName;
    private EditText mEdRegisterName;
    private EditText mEdTelephone;
    private EditText mEdCode;
    /**
     * Created in initData; getSms calls start on it, so initData must have run before any SMS
     * confirmation arrives.
     */
    private CountDownTimer countTimer;
    private TextView mTvGetCode;
    private CheckBox mCheckboxPersonal;
    private CheckBox mCheckboxEnterprise;
    /**
     * Holds the id from toClout and the form values copied in onNext; checkSmsStatus serializes
     * the whole bean.
     */
    private ToCloudSubmitBean toCloudSubmitBean = new ToCloudSubmitBean();
    private EditText mEdCreditCode;
    private EditText mEdCompanyMail;
    private TextView mTvSelectPosition;
    private EditText mEdCompanyPhone;
    private EditText mEdRecommendNumber;

    @Override
    protected void initView() {
        changeStatusBarTextColor(true);
        mTitle = (TitleBar) findViewById(R.id.title);
        mTitle.setTitle("").setLeftClickFinish(this);

        mTvSelectPosition = (TextView) findViewById(R.id.tv_select_position);
        mCheckboxPersonal = (CheckBox) findViewById(R.id.checkbox_personal);
        mCheckboxEnterprise = (CheckBox) findViewById(R.id.checkbox_enterprise);
        mEdAddress = (EditText) findViewById(R.id.ed_address);
        mEdCompanyName = (EditText) findViewById(R.id.ed_company_name);
        mEdRegisterName = (EditText) findViewById(R.id.ed_register_name);
        mEdTelephone = (EditText) findViewById(R.id.ed_telephone);
        mEdCode = (EditText) findViewById(R.id.ed_code);
        mEdCompanyPhone = (EditText) findViewById(R.id.ed_companyPhone);
        mEdRecommendNumber = (EditText) findViewById(R.id.ed_recommendNumber);
        mTvGetCode = (TextView) findViewById(R.id.tv_get_code);
        mEdCreditCode = (EditText) findViewById(R.id.ed_credit_code);
        mEdCompanyMail = (EditText) findViewById(R.id.ed_company_mail);

        // These two listeners keep exactly one box checked: checking one unchecks the other, and
        // unchecking one checks the other. The loop ends because CompoundButton.setChecked
        // notifies only when the state really changes.
        mCheckboxPersonal.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                mCheckboxEnterprise.setChecked(!isChecked);
            }
        });
        mCheckboxEnterprise.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                mCheckboxPersonal.setChecked(!isChecked);
            }
        });

        mTvSelectPosition.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With a cached list the dialog opens at once. Otherwise the list is fetched, but
                // the fetched list is not stored in provinceBeans, so each tap fetches again until
                // toClout fills the cache.
                if (provinceBeans != null) {
                    ItemWheelViewDialog.show(mActivity, getSupportFragmentManager(), provinceBeans, "选择职位身份", new ValueCallback<ProvinceBean>() {
                        @Override
                        public void onReceiveValue(ProvinceBean value) {
                            // The choice is stored even when it is null, but the label is updated
                            // only for a non-null choice.
                            mCloudPositionBean = value;
                            if (value != null) {
                                mTvSelectPosition.setText(StringUtil.empty(value.getName()));
                            }
                        }
                    });
                } else {
                    HttpUtils.selectCloudPositions(new ValueCallback<ArrayList<ProvinceBean>>() {
                        @Override
                        public void onReceiveValue(ArrayList<ProvinceBean> value) {
                            ItemWheelViewDialog.show(mActivity, getSupportFragmentManager(), value, "选择职位身份", new ValueCallback<ProvinceBean>() {
                                @Override
                                public void onReceiveValue(ProvinceBean value) {
                                    mCloudPositionBean = value;
                                    if (value != null) {
                                        mTvSelectPosition.setText(StringUtil.empty(value.getName()));
                                    }
                                }
                            });
                        }
                    });
                }
            }
        });

        mTvGetCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only an empty check is made here; userNotUse then reads the field again and
                // requests the SMS.
                String TELEPHONE = mEdTelephone.getText().toString().trim();
                if (TextUtils.isEmpty(TELEPHONE)) {
                    ToastUtil.showLongToast("手机号码不能为空");
                    return;
                }
                userNotUse();
            }
        });


    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_register_cloud_supplement;
    }

    @Override
    protected void initData() {
        // 60000 ms total with 1000 ms ticks. The label shows whole seconds by integer division, so
        // 59500 ms left displays 59. The button stays disabled until onFinish re-enables it.
        countTimer = new CountDownTimer(60000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                mTvGetCode.setText((millisUntilFinished / 1000) + "秒后重试");
                mTvGetCode.setEnabled(false);
                mTvGetCode.setTextColor(Color.parseColor("#666666"));
            }

            @Override
            public void onFinish() {
                mTvGetCode.setText("获取验证码");
                mTvGetCode.setEnabled(true);
                mTvGetCode.setTextColor(Color.parseColor("#FF5638"));
            }
        };
        // Runs after the timer exists, so the form pre-fill starts once the countdown is ready.
        toClout();
    }

    private void toClout() {
        HttpUtils.toCloud(new ValueCallback<ToCloudBean>() {
            @Override
            public void onReceiveValue(ToCloudBean value) {
                // A null response is ignored: fields stay empty and toCloudSubmitBean keeps a null
                // id, which onNext later rejects.
                if (value != null) {
                    // Code 1 is the only success path. The id saved here is what onNext requires
                    // and what the success screen receives.
                    if (value.getCode() == 1) {
                        toCloudSubmitBean.setId(value.getId());
                        mEdCompanyName.setText(StringUtil.empty(value.getCompanyName()));
                        mEdTelephone.setText(StringUtil.empty(value.getTelephone()));


                        // The position list is requested only when the record already has a
                        // position. Each entry is matched by its long id, the list is cached for
                        // the picker, and the last match wins.
                        if (value.getCloudPositionId() != null) {

                            HttpUtils.selectCloudPositions(new ValueCallback<ArrayList<ProvinceBean>>() {
                                @Override
                                public void onReceiveValue(ArrayList<ProvinceBean> list) {
                                    provinceBeans = list;
                                    if (list != null) {
                                        for (ProvinceBean bean : list) {
                                            if (bean != null) {
                                                if (bean.getId() == value.getCloudPositionId().longValue()) {
                                                    mCloudPositionBean = bean;
                                                    mTvSelectPosition.setText(StringUtil.empty(bean.getName()));
                                                }
                                            }
                                        }
                                    }
                                }
                            });
                        }

                    } else {
                        // Any other code shows the server message, then closes the screen after
                        // 1500 ms; posting on the EditText just borrows its message queue for the
                        // delay.
                        mEdTelephone.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                finish();
                            }
                        }, 1500);
                        ToastUtil.showLongToast(value.getMessage());
                    }
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops pending ticks so they do not update mTvGetCode after the activity is destroyed.
        if (countTimer != null) {
            countTimer.cancel();
        }
    }


    /**
     * Checks run in this order: address, record id, company name, credit code, email (present,
     * then format) and real name, each stopping at the first failure with a toast. The bean is
     * filled before the phone and code checks, so a failure there leaves it updated; the next call
     * overwrites the same fields.
     */
    public void onNext(View view) {
        String address = mEdAddress.getText().toString().trim();
        String companyName = mEdCompanyName.getText().toString().trim();
        String registerName = mEdRegisterName.getText().toString().trim();
        String telephone = mEdTelephone.getText().toString().trim();
        String code = mEdCode.getText().toString().trim();
        String companyPhone = mEdCompanyPhone.getText().toString().trim();
        String recommendNumber = mEdRecommendNumber.getText().toString().trim();
        String creditCode = mEdCreditCode.getText().toString().trim();
        String companyMail = mEdCompanyMail.getText().toString().trim();
        if (TextUtils.isEmpty(address)) {
            ToastUtil.showShortToast("办公地址不能为空");
            return;
        }
        // A null id means toClout has not returned a code-1 record, so the screen closes instead
        // of letting the user retry.
        if (toCloudSubmitBean.getId() == null) {
            ToastUtil.showShortToast("失败");
            finish();
            return;
        }
        if (TextUtils.isEmpty(companyName)) {
            ToastUtil.showShortToast("注册名称不能为空");
            return;
        }
        //信用代码
        if (TextUtils.isEmpty(creditCode)) {
            ToastUtil.showShortToast("统一信用代码不能为空");
            return;
        }
        //公司邮箱
        if (TextUtils.isEmpty(companyMail)) {
            ToastUtil.showShortToast("公司邮箱不能为空");
            return;
        }
        if (!StringUtil.isEmail(companyMail)) {
            ToastUtil.showShortToast("邮箱格式不正确");
            return;
        }
        //真实姓名
        if (TextUtils.isEmpty(registerName)) {
            ToastUtil.showShortToast("真实姓名不能为空");
            return;
        }

        // Personal checked gives 1; anything else, including neither box checked, gives 2.
        int contractType;
        if (mCheckboxPersonal.isChecked()) {
            contractType = 1;
        } else {
            contractType = 2;
        }
        toCloudSubmitBean.setAddress(address);
        toCloudSubmitBean.setCreditCode(creditCode);
        toCloudSubmitBean.setCompanyMail(companyMail);
        toCloudSubmitBean.setCompanyName(companyName);
        toCloudSubmitBean.setContractType(contractType);
        toCloudSubmitBean.setRegisterName(registerName);
        // Without a selection, any cloudPositionId set on an earlier call stays in the bean.
        if (mCloudPositionBean != null) {
            toCloudSubmitBean.setCloudPositionId(mCloudPositionBean.getId());
        }

        toCloudSubmitBean.setTelephone(telephone);
        // Company phone and recommend number are optional and are sent even when empty.
        toCloudSubmitBean.setCompanyPhone(companyPhone);
        toCloudSubmitBean.setRecommendNumber(recommendNumber);

        if (TextUtils.isEmpty(telephone)) {
            ToastUtil.showShortToast("手机号码不能为空");
            return;
        }
        if (TextUtils.isEmpty(code)) {
            ToastUtil.showShortToast("请输入手机验证码");
            return;
        }
        // Submission does not happen here; it continues in the checkSmsStatus callback.
        getPresenter().checkSms(telephone, code);
    }


    @Override
    public UserRegisteredPresenter createPresenter() {
        return new UserRegisteredPresenter(mActivity);
    }

    @Override
    public void updateImaSuccess(String path) {

    }

    @Override
    public void loginStatus() {

    }

    @Override
    public void registerActionSuccess() {

    }

    /**
     * Reads the phone field again and asks the presenter to send the code; the get-code click
     * handler calls this directly after its empty check.
     */
    @Override
    public void userNotUse() {
        String TELEPHONE = mEdTelephone.getText().toString().trim();
        getPresenter().getSms(TELEPHONE);
    }

    @Override
    public void checkSmsStatus() {
        // The submit payload is the DES-encrypted JSON of toCloudSubmitBean, built from the values
        // onNext copied in; an exception is only printed.
        String encrypt = "";
        try {
            encrypt = DESUtil.encrypt(GsonUtil.GsonString(toCloudSubmitBean));
        } catch (Exception e) {
            e.printStackTrace();
        }
        HttpUtils.toCloudSubmit(encrypt, new ValueCallback<ToCloudBean>() {
            @Override
            public void onReceiveValue(ToCloudBean value) {
                if (value != null) {
                    if (value.getCode() == 1) {
                        // On success the step-success screen opens with type 1 and the record id,
                        // which onNext already checked is non-null.
                        RegisterStepSuccessActivity.start(mActivity, 1, toCloudSubmitBean.getId().longValue());
                    } else {
                        ToastUtil.showShortToast(value.getMessage());
                    }
                }
            }
        });

    }

    @Override
    public void setAlies(User user) {

    }

    @Override
    public void getSms() {
        ToastUtil.showLongToast("验证码发送成功");
        countTimer.start();
    }

    @Override
    public void getError(String e) {
        ToastUtil.showLongToast(e);
    }

    @Override
    public void getCityList(List<CityListBean> list) {

    }

    @Override
    public void getReceiveTimes(List<TimeArrayBean> list) {

    }
}
