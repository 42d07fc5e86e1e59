package com.mirelor.cmyj.event;

/**
 * 购物车数量变化（数量存于偏好 cart_tip）
 */
public class HomeCardNumRefresh {
}
