/*
 * Shows a paged, pull-to-refresh list of selected goods, lets the user add items to the cart, and
 * keeps a cart-count badge in step with a stored count. The presenter fetches pages of pageSize
 * items and answers through getHotSellingList, which replaces or extends skuList and hands it to
 * SelectDetailAdapter, or through getError, which rolls back a failed load-more. Cart additions
 * come back through addCartSuccess, which updates item quantities in the adapter, stores the new
 * total under "cart_tip" and posts a HomeCardNumRefresh event; each subscribed screen, this one
 * included, answers by rereading that stored value.
 */
package com.mirelor.cmyj.ui.activity.shopping.select;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mirelor.cmyj.R;
import com.mirelor.cmyj.adapter.SelectDetailAdapter;
import com.mirelor.cmyj.base.mvp.BaseMvpActivity;
import com.mirelor.cmyj.event.HomeCardNumRefresh;
import com.mirelor.cmyj.model.cart.response.ShoppingStatusNum;
import com.mirelor.cmyj.ui.activity.card.CartActivity;
import com.mirelor.cmyj.ui.activity.card.api.bean.OrderItemBean;
import com.mirelor.cmyj.ui.activity.shopping.api.bean.response.SellWellBean;
import com.mirelor.cmyj.ui.activity.shopping.api.bean.response.SellWellResponse;
import com.mirelor.cmyj.ui.activity.shopping.select.mvp.SelectShoppingPresenter;
import com.mirelor.cmyj.ui.activity.shopping.select.mvp.SelectShoppingView;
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

public class SelectShoppingActivity extends BaseMvpActivity<SelectShoppingView, SelectShoppingPresenter> implements SelectShoppingView {
    /**
     * Assigned in initView, so the bus subscription made earlier checks it for null before writing
     * to it.
     */
    private TextView card_num;
    private LinearLayout ll_fctitlebar_left;
    private TextView tv_fctitlebar_title;
    private ImageView mHeadIma;
    private SmartRefreshLayout mRefreshLayout;
    private RecyclerView mListItem;
    /**
     * Backing list for the adapter; getHotSellingList may swap this reference for the server's
     * list or the filtered result.
     */
    private List<SellWellBean> skuList = new ArrayList<>();
    private SelectDetailAdapter detailAdapter = null;
    private int white = 0xffffff;
    private int black = 0x333333;
    private int pageSize = 20;
    /**
     * Zero-based page number sent as a string; refresh resets it to 0, load-more raises it before
     * requesting, and getError undoes that raise on failure.
     */
    private int pageIndex = 0;
    /**
     * Stays empty when the intent has no "type" extra; passed unchanged to the adapter.
     */
    private String type = "";

    @Override
    protected int getLayoutId() {
        // Both setup steps run when the layout id is requested; type has to be set before
        // initDetailAdapter hands it to the adapter.
        initRxBus();
        initIntent();
        return R.layout.activity_sell_well;
    }

    @SuppressLint("CheckResult")
    private void initRxBus() {
        // The event carries no count: each HomeCardNumRefresh, including the one saveCartNum
        // posts, makes the badge reread "cart_tip" from preferences.
        RxBus.getInstance().toObservable(DISPOSABLE, HomeCardNumRefresh.class, (HomeCardNumRefresh refresh) -> {
            if (card_num != null) {
                if (refresh != null) {
                    int num = SimplePreference.getPreference(mActivity).getInt("cart_tip", 0);
                    card_num.setText(KtStringUtils.isBank(num));
                }
            }

        });
    }


    private void initIntent() {
        Intent intent = getIntent();
        if (intent.hasExtra("type")) {
            type = intent.getStringExtra("type");
        }
    }

    @Override
    protected void initView() {
        white = getResources().getColor(R.color.white);
        black = getResources().getColor(R.color.color_FF333333);

        ll_fctitlebar_left = (LinearLayout) findViewById(R.id.ll_fctitlebar_left);
        ll_fctitlebar_left.setOnClickListener(view -> {
            finish();
        });

        tv_fctitlebar_title = (TextView) findViewById(R.id.tv_fctitlebar_title);
        tv_fctitlebar_title.setText("佳品坊严选");

        //购物车
        card_num = findViewById(R.id.card_num);
        // Routes a cart tap by login and cloud-shop state before the cart itself can open.
        findViewById(R.id.view_num).setOnClickListener(v -> {
            User user = UserManager.getInstance().select();
            if (user == null) {
                //没有登录，先进入登录界面
                startActivity(new Intent(mActivity, UserLoginActivity.class));
            } else {
                //已登录判断云店状态
                if (UserUtils.goToCart()) return;
                // A cloud id of 0 opens the bind query screen, and a status other than
                // CLOUD_SHOP_STATUS_PASS opens the bind result screen; both return early, so this
                // screen stays open.
                if (user.getCloudId() == 0) {
                    //没有绑定经销商，查询经销商
                    CloudShopBindQueryActivity.start(mActivity);
                    return;
                } else if (!CloudShopBean.CLOUD_SHOP_STATUS_PASS.equals(user.getStatus())) {
                    //未经审核，前往审核中
                    CloudShopBindResultActivity.start(mActivity);
                    return;
                } else {
                    //经过审核
                    startActivity(new Intent(mActivity, CartActivity.class));
                }
            }
            // Reached only after opening the login screen or the cart, so just those two paths
            // close this screen.
            finish();

        });

        mHeadIma = (ImageView) findViewById(R.id.head_ima);
        mRefreshLayout = (SmartRefreshLayout) findViewById(R.id.refreshLayout);
        mListItem = (RecyclerView) findViewById(R.id.list_item);

        mRefreshLayout.setOnRefreshListener(refreshLayout -> {
            // Refresh always restarts at page 0, so the reply replaces skuList instead of
            // appending.
            pageIndex = 0;
            getPresenter().getSelectListShopping(String.valueOf(pageIndex), String.valueOf(pageSize));
        });
        mRefreshLayout.setOnLoadMoreListener(refreshLayout -> {
            // Incremented before the request, e.g. from 1 to 2, so getHotSellingList sees
            // pageIndex > 0 and appends.
            pageIndex++;
            getPresenter().getSelectListShopping(String.valueOf(pageIndex), String.valueOf(pageSize));
        });

        initDetailAdapter();
        mListItem.setLayoutManager(new LinearLayoutManager(mActivity));
        mListItem.setAdapter(detailAdapter);
        mRefreshLayout.finishRefresh();
        mRefreshLayout.finishLoadMore();

    }

    private void initDetailAdapter() {
        // The adapter starts with the empty skuList; later pages reach it through addList.
        detailAdapter = new SelectDetailAdapter(skuList, mActivity, getPresenter(), type);
    }
    @Override
    public void onResume() {
        super.onResume();
        if (detailAdapter!=null){
            // Pushes the current skuList again on every resume; skipped until initView has built
            // the adapter.
            detailAdapter.addList(skuList);
        }
    }

    @Override
    protected void initData() {
        // Requests page 0, then after one second fills the badge from the stored "cart_tip" count.
        getPresenter().getSelectListShopping(String.valueOf(pageIndex), String.valueOf(pageSize));
        new Handler().postDelayed(() -> {
            int num = SimplePreference.getPreference(mActivity).getInt("cart_tip", 0);
            card_num.setText(KtStringUtils.isBank(num));
        }, 1000);
    }

    @Override
    public SelectShoppingPresenter createPresenter() {
        return new SelectShoppingPresenter(mActivity);
    }

    @Override
    public void addCartSuccess(ShoppingStatusNum result) {
        // With a null result the count stays 0, yet the toast still shows and 0 is stored and
        // displayed.
        int cartNum = 0;
        if (result!=null){
            cartNum = result.getQuantity();
            // Passes the returned order items to the adapter's setDetailNum so listed items
            // reflect the cart.
            refreshData(result.getOrderItems());
        }

        ToastUtil.showShortToast("添加成功");
        saveCartNum(cartNum);
        card_num.setText(KtStringUtils.isBank(cartNum));
    }
    //跟新数据
    private void refreshData(List<OrderItemBean> itemSet){
        detailAdapter.setDetailNum(itemSet);
    }

    @Override
    public void getHotSellingList(SellWellResponse result) {
        // Both indicators are stopped whatever the reply holds, since either a refresh or a
        // load-more may have asked for it.
        mRefreshLayout.finishRefresh();
        mRefreshLayout.finishLoadMore();
        if (result != null) {
            List<SellWellBean> content = result.getContent();
            if (content != null && content.size()>0) {
                // Later pages append, page 0 replaces the reference; e.g. 20 items on page 0 then
                // 5 on page 1 leave 25 before filtering. Null or empty content leaves the list and
                // adapter untouched.
                if (pageIndex > 0) {
                    skuList.addAll(content);
                } else {
                    skuList = content;
                }
                // The list after SkuListRemoveDisEnable becomes the new skuList given to the
                // adapter.
                skuList = SkuListRemoveDisEnable.removeDisEnable(skuList);
                detailAdapter.addList(skuList);
            }
        }
    }
    private void saveCartNum(int num) {
        SimplePreference.getPreference(mActivity).saveInt("cart_tip", num);
        // Posting after the save lets subscribers read the new value when they reread "cart_tip".
        RxBus.getInstance().post(new HomeCardNumRefresh());
    }

    @Override
    public void getError(String msg) {
        // Only a failed load-more is rolled back, e.g. pageIndex 3 returns to 2 so the next
        // load-more asks for 3 again; a failed refresh keeps 0.
        if (mRefreshLayout.isLoading() && pageIndex > 0) {
            pageIndex--;
        }
        mRefreshLayout.finishRefresh();
        mRefreshLayout.finishLoadMore();
        ToastUtil.showShortToast(msg);
    }
}
