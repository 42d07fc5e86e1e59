/*
 * Keeps the app's server and page addresses in static fields, with debug and release choices for
 * the API, find and share addresses. setDebug switches these addresses together and sets the debug
 * flag in MvpBaseModel. Subclass constructors build a Retrofit instance from whatever base URL
 * they are given.
 */
package com.mirelor.cmyj.base;

import net.ralroren.base.framwork.mvpbase.model.impl.MvpBaseModel;
import net.ralroren.base.utils.rxutils.RetrofitCreate;

import retrofit2.Retrofit;

public class BaseApi {
    public static String BASE_URL = "https://st-ap.shop.example/";
    public static final String BASE_URL_DEBUG = "https://st-ap.shop.example/";
    public static final String BASE_URL_RELEASE = "https://ap.shop.example/";

    public static String BURIED_POINT_URL = "https://track.shop.example/bi/trackingcode";

    public static String FIND_URL_DEBUG = "https://st-ap.shop.example/test_app/cloud/reg/";
    public static String FIND_URL_RELEASE = "https://ap.shop.example/cloud/reg";
    public static String FIND_URL = FIND_URL_DEBUG;

    public static String SHARE_URL_DEBUG = "https://st-ap.shop.example/test_app/";
    public static String SHARE_URL_RELEASE = "https://ap.shop.example/";
    public static String SHARE_URL = SHARE_URL_DEBUG;

    /**
     * Built once when the class loads, from the debug BASE_URL plus findapi/. setDebug recomputes
     * it, using find/ in debug mode and findapi/ in release.
     */
    public static String FIND_DATA_URL = BASE_URL + "findapi/";

    public static final String CODE_PWD = "8888";
    public static final String CODE_SUCCESS = "1000";

    //服务条款
    public static String SERVICE_CLAUSE = "http://help.terms.example/clause/yst/sevice-clause.html";
    //个人隐私保护
    public static String PRIVACY = "http://help.terms.example/clause/yst/privacy.html";
    //注册协议
    public static String REGISTER = "http://help.terms.example/clause/yst/reg.html";


    /**
     * 设置是否是debug模式 false为release模式(默认debug模式)
     */
    public static void setDebug(boolean isDebug) {
        MvpBaseModel.isDebug = isDebug;

        if (isDebug) {
            BASE_URL = BASE_URL_DEBUG;
            FIND_URL = FIND_URL_DEBUG;
            SHARE_URL = SHARE_URL_DEBUG;
            // BASE_URL is assigned first so that this concatenation picks up the newly chosen
            // base.
            FIND_DATA_URL = BASE_URL + "find/";
        } else {
            BASE_URL = BASE_URL_RELEASE;
            FIND_URL = FIND_URL_RELEASE;
            SHARE_URL = SHARE_URL_RELEASE;
            FIND_DATA_URL = BASE_URL + "findapi/";
        }
    }

    protected Retrofit retrofit;

    /**
     * The address is read when the instance is made, so an instance created before setDebug keeps
     * the earlier base.
     */
    public BaseApi(String baseUrl) {
        retrofit = RetrofitCreate.createRetrofit(baseUrl);
    }
}
