/*
 * Fetches one page of advertising profits for a city, decrypts the reply body, parses it and
 * passes the result to the listener set by the fragment. Every outcome reaches the listener as an
 * AdvertisingProfitListResponse. It is either the parsed reply, or a failed one built with a
 * message for HTTP errors, network failures or any exception while decoding. The city is fixed
 * when the object is built, so later changes to the stored user do not affect this instance.
 * AdvertisingProfit is the row type carried by the response, mapped from JSON.
 */
package com.mirelor.cmyj.ui.fragment.home.profit.product;

import android.annotation.SuppressLint;
import android.util.Log;

import com.mirelor.cmyj.base.BaseApi;
import com.mirelor.cmyj.model.EncryptBean;
import com.mirelor.cmyj.ui.fragment.home.api.HomeApi;
import com.mirelor.cmyj.utils.DESUtil;
import com.mirelor.cmyj.utils.LocationHelper;
import com.google.gson.annotations.SerializedName;

import net.ralroren.base.db.manager.UserManager;
import net.ralroren.base.utils.json.GsonUtil;
import net.ralroren.bus.db.User;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ProductProfitListViewModelImpl extends ProductProfitListViewModel<ProductProfitListViewModelImpl.AdvertisingProfit, ProductProfitListViewModelImpl.AdvertisingProfitListResponse> {
    private final String TAG = "AdvertisingProfit";
    /**
     * Chosen once in the constructor: the stored user's city, or the location helper's default
     * city when no user is stored.
     */
    private final String cityId;

    public ProductProfitListViewModelImpl() {
        User user = UserManager.getInstance().select();
        if (user != null) {
            cityId = user.getCityId();
        } else {
            cityId = LocationHelper.getInstance(null).getDefaultCityId();
        }
    }


    @Override
    public void loadProfits(int page) {
        // Pages are requested 10 items at a time; the page number comes from the fragment's
        // currentPage.
        Call<EncryptBean> call = HomeApi.getInstance(BaseApi.BASE_URL).getProductProfit(cityId, page,10);
        call.enqueue(new Callback<EncryptBean>() {
            @Override
            public void onResponse(Call<EncryptBean> call, Response<EncryptBean> response) {
                // Only successful HTTP replies are decoded; any other status becomes a failed
                // response whose message carries the HTTP code.
                if (response.isSuccessful()) {//200响应成功
                    // Any exception here, such as a missing body or a failed decrypt or parse, is
                    // turned into a failed response, so the fragment still stops its loading
                    // indicators and rolls back its page.
                    try {
                        String content = DESUtil.decrypt(response.body().getEncryptContent());
                        Log.d(TAG, "getProductProfit:" + content);
                        AdvertisingProfitListResponse advertisingProfitListResponse = GsonUtil.jsonToBean(content, AdvertisingProfitListResponse.class);
                        onProfitListResponseListener.onProfitListResponse(advertisingProfitListResponse);
                    } catch (Exception e) {
                        Log.e(TAG, "error", e);
                        onProfitListResponseListener.onProfitListResponse(new AdvertisingProfitListResponse(false, "未知错误"));
                    }
                } else {//非200错误
                    onProfitListResponseListener.onProfitListResponse(new AdvertisingProfitListResponse(false, "服务器请求错误 http code（" + response.code() + "）"));
                }
            }

            @Override
            public void onFailure(Call<EncryptBean> call, Throwable t) {
                Log.e(TAG, "error", t);
                // Transport failures also reach the listener as a failed response, so the fragment
                // can roll back its page counter and stop loading.
                onProfitListResponseListener.onProfitListResponse(new AdvertisingProfitListResponse(false, "网络错误"));
            }
        });
    }

    public static class AdvertisingProfitListResponse extends ProfitListResponse<AdvertisingProfit> {

        /**
         * In this class it is only used to build failure replies locally; successful ones are
         * created by the JSON parser from the decrypted content.
         */
        public AdvertisingProfitListResponse(boolean success, String msg) {
            super(success, msg);
        }
    }

    @SuppressLint("ParcelCreator")
    public static class AdvertisingProfit extends Profit {
        @SerializedName("id")
        private int id;
        @SerializedName("name")
        private String name;
        @SerializedName("positionUrl")
        private String positionUrl;
        @SerializedName("amount")
        private double amount;// 金额
        @SerializedName("gotAdvert")
        private boolean gotAdvert;// 是否已经投放了广告

        private long startDate;
        private long endDate;
        private String statusDesc; // 状态描述
        private int status;


        public String getStatusDesc() {
            return statusDesc;
        }

        public void setStatusDesc(String statusDesc) {
            this.statusDesc = statusDesc;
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

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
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

        public double getAmount() {
            return amount;
        }

        public void setAmount(double amount) {
            this.amount = amount;
        }

        public boolean isGotAdvert() {
            return gotAdvert;
        }

        public void setGotAdvert(boolean gotAdvert) {
            this.gotAdvert = gotAdvert;
        }
    }

}
