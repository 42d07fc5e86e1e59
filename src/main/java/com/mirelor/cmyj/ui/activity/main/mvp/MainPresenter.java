/*
 * Runs the main screen's background requests: the logged-in user's cart list and the app version
 * check. Each reply's encrypted content is DES-decrypted, parsed with GsonUtil, and delivered only
 * if a view is still attached. Unlike the detail presenter, this one does not write the cart items
 * to CardUtils.
 */
package com.mirelor.cmyj.ui.activity.main.mvp;

import android.content.Context;

import com.mirelor.cmyj.model.EncryptBean;
import com.mirelor.cmyj.model.UserShareModel;
import com.mirelor.cmyj.ui.activity.card.api.bean.ShoppingListResponse;
import com.mirelor.cmyj.ui.activity.card.mvp.CarModel;
import com.mirelor.cmyj.ui.activity.user.api.UserModel;
import com.mirelor.cmyj.ui.activity.user.api.bean.response.VersionBean;
import com.mirelor.cmyj.utils.DESUtil;

import net.ralroren.base.framwork.mvpbase.presenter.impl.MvpBasePresenter;
import net.ralroren.base.utils.json.GsonUtil;
import net.ralroren.base.utils.log.MyLog;
import net.ralroren.base.utils.rxutils.ObserverCallback;
import net.ralroren.bus.db.User;

public class MainPresenter extends MvpBasePresenter<MainView> {
    private UserShareModel userShareModel;
    private CarModel carModel;
    private UserModel userModel;

    public MainPresenter(Context context) {
        super(context);
        userShareModel = new UserShareModel();
        carModel = new CarModel();
        userModel = new UserModel();
    }

    /**
     * Read from UserShareModel; null means no one is logged in.
     */
    public User getUser() {
        return userShareModel.getUser();
    }

    /**
     * 购物车列表，未登录时不请求
     */
    public void getShoppingCarList() {
        // Without a user the call just returns, and the view is not notified.
        if (getUser() == null) {
            return;
        }
        carModel.getShoppingCarList(new ObserverCallback<EncryptBean>() {
            @Override
            public void success(EncryptBean bean) {
                try {
                    // A decrypt or parse failure only prints the stack trace, and the view is not
                    // called.
                    ShoppingListResponse response = GsonUtil.jsonToBean(DESUtil.decrypt(bean.getEncryptContent()), ShoppingListResponse.class);
                    // Checked after parsing because the reply may arrive after the view has
                    // detached.
                    if (getView() != null) {
                        getView().getShoppingCarList(response);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void fail(String msg) {
                // Cart failures are only logged and never shown to the user.
                MyLog.e("获取购物车失败 " + msg);
            }
        });
    }

    /**
     * 检查版本更新
     */
    public void getVersion() {
        userModel.getVersion(new ObserverCallback<EncryptBean>() {
            @Override
            public void success(EncryptBean bean) {
                try {
                    VersionBean versionBean = GsonUtil.jsonToBean(DESUtil.decrypt(bean.getEncryptContent()), VersionBean.class);
                    if (getView() != null) {
                        getView().getVersion(versionBean);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void fail(String msg) {
                // Unlike cart failures, version failures reach the user through getError.
                if (getView() != null) {
                    getView().getError(msg);
                }
            }
        });
    }
}
