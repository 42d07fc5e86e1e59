/*
 * Fetches a live room's product list by subscribing the given observer to the Retrofit LvbServer
 * call through RxJavaUtils. getInstance makes a new LvbApi, and so a new service proxy, on every
 * call.
 */
package com.mirelor.cmyj.ui.activity.lvb.api;

import com.mirelor.cmyj.base.BaseApi;

import io.reactivex.Observable;

import net.ralroren.base.utils.rxutils.AbsObserver;
import net.ralroren.base.utils.rxutils.RxJavaUtils;

public class LvbApi extends BaseApi {

    private LvbServer server = null;

    public LvbApi(String url) {
        super(url);
        server = retrofit.create(LvbServer.class);
    }

    public static LvbApi getInstance(String url) {
        return new LvbApi(url);
    }

    public void getLiveSkuList(AbsObserver observer, String liveId) {
        Observable observable = server.getLiveSkuList(liveId);
        RxJavaUtils.getInstense().toSubscribeOriginal(observable, observer);
    }
}
