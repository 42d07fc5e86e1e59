/*
 * Loads the invite texts for the invite screen. It picks a city id, asks InviteModel for the
 * reward-share record under that id, DES-decrypts the returned content, parses the JSON into an
 * InviteBean and hands it to the view. Every failure path ends in the same getError message,
 * whether it is a network error, a null bean, or a decrypt or parse exception.
 */
package com.mirelor.cmyj.ui.activity.invite.mvp;

import android.content.Context;

import com.mirelor.cmyj.model.EncryptBean;
import com.mirelor.cmyj.model.UserShareModel;
import com.mirelor.cmyj.utils.DESUtil;
import com.mirelor.cmyj.utils.LocationHelper;

import net.ralroren.base.framwork.mvpbase.presenter.impl.MvpBasePresenter;
import net.ralroren.base.utils.json.GsonUtil;
import net.ralroren.base.utils.log.MyLog;
import net.ralroren.base.utils.rxutils.ObserverCallback;
import net.ralroren.bus.db.User;

public class InvitePresenter extends MvpBasePresenter<InviteView> {
    private LocationHelper locationHelper;

    public InvitePresenter(Context context) {
        super(context);
        locationHelper = LocationHelper.getInstance(context);
    }


    public void getHeadList() {

        User user = new UserShareModel().getUser();

        // The location default is used only when no user is stored; a stored user's city id
        // replaces it, whatever that id holds.
        String defaultCityId = locationHelper.getDefaultCityId();
        if (user != null) {
            defaultCityId = user.getCityId();
        }

        new InviteModel().rewardShare(defaultCityId, new ObserverCallback<EncryptBean>() {
            @Override
            public void success(EncryptBean bean) {
                if (bean != null) {
                    try {
                        String decrypt = DESUtil.decrypt(bean.getEncryptContent());
                        MyLog.e(decrypt);
                        InviteBean inviteBean = GsonUtil.jsonToBean(decrypt, InviteBean.class);
                        getView().getInvite(inviteBean);
                    } catch (Exception e) {
                        e.printStackTrace();
                        getView().getError("页面加载失败");
                    }
                } else {
                    getView().getError("页面加载失败");
                }
            }

            @Override
            public void fail(String error) {
                getView().getError("页面加载失败");
            }
        });

    }
}
