package com.mirelor.cmyj.ui.fragment.my.api.bean;

/**
 * RxBus 事件：登录状态改变（登录、退出、资料更新后发出）
 */
public class LoginStatusBean {
}
