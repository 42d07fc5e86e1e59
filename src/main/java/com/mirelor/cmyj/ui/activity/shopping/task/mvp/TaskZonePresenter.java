/*
 * Fetches one page of the task zone list for the user's city and passes the result to the view.
 * The city id comes from the stored user when one exists; otherwise LocationHelper's default city
 * is used. The server reply carries its payload in EncryptBean. That content is decrypted with
 * DESUtil, parsed with Gson into a SellWellResponse, and handed to getHotSellingList. A null
 * reply, a decrypt or parse exception, or a request failure all end in getError with the same
 * message, which lets the view roll back its page index and stop its indicators.
 */
package com.mirelor.cmyj.ui.activity.shopping.task.mvp;

import android.content.Context;

import com.mirelor.cmyj.model.EncryptBean;
import com.mirelor.cmyj.model.UserShareModel;
import com.mirelor.cmyj.model.cart.ShoppingCardModel;
import com.mirelor.cmyj.ui.activity.detail.mvp.ShoppingCartPresenter;
import com.mirelor.cmyj.ui.activity.shopping.api.ShoppingListModel;
import com.mirelor.cmyj.ui.activity.shopping.api.bean.response.SellWellResponse;
import com.mirelor.cmyj.utils.DESUtil;
import com.mirelor.cmyj.utils.LocationHelper;

import net.ralroren.base.utils.json.GsonUtil;
import net.ralroren.base.utils.rxutils.ObserverCallback;
import net.ralroren.bus.db.User;

public class TaskZonePresenter extends ShoppingCartPresenter<TaskZoneView> {

    ShoppingCardModel shoppingCardModel = null;
    ShoppingListModel shoppingListModel = null;

    private LocationHelper locationHelper;

    public TaskZonePresenter(Context context) {
        super(context);
        shoppingCardModel = new ShoppingCardModel();
        shoppingListModel = new ShoppingListModel();
        locationHelper = LocationHelper.getInstance(context);
    }


    public void getTaskZoneList(String pageIndex, String pageSize) {
        UserShareModel userShareModel = new UserShareModel();
        User user = userShareModel.getUser();
        String defaultCityId = locationHelper.getDefaultCityId();

        // A logged-in user's own city id wins over the location default, even when the default is
        // available.
        String cityId = user != null ? user.getCityId() : defaultCityId;

        shoppingListModel
                .getTaskZoneList(cityId, pageIndex, pageSize, new ObserverCallback<EncryptBean>() {
                    @Override
                    public void success(EncryptBean o) {
                        if (o != null) {
                            try {
                                // Decryption and parsing share one try block, so a failure in
                                // either one is reported to the view as an error instead of
                                // throwing.
                                String decrypt = DESUtil.decrypt(o.getEncryptContent());
                                SellWellResponse response = GsonUtil.jsonToBean(decrypt, SellWellResponse.class);

                                getView().getHotSellingList(response);
                            } catch (Exception e) {
                                e.printStackTrace();
                                getView().getError("获取失败");
                            }
                        } else {
                            getView().getError("获取失败");
                        }
                    }

                    @Override
                    public void fail(String msg) {
                        getView().getError("获取失败");
                    }
                });
    }
}
