/*
 * Generic base presenter for the registration and profile screens. It owns the UserModel that
 * subclasses reuse and fetches the two option lists both forms need. Each list is decrypted with
 * DESUtil, parsed as a JSON array with GsonUtil and handed to the view, whose type V must extend
 * UserInfoFormView.
 */
package com.mirelor.cmyj.ui.activity.user.registered.mvp;

import android.content.Context;

import com.mirelor.cmyj.model.EncryptBean;
import com.mirelor.cmyj.ui.activity.user.api.UserModel;
import com.mirelor.cmyj.ui.activity.user.api.bean.response.CityListBean;
import com.mirelor.cmyj.ui.activity.user.api.bean.response.TimeArrayBean;
import com.mirelor.cmyj.utils.DESUtil;

import net.ralroren.base.framwork.mvpbase.presenter.impl.MvpBasePresenter;
import net.ralroren.base.utils.json.GsonUtil;
import net.ralroren.base.utils.rxutils.ObserverCallback;

/**
 * 注册页和资料页共用：城市列表、收货时间段
 */
public class UserInfoFormPresenter<V extends UserInfoFormView> extends MvpBasePresenter<V> {
    /**
     * Protected so that UserRegisteredPresenter and UserInfoManagerPresenter send their own
     * requests through this same instance, created in the constructor.
     */
    protected UserModel userModel = null;

    public UserInfoFormPresenter(Context context) {
        super(context);
        userModel = new UserModel();
    }

    /**
     * 城市列表 type 1 注册城市，2 云店，3 供货平台
     */
    public void getCityList(int type) {
        userModel.getCityList(type, new ObserverCallback<EncryptBean>() {
            @Override
            public void success(EncryptBean encryptBean) {
                try {
                    getView().getCityList(GsonUtil.stringToArray(DESUtil.decrypt(encryptBean.getEncryptContent()), CityListBean[].class));
                } catch (Exception e) {
                    e.printStackTrace();
                    getView().getError("获取城市列表失败");
                }
            }

            @Override
            public void fail(String msg) {
                // A request failure shows the server message, while a decode failure shows a fixed
                // text.
                getView().getError(msg);
            }
        });
    }

    /**
     * 收货时间段
     */
    public void getReceiveTimes() {
        userModel.getReceiveTimes(new ObserverCallback<EncryptBean>() {
            @Override
            public void success(EncryptBean encryptBean) {
                try {
                    getView().getReceiveTimes(GsonUtil.stringToArray(DESUtil.decrypt(encryptBean.getEncryptContent()), TimeArrayBean[].class));
                } catch (Exception e) {
                    e.printStackTrace();
                    getView().getError("获取收货时间失败");
                }
            }

            @Override
            public void fail(String msg) {
                // Unlike getCityList, a request failure here ignores the server message and shows
                // the same fixed text as a decode failure.
                getView().getError("获取收货时间失败");
            }
        });
    }
}
