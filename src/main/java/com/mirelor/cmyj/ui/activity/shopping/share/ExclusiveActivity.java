/*
 * Shows the items of one exclusive group, identified by the "id" extra, paged through
 * ZhuanSharePresenter.exclusiveItems. The title and an optional header image also come from
 * extras. Paging works like the hot-selling list: refresh requests page 0 and replaces skuList,
 * load-more increments pageIndex and appends, and getError undoes the increment after a failed
 * load-more. Add-to-cart results are stored under "cart_tip" and broadcast as HomeCardNumRefresh.
 * The badge is also reread 1000 ms after initData and after each onResume.
 */
package com.mirelor.cmyj.ui.activity.shopping.share;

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
import com.mirelor.cmyj.adapter.ExclusiveAdapter;
import com.mirelor.cmyj.base.mvp.BaseMvpActivity;
import com.mirelor.cmyj.event.HomeCardNumRefresh;
import com.mirelor.cmyj.model.cart.response.ShoppingStatusNum;
import com.mirelor.cmyj.ui.activity.card.CartActivity;
import com.mirelor.cmyj.ui.activity.card.api.bean.OrderItemBean;
import com.mirelor.cmyj.ui.activity.shopping.api.bean.response.SellWellBean;
import com.mirelor.cmyj.ui.activity.shopping.api.bean.response.SellWellResponse;
import com.mirelor.cmyj.ui.activity.shopping.share.mvp.ExclusiveView;
import com.mirelor.cmyj.ui.activity.shopping.share.mvp.ZhuanSharePresenter;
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
import net.ralroren.base.utils.ImageLoad.ImageLoaderProxy;
import net.ralroren.base.utils.SimplePreference;
import net.ralroren.base.utils.rxutils.RxBus;
import net.ralroren.base.wight.ToastUtil;
import net.ralroren.bus.db.User;

/*
 * 专享// ExclusiveActivity
 * */
public class ExclusiveActivity extends BaseMvpActivity<ExclusiveView, ZhuanSharePresenter> implements ExclusiveView {

    private LinearLayout ll_fctitlebar_left;
    private TextView tv_fctitlebar_title;

    private SmartRefreshLayout mRefreshLayout;

    private RecyclerView mListItem;

    private List<SellWellBean> skuList = new ArrayList<>();
    private ExclusiveAdapter detailAdapter = null;

    private int pageSize = 20;
    private int pageIndex = 0;

    private String id = "";
    private String type = "";
    private String imaUrl = "";
    private String title = "客户专享";

    @Override
    protected int getLayoutId() {
        // Reads the extras while the layout id is requested, so id, type, imaUrl and title are set
        // before initView and initDetailAdapter use them.
        initRxBus();
        initIntent();
        return R.layout.activity_zhuan_share;
    }

    @SuppressLint("CheckResult")
    private void initRxBus() {
        // On each HomeCardNumRefresh the handler rereads "cart_tip" (default 0). The null check on
        // card_num guards against events arriving before initView.
        RxBus.getInstance().toObservable(DISPOSABLE, HomeCardNumRefresh.class, refresh -> {
            if (card_num != null && refresh != null) {
                int cartNum = SimplePreference.getPreference(mActivity).getInt("cart_tip", 0);
                card_num.setText(KtStringUtils.isBank(cartNum));

            }
        });
    }

    private void initIntent() {
        Intent intent = getIntent();
        // Every extra is optional here. A missing extra keeps the field's default, for example the
        // preset title.
        if (intent.hasExtra("id")) {
            id = intent.getStringExtra("id");
        }
        if (intent.hasExtra("type")) {
            type = intent.getStringExtra("type");
        }
        if (intent.hasExtra("ima")) {
            imaUrl = intent.getStringExtra("ima");
        }
        if (intent.hasExtra("title")) {
            title = intent.getStringExtra("title");
        }

        // A missing or empty id shows a toast and closes the screen. finish() does not return from
        // this method, so the method itself still runs to its end.
        if (TextUtils.isEmpty(id)) {
            ToastUtil.showShortToast("页面缺少参数");
            finish();
        }
    }

    /**
     * These defaults are replaced with resource colors in initView.
     */
    private int white = 0xffffff;
    private int black = 0x333333;

    @Override
    public void onResume() {
        super.onResume();

        // The badge is refreshed 1000 ms after every resume, not only the first one. This assumes
        // initView has already assigned card_num.
        new Handler().postDelayed(() -> {
            int cartNum = SimplePreference.getPreference(mActivity).getInt("cart_tip", 0);
            card_num.setText(KtStringUtils.isBank(cartNum));
        }, 1000);

        // Re-sends the current skuList, since getHotSellingList may have replaced the list object
        // the adapter first received.
        if (detailAdapter != null)
            detailAdapter.addList(skuList);
    }

    @Override
    protected void initView() {
        white = getResources().getColor(R.color.white);
        black = getResources().getColor(R.color.color_FF333333);
        ll_fctitlebar_left = findViewById(R.id.ll_fctitlebar_left);
        ll_fctitlebar_left.setOnClickListener(view -> finish());
        tv_fctitlebar_title = findViewById(R.id.tv_fctitlebar_title);
        tv_fctitlebar_title.setText(title);
        card_num = findViewById(R.id.card_num);
        // Uses the same gate order as the hot-selling screen: login, then UserUtils.goToCart(),
        // then the cloud shop binding, then its status. Unlike that screen, this one stays open
        // after the cart is started.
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

        });

        mHeadIma = findViewById(R.id.head_ima);

        mRefreshLayout = findViewById(R.id.refreshLayout);
        mListItem = findViewById(R.id.list_item);
        // The header image is only made visible and loaded when an "ima" URL was supplied.
        // Otherwise the view keeps the visibility set by the layout.
        if (!TextUtils.isEmpty(imaUrl)) {
            mHeadIma.setVisibility(View.VISIBLE);
            ImageLoaderProxy.getInstance().displayImage(mActivity, imaUrl, mHeadIma);
        }

        // Every request carries the group id along with the page. A refresh asks for page 0, so
        // the response handler replaces the list.
        mRefreshLayout.setOnRefreshListener(refreshlayout -> {
            pageIndex = 0;
            getPresenter().exclusiveItems(id, String.valueOf(pageIndex), String.valueOf(pageSize));
        });
        // Increments before requesting. A failure rolls it back in getError, so a retry asks for
        // the same page.
        mRefreshLayout.setOnLoadMoreListener(refreshlayout -> {
            pageIndex++;
            getPresenter().exclusiveItems(id, String.valueOf(pageIndex), String.valueOf(pageSize));
        });

        initDetailAdapter();
        mListItem.setLayoutManager(new LinearLayoutManager(mActivity));
        mListItem.setAdapter(detailAdapter);

        mRefreshLayout.finishRefresh();
        mRefreshLayout.finishLoadMore();
    }

    private void initDetailAdapter() {
        // The adapter gets the group id and type in addition to the list and presenter.
        detailAdapter = new ExclusiveAdapter(skuList, mActivity, getPresenter(), id, type);
    }

    @Override
    protected void initData() {
        // Loads page 0 at size 20, then shows the stored badge count after 1000 ms.
        getPresenter().exclusiveItems(id, String.valueOf(pageIndex), String.valueOf(pageSize));

        new Handler().postDelayed(() -> {
            int cartNum = SimplePreference.getPreference(mActivity).getInt("cart_tip", 0);
            card_num.setText(KtStringUtils.isBank(cartNum));
        }, 1000);
    }

    @Override
    public ZhuanSharePresenter createPresenter() {
        return new ZhuanSharePresenter(mActivity);
    }

    @Override
    public void addCartSuccess(ShoppingStatusNum num) {
        // A null result still shows the success toast, and it stores and displays 0.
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
        // Passes the order items returned by add-to-cart to the adapter to update item quantities.
        detailAdapter.setDetailNum(orderItems);
    }

    @Override
    public void getHotSellingList(SellWellResponse response) {
        mRefreshLayout.finishRefresh();
        mRefreshLayout.finishLoadMore();
        if (response != null) {
            List<SellWellBean> list = response.getContent();
            // An empty or null page changes nothing. Later pages are appended, while page 0 takes
            // the response's list object. The combined list is filtered by removeDisEnable, and
            // the result becomes skuList. No empty-state view is toggled here.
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
    }

    @Override
    public void getError(String msg) {
        // Only an interrupted load-more moves the index back, and never below 0. A failed refresh
        // stays on page 0.
        if (mRefreshLayout.isLoading() && pageIndex > 0) {
            pageIndex--;
        }
        mRefreshLayout.finishRefresh();
        mRefreshLayout.finishLoadMore();
        ToastUtil.showShortToast(msg);
    }

    private ImageView mHeadIma;
    private TextView card_num;

    private void saveCartNum(int qty) {
        // Saves the count and broadcasts the refresh event. The subscriber set up in initRxBus
        // then rereads "cart_tip".
        SimplePreference.getPreference(mActivity).saveInt("cart_tip", qty);
        RxBus.getInstance().post(new HomeCardNumRefresh());
    }
}
