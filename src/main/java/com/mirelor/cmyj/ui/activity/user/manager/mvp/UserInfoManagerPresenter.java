/*
 * Presenter for editing an existing restaurant or cloud shop profile. It builds on
 * UserInfoFormPresenter, which supplies the city and receiving-time lists and the shared
 * userModel. Responses arrive as EncryptBean, are decrypted with DESUtil and parsed with GsonUtil,
 * and results or error texts go to UserInfoManagerView. submit and the head-image upload read the
 * stored User through getUserBean, and a successful head-image upload writes the new URL back
 * through UserManager. activeRestaurantList calls UserApi directly with an AbsObserver instead of
 * going through the model.
 */
package com.mirelor.cmyj.ui.activity.user.manager.mvp;

import android.content.Context;

import com.mirelor.cmyj.base.BaseApi;
import com.mirelor.cmyj.http.HttpUtils;
import com.mirelor.cmyj.http.bean.UploadBean;
import com.mirelor.cmyj.model.EncryptBean;
import com.mirelor.cmyj.model.UserShareModel;
import com.mirelor.cmyj.ui.activity.card.api.bean.ActiveRestaurantListResponse;
import com.mirelor.cmyj.ui.activity.user.api.UserApi;
import com.mirelor.cmyj.ui.activity.user.api.bean.request.RegisteredRequest;
import com.mirelor.cmyj.ui.activity.user.registered.mvp.UserInfoFormPresenter;
import com.mirelor.cmyj.utils.DESUtil;

import net.ralroren.base.db.manager.UserManager;
import net.ralroren.base.utils.json.GsonUtil;
import net.ralroren.base.utils.rxutils.AbsObserver;
import net.ralroren.base.utils.rxutils.ExceptionHandle;
import net.ralroren.base.utils.rxutils.ObserverCallback;
import net.ralroren.bus.db.User;

/**
 * 餐馆 / 云店资料：读取、修改提交、头像和门面照片上传
 */
public class UserInfoManagerPresenter extends UserInfoFormPresenter<UserInfoManagerView> {

    public UserInfoManagerPresenter(Context context) {
        super(context);
    }

    /**
     * Creates a new UserShareModel on every call and returns its user; the presenter keeps no
     * copy.
     */
    public User getUserBean() {
        return new UserShareModel().getUser();
    }

    public void activeRestaurantList() {
        UserApi.getInstance(BaseApi.BASE_URL).activeRestaurantList(new AbsObserver<EncryptBean>() {
            @Override
            public void onNext(EncryptBean encryptBean) {
                try {
                    getView().activeRestaurantList(GsonUtil.stringToArray(DESUtil.decrypt(encryptBean.getEncryptContent()), ActiveRestaurantListResponse[].class));
                } catch (Exception e) {
                    e.printStackTrace();
                    getView().getError("获取资料失败");
                }
            }

            @Override
            public void onError(Throwable e) {
                // The superclass handler runs first. A ResponeThrowable has its message field
                // shown; any other throwable gets the fixed text.
                super.onError(e);
                if (e instanceof ExceptionHandle.ResponeThrowable) {
                    getView().getError(((ExceptionHandle.ResponeThrowable) e).message);
                } else {
                    getView().getError("获取资料失败");
                }
            }
        });
    }

    /**
     * 注册城市列表，用于核对地图选点的城市
     */
    public void getCityList() {
        // Type is fixed to 1, the registration city list, so a location picked on the map is
        // checked against the same cities used at sign-up.
        getCityList(1);
    }

    public void submit(RegisteredRequest registeredRequest) {
        User user = getUserBean();
        try {
            // The request is serialised to JSON and encrypted before sending, together with the
            // stored user's restaurant id. An exception while encrypting or while reading that
            // user lands in the catch below and shows 提交失败 without calling the model.
            userModel.submit(DESUtil.encrypt(GsonUtil.GsonString(registeredRequest)), user.getUserRestaurantId(), new ObserverCallback<EncryptBean>() {
                @Override
                public void success(EncryptBean encryptBean) {
                    getView().submitSuccess();
                }

                @Override
                public void fail(String msg) {
                    getView().getError(msg);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            getView().getError("提交失败");
        }
    }

    /**
     * 上传头像，成功后把新头像存到本地用户
     */
    public void updateUserHeadIma(String path) {
        userModel.updateUserHeadIma(path, new ObserverCallback<EncryptBean>() {
            @Override
            public void success(EncryptBean encryptBean) {
                try {
                    // updateUserHeadImaSuccess is called after the try block, so it runs whether
                    // or not the URL was read and stored. If decoding throws or no user is stored,
                    // the local head icon stays unchanged.
                    String url = GsonUtil.jsonToBean(DESUtil.decrypt(encryptBean.getEncryptContent()), UploadBean.class).getUrl();
                    User user = getUserBean();
                    if (user != null) {
                        user.setHeadIcon(url);
                        UserManager.getInstance().insert(user);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                getView().updateUserHeadImaSuccess();
            }

            @Override
            public void fail(String msg) {
                getView().getError(msg);
            }
        });
    }

    /**
     * 上传门面照片
     */
    public void updateFaceIma(String path) {
        // The URL from HttpUtils.updateIma is passed to updateImaSuccess as is, with no null check
        // here; CenterPresenter, by contrast, turns a null URL into an error.
        HttpUtils.updateIma(path, url -> getView().updateImaSuccess(url));
    }
}
