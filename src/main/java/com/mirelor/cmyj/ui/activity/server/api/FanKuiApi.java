/*
 * Wraps the FanKuiServer Retrofit endpoints: each method builds the Observable for one request and
 * hands it, with the caller's observer, to RxJavaUtils.toSubscribeOriginal. The constructor
 * creates the service from the retrofit instance that BaseApi sets up for the given base URL.
 */
package com.mirelor.cmyj.ui.activity.server.api;

import com.mirelor.cmyj.base.BaseApi;
import com.mirelor.cmyj.model.EncryptBean;

import java.io.File;

import io.reactivex.Observable;
import okhttp3.MediaType;
import okhttp3.RequestBody;

import net.ralroren.base.utils.rxutils.AbsObserver;
import net.ralroren.base.utils.rxutils.RxJavaUtils;

public class FanKuiApi extends BaseApi {
    private FanKuiServer server = null;

    public FanKuiApi(String baseUrl) {
        super(baseUrl);
        server = retrofit.create(FanKuiServer.class);
    }

    public static FanKuiApi getInstance(String baseUrl) {
        // Each call builds a new instance, and with it a new service proxy; nothing is cached
        // between requests.
        return new FanKuiApi(baseUrl);
    }

    public void getFeedbackList(AbsObserver observer, String pageIndex, String pageSize) {
        Observable<EncryptBean> observable = server.getFeedbackList(pageIndex, pageSize);
        RxJavaUtils.getInstense().toSubscribeOriginal(observable, observer);
    }

    public void getFeedbackCustomer(AbsObserver observer) {
        Observable<EncryptBean> observable = server.getFeedbackCustomer();
        RxJavaUtils.getInstense().toSubscribeOriginal(observable, observer);
    }

    public void faceBack(AbsObserver observer, String content) {
        Observable<EncryptBean> observable = server.faceBack(content);
        RxJavaUtils.getInstense().toSubscribeOriginal(observable, observer);
    }

    /**
     * headIma 为本地图片路径
     */
    public void updateUserHeadIma(AbsObserver observer, String headIma) {
        // The last segment of the path becomes the fileName part, e.g. /storage/pic/a.jpg gives
        // a.jpg.
        File file = new File(headIma);
        // OkHttp reads the file only when the body is written, so a bad path shows up as a request
        // failure rather than an exception here.
        RequestBody requestBody = RequestBody.create(MediaType.parse("multipart/form-data"), file);
        Observable<EncryptBean> observable = server.updateUserHeadIma(file.getName(), requestBody);
        RxJavaUtils.getInstense().toSubscribeOriginal(observable, observer);
    }
}
