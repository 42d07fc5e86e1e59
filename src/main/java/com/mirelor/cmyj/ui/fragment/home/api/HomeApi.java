/*
 * Wraps the Retrofit HomeServer endpoints used by the home screen. The Observable-based methods
 * subscribe at once and deliver their EncryptBean to the AbsObserver the caller passes in. The
 * Call-based methods return an unexecuted Retrofit Call for the caller to run. Each instance
 * builds its own HomeServer proxy from the retrofit object inherited from BaseApi, so super(url)
 * must have prepared that object before the constructor's second step. The detail lookups take a
 * boolean that sends the same id to the draw-promotion endpoint instead of the category's own
 * detail endpoint.
 */
package com.mirelor.cmyj.ui.fragment.home.api;

import com.mirelor.cmyj.base.BaseApi;
import com.mirelor.cmyj.model.EncryptBean;

import io.reactivex.Observable;

import net.ralroren.base.utils.rxutils.AbsObserver;
import net.ralroren.base.utils.rxutils.RxJavaUtils;

import retrofit2.Call;

public class HomeApi extends BaseApi {

    /**
     * Set in the constructor and null only until then, so every request method relies on
     * construction having completed.
     */
    HomeServer server = null;

    public HomeApi(String url) {
        super(url);
        server = retrofit.create(HomeServer.class);
    }

    /**
     * Returns a fresh instance on every call rather than a cached one, so each request also builds
     * a new HomeServer proxy for the given base URL.
     */
    public static HomeApi getInstance(String url) {
        return new HomeApi(url);
    }

    /**
     * The request is subscribed right away through toSubscribeOriginal, and absObserver receives
     * the EncryptBean; cityId is sent as the cityId query parameter.
     */
    public void getBanner(AbsObserver absObserver, String cityId) {
        Observable<EncryptBean> observable = server.getBanner(cityId);
        RxJavaUtils.getInstense().toSubscribeOriginal(observable, absObserver);
    }

    public void getCouponToExpire(AbsObserver absObserver, String cityId) {
        Observable<EncryptBean> observable = server.getCouponToExpire(cityId);
        RxJavaUtils.getInstense().toSubscribeOriginal(observable, absObserver);
    }

    public void getViceBanner(AbsObserver absObserver, String cityId) {
        Observable<EncryptBean> observable = server.getViceBanner(cityId);
        RxJavaUtils.getInstense().toSubscribeOriginal(observable, absObserver);
    }

    public void getCommonCategoryList(AbsObserver absObserver, String cityId) {
        Observable<EncryptBean> observable = server.getCommonCategoryList(cityId);
        RxJavaUtils.getInstense().toSubscribeOriginal(observable, absObserver);
    }

    public void getHeadList(AbsObserver absObserver, String cityId) {
        Observable<EncryptBean> observable = server.getHeadList(cityId);
        RxJavaUtils.getInstense().toSubscribeOriginal(observable, absObserver);
    }

    public void getImageList(AbsObserver absObserver, String cityId) {
        Observable<EncryptBean> observable = server.getImageList(cityId);
        RxJavaUtils.getInstense().toSubscribeOriginal(observable, absObserver);
    }

    @Deprecated
    public void getSeckillList(AbsObserver absObserver, String cityId) {
        // cityId becomes the {path} segment of the seckill URL, and the same holds for the
        // flash-sale, seckill detail and exclusive calls below.
        Observable<EncryptBean> observable = server.getSecKillList(cityId);
        RxJavaUtils.getInstense().toSubscribeOriginal(observable, absObserver);
    }

    public void getFlashSaleSummary(AbsObserver absObserver, String cityId) {
        Observable<EncryptBean> observable = server.getFlashSaleSummary(cityId);
        RxJavaUtils.getInstense().toSubscribeOriginal(observable, absObserver);
    }

    public void getFlashSaleTimeList(AbsObserver absObserver, String cityId) {
        Observable<EncryptBean> observable = server.getFlashSaleTimeList(cityId);
        RxJavaUtils.getInstense().toSubscribeOriginal(observable, absObserver);
    }

    public void getSecKillDetailList(AbsObserver absObserver, String cityId) {
        Observable<EncryptBean> observable = server.getSecKillDetailList(cityId);
        RxJavaUtils.getInstense().toSubscribeOriginal(observable, absObserver);
    }

    public void getGuessSkuList(AbsObserver absObserver, String cityId,
                                String pageSize) {
        // pageSize is forwarded unchanged as a string to the pageSize query parameter.
        Observable<EncryptBean> observable = server.getGuessSkuList(cityId, pageSize);
        RxJavaUtils.getInstense().toSubscribeOriginal(observable, absObserver);
    }

    public void geuCusexclusive(AbsObserver absObserver, String cityId) {
        Observable<EncryptBean> observable = server.geuCusexclusive(cityId);
        RxJavaUtils.getInstense().toSubscribeOriginal(observable, absObserver);
    }

    /**
     * Retrofit sends nothing until the returned Call is executed or enqueued, and a single Call
     * can run only once, so a retry needs clone().
     */
    public Call<EncryptBean> getCoupons() {
        return server.getCoupons();
    }

    public Call<EncryptBean> pickUpCoupon(long couponId) {
        return server.pickUpCoupon(couponId);
    }
    /**
     * getway is sent as the cityId query parameter, and page and pagesize as page and pageSize.
     */
    public Call<EncryptBean> getAdvertisingProfit(String getway, int page, int pagesize) {
        return server.getAdvertisingProfit(getway, page, pagesize);
    }
    /**
     * 获取广告收益 详情
     * @param isDrawPromotion 是否是 抽奖活动详情
     */
    public Call<EncryptBean> getAdvertisingProfitDetail(int aid, boolean isDrawPromotion) {
        // For example, aid 12 with isDrawPromotion true requests api/app/cus/draw/promotion/12;
        // with false it requests api/app/cus/advert/promotion/12.
        if(isDrawPromotion) {
            return server.getDrawPromotionDetail(aid);
        }
        return server.getAdvertisingProfitDetail(aid);
    }

    public Call<EncryptBean> doAdvertisingTask(int aid) {
        // A POST whose only input is aid in the path, returned unexecuted like the other Call
        // methods.
        return server.doAdvertisingTask(aid);
    }

    public Call<EncryptBean> getProductProfit(String getway, int page, int pagesize) {
        // Reads the sample promotions list through getSampleProfit, with getway sent as the cityId
        // query parameter.
        return server.getSampleProfit(getway, page, pagesize);
    }

    public Call<EncryptBean> getSampleProfitDetail(int sid, boolean isDrawDetail) {
        // sid 7 with isDrawDetail true goes to draw/promotion/7, otherwise to sample/promotion/7.
        if(isDrawDetail) {
            return server.getDrawPromotionDetail(sid);
        }
        return server.getSampleProfitDetail(sid);
    }

    public Call<EncryptBean> doSampleTask(int sid) {
        return server.doSampleTask(sid);
    }

    public Call<EncryptBean> getSellProfit(String getway, int page, int pagesize) {
        return server.getSellProfit(getway, page, pagesize);
    }

    public Call<EncryptBean> getSellProfitDetail(int sid, boolean isDrawDetail) {
        // The same switch as above, but the non-draw branch reads sales/promotion/{sid}.
        if(isDrawDetail) {
            return server.getDrawPromotionDetail(sid);
        }
        return server.getSellProfitDetail(sid);
    }

    public Call<EncryptBean> doSellTask(int sid) {
        return server.doSellTask(sid);
    }
}
