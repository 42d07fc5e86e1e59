/*
 * View contract for the message screen: besides MvpView's error text, it receives the list of
 * messages and the list of head titles.
 */
package com.mirelor.cmyj.ui.activity.message.mvp;

import com.mirelor.cmyj.ui.activity.message.bean.NetMessageBean;
import com.mirelor.cmyj.ui.fragment.home.api.bean.response.HeadTitleResponse;

import java.util.List;

import net.ralroren.base.framwork.mvpbase.view.MvpView;

public interface MessageView extends MvpView {

    void getMessageList(List<NetMessageBean> msgBeans);

    void getHeadList(List<HeadTitleResponse> listData);
}
