/*
 * Shows a paged list of hot-selling items fetched through SellWellPresenter and keeps a cart badge
 * count in sync with other screens. The refresh layout drives paging: pull-to-refresh resets
 * pageIndex to 0 and load-more increments it, and getHotSellingList then either replaces or
 * appends to skuList before handing it to the adapter. A successful add-to-cart arrives in
 * addCartSuccess, which stores the new quantity under "cart_tip" and posts HomeCardNumRefresh so
 * that subscribers, this screen included, reread the badge. getError rolls the page index back
 * after a failed load-more.
 */
package com.mirelor.cmyj.ui.activity.shopping.sell;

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
import com.mirelor.cmyj.adapter.SellWellDetailAdapter;
import com.mirelor.cmyj.event.HomeCardNumRefresh;
import com.mirelor.cmyj.model.cart.response.ShoppingStatusNum;
import com.mirelor.cmyj.ui.activity.card.CartActivity;
import com.mirelor.cmyj.ui.activity.card.api.bean.OrderItemBean;
import com.mirelor.cmyj.ui.activity.shopping.NoContentActivity;
import com.mirelor.cmyj.ui.activity.shopping.api.bean.response.SellWellBean;
import com.mirelor.cmyj.ui.activity.shopping.api.bean.response.SellWellResponse;
import com.mirelor.cmyj.ui.activity.shopping.sell.mvp.SellWellListView;
import com.mirelor.cmyj.ui.activity.shopping.sell.mvp.SellWellPresenter;
import com.mirelor.cmyj.ui.activity.user.cloudshop.CloudShopBean;
import com.mirelor.cmyj.ui.activity.user.login.UserLoginActivity;
import com.mirelor.cmyj.ui.activity.user.registered.CloudShopBindQueryActivity;
import com.mirelor.cmyj.ui.activity.user.registered.CloudShopBindResultActivity;
import com.mirelor.cmyj.utils.KtStringUtils;
import com.mirelor.cmyj.utils.SkuListRemoveDisEnable;
import com.mirelor.cmyj.utils.UserUtils;
import com.mirelor.cmyj.weight.NoGoodsView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.List;

import net.ralroren.base.db.manager.UserManager;
import net.ralroren.base.utils.SimplePreference;
import net.ralroren.base.utils.rxutils.RxBus;
import net.ralroren.base.wight.ToastUtil;
import net.ralroren.bus.db.User;

public class SellWellActivity extends NoContentActivity<SellWellListView, SellWellPresenter> implements SellWellListView {

    private LinearLayout ll_fctitlebar_left;
    private TextView tv_fctitlebar_title;

    private SmartRefreshLayout mRefreshLayout;

    private RecyclerView mListItem;

    private List<SellWellBean> skuList = new ArrayList<>();
    private SellWellDetailAdapter detailAdapter = null;

    LinearLayout layout;

    private int pageSize = 20;
    private int pageIndex = 0;

    @Override
    protected int getLayoutId() {
        // Subscribes to the bus and reads the "type" extra while the layout id is requested, so
        // type must already be set before initDetailAdapter hands it to the adapter.
        initRxBus();
        initIntent();
        return R.layout.activity_sell_well;
    }

    @SuppressLint("CheckResult")
    private void initRxBus() {
        // The subscription is tied to DISPOSABLE. Each event rereads the stored "cart_tip" count
        // (default 0) rather than taking a value from the event. The card_num null check covers
        // events that arrive before initView has found the view.
        RxBus.getInstance().toObservable(DISPOSABLE, HomeCardNumRefresh.class, refresh -> {
            if (card_num != null && refresh != null) {
                int cartNum = SimplePreference.getPreference(mActivity).getInt("cart_tip", 0);
                card_num.setText(KtStringUtils.isBank(cartNum));
            }
        });
    }

    private String type = "";

    private void initIntent() {
        Intent intent = getIntent();
        // Without the extra, type stays "".
        if (intent.hasExtra("type")) {
            type = intent.getStringExtra("type");
        }
    }

    private TextView card_num;

    @Override
    protected void initView() {
        super.initView();
        white = getResources().getColor(R.color.white);
        black = getResources().getColor(R.color.color_FF333333);
        ll_fctitlebar_left = findViewById(R.id.ll_fctitlebar_left);
        ll_fctitlebar_left.setOnClickListener(view -> finish());
        tv_fctitlebar_title = findViewById(R.id.tv_fctitlebar_title);
        tv_fctitlebar_title.setText("本店畅销");
        card_num = findViewById(R.id.card_num);
        // The cart badge goes through a chain of gates, stopping at the first that applies: no
        // stored user opens login, UserUtils.goToCart() returning true stops here, cloudId 0 opens
        // the bind query, and a status other than CLOUD_SHOP_STATUS_PASS opens the bind result.
        // Only a user passing all of them reaches the cart, and this screen then closes.
        findViewById(R.id.view_num).setOnClickListener(view -> {
            User user = UserManager.getInstance().select();
            if (user == null) {
                startActivity(new Intent(mActivity, UserLoginActivity.class));
                return;
            }

            if (UserUtils.goToCart()) {
                return;
            }

            if (user.getCloudId() == 0) {
                CloudShopBindQueryActivity.start(mActivity);
                return;
            }

            if (!CloudShopBean.CLOUD_SHOP_STATUS_PASS.equals(user.getStatus())) {
                CloudShopBindResultActivity.start(mActivity);
                return;
            }

            startActivity(new Intent(mActivity, CartActivity.class));
            finish();
        });
        // The empty-state container starts hidden and holds a single NoGoodsView. Clearing it
        // first means it never holds more than one.
        layout = findViewById(R.id.no_content);
        layout.setVisibility(View.GONE);
        layout.removeAllViews();
        layout.addView(new NoGoodsView(this));

        mHeadIma = findViewById(R.id.head_ima);

        mRefreshLayout = findViewById(R.id.refreshLayout);
        mListItem = findViewById(R.id.list_item);
        // A refresh asks for page 0, so getHotSellingList replaces the list instead of appending
        // to it.
        mRefreshLayout.setOnRefreshListener(refreshlayout -> {
            pageIndex = 0;
            getPresenter().getPromotionList(String.valueOf(pageIndex), String.valueOf(pageSize));
        });
        // The index is advanced before the request. If page 2 fails, getError moves pageIndex back
        // to 1, so the next load-more asks for page 2 again.
        mRefreshLayout.setOnLoadMoreListener(refreshlayout -> {
            pageIndex++;
            getPresenter().getPromotionList(String.valueOf(pageIndex), String.valueOf(pageSize));
        });
        initDetailAdapter();
        mListItem.setLayoutManager(new LinearLayoutManager(mActivity));
        mListItem.setAdapter(detailAdapter);

        // Clears any refresh or load indicator before the first request is sent.
        mRefreshLayout.finishRefresh();
        mRefreshLayout.finishLoadMore();
    }

    private void initDetailAdapter() {
        // The adapter receives the list object held at this moment. getHotSellingList may later
        // replace skuList with a new list, so the current list is always pushed through addList
        // rather than relying on this shared reference.
        detailAdapter = new SellWellDetailAdapter(skuList, mActivity, getPresenter(), type);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Returning to the screen re-sends the activity's current skuList to the adapter.
        if (detailAdapter != null)
            detailAdapter.addList(skuList);
    }

    @Override
    protected void initData() {
        // The badge is read from "cart_tip" 1000 ms after initData starts.
        new Handler().postDelayed(() -> {
            int cartNum = SimplePreference.getPreference(mActivity).getInt("cart_tip", 0);
            card_num.setText(KtStringUtils.isBank(cartNum));
        }, 1000);

        // Requests the first page (index 0, size 20); both numbers are passed as strings.
        getPresenter().getPromotionList(String.valueOf(pageIndex), String.valueOf(pageSize));
    }


    @Override
    public SellWellPresenter createPresenter() {
        return new SellWellPresenter(mActivity);
    }

    @Override
    public void addCartSuccess(ShoppingStatusNum num) {
        // A null result still shows the toast, and it stores and displays a quantity of 0.
        int qty = 0;
        if (num != null) {
            qty = num.getQuantity();
            refreshData(num.getOrderItems());
        }
        ToastUtil.showShortToast("添加成功");
        saveCartNum(qty);
        card_num.setText(KtStringUtils.isBank(qty));
    }

    private void refreshData(List<OrderItemBean> orderItems) {
        // The order items returned by the add-to-cart call are passed to the adapter as per-item
        // quantities.
        detailAdapter.setDetailNum(orderItems);
    }

    @Override
    public void getHotSellingList(SellWellResponse response) {
        mRefreshLayout.finishRefresh();
        mRefreshLayout.finishLoadMore();
        if (response != null) {
            List<SellWellBean> list = response.getContent();
            // A null or empty page leaves skuList and the adapter untouched, so existing rows
            // stay. Pages after the first are appended. Page 0 takes the response's own list
            // object as the new skuList. removeDisEnable then filters the combined list, and its
            // result becomes skuList.
            if (list != null && list.size() > 0) {
                if (pageIndex > 0) {
                    skuList.addAll(list);
                } else {
                    skuList = list;
                }
                skuList = SkuListRemoveDisEnable.removeDisEnable(skuList);
                detailAdapter.addList(skuList);
            }
        }

        // The bus state is posted from skuList, while NoGoodsView visibility follows the size of
        // the adapter's own list.
        if (skuList.isEmpty()) {
            statusBus.post("empty");
        } else {
            statusBus.post("data");
        }
        if (detailAdapter != null && detailAdapter.getList() != null) {
            if (detailAdapter.getList().size() <= 0) {
                layout.setVisibility(View.VISIBLE);
            } else {
                layout.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void getError(String msg) {
        // The page index is only rolled back when a load-more was in progress. A failed refresh
        // keeps index 0.
        if (mRefreshLayout.isLoading() && pageIndex > 0) {
            pageIndex--;
        }
        mRefreshLayout.finishRefresh();
        mRefreshLayout.finishLoadMore();
        ToastUtil.showShortToast(msg);
    }

    private ImageView mHeadIma;

    private void saveCartNum(int qty) {
        // Persists the count and notifies subscribers. This screen's own subscriber from initRxBus
        // rereads the value.
        SimplePreference.getPreference(mActivity).saveInt("cart_tip", qty);
        RxBus.getInstance().post(new HomeCardNumRefresh());
    }
}
