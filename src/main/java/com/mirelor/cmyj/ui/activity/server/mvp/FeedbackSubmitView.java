/*
 * Callbacks FeedbackSubmitPresenter invokes with the list of feedback types and with the parsed
 * reply after a submission; failures arrive through getError inherited from MvpView.
 */
package com.mirelor.cmyj.ui.activity.server.mvp;

import com.mirelor.cmyj.ui.activity.server.api.bean.FeedbackTypeBean;
import com.mirelor.cmyj.ui.activity.user.api.bean.response.SmsResponse;

import java.util.List;

import net.ralroren.base.framwork.mvpbase.view.MvpView;

public interface FeedbackSubmitView extends MvpView {

    void getFeedbackTypes(List<FeedbackTypeBean> types);

    void faceBack(SmsResponse response);
}
