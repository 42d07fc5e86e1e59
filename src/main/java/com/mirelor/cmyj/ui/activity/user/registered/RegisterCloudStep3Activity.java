/*
 * Final registration step that finishes the RegisterCloudBean from step two with the company phone
 * and recommend number. The bean is then serialized to JSON with GsonUtil, encrypted with DESUtil
 * and sent through HttpUtils.register. On success it opens the success screen and logs in with the
 * registered phone and password; a non-null login response is copied into a User that is inserted
 * through UserManager and passed to PushManger for alias and tag. A failed registration only shows
 * the server's message.
 */
package com.mirelor.cmyj.ui.activity.user.registered;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.webkit.ValueCallback;
import android.widget.EditText;

import com.mirelor.cmyj.R;
import com.mirelor.cmyj.base.BaseActivity;
import com.mirelor.cmyj.http.HttpUtils;
import com.mirelor.cmyj.http.bean.RegisterCloudBean;
import com.mirelor.cmyj.http.bean.RegisterSuccessBean;
import com.mirelor.cmyj.push.umeng.PushManger;
import com.mirelor.cmyj.ui.activity.user.api.bean.response.CityBean;
import com.mirelor.cmyj.ui.activity.user.api.bean.response.LoginResponse;
import com.mirelor.cmyj.utils.DESUtil;
import com.mirelor.cmyj.utils.UserUtils;

import net.ralroren.base.db.manager.UserManager;
import net.ralroren.base.utils.json.GsonUtil;
import net.ralroren.base.utils.log.MyLog;
import net.ralroren.base.utils.rxutils.ObserverCallback;
import net.ralroren.base.utils.title.TitleBar;
import net.ralroren.base.wight.ToastUtil;
import net.ralroren.bus.db.User;

public class RegisterCloudStep3Activity extends BaseActivity {

    private TitleBar mTitle;
    private EditText mEdCompanyPhone, mEdRecommendNumber;

    RegisterCloudBean registerCloudBean;

    /**
     * Counterpart of RegisterCloudStep2Activity.start; the extra key must match the one initView
     * reads.
     */
    public static void start(Context packageContext, RegisterCloudBean registerCloudBean) {
        Intent intent = new Intent(packageContext, RegisterCloudStep3Activity.class);
        intent.putExtra("RegisterCloudBean", registerCloudBean);
        packageContext.startActivity(intent);
    }

    @Override
    protected void initView() {

        registerCloudBean = (RegisterCloudBean) getIntent().getSerializableExtra("RegisterCloudBean");

        changeStatusBarTextColor(true);
        mTitle = (TitleBar) findViewById(R.id.title);
        mTitle.setTitle("").setLeftClickFinish(this);
        mEdCompanyPhone = (EditText) findViewById(R.id.ed_companyPhone);
        mEdRecommendNumber = (EditText) findViewById(R.id.ed_recommendNumber);


    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_register_cloud_step3;
    }

    @Override
    protected void initData() {

    }


    /**
     * If the bean extra was missing the click is ignored.
     */
    public void onNext(View v) {

        if (registerCloudBean == null) return;

        // Both inputs are trimmed and written into the bean before encryption, so the payload
        // carries the current field contents, empty ones included.
        registerCloudBean.setCompanyPhone(mEdCompanyPhone.getText().toString().trim());
        registerCloudBean.setRecommendNumber(mEdRecommendNumber.getText().toString().trim());

        /**
         * 加密
         */
        String str = "";
        try {
            // The whole bean, including the password collected earlier, becomes one JSON string
            // and is encrypted as a single value.
            str = DESUtil.encrypt(GsonUtil.GsonString(registerCloudBean));
        } catch (Exception e) {
            e.printStackTrace();
        }

        HttpUtils.register(str, new ObserverCallback<RegisterSuccessBean>() {
            @Override
            public void success(RegisterSuccessBean bean) {
                // registerId falls back to 0 when the response body is null; the success screen is
                // started before the login request, so it opens whether or not the login succeeds.
                long registerId = 0;
                if (bean != null)
                    registerId = bean.getRegisterInfoId();

                RegisterStepSuccessActivity.start(mActivity, 1, registerId);

                // Logs in right after registering with the bean's phone and password; a null login
                // response is dropped without any message.
                HttpUtils.login(registerCloudBean.getRegisterTelephone(), registerCloudBean.getPassword(), new ValueCallback<LoginResponse>() {
                    @Override
                    public void onReceiveValue(LoginResponse value) {

                        if (value != null) {

                            saveUser(registerCloudBean.getRegisterTelephone(), registerCloudBean.getPassword(), value);

                        }

                    }
                });

            }

            @Override
            public void fail(String message) {
                ToastUtil.showShortToast(message);
            }
        });

    }


    /**
     * Builds a fresh User from the login response, keeps the given account and password on it,
     * stores it, and then registers push alias and tag from that same User.
     */
    private void saveUser(String accountStr, String pswStr, LoginResponse loginResponse) {
        if (loginResponse != null) {


            // The identity type is saved separately through UserUtils rather than on the User
            // record.
            UserUtils.saveIdentityType(loginResponse.getIdentityType());

            //获取当前用户状态
            String status = loginResponse.getStatus();
            User user = new User();
            user.setStatus(status);
            user.setCloudId(loginResponse.getCloudId());
            user.setUserId(loginResponse.getId());
            MyLog.e("用户登录的id    " + loginResponse.getId());
            user.setUserRegisterTel(loginResponse.getRegisterTel());
            user.setUserSalesmanTel(loginResponse.getSalesmanTel());
            user.setUserSalesman(loginResponse.getSalesman());
            user.setUserRestaurantId(loginResponse.getRestaurantId());
            user.setUserRestaurantName(loginResponse.getRestaurantName());
            user.setUserConsignee(loginResponse.getConsignee());
            user.setAccount(accountStr);
            user.setPwd(pswStr);
            user.setAttribution(loginResponse.getAttribution());
            user.setHeadIcon(loginResponse.getHeadIcon());


            CityBean mCity = loginResponse.getCity();
            // City fields are filled only when the response includes a city; uniquePurchase is
            // stored as the string "1" or "0".
            if (mCity != null) {
                user.setCityId(mCity.getId());
                user.setCityName(mCity.getName());
                user.setCityUniquePurchase(mCity.isUniquePurchase() ? "1" : "0");
                user.setCityLng(mCity.getLng());
                user.setCityLat(mCity.getLat());
                user.setCityCityCode(mCity.getCityCode());
                user.setCityModeType(mCity.getModeType());
                user.setCityModeTypeDesc(mCity.getModeTypeDesc());
                user.setCityLogo(mCity.getCityLogo());
            }


            // The insert result is only logged; the push registration below runs whatever it
            // returns.
            MyLog.e("保存用户数据----->   " + UserManager.getInstance().insert(user));


            PushManger.getInstance().setAlias(user);
            PushManger.getInstance().setTag(user);


        } else {
            ToastUtil.showShortToast("登录失败");
        }
    }


}
