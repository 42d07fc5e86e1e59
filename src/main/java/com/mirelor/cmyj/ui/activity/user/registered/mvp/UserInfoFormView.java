/*
 * Callbacks shared by the registration and profile screens, each receiving one parsed option list
 * from UserInfoFormPresenter. The views of both screens extend this interface.
 */
package com.mirelor.cmyj.ui.activity.user.registered.mvp;

import com.mirelor.cmyj.ui.activity.user.api.bean.response.CityListBean;
import com.mirelor.cmyj.ui.activity.user.api.bean.response.TimeArrayBean;

import java.util.List;

import net.ralroren.base.framwork.mvpbase.view.MvpView;

/**
 * 注册页和资料页共有的选项：收货时间段、城市列表
 */
public interface UserInfoFormView extends MvpView {

    void getReceiveTimes(List<TimeArrayBean> list);

    void getCityList(List<CityListBean> list);
}
