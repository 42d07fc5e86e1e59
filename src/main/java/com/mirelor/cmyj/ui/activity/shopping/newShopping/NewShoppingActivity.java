/*
 * Shows a paged list of new products and a cart badge, backed by NewShoppingPresenter.
 * Pull-to-refresh and load-more call getGoodFoodList with pageIndex and pageSize. The presenter
 * answers through getHotSellingList, which merges pages into skuList and feeds the adapter, or
 * through getError. Adding to cart goes through the adapter and presenter back to addCartSuccess,
 * which stores the count under the "cart_tip" preference and posts HomeCardNumRefresh. Every badge
 * update, including this screen's own subscriber, rereads "cart_tip", so that preference is the
 * shared source for the number shown.
 */
package com.mirelor.cmyj.ui.activity.shopping.newShopping;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mirelor.cmyj.R;
import com.mirelor.cmyj.adapter.NewShoppingDetailAdapter;
import com.mirelor.cmyj.base.mvp.BaseMvpActivity;
import com.mirelor.cmyj.event.HomeCardNumRefresh;
import com.mirelor.cmyj.model.cart.response.ShoppingStatusNum;
import com.mirelor.cmyj.ui.activity.card.CartActivity;
import com.mirelor.cmyj.ui.activity.card.api.bean.OrderItemBean;
import com.mirelor.cmyj.ui.activity.shopping.api.bean.response.SellWellBean;
import com.mirelor.cmyj.ui.activity.shopping.api.bean.response.SellWellResponse;
import com.mirelor.cmyj.ui.activity.shopping.newShopping.mvp.NewShoppingPresenter;
import com.mirelor.cmyj.ui.activity.shopping.newShopping.mvp.NewShoppingView;
import com.mirelor.cmyj.ui.activity.user.cloudshop.CloudShopBean;
import com.mirelor.cmyj.ui.activity.user.login.UserLoginActivity;
import com.mirelor.cmyj.ui.activity.user.registered.CloudShopBindQueryActivity;
import com.mirelor.cmyj.ui.activity.user.registered.CloudShopBindResultActivity;
import com.mirelor.cmyj.utils.KtStringUtils;
import com.mirelor.cmyj.utils.SkuListRemoveDisEnable;
import com.mirelor.cmyj.utils.UserUtils;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.List;

import net.ralroren.base.db.manager.UserManager;
import net.ralroren.base.utils.SimplePreference;
import net.ralroren.base.utils.rxutils.RxBus;
import net.ralroren.base.wight.ToastUtil;
import net.ralroren.bus.db.User;

/**
 * 购买新品
 */
public class NewShoppingActivity extends BaseMvpActivity<NewShoppingView, NewShoppingPresenter> implements NewShoppingView {


    private LinearLayout ll_fctitlebar_left;
    private TextView tv_fctitlebar_title;
    private TextView card_num;
    private ImageView mHeadIma;
    private SmartRefreshLayout mRefreshLayout;
    private RecyclerView mListItem;
    /**
     * Items shown by the adapter. The paging callbacks either append to this list or replace it,
     * so it may point to a different list than the one the adapter was built with.
     */
    private List<SellWellBean> skuList = new ArrayList<>();
    private NewShoppingDetailAdapter detailAdapter = null;
    /**
     * Initial value only; initView replaces both white and black with resource colors.
     */
    private int white = 16777215;
    private int black = 3355443;
    /**
     * Page size, sent to the presenter as the string "20".
     */
    private int pageSize = 20;
    /**
     * Zero-based page to request next. Refresh resets it to 0, load-more raises it, and getError
     * rolls a failed load-more back.
     */
    private int pageIndex = 0;
    /**
     * Launch extra passed to the adapter; it stays "" when the intent has no "type" extra.
     */
    private String type = "";

    @Override
    protected int getLayoutId() {
        // Subscribes to badge refresh events and reads the intent before returning the layout id.
        initRxBus();
        initIntent();
        return R.layout.activity_sell_well;
    }

    private void initIntent() {
        Intent intent = getIntent();
        if (intent.hasExtra("type")) {
            type = intent.getStringExtra("type");
        }
    }

    @SuppressLint("CheckResult")
    private void initRxBus() {
        // On each HomeCardNumRefresh, rereads the stored cart count rather than taking it from the
        // event. The null check skips events that arrive before initView has assigned card_num.
        RxBus.getInstance().toObservable(DISPOSABLE, HomeCardNumRefresh.class, refresh -> {
            if (card_num != null && refresh != null) {
                int p = SimplePreference.getPreference(mActivity).getInt("cart_tip", 0);
                card_num.setText(KtStringUtils.isBank(p));
            }
        });


    }


    @Override
    protected void initView() {
        white = getResources().getColor(R.color.white);
        black = getResources().getColor(R.color.color_FF333333);
        ll_fctitlebar_left = findViewById(R.id.ll_fctitlebar_left);
        ll_fctitlebar_left.setOnClickListener(view -> {
            finish();
        });
        tv_fctitlebar_title = findViewById(R.id.tv_fctitlebar_title);
        tv_fctitlebar_title.setText("乐购坊新品");
        card_num = findViewById(R.id.card_num);
        // Cart icon checks run in order. With no user, the login screen opens. If
        // UserUtils.goToCart() returns true, nothing else happens. A cloudId of 0 opens the bind
        // query, and any status other than CLOUD_SHOP_STATUS_PASS opens the bind result. Only then
        // is the cart opened and this screen closed.
        findViewById(R.id.view_num).setOnClickListener(v -> {
            User user = UserManager.getInstance().select();
            if (user == null) {
                startActivity(new Intent(mActivity, UserLoginActivity.class));
            } else {
                if (UserUtils.goToCart()) {
                    return;
                }
                if (user.getCloudId() == 0) {
                    //未验证
                    CloudShopBindQueryActivity.start(mActivity);
                    return;
                }
                if (!CloudShopBean.CLOUD_SHOP_STATUS_PASS.equals(user.getStatus())) {
                    CloudShopBindResultActivity.start(mActivity);
                    return;
                }
                startActivity(new Intent(mActivity, CartActivity.class));
                finish();
            }
        });
        mHeadIma = findViewById(R.id.head_ima);
        mRefreshLayout = findViewById(R.id.refreshLayout);
        mListItem = findViewById(R.id.list_item);
        mRefreshLayout.setOnRefreshListener(refreshLayout -> {
            // Restarting from page 0 makes getHotSellingList replace the list rather than append
            // to it.
            pageIndex = 0;
            getPresenter().getGoodFoodList(String.valueOf(pageIndex), String.valueOf(pageSize));
        });

        mRefreshLayout.setOnLoadMoreListener(refreshLayout -> {
            // Raised before the request. If the request fails, getError lowers it again so the
            // same page is asked for next time.
            pageIndex++;//页码自增
            getPresenter().getGoodFoodList(String.valueOf(pageIndex), String.valueOf(pageSize));
        });
        initDetailAdapter();
        mListItem.setLayoutManager(new LinearLayoutManager(mActivity));
        mListItem.setAdapter(detailAdapter);
        mRefreshLayout.finishRefresh();
        mRefreshLayout.finishLoadMore();
    }

    private void initDetailAdapter() {
        detailAdapter = new NewShoppingDetailAdapter(skuList, mActivity, getPresenter(), type);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (detailAdapter != null) {
            detailAdapter.addList(skuList);

        }
    }

    @Override
    protected void initData() {
        // Requests the first page (pageIndex 0), then fills the badge from "cart_tip" one second
        // later on the calling thread's looper.
        getPresenter().getGoodFoodList(String.valueOf(pageIndex), String.valueOf(pageSize));
        new Handler().postDelayed(() -> {
            int p = SimplePreference.getPreference(mActivity).getInt("cart_tip", 0);
            card_num.setText(KtStringUtils.isBank(p));
        }, 1000);
    }


    @Override
    public NewShoppingPresenter createPresenter() {
        return new NewShoppingPresenter(mActivity);
    }


    @Override
    public void addCartSuccess(ShoppingStatusNum cartCom) {
        // A null response leaves num at 0, so the stored and shown count becomes 0 while the toast
        // still reports success.
        int num = 0;
        if (cartCom != null) {
            num = cartCom.getQuantity();
            List<OrderItemBean> list = cartCom.getOrderItems();
            refreshData(list);
        }
        ToastUtil.showShortToast("添加成功");
        // The event posted by saveCartNum also reaches this screen's subscriber, so the badge is
        // set there and again on the next line.
        saveCartNum(num);
        card_num.setText(KtStringUtils.isBank(num));
    }

    private void refreshData(List<OrderItemBean> list) {
        detailAdapter.setDetailNum(list);
    }

    @Override
    public void getHotSellingList(SellWellResponse sellWellResponse) {
        // Both spinners are stopped first, so they end even when the page is null or empty.
        mRefreshLayout.finishRefresh();
        mRefreshLayout.finishLoadMore();
        if (sellWellResponse != null) {
            List<SellWellBean> list = sellWellResponse.getContent();
            if (list != null && list.size() > 0) {
                // Pages after the first are appended, and page 0 replaces the whole list. For
                // example, a refresh after three pages of 20 drops back to only the new 20 items.
                // An empty or null page leaves skuList and the adapter as they were.
                if (pageIndex > 0) {
                    skuList.addAll(list);
                } else {
                    skuList = list;
                }
                // Filtering runs after merging, so items from every loaded page pass through
                // SkuListRemoveDisEnable.removeDisEnable, and skuList then points to its result.
                skuList = SkuListRemoveDisEnable.removeDisEnable(skuList);
                detailAdapter.addList(skuList);
            }
        }
    }


    @Override
    public void getError(String errCode) {
        // Only a failed load-more is rolled back. If page 3 fails, pageIndex returns to 2 and the
        // next load-more asks for page 3 again; a failed refresh keeps 0.
        if (mRefreshLayout.isLoading() && pageIndex > 0) {
            pageIndex--;
        }
        mRefreshLayout.finishRefresh();
        mRefreshLayout.finishLoadMore();
        ToastUtil.showShortToast(errCode);
    }


    private void saveCartNum(int num) {
        // Stores the count for every badge subscriber, then posts the event that makes them reread
        // it.
        SimplePreference.getPreference(mActivity).saveInt("cart_tip", num);
        RxBus.getInstance().post(new HomeCardNumRefresh());
    }
}
