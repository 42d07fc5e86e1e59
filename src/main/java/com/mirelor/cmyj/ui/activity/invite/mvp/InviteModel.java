/*
 * Turns the reward-share stream into ObserverCallback calls: a non-null EncryptBean goes to
 * success, while a null item or a stream error goes to fail with an empty message.
 */
package com.mirelor.cmyj.ui.activity.invite.mvp;

import com.mirelor.cmyj.base.BaseApi;
import com.mirelor.cmyj.model.EncryptBean;

import net.ralroren.base.framwork.mvpbase.model.impl.MvpBaseModel;
import net.ralroren.base.utils.rxutils.AbsObserver;
import net.ralroren.base.utils.rxutils.ObserverCallback;

public class InviteModel extends MvpBaseModel {


    /**
     * 分享信息
     */
    public void rewardShare(String path, ObserverCallback callback) {
        AbsObserver observer = new AbsObserver<EncryptBean>() {
            @Override
            public void onNext(EncryptBean data) {
                if (data != null) {
                    callback.success(data);
                } else {
                    callback.fail("");
                }
            }

            @Override
            public void onError(Throwable e) {
                // The base error handling runs first, then the callback is told, so the presenter
                // can show its own error text.
                super.onError(e);
                callback.fail("");
            }
        };

        InviteApi.getInstance(BaseApi.BASE_URL).rewardShare(path, observer);
    }


}
