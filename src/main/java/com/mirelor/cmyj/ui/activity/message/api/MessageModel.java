/*
 * Model layer for the message list: it always requests against BaseApi.BASE_URL and wraps the
 * caller's callback with a fixed fallback failure text.
 */
package com.mirelor.cmyj.ui.activity.message.api;

import com.mirelor.cmyj.base.BaseApi;

import net.ralroren.base.framwork.mvpbase.model.impl.MvpBaseModel;
import net.ralroren.base.utils.rxutils.ObserverCallback;

public class MessageModel extends MvpBaseModel {

    /**
     * 我的消息；服务器给出的错误信息优先
     */
    public void getMessageList(ObserverCallback call) {
        MessageApi.getInstance(BaseApi.BASE_URL).getMessageList(statusObserver("获取消息失败", call));
    }
}
