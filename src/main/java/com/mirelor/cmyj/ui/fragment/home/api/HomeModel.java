/*
 * Adapts HomeApi's Observable-based home requests to the ObserverCallback interface of the MVP
 * model layer. Each method builds an anonymous AbsObserver and hands it to a fresh HomeApi bound
 * to BaseApi.BASE_URL. The observer turns a non-null EncryptBean into call.success, and turns a
 * null item or a stream error into call.fail with an empty message. The payload is passed to the
 * callback exactly as received and is not inspected here. The Call-returning HomeApi methods have
 * no counterpart in this class.
 */
package com.mirelor.cmyj.ui.fragment.home.api;

import com.mirelor.cmyj.base.BaseApi;
import com.mirelor.cmyj.model.EncryptBean;

import net.ralroren.base.framwork.mvpbase.model.impl.MvpBaseModel;
import net.ralroren.base.utils.rxutils.AbsObserver;
import net.ralroren.base.utils.rxutils.ObserverCallback;

public class HomeModel extends MvpBaseModel {

    /**
     * call must be non-null, because both observer paths invoke it without a check.
     */
    public void getBanner(String cityId, final ObserverCallback call) {
        AbsObserver observer = new AbsObserver<EncryptBean>() {

            @Override
            public void onNext(EncryptBean data) {
                // A null item counts as a failure, so callers receive the same call.fail("") as
                // for a network error and cannot tell the two apart.
                if (data != null) {
                    call.success(data);
                } else {
                    call.fail("");
                }
            }
            @Override
            public void onError(Throwable e) {
                // super.onError runs first so AbsObserver's own error handling happens before the
                // callback; the Throwable itself is not passed on.
                super.onError(e);
                // The message is empty, so any text shown to the user has to come from the
                // callback's implementer.
                call.fail("");
            }
        };
        // Builds a new HomeApi for each request, always against BaseApi.BASE_URL.
        HomeApi.getInstance(BaseApi.BASE_URL).getBanner(observer, cityId);
    }


    public void getCouponToExpire(String cityId, final ObserverCallback call) {
        AbsObserver observer = new AbsObserver<EncryptBean>() {

            @Override
            public void onNext(EncryptBean data) {
                if (data != null) {
                    call.success(data);
                } else {
                    call.fail("");
                }
            }
            @Override
            public void onError(Throwable e) {
                super.onError(e);
                call.fail("");
            }
        };
        // The response goes to call.success whole; extracting the expiring-coupon content is left
        // to the callback.
        HomeApi.getInstance(BaseApi.BASE_URL).getCouponToExpire(observer, cityId);
    }

    public void getViceBanner(String cityId, final ObserverCallback call) {
        AbsObserver observer = new AbsObserver<EncryptBean>() {
            @Override
            public void onNext(EncryptBean data) {
                if (data != null) {
                    call.success(data);
                } else {
                    call.fail("");
                }
            }
            @Override
            public void onError(Throwable e) {
                super.onError(e);
                call.fail("");
            }
        };
        // cityId reaches the vice-banner endpoint as the cityId query parameter.
        HomeApi.getInstance(BaseApi.BASE_URL).getViceBanner(observer, cityId);
    }

    public void getCommonCategoryList(String cityId, final ObserverCallback call) {
        AbsObserver observer = new AbsObserver<EncryptBean>() {
            @Override
            public void onNext(EncryptBean data) {
                if (data != null) {
                    call.success(data);
                } else {
                    call.fail("");
                }
            }
            @Override
            public void onError(Throwable e) {
                super.onError(e);
                call.fail("");
            }
        };
        // cityId reaches the common-category-list endpoint as the cityId query parameter.
        HomeApi.getInstance(BaseApi.BASE_URL).getCommonCategoryList(observer, cityId);
    }

    public void getHeadList(String cityId, final ObserverCallback call) {
        AbsObserver observer = new AbsObserver<EncryptBean>() {

            @Override
            public void onNext(EncryptBean data) {
                if (data != null) {
                    call.success(data);
                } else {
                    call.fail("");
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                call.fail("");
            }
        };
        // Requests the head-lines endpoint with cityId as a query parameter.
        HomeApi.getInstance(BaseApi.BASE_URL).getHeadList(observer, cityId);
    }

    public void getImageList(String cityId, final ObserverCallback call) {
        AbsObserver observer = new AbsObserver<EncryptBean>() {

            @Override
            public void onNext(EncryptBean data) {
                if (data != null) {
                    call.success(data);
                } else {
                    call.fail("");
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                call.fail("");
            }
        };
        // Requests the image-list endpoint with cityId as a query parameter.
        HomeApi.getInstance(BaseApi.BASE_URL).getImageList(observer, cityId);
    }

    /**
     * Delegates to HomeApi.getSeckillList, which is itself deprecated, so the marker appears on
     * both layers.
     */
    @Deprecated
    public void getSeckillList(String cityId, final ObserverCallback call) {
        AbsObserver observer = new AbsObserver<EncryptBean>() {

            @Override
            public void onNext(EncryptBean data) {
                if (data != null) {
                    call.success(data);
                } else {
                    call.fail("");
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                call.fail("");
            }
        };
        // cityId ends up as the {path} segment of api/app/cus/seckill/{path}.
        HomeApi.getInstance(BaseApi.BASE_URL).getSeckillList(observer, cityId);
    }

    public void getFlashSaleSummary(String cityId, final ObserverCallback call) {
        AbsObserver observer = new AbsObserver<EncryptBean>() {
            @Override
            public void onNext(EncryptBean data) {
                if (data != null) {
                    call.success(data);
                } else {
                    call.fail("");
                }
            }
            @Override
            public void onError(Throwable e) {
                super.onError(e);
                call.fail("");
            }
        };

        // cityId ends up as the {path} segment of api/app/cus/limited-time/{path}.
        HomeApi.getInstance(BaseApi.BASE_URL).getFlashSaleSummary(observer, cityId);
    }

    public void getFlashSaleTimeList(String cityId, final ObserverCallback call) {
        AbsObserver observer = new AbsObserver<EncryptBean>() {
            @Override
            public void onNext(EncryptBean data) {
                if (data != null) {
                    call.success(data);
                } else {
                    call.fail("");
                }
            }
            @Override
            public void onError(Throwable e) {
                super.onError(e);
                call.fail("");
            }
        };

        // cityId ends up as the {path} segment of api/app/cus/limited-time/list/{path}.
        HomeApi.getInstance(BaseApi.BASE_URL).getFlashSaleTimeList(observer, cityId);
    }

    public void getSecKillDetailList(String cityId, final ObserverCallback call) {
        AbsObserver observer = new AbsObserver<EncryptBean>() {

            @Override
            public void onNext(EncryptBean data) {
                if (data != null) {
                    call.success(data);
                } else {
                    call.fail("");
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                call.fail("");
            }
        };
        // cityId ends up as the {path} segment of api/app/cus/seckill/item-list/{path}.
        HomeApi.getInstance(BaseApi.BASE_URL).getSecKillDetailList(observer, cityId);
    }

    /**
     * pageSize stays a string all the way down and is placed unchanged in the pageSize query
     * parameter.
     */
    public void getGuessSkuList(String cityId, String pageSize, final ObserverCallback call) {
        AbsObserver observer = new AbsObserver<EncryptBean>() {

            @Override
            public void onNext(EncryptBean data) {
                if (data != null) {
                    call.success(data);
                } else {
                    call.fail("");
                }
            }
            @Override
            public void onError(Throwable e) {
                super.onError(e);
                call.fail("");
            }
        };
        HomeApi.getInstance(BaseApi.BASE_URL).getGuessSkuList(observer, cityId, pageSize);
    }

    public void geuCusexclusive(String cityId, final ObserverCallback call) {
        AbsObserver observer = new AbsObserver<EncryptBean>() {
            @Override
            public void onNext(EncryptBean data) {
                if (data != null) {
                    call.success(data);
                } else {
                    call.fail("");
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                call.fail("");
            }
        };
        // cityId ends up as the {path} segment of api/app/cus/exclusive/{path}.
        HomeApi.getInstance(BaseApi.BASE_URL).geuCusexclusive(observer, cityId);
    }

}
