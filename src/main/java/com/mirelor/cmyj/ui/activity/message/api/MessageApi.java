/*
 * Wraps a Retrofit MessageServer bound to a given base URL and starts the encrypted message-list
 * request, handing the raw response to the caller's observer.
 */
package com.mirelor.cmyj.ui.activity.message.api;

import com.mirelor.cmyj.base.BaseApi;
import com.mirelor.cmyj.model.EncryptBean;

import io.reactivex.Observable;

import net.ralroren.base.utils.rxutils.AbsObserver;
import net.ralroren.base.utils.rxutils.RxJavaUtils;

public class MessageApi extends BaseApi {
    private MessageServer server = null;

    public MessageApi(String baseUrl) {
        super(baseUrl);
        server = retrofit.create(MessageServer.class);
    }

    public static MessageApi getInstance(String baseUrl) {
        // Each call builds a new instance, and so a new service proxy; nothing is kept between
        // requests.
        return new MessageApi(baseUrl);
    }

    public void getMessageList(AbsObserver call) {
        Observable<EncryptBean> observable = server.getMessageList();
        RxJavaUtils.getInstense().toSubscribeOriginal(observable, call);
    }
}
