/*
 * Receives parsed promotion records from TaskRecordPresenter; getError, used for failures, comes
 * from MvpView.
 */
package com.mirelor.cmyj.ui.activity.user.task.mvp;

import com.mirelor.cmyj.ui.activity.user.task.bean.PromotionBean;

import net.ralroren.base.framwork.mvpbase.view.MvpView;

public interface TaskRecordView extends MvpView {
    void getPromotionList(PromotionBean incomeDetailBean);

}
