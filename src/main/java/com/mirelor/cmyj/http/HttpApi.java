/*
 * Turns each call into a request on the Retrofit interface HttpServer and hands the resulting
 * Observable, with the caller's AbsObserver, to RxJavaUtils.toSubscribeOriginal. Results therefore
 * reach the caller only through that observer. Some methods shape their arguments first: supplier
 * registration builds a map body, the promotion list and incomes turn a kind number into a query
 * filter, and the upload builds a multipart body. HttpApi's only own field is the proxy made in
 * the constructor.
 */
package com.mirelor.cmyj.http;

import com.mirelor.cmyj.base.BaseApi;
import com.mirelor.cmyj.model.EncryptBean;

import io.reactivex.Observable;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import net.ralroren.base.utils.rxutils.AbsObserver;
import net.ralroren.base.utils.rxutils.RxJavaUtils;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class HttpApi extends BaseApi {

    /**
     * Retrofit proxy for HttpServer that every request method goes through, so it must be set
     * before any of them runs.
     */
    HttpServer server = null;

    /**
     * create runs after super(BASE_URL) returns, so the proxy is built from the retrofit field
     * inherited from BaseApi in whatever state the base constructor left it.
     */
    public HttpApi(String BASE_URL) {
        super(BASE_URL);
        server = retrofit.create(HttpServer.class);
    }

    /**
     * Returns a new HttpApi, and so a new proxy, on every call rather than a shared instance.
     */
    public static HttpApi getInstance(String base_url) {
        return new HttpApi(base_url);
    }

    /**
     * All six fields go out as one map body, and null arguments are put into the map unchanged.
     */
    public void supplierRegister(AbsObserver observer, String city, String supplierName, String brand, String name, String phone, String address) {
        HashMap commitReceiverMap = new HashMap<>();
        commitReceiverMap.put("city", city);
        commitReceiverMap.put("supplierName", supplierName);
        commitReceiverMap.put("brand", brand);
        commitReceiverMap.put("name", name);
        commitReceiverMap.put("phone", phone);
        commitReceiverMap.put("address", address);
        RxJavaUtils.getInstense().toSubscribeOriginal(server.supplierRegister(commitReceiverMap), observer);
    }

    public void withdraws(AbsObserver observer, String page, String pageSize) {
        RxJavaUtils.getInstense().toSubscribeOriginal(server.withdraws(page, pageSize), observer);
    }

    public void getBindWxCode(AbsObserver observer) {
        RxJavaUtils.getInstense().toSubscribeOriginal(server.getBindWxCode(), observer);
    }

    public void bindWx(AbsObserver observer, String code, String type, String openid, String unionid, String nickname) {
        RxJavaUtils.getInstense().toSubscribeOriginal(server.bindWx(code, type, openid, unionid, nickname), observer);
    }

    /**
     * kind picks the filter. 0 sends only page and pageSize, 1 to 3 send promotionType "1", "2" or
     * "3", and 4 and 5 send status "3" or "4". For example, kind 5 with page "1" and pageSize "10"
     * queries status=4&page=1&pageSize=10. Any other kind matches no case, so no request starts
     * and the observer is never called.
     */
    public void getPromotionList(AbsObserver observer, int kind, String page, String pageSize) {
        switch (kind) {
            case 0:
                RxJavaUtils.getInstense().toSubscribeOriginal(server.getPromotionList(page, pageSize), observer);
                break;
            case 1:
                RxJavaUtils.getInstense().toSubscribeOriginal(server.getPromotionListByPromotionType("1", page, pageSize), observer);
                break;
            case 2:
                RxJavaUtils.getInstense().toSubscribeOriginal(server.getPromotionListByPromotionType("2", page, pageSize), observer);
                break;
            case 3:
                RxJavaUtils.getInstense().toSubscribeOriginal(server.getPromotionListByPromotionType("3", page, pageSize), observer);
                break;
            case 4:
                RxJavaUtils.getInstense().toSubscribeOriginal(server.getPromotionListByStatus("3", page, pageSize), observer);
                break;
            case 5:
                RxJavaUtils.getInstense().toSubscribeOriginal(server.getPromotionListByStatus("4", page, pageSize), observer);
                break;
        }
    }

    /**
     * kind 0 sends drawAdvertId, page and pageSize only, and kinds 1 and 2 add a viewType of "1"
     * or "2", whatever the server method's name says. Any other kind starts no request and leaves
     * the observer uncalled.
     */
    public void getPromotionIncomes(AbsObserver<EncryptBean> observer, int kind, int drawAdvertId, String page, String pageSize) {
        switch (kind) {
            case 0:
                RxJavaUtils.getInstense().toSubscribeOriginal(server.getPromotionIncomes(drawAdvertId, page, pageSize), observer);
                break;
            case 1:
                RxJavaUtils.getInstense().toSubscribeOriginal(server.getPromotionIncomesByPromotionType(drawAdvertId, "1", page, pageSize), observer);
                break;
            case 2:
                RxJavaUtils.getInstense().toSubscribeOriginal(server.getPromotionIncomesByPromotionType(drawAdvertId, "2", page, pageSize), observer);
                break;
        }
    }

    /**
     * This method and the six after it forward one basic-data Observable each, with no shaping;
     * getCities adds only the province code as a query.
     */
    public void getProvinces(AbsObserver observer) {
        Observable observable = server.getProvinces();
        RxJavaUtils.getInstense().toSubscribeOriginal(observable, observer);
    }

    public void getCities(String code, AbsObserver observer) {
        Observable observable = server.getCities(code);
        RxJavaUtils.getInstense().toSubscribeOriginal(observable, observer);
    }

    public void getCloudSizes(AbsObserver observer) {
        Observable observable = server.getCloudSizes();
        RxJavaUtils.getInstense().toSubscribeOriginal(observable, observer);
    }

    public void getOperationalQualifications(AbsObserver observer) {
        Observable observable = server.getOperationalQualifications();
        RxJavaUtils.getInstense().toSubscribeOriginal(observable, observer);
    }

    public void getCloudTypes(AbsObserver observer) {
        Observable observable = server.getCloudTypes();
        RxJavaUtils.getInstense().toSubscribeOriginal(observable, observer);
    }

    public void getCloudPositions(AbsObserver observer) {
        Observable observable = server.getCloudPositions();
        RxJavaUtils.getInstense().toSubscribeOriginal(observable, observer);
    }

    public void getSupplierPositions(AbsObserver observer) {
        Observable observable = server.getSupplierPositions();
        RxJavaUtils.getInstense().toSubscribeOriginal(observable, observer);
    }

    /**
     * The path is not checked here, and OkHttp opens the file only when the body is written, so a
     * bad path fails during the request.
     */
    public void updateIma(AbsObserver observer, String filePath) {
        File file = new File(filePath);
        // 创建 RequestBody，用于封装 请求RequestBody
        RequestBody requestFile = RequestBody.create(MediaType.parse("multipart/form-data"), file);
        Map<String, RequestBody> requestBodyMap = new HashMap<>();
        requestBodyMap.put("file\"; file=\"" + file.getName(), requestFile);
        // The file name goes out as the fileName part, while the file part carries a filename
        // fixed in HttpServer.
        Observable<EncryptBean> observable = server.submitCusMedia(file.getName(), requestFile);
        RxJavaUtils.getInstense().toSubscribeOriginal(observable, observer);
    }

    /**
     * jsonStr is the whole request body unchanged, so the caller must pass finished JSON text.
     */
    public void register(AbsObserver observer, String jsonStr) {
        Observable<EncryptBean> observable = server.register(jsonStr);
        RxJavaUtils.getInstense().toSubscribeOriginal(observable, observer);
    }

}
