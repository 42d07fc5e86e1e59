/*
 * Receives parsed ad income data from AdRecordPresenter; getError, used for failures, comes from
 * MvpView.
 */
package com.mirelor.cmyj.ui.activity.user.task.mvp;

import com.mirelor.cmyj.ui.activity.user.task.bean.AdIncomesBean;

import net.ralroren.base.framwork.mvpbase.view.MvpView;

public interface AdRecordView extends MvpView {
    void getPromotionIncomes(AdIncomesBean adIncomesBean);

}
