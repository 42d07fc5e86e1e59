/*
 * Lists discounted SKUs in pages of 20, fetched through SpecialOfferPresenter, which answers
 * through getHotSellingList or getError. Pull-to-refresh resets pageIndex to 0, so the next
 * response replaces the list. Load-more increments pageIndex, so the response is appended, and a
 * failed load-more rolls the increment back. The cart badge reads the "cart_tip" preference. It is
 * refreshed on HomeCardNumRefresh bus events, one second after start, and after a successful
 * add-to-cart, which also saves the new count and posts that event.
 */
package com.mirelor.cmyj.ui.activity.shopping.SpecialOffer;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mirelor.cmyj.R;
import com.mirelor.cmyj.adapter.SpecialOfferDetailAdapter;
import com.mirelor.cmyj.event.HomeCardNumRefresh;
import com.mirelor.cmyj.model.cart.response.ShoppingStatusNum;
import com.mirelor.cmyj.ui.activity.card.CartActivity;
import com.mirelor.cmyj.ui.activity.card.api.bean.OrderItemBean;
import com.mirelor.cmyj.ui.activity.shopping.NoContentActivity;
import com.mirelor.cmyj.ui.activity.shopping.SpecialOffer.mvp.SpecialOfferPresenter;
import com.mirelor.cmyj.ui.activity.shopping.SpecialOffer.mvp.SpecialOfferView;
import com.mirelor.cmyj.ui.activity.shopping.api.bean.response.SellWellBean;
import com.mirelor.cmyj.ui.activity.shopping.api.bean.response.SellWellResponse;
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

public class SpecialOfferActivity extends NoContentActivity<SpecialOfferView, SpecialOfferPresenter> implements SpecialOfferView {
    private LinearLayout ll_fctitlebar_left;
    private TextView tv_fctitlebar_title;
    private ImageView mHeadIma;
    private SmartRefreshLayout mRefreshLayout;
    private RecyclerView mListItem;
    private TextView card_num;
    private List<SellWellBean> skuList = new ArrayList<>();
    private SpecialOfferDetailAdapter detailAdapter = null;
    private int pageSize = 20;
    private int pageIndex = 0;
    private String id = "", type;

    @Override
    protected int getLayoutId() {
        // Subscribing and reading the extras here sets type before initDetailAdapter passes it to
        // the adapter.
        initRxBus();
        initIntent();
        return R.layout.activity_sell_well;
    }

    @SuppressLint("CheckResult")
    private void initRxBus() {
        // The event payload is ignored; the count is re-read from the preference. The card_num
        // check covers events arriving before initView has found the view.
        RxBus.getInstance().toObservable(DISPOSABLE, HomeCardNumRefresh.class, homeCardNumRefresh -> {
            if (card_num != null) {
                if (homeCardNumRefresh != null) {
                    int cartTip = SimplePreference.getPreference(mActivity).getInt("cart_tip", 0);
                    card_num.setText(KtStringUtils.isBank(cartTip));
                }
            }
        });
    }

    private void initIntent() {
        Intent intent = getIntent();
        // Without the extra, type stays null and the adapter receives null.
        if (intent.hasExtra("type")) {
            type = intent.getStringExtra("type");
        }
    }

    @Override
    protected void initView() {
        super.initView();
        ll_fctitlebar_left = (LinearLayout) findViewById(R.id.ll_fctitlebar_left);
        ll_fctitlebar_left.setOnClickListener(v -> finish());
        tv_fctitlebar_title = (TextView) findViewById(R.id.tv_fctitlebar_title);
        tv_fctitlebar_title.setText("实惠又好用");
        card_num = (TextView) findViewById(R.id.card_num);
        View view_num = findViewById(R.id.view_num);
        // Routing order: no stored user opens login; a true goToCart result stops here; cloudId 0
        // opens the bind query; a shop status other than PASS opens the bind result; only then is
        // the cart opened.
        view_num.setOnClickListener(view -> {
            User user = UserManager.getInstance().select();
            if (null == user) {
                startActivity(new Intent(mActivity, UserLoginActivity.class));
                return;
            }
            boolean action = UserUtils.goToCart();
            if (action) {
                return;
            }
            if (user.getCloudId() == 0) {
                CloudShopBindQueryActivity.start(mActivity);
            } else {
                if (!CloudShopBean.CLOUD_SHOP_STATUS_PASS.equals(user.getStatus())) {
                    CloudShopBindResultActivity.start(mActivity);
                } else {
                    startActivity(new Intent(mActivity, CartActivity.class));

                }
            }
        });
        mHeadIma = (ImageView) findViewById(R.id.head_ima);
        mRefreshLayout = (SmartRefreshLayout) findViewById(R.id.refreshLayout);
        mListItem = (RecyclerView) findViewById(R.id.list_item);

        //刷新数据
        mRefreshLayout.setOnRefreshListener(refreshLayout -> {
            // Page 0 makes getHotSellingList replace the list rather than append to it.
            pageIndex = 0;
            getPresenter().getSkuList(String.valueOf(pageIndex), String.valueOf(pageSize));
        });
        //加载更多
        mRefreshLayout.setOnLoadMoreListener(refreshlayout -> {
            // The counter is advanced before the request; getError undoes it if the page fails.
            pageIndex++;
            getPresenter().getSkuList(String.valueOf(pageIndex), String.valueOf(pageSize));
        });

        initDetailAdapter();
        mListItem.setLayoutManager(new LinearLayoutManager(mActivity));
        mListItem.setAdapter(detailAdapter);
        mRefreshLayout.finishRefresh();
        mRefreshLayout.finishLoadMore();

    }


    private void initDetailAdapter() {
        // The adapter receives the skuList instance existing at this point; later reassignments of
        // skuList reach it only through addList.
        detailAdapter = new SpecialOfferDetailAdapter(skuList, mActivity, getPresenter(),type);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-pushes the current list so the rows are redrawn when the screen returns.
        if (detailAdapter != null) {
            detailAdapter.addList(skuList);
        }
    }

    @Override
    protected void initData() {
        getPresenter().getSkuList(String.valueOf(pageIndex), String.valueOf(pageSize));
        // Reads the badge count one second after start, on the thread that created the Handler.
        new Handler().postDelayed(() -> {
            int cartTip = SimplePreference.getPreference(mActivity).getInt("cart_tip", 0);
            card_num.setText(KtStringUtils.isBank(cartTip));
        }, 1000);
    }

    @Override
    public void getError(String message) {
        // Only a failed load-more is rolled back. For example, if a request for page 2 fails,
        // pageIndex returns to 1, so the next load-more asks for page 2 again. A failed refresh
        // leaves pageIndex at 0.
        if (mRefreshLayout.isLoading() && pageIndex > 0) {
            pageIndex--;
        }
        mRefreshLayout.finishRefresh();
        mRefreshLayout.finishLoadMore();
        ToastUtil.showShortToast(message);
    }

    @Override
    public SpecialOfferPresenter createPresenter() {
        return new SpecialOfferPresenter(mActivity);
    }

    @Override
    public void addCartSuccess(ShoppingStatusNum shoppingStatusNum) {
        // A null response leaves quantity at 0, so the badge and the stored count are reset to 0.
        int quantity = 0;
        if (shoppingStatusNum != null) {
            quantity = shoppingStatusNum.getQuantity();
            refreshData(shoppingStatusNum.getOrderItems());
        }
        ToastUtil.showShortToast("添加成功");
        saveCartNum(quantity);
        card_num.setText(KtStringUtils.isBank(quantity));
    }

    private void saveCartNum(int quantity) {
        // Posting the event also reaches this activity's own subscriber, which re-reads the value
        // just saved.
        SimplePreference.getPreference(mActivity).saveInt("cart_tip", quantity);
        //通知首页重新获取购物车商品
        HomeCardNumRefresh homeCardNumRefresh = new HomeCardNumRefresh();
        RxBus.getInstance().post(homeCardNumRefresh);
    }

    /**
     * description:  添加购物车成功刷新sku数据接口
     */
    private void refreshData(List<OrderItemBean> orderItems) {
        // Passes the cart's order items to the adapter so it can update per-SKU quantities.
        detailAdapter.setDetailNum(orderItems);
    }

    @Override
    public void getHotSellingList(SellWellResponse sellWellResponse) {
        mRefreshLayout.finishRefresh();
        mRefreshLayout.finishLoadMore();
        List<SellWellBean> sellWellBeanList;
        if (sellWellResponse != null) {
            sellWellBeanList = sellWellResponse.getSkuList();
            if (sellWellBeanList != null && sellWellBeanList.size() > 0) {
                // Page 0 swaps in the response list itself. An empty or null response changes
                // nothing, so an empty refresh keeps the old items.
                if (pageIndex > 0) {
                    skuList.addAll(sellWellBeanList);
                } else {
                    skuList = sellWellBeanList;
                }
                // removeDisEnable's result replaces skuList, so the field may no longer be the
                // list the adapter was created with.
                skuList = SkuListRemoveDisEnable.removeDisEnable(skuList);
                detailAdapter.addList(skuList);
            }
        }
        // The empty or data state depends on the accumulated list, not on this response alone.
        if (skuList.isEmpty()) {
            statusBus.post("empty");
        } else {
            statusBus.post("data");
        }
    }
}
