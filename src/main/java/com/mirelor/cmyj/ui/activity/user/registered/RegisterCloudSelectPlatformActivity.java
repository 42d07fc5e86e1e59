/*
 * This is the second step of a sign-up flow. It takes the telephone and password passed in through
 * start, lets the user pick a supply platform from a list fetched over HTTP, then registers the
 * account and logs in with the same credentials. The chosen platform is kept in mPlatformBean, and
 * its id becomes the request's city id, so onNext will not continue until a pick is made.
 * Registration sends the request as JSON encrypted by DESUtil. A non-null reply starts a login,
 * and saveUser turns the login response into a stored User, sets the push alias and tag, and opens
 * RelationCloudActivity.
 */
package com.mirelor.cmyj.ui.activity.user.registered;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.webkit.ValueCallback;
import android.widget.TextView;

import com.mirelor.cmyj.R;
import com.mirelor.cmyj.base.mvp.BaseMvpActivity;
import com.mirelor.cmyj.http.HttpUtils;
import com.mirelor.cmyj.http.bean.ProvinceBean;
import com.mirelor.cmyj.model.EncryptBean;
import com.mirelor.cmyj.push.umeng.PushManger;
import com.mirelor.cmyj.ui.activity.user.api.UserModel;
import com.mirelor.cmyj.ui.activity.user.api.bean.request.RegisteredRequest;
import com.mirelor.cmyj.ui.activity.user.api.bean.response.CityListBean;
import com.mirelor.cmyj.ui.activity.user.api.bean.response.LoginResponse;
import com.mirelor.cmyj.ui.activity.user.cloudshop.CloudShopBean;
import com.mirelor.cmyj.ui.activity.user.cloudshop.CloudShopPresenter;
import com.mirelor.cmyj.ui.activity.user.cloudshop.CloudShopView;
import com.mirelor.cmyj.utils.DESUtil;
import com.mirelor.cmyj.utils.UserUtils;
import com.mirelor.cmyj.weight.dlg.ItemWheelViewDialog;

import io.reactivex.annotations.NonNull;

import java.util.ArrayList;
import java.util.List;

import net.ralroren.base.db.manager.UserManager;
import net.ralroren.base.utils.json.GsonUtil;
import net.ralroren.base.utils.log.MyLog;
import net.ralroren.base.utils.rxutils.AbsObserver;
import net.ralroren.base.utils.rxutils.ObserverCallback;
import net.ralroren.base.utils.string.StringUtil;
import net.ralroren.base.utils.title.TitleBar;
import net.ralroren.base.wight.ToastUtil;
import net.ralroren.bus.db.User;

public class RegisterCloudSelectPlatformActivity extends BaseMvpActivity<CloudShopView, CloudShopPresenter> implements CloudShopView {

    private TitleBar mTitle;
    TextView mTvSelectPlatform;//选择供货平台
    /**
     * Platform picked in the wheel dialog. It stays null until a choice is made, and onNext checks
     * it before registering.
     */
    ProvinceBean mPlatformBean;
    /**
     * Read from the launching Intent in initView. It is reused for both the registration request
     * and the login that follows.
     */
    private String registerTelephone;
    private String password;

    private UserModel userModel = new UserModel();

    /**
     * The extra keys written here must match those read back in initView, or both credential
     * fields come out null.
     */
    public static void start(Context context, String registerTelephone, String password) {
        Intent intent = new Intent(context, RegisterCloudSelectPlatformActivity.class);
        intent.putExtra("registerTelephone", registerTelephone);
        intent.putExtra("password", password);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_register_cloud_select_platform;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initView() {
        registerTelephone = getIntent().getStringExtra("registerTelephone");
        password = getIntent().getStringExtra("password");
        changeStatusBarTextColor(true);
        mTitle = findViewById(R.id.title);
        mTitle.setTitle("选择供货平台").setLeftClickFinish(this);
        mTvSelectPlatform = findViewById(R.id.tv_select_platform);

        mTvSelectPlatform.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RegisterCloudSelectPlatformActivity activity = RegisterCloudSelectPlatformActivity.this;
                // The list is requested on every tap rather than cached, so each pick sees the
                // list as currently returned.
                HttpUtils.onCloudShopList(3, new HttpUtils.CloudShopListCallBack() {
                    @Override
                    public void success(List<CityListBean> cloudShopBeans) {
                        ArrayList<ProvinceBean> list = new ArrayList<>();
                        // A null list still opens the dialog, just with no entries.
                        if (cloudShopBeans != null) {
                            for (CityListBean bean : cloudShopBeans) {
                                ProvinceBean shopBean = new ProvinceBean();
                                // The id is narrowed to int with intValue so it fits ProvinceBean,
                                // and only the id and name are carried over.
                                shopBean.setId(bean.getId().intValue());
                                shopBean.setName(bean.getName());
                                list.add(shopBean);
                            }
                        }
                        ItemWheelViewDialog.show(mActivity,activity.getSupportFragmentManager(), list,
                                "选择供货平台", new ValueCallback<ProvinceBean>() {
                                    @Override
                                    public void onReceiveValue(ProvinceBean value) {
                                        // A null value clears the stored choice, which makes
                                        // onNext stop at its check, while the label keeps whatever
                                        // text it already had.
                                        activity.mPlatformBean = value;
                                        if(value != null){
                                            mTvSelectPlatform.setText(StringUtil.empty(value.getName()));
                                        }
                                    }
                                });
                    }
                });
            }
        });


    }

    @Override
    public CloudShopPresenter createPresenter() {
        return new CloudShopPresenter(this);
    }

    /**
     * The platform list for this screen is loaded through HttpUtils in initView, not through this
     * presenter callback.
     */
    @Override
    public void onCloudShopList(List<CityListBean> cloudShopBeans) {

    }

    @Override
    public void onCloudShopBindSuccess() {

    }

    @Override
    public void onCloudShopBindStatus(CloudShopBean cloudShopBean) {

    }

    /**
     * Failures in the register and login chain end here as a long toast, whether the message comes
     * from the server or is a fixed one.
     */
    @Override
    public void getError(String msg) {
        ToastUtil.showLongToast(msg);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    public void onNext(View view) {
        // Without a picked platform there is no city id to send, so the user is prompted and no
        // request is made.
        if (mPlatformBean == null) {
            ToastUtil.showShortToast("选择供货平台");
            return;
        }
        RegisteredRequest registeredRequest = new RegisteredRequest();
        registeredRequest.setTelephone(registerTelephone);
        registeredRequest.setPassword(password);
        // The platform id is sent as the city id, so a pick with id 12 yields a request with
        // cityId 12.
        registeredRequest.setCityId(mPlatformBean.getId());
        registerAction(registeredRequest);
    }

    public void registerAction(RegisteredRequest registeredRequest) {
        try {
            // The request is turned into a JSON string with Gson and then encrypted by DESUtil. An
            // exception from either step, or from starting the call, lands in the outer catch.
            String  encryptParams = DESUtil.encrypt(GsonUtil.GsonString(registeredRequest));
            userModel.registerAction(encryptParams, new ObserverCallback<EncryptBean>() {
                @Override
                public void success(EncryptBean encryptBean) {
                    // A non-null response is what counts as registered. Its contents are not read
                    // here; it only gates the login.
                    if (encryptBean != null) {

                        try {
                            // Logs in with the exact telephone and password just registered, so
                            // the new account is signed in without another form.
                            userModel.login(new AbsObserver<LoginResponse>() {
                                @Override
                                public void onNext(@NonNull LoginResponse loginResponse) {
                                    saveUser(registeredRequest.getTelephone(), registeredRequest.getPassword(), loginResponse);
                                }
                            }, registeredRequest.getTelephone(), registeredRequest.getPassword());
                        } catch (Exception e) {
                            // This catch covers exceptions thrown while starting the login call,
                            // not errors delivered later through the observer.
                            e.printStackTrace();
                            getError("注册失败");
                        }
                    } else {
                        getError("注册失败");
                    }
                }

                @Override
                public void fail(String msg) {
                    RegisterCloudSelectPlatformActivity.this.getError(msg);
                }
            });

        } catch (Exception e) {
            getError("注册失败");
        }
    }

    /**
     * Copies the login response fields into a new User, stores it, configures push with it, then
     * opens the next screen. A null response shows a login failure instead.
     */
    private void saveUser(String account, String pwd, LoginResponse loginResponse) {
        if (loginResponse != null) {
            UserUtils.saveIdentityType(loginResponse.getIdentityType());
            String staus = loginResponse.getStatus();
            User user = new User();
            user.setStatus(staus);
            user.setCloudId(loginResponse.getCloudId());
            user.setUserId(loginResponse.getId());
            MyLog.e("用户登录的id    " + loginResponse.getId());
            user.setUserRegisterTel(loginResponse.getRegisterTel());
            user.setUserSalesmanTel(loginResponse.getSalesmanTel());//业务员电话
            user.setUserSalesman(loginResponse.getSalesman());//业务员名称
            user.setUserRestaurantId(loginResponse.getRestaurantId());//我的修厨ID
            user.setUserRestaurantName(loginResponse.getRestaurantName());//修厨店名
            user.setUserConsignee(loginResponse.getConsignee());//联系人
            // Account and password come from the request rather than the response, so they match
            // what the user entered.
            user.setAccount(account);
            user.setPwd(pwd);
            user.setAttribution(loginResponse.getAttribution());
            user.setHeadIcon(loginResponse.getHeadIcon());
            com.mirelor.cmyj.ui.activity.user.api.bean.response.CityBean cityListBean = loginResponse.getCity();
            // City fields are filled only when the response carries a city. Otherwise they are
            // left unset on the User.
            if (cityListBean != null) {
                user.setCityId(cityListBean.getId());//城市ID
                user.setCityName(cityListBean.getName());//城市名称
                // The boolean flag is stored as a string: "1" for true and "0" for false.
                user.setCityUniquePurchase(cityListBean.isUniquePurchase() ? "1" : "0");//是否是统一采购城市
                user.setCityLng(cityListBean.getLng());//城市定位经度
                user.setCityLat(cityListBean.getLat());//城市定位纬度
                user.setCityCityCode(cityListBean.getCityCode());//城市定位简称
                user.setCityModeType(cityListBean.getModeType());//商家模式
                user.setCityModeTypeDesc(cityListBean.getModeTypeDesc());//商家模式描述
                user.setCityLogo(cityListBean.getCityLogo());//城市LOGO
            }
            // The insert runs inside the log call, so the user is stored even though only the
            // insert's result is printed.
            MyLog.e("保存用户数据----->   " + UserManager.getInstance().insert(user));
            // Alias and tag are set after the User is fully built and stored, so push uses the
            // final field values.
            PushManger.getInstance().setAlias(user);
            PushManger.getInstance().setTag(user);
            RelationCloudActivity.start(this, false);
        } else {
            getError("登录失败");
        }
    }
}
