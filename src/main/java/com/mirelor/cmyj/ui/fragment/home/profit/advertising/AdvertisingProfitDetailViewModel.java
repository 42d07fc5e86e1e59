/*
 * Fetches one advertising promotion's detail and submits its task to the server, and publishes
 * each outcome through LiveData for the UI to observe. Both requests go through HomeApi and come
 * back as an EncryptBean. Its content is DES-decrypted and then parsed from JSON by Gson. Every
 * outcome, success or failure, becomes a LiveData value rather than a thrown exception.
 * getAdvertisingProfit builds a fresh LiveData for each call, while doTask reports into the single
 * taskResponse that getTaskResponse hands out, so one observer of that sees each task result in
 * turn.
 */
package com.mirelor.cmyj.ui.fragment.home.profit.advertising;

import android.arch.lifecycle.MutableLiveData;
import android.arch.lifecycle.ViewModel;
import android.util.Log;

import com.mirelor.cmyj.base.BaseApi;
import com.mirelor.cmyj.model.EncryptBean;
import com.mirelor.cmyj.ui.fragment.home.api.HomeApi;
import com.mirelor.cmyj.ui.fragment.home.profit.TaskDoResponse;
import com.mirelor.cmyj.utils.DESUtil;
import com.google.gson.annotations.SerializedName;

import net.ralroren.base.utils.json.GsonUtil;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AdvertisingProfitDetailViewModel extends ViewModel {
    private final String TAG = "AdvertisingProfit";
    /**
     * Shared by all doTask calls, it holds only the latest task result, and an observer that
     * subscribes late receives just that one.
     */
    private MutableLiveData<TaskDoResponse> taskResponse = new MutableLiveData<>();
    /**
     * Replaced on every getAdvertisingProfit call, so it only ever points at the LiveData of the
     * most recent request.
     */
    private MutableLiveData<AdvertisingProfitDetailResponse> advertisingProfitResponse;

    /**
     * Starts the request and returns its LiveData at once, and the value arrives later from the
     * callback. Calling it twice yields two separate LiveData objects, and an observer on the
     * first never sees the second result.
     */
    public MutableLiveData<AdvertisingProfitDetailResponse> getAdvertisingProfit(int id, boolean isDetail) {
        advertisingProfitResponse = new MutableLiveData<>();
        loadProfit(id, isDetail);
        return advertisingProfitResponse;
    }

    public MutableLiveData<TaskDoResponse> getTaskResponse() {
        return taskResponse;
    }

    private void loadProfit(int id, boolean isDetail) {
        // Captured in a final local so that a reply lands in the LiveData of the call that issued
        // it, even if a later getAdvertisingProfit call has reassigned the field in the meantime.
        final MutableLiveData<AdvertisingProfitDetailResponse> result = advertisingProfitResponse;
        HomeApi api = HomeApi.getInstance(BaseApi.BASE_URL);
        Call<EncryptBean> call = api.getAdvertisingProfitDetail(id, isDetail);
        call.enqueue(new Callback<EncryptBean>() {
            @Override
            public void onResponse(Call<EncryptBean> call, Response<EncryptBean> response) {
                // isSuccessful covers HTTP 200 to 299. Any other status, for example 404, goes to
                // the else branch, and its message then ends with （404）.
                if (response.isSuccessful()) {
                    try {
                        // A null body or a decryption or parse failure throws here and is caught
                        // below, so the observer gets a failed response instead of the app
                        // crashing. A null parse result would likewise fail on setSuccess and end
                        // up in the same catch.
                        String string = DESUtil.decrypt(response.body().getEncryptContent());
                        Log.d(TAG, "getAdvertisingProfit:" + string);
                        AdvertisingProfitDetailResponse profitResponse = GsonUtil.jsonToBean(string, AdvertisingProfitDetailResponse.class);
                        // success is forced to true after parsing, whatever the JSON carried. Only
                        // the two-argument constructor produces false.
                        profitResponse.setSuccess(true);
                        // LiveData.setValue must run on the main thread, so this relies on
                        // Retrofit delivering its callbacks there.
                        result.setValue(profitResponse);
                    } catch (Exception e) {
                        Log.e(TAG, "error", e);
                        result.setValue(new AdvertisingProfitDetailResponse(false, "未知错误"));
                    }
                } else {
                    result.setValue(new AdvertisingProfitDetailResponse(false, "服务器请求错误 http code（" + response.code() + "）"));
                }
            }

            @Override
            public void onFailure(Call<EncryptBean> call, Throwable t) {
                Log.e(TAG, "error", t);
                result.setValue(new AdvertisingProfitDetailResponse(false, "网络错误"));
            }
        });
    }

    /**
     * Fires the task request without returning anything, and the result appears later on
     * taskResponse. The code tells the failures apart: -1 for a decrypt or parse error, -2 for a
     * non-2xx HTTP status and -3 for a network failure.
     */
    public void doTask(int id) {
        HomeApi api = HomeApi.getInstance(BaseApi.BASE_URL);
        Call<EncryptBean> call = api.doAdvertisingTask(id);
        call.enqueue(new Callback<EncryptBean>() {
            @Override
            public void onResponse(Call<EncryptBean> call, Response<EncryptBean> response) {
                if (response.isSuccessful()) {
                    try {
                        String string = DESUtil.decrypt(response.body().getEncryptContent());
                        Log.d(TAG, "do advertising task:" + string);
                        // Unlike the detail path, the parsed object is passed on as it is, with no
                        // success flag set here.
                        TaskDoResponse taskDoResponse = GsonUtil.jsonToBean(string, TaskDoResponse.class);
                        taskResponse.setValue(taskDoResponse);
                    } catch (Exception e) {
                        Log.e(TAG, "error", e);
                        taskResponse.setValue(new TaskDoResponse(-1, "未知错误"));
                    }
                } else {
                    taskResponse.setValue(new TaskDoResponse(-2, "服务器请求错误 http code（" + response.code() + "）"));
                }
            }

            @Override
            public void onFailure(Call<EncryptBean> call, Throwable t) {
                Log.e(TAG, "error", t);
                taskResponse.setValue(new TaskDoResponse(-3, "网络错误"));
            }
        });
    }

    /**
     * Holds either a parsed detail record or a failure built by the two-argument constructor. That
     * constructor fills only success and msg and leaves every other field at its default of 0,
     * false or null, so callers should check isSuccess before reading the rest.
     */
    public static class AdvertisingProfitDetailResponse {
        @SerializedName("success")
        private boolean success;
        /**
         * 活动id
         */
        private int promotionId;
        /**
         * 预估收益
         */
        private double estimatedIncome;
        /**
         * 已浏览次数
         */
        private long viewActualNum;
        /**
         * 已点击次数
         */
        private long clickActualNum;
        /**
         * 实际广告收益金额
         */
        private double advertAmount;
        /**
         * 活动状态
         */
        private long status;

        public int getPromotionId() {
            return promotionId;
        }

        public void setPromotionId(int promotionId) {
            this.promotionId = promotionId;
        }

        public double getEstimatedIncome() {
            return estimatedIncome;
        }

        public void setEstimatedIncome(double estimatedIncome) {
            this.estimatedIncome = estimatedIncome;
        }

        public long getViewActualNum() {
            return viewActualNum;
        }

        public void setViewActualNum(long viewActualNum) {
            this.viewActualNum = viewActualNum;
        }

        public long getClickActualNum() {
            return clickActualNum;
        }

        public void setClickActualNum(long clickActualNum) {
            this.clickActualNum = clickActualNum;
        }

        public double getAdvertAmount() {
            return advertAmount;
        }

        public void setAdvertAmount(double advertAmount) {
            this.advertAmount = advertAmount;
        }

        public long getStatus() {
            return status;
        }

        public void setStatus(long status) {
            this.status = status;
        }

        @SerializedName("msg")
        private String msg;
        @SerializedName("id")
        private int id;
        @SerializedName("name")
        private String name;
        @SerializedName("linkUrl")
        private String linkUrl;
        @SerializedName("detailType")
        private int detailType;
        @SerializedName("detailTypeName")
        private String detailTypeName;
        @SerializedName("detailUrl")
        private String detailUrl;
        @SerializedName("startDate")
        private long startDate;
        @SerializedName("endDate")
        private long endDate;
        @SerializedName("clickFee")
        private double clickFee;
        @SerializedName("viewFee")
        private double viewFee;
        @SerializedName("viewNum")
        private int viewNum;
        @SerializedName("clickNum")
        private int clickNum;
        @SerializedName("gotAdvert")
        private boolean gotAdvert;
        @SerializedName("cloudIndustrys")
        private String cloudIndustrys;
        @SerializedName("position")
        private String position;
        @SerializedName("positionUrl")
        private String positionUrl;

        public AdvertisingProfitDetailResponse(boolean success, String msg) {
            this.success = success;
            this.msg = msg;
        }

        public boolean isSuccess() {
            return success;
        }

        public void setSuccess(boolean success) {
            this.success = success;
        }

        public String getMsg() {
            return msg;
        }

        public void setMsg(String msg) {
            this.msg = msg;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getPositionUrl() {
            return positionUrl;
        }

        public void setPositionUrl(String positionUrl) {
            this.positionUrl = positionUrl;
        }

        public double getViewFee() {
            return viewFee;
        }

        public void setViewFee(double viewFee) {
            this.viewFee = viewFee;
        }

        public double getClickFee() {
            return clickFee;
        }

        public void setClickFee(double clickFee) {
            this.clickFee = clickFee;
        }

        public String getPosition() {
            return position;
        }

        public void setPosition(String position) {
            this.position = position;
        }

        public long getStartDate() {
            return startDate;
        }

        public void setStartDate(long startDate) {
            this.startDate = startDate;
        }

        public long getEndDate() {
            return endDate;
        }

        public void setEndDate(long endDate) {
            this.endDate = endDate;
        }

        public int getViewNum() {
            return viewNum;
        }

        public void setViewNum(int viewNum) {
            this.viewNum = viewNum;
        }

        public int getClickNum() {
            return clickNum;
        }

        public void setClickNum(int clickNum) {
            this.clickNum = clickNum;
        }

        public String getCloudIndustrys() {
            return cloudIndustrys;
        }

        public void setCloudIndustrys(String cloudIndustrys) {
            this.cloudIndustrys = cloudIndustrys;
        }

        public int getDetailType() {
            return detailType;
        }

        public void setDetailType(int detailType) {
            this.detailType = detailType;
        }

        public String getDetailTypeName() {
            return detailTypeName;
        }

        public void setDetailTypeName(String detailTypeName) {
            this.detailTypeName = detailTypeName;
        }

        public String getDetailUrl() {
            return detailUrl;
        }

        public void setDetailUrl(String detailUrl) {
            this.detailUrl = detailUrl;
        }

        public String getLinkUrl() {
            return linkUrl;
        }

        public void setLinkUrl(String linkUrl) {
            this.linkUrl = linkUrl;
        }

        public boolean isGotAdvert() {
            return gotAdvert;
        }

        public void setGotAdvert(boolean gotAdvert) {
            this.gotAdvert = gotAdvert;
        }
    }
}
