/*
 * Fetches one sell-profit detail record and submits sell tasks through HomeApi, exposing each
 * outcome as a LiveData value. Both requests follow one pattern: enqueue a Retrofit call, decrypt
 * the encrypted body with DESUtil, parse the JSON with GsonUtil, then set either the parsed object
 * or a failure object carrying a message. The detail is loaded once per view model, on the first
 * getAdvertisingProfit call. doTask can be called again and again, and each result lands in the
 * same taskResponse. SellProfitDetailResponse and Sku are the shapes the detail JSON is parsed
 * into.
 */
package com.mirelor.cmyj.ui.fragment.home.profit.sell;

import android.arch.lifecycle.MutableLiveData;
import android.arch.lifecycle.ViewModel;
import android.util.Log;

import com.mirelor.cmyj.base.BaseApi;
import com.mirelor.cmyj.model.EncryptBean;
import com.mirelor.cmyj.ui.fragment.home.api.HomeApi;
import com.mirelor.cmyj.ui.fragment.home.profit.TaskDoResponse;
import com.mirelor.cmyj.utils.DESUtil;
import com.google.gson.annotations.SerializedName;

import java.util.List;

import net.ralroren.base.adapter.BaseBean;
import net.ralroren.base.utils.json.GsonUtil;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SellProfitDetailViewModel extends ViewModel {
    /**
     * Shared by the detail and task requests, so the log lines of both appear under one tag.
     */
    private final String TAG = "AdvertisingProfit";

    /**
     * Created lazily in getAdvertisingProfit; while it is null, no load has been started.
     */
    private MutableLiveData<SellProfitDetailResponse> advertisingProfitResponse;
    /**
     * Created eagerly so observers can attach before the first doTask call; it holds only the
     * latest task outcome.
     */
    private MutableLiveData<TaskDoResponse> taskResponse = new MutableLiveData<>();

    /**
     * Starts the request only on the first call. Later calls return the same LiveData and ignore
     * id and audienceType. For example, calling with id 5 and then with id 7 keeps the id 5
     * result, so a different record needs a new view model.
     */
    public MutableLiveData<SellProfitDetailResponse> getAdvertisingProfit(int id, boolean audienceType) {
        if (advertisingProfitResponse == null) {
            // Assigned before loadProfit runs, so the callback always has a non-null LiveData to
            // set.
            advertisingProfitResponse = new MutableLiveData<>();
            loadProfit(id,audienceType);
        }
        return advertisingProfitResponse;
    }

    public MutableLiveData<TaskDoResponse> getTaskResponse() {
        return taskResponse;
    }

    /**
     * Every path through the callback ends in exactly one setValue. Observers therefore get one
     * value per load: the parsed detail, a decrypt or parse failure, an HTTP error carrying the
     * status code, or a network failure.
     */
    private void loadProfit(int id, boolean audienceType) {
        HomeApi.getInstance(BaseApi.BASE_URL).getSellProfitDetail(id,audienceType)
                .enqueue(new Callback<EncryptBean>() {
                    @Override
                    public void onResponse(Call<EncryptBean> call, Response<EncryptBean> response) {
                        if (response.isSuccessful()) {
                            try {
                                // Any exception from decrypting or parsing, including one from a
                                // missing body, drops into the catch and becomes a generic failure
                                // value.
                                String decrypt = DESUtil.decrypt(response.body().getEncryptContent());
                                Log.d(TAG, "getAdvertisingProfit:" + decrypt);
                                // Maps the decrypted text onto the nested SellProfitDetailResponse
                                // class; the log line just before this records the raw decrypted
                                // JSON.
                                SellProfitDetailResponse detailResponse = GsonUtil.jsonToBean(decrypt, SellProfitDetailResponse.class);
                                // Forced to true after parsing, so any response that parses counts
                                // as a success whatever its JSON success field holds.
                                detailResponse.setSuccess(true);
                                // setValue must run on the main thread; this relies on Retrofit
                                // delivering enqueue callbacks there, as it does by default on
                                // Android.
                                advertisingProfitResponse.setValue(detailResponse);
                            } catch (Exception e) {
                                Log.e(TAG, "error", e);
                                advertisingProfitResponse.setValue(new SellProfitDetailResponse(false,"未知错误"));
                            }
                        } else {
                            // Non-2xx replies skip decryption entirely, and the message embeds the
                            // status code; for example, a 500 reply puts 500 inside the brackets.
                            advertisingProfitResponse.setValue(new SellProfitDetailResponse(false,"服务器请求错误 http code（" + response.code() + "）"));
                        }
                    }

                    @Override
                    public void onFailure(Call<EncryptBean> call, Throwable t) {
                        Log.e(TAG, "error", t);
                        // Reached when no HTTP reply arrives at all, for example when there is no
                        // connection or the request times out.
                        advertisingProfitResponse.setValue(new SellProfitDetailResponse(false,"网络错误"));
                    }
                });
    }

    /**
     * Each call sends a fresh request and overwrites taskResponse. With several calls in flight,
     * observers see the results in the order they complete, not the order they were made.
     */
    public void doTask(int taskId){
        HomeApi.getInstance(BaseApi.BASE_URL)
                .doSellTask(taskId)
                .enqueue(new Callback<EncryptBean>() {
                    @Override
                    public void onResponse(Call<EncryptBean> call, Response<EncryptBean> response) {
                        if (response.isSuccessful()) {
                            try {
                                // Same decrypt-then-parse path as loadProfit, but failures are
                                // reported as TaskDoResponse codes instead of a success flag.
                                String decrypt = DESUtil.decrypt(response.body().getEncryptContent());
                                Log.d(TAG, "do advertising task:" + decrypt);
                                TaskDoResponse taskDoResponse = GsonUtil.jsonToBean(decrypt, TaskDoResponse.class);
                                // The parsed result is set exactly as parsed; unlike loadProfit,
                                // no success flag is forced.
                                taskResponse.setValue(taskDoResponse);
                            } catch (Exception e) {
                                Log.e(TAG, "error", e);
                                // The negative codes tell the failure kinds apart: -1 for a
                                // decrypt or parse failure, -2 for a non-success HTTP status and
                                // -3 for a network failure.
                                taskResponse.setValue(new TaskDoResponse(-1,"未知错误"));
                            }
                        } else {
                            taskResponse.setValue(new TaskDoResponse(-2,"服务器请求错误 http code（" + response.code() + "）"));
                        }
                    }

                    @Override
                    public void onFailure(Call<EncryptBean> call, Throwable t) {
                        Log.e(TAG, "error", t);
                        // Reports transport failures with the same code on every call, whichever
                        // task id was sent.
                        taskResponse.setValue(new TaskDoResponse(-3,"网络错误"));
                    }
                });
    }

    /**
     * Filled by parsing the decrypted detail JSON. It is also built directly through the
     * two-argument constructor to report a failure, with only success and msg set.
     */
    public static class SellProfitDetailResponse {

        @SerializedName("id")
        private int id;
        @SerializedName("name")
        private String name;
        @SerializedName("position")
        private String position;
        @SerializedName("positionUrl")
        private String positionUrl;
        @SerializedName("linkUrl")
        private String linkUrl;
        @SerializedName("cloudIndustrys")
        private String cloudIndustrys;
        @SerializedName("detailType")
        private int detailType;
        @SerializedName("detailTypeName")
        private String detailTypeName;
        @SerializedName("detailUrl")
        private String detailUrl;
        @SerializedName("viewNum")
        private int viewNum;
        @SerializedName("clickNum")
        private int clickNum;
        @SerializedName("startDate")
        private long startDate;
        @SerializedName("endDate")
        private long endDate;
        @SerializedName("viewFee")
        private double viewFee;
        @SerializedName("clickFee")
        private double clickFee;
        @SerializedName("gotAdvert")
        private boolean gotAdvert;
        @SerializedName("msg")
        private String msg;
        /**
         * Set to true after a successful parse; it stays false only on objects made to report a
         * failure.
         */
        @SerializedName("success")
        private boolean success;
        /**
         * From here down, fields carry no SerializedName, so their JSON keys are left to
         * GsonUtil's naming rules.
         */
        private int targetNum;

        public double getCommission() {
            return commission;
        }

        public void setCommission(double commission) {
            this.commission = commission;
        }

        private double commission;

        public double getTargetSalesAmount() {
            return targetSalesAmount;
        }

        public void setTargetSalesAmount(double targetSalesAmount) {
            this.targetSalesAmount = targetSalesAmount;
        }

        private double targetSalesAmount;

        public double getOrderSalesAmount() {
            return orderSalesAmount;
        }

        public void setOrderSalesAmount(double orderSalesAmount) {
            this.orderSalesAmount = orderSalesAmount;
        }

        private double orderSalesAmount;

        public double getSalesCommissionAmount() {
            return salesCommissionAmount;
        }

        public void setSalesCommissionAmount(double salesCommissionAmount) {
            this.salesCommissionAmount = salesCommissionAmount;
        }

        private double salesCommissionAmount;

        public int getSendStatus() {
            return sendStatus;
        }

        public void setSendStatus(int sendStatus) {
            this.sendStatus = sendStatus;
        }

        private int sendStatus;
        private int status;
        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public double getSendFee() {
            return sendFee;
        }

        public void setSendFee(double sendFee) {
            this.sendFee = sendFee;
        }

        /**
         * 送货金额
         */
        @SerializedName("sendFee")
        private double sendFee;

        /**
         * This is the only constructor, so Gson has no no-argument constructor to call. Fields
         * absent from the JSON keep Java defaults: 0, false or null.
         */
        public SellProfitDetailResponse(boolean success, String msg) {
            this.success = success;
            this.msg = msg;
        }

        public int getTargetNum() {
            return targetNum;
        }

        public void setTargetNum(int targetNum) {
            this.targetNum = targetNum;
        }

        /**
         * Nothing initialises this list, so it stays null when the JSON has no entry for it.
         */
        private List<Sku> skus;

        public List<Sku> getSkus() {
            return skus;
        }

        public void setSkus(List<Sku> skus) {
            this.skus = skus;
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

    /**
     * Element type of SellProfitDetailResponse skus and extends BaseBean. Its lists stay null
     * unless the parsed JSON supplies them.
     */
    public static class Sku extends BaseBean {
        private String skuName;
        private List<String> mediaFiles;

        public String getSkuName() {
            return skuName;
        }

        public void setSkuName(String skuName) {
            this.skuName = skuName;
        }

        public List<String> getMediaFiles() {
            return mediaFiles;
        }

        public void setMediaFiles(List<String> mediaFiles) {
            this.mediaFiles = mediaFiles;
        }

        public List<String> getDetailMediaFiles() {
            return detailMediaFiles;
        }

        public void setDetailMediaFiles(List<String> detailMediaFiles) {
            this.detailMediaFiles = detailMediaFiles;
        }

        private List<String> detailMediaFiles;
    }
}
