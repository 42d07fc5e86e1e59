/*
 * Feeds the personal-center screen. Each public request method starts one call through MyModel, or
 * through CouponModel for coupons, and hands the parsed result to the attached MyView. Every
 * success callback follows the same path: read the encrypted payload, decrypt it with DESUtil,
 * parse the JSON with a Gson helper, then call the matching view method. Decryption or parse
 * errors are caught and printed, so the view hears nothing. Request failures are ignored, except
 * in getAccount, which reports a zero balance. The requests do not depend on each other and can be
 * issued in any order.
 */
package com.mirelor.cmyj.ui.fragment.my.mvp;

import android.content.Context;

import com.mirelor.cmyj.model.EncryptBean;
import com.mirelor.cmyj.model.UserShareModel;
import com.mirelor.cmyj.ui.activity.card.mvp.CarModel;
import com.mirelor.cmyj.ui.activity.coupon.api.CouponModel;
import com.mirelor.cmyj.ui.activity.coupon.api.bean.CouponListBean;
import com.mirelor.cmyj.ui.activity.user.cashout.beans.AccountBean;
import com.mirelor.cmyj.ui.fragment.my.api.MyModel;
import com.mirelor.cmyj.ui.fragment.my.api.bean.HotLine;
import com.mirelor.cmyj.ui.fragment.my.api.bean.ScoreResponse;
import com.mirelor.cmyj.ui.fragment.my.api.bean.SignCountResponse;
import com.mirelor.cmyj.utils.DESUtil;
import com.mirelor.cmyj.utils.LocationHelper;
import com.google.gson.Gson;

import java.util.List;

import net.ralroren.base.framwork.mvpbase.presenter.impl.MvpBasePresenter;
import net.ralroren.base.utils.json.GsonUtil;
import net.ralroren.base.utils.log.MyLog;
import net.ralroren.base.utils.rxutils.ObserverCallback;
import net.ralroren.bus.db.User;

public class MyPresenter extends MvpBasePresenter<MyView> {
    /**
     * These models are created once in the constructor and reused by every call on this presenter.
     */
    UserShareModel userShareModel = null;
    MyModel myModel = null;
    CarModel carModel = null;
    //定位
    private LocationHelper locationHelper;

    /**
     * Builds every collaborator eagerly, so any request method can be called right after
     * construction. The context goes both to the base presenter and to the shared LocationHelper
     * instance.
     */
    public MyPresenter(Context context) {
        super(context);
        userShareModel = new UserShareModel();
        myModel = new MyModel();
        carModel = new CarModel();
        //初始化定位工具
        locationHelper = LocationHelper.getInstance(context);
    }

    /**
     * 获取用户信息
     */
    public void getUserInfo() {
        // The user is read synchronously from local storage and passed on as is, possibly null;
        // getHotLine also allows for the null case.
        User user = userShareModel.getUser();
        getView().getUserInfo(user);
    }

    /**
     * 获取订单数量
     */
    public void getOrderCount() {
        // The decrypted text is a JSON array of integers; for example "[3,0,1]" becomes the list
        // [3, 0, 1], and the view decides what each position means.
        myModel.getOrderCount(new ObserverCallback<EncryptBean>(){
            @Override
            public void success(EncryptBean entriy) {
                if (entriy != null) {
                    try {
                        String resdata = entriy.getEncryptContent();
                        String s= DESUtil.decrypt(resdata);
                        List<Integer> i = GsonUtil.stringToArray(s, Integer[].class);
                        getView().getOrderCount(i);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void fail(String code) {
            }
        });
    }

    public void signCount() {
        myModel.signCount(new ObserverCallback<EncryptBean>(){
            @Override
            public void success(EncryptBean entry) {
                if (entry != null) {
                    try {
                        String data = entry.getEncryptContent();
                        // Decrypts and parses in one expression; a malformed payload throws, is
                        // caught below, and the view gets no call.
                        SignCountResponse response = GsonUtil.jsonToBean(DESUtil.decrypt(data), SignCountResponse.class);
                        getView().signCount(response);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void fail(String code) {
            }
        });
    }

    /**
     * Follows the same decrypt-and-parse path as signCount, into ScoreResponse.
     */
    public void getScore() {
        myModel.getScore(new ObserverCallback<EncryptBean>() {
            @Override
            public void success(EncryptBean entry) {
                if (entry != null) {
                    try {
                        String data = entry.getEncryptContent();
                        ScoreResponse response = GsonUtil.jsonToBean(DESUtil.decrypt(data), ScoreResponse.class);
                        getView().getScore(response);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void fail(String code) {
            }
        });

    }

    public void getHotLine() {
        String restaurantId;
        User user=userShareModel.getUser();
        String cityId=locationHelper.getDefaultCityId();
        // A stored user's own city id takes priority, so a user with city id "10" sends "10"
        // whatever the device default is. Without a user, the value LocationHelper returns is sent
        // as restaurantId.
        restaurantId= user!=null ?  user.getCityId():cityId;
        myModel.getHotLine(restaurantId,new ObserverCallback<EncryptBean>() {
            @Override
            public void success(EncryptBean entry) {
                if (entry != null) {
                    try {
                        String data = entry.getEncryptContent();
                        HotLine response = GsonUtil.jsonToBean(DESUtil.decrypt(data), HotLine.class);
                        getView().getHotLine(response);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void fail(String code) {
            }
        });
    }

    public void getSalesmanInfo(){
        myModel.getSalesmanInfo(new ObserverCallback<EncryptBean>() {
            @Override
            public void success(EncryptBean entry) {
                if (entry != null) {
                    try {
                        String data = entry.getEncryptContent();
                        // Salesman info reuses the HotLine bean, so its JSON must share that
                        // shape; the result goes to getSalesmanInfo, not getHotLine.
                        HotLine response = GsonUtil.jsonToBean(DESUtil.decrypt(data), HotLine.class);
                        getView().getSalesmanInfo(response);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void fail(String code) {

            }
        });
    }

    /**
     * Returns the same stored user as getUserInfo, directly, for callers that need it
     * synchronously.
     */
    public User getUser() {
        return userShareModel.getUser();
    }

    /**
     * 获取优惠券
     */
    public void getCoupons() {
        // A new CouponModel is built for each call instead of being kept as a field.
        CouponModel model = new CouponModel();
        model.getCoupons(new ObserverCallback<EncryptBean>(){
            @Override
            public void success(EncryptBean entry) {
                if (entry != null) {
                    try {
                        String data = entry.getEncryptContent();
                        List<CouponListBean> bean = GsonUtil.stringToArray(DESUtil.decrypt(data), CouponListBean[].class);
                        // A null or empty list is not forwarded, so the view is only called when
                        // at least one coupon exists.
                        if (bean != null && bean.size() > 0) {
                            getView().getAvailableCoupon(bean);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void fail(String code) {

            }
        });
    }

    public void getAccount() {

        myModel.getAccount(new ObserverCallback<EncryptBean>() {

            @Override
            public void success(EncryptBean entry) {
                if (entry != null) {
                    try {
                        String data = entry.getEncryptContent();
                        String s = DESUtil.decrypt(data);
                        MyLog.d("getAccount " + s);
                        // Parsed with a plain Gson instance rather than GsonUtil; the decrypted
                        // text is logged first.
                        AccountBean bean = new Gson().fromJson(s, AccountBean.class);
                        if (bean != null) {
                            // Only the balance reaches the view. A null bean, as Gson returns for
                            // the text "null", produces no callback.
                            getView().getAccount(bean.getBalance());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void fail(String code) {
                // A failed request shows a balance of 0 instead of nothing, but decrypt or parse
                // errors in success still produce no callback.
                getView().getAccount(0);
            }
        });
    }
}
