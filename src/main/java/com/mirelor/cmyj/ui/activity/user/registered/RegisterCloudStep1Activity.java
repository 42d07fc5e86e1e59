/*
 * Runs the first step of cloud-store registration: the user picks a city, scale, type, position
 * and supply platform, fills in company and contact fields, and asks for an SMS code. Each picker
 * loads its options on tap, and a chosen value is kept in a ProvinceBean field until onNext reads
 * it. Requesting a code first sends the typed number to the presenter's user-name check; the
 * userNotUse callback then requests the SMS, and the getSms callback starts a 60-second countdown
 * on the button. onNext validates every input, fills registerCloudBean and asks the presenter to
 * verify the code; checkSmsStatus then opens step two with that bean.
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
import com.mirelor.cmyj.http.bean.RegisterCloudBean;
import com.mirelor.cmyj.ui.activity.user.api.bean.response.CityListBean;
import com.mirelor.cmyj.ui.activity.user.api.bean.response.TimeArrayBean;
import com.mirelor.cmyj.ui.activity.user.registered.mvp.UserRegisteredPresenter;
import com.mirelor.cmyj.ui.activity.user.registered.mvp.UserRegisteredView;
import com.mirelor.cmyj.weight.dlg.ItemWheelViewDialog;

import java.util.ArrayList;
import java.util.List;

import net.ralroren.base.utils.date.CountDownTimer;
import net.ralroren.base.utils.string.StringUtil;
import net.ralroren.base.utils.title.TitleBar;
import net.ralroren.base.wight.ToastUtil;
import net.ralroren.bus.db.User;

/**
 * Acts as its own presenter view, so the presenter's results come back through the overridden
 * callbacks at the bottom of this class.
 */
public class RegisterCloudStep1Activity extends BaseMvpActivity<UserRegisteredView, UserRegisteredPresenter> implements UserRegisteredView {
    private TitleBar mTitle;
    private TextView mTvSelectCity, mTvGetCode;
    private TextView mTvSelectCloudMode;
    private TextView mTvSelectCloudType;
    private TextView mTvSelectPosition;
    TextView mTvSelectPlatform;
    private CheckBox mCheckboxPersonal;
    private CheckBox mCheckboxEnterprise;
    private EditText mEdAddress;
    private EditText mEdCompanyName;
    private EditText mEdRegisterName;
    private EditText mEdTelephone;
    private EditText mEdCode;
    private CountDownTimer countTimer;
    private EditText mEdCreditCode;
    private EditText mEdCompanyMail;
    private String registerTelephone;
    /**
     * Number captured when the code button was tapped; the typed field may change later, but the
     * SMS goes to this value.
     */
    private String checkedTelephone;
    private String password;
    /**
     * Each picker result stays null until the user chooses something, and onNext refuses to
     * continue while any of these is null.
     */
    private ProvinceBean mCityBean;
    private ProvinceBean mCloudSizeBean;
    private ProvinceBean mCloudTypeBean;
    private ProvinceBean mCloudPositionBean;
    ProvinceBean mPlatformBean;
    /**
     * One instance kept for the activity's life; every onNext that passes validation overwrites
     * its fields before the SMS check, so step two receives the latest values.
     */
    RegisterCloudBean registerCloudBean = new RegisterCloudBean();

    /**
     * The extra keys written here must match the keys initView reads back, or both values arrive
     * as null.
     */
    public static void start(Context mContext, String registerTelephone, String password) {
        Intent intent = new Intent(mContext, RegisterCloudStep1Activity.class);
        intent.putExtra("registerTelephone", registerTelephone);
        intent.putExtra("password", password);
        mContext.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_register_cloud_step1;
    }

    @Override
    protected void initView() {
        // Null if the activity was opened without start; initView does not check this, and onNext
        // rejects empty values later.
        registerTelephone = getIntent().getStringExtra("registerTelephone");
        password = getIntent().getStringExtra("password");
        changeStatusBarTextColor(true);
        mTitle = findViewById(R.id.title);
        mTitle.setTitle("").setLeftClickFinish(this);
        mTvSelectCity = findViewById(R.id.tv_select_city);
        mTvSelectCloudMode = findViewById(R.id.tv_select_cloud_mode);
        mTvSelectCloudType = findViewById(R.id.tv_select_cloud_type);
        mTvSelectPosition = findViewById(R.id.tv_select_position);
        mTvSelectPlatform = findViewById(R.id.tv_select_platform);

        mCheckboxPersonal = findViewById(R.id.checkbox_personal);
        mCheckboxEnterprise = findViewById(R.id.checkbox_enterprise);
        mEdAddress = findViewById(R.id.ed_address);

        mEdCompanyName = findViewById(R.id.ed_company_name);
        mEdRegisterName = findViewById(R.id.ed_register_name);
        mEdTelephone = findViewById(R.id.ed_telephone);
        mEdCode = findViewById(R.id.ed_code);
        mEdCreditCode = findViewById(R.id.ed_credit_code);
        mEdCompanyMail = findViewById(R.id.ed_company_mail);
        mTvGetCode = findViewById(R.id.tv_get_code);

        // The two boxes act as a pair: changing one sets the other to the opposite state. Checking
        // personal sets enterprise to false; enterprise's listener then sets personal to true,
        // which is already its state, so CompoundButton fires no further callback and the loop
        // stops.
        mCheckboxPersonal.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                mCheckboxEnterprise.setChecked(!b);
            }
        });
        mCheckboxEnterprise.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                mCheckboxPersonal.setChecked(!b);
            }
        });

        mTvSelectCity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the string callback stores a result; it builds a ProvinceBean holding just
                // the name with no id, which is enough because onNext only reads the city name.
                ItemWheelViewDialog.showCity(mActivity, getSupportFragmentManager(), "选择所在城市", new ValueCallback<ProvinceBean>() {
                    @Override
                    public void onReceiveValue(ProvinceBean value) {

                    }
                }, null, new ValueCallback<String>() {
                    @Override
                    public void onReceiveValue(String value) {
                        ProvinceBean value1 = new ProvinceBean();
                        value1.setName(value);
                        mCityBean = value1;
                        mTvSelectCity.setText(StringUtil.empty(value1.getName()));
                    }
                });
            }
        });
        mTvSelectCloudMode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Options are fetched again on every tap, and the dialog opens only once the list
                // arrives. A null pick still replaces mCloudSizeBean, clearing it while the label
                // keeps its old text.
                HttpUtils.selectCloudSizes(new ValueCallback<ArrayList<ProvinceBean>>() {
                    @Override
                    public void onReceiveValue(ArrayList<ProvinceBean> value) {
                        ItemWheelViewDialog.show(mActivity, getSupportFragmentManager(), value, "选择云店规模", new ValueCallback<ProvinceBean>() {
                            @Override
                            public void onReceiveValue(ProvinceBean value) {
                                mCloudSizeBean = value;
                                if(value!=null){
                                    mTvSelectCloudMode.setText(StringUtil.empty(value.getName()));
                                }
                            }
                        });
                    }
                });
            }
        });
        mTvSelectCloudType.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same flow as the scale picker: fetch the list, show the wheel, store the pick,
                // and change the label only for a non-null pick.
                HttpUtils.selectCloudTypes(new ValueCallback<ArrayList<ProvinceBean>>() {
                    @Override
                    public void onReceiveValue(ArrayList<ProvinceBean> value) {
                        ItemWheelViewDialog.show(mActivity, getSupportFragmentManager(), value, "选择云店类型", new ValueCallback<ProvinceBean>() {
                            @Override
                            public void onReceiveValue(ProvinceBean value) {
                                mCloudTypeBean = value;
                                if(value!=null){
                                    mTvSelectCloudType.setText(StringUtil.empty(value.getName()));
                                }
                            }
                        });
                    }
                });
            }
        });
        mTvSelectPosition.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same flow again for position; a null pick resets mCloudPositionBean, so onNext
                // will stop at the position check.
                HttpUtils.selectCloudPositions(new ValueCallback<ArrayList<ProvinceBean>>() {
                    @Override
                    public void onReceiveValue(ArrayList<ProvinceBean> value) {
                        ItemWheelViewDialog.show(mActivity, getSupportFragmentManager(), value, "选择职位身份", new ValueCallback<ProvinceBean>() {
                            @Override
                            public void onReceiveValue(ProvinceBean value) {

                                mCloudPositionBean = value;
                                if(value!=null){
                                    mTvSelectPosition.setText(StringUtil.empty(value.getName()));

                                }
                            }
                        });
                    }
                });
            }
        });
        mTvSelectPlatform.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Platform options come from the cloud shop list call with argument 3. Each
                // CityListBean becomes a ProvinceBean with its id narrowed by intValue, and a null
                // list yields an empty wheel instead of skipping the dialog.
                HttpUtils.onCloudShopList(3, list -> {
                    ArrayList<ProvinceBean> objs = new ArrayList<>();
                    if (list != null) {
                        for (CityListBean bean : list) {
                            ProvinceBean bean1 = new ProvinceBean();
                            bean1.setId(bean.getId().intValue());
                            bean1.setName(bean.getName());
                            objs.add(bean1);
                        }
                    }
                    ItemWheelViewDialog.show(mActivity, getSupportFragmentManager(), objs, "选择供货平台", new ValueCallback<ProvinceBean>() {
                        @Override
                        public void onReceiveValue(ProvinceBean value) {
                            mPlatformBean = value;
                            if (value != null) {
                                mTvSelectPlatform.setText(StringUtil.empty(value.getName()));
                            }
                        }
                    });
                });
            }
        });

        mTvGetCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only emptiness is checked here; any format check on the number is left to the
                // presenter's user-name check.
                String telephone = mEdTelephone.getText().toString().trim();
                if (TextUtils.isEmpty(telephone)) {
                    ToastUtil.showLongToast("手机号码不能为空");
                    return;
                }
                // Stored before the async check so that userNotUse sends the SMS to this exact
                // number.
                checkedTelephone = telephone;
                getPresenter().getCheckUserName(telephone);
            }
        });
    }

    @Override
    protected void initData() {
        // The countdown lasts 60000 ms and ticks every 1000 ms. Each tick shows whole seconds by
        // integer division, for example 42999 ms becomes 42, and keeps the button disabled until
        // onFinish re-enables it and restores its label and colour.
        countTimer = new CountDownTimer(60000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                mTvGetCode.setText(millisUntilFinished / 1000 + "秒后重试");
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
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelling stops pending ticks, which would otherwise keep updating the button after the
        // activity is destroyed.
        if (countTimer != null) {
            countTimer.cancel();
        }
    }

    /**
     * Checks the fields in a fixed order, and the first failure shows a toast and returns. Nothing
     * is written to registerCloudBean and no request is sent until every check passes.
     */
    public void onNext(View view) {


        if (TextUtils.isEmpty(registerTelephone)) {
            ToastUtil.showShortToast("注册手机号码不能为空");
            return;
        }
        if (TextUtils.isEmpty(password)) {
            ToastUtil.showShortToast("密码不能为空");
            return;
        }
        if (mCityBean == null) {
            ToastUtil.showShortToast("选择所在城市");
            return;
        }
        String address = mEdAddress.getText().toString().trim();
        if (TextUtils.isEmpty(address)) {
            ToastUtil.showShortToast("办公地址不能为空");
            return;
        }

        String companyName = mEdCompanyName.getText().toString().trim();
        String registerName = mEdRegisterName.getText().toString().trim();
        // This is the contact number typed on this page, separate from registerTelephone passed in
        // by start; checkSms uses the current text, which can differ from checkedTelephone if the
        // field was edited after the code was sent.
        String telephone = mEdTelephone.getText().toString().trim();
        String code = mEdCode.getText().toString().trim();
        String creditCode = mEdCreditCode.getText().toString().trim();
        String companyMail = mEdCompanyMail.getText().toString().trim();
        if (TextUtils.isEmpty(companyName)) {
            ToastUtil.showShortToast("注册名称不能为空");
            return;
        }
        if (TextUtils.isEmpty(creditCode)) {
            ToastUtil.showShortToast("统一信用代码不能为空");
            return;
        }
        if (TextUtils.isEmpty(companyMail)) {
            ToastUtil.showShortToast("公司邮箱不能为空");
            return;
        }
        // The empty check comes first so the user sees the "required" message, not a format error,
        // for a blank email.
        if (!StringUtil.isEmail(companyMail)) {
            ToastUtil.showShortToast("邮箱格式不正确");
            return;
        }
        if (mCloudSizeBean == null) {
            ToastUtil.showShortToast("选择云店规模");
            return;
        }
        if (mCloudTypeBean == null) {
            ToastUtil.showShortToast("选择云店类型");
            return;
        }
        if (TextUtils.isEmpty(registerName)) {
            ToastUtil.showShortToast("真实姓名不能为空");
            return;
        }
        if (mCloudPositionBean == null) {
            ToastUtil.showShortToast("选择职位身份");
            return;
        }
        if (TextUtils.isEmpty(telephone)) {
            ToastUtil.showShortToast("手机号码不能为空");
            return;
        }

        if (TextUtils.isEmpty(code)) {
            ToastUtil.showShortToast("请输入手机验证码");
            return;
        }
        // 1 only when personal is checked; any other state, including neither box checked, yields
        // 2.
        int contractType = mCheckboxPersonal.isChecked() ? 1 : 2;
        if (mPlatformBean == null) {
            ToastUtil.showShortToast("选择供货平台");
            return;
        }

        // Filled before verification, so if the SMS check fails the bean already holds these
        // values; the next successful onNext overwrites them.
        registerCloudBean.setCreditCode(creditCode);
        registerCloudBean.setCompanyMail(companyMail);
        registerCloudBean.setRegisterTelephone(registerTelephone);
        registerCloudBean.setPassword(password);
        registerCloudBean.setCityName(mCityBean.getName());
        registerCloudBean.setAddress(address);
        registerCloudBean.setCompanyName(companyName);
        registerCloudBean.setContractType(contractType);
        if (mCloudSizeBean != null) {
            registerCloudBean.setCloudSizeId(mCloudSizeBean.getId());
        }
        if (mCloudTypeBean != null) {
            registerCloudBean.setCloudTypeId(mCloudTypeBean.getId());
        }
        registerCloudBean.setRegisterName(registerName);
        if (mCloudPositionBean != null) {
            registerCloudBean.setCloudPositionId(mCloudPositionBean.getId());
        }
        registerCloudBean.setTelephone(telephone);
        if (mPlatformBean != null) {
            registerCloudBean.setPlatformId(mPlatformBean.getId());
        }

        // The bean is handed on only when checkSmsStatus is called back; an error arrives through
        // getError instead.
        getPresenter().checkSms(telephone, code);
    }

    @Override
    public void userNotUse() {
        // Reuses the number that was sent for checking, so an edit made while the check is
        // pending does not change where the code is sent.
        String telephone = checkedTelephone;

        // On success the view's getSms callback runs, which shows the confirmation and starts the
        // countdown.
        getPresenter().getSms(telephone);
    }

    @Override
    public void checkSmsStatus() {
        // Passes the bean filled by the last onNext that passed validation.
        RegisterCloudStep2Activity.start(this, registerCloudBean);
    }

    @Override
    public UserRegisteredPresenter createPresenter() {
        // The presenter is built with this activity's context, and every result from it comes back
        // through this class's view callbacks.
        return new UserRegisteredPresenter(mActivity);
    }

    @Override
    public void loginStatus() {

    }

    @Override
    public void registerActionSuccess() {

    }

    @Override
    public void setAlies(User alies) {

    }

    @Override
    public void getSms() {
        // countTimer is created in initData, so this relies on initData having run before any SMS
        // reply arrives.
        ToastUtil.showLongToast("验证码发送成功");
        countTimer.start();
    }

    @Override
    public void getError(String msg) {
        // Shows the presenter's failure text as given; the countdown does not start, so the button
        // stays usable for another try.
        ToastUtil.showLongToast(msg);
    }

    @Override
    public void updateImaSuccess(String url) {

    }

    @Override
    public void getReceiveTimes(List<TimeArrayBean> list) {

    }

    @Override
    public void getCityList(List<CityListBean> list) {

    }
}
