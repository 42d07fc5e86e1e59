/*
 * Holds app-wide string constants: storage keys for the cart, the remembered account and the cart
 * tip, an app id, and links to rule and agreement pages.
 */
package com.mirelor.cmyj.constant;

/**
 * Every member is a compile-time constant, so its value is inlined into the classes that use it,
 * and changing one means rebuilding those classes.
 */
public class AppConstant {
    /**
     * 微信开放平台appId
     */
    public static final String WEIXIN_APP_ID ="YOUR_WEIXIN_APP_ID";
    //CART
    public static final String CART_BEAN = "CART_BEAN";

    //存储用户账号密码
    public static final String USER_NAME = "user_name";
    public static final String USER_PASSWD = "user_passwd";
    public static final String IS_REMEMBER_ACCOUNT = "is_remember_account";

    //成长值规则链接
    public static final String H5_GROWTH_VALUE_RULE = "http://help.terms.example/clause/yst/rule-2.html";
    //评分规则链接
    public static final String H5_RATING_RULES = "http://help.terms.example/clause/yst/rule-1.html";
    //排行规范链接
    public static final String H5_RANKING_NORM = "http://help.terms.example/clause/yst/rule-3.html";
    //入驻协议链接
    public static final String H5_SETTLEMENT_AGREEMENT = "http://help.terms.example/clause/yst/rule-4.html";
    //使用协议链接
    public static final String H5_USE_AGREEMENT = "http://help.terms.example/clause/yst/rule-5.html";

    //购物车提示信息的存储键
    public static final String CART_TIP = "cart_tip";
}
