/*
 * View contract for the profile editing screen. It adds to the shared form callbacks the
 * active-restaurant list, the submit confirmation, and the results of the head image and
 * storefront photo uploads.
 */
package com.mirelor.cmyj.ui.activity.user.manager.mvp;

import com.mirelor.cmyj.ui.activity.card.api.bean.ActiveRestaurantListResponse;

import com.mirelor.cmyj.ui.activity.user.registered.mvp.UserInfoFormView;

import java.util.List;

public interface UserInfoManagerView extends UserInfoFormView {

    void activeRestaurantList(List<ActiveRestaurantListResponse> list);

    void submitSuccess();

    void updateUserHeadImaSuccess();

    //门面照片上传结果，null 为失败
    void updateImaSuccess(String url);
}
