/*
 * Loads pages of advertising promotions for one city and hands each response to the listener
 * inherited from AbsProfitListViewModel. The city is fixed once in the constructor, from the
 * stored user or else from LocationHelper's default city, and every loadProfits call reuses it.
 * Each reply is DES-decrypted and parsed into an AdvertisingProfitListResponse. Decryption, parse,
 * HTTP and network failures are each turned into a failed response carrying a message rather than
 * an exception.
 */
package com.mirelor.cmyj.ui.fragment.home.profit.advertising;

import android.util.Log;

import com.mirelor.cmyj.base.BaseApi;
import com.mirelor.cmyj.model.EncryptBean;
import com.mirelor.cmyj.ui.fragment.home.api.HomeApi;
import com.mirelor.cmyj.ui.fragment.home.profit.AbsProfitListViewModel;
import com.mirelor.cmyj.utils.DESUtil;
import com.mirelor.cmyj.utils.LocationHelper;
import com.google.gson.annotations.SerializedName;

import net.ralroren.base.db.manager.UserManager;
import net.ralroren.base.utils.json.GsonUtil;
import net.ralroren.bus.db.User;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AdvertisingProfitListViewModel extends AbsProfitListViewModel<
        AdvertisingProfitListViewModel.AdvertisingProfit,
        AdvertisingProfitListViewModel.AdvertisingProfitListResponse> {
    private final String TAG = "AdvertisingProfit";
    /**
     * Final and set only in the constructor, so a later change of user or city is not picked up by
     * this instance.
     */
    private final String cityId;

    public AdvertisingProfitListViewModel() {
        // When select returns no user, the city falls back to LocationHelper's default, which is
        // obtained here with a null argument.
        User user = UserManager.getInstance().select();
        if (user != null) {
            cityId = user.getCityId();
        } else {
            cityId = LocationHelper.getInstance(null).getDefaultCityId();
        }
    }

    @Override
    public void loadProfits(int p) {
        HomeApi api = HomeApi.getInstance(BaseApi.BASE_URL);
        // Sends the city, the page p and a constant 10 on every call. The fragment's first call
        // uses p = 0.
        Call<EncryptBean> getCall = api.getAdvertisingProfit(cityId, p, 10);
        getCall.enqueue(new Callback<EncryptBean>() {
            @Override
            public void onResponse(Call<EncryptBean> call, Response<EncryptBean> response) {
                if (response.isSuccessful()) {
                    try {
                        String string = DESUtil.decrypt(response.body().getEncryptContent());
                        Log.d(TAG, "getAdvertisingProfit:" + string);
                        AdvertisingProfitListResponse profitResponse = GsonUtil.jsonToBean(string, AdvertisingProfitListResponse.class);
                        // The listener must be set before loadProfits runs, because every branch
                        // calls it without a null check.
                        onProfitListResponseListener.onProfitListResponse(profitResponse);
                    } catch (Exception e) {
                        Log.e(TAG, "error", e);
                        onProfitListResponseListener.onProfitListResponse(new AdvertisingProfitListResponse(false, "未知错误"));
                    }
                } else {
                    // A status outside 200 to 299, for example 500, yields a failed response whose
                    // message ends with （500）.
                    onProfitListResponseListener.onProfitListResponse(new AdvertisingProfitListResponse(false, "服务器请求错误 http code（" + response.code() + "）"));
                }
            }

            @Override
            public void onFailure(Call<EncryptBean> call, Throwable t) {
                Log.e(TAG, "error", t);
                onProfitListResponseListener.onProfitListResponse(new AdvertisingProfitListResponse(false, "网络错误"));
            }
        });
    }

    /**
     * One row of the list. statusDesc has no SerializedName and is never set in this file, so it
     * stays null unless other code fills it.
     */
    public static class AdvertisingProfit extends Profit {
        private String statusDesc;

        public String getStatusDesc() {
            return statusDesc;
        }

        public void setStatusDesc(String statusDesc) {
            this.statusDesc = statusDesc;
        }

        @SerializedName("id")
        private int id;
        @SerializedName("name")
        private String name;
        @SerializedName("positionUrl")
        private String positionUrl;
        @SerializedName("amount")
        private double amount;
        @SerializedName("gotAdvert")
        private boolean gotAdvert;

        private long startDate;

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

        private long endDate;

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        private int status;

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

    /**
     * Adds no fields. It binds the generic type to AdvertisingProfit, which gives jsonToBean a
     * concrete class to parse into, and it supplies the failure constructor that loadProfits uses.
     */
    public static class AdvertisingProfitListResponse extends ProfitListResponse<AdvertisingProfit> {

        public AdvertisingProfitListResponse(boolean success, String msg) {
            super(success, msg);
        }
    }

}
