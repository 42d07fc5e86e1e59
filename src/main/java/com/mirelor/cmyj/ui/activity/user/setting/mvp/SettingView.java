/*
 * View contract for settings: the fetched version, the logout result, push alias removal and
 * clearing of the stored user.
 */
package com.mirelor.cmyj.ui.activity.user.setting.mvp;

import com.mirelor.cmyj.ui.activity.user.api.bean.response.VersionBean;

import net.ralroren.base.framwork.mvpbase.view.MvpView;
import net.ralroren.bus.db.User;

public interface SettingView extends MvpView {

    void getVersion(VersionBean bean);

    void logoutSuccess();

    /**
     * 退出登录时删除推送别名和标签
     */
    void deleteAlias(User user);

    void clearUser();
}
