/*
 * Retrofit declaration of the message-list GET endpoint, returning the encrypted envelope that
 * callers must decrypt.
 */
package com.mirelor.cmyj.ui.activity.message.api;

import com.mirelor.cmyj.model.EncryptBean;

import io.reactivex.Observable;

import retrofit2.http.GET;

public interface MessageServer {

    /**
     * 我的消息（内容为 NetMessageBean 数组）
     */
    @GET("api/app/cus/messages")
    Observable<EncryptBean> getMessageList();
}
