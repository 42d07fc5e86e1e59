package com.mirelor.cmyj.ui.activity.server.mvp;

import com.mirelor.cmyj.ui.activity.user.api.bean.response.SmsResponse;

import net.ralroren.base.framwork.mvpbase.view.MvpView;

public interface FeedbackSubmitView extends MvpView {

    void faceBack(SmsResponse response);
}
