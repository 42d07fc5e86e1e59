/*
 * Presenter for the settings screen that fetches version information and logs the user out through
 * UserModel, reporting each result to SettingView. The version response arrives encrypted: DESUtil
 * decrypts it and GsonUtil parses it into a VersionBean. A successful logout passes the stored
 * user to deleteAlias and then runs clearLogInfo, which wipes local login state before calling
 * logoutSuccess. A null response, an exception or a transport failure all end in getError with a
 * fixed failure message.
 */
package com.mirelor.cmyj.ui.activity.user.setting.mvp;

import android.content.Context;

import com.mirelor.cmyj.model.EncryptBean;
import com.mirelor.cmyj.model.UserShareModel;
import com.mirelor.cmyj.ui.activity.user.api.UserModel;
import com.mirelor.cmyj.ui.activity.user.api.bean.response.VersionBean;
import com.mirelor.cmyj.utils.DESUtil;
import com.mirelor.cmyj.utils.UserUtils;

import net.ralroren.base.app.BaseApplication;
import net.ralroren.base.framwork.mvpbase.presenter.impl.MvpBasePresenter;
import net.ralroren.base.utils.SimplePreference;
import net.ralroren.base.utils.json.GsonUtil;
import net.ralroren.base.utils.rxutils.ObserverCallback;
import net.ralroren.bus.db.User;

public class SettingPresenter extends MvpBasePresenter<SettingView> {
    private UserModel userModel = null;
    public SettingPresenter(Context context) {
        super(context);
        userModel = new UserModel();
    }

    public void getVersion(){
        userModel.getVersion(new ObserverCallback<EncryptBean>() {
            @Override
            public void success(EncryptBean encryptBean) {
                if(encryptBean != null){
                    try{
                        // Decryption and JSON parsing both run inside the try, so a bad key, bad
                        // ciphertext or malformed JSON each reach the catch and report an error
                        // rather than crash.
                        VersionBean versionBean = GsonUtil.jsonToBean(DESUtil.decrypt(encryptBean.getEncryptContent()), VersionBean.class);
                        getView().getVersion(versionBean);
                    }catch (Exception e){
                        e.printStackTrace();
                        getView().getError("获取失败");
                    }

                }else{
                    //加载失败~服务器异常
                    getView().getError("获取失败");
                }
            }

            @Override
            public void fail(String errorMessage) {
                getView().getError("获取失败");
            }
        });
    }
    public void logout(){
        userModel.logout(new ObserverCallback<EncryptBean>() {
            @Override
            public void success(EncryptBean encryptBean) {
                if(encryptBean != null){
                    try{
                        // The user is read before clearLogInfo runs, so deleteAlias receives the
                        // stored user while it still exists.
                        User user = new UserShareModel().getUser();
                        getView().deleteAlias(user);
                        clearLogInfo();
                    }catch (Exception e){
                        e.printStackTrace();
                        getView().getError("退出登录失败");
                    }
                }else{
                    //加载失败~服务器异常
                    getView().getError("退出登录失败");
                }
            }

            @Override
            public void fail(String errorMessage) {
                getView().getError("退出登录失败");
            }
        });
    }
    /**
     * Public so it can be called without a server logout; identity type, stored user info and
     * cookie are all reset before the view is told logout succeeded.
     */
    public  void clearLogInfo(){
        //清除 所有缓存~
        UserUtils.saveIdentityType(0);
        new UserShareModel().clearUserInfo();
        // The cookie entry is overwritten with an empty string, not removed.
        SimplePreference.getPreference(BaseApplication.getApplication().mActivity).saveString("HSC_COOKIE_ID", "");
        getView().logoutSuccess();

    }
}
