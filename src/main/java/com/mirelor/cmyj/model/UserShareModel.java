/*
 * Thin wrapper around UserManager. getUser returns whatever select gives, and logout calls
 * deleteAll on the same store.
 */
package com.mirelor.cmyj.model;

import net.ralroren.base.db.manager.UserManager;
import net.ralroren.bus.db.User;

/**
 * 本地保存的登录用户
 */
public class UserShareModel {

    /**
     * 当前登录用户，未登录为 null
     */
    public User getUser() {
        return UserManager.getInstance().select();
    }

    /**
     * 退出登录：清除本地用户
     */
    public void clearUserInfo() {
        UserManager.getInstance().deleteAll();
    }
}
