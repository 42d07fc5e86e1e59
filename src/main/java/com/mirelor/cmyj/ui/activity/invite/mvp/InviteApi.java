/*
 * Retrofit gateway for the reward-share request. Each getInstance call builds a fresh instance for
 * the given base URL, and RxJavaUtils feeds results to the caller's observer.
 */
package com.mirelor.cmyj.ui.activity.invite.mvp;

import com.mirelor.cmyj.base.BaseApi;
import com.mirelor.cmyj.model.EncryptBean;

import io.reactivex.Observable;

import net.ralroren.base.utils.rxutils.AbsObserver;
import net.ralroren.base.utils.rxutils.RxJavaUtils;

public class InviteApi extends BaseApi {


    public InviteApi(String baseUrl) {
        super(baseUrl);
        server = retrofit.create(InviteServer.class);
    }

    /**
     * The null initializer runs right after super() and before the constructor body, so the proxy
     * assigned there is kept.
     */
    InviteServer server = null;

    public static InviteApi getInstance(String baseUrl) {
        return new InviteApi(baseUrl);
    }

    /**
     * 分享信息
     */
    public void rewardShare(String path, AbsObserver AbsObserver) {
        Observable<EncryptBean> rewardShare = server.rewardShare(path);
        RxJavaUtils.getInstense().toSubscribeOriginal(rewardShare, AbsObserver);
    }


}
