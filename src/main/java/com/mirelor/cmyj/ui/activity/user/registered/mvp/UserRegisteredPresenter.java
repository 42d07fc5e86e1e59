/*
 * Runs the sign-up steps through the inherited userModel: phone check, SMS code request and check,
 * storefront photo upload, registration submit, then login. The three SMS-style calls decode an
 * SmsResponse and treat code 1 as success. Any other code shows the response message, and a fixed
 * text appears when the response is null or cannot be read. Registration encrypts the request JSON
 * before sending. Login turns the LoginResponse into a User, stores it through UserManager and
 * hands it to the view. Each step reports on its own view callback.
 */
package com.mirelor.cmyj.ui.activity.user.registered.mvp;

import android.content.Context;

import com.mirelor.cmyj.http.bean.UploadBean;
import com.mirelor.cmyj.model.EncryptBean;
import com.mirelor.cmyj.ui.activity.user.api.bean.request.RegisteredRequest;
import com.mirelor.cmyj.ui.activity.user.api.bean.response.CityBean;
import com.mirelor.cmyj.ui.activity.user.api.bean.response.LoginResponse;
import com.mirelor.cmyj.ui.activity.user.api.bean.response.SmsResponse;
import com.mirelor.cmyj.utils.DESUtil;
import com.mirelor.cmyj.utils.UserUtils;

import net.ralroren.base.db.manager.UserManager;
import net.ralroren.base.utils.json.GsonUtil;
import net.ralroren.base.utils.rxutils.AbsObserver;
import net.ralroren.base.utils.rxutils.ObserverCallback;
import net.ralroren.bus.db.User;

/**
 * 注册流程：手机号检查、短信验证码、城市列表、收货时间、门面照片、提交注册、注册后登录
 */
public class UserRegisteredPresenter extends UserInfoFormPresenter<UserRegisteredView> {

    public UserRegisteredPresenter(Context context) {
        super(context);
    }

    /**
     * 检查手机号是否已注册
     */
    public void getCheckUserName(String phone) {
        userModel.getCheckUserName(phone, new ObserverCallback<EncryptBean>() {
            @Override
            public void success(EncryptBean encryptBean) {
                try {
                    SmsResponse response = GsonUtil.jsonToBean(DESUtil.decrypt(encryptBean.getEncryptContent()), SmsResponse.class);
                    // Only code 1 counts as success. Any other code shows the message carried by
                    // the response, and a response that parsed to null gets the fixed text; getSms
                    // and checkSms follow the same rule.
                    if (response != null && response.getCode() == 1) {
                        getView().userNotUse();
                    } else {
                        getView().getError(response != null ? response.getMessage() : "手机号检查失败");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    getView().getError("手机号检查失败");
                }
            }

            @Override
            public void fail(String msg) {
                getView().getError(msg);
            }
        });
    }

    /**
     * 获取注册验证码
     */
    public void getSms(String phone) {
        userModel.getSms(phone, new ObserverCallback<EncryptBean>() {
            @Override
            public void success(EncryptBean encryptBean) {
                try {
                    SmsResponse response = GsonUtil.jsonToBean(DESUtil.decrypt(encryptBean.getEncryptContent()), SmsResponse.class);
                    if (response != null && response.getCode() == 1) {
                        getView().getSms();
                    } else {
                        getView().getError(response != null ? response.getMessage() : "获取验证码失败");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    getView().getError("获取验证码失败");
                }
            }

            @Override
            public void fail(String msg) {
                getView().getError(msg);
            }
        });
    }

    /**
     * 校验验证码
     */
    public void checkSms(String phone, String code) {
        userModel.checkSms(phone, code, new ObserverCallback<EncryptBean>() {
            @Override
            public void success(EncryptBean encryptBean) {
                try {
                    SmsResponse response = GsonUtil.jsonToBean(DESUtil.decrypt(encryptBean.getEncryptContent()), SmsResponse.class);
                    // A decode exception shows a different text from the null-response fallback,
                    // so the two cases can be told apart on screen.
                    if (response != null && response.getCode() == 1) {
                        getView().checkSmsStatus();
                    } else {
                        getView().getError(response != null ? response.getMessage() : "验证码错误");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    getView().getError("验证验证码异常");
                }
            }

            @Override
            public void fail(String msg) {
                getView().getError(msg);
            }
        });
    }

    /**
     * 上传门面照片，结果为图片地址
     */
    public void updateUserHeadIma(String path) {
        // Uses the same userModel.updateUserHeadIma request as the profile screen. Here the URL
        // only goes to the view and nothing is written to the local user.
        userModel.updateUserHeadIma(path, new ObserverCallback<EncryptBean>() {
            @Override
            public void success(EncryptBean encryptBean) {
                try {
                    UploadBean bean = GsonUtil.jsonToBean(DESUtil.decrypt(encryptBean.getEncryptContent()), UploadBean.class);
                    // A null parse result, a decode exception and a request failure all give
                    // updateImaSuccess(null), which the view treats as a failed upload.
                    getView().updateImaSuccess(bean != null ? bean.getUrl() : null);
                } catch (Exception e) {
                    e.printStackTrace();
                    getView().updateImaSuccess(null);
                }
            }

            @Override
            public void fail(String msg) {
                getView().updateImaSuccess(null);
            }
        });
    }

    /**
     * 提交注册
     */
    public void registerAction(RegisteredRequest registeredRequest) {
        try {
            // The request is serialised to JSON and encrypted first; if that throws, the model is
            // not called and the view gets 注册失败. The success body is not decoded.
            userModel.registerAction(DESUtil.encrypt(GsonUtil.GsonString(registeredRequest)), new ObserverCallback<EncryptBean>() {
                @Override
                public void success(EncryptBean encryptBean) {
                    getView().registerActionSuccess();
                }

                @Override
                public void fail(String msg) {
                    getView().getError(msg);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            getView().getError("注册失败");
        }
    }

    /**
     * 注册成功后登录并保存用户
     */
    public void login(String phone, String pwd) {
        // Unlike the other steps, this one receives a LoginResponse directly with no decrypting
        // here. A null response is reported and nothing is saved.
        userModel.login(new AbsObserver<LoginResponse>() {
            @Override
            public void onNext(LoginResponse response) {
                if (response == null) {
                    getView().getError("登录失败");
                    return;
                }
                // The user is saved before the view callbacks run, and setAlies receives the same
                // User object that was inserted.
                User user = saveUser(phone, pwd, response);
                getView().setAlies(user);
                getView().loginStatus();
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                // After the superclass handler runs, every error, network failures included, shows
                // the same hint to check the account and password.
                getView().getError("登录失败,请检查账号密码");
            }
        }, phone, pwd);
    }

    /**
     * Copies the login response into a new User, taking the account and password from the caller
     * rather than the response. The identity type is stored separately through UserUtils, and the
     * user is inserted through UserManager.
     */
    private User saveUser(String account, String pwd, LoginResponse response) {
        UserUtils.saveIdentityType(response.getIdentityType());
        User user = new User();
        // The status and cloudId set here are the fields CloudShopBean.showPrice later checks.
        user.setStatus(response.getStatus());
        user.setCloudId(response.getCloudId());
        user.setUserId(response.getId());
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
        // City fields are filled only when the response has a city; otherwise they keep the new
        // User's defaults. The unique purchase flag is stored as a string, "1" for true and "0"
        // for false.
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
        UserManager.getInstance().insert(user);
        return user;
    }
}
