/*
 * Screen callbacks for EvaluationPresenter; failures arrive through getError, declared by MvpView.
 */
package com.mirelor.cmyj.ui.activity.evaluation.mvp;

import com.mirelor.cmyj.ui.activity.evaluation.api.bean.EvaluationBean;

import net.ralroren.base.framwork.mvpbase.view.MvpView;

public interface EvaluationView extends MvpView {

    void getEvaluation(EvaluationBean bean);

    void evaluateSuccess();
}
