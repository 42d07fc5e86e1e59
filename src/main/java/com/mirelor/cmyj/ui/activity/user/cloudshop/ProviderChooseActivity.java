/*
 * Registration step where the user picks a supplier before the account is created. start passes
 * phone and password as extras, and initData reads them and asks CloudShopPresenter for the list,
 * whose first entry becomes the default choice. The user may pick another entry in
 * ItemCloudShopListDialogFragment, which reports back through onSelect. Tapping next sends an
 * encrypted registration request with the chosen supplier's id as cityId and logs in with the same
 * credentials. It then stores the returned user locally, registers a push alias and tag, and opens
 * the cloud-shop bind query screen.
 */
package com.mirelor.cmyj.ui.activity.user.cloudshop;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.mirelor.cmyj.R;
import com.mirelor.cmyj.base.mvp.BaseMvpActivity;
import com.mirelor.cmyj.model.EncryptBean;
import com.mirelor.cmyj.push.umeng.PushManger;
import com.mirelor.cmyj.ui.activity.main.MainActivity;
import com.mirelor.cmyj.ui.activity.user.api.UserModel;
import com.mirelor.cmyj.ui.activity.user.api.bean.request.RegisteredRequest;
import com.mirelor.cmyj.ui.activity.user.api.bean.response.CityBean;
import com.mirelor.cmyj.ui.activity.user.api.bean.response.CityListBean;
import com.mirelor.cmyj.ui.activity.user.api.bean.response.LoginResponse;
import com.mirelor.cmyj.ui.activity.user.registered.ItemCloudShopListDialogFragment;
import com.mirelor.cmyj.utils.DESUtil;
import com.mirelor.cmyj.utils.UserUtils;

import io.reactivex.annotations.NonNull;

import java.util.ArrayList;
import java.util.List;

import net.ralroren.base.db.manager.UserManager;
import net.ralroren.base.utils.json.GsonUtil;
import net.ralroren.base.utils.log.MyLog;
import net.ralroren.base.utils.rxutils.AbsObserver;
import net.ralroren.base.utils.rxutils.ObserverCallback;
import net.ralroren.base.wight.ToastUtil;
import net.ralroren.bus.db.User;

public class ProviderChooseActivity extends BaseMvpActivity<CloudShopView, CloudShopPresenter> implements CloudShopView, View.OnClickListener, ItemCloudShopListDialogFragment.OnSelectedListener {

    private static String EXTRA_PHONE = "phone";
    private TextView nextButton;
    private UserModel userModel = new UserModel();
    private String phone;
    private TextView providerTextView;
    /**
     * The supplier the next button registers with, set from the first list entry or from onSelect.
     */
    private CityListBean currentChooseProvider;
    private static String EXTRA_PASSWORD = "password";
    private String password;
    /**
     * Local copy of the presenter's list, also handed to the chooser dialog.
     */
    private ArrayList<CityListBean> cloudShops = new ArrayList<>();

    /**
     * Launches this screen with both credentials as intent extras, which initData reads again.
     */
    public static void start(Context context, String phone, String password) {
        Intent intent = new Intent(context, ProviderChooseActivity.class);
        intent.putExtra(EXTRA_PHONE, phone);
        intent.putExtra(EXTRA_PASSWORD, password);
        context.startActivity(intent);
    }


    @Override
    protected void initView() {
        nextButton = findViewById(R.id.tv_next);
        providerTextView = findViewById(R.id.tv_provider_choose);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.avtivity_provider_choose;
    }


    @Override
    protected void initData() {

        phone = getIntent().getStringExtra(EXTRA_PHONE);

        password = getIntent().getStringExtra(EXTRA_PASSWORD);
        // 3 is passed to the presenter as cityType; results arrive in onCloudShopList.
        getPresenter().getCityList(3);
    }


    private void setCurrentChooseProviderName() {
        if (currentChooseProvider != null) {
            providerTextView.setText(currentChooseProvider.getName());
        }
    }

    @Override
    public void onCloudShopList(List<CityListBean> mCloudShopList) {
        // The list is copied, then its first entry is marked selected and default, shown as the
        // current choice, and next is enabled. An empty list leaves the button and the choice
        // untouched.
        cloudShops.clear();
        cloudShops.addAll(mCloudShopList);
        if (!cloudShops.isEmpty()) {
            nextButton.setEnabled(true);
            currentChooseProvider = cloudShops.get(0);
            currentChooseProvider.setSelected(true);
            currentChooseProvider.setDefaultGroup(true);
            setCurrentChooseProviderName();

        }
    }

    @Override
    public void getError(String s) {
        ToastUtil.showLongToast(s);
    }

    @Override
    public CloudShopPresenter createPresenter() {
        return new CloudShopPresenter(this);
    }

    /**
     * Registration uses whichever provider is current at the moment of the tap.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_next: {
                RegisteredRequest registeredRequest = new RegisteredRequest();
                registeredRequest.setTelephone(phone);
                registeredRequest.setPassword(password);
                registeredRequest.setCityId(currentChooseProvider.getId());
                registerAction(registeredRequest);
            }
            break;
            case R.id.ll_others_choose: {
                // Re-syncs the selected flags so only entries whose id equals the current choice
                // are checked before the chooser opens, since onSelect may have changed the choice
                // after the flags were last set.
                for (CityListBean cloudShop : cloudShops) {
                    if (currentChooseProvider != null && cloudShop.getId().equals(currentChooseProvider.getId())) {
                        cloudShop.setSelected(true);
                    } else {
                        cloudShop.setSelected(false);
                    }
                }

                // The dialog gets the shared list, a title, a search hint and true; the user's
                // pick returns through onSelect.
                ItemCloudShopListDialogFragment.newInstance(cloudShops, "选择供应商", "输入供应商名称或关键字", true).show(getSupportFragmentManager(), "d_cloud_shops");

            }
            break;
        }
    }

    /**
     * This screen only requests getCityList, so this bind-status callback and the bind-success one
     * below are empty.
     */
    @Override
    public void onCloudShopBindStatus(CloudShopBean mCloudShopBean) {

    }

    @Override
    public void onCloudShopBindSuccess() {

    }

    /**
     * Serializes the request with Gson and DES-encrypts it before calling register; an exception
     * while encrypting shows the registration-failure text.
     */
    public void registerAction(RegisteredRequest request) {
        try {

            String bm = DESUtil.encrypt(GsonUtil.GsonString(request));
            userModel.registerAction(bm, new ObserverCallback<EncryptBean>() {
                @Override
                public void success(EncryptBean encryptBean) {
                    // A non-null register response counts as success and triggers a login with the
                    // same phone and password; the login result goes to saveUser.
                    if (encryptBean != null) {
                        try {
                            userModel.login(new AbsObserver<LoginResponse>() {
                                @Override
                                public void onNext(@NonNull LoginResponse loginResponse) {
                                    saveUser(request.getTelephone(), request.getPassword(), loginResponse);
                                }
                            }, request.getTelephone(), request.getPassword());
                        } catch (Exception e) {
                            e.printStackTrace();
                            getError("注册失败");
                        }
                    } else {
                        getError("注册失败");
                    }
                }

                @Override
                public void fail(String errMessage) {
                    getError(errMessage);
                }
            });
        } catch (Exception e) {

            getError("注册失败");
        }


    }

    private void saveUser(String phone, String password, LoginResponse bean) {
        // Copies the login response into a User record. The identity type is saved separately,
        // city fields are copied only when a city is present, and uniquePurchase is stored as "1"
        // or "0".
        if (bean != null) {
            //保存身份信息
            UserUtils.saveIdentityType(bean.getIdentityType());
            String status = bean.getStatus();
            User user = new User();
            user.setStatus(status);
            //登录信息
            user.setCloudId(bean.getCloudId());
            user.setUserId(bean.getId());
            MyLog.e("用户登录的id    " +bean.getId() );
            user.setUserRegisterTel(bean.getRegisterTel());
            user.setUserSalesmanTel(bean.getSalesmanTel());
            user.setUserSalesman(bean.getSalesman());
            user.setUserRestaurantId(bean.getRestaurantId());
            user.setUserRestaurantName(bean.getRestaurantName());
            user.setUserConsignee(bean.getConsignee());
            user.setAccount(phone);
            user.setPwd(password);
            user.setAttribution(bean.getAttribution());
            user.setHeadIcon(bean.getHeadIcon());
            CityBean city = bean.getCity();

            //城市的数据存储
            if (city != null) {
                user.setCityId(city.getId());
                user.setCityName(city.getName());
                user.setCityUniquePurchase(city.isUniquePurchase() ? "1" : "0");//0否；1是
                user.setCityLng(city.getLng());
                user.setCityLat(city.getLat());
                user.setCityCityCode(city.getCityCode());
                user.setCityModeType(city.getModeType());
                user.setCityModeTypeDesc(city.getModeTypeDesc());
                user.setCityLogo(city.getCityLogo());
            }

            // The insert result is only logged; the push alias and tag are set and navigation
            // happens either way.
            boolean insert = UserManager.getInstance().insert(user) != null;
            MyLog.e("保存用户数据-----> " + "  " + insert);
            PushManger.getInstance().setAlias(user);
            PushManger.getInstance().setTag(user);
            MainActivity.toCloudShopBindQueryActivity(this);
        } else {
            // A null login response shows the login-failure text and stays on this screen.
            getError("登录失败");
        }
    }

    @Override
    public void onSelect(CityListBean item) {
        // The dialog's pick becomes the choice used by the next tap and is shown in the provider
        // text view.
        this.currentChooseProvider = item;
        setCurrentChooseProviderName();

    }
}
