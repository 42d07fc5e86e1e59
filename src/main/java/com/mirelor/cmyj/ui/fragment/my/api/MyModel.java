/*
 * Model layer that turns each MyApi request into a success or fail call on an ObserverCallback.
 * Each method builds an AbsObserver whose onNext passes a non-null EncryptBean to call.success and
 * reports a null one through call.fail with a fixed message. Its onError runs AbsObserver's own
 * handling first and then calls call.fail with a message. The request is then started on a new
 * MyApi bound to BaseApi.BASE_URL, so every call here goes to that single server. Messages are
 * fixed strings chosen per method, and some methods pass an empty string.
 */
package com.mirelor.cmyj.ui.fragment.my.api;

import com.mirelor.cmyj.base.BaseApi;
import com.mirelor.cmyj.model.EncryptBean;

import net.ralroren.base.framwork.mvpbase.model.impl.MvpBaseModel;
import net.ralroren.base.utils.rxutils.AbsObserver;
import net.ralroren.base.utils.rxutils.ObserverCallback;

public class MyModel extends MvpBaseModel {

    /**
     * Every method in this class follows this same observer-then-request pattern; only the
     * endpoint, its arguments and the failure text change.
     */
    public void getOrderCount( ObserverCallback call){
        AbsObserver<EncryptBean> observer = new AbsObserver<EncryptBean>() {
            @Override
            public void onNext(EncryptBean response) {
                // A null emission is treated as a failure, so call.success never receives null.
                if(null != response){
                    call.success(response);
                }else{
                    call.fail("获取订单数量失败");
                }
            }

            @Override
            public void onError(Throwable e) {
                // AbsObserver's own error handling runs before the caller is told of the failure.
                super.onError(e);
                call.fail("获取订单数量失败");
            }
        };
        MyApi.getInstance(BaseApi.BASE_URL).getOrderCount(observer);
    }

    public void signCount( ObserverCallback call){
        AbsObserver<EncryptBean> observer = new AbsObserver<EncryptBean>() {
            @Override
            public void onNext(EncryptBean response) {
                if(null != response){
                    call.success(response);
                }else{
                    call.fail("获取地区分类失败");
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                call.fail("获取地区分类失败");
            }
        };
        MyApi.getInstance(BaseApi.BASE_URL).signCount(observer);
    }

    public void getScore( ObserverCallback call){
        AbsObserver<EncryptBean> observer = new AbsObserver<EncryptBean>() {
            @Override
            public void onNext(EncryptBean response) {
                if(null != response){
                    call.success(response);
                }else{
                    call.fail("获取积分");
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                call.fail("获取品牌失败");
            }
        };
        MyApi.getInstance(BaseApi.BASE_URL).getScore(observer);
    }

    /**
     * Both failure paths here pass an empty message, so callers cannot tell the null case from a
     * network error by its text.
     */
    public void getHotLine(String cityName, ObserverCallback call) {
        AbsObserver<EncryptBean> observer = new AbsObserver<EncryptBean>() {
            @Override
            public void onNext(EncryptBean response) {
                if(null != response){
                    call.success(response);
                }else{
                    call.fail("");
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                call.fail("");
            }
        };
        MyApi.getInstance(BaseApi.BASE_URL).getHotLine(cityName,observer);
    }

    public void getSalesmanInfo(ObserverCallback call) {
        AbsObserver<EncryptBean> observer = new AbsObserver<EncryptBean>() {
            @Override
            public void onNext(EncryptBean response) {
                if(null != response){
                    call.success(response);
                }else{
                    call.fail("");
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                call.fail("");
            }
        };
        MyApi.getInstance(BaseApi.BASE_URL).getSalesmanInfo(observer);
    }

    /**
     * The value goes to MyApi.getContactPhone and ends up in the {telephone} path segment of the
     * request.
     */
    public void getContactPhone(String telephone, ObserverCallback call) {
        AbsObserver<EncryptBean> observer = new AbsObserver<EncryptBean>() {
            @Override
            public void onNext(EncryptBean response) {
                if(null != response){
                    call.success(response);
                }else{
                    call.fail("");
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                call.fail("");
            }
        };
        MyApi.getInstance(BaseApi.BASE_URL).getContactPhone(telephone,observer);
    }

    public void getAccount(ObserverCallback call) {
        AbsObserver<EncryptBean> observer = new AbsObserver<EncryptBean>() {
            @Override
            public void onNext(EncryptBean response) {
                if(null != response){
                    call.success(response);
                }else{
                    call.fail("获取收益失败");
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                call.fail("获取收益失败");
            }
        };
        MyApi.getInstance(BaseApi.BASE_URL).getAccount(observer);
    }

    public void cashOut(ObserverCallback call) {
        AbsObserver<EncryptBean> observer = new AbsObserver<EncryptBean>() {
            @Override
            public void onNext(EncryptBean response) {
                if(null != response){
                    call.success(response);
                }else{
                    call.fail("提现失败");
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                call.fail("提现失败");
            }
        };
        MyApi.getInstance(BaseApi.BASE_URL).cashOut(observer);
    }
    /**
     * Arguments come as callback then body, and are passed in the order MyApi expects, observer
     * then body.
     */
    public void application(ObserverCallback call,String body) {
        AbsObserver<EncryptBean> observer = new AbsObserver<EncryptBean>() {
            @Override
            public void onNext(EncryptBean response) {
                if(null != response){
                    call.success(response);
                }else{
                    call.fail("提现失败");
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                call.fail("提现失败");
            }
        };
        MyApi.getInstance(BaseApi.BASE_URL).application(observer,body);
    }

    /**
     * type and code become the type and code query parameters; for example type "1" and code "abc"
     * give the query string type=1&code=abc on the POST.
     */
    public void wxAuthorize(ObserverCallback call,String type, String code) {
        AbsObserver<EncryptBean> observer = new AbsObserver<EncryptBean>() {
            @Override
            public void onNext(EncryptBean response) {
                if(null != response){
                    call.success(response);
                }else{
                    call.fail("提现失败");
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                call.fail("提现失败");
            }
        };
        MyApi.getInstance(BaseApi.BASE_URL).wxAuthorize(observer,type,code);
    }
}
