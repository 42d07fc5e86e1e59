/*
 * Declares the one GET call, with the argument filling the path: "310100" requests
 * api/app/cus/reward-share/310100.
 */
package com.mirelor.cmyj.ui.activity.invite.mvp;

import com.mirelor.cmyj.model.EncryptBean;

import io.reactivex.Observable;

import retrofit2.http.GET;
import retrofit2.http.Path;

public interface InviteServer {

    /**
     * 分享信息
     */
    @GET("api/app/cus/reward-share/{path}")
    Observable<EncryptBean> rewardShare(@Path("path") String cusSource);

}
