package com.mirelor.cmyj.ui.fragment.sort.main;

/**
 * 登录状态变化后通知分类页刷新商品列表（RxBus）
 */
public class SortItemOneDetailRefresh {
}
