/*
 * Callback contract for the home screen's view. Each method receives one parsed section of the
 * home page, either as a list or as a single promotion block. One method takes the cart list so
 * that items can show how many are already added. Extending ShoppingCartView adds whatever cart
 * callbacks that interface declares.
 */
package com.mirelor.cmyj.ui.fragment.home.mvp;

import com.mirelor.cmyj.ui.activity.card.api.bean.ShoppingListResponse;
import com.mirelor.cmyj.ui.activity.detail.ShoppingCartView;
import com.mirelor.cmyj.ui.fragment.home.api.bean.Advertise;
import com.mirelor.cmyj.ui.fragment.home.api.bean.response.GuessSkuListBean;
import com.mirelor.cmyj.ui.fragment.home.api.bean.response.HeadTitleResponse;
import com.mirelor.cmyj.ui.fragment.home.api.bean.response.SecKillDetailListResponse;
import com.mirelor.cmyj.ui.fragment.sort.api.bean.response.PromotionListSkuResponse;

import java.util.List;

public interface HomeView extends ShoppingCartView {

    //轮播图
    void getBanner(List<Advertise> banners);

    //秒杀
    void getSecKillDetailList(List<SecKillDetailListResponse> list);

    //专区（副横幅）
    void getViceBanner(List<PromotionListSkuResponse> list);

    //限时特价
    void getFlashSaleSummary(PromotionListSkuResponse response);

    //客户专享
    void getExclusive(PromotionListSkuResponse response);

    //猜你喜欢
    void getGuessSkuList(List<GuessSkuListBean> list);

    //购物车（同步各商品的已加购数量）
    void getShoppingCarList(ShoppingListResponse response);

    //头条
    void getHeadList(List<HeadTitleResponse> list);
}
