/*
 * Drives the login screen's requests and turns each server reply into a call on the attached
 * UserLoginView. Each method hands its request to UserModel along with a callback and returns at
 * once, so results reach the view only asynchronously. Replies other than the plain password login
 * arrive as an EncryptBean: its content is DES-decrypted, parsed from JSON with Gson, then
 * branched on its code field. Password login and the WeChat routes that end with a known customer
 * all go through saveUser, which writes a User record through UserManager and then tells the view
 * which login status applies.
 */
package com.mirelor.cmyj.ui.activity.user.login.mvp;

import android.content.Context;
import android.text.TextUtils;

import com.mirelor.cmyj.model.EncryptBean;
import com.mirelor.cmyj.model.UserShareModel;
import com.mirelor.cmyj.ui.activity.user.api.UserModel;
import com.mirelor.cmyj.ui.activity.user.api.bean.response.CityBean;
import com.mirelor.cmyj.ui.activity.user.api.bean.response.LoginResponse;
import com.mirelor.cmyj.ui.activity.user.api.bean.response.SmsResponse;
import com.mirelor.cmyj.ui.activity.user.api.bean.response.WxLoginResponse;
import com.mirelor.cmyj.ui.activity.user.api.bean.response.WxUserBean;
import com.mirelor.cmyj.utils.DESUtil;
import com.mirelor.cmyj.utils.UserUtils;

import java.net.UnknownHostException;
import java.util.HashMap;
import java.util.Map;

import net.ralroren.base.db.manager.UserManager;
import net.ralroren.base.framwork.mvpbase.presenter.impl.MvpBasePresenter;
import net.ralroren.base.utils.json.GsonUtil;
import net.ralroren.base.utils.log.MyLog;
import net.ralroren.base.utils.rxutils.AbsObserver;
import net.ralroren.base.utils.rxutils.ObserverCallback;
import net.ralroren.bus.db.User;

/**
 * Each callback reaches the screen through getView() at the moment its reply arrives.
 */
public class UserLoginPresenter extends MvpBasePresenter<UserLoginView> {

    /**
     * Created once in the constructor and shared by every request method.
     */
    private UserModel userModel = null;


    public UserLoginPresenter(Context context) {
        super(context);
        userModel = new UserModel();
    }

    /**
     * On a reply, saveUser stores the account and password exactly as passed in here, so the saved
     * pwd is the raw string the caller typed.
     */
    public void login(final String userName, final String pwd) {
        AbsObserver mObserver = new AbsObserver<LoginResponse>() {

            @Override
            public void onNext(LoginResponse response) {

                saveUser(userName, pwd, response);
            }

            @Override
            public void onError(Throwable e) {
                // Base handling runs first, before the view receives its message.
                super.onError(e);

                MyLog.e("onError" + e.getMessage());

                // A host lookup failure passes null to getError instead of the fixed text, while
                // every other error, including a server rejection, shows the
                // check-your-account-and-password message.
                if (e instanceof UnknownHostException) {
                    getView().getError(null);
                } else {
                    getView().getError("登录失败,请检查账号密码");
                }
            }
        };
        userModel.login(mObserver, userName, pwd);
    }


    /**
     * Persists a login reply as a User and then routes the view; account and pwd become the stored
     * credentials, so the WeChat callers pass the registered phone and an empty password. A null
     * response only reports a failure and stores nothing.
     */
    private void saveUser(String account, String pwd, LoginResponse response) {
        if (response != null) {
            // Identity type is saved separately through UserUtils before the User record is built.
            UserUtils.saveIdentityType(response.getIdentityType());
            final String status = response.getStatus();
            User user = new User();
            user.setStatus(status);
            user.setCloudId(response.getCloudId());//云店id
            user.setUserId(response.getId());
            MyLog.e("用户登录的id    " + response.getId());
            user.setUserRegisterTel(response.getRegisterTel());
            user.setUserSalesmanTel(response.getSalesmanTel());
            user.setUserSalesman(response.getSalesman());
            user.setUserRestaurantId(response.getRestaurantId());
            user.setUserRestaurantName(response.getRestaurantName());
            user.setUserConsignee(response.getConsignee());
            user.setAccount(account);
            user.setPwd(pwd);
            user.setAttribution(response.getAttribution());
            user.setHeadIcon(response.getHeadIcon());
            CityBean cityBean = response.getCity();
            // City fields stay unset when the reply has no city; the purchase flag is stored as
            // text, so true becomes "1" and false becomes "0".
            if (cityBean != null) {
                user.setCityId(cityBean.getId());
                user.setCityName(cityBean.getName());
                user.setCityUniquePurchase(cityBean.isUniquePurchase() ? "1" : "0");
                user.setCityLng(cityBean.getLng());
                user.setCityLat(cityBean.getLat());
                user.setCityCityCode(cityBean.getCityCode());
                user.setCityModeType(cityBean.getModeType());
                user.setCityModeTypeDesc(cityBean.getModeTypeDesc());
                user.setCityLogo(cityBean.getCityLogo());
            }
            // The insert outcome is only logged; the view is still handed the user on the next
            // line even if insert returned null.
            boolean insert = UserManager.getInstance().insert(user) != null;
            MyLog.e("保存用户数据----->   " + insert);

            getView().setAlies(user);
            //判断是否支持云店,云店是否审核通过，是否可以登录
            if (response.getCloudId() == 0) {//无云店
                if (response.getCloudId() == 0) {
                    getView().underReview(UserLoginView.LOGIN_STATUS_NO_CLOUD_SHOP);
                } else {
                    switch (status) {
                        case "1":
                            //审核中
                            getView().underReview(UserLoginView.LOGIN_STATUS_CLOUD_SHOP_REVIEWING);
                            break;
                        case "2":
                            //正常登录
                            getView().loginStatus();
                            break;
                        default:
                            //驳回
                            getView().underReview(UserLoginView.LOGIN_STATUS_CLOUD_SHOP_REJECTED);
                            break;
                    }
                }
            } else {//不是云店
                getView().underReview(UserLoginView.LOGIN_STATUS_CLOUD_NOT);
            }
        } else {
            getView().getError("登录失败");
        }
    }

    /**
     * Builds a fresh UserShareModel on every call and returns whatever user it reads, independent
     * of any login request still in flight.
     */
    public User getUser() {
        UserShareModel userShareModel = new UserShareModel();
        return userShareModel.getUser();
    }


    /**
     * 登录验证码
     */
    public void getLoginSms(String phone) {
        // The reply is decrypted and parsed into SmsResponse. Code 1 means the code was sent, and
        // any other code passes the server message to getLoginSmsFail. A null bean, a null parse
        // result or an exception while decrypting or parsing all end in the same generic error.
        userModel.getLoginSms(phone, new ObserverCallback<EncryptBean>() {
            @Override
            public void success(EncryptBean encryptBean) {
                if (encryptBean != null) {
                    try {
                        String encryptContent = encryptBean.getEncryptContent();
                        String decrypt = DESUtil.decrypt(encryptContent);
                        SmsResponse response = GsonUtil.jsonToBean(decrypt, SmsResponse.class);
                        if (response != null) {
                            if (response.getCode() == 1) {
                                getView().getLoginSmsSuccess();
                            } else {
                                getView().getLoginSmsFail(response.getMessage());
                            }
                        } else {
                            getView().getError("获取验证码失败");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        getView().getError("获取验证码失败");
                    }
                } else {
                    getView().getError("获取验证码失败");
                }
            }

            @Override
            public void fail(String message) {
                // Request-level failures forward the callback's message unchanged.
                getView().getError(message);
            }
        });
    }

    /**
     * 微信登陆
     * @param phone
     */
    public void getLoginWxSms(String phone) {
            // Follows the same decrypt-and-parse path as getLoginSms, but with three outcomes: 1
            // means sent, 2 means the phone is not yet bound, and 0 is a failure carrying the
            // server message. Any other code reaches no view method.
            userModel.getLoginWxSms(phone, new ObserverCallback<EncryptBean>() {
                @Override
                public void success(EncryptBean encryptBean) {
                    if (encryptBean != null) {
                        try {
                            String encryptContent = encryptBean.getEncryptContent();
                            String decrypt = DESUtil.decrypt(encryptContent);
                            SmsResponse response = GsonUtil.jsonToBean(decrypt, SmsResponse.class);
                            if (response != null) {
                                if (response.getCode() == 1) {
                                    getView().getLoginSmsSuccess();
                                } else if (response.getCode() == 2) {
                                    getView().getLoginSmsUnbinding();
                                } else if (response.getCode() == 0) {
                                    getView().getLoginSmsFail(response.getMessage());
                                }
                            } else {
                                getView().getError("获取验证码失败");
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            getView().getError("获取验证码失败");
                        }
                    } else {
                        getView().getError("获取验证码失败");
                    }
                }

                @Override
                public void fail(String message) {
                    getView().getError(message);
                }
            });
    }

    /**
     * 获取token 查看是否用过登陆 和绑定
     * @param code
     */
    public void getLoginWx(String code) {
        try {
            // An empty or null authorization code stops here with a failure message, and no
            // request is made.
            if(TextUtils.isEmpty(code)){
                getView().getLoginSmsFail("微信登录失败");
                return;
            }
            // The code is wrapped as a one-key JSON object before DES encryption; for example,
            // code abc becomes {"code":"abc"}.
            Map map = new HashMap();
            map.put("code",code);
            String encrypt = DESUtil.encrypt(GsonUtil.GsonString(map));
            userModel.getLoginWx(encrypt, new ObserverCallback<EncryptBean>() {
                @Override
                public void success(EncryptBean encryptBean) {
                    if (encryptBean != null) {
                        try {
                            String encryptContent = encryptBean.getEncryptContent();
                            String decrypt = DESUtil.decrypt(encryptContent);
                            WxLoginResponse response = GsonUtil.jsonToBean(decrypt, WxLoginResponse.class);
                            if (response != null) {
                                // Code 1 splits on isFirstLogin. A first-time WeChat user goes to
                                // wxFirstLogin with the whole reply, while a known user is saved
                                // through saveUser with the customer's registered phone as account
                                // and an empty password.
                                if(response.getCode()==1){//登陆
                                    if(response.isFirstLogin()){//未绑定注册
                                        getView().wxFirstLogin(response);
                                    }else {//绑定登陆
                                        LoginResponse customer = response.getCustomer();
                                        if(customer!=null){
                                            saveUser(customer.getRegisterTel(), "", customer);
                                        }else {
                                            getView().getError("微信登录失败");
                                        }
                                    }
                                }else {
                                    getView().getLoginSmsFail(response.getMessage());
                                }

                            } else {
                                getView().getError("微信登录失败");
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            getView().getError("微信登录失败");
                        }
                    } else {
                        getView().getError("微信登录失败");
                    }
                }
                @Override
                public void fail(String message) {
                    getView().getError(message);
                }
            });
        }catch (Exception e){
            // Reached only if building or encrypting the request throws; the view is not notified
            // in this case.
            e.printStackTrace();
        }
    }

    /**
     * 微信绑定
     * @param wxUserBean
     */
    public void getLoginWxCode(WxUserBean wxUserBean) {
        try {
            // The whole WxUserBean is serialized to JSON and encrypted as the request body.
            String encrypt = DESUtil.encrypt(GsonUtil.GsonString(wxUserBean));
            userModel.getLoginWxCode(encrypt, new ObserverCallback<EncryptBean>() {
                @Override
                public void success(EncryptBean encryptBean) {
                    if (encryptBean != null) {
                        try {
                            String encryptContent = encryptBean.getEncryptContent();
                            String decrypt = DESUtil.decrypt(encryptContent);
                            WxLoginResponse response = GsonUtil.jsonToBean(decrypt, WxLoginResponse.class);

                            if (response != null) {
                                // Code 1 saves the returned customer; a null customer throws
                                // inside this try and ends in the generic WeChat failure. Code 2
                                // reports the phone as already registered, and other codes show
                                // the server message.
                                if (response.getCode() == 1) {//成功
                                    LoginResponse customer = response.getCustomer();
                                    saveUser(customer.getRegisterTel(), "", customer);

                                } else if (response.getCode() == 2) {
                                    getView().getLoginSmsRegistered();

                                }else {
                                    getView().getLoginSmsFail(response.getMessage());
                                }
                            } else {
                                getView().getError("微信登录失败");
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            getView().getError("微信登录失败");
                        }
                    } else {
                        getView().getError("微信登录失败");
                    }
                }
                @Override
                public void fail(String message) {
                    getView().getError(message);
                }
            });
        }catch (Exception e){
            // Only failures while building or encrypting the request land here; they are printed
            // and not shown to the view.
            e.printStackTrace();
        }
    }


    /**
     * 检查手机号是否存在
     *
     * @param userName
     */
    public void getCheckUserName(String userName) {
        // Any non-null reply counts as the number being free, since userNotUse is called without
        // reading the bean. Only a null bean or a thrown exception reports a check failure.
        userModel.getCheckUserName(userName, new ObserverCallback<EncryptBean>() {
            @Override
            public void success(EncryptBean encryptBean) {
                if (encryptBean != null) {
                    try {
                        getView().userNotUse();
                    } catch (Exception e) {
                        e.printStackTrace();
                        getView().getError("手机号检查失败");
                    }
                } else {
                    getView().getError("手机号检查失败");
                }
            }

            @Override
            public void fail(String message) {
                getView().getError(message);
            }
        });

    }


}
