/*
 * Shows the products behind one banner as a paged list, with a header image, a title and a cart
 * badge. The banner id comes from the launching Intent, and the screen closes if it is missing.
 * Each page request goes through BannerPresenter, which answers through getHotSellingList,
 * addCartSuccess or getError. The refresh and load-more listeners share pageIndex with those
 * callbacks, so a response has to be read against the page that asked for it. The cart count is
 * kept in the "cart_tip" preference and re-read whenever a HomeCardNumRefresh event is posted.
 */
package com.mirelor.cmyj.ui.activity.shopping.banner;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mirelor.cmyj.R;
import com.mirelor.cmyj.adapter.BannerDetailAdapter;
import com.mirelor.cmyj.base.mvp.BaseMvpActivity;
import com.mirelor.cmyj.event.HomeCardNumRefresh;
import com.mirelor.cmyj.model.cart.response.ShoppingStatusNum;
import com.mirelor.cmyj.ui.activity.card.CartActivity;
import com.mirelor.cmyj.ui.activity.card.api.bean.OrderItemBean;
import com.mirelor.cmyj.ui.activity.shopping.api.bean.response.SellWellBean;
import com.mirelor.cmyj.ui.activity.shopping.api.bean.response.SellWellResponse;
import com.mirelor.cmyj.ui.activity.shopping.banner.mvp.BannerListView;
import com.mirelor.cmyj.ui.activity.shopping.banner.mvp.BannerPresenter;
import com.mirelor.cmyj.utils.KtStringUtils;
import com.mirelor.cmyj.utils.SkuListRemoveDisEnable;
import com.mirelor.cmyj.utils.UserUtils;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.List;

import net.ralroren.base.utils.ImageLoad.ImageLoaderProxy;
import net.ralroren.base.utils.SimplePreference;
import net.ralroren.base.utils.rxutils.RxBus;
import net.ralroren.base.wight.ToastUtil;

/**
 * Star:
 * 处理轮播广告详情
 * 1. 接口查看详情
 * 2. 页面组装
 * End
 */
public class BannerActivity extends BaseMvpActivity<BannerListView, BannerPresenter> implements BannerListView {
    private LinearLayout  ll_fctitlebar_left;
    private TextView      tv_fctitlebar_title;
    private TextView      card_num;
    private SmartRefreshLayout mRefreshLayout;
    private ImageView     mHeadIma;
    private RecyclerView  mListItem;

    /**
     * Holds the rows shown by detailAdapter; it is replaced on page 0, appended on later pages,
     * then filtered.
     */
    private List<SellWellBean>   skuList      = new ArrayList<>();
    private BannerDetailAdapter  detailAdapter = null;
    private int white    = 0xffffff;//白色
    private int black    = 0x333333;//黑色
    private int pageSize = 20;//分页数量
    /**
     * Zero-based page sent to the presenter; refresh resets it, load-more raises it, and a failed
     * load-more lowers it again.
     */
    private int pageIndex = 0;

    /**
     * Banner id for every page request and for the adapter; an empty id closes the screen in
     * initIntent.
     */
    private String id = "";
    private String type = "";

    @Override
    protected int getLayoutId() {
        // Both run from getLayoutId, so the subscription and Intent parsing happen while building
        // the screen, not after the views are bound.
        initRxBus();
        initIntent();
        return R.layout.activity_sell_well;
    }

    @SuppressLint("CheckResult")
    private void initRxBus() {
        // card_num may not be bound yet when an event arrives, so the handler checks it before
        // reading "cart_tip" (0 when unset) into the badge.
        RxBus.getInstance().toObservable(this.DISPOSABLE, HomeCardNumRefresh.class, homeCardNum -> {
                if(card_num!=null && homeCardNum!=null) {
                    int tip = SimplePreference.getPreference(mActivity).getInt("cart_tip", 0);
                    card_num.setText(KtStringUtils.isBank(tip));
                }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Pushes the current list back into the adapter each time the screen returns to the
        // foreground.
        if(detailAdapter!=null) {
            detailAdapter.addList(skuList);
        }
    }

    private void initIntent() {
        Intent intent = getIntent();
        if(intent.hasExtra("id")) {
            id = intent.getStringExtra("id");
        }

        if(intent.hasExtra("type")) {
            type = intent.getStringExtra("type");
        }

        // finish() only schedules closing, so getLayoutId still returns the layout after the
        // toast.
        if(TextUtils.isEmpty(id)) {
            ToastUtil.showShortToast("页面缺少参数");
            finish();
        }
    }

    @Override
    protected void initView() {
        white = getResources().getColor(R.color.white);//白色
        black = getResources().getColor(R.color.color_FF333333);//黑色

        ll_fctitlebar_left = findViewById(R.id.ll_fctitlebar_left);
        ll_fctitlebar_left.setOnClickListener(v -> finish());

        tv_fctitlebar_title = findViewById(R.id.tv_fctitlebar_title);
        tv_fctitlebar_title.setText("味之家");

        card_num = findViewById(R.id.card_num);
        // Stops when UserUtils.goToCart() returns true; otherwise it opens the cart and closes
        // this screen.
        findViewById(R.id.view_num).setOnClickListener(v -> {
            if(UserUtils.goToCart()) {
                return;
            }
            startActivity(new Intent(mActivity, CartActivity.class));
            finish();
        });

        mHeadIma = findViewById(R.id.head_ima);
        mRefreshLayout = findViewById(R.id.refreshLayout);
        mListItem = findViewById(R.id.list_item);

        // Pull-to-refresh restarts at page 0, so getHotSellingList replaces skuList rather than
        // appending.
        mRefreshLayout.setOnRefreshListener(refreshLayout -> {
            pageIndex = 0;
            getPresenter().getBannerSkuList(id, String.valueOf(pageIndex), String.valueOf(pageSize));
        });

        // The index is raised before the request, e.g. from 1 to 2 with size "20"; getError lowers
        // it again if the request fails.
        mRefreshLayout.setOnLoadMoreListener(refreshLayout -> {
            pageIndex+=1;
            getPresenter().getBannerSkuList(id, String.valueOf(pageIndex), String.valueOf(pageSize));
        });

        initDetailAdapter();
        mListItem.setLayoutManager(new LinearLayoutManager(mActivity));
        mListItem.setAdapter(detailAdapter);

        // Clears any running refresh or load-more indicator left from setup.
        mRefreshLayout.finishRefresh();
        mRefreshLayout.finishLoadMore();
    }

    private void initDetailAdapter() {
        // The adapter gets the presenter plus id and type so that rows can start add-to-cart
        // calls, which come back through addCartSuccess.
        detailAdapter = new BannerDetailAdapter(skuList, mActivity, getPresenter(), id, type);
    }

    @Override
    protected void initData() {
        getPresenter().getBannerSkuList(id, String.valueOf(pageIndex), String.valueOf(pageSize));

        // Reads the stored cart count after a one-second delay; card_num is bound by then, so no
        // null check is made.
        new Handler().postDelayed(() -> {
            int tip = SimplePreference.getPreference(mActivity).getInt("cart_tip", 0);
            card_num.setText(KtStringUtils.isBank(tip));
        }, 1000);
    }

    @Override
    public BannerPresenter createPresenter() {
        return new BannerPresenter(mActivity);
    }

    @Override
    public void addCartSuccess(ShoppingStatusNum response) {
        // A null response leaves the count at 0, which is then saved and shown like any other
        // count.
        int itemCount = 0;
        if(response!=null) {
            itemCount = response.getQuantity();
            refreshData(response.getOrderItems());
        }

        ToastUtil.showShortToast("订单添加购物车成功");
        saveCartNum(itemCount);
        card_num.setText(KtStringUtils.isBank(itemCount));
    }

    /**
     * Gives the returned order items to the adapter so that it can update the quantity on each
     * row.
     */
    private void refreshData(List<OrderItemBean> list) {
        //刷新adapter
        detailAdapter.setDetailNum(list);
    }

    @Override
    public void getHotSellingList(SellWellResponse response) {
        mRefreshLayout.finishRefresh();
        mRefreshLayout.finishLoadMore();

        // The header image and title are updated for every non-null response, even when it carries
        // no products.
        if(response!=null) {
            String contentUrl = response.getContentUrl();
            if(!TextUtils.isEmpty(contentUrl)) {
                mHeadIma.setVisibility(View.VISIBLE);
                ImageLoaderProxy.getInstance().displayImage(mActivity, contentUrl, mHeadIma);
            }else{
                mHeadIma.setVisibility(View.GONE);
            }

            String title = response.getTitle();
            tv_fctitlebar_title.setText(KtStringUtils.isBank(title));//标题设置

            List<SellWellBean> list = response.getContent();
            if(list!=null) {
                if(list.size()>0) {
                    // A page above 0 appends to the current rows; page 0 replaces the list with
                    // the response's own list, and an empty page leaves the rows unchanged.
                    if(pageIndex>0) {
                        skuList.addAll(list);
                    }else{
                        skuList = list;
                    }

                    // The result of SkuListRemoveDisEnable.removeDisEnable becomes the new skuList
                    // before the adapter sees it.
                    skuList = SkuListRemoveDisEnable.removeDisEnable(skuList);

                    detailAdapter.addList(skuList);
                }
            }
        }
    }

    @Override
    public void getError(String msg) {
        // A failed load-more gives its page back so the next load-more asks for it again.
        if(mRefreshLayout.isLoading() && pageIndex>0) {
            pageIndex-=1;
        }
        mRefreshLayout.finishRefresh();
        mRefreshLayout.finishLoadMore();
        ToastUtil.showShortToast(msg);
    }

    /**
     * Stores the count first, then posts the event, so the RxBus handlers read the new value from
     * "cart_tip".
     */
    private void saveCartNum(int tipNum) {
        //保存购物车数量值
        SimplePreference.getPreference(mActivity).saveInt("cart_tip", tipNum);
        //购物车数量
        RxBus.getInstance().post(new HomeCardNumRefresh());
    }

}
