package com.mirelor.cmyj.ui.activity.user.manager.mvp;

import com.mirelor.cmyj.ui.activity.card.api.bean.ActiveRestaurantListResponse;
import com.mirelor.cmyj.ui.activity.user.api.bean.response.CityListBean;
import com.mirelor.cmyj.ui.activity.user.api.bean.response.TimeArrayBean;

import java.util.List;

import net.ralroren.base.framwork.mvpbase.view.MvpView;

public interface UserInfoManagerView extends MvpView {

    void getReceiveTimes(List<TimeArrayBean> list);

    void activeRestaurantList(List<ActiveRestaurantListResponse> list);

    void getCityList(List<CityListBean> list);

    void submitSuccess();

    void updateUserHeadImaSuccess();

    //门面照片上传结果，null 为失败
    void updateImaSuccess(String url);
}
