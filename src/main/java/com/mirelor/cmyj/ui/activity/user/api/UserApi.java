/*
 * Wraps a Retrofit-generated UserServer and gives one method per user-account endpoint. Each
 * method builds an Observable from the server interface, fills in any fixed arguments, and hands
 * it with the caller's AbsObserver to RxJavaUtils.toSubscribeOriginal. None of the methods returns
 * anything, so results reach the caller only through that observer. getInstance builds a new
 * instance on every call, so each caller gets its own service bound to the base url it passes.
 */
package com.mirelor.cmyj.ui.activity.user.api;

import com.mirelor.cmyj.base.BaseApi;
import com.mirelor.cmyj.ui.activity.user.api.bean.request.LoginRequest;

import io.reactivex.Observable;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import net.ralroren.base.utils.rxutils.AbsObserver;
import net.ralroren.base.utils.rxutils.RxJavaUtils;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class UserApi extends BaseApi {

    /**
     * Assigned in the constructor from the retrofit instance that BaseApi builds for the url;
     * every request method calls through it.
     */
    private UserServer server = null;

    public UserApi(String url) {
        super(url);
        // This relies on super(url) having set up retrofit first, which the constructor order
        // guarantees.
        server = retrofit.create(UserServer.class);
    }

    /**
     * Not a singleton: each call constructs a fresh UserApi and a new service for the given url.
     */
    public static UserApi getInstance(String url) {
        return new UserApi(url);
    }

    /**
     * The phone number is stored in the request's username field, and the credentials are sent as
     * one request object rather than as separate parameters.
     */
    public void login(AbsObserver observer, String phoneNo, String password) {
        LoginRequest loginRequest = new LoginRequest();
        loginRequest.setPassword(password);
        loginRequest.setUsername(phoneNo);

        Observable observable = server.login(loginRequest);
        RxJavaUtils.getInstense().toSubscribeOriginal(observable, observer);
    }


    /**
     * The confirmation password is passed through without being compared to newPass here, and a
     * fixed "1" is added as the fourth argument.
     */
    public void changePwd(AbsObserver observer, String oldPass, String newPass, String confiPass) {
        Observable observable = server.changePwd(oldPass, newPass, confiPass, "1");
        RxJavaUtils.getInstense().toSubscribeOriginal(observable, observer);
    }


    public void changePwdByCode(AbsObserver observer, String phoneNo) {
        Observable observable = server.changePwdByCode(phoneNo);
        RxJavaUtils.getInstense().toSubscribeOriginal(observable, observer);
    }


    /**
     * Both arguments are fixed strings, so callers cannot choose them.
     */
    public void getVersion(AbsObserver observer) {
        Observable observable = server.getVersion("2", "1");
        RxJavaUtils.getInstense().toSubscribeOriginal(observable, observer);
    }

    public void getCheckUserName(AbsObserver observer, String phoneNo) {
        Observable observable = server.getCheckUserName(phoneNo, "1");
        RxJavaUtils.getInstense().toSubscribeOriginal(observable, observer);
    }

    //获取注册短信验证码
    public void getSms(AbsObserver observer, String phoneNo) {
        Observable observable = server.getSms(phoneNo, "1");
        RxJavaUtils.getInstense().toSubscribeOriginal(observable, observer);
    }

    //获取登陆短信验证码
    public void getLoginSms(AbsObserver observer, String phoneNo) {
        Observable observable = server.getLoginSms(phoneNo, "1");
        RxJavaUtils.getInstense().toSubscribeOriginal(observable, observer);
    }
    //获取获取微信登陆
    public void getLoginWxSms(AbsObserver observer, String phoneNo) {
        Observable observable = server.getLoginWxSms(phoneNo);
        RxJavaUtils.getInstense().toSubscribeOriginal(observable, observer);
    }

    //获取微信code获取微信openid
    public void getLoginWx(AbsObserver observer, String code) {
        Observable observable = server.getLoginWx(code);
        RxJavaUtils.getInstense().toSubscribeOriginal(observable, observer);
    }

    //获取微信轮训
    public void getLoginWxCode(AbsObserver observer, String code) {
        Observable observable = server.getLoginWxCode(code);
        RxJavaUtils.getInstense().toSubscribeOriginal(observable, observer);
    }


    //短信验证
    public void checkSms(AbsObserver observer, String phoneNo, String code) {
        // The phone number and the code the user typed go to the server together with the same
        // fixed "1" that the other SMS calls use.
        Observable observable = server.checkSms(phoneNo, code, "1");
        RxJavaUtils.getInstense().toSubscribeOriginal(observable, observer);
    }

    // 获取抱歉表里面的数量
    public void getReceiveTimes(AbsObserver observer) {
        Observable observable = server.getReceiveTimes();
        RxJavaUtils.getInstense().toSubscribeOriginal(observable, observer);
    }

    //注册
    public void registerAction(AbsObserver observer, String bodyText) {
        // bodyText is sent as one prebuilt string; assembling it is the caller's job.
        Observable observable = server.registerAction(bodyText);
        RxJavaUtils.getInstense().toSubscribeOriginal(observable, observer);
    }

    //提交个人页面信息
    public void submit(AbsObserver observer, String phone, String full_name) {
        Observable observable = server.submit(phone, full_name);
        RxJavaUtils.getInstense().toSubscribeOriginal(observable, observer);
    }

    //退出登录
    public void logout(AbsObserver observer) {
        Observable observable = server.logout();
        RxJavaUtils.getInstense().toSubscribeOriginal(observable, observer);
    }

    public void sign(AbsObserver observer, boolean send) {
        // The boolean goes straight to the server method unchanged.
        Observable observable = server.sign(send);
        RxJavaUtils.getInstense().toSubscribeOriginal(observable, observer);
    }

    //上传头像
    public void updateUserHeadIma(AbsObserver observer, String filePath) {
        // Only the path is wrapped here. OkHttp reads the file's contents when the request body is
        // written, not at this point.
        final File file = new File(filePath);
        //这里使用了okhttp的RequestBody
        RequestBody requestBody = RequestBody.create(MediaType.parse("multipart/form-data"), file);
        Map<String,RequestBody> map = new HashMap<>();
        map.put("file\"; file=\"" + file.getName(), requestBody);

        // The file name and the body are passed to the server method as two separate arguments.
        Observable observable = server.updateUserHeadIma(file.getName(), requestBody);
        RxJavaUtils.getInstense().toSubscribeOriginal(observable, observer);

    }

    /**
     * @param parentCode 上级城市code
     * @param observer
     */
    public void getCityList(int parentCode, AbsObserver observer) {
        // parentCode selects the parent whose child cities are requested.
        Observable observable = server.getCityList(parentCode);
        RxJavaUtils.getInstense().toSubscribeOriginal(observable, observer);
    }

    /**
     * 获取默认省份
     */
    public void getDefaultCity(AbsObserver observer) {
        Observable observable = server.getDefaultCity();
        RxJavaUtils.getInstense().toSubscribeOriginal(observable, observer);
    }

    /**
     * 店铺绑定
     *
     */
    public void bindCloudShop(AbsObserver observer, String number) {
        // The number the caller supplies is sent as is, with no checking here.
        Observable observable = server.bindCloudShop(number);
        RxJavaUtils.getInstense().toSubscribeOriginal(observable, observer);
    }
    public void cloudShopBindStatus(AbsObserver observer) {
        Observable observable = server.cloudShopBindStatus();
        RxJavaUtils.getInstense().toSubscribeOriginal(observable, observer);
    }

    //餐馆资料
    public void activeRestaurantList(AbsObserver observer) {
        Observable observable = server.activeRestaurantList();
        RxJavaUtils.getInstense().toSubscribeOriginal(observable, observer);
    }

}
