/*
 * Static helpers that send one request each and hand a typed result to a caller's callback. Most
 * replies arrive as an EncryptBean whose encrypted content is DES-decrypted with DESUtil and
 * parsed with GsonUtil into a bean or an array. Delivery comes in three styles. RxJava AbsObserver
 * methods subscribed through RxJavaUtils show a short toast on failure and leave the callback
 * uncalled. ObserverCallback methods backed by a model class pass null on failure. Retrofit Call
 * methods turn every failure into a TaskDoResponse with a negative code. The class keeps no state
 * of its own; only the home audit call writes a value through UserUtils, and only bindCloudShop
 * encrypts what it sends.
 */
package com.mirelor.cmyj.http;

import android.webkit.ValueCallback;

import com.mirelor.cmyj.base.BaseApi;
import com.mirelor.cmyj.http.bean.AdvertInfo;
import com.mirelor.cmyj.http.bean.ContractBean;
import com.mirelor.cmyj.http.bean.CustomerAuditBean;
import com.mirelor.cmyj.http.bean.PromotionsBean;
import com.mirelor.cmyj.http.bean.ProvinceBean;
import com.mirelor.cmyj.http.bean.RegisterSuccessBean;
import com.mirelor.cmyj.http.bean.SalesInfo;
import com.mirelor.cmyj.http.bean.SampleInfo;
import com.mirelor.cmyj.http.bean.SupplierSumBean;
import com.mirelor.cmyj.http.bean.ToCloudBean;
import com.mirelor.cmyj.http.bean.ToSupplierBean;
import com.mirelor.cmyj.http.bean.UploadBean;
import com.mirelor.cmyj.model.EncryptBean;
import com.mirelor.cmyj.ui.activity.order.all.api.AllOrderModel;
import com.mirelor.cmyj.ui.activity.user.api.UserApi;
import com.mirelor.cmyj.ui.activity.user.api.UserModel;
import com.mirelor.cmyj.ui.activity.user.api.bean.response.CityListBean;
import com.mirelor.cmyj.ui.activity.user.api.bean.response.LoginResponse;
import com.mirelor.cmyj.ui.fragment.home.api.HomeApi;
import com.mirelor.cmyj.ui.fragment.home.profit.TaskDoResponse;
import com.mirelor.cmyj.utils.DESUtil;
import com.mirelor.cmyj.utils.UserUtils;

import io.reactivex.annotations.NonNull;

import java.util.ArrayList;
import java.util.List;

import net.ralroren.base.utils.json.GsonUtil;
import net.ralroren.base.utils.log.MyLog;
import net.ralroren.base.utils.rxutils.AbsObserver;
import net.ralroren.base.utils.rxutils.ExceptionHandle.ResponeThrowable;
import net.ralroren.base.utils.rxutils.ObserverCallback;
import net.ralroren.base.utils.rxutils.RxJavaUtils;
import net.ralroren.base.wight.ToastUtil;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * All members are static and the class has no fields, so each request is independent of the others
 * and they can be made in any order or in parallel.
 */
public class HttpUtils {

    /**
     * 云店 / 供货平台列表的回调，success 收到列表（失败为 null）
     */
    public abstract static class CloudShopListCallBack implements ValueCallback<ArrayList<CityListBean>> {
        /**
         * Subclasses implement only this method, because onReceiveValue below forwards the
         * ArrayList unchanged. A failed onCloudShopList request therefore arrives here as null,
         * and implementations must check for it before reading the list.
         */
        public abstract void success(List<CityListBean> cloudShopBeans);

        @Override
        public void onReceiveValue(ArrayList<CityListBean> value) {
            success(value);
        }
    }

    /**
     * description:获取营销任务订单详情
     */

    public static void getPromotionStatisticDetail(String promotionId, String pageSize, String pageNum, String state, String type, String orderId, String
            activeType, final ValueCallback<PromotionsBean> callback) {
        // All seven string arguments go to AllOrderModel unchanged. The reply is handled through
        // ObserverCallback, so the caller receives either the parsed PromotionsBean or null, never
        // a toast.
        new AllOrderModel().getPromotionStatisticDetail(promotionId, pageSize, pageNum, state, type, orderId, activeType, new ObserverCallback<EncryptBean>()
        {
            @Override
            public void success(EncryptBean bean) {
                if (bean != null) {
                    try {
                        // The encrypted content must be decrypted before GsonUtil can parse it;
                        // both steps sit inside the try, so a bad cipher text or malformed JSON
                        // ends in fail.
                        String decrypt = DESUtil.decrypt(bean.getEncryptContent());
                        MyLog.e("getStatisticDetail ----->      "+decrypt);
                        PromotionsBean statisticDetailBean = GsonUtil.jsonToBean(decrypt, PromotionsBean.class);
                        if (callback != null) {
                            callback.onReceiveValue(statisticDetailBean);
                        }
                    } catch (Exception e) {
                        // Exceptions from decryption, from parsing, or from the callback itself
                        // land here and are turned into a null result by fail.
                        e.printStackTrace();
                        fail("获取订单详情失败");
                    }
                } else {
                    fail("获取订单详情失败");
                }
            }

            @Override
            public void fail(String msg) {
                // The message argument is ignored; callers only see null and must treat it as the
                // failure signal.
                if (callback != null) {
                    callback.onReceiveValue(null);
                }
            }
        });
    }


    /**
     * description:供应商营销任务概要
     */

    public static void getSupplierPromotionSum(final ValueCallback<SupplierSumBean> callback) {

        // The observer decrypts and parses in onNext and sends every problem through onError and
        // fail. On failure the user sees a toast, but the callback is never invoked, so a caller
        // waiting on the result hears nothing.
        AbsObserver<EncryptBean> observer = new AbsObserver<EncryptBean>() {

            @Override
            public void onNext(EncryptBean bean) {
                if (bean != null) {
                    try {
                        String decryptContent = DESUtil.decrypt(bean.getEncryptContent());
                        SupplierSumBean sbean = GsonUtil.jsonToBean(decryptContent, SupplierSumBean.class);
                        if (callback != null) {
                            callback.onReceiveValue(sbean);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        // Parse and decrypt errors are routed through onError so they get the same
                        // toast handling as request errors. Such an exception is not a
                        // ResponeThrowable, so the toast text is empty.
                        onError(e);
                    }
                } else {
                    // A null reply shows an empty toast and does not call the callback.
                    fail("");
                }
            }

            // Here fail only shows a toast; unlike the ObserverCallback-based methods further
            // down, it never notifies the callback.
            private void fail(String msg) {
                ToastUtil.showShortToast(msg);
            }

            @Override
            public void onError(Throwable e) {
                // Calling super first lets AbsObserver's own error handling run before the toast
                // is shown.
                super.onError(e);
                // Only a ResponeThrowable carries a readable message in its message field; any
                // other error type falls back to an empty toast.
                if (e instanceof ResponeThrowable) {
                    ResponeThrowable responeThrowable = (ResponeThrowable) e;
                    String data = responeThrowable.message;
                    fail(data);
                } else {
                    fail("");
                }
            }
        };
        // The request comes from HttpApi's server interface for BASE_URL and is subscribed by
        // RxJavaUtils with the observer above. Each method of this style repeats this last step
        // with its own endpoint.
        RxJavaUtils.getInstense().toSubscribeOriginal(HttpApi.getInstance(BaseApi.BASE_URL).server.getSupplierPromotionSum(), observer);
    }


    /**
     * description:领取广告任务
     */

    public static void takeAdvTask(int advertId, final ValueCallback<TaskDoResponse> callback) {
        // Uses a Retrofit Call with enqueue rather than RxJava, and every outcome becomes a
        // TaskDoResponse. A caller with a non-null callback gets a value in each case: the parsed
        // reply, -1 when decrypting or parsing fails, -2 for an HTTP error, or -3 for a network
        // failure.
        HomeApi.getInstance(BaseApi.BASE_URL).doAdvertisingTask(advertId).enqueue(new Callback<EncryptBean>() {
            @Override
            public void onResponse(Call<EncryptBean> call, Response<EncryptBean> response) {
                // Retrofit's isSuccessful is true only for HTTP codes 200 to 299. A successful
                // response with a null body throws a NullPointerException inside the try and ends
                // as the -1 result.
                if (response.isSuccessful()) {
                    try {
                        // Decrypting and parsing happen in one expression, so any failure in
                        // either step is caught below and reported as -1.
                        TaskDoResponse doTaskResponse = GsonUtil.jsonToBean(DESUtil.decrypt(response.body().getEncryptContent()), TaskDoResponse.class);
                        if (callback != null) {
                            callback.onReceiveValue(doTaskResponse);
                        }
                    } catch (Exception e) {
                        if (callback != null) {
                            callback.onReceiveValue(new TaskDoResponse(-1, "未知错误"));
                        }
                    }
                } else {
                    if (callback != null) {
                        // The HTTP status is embedded in the message; for example, a 503 reply
                        // produces code -2 with a message ending in "（503）".
                        callback.onReceiveValue(new TaskDoResponse(-2, "服务器请求错误 http code（" + response.code() + "）"));
                    }
                }
            }

            @Override
            public void onFailure(Call<EncryptBean> call, Throwable t) {
                // Retrofit calls onFailure when the request could not be executed, for example on
                // an I/O error, so these outcomes are reported as -3 rather than -2.
                if (callback != null) {
                    callback.onReceiveValue(new TaskDoResponse(-3, "网络错误"));
                }
            }
        });
    }


    /**
     * description:领取推广品任务
     */

    public static void takeSampleTask(int sampleId, final ValueCallback<TaskDoResponse> callback) {
        // Same flow and result codes as takeAdvTask; only the endpoint changes, to doSampleTask
        // with the sample id.
        HomeApi.getInstance(BaseApi.BASE_URL).doSampleTask(sampleId).enqueue(new Callback<EncryptBean>() {
            @Override
            public void onResponse(Call<EncryptBean> call, Response<EncryptBean> response) {
                // A non-2xx status skips decryption entirely and goes straight to the -2 branch.
                if (response.isSuccessful()) {
                    try {
                        TaskDoResponse doTaskResponse = GsonUtil.jsonToBean(DESUtil.decrypt(response.body().getEncryptContent()), TaskDoResponse.class);
                        if (callback != null) {
                            callback.onReceiveValue(doTaskResponse);
                        }
                    } catch (Exception e) {
                        if (callback != null) {
                            callback.onReceiveValue(new TaskDoResponse(-1, "未知错误"));
                        }
                    }
                } else {
                    if (callback != null) {
                        callback.onReceiveValue(new TaskDoResponse(-2, "服务器请求错误 http code（" + response.code() + "）"));
                    }
                }
            }

            @Override
            public void onFailure(Call<EncryptBean> call, Throwable t) {
                if (callback != null) {
                    callback.onReceiveValue(new TaskDoResponse(-3, "网络错误"));
                }
            }
        });
    }


    /**
     * description:领取代销任务
     */

    public static void takeSellTask(int saletemId, final ValueCallback<TaskDoResponse> callback) {
        // Same flow and result codes as takeAdvTask, but sent through doSellTask with saletemId.
        HomeApi.getInstance(BaseApi.BASE_URL).doSellTask(saletemId).enqueue(new Callback<EncryptBean>() {
            @Override
            public void onResponse(Call<EncryptBean> call, Response<EncryptBean> response) {
                // Only a 2xx response has its body decrypted; every other status reports -2 with
                // the numeric code in the message.
                if (response.isSuccessful()) {
                    try {
                        TaskDoResponse doTaskResponse = GsonUtil.jsonToBean(DESUtil.decrypt(response.body().getEncryptContent()), TaskDoResponse.class);
                        if (callback != null) {
                            callback.onReceiveValue(doTaskResponse);
                        }
                    } catch (Exception e) {
                        if (callback != null) {
                            callback.onReceiveValue(new TaskDoResponse(-1, "未知错误"));
                        }
                    }
                } else {
                    if (callback != null) {
                        callback.onReceiveValue(new TaskDoResponse(-2, "服务器请求错误 http code（" + response.code() + "）"));
                    }
                }
            }

            @Override
            public void onFailure(Call<EncryptBean> call, Throwable t) {
                if (callback != null) {
                    callback.onReceiveValue(new TaskDoResponse(-3, "网络错误"));
                }
            }
        });
    }

    /**
     * Follows the getSupplierPromotionSum pattern for AdvertInfo. Here advertId is a String, while
     * takeAdvTask takes an int, so callers holding a numeric id must convert it.
     */
    public static void getAdvertInfo(String advertId, final ValueCallback<AdvertInfo> callback) {
        AbsObserver<EncryptBean> observer = new AbsObserver<EncryptBean>() {

            @Override
            public void onNext(EncryptBean bean) {
                if (bean != null) {
                    try {
                        String decryptContent = DESUtil.decrypt(bean.getEncryptContent());
                        AdvertInfo advertInfo = GsonUtil.jsonToBean(decryptContent, AdvertInfo.class);
                        if (callback != null) {
                            callback.onReceiveValue(advertInfo);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        // Decrypt and parse failures reuse onError, which shows an empty toast,
                        // because the exception is not a ResponeThrowable.
                        onError(e);
                    }
                } else {
                    fail("");
                }
            }

            private void fail(String msg) {
                ToastUtil.showShortToast(msg);
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                if (e instanceof ResponeThrowable) {
                    ResponeThrowable responeThrowable = (ResponeThrowable) e;
                    String data = responeThrowable.message;
                    fail(data);
                } else {
                    fail("");
                }
            }
        };
        // The advert id is passed to server.getAdvertInfo unchanged.
        RxJavaUtils.getInstense().toSubscribeOriginal(HttpApi.getInstance(BaseApi.BASE_URL).server.getAdvertInfo(advertId), observer);
    }


    /**
     * description:获取推广品详情
     */

    public static void getSampleInfo(String sampleId, final ValueCallback<SampleInfo> callback) {
        // Same observer pattern, parsing the decrypted JSON into SampleInfo. On failure the user
        // sees a toast and the callback is left uncalled.
        AbsObserver<EncryptBean> observer = new AbsObserver<EncryptBean>() {

            @Override
            public void onNext(EncryptBean bean) {
                if (bean != null) {
                    try {
                        String decryptContent = DESUtil.decrypt(bean.getEncryptContent());
                        SampleInfo sampleInfo = GsonUtil.jsonToBean(decryptContent, SampleInfo.class);
                        if (callback != null) {
                            callback.onReceiveValue(sampleInfo);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        // An exception from the callback is also caught here and turns into a
                        // toast.
                        onError(e);
                    }
                } else {
                    fail("");
                }
            }

            private void fail(String msg) {
                ToastUtil.showShortToast(msg);
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                if (e instanceof ResponeThrowable) {
                    ResponeThrowable responeThrowable = (ResponeThrowable) e;
                    String data = responeThrowable.message;
                    fail(data);
                } else {
                    fail("");
                }
            }
        };
        RxJavaUtils.getInstense().toSubscribeOriginal(HttpApi.getInstance(BaseApi.BASE_URL).server.getSampleInfo(sampleId), observer);
    }


    /**
     * description:获取代销任务详情
     */

    public static void getSalesInfo(String salesId, final ValueCallback<SalesInfo> callback) {
        // Same observer pattern as getSampleInfo, producing SalesInfo for the given salesId.
        AbsObserver<EncryptBean> observer = new AbsObserver<EncryptBean>() {

            @Override
            public void onNext(EncryptBean bean) {
                if (bean != null) {
                    try {
                        String decryptContent = DESUtil.decrypt(bean.getEncryptContent());
                        SalesInfo salesInfo = GsonUtil.jsonToBean(decryptContent, SalesInfo.class);
                        if (callback != null) {
                            callback.onReceiveValue(salesInfo);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        onError(e);
                    }
                } else {
                    fail("");
                }
            }

            private void fail(String msg) {
                ToastUtil.showShortToast(msg);
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                if (e instanceof ResponeThrowable) {
                    ResponeThrowable responeThrowable = (ResponeThrowable) e;
                    String data = responeThrowable.message;
                    fail(data);
                } else {
                    fail("");
                }
            }
        };
        // The sales id is passed to server.getSalesInfo unchanged.
        RxJavaUtils.getInstense().toSubscribeOriginal(HttpApi.getInstance(BaseApi.BASE_URL).server.getSalesInfo(salesId), observer);
    }

    /**
     * description:获取我的任务列表
     * type 1 广告
     * type 2 推广品
     * type 3 代销
     */

    public static void getPromotions(int type, String activityId, String pageSize, final ValueCallback<PromotionsBean> callback) {
        // The observer is built before the switch, so all three task types share one parser into
        // PromotionsBean and one toast-based failure path.
        AbsObserver<EncryptBean> observer = new AbsObserver<EncryptBean>() {

            @Override
            public void onNext(EncryptBean bean) {
                if (bean != null) {
                    try {
                        String decryptContent = DESUtil.decrypt(bean.getEncryptContent());
                        PromotionsBean info = GsonUtil.jsonToBean(decryptContent, PromotionsBean.class);
                        if (callback != null) {
                            callback.onReceiveValue(info);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        onError(e);
                    }
                } else {
                    fail("");
                }
            }

            private void fail(String msg) {
                ToastUtil.showShortToast(msg);
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                if (e instanceof ResponeThrowable) {
                    ResponeThrowable responeThrowable = (ResponeThrowable) e;
                    String data = responeThrowable.message;
                    fail(data);
                } else {
                    fail("");
                }
            }
        };
        // The type picks the endpoint; activityId and pageSize are passed the same way to each.
        // For example, type 2 calls getSamplePromotions(activityId, pageSize).
        switch (type) {
            case 1:
                RxJavaUtils.getInstense().toSubscribeOriginal(HttpApi.getInstance(BaseApi.BASE_URL).server.getAdvertPromotions(activityId, pageSize), observer);
                break;
            case 2:
                RxJavaUtils.getInstense().toSubscribeOriginal(HttpApi.getInstance(BaseApi.BASE_URL).server.getSamplePromotions(activityId, pageSize), observer);
                break;
            case 3:
                RxJavaUtils.getInstense().toSubscribeOriginal(HttpApi.getInstance(BaseApi.BASE_URL).server.getSalesPromotions(activityId, pageSize), observer);
                break;
            // Any other type, such as 0 or 4, subscribes nothing, so neither the callback nor a
            // toast ever fires.
            default:
                break;
        }
    }


    /**
     * description:供应商
     */

    public static void toSupplier(final ValueCallback<ToSupplierBean> callback) {

        // The no-argument request fetches the supplier data and parses it into ToSupplierBean.
        // Failures only show a toast.
        AbsObserver<EncryptBean> observer = new AbsObserver<EncryptBean>() {

            @Override
            public void onNext(EncryptBean bean) {
                if (bean != null) {
                    try {
                        String decryptContent = DESUtil.decrypt(bean.getEncryptContent());
                        ToSupplierBean info = GsonUtil.jsonToBean(decryptContent, ToSupplierBean.class);
                        if (callback != null) {
                            callback.onReceiveValue(info);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        onError(e);
                    }
                } else {
                    fail("");
                }
            }

            private void fail(String msg) {
                ToastUtil.showShortToast(msg);
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                if (e instanceof ResponeThrowable) {
                    ResponeThrowable responeThrowable = (ResponeThrowable) e;
                    String data = responeThrowable.message;
                    fail(data);
                } else {
                    fail("");
                }
            }
        };
        RxJavaUtils.getInstense().toSubscribeOriginal(HttpApi.getInstance(BaseApi.BASE_URL).server.toSupplier(), observer);
    }

    /**
     * description:供应商
     */

    public static void toSupplierSubmit(String param, final ValueCallback<ToSupplierBean> callback) {

        // Submits param through the one-argument overload of server.toSupplier and parses the
        // reply into the same ToSupplierBean type as toSupplier. The param string is passed
        // unchanged and is not encrypted here.
        AbsObserver<EncryptBean> observer = new AbsObserver<EncryptBean>() {

            @Override
            public void onNext(EncryptBean bean) {
                if (bean != null) {
                    try {
                        String decryptContent = DESUtil.decrypt(bean.getEncryptContent());
                        ToSupplierBean info = GsonUtil.jsonToBean(decryptContent, ToSupplierBean.class);
                        if (callback != null) {
                            callback.onReceiveValue(info);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        onError(e);
                    }
                } else {
                    fail("");
                }
            }

            private void fail(String msg) {
                ToastUtil.showShortToast(msg);
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                if (e instanceof ResponeThrowable) {
                    ResponeThrowable responeThrowable = (ResponeThrowable) e;
                    String data = responeThrowable.message;
                    fail(data);
                } else {
                    fail("");
                }
            }
        };
        RxJavaUtils.getInstense().toSubscribeOriginal(HttpApi.getInstance(BaseApi.BASE_URL).server.toSupplier(param), observer);
    }

    /**
     * description:获取合同详情
     */

    public static void getContractInfo(String mainUserId, final ValueCallback<ContractBean> callback) {

        // Fetches the contract for mainUserId and parses it into ContractBean. Failures show a
        // toast and leave the callback uncalled.
        AbsObserver<EncryptBean> observer = new AbsObserver<EncryptBean>() {

            @Override
            public void onNext(EncryptBean bean) {
                if (bean != null) {
                    try {
                        String decryptContent = DESUtil.decrypt(bean.getEncryptContent());
                        ContractBean info = GsonUtil.jsonToBean(decryptContent, ContractBean.class);
                        if (callback != null) {
                            callback.onReceiveValue(info);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        onError(e);
                    }
                } else {
                    fail("");
                }
            }

            private void fail(String msg) {
                ToastUtil.showShortToast(msg);
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                if (e instanceof ResponeThrowable) {
                    ResponeThrowable responeThrowable = (ResponeThrowable) e;
                    String data = responeThrowable.message;
                    fail(data);
                } else {
                    fail("");
                }
            }
        };
        RxJavaUtils.getInstense().toSubscribeOriginal(HttpApi.getInstance(BaseApi.BASE_URL).server.getContractInfo(mainUserId), observer);
    }


    /**
     * description:云购提交
     */

    public static void toCloudSubmit(String param, final ValueCallback<ToCloudBean> callback) {
        // Sends param through server.toCloud(param) and parses the reply into ToCloudBean, the
        // same type the no-argument toCloud returns.
        AbsObserver<EncryptBean> observer = new AbsObserver<EncryptBean>() {

            @Override
            public void onNext(EncryptBean bean) {
                if (bean != null) {
                    try {
                        String decryptContent = DESUtil.decrypt(bean.getEncryptContent());
                        ToCloudBean info = GsonUtil.jsonToBean(decryptContent, ToCloudBean.class);
                        if (callback != null) {
                            callback.onReceiveValue(info);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        onError(e);
                    }
                } else {
                    fail("");
                }
            }

            private void fail(String msg) {
                ToastUtil.showShortToast(msg);
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                if (e instanceof ResponeThrowable) {
                    ResponeThrowable responeThrowable = (ResponeThrowable) e;
                    String data = responeThrowable.message;
                    fail(data);
                } else {
                    fail("");
                }
            }
        };
        RxJavaUtils.getInstense().toSubscribeOriginal(HttpApi.getInstance(BaseApi.BASE_URL).server.toCloud(param), observer);
    }


    /**
     * description:云购申请
     */

    public static void toCloud(final ValueCallback<ToCloudBean> callback) {

        // The no-argument server.toCloud request feeds the same ToCloudBean parsing as
        // toCloudSubmit.
        AbsObserver<EncryptBean> observer = new AbsObserver<EncryptBean>() {

            @Override
            public void onNext(EncryptBean bean) {
                if (bean != null) {
                    try {
                        String decryptContent = DESUtil.decrypt(bean.getEncryptContent());
                        ToCloudBean info = GsonUtil.jsonToBean(decryptContent, ToCloudBean.class);
                        if (callback != null) {
                            callback.onReceiveValue(info);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        onError(e);
                    }
                } else {
                    fail("");
                }
            }

            private void fail(String msg) {
                ToastUtil.showShortToast(msg);
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                if (e instanceof ResponeThrowable) {
                    ResponeThrowable responeThrowable = (ResponeThrowable) e;
                    String data = responeThrowable.message;
                    fail(data);
                } else {
                    fail("");
                }
            }
        };
        RxJavaUtils.getInstense().toSubscribeOriginal(HttpApi.getInstance(BaseApi.BASE_URL).server.toCloud(), observer);
    }


    /**
     * Besides delivering the parsed CustomerAuditBean, a successful call stores the user's
     * identity type through UserUtils. On failure there is no toast and no callback.
     */
    public static void getHomeCustomerAuditInfo(final ValueCallback<CustomerAuditBean> callback) {
        AbsObserver<EncryptBean> observer = new AbsObserver<EncryptBean>() {
            @Override
            public void onNext(EncryptBean respBean) {
                if (respBean != null) {
                    try {
                        String decrypt = DESUtil.decrypt(respBean.getEncryptContent());
                        CustomerAuditBean bean = GsonUtil.jsonToBean(decrypt, CustomerAuditBean.class);
                        if (callback != null) {
                            // The save sits inside the callback null check, so with a null
                            // callback nothing is stored. If the parsed bean is null,
                            // getIdentityType throws and the error goes to onError, which stays
                            // silent.
                            UserUtils.saveIdentityType(bean.getIdentityType());
                            callback.onReceiveValue(bean);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        onError(e);
                    }
                } else {
                    fail("");
                }
            }

            @Override
            public void onError(Throwable e) {
                // The message is extracted the same way as in the other observers, but fail below
                // discards it.
                super.onError(e);
                if (e instanceof ResponeThrowable) {
                    ResponeThrowable responeThrowable = (ResponeThrowable) e;
                    String msg = responeThrowable.message;
                    fail(msg);
                } else {
                    fail("");
                }
            }

            // failures are silent here
            private void fail(String msg) {
            }
        };
        RxJavaUtils.getInstense().toSubscribeOriginal(HttpApi.getInstance(BaseApi.BASE_URL).server.getHomeAudit(), observer);
    }

    /**
     * Decrypts a JSON array, not an object, into ProvinceBean items. Failures toast the given
     * text, with a fixed fallback text, and leave the callback uncalled.
     */
    public static void selectSupplierPositions(final ValueCallback<ArrayList<ProvinceBean>> callback) {
        AbsObserver<EncryptBean> observer = new AbsObserver<EncryptBean>() {
            @Override
            public void onNext(EncryptBean respBean) {
                if (respBean != null) {
                    try {
                        String decrypt = DESUtil.decrypt(respBean.getEncryptContent());
                        // stringToArray returns a List, and the callback expects an ArrayList, so
                        // the items are copied into a new ArrayList below.
                        List<ProvinceBean> dataBeans = GsonUtil.stringToArray(decrypt, ProvinceBean[].class);
                        if (callback != null) {
                            ArrayList<ProvinceBean> datas = new ArrayList<>();
                            // If stringToArray returned null, addAll throws a
                            // NullPointerException, and the catch sends it to onError.
                            datas.addAll(dataBeans);
                            callback.onReceiveValue(datas);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        onError(e);
                    }
                } else {
                    // A null reply uses the fixed text instead of the empty toast used elsewhere.
                    fail("获取联系人岗位列表失败");
                }
            }

            private void fail(String msg) {
                ToastUtil.showShortToast(msg);
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                if (e instanceof ResponeThrowable) {
                    ResponeThrowable responeThrowable = (ResponeThrowable) e;
                    String data = responeThrowable.message;
                    fail(data);
                } else {
                    fail("获取联系人岗位列表失败");
                }
            }
        };
        RxJavaUtils.getInstense().toSubscribeOriginal(HttpApi.getInstance(BaseApi.BASE_URL).server.getSupplierPositions(), observer);
    }


    /**
     * description:云购岗位
     */

    public static void selectCloudPositions(final ValueCallback<ArrayList<ProvinceBean>> callback) {
        // Same array parsing as selectSupplierPositions, but through HttpModel and
        // ObserverCallback. Here failures reach the callback as null and show no toast.
        new HttpModel().getCloudPositions(new ObserverCallback<EncryptBean>() {
            @Override
            public void success(EncryptBean respBean) {
                if (respBean != null) {
                    try {
                        String decrypt = DESUtil.decrypt(respBean.getEncryptContent());
                        List<ProvinceBean> dataBeans = GsonUtil.stringToArray(decrypt, ProvinceBean[].class);
                        if (callback != null) {
                            ArrayList<ProvinceBean> datas = new ArrayList<>();
                            datas.addAll(dataBeans);
                            callback.onReceiveValue(datas);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        // The message passed to fail is ignored; the callback receives null.
                        fail("");
                    }
                } else {
                    fail("");
                }
            }

            @Override
            public void fail(String msg) {
                if (callback != null) {
                    callback.onReceiveValue(null);
                }
            }
        });
    }


    /**
     * description:云购业务类型
     */

    public static void selectCloudTypes(final ValueCallback<ArrayList<ProvinceBean>> callback) {
        // Parses the cloud business types into ProvinceBean items. A failure yields null.
        new HttpModel().getCloudTypes(new ObserverCallback<EncryptBean>() {
            @Override
            public void success(EncryptBean respBean) {
                if (respBean != null) {
                    try {
                        String decrypt = DESUtil.decrypt(respBean.getEncryptContent());
                        List<ProvinceBean> dataBeans = GsonUtil.stringToArray(decrypt, ProvinceBean[].class);
                        if (callback != null) {
                            ArrayList<ProvinceBean> datas = new ArrayList<>();
                            datas.addAll(dataBeans);
                            callback.onReceiveValue(datas);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        fail("");
                    }
                } else {
                    fail("");
                }
            }

            @Override
            public void fail(String msg) {
                if (callback != null) {
                    callback.onReceiveValue(null);
                }
            }
        });
    }


    /**
     * description:云购公司规模
     */

    public static void selectCloudSizes(final ValueCallback<ArrayList<ProvinceBean>> callback) {
        // Parses the company size options into ProvinceBean items. A failure yields null.
        new HttpModel().getCloudSizes(new ObserverCallback<EncryptBean>() {
            @Override
            public void success(EncryptBean respBean) {
                if (respBean != null) {
                    try {
                        String decrypt = DESUtil.decrypt(respBean.getEncryptContent());
                        List<ProvinceBean> dataBeans = GsonUtil.stringToArray(decrypt, ProvinceBean[].class);
                        if (callback != null) {
                            ArrayList<ProvinceBean> datas = new ArrayList<>();
                            datas.addAll(dataBeans);
                            callback.onReceiveValue(datas);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        fail("");
                    }
                } else {
                    fail("");
                }
            }

            @Override
            public void fail(String msg) {
                if (callback != null) {
                    callback.onReceiveValue(null);
                }
            }
        });
    }


    /**
     * description:获取经营资质
     */

    public static void selectOperationalQualifications(final ValueCallback<ArrayList<ProvinceBean>> callback) {
        // Parses the operating qualifications into ProvinceBean items. A failure yields null.
        new HttpModel().getOperationalQualifications(new ObserverCallback<EncryptBean>() {
            @Override
            public void success(EncryptBean respBean) {
                if (respBean != null) {
                    try {
                        String decrypt = DESUtil.decrypt(respBean.getEncryptContent());
                        List<ProvinceBean> dataBeans = GsonUtil.stringToArray(decrypt, ProvinceBean[].class);
                        if (callback != null) {
                            ArrayList<ProvinceBean> datas = new ArrayList<>();
                            datas.addAll(dataBeans);
                            callback.onReceiveValue(datas);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        fail("");
                    }
                } else {
                    fail("");
                }
            }

            @Override
            public void fail(String msg) {
                if (callback != null) {
                    callback.onReceiveValue(null);
                }
            }
        });
    }


    /**
     * Loads the province list with no arguments. It shares the array parsing and the
     * null-on-failure contract of the other HttpModel list calls.
     */
    public static void selectProvinces(final ValueCallback<ArrayList<ProvinceBean>> callback) {
        new HttpModel().getProvinces(new ObserverCallback<EncryptBean>() {
            @Override
            public void success(EncryptBean respBean) {
                if (respBean != null) {
                    try {
                        String decrypt = DESUtil.decrypt(respBean.getEncryptContent());
                        List<ProvinceBean> dataBeans = GsonUtil.stringToArray(decrypt, ProvinceBean[].class);
                        if (callback != null) {
                            ArrayList<ProvinceBean> datas = new ArrayList<>();
                            datas.addAll(dataBeans);
                            callback.onReceiveValue(datas);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        fail("");
                    }
                } else {
                    fail("");
                }
            }

            @Override
            public void fail(String msg) {
                if (callback != null) {
                    callback.onReceiveValue(null);
                }
            }
        });
    }

    /**
     * provinceId is passed unchanged to HttpModel.getCities. The result is parsed into the same
     * ProvinceBean type as the province list.
     */
    public static void selectCities(String provinceId, final ValueCallback<ArrayList<ProvinceBean>> callback) {
        new HttpModel().getCities(provinceId, new ObserverCallback<EncryptBean>() {
            @Override
            public void success(EncryptBean respBean) {
                if (respBean != null) {
                    try {
                        String decrypt = DESUtil.decrypt(respBean.getEncryptContent());
                        List<ProvinceBean> dataBeans = GsonUtil.stringToArray(decrypt, ProvinceBean[].class);
                        if (callback != null) {
                            ArrayList<ProvinceBean> datas = new ArrayList<>();
                            datas.addAll(dataBeans);
                            callback.onReceiveValue(datas);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        fail("");
                    }
                } else {
                    fail("");
                }
            }

            @Override
            public void fail(String msg) {
                if (callback != null) {
                    callback.onReceiveValue(null);
                }
            }
        });
    }

    /**
     * The wildcard `? super ArrayList<CityListBean>` accepts a CloudShopListCallBack or a
     * ValueCallback of any supertype, such as Object. The request goes through
     * UserModel.getCityList with areaId.
     */
    public static void onCloudShopList(int areaId, final ValueCallback<? super ArrayList<CityListBean>> result) {
        new UserModel().getCityList(areaId, new ObserverCallback<EncryptBean>() {
            @Override
            public void success(EncryptBean respBean) {
                if (respBean != null) {
                    try {
                        String decrypt = DESUtil.decrypt(respBean.getEncryptContent());
                        // Items are parsed as CityListBean instead of ProvinceBean, but otherwise
                        // follow the same copy-into-ArrayList step as the list methods above.
                        List<CityListBean> dataBeans = GsonUtil.stringToArray(decrypt, CityListBean[].class);
                        if (result != null) {
                            ArrayList<CityListBean> datas = new ArrayList<>();
                            datas.addAll(dataBeans);
                            result.onReceiveValue(datas);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        fail("");
                    }
                } else {
                    fail("");
                }
            }

            @Override
            public void fail(String msg) {
                // A null result here reaches CloudShopListCallBack.success as a null list.
                if (result != null) {
                    result.onReceiveValue(null);
                }
            }
        });
    }

    /**
     * Sends the bitMap string through HttpModel.updateIma and delivers only the url field of the
     * parsed UploadBean. Every failure path ends with null.
     */
    public static void updateIma(String bitMap, final ValueCallback<String> result) {
        new HttpModel().updateIma(bitMap, new ObserverCallback<EncryptBean>() {
            @Override
            public void success(EncryptBean respBean) {
                if (respBean != null) {
                    try {
                        String decrypt = DESUtil.decrypt(respBean.getEncryptContent());
                        UploadBean bean = GsonUtil.jsonToBean(decrypt, UploadBean.class);
                        // Both conditions must hold; with a null bean, fail delivers null, and
                        // with a null result, fail finds nothing to notify.
                        if (result != null && bean != null) {
                            result.onReceiveValue(bean.getUrl());
                        } else {
                            fail("");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        fail("修改失败");
                    }
                } else {
                    fail("修改失败");
                }
            }

            @Override
            public void fail(String msg) {
                if (result != null) {
                    result.onReceiveValue(null);
                }
            }
        });
    }

    /**
     * Unlike the ValueCallback methods, the caller supplies an ObserverCallback, so failures are
     * forwarded as a message through result.fail rather than as null. The model takes the callback
     * first and tel last.
     */
    public static void register(String tel, final ObserverCallback<RegisterSuccessBean> result) {
        new HttpModel().register(new ObserverCallback<EncryptBean>() {
            @Override
            public void success(EncryptBean respBean) {
                if (respBean != null) {
                    try {
                        String content = DESUtil.decrypt(respBean.getEncryptContent());
                        RegisterSuccessBean bean = GsonUtil.jsonToBean(content, RegisterSuccessBean.class);
                        // Logs the decrypted reply at debug level after parsing.
                        MyLog.d("register: " + content);
                        if (result != null) {
                            result.success(bean);
                        } else {
                            // With a null result this call has no effect, because fail checks
                            // result again before using it.
                            fail("注册失败");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        fail("注册失败");
                    }
                } else {
                    fail("注册失败");
                }
            }

            @Override
            public void fail(String msg) {
                if (result != null) {
                    // Messages raised inside success are the fixed registration-failed text;
                    // messages from HttpModel are passed through as given.
                    result.fail(msg);
                }
            }
        }, tel);
    }

    /**
     * The observer is typed on LoginResponse, so this reply is used without DES decryption. Only
     * onNext is overridden, so on error the callback is not called and any handling comes from
     * AbsObserver.
     */
    public static void login(String userName, String userPwd, final ValueCallback<LoginResponse> result) {
        UserModel userModel = new UserModel();
        userModel.login(new AbsObserver<LoginResponse>() {
            @Override
            public void onNext(@NonNull LoginResponse loginResponse) {
                if (result != null) {
                    result.onReceiveValue(loginResponse);
                }
            }
        }, userName, userPwd);
    }

    /**
     * Builds a JSON request, encrypts it with DESUtil, and sends it through UserApi. On success
     * the success callback receives null; on failure the fail callback receives a message. Either
     * callback may be null.
     */
    public static void bindCloudShop(long id, String consignee, String tel, String detail, boolean isReBind, final ValueCallback<String> success, final
    ValueCallback<String> fail) {
        // JSONObject.put can throw the checked JSONException, which is why the request is built
        // inside the outer try.
        JSONObject object = new JSONObject();
        try {
            object.put("cloudId", id);
            object.put("consignee", consignee);
            object.put("consigneeTel", tel);
            object.put("address", detail);
            // isReBind is sent under the key resubmit. For example, id 12 with isReBind false
            // produces a JSON object holding cloudId 12, the consignee fields, and resubmit false,
            // and that text is then encrypted.
            object.put("resubmit", isReBind);

            // The whole JSON string is encrypted, so the request body is cipher text rather than
            // readable JSON.
            String body = DESUtil.encrypt(object.toString());
            UserApi.getInstance(BaseApi.BASE_URL).bindCloudShop(new AbsObserver<EncryptBean>() {
                @Override
                public void onNext(EncryptBean respBean) {
                    // The reply's content is not decrypted or read; any non-null reply counts as
                    // success, and success receives null rather than data.
                    String message = "关联失败";
                    if (respBean != null) {
                        try {
                            if (success != null) {
                                success.onReceiveValue(null);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            if (fail != null) {
                                fail.onReceiveValue(message);
                            }
                        }
                    } else {
                        if (fail != null) {
                            fail.onReceiveValue(message);
                        }
                    }
                }

                @Override
                public void onError(Throwable e) {
                    super.onError(e);
                    String message = "关联失败";
                    // A server-side error passes its own message to fail; any other error type
                    // falls back to the default text.
                    if (e instanceof ResponeThrowable) {
                        ResponeThrowable responeThrowable = (ResponeThrowable) e;
                        String msg = responeThrowable.message;
                        if (fail != null) {
                            fail.onReceiveValue(msg);
                        }
                    } else {
                        if (fail != null) {
                            fail.onReceiveValue(message);
                        }
                    }
                }
            }, body);
        } catch (Exception e) {
            e.printStackTrace();
            if (fail != null) {
                fail.onReceiveValue("关联失败");
            }
        }
    }

}
