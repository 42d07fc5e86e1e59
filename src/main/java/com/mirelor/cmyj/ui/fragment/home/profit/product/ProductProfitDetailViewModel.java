/*
 * Fetches the detail of a sample task and sends claims for it, exposing both outcomes as LiveData
 * for ProductProfitDetailActivity. Each request goes through HomeApi; the encrypted body is passed
 * to DESUtil.decrypt and the resulting text is mapped by GsonUtil into a response object. Every
 * outcome, including HTTP errors, decode failures and network failures, becomes a value on the
 * LiveData rather than an exception, so observers only check a success flag or a code. The detail
 * is loaded once per view model, while each doTask call sends a fresh request.
 */
package com.mirelor.cmyj.ui.fragment.home.profit.product;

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

import net.ralroren.base.utils.json.GsonUtil;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ProductProfitDetailViewModel extends ViewModel {
    /**
     * Created lazily on the first getAdvertisingProfit call, which is also what starts the single
     * load.
     */
    private MutableLiveData<AdvertisingProfitDetailResponse> advertisingProfitResponse;
    private final String TAG = "AdvertisingProfit";

    /**
     * Only the first call starts loadProfit; later calls return the same LiveData even with a
     * different id or isReportForm, so after a configuration change observers get the cached value
     * and no new request is made.
     */
    public MutableLiveData<AdvertisingProfitDetailResponse> getAdvertisingProfit(int id, boolean isReportForm) {
        if (advertisingProfitResponse == null) {
            advertisingProfitResponse = new MutableLiveData<>();
            loadProfit(id, isReportForm);
        }

        return advertisingProfitResponse;
    }

    private void loadProfit(int id, boolean isReportForm) {
        // Retrofit delivers these callbacks on the Android main thread, which setValue requires.
        HomeApi.getInstance(BaseApi.BASE_URL).getSampleProfitDetail(id, isReportForm).enqueue(new Callback<EncryptBean>() {
            @Override
            public void onResponse(Call<EncryptBean> call, Response<EncryptBean> response) {
                // Only a 2xx status goes on to decoding; a null body or a decrypt or parse error
                // throws inside the try and becomes an unknown-error value.
                if (response.isSuccessful()) {
                    try {
                        String content = DESUtil.decrypt(response.body().getEncryptContent());
                        Log.d(TAG, "getAdvertisingProfit:" + content);

                        AdvertisingProfitDetailResponse res = GsonUtil.jsonToBean(content, AdvertisingProfitDetailResponse.class);
                        // Set locally after parsing, so a decoded body always counts as a success,
                        // whatever the JSON held for that field.
                        res.setSuccess(true);
                        advertisingProfitResponse.setValue(res);
                    } catch (Exception e) {
                        Log.e(TAG, "error", e);
                        advertisingProfitResponse.setValue(new AdvertisingProfitDetailResponse(false, "未知错误"));
                    }
                } else {
                    // Non-2xx statuses carry the HTTP code in the message; a 500 reply, for
                    // example, gives the server-request-error text ending in (500).
                    advertisingProfitResponse.setValue(new AdvertisingProfitDetailResponse(false, "服务器请求错误 http code（" + response.code() + "）"));
                }
            }

            @Override
            public void onFailure(Call<EncryptBean> call, Throwable t) {
                Log.e(TAG, "error", t);
                // Connection failures and cancelled calls end up here and become a network-error
                // value.
                advertisingProfitResponse.setValue(new AdvertisingProfitDetailResponse(false, "网络错误"));
            }
        });
    }

    /**
     * Created eagerly so the activity can observe it before any claim; each doTask outcome
     * replaces the previous value.
     */
    private MutableLiveData<TaskDoResponse> taskResponse = new MutableLiveData<>();
    public MutableLiveData<TaskDoResponse> getTaskResponse() {
        return taskResponse;
    }

    /**
     * Every call sends its own request, and each reply is posted to taskResponse in the order the
     * replies arrive.
     */
    public void doTask(int id) {
        HomeApi.getInstance(BaseApi.BASE_URL).doSampleTask(id).enqueue(new Callback<EncryptBean>() {
            @Override
            public void onResponse(Call<EncryptBean> call, Response<EncryptBean> response) {
                if (response.isSuccessful()) {
                    try {
                        String content = DESUtil.decrypt(response.body().getEncryptContent());
                        Log.d(TAG, "do advertising task:" + content);

                        // The server's code is passed through unchanged; the activity treats 1 as
                        // success.
                        TaskDoResponse res = GsonUtil.jsonToBean(content, TaskDoResponse.class);
                        taskResponse.setValue(res);
                    } catch (Exception e) {
                        Log.e(TAG, "error", e);
                        // Local failure codes are negative, -1 for decrypt or parse errors, -2 for
                        // non-2xx statuses and -3 for network failures, so none can match the
                        // success code 1.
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
     * Gson target for the detail body and also the failure value built in this view model. The
     * two-argument constructor fills only success and msg, leaving numbers at 0 and strings and
     * lists null.
     */
    public static class AdvertisingProfitDetailResponse {
        /**
         * Not taken from the server in practice: loadProfit overwrites it after parsing and builds
         * failure instances itself.
         */
        @SerializedName("success")
        private boolean success;    //是否调用成功
        @SerializedName("msg")
        private String msg; //错误消息

        @SerializedName("id")
        private int id;
        @SerializedName("name")
        private String name;
        @SerializedName("position")
        private String position;//位置
        @SerializedName("positionUrl")
        private String positionUrl;
        /**
         * Read by the activity as epoch milliseconds when it formats the validity period.
         */
        @SerializedName("startDate")
        private long startDate;//开始时间
        @SerializedName("endDate")
        private long endDate;//结束时间
        @SerializedName("viewFee")
        private double viewFee;
        @SerializedName("viewNum")
        private int viewNum;//可查看数量
        @SerializedName("clickNum")
        private int clickNum;//可点击数量
        @SerializedName("cloudIndustrys")
        private String cloudIndustrys;
        @SerializedName("detailType")
        private int detailType;//广告详细类型
        @SerializedName("detailTypeName")
        private String detailTypeName;
        @SerializedName("detailUrl")
        private String detailUrl;
        @SerializedName("linkUrl")
        private String linkUrl;
        /**
         * When true, the activity shows both claim buttons as already claimed and disables them.
         */
        @SerializedName("gotAdvert")
        private boolean gotAdvert;
        @SerializedName("sendFee")
        private double sendFee;
        /**
         * Fields without SerializedName are matched by Gson on their Java names. The activity
         * shows status 3 as in progress and sendStatus 0 as under review.
         */
        private long status;
        private long sendStatus;
        private double sampleAmount;
        private long sendActualNum;
        private double estimatedIncome;

        /**
         * Each entry is used as an image URL in a web view; a null list leaves that web view
         * unloaded.
         */
        private List<String> mediaFiles;
        private List<String> detailMediaFiles;
        @SerializedName("clickFee")
        private double clickFee;
        private String skuName;
        private int targetNum;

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

        public double getEstimatedIncome() {
            return estimatedIncome;
        }

        public void setEstimatedIncome(double estimatedIncome) {
            this.estimatedIncome = estimatedIncome;
        }

        public long getSendActualNum() {
            return sendActualNum;
        }

        public void setSendActualNum(long sendActualNum) {
            this.sendActualNum = sendActualNum;
        }

        public double getSampleAmount() {
            return sampleAmount;
        }

        public void setSampleAmount(double sampleAmount) {
            this.sampleAmount = sampleAmount;
        }

        public long getSendStatus() {
            return sendStatus;
        }

        public void setSendStatus(long sendStatus) {
            this.sendStatus = sendStatus;
        }

        public long getStatus() {
            return status;
        }

        public void setStatus(long status) {
            this.status = status;
        }

        public double getSendFee() {
            return sendFee;
        }

        public void setSendFee(double sendFee) {
            this.sendFee = sendFee;
        }

        /**
         * Used for every failure path; the activity shows msg in a toast and then closes.
         */
        public AdvertisingProfitDetailResponse(boolean success, String msg) {
            this.success = success;
            this.msg = msg;
        }

        public int getTargetNum() {
            return targetNum;
        }

        public void setTargetNum(int targetNum) {
            this.targetNum = targetNum;
        }

        public String getSkuName() {
            return skuName;
        }

        public void setSkuName(String skuName) {
            this.skuName = skuName;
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
