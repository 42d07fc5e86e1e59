/*
 * Callback HelpPresenter uses to hand over one parsed page of feedback records; errors come
 * through getError from MvpView.
 */
package com.mirelor.cmyj.ui.activity.server.mvp;

import com.mirelor.cmyj.ui.activity.server.api.bean.FeedbackBean;

import java.util.List;

import net.ralroren.base.framwork.mvpbase.view.MvpView;

public interface HelpView extends MvpView {

    void getFeedbackList(List<FeedbackBean> beans);
}
