/*
 * Requests a live room's products and passes them to LvbView, while adding to the cart comes from
 * ShoppingCartPresenter. The reply's encrypted content is DES-decrypted and parsed as a
 * ZhiBoSkuListBean array into a list.
 */
package com.mirelor.cmyj.ui.activity.lvb.mvp;

import android.content.Context;

import com.mirelor.cmyj.base.BaseApi;
import com.mirelor.cmyj.model.EncryptBean;
import com.mirelor.cmyj.ui.activity.detail.mvp.ShoppingCartPresenter;
import com.mirelor.cmyj.ui.activity.lvb.api.LvbApi;
import com.mirelor.cmyj.ui.activity.lvb.api.bean.ZhiBoSkuListBean;
import com.mirelor.cmyj.utils.DESUtil;

import net.ralroren.base.utils.json.GsonUtil;
import net.ralroren.base.utils.rxutils.AbsObserver;

/**
 * 直播间：商品列表，加购物车（ShoppingCartPresenter）
 */
public class LvbPresenter extends ShoppingCartPresenter<LvbView> {

    public LvbPresenter(Context context) {
        super(context);
    }

    public void getLiveSkuList(String liveId) {
        AbsObserver<EncryptBean> observer = new AbsObserver<EncryptBean>() {
            @Override
            public void onNext(EncryptBean bean) {
                try {
                    String decrypt = DESUtil.decrypt(bean.getEncryptContent());
                    getView().getLiveSkuList(GsonUtil.stringToArray(decrypt, ZhiBoSkuListBean[].class));
                } catch (Exception e) {
                    // Decrypt or parse failures and request errors show the same message, so the
                    // view cannot tell them apart.
                    e.printStackTrace();
                    getView().getError("获取直播商品失败");
                }
            }

            @Override
            public void onError(Throwable e) {
                // Runs the base observer's handling first, then tells the screen.
                super.onError(e);
                getView().getError("获取直播商品失败");
            }
        };
        // A new LvbApi is built for each request.
        LvbApi.getInstance(BaseApi.BASE_URL).getLiveSkuList(observer, liveId);
    }
}
