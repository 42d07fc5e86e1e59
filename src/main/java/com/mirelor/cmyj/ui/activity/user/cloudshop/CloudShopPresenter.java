/*
 * Presenter that loads the supplier list, binds the user to a cloud shop and queries the bind
 * status, reporting each outcome to a CloudShopView. Outgoing JSON goes through DESUtil.encrypt,
 * and the encryptContent of each EncryptBean response is decrypted and parsed with GsonUtil.
 * getCityList goes through UserModel with an ObserverCallback. The other two call UserApi directly
 * with AbsObserver, showing a ResponeThrowable's own message and a fixed text for any other error.
 */
package com.mirelor.cmyj.ui.activity.user.cloudshop;

import android.content.Context;

import com.mirelor.cmyj.base.BaseApi;
import com.mirelor.cmyj.model.EncryptBean;
import com.mirelor.cmyj.ui.activity.user.api.UserApi;
import com.mirelor.cmyj.ui.activity.user.api.UserModel;
import com.mirelor.cmyj.ui.activity.user.api.bean.response.CityListBean;
import com.mirelor.cmyj.utils.DESUtil;

import java.util.List;

import net.ralroren.base.framwork.mvpbase.presenter.impl.MvpBasePresenter;
import net.ralroren.base.utils.json.GsonUtil;
import net.ralroren.base.utils.rxutils.AbsObserver;
import net.ralroren.base.utils.rxutils.ExceptionHandle;
import net.ralroren.base.utils.rxutils.ObserverCallback;

import org.json.JSONObject;

public class CloudShopPresenter extends MvpBasePresenter<CloudShopView> {
    private UserModel userModel = new UserModel();

    public CloudShopPresenter(Context context) {
        super(context);
    }

    //获取城市列表
    public void getCityList(int cityType) {
        // cityType is passed through unchanged; ProviderChooseActivity requests type 3.
        userModel.getCityList(cityType, new ObserverCallback<EncryptBean>() {
            @Override
            public void success(EncryptBean encryptBean) {
                // Only a non-null response is decoded; any decryption or parsing exception becomes
                // the "获取失败" error.
                if (encryptBean != null) {
                    try {
                        String s = DESUtil.decrypt(encryptBean.getEncryptContent());
                        List<CityListBean> cloudShops = GsonUtil.stringToArray(s, CityListBean[].class);
                        getView().onCloudShopList(cloudShops);
                    } catch (Exception e) {
                        e.printStackTrace();
                        getView().getError("获取失败");
                    }
                }
            }

            @Override
            public void fail(String errMessage) {
                getView().getError(errMessage);
            }
        });
    }

    //关联云商仓
    public void bindCloudShop(long cloudId, String consignee, String consigneeTel, String address, boolean isDefault) {
        // The request carries cloudId, consignee, consigneeTel and address, plus isDefault under
        // the "resubmit" key; the whole JSON string is encrypted before sending.
        JSONObject request = new JSONObject();
        String encryptContent;
        try {
            request.put("cloudId", cloudId);
            request.put("consignee", consignee);
            request.put("consigneeTel", consigneeTel);
            request.put("address", address);
            request.put("resubmit", isDefault);
            encryptContent = DESUtil.encrypt(request.toString());
            UserApi.getInstance(BaseApi.BASE_URL).bindCloudShop(new AbsObserver<EncryptBean>() {
                @Override
                public void onNext(EncryptBean encryptBean) {
                    // Any non-null response counts as success; its content is not decrypted or
                    // read.
                    if (encryptBean != null) {
                        try {
                            getView().onCloudShopBindSuccess();
                        } catch (Exception e) {
                            e.printStackTrace();
                            getView().getError("关联失败");
                        }
                    } else {
                        getView().getError("关联失败");
                    }
                }

                @Override
                public void onError(Throwable e) {
                    super.onError(e);
                    // Server errors arrive as ResponeThrowable and their message is shown as is;
                    // any other failure shows the generic bind-failure text.
                    if (e instanceof ExceptionHandle.ResponeThrowable){
                        String message = ((ExceptionHandle.ResponeThrowable) e).message;
                        getView().getError(message);
                    }else {
                        getView().getError("关联失败");

                    }
                }
            }, encryptContent);
        } catch (Exception e) {
            // Reached if building the JSON or encrypting throws, in which case no request is sent.
            e.printStackTrace();
            getView().getError("关联失败");
        }

    }

    //关联状态查询
    public void getCloudShopBindStatus() {
        UserApi.getInstance(BaseApi.BASE_URL).cloudShopBindStatus(new AbsObserver<EncryptBean>() {
            @Override
            public void onNext(EncryptBean encryptBean) {
                if (encryptBean != null) {
                    try {
                        String s = DESUtil.decrypt(encryptBean.getEncryptContent());
                        // The decrypted text is parsed as a single CloudShopBean object, unlike
                        // the array that getCityList parses.
                        CloudShopBean cloudShopBean = GsonUtil.jsonToBean(s, CloudShopBean.class);
                        getView().onCloudShopBindStatus(cloudShopBean);
                    } catch (Exception e) {
                        e.printStackTrace();
                        getView().getError("获取失败");
                    }
                } else {
                    getView().getError("获取失败");
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                if (e instanceof ExceptionHandle.ResponeThrowable){
                    String message = ((ExceptionHandle.ResponeThrowable) e).message;
                    getView().getError(message);
                }else {
                    getView().getError("获取失败");

                }
            }
        });
    }
}
