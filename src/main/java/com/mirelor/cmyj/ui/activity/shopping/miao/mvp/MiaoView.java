/*
 * Callback through which MiaoPresenter hands the parsed session, which MiaoActivity checks for
 * null, to the screen.
 */
package com.mirelor.cmyj.ui.activity.shopping.miao.mvp;

import com.mirelor.cmyj.ui.activity.shopping.api.bean.response.SeckillListResponse;

import net.ralroren.base.framwork.mvpbase.view.MvpView;

public interface MiaoView extends MvpView {
    void getSeckillList(SeckillListResponse response);
}
