/*
 * Shows a paged, pull-to-refresh list of self-operated goods with add-to-cart and a cart-count
 * badge, and switches an empty-state view on when no goods are listed. The presenter fetches pages
 * of pageSize items and answers through getHotSellingList, which replaces or extends skuList,
 * feeds SelfOperatedDetailAdapter, posts "empty" or "data" on the inherited statusBus and toggles
 * the no_content layout; getError rolls back a failed load-more. Cart additions come back through
 * addCartSuccess, which stores the new total under "cart_tip" and posts HomeCardNumRefresh, an
 * event each subscribed screen, this one included, answers by rereading that stored count.
 */
package com.mirelor.cmyj.ui.activity.shopping.self;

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
import com.mirelor.cmyj.adapter.SelfOperatedDetailAdapter;
import com.mirelor.cmyj.event.HomeCardNumRefresh;
import com.mirelor.cmyj.model.cart.response.ShoppingStatusNum;
import com.mirelor.cmyj.ui.activity.card.CartActivity;
import com.mirelor.cmyj.ui.activity.card.api.bean.OrderItemBean;
import com.mirelor.cmyj.ui.activity.shopping.NoContentActivity;
import com.mirelor.cmyj.ui.activity.shopping.api.bean.response.SellWellBean;
import com.mirelor.cmyj.ui.activity.shopping.api.bean.response.SellWellResponse;
import com.mirelor.cmyj.ui.activity.shopping.self.mvp.SelfOperatedPresenter;
import com.mirelor.cmyj.ui.activity.shopping.self.mvp.SelfOperatedView;
import com.mirelor.cmyj.ui.activity.user.cloudshop.CloudShopBean;
import com.mirelor.cmyj.ui.activity.user.login.UserLoginActivity;
import com.mirelor.cmyj.ui.activity.user.registered.CloudShopBindQueryActivity;
import com.mirelor.cmyj.ui.activity.user.registered.CloudShopBindResultActivity;
import com.mirelor.cmyj.utils.KtStringUtils;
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

public class SelfOperatedActivity extends NoContentActivity<SelfOperatedView, SelfOperatedPresenter> implements SelfOperatedView {
    /**
     * Assigned in initView, so the bus subscription made earlier checks it for null.
     */
    private TextView card_num;
    private LinearLayout ll_fctitlebar_left;
    private TextView tv_fctitlebar_title;
    private ImageView mHeadIma;
    private SmartRefreshLayout mRefreshLayout;
    private RecyclerView mListItem;
    /**
     * Backing list for the adapter; getHotSellingList may replace this reference with the server's
     * list.
     */
    private List<SellWellBean> skuList = new ArrayList<>();
    private SelfOperatedDetailAdapter detailAdapter = null;
    private int pageSize = 20;
    /**
     * Zero-based page number; refresh sets it to 0, load-more raises it before requesting, and
     * getError undoes that raise on failure.
     */
    private int pageIndex = 0;
    /**
     * Unlike the list's other fields it has no default, so it stays null when the intent lacks a
     * "type" extra.
     */
    private String type;
    private String id = "";
    /**
     * Holds a single NoGoodsView, shown only when the adapter's list is empty.
     */
    LinearLayout layout;


    @Override
    protected int getLayoutId() {
        // Both steps run when the layout id is requested; type must be set before
        // initDetailAdapter passes it on.
        initRxBus();
        initIntent();
        return R.layout.activity_sell_well;
    }

    @SuppressLint("CheckResult")
    private void initRxBus() {
        // The badge always rereads "cart_tip" from preferences, since the event carries no count.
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
        // Runs NoContentActivity's own view setup before this screen's views are looked up.
        super.initView();
        ll_fctitlebar_left = findViewById(R.id.ll_fctitlebar_left);
        ll_fctitlebar_left.setOnClickListener(view -> {
            finish();
        });

        tv_fctitlebar_title = (TextView) findViewById(R.id.tv_fctitlebar_title);
        tv_fctitlebar_title.setText("佳品坊吉选");

        layout = findViewById(R.id.no_content);
        // Starts hidden and emptied, then gets a fresh NoGoodsView, so repeated setup never stacks
        // two.
        layout.setVisibility(View.GONE);
        layout.removeAllViews();
        layout.addView(new NoGoodsView(this));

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
                // Cloud id 0 opens the bind query screen and a status other than
                // CLOUD_SHOP_STATUS_PASS opens the bind result screen; neither closes this screen.
                if (user.getCloudId() == 0) {
                    //没有绑定经销商，查询经销商
                    CloudShopBindQueryActivity.start(mActivity);
                } else if (!CloudShopBean.CLOUD_SHOP_STATUS_PASS.equals(user.getStatus())) {
                    //未经审核，前往审核中
                    CloudShopBindResultActivity.start(mActivity);
                } else {
                    //经过审核
                    startActivity(new Intent(mActivity, CartActivity.class));
                    // Only opening the cart closes this screen; the login screen opens on top of
                    // it.
                    finish();
                }
            }

        });

        mHeadIma = (ImageView) findViewById(R.id.head_ima);
        mRefreshLayout = (SmartRefreshLayout) findViewById(R.id.refreshLayout);
        mListItem = (RecyclerView) findViewById(R.id.list_item);

        mRefreshLayout.setOnRefreshListener(refreshLayout -> {
            // Refresh restarts at page 0, so the reply replaces skuList.
            pageIndex = 0;
            getPresenter().getSelfSupportList(String.valueOf(pageIndex), String.valueOf(pageSize));
        });
        mRefreshLayout.setOnLoadMoreListener(refreshLayout -> {
            // Raised before the request, e.g. 0 to 1, so the reply is appended.
            pageIndex++;
            getPresenter().getSelfSupportList(String.valueOf(pageIndex), String.valueOf(pageSize));
        });

        initDetailAdapter();
        mListItem.setLayoutManager(new LinearLayoutManager(mActivity));
        mListItem.setAdapter(detailAdapter);
        mRefreshLayout.finishRefresh();
        mRefreshLayout.finishLoadMore();

    }

    private void initDetailAdapter() {
        detailAdapter = new SelfOperatedDetailAdapter(skuList, mActivity, getPresenter(), type);
    }
    @Override
    public void onResume() {
        super.onResume();
        // Pushes the current skuList again on every resume, once initView has built the adapter.
        if (detailAdapter!=null){
            detailAdapter.addList(skuList);
        }
    }

    @Override
    protected void initData() {
        // Requests page 0, then after one second fills the badge from the stored count.
        getPresenter().getSelfSupportList(String.valueOf(pageIndex), String.valueOf(pageSize));
        new Handler().postDelayed(() -> {
            int num = SimplePreference.getPreference(mActivity).getInt("cart_tip", 0);
            card_num.setText(KtStringUtils.isBank(num));
        }, 1000);
    }
    @Override
    public SelfOperatedPresenter createPresenter() {
        return new SelfOperatedPresenter(mActivity);
    }

    @Override
    public void addCartSuccess(ShoppingStatusNum result) {
        // A null result leaves the count at 0, which is still stored, shown and announced with the
        // toast.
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
        // Stops both indicators whatever the reply holds.
        mRefreshLayout.finishRefresh();
        mRefreshLayout.finishLoadMore();
        if (result != null) {
            List<SellWellBean> content = result.getContent();
            if (content != null && content.size()>0) {
                // Later pages append, page 0 replaces the reference; e.g. 20 then 7 items give 27.
                // Null or empty content leaves list and adapter unchanged.
                if (pageIndex > 0) {
                    skuList.addAll(content);
                } else {
                    skuList = content;
                }
                detailAdapter.addList(skuList);
            }
        }
        // Runs even when content was empty, so an empty first load still posts "empty" on the
        // inherited statusBus.
        if (skuList.isEmpty()) {
            statusBus.post("empty");
        } else {
            statusBus.post("data");
        }
        // Visibility follows the adapter's own list rather than skuList: no items shows the
        // NoGoodsView, any item hides it.
        if (null != detailAdapter && null != detailAdapter.getList()) {
            if (detailAdapter.getList().size() <= 0){
                layout.setVisibility(View.VISIBLE);
            }else {
                layout.setVisibility(View.GONE);
            }
        }

    }
    private void saveCartNum(int num) {
        SimplePreference.getPreference(mActivity).saveInt("cart_tip", num);
        // Posted after the save so subscribers reading "cart_tip" get the new total.
        RxBus.getInstance().post(new HomeCardNumRefresh());
    }


    @Override
    public void getError(String msg) {
        // Only a failed load-more is undone, e.g. pageIndex 2 falls back to 1 so the next
        // load-more asks for 2 again; a failed refresh stays at 0.
        if (mRefreshLayout.isLoading() && pageIndex > 0) {
            pageIndex--;
        }
        mRefreshLayout.finishRefresh();
        mRefreshLayout.finishLoadMore();
        ToastUtil.showShortToast(msg);
    }

}
