package com.mirelor.cmyj.ui.fragment.home.api.bean;

/**
 * 登录状态变化后通知主页刷新（购物车数量等）
 */
public class HomeBena {
}
