/*
 * Receives one parsed page of point history; errors arrive through the inherited getError.
 */
package com.mirelor.cmyj.ui.activity.point.mvp;

import com.mirelor.cmyj.ui.activity.point.api.bean.PointRecordBean;

import java.util.List;

import net.ralroren.base.framwork.mvpbase.view.MvpView;

public interface PointDetailView extends MvpView {

    void getScoreRecords(List<PointRecordBean> beans);
}
