/*
 * Receives one page of withdrawal records, together with the total sum, from the record presenter.
 */
package com.mirelor.cmyj.ui.activity.user.cashout.mvp;

import com.mirelor.cmyj.ui.activity.user.cashout.beans.CashOutResponse;

import net.ralroren.base.framwork.mvpbase.view.MvpView;

public interface CashOutRecordView extends MvpView {

    void withdraws(CashOutResponse cashOutResponse);

}
