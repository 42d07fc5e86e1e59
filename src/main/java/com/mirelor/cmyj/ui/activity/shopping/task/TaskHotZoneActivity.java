/*
 * Shows a paged "活动专区" product list with a top banner and a cart badge. The presenter's
 * getTaskZoneList results come back through getHotSellingList, and failures come back through
 * getError. The refresh and load-more listeners move pageIndex, so each callback knows whether to
 * replace or append to skuList. The cart badge is read from the "cart_tip" preference.
 * addCartSuccess writes a new count to that preference and posts HomeCardNumRefresh, and this
 * screen's own subscription also listens for that event.
 */
package com.mirelor.cmyj.ui.activity.shopping.task;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mirelor.cmyj.R;
import com.mirelor.cmyj.adapter.TaskHotZoneDetailAdapter;
import com.mirelor.cmyj.event.HomeCardNumRefresh;
import com.mirelor.cmyj.model.cart.response.ShoppingStatusNum;
import com.mirelor.cmyj.ui.activity.card.CartActivity;
import com.mirelor.cmyj.ui.activity.card.api.bean.OrderItemBean;
import com.mirelor.cmyj.ui.activity.shopping.NoContentActivity;
import com.mirelor.cmyj.ui.activity.shopping.api.bean.response.SellWellBean;
import com.mirelor.cmyj.ui.activity.shopping.api.bean.response.SellWellResponse;
import com.mirelor.cmyj.ui.activity.shopping.task.mvp.TaskZonePresenter;
import com.mirelor.cmyj.ui.activity.shopping.task.mvp.TaskZoneView;
import com.mirelor.cmyj.ui.activity.user.cloudshop.CloudShopBean;
import com.mirelor.cmyj.ui.activity.user.login.UserLoginActivity;
import com.mirelor.cmyj.ui.activity.user.registered.CloudShopBindQueryActivity;
import com.mirelor.cmyj.ui.activity.user.registered.CloudShopBindResultActivity;
import com.mirelor.cmyj.utils.KtStringUtils;
import com.mirelor.cmyj.utils.UserUtils;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.List;

import net.ralroren.base.db.manager.UserManager;
import net.ralroren.base.utils.SimplePreference;
import net.ralroren.base.utils.rxutils.RxBus;
import net.ralroren.base.wight.ToastUtil;
import net.ralroren.bus.db.User;

public class TaskHotZoneActivity extends NoContentActivity<TaskZoneView, TaskZonePresenter> implements TaskZoneView {

    private LinearLayout ll_fctitlebar_left;
    private TextView tv_fctitlebar_title;


    private TextView card_num;


    private ImageView mHeadIma;
    private SmartRefreshLayout mRefreshLayout;
    private RecyclerView mListItem;

    /**
     * The adapter receives this list in initDetailAdapter, onResume and every reload. A first page
     * replaces the reference; later pages are appended to the current one.
     */
    private List<SellWellBean> skuList = new ArrayList<>();
    private TaskHotZoneDetailAdapter detailAdapter = null;

    /**
     * pageSize is fixed at 20. pageIndex is zero-based and is sent to the presenter as a string.
     */
    private int pageSize = 20;
    private int pageIndex = 0;
    private String id = "";

    private String type;
    LinearLayout layout;

    public static void start(Context context) {
        context.startActivity(new Intent(context, TaskHotZoneActivity.class));
    }

    @Override
    protected int getLayoutId() {
        // Subscribes to cart-count events and reads the intent alongside supplying the layout id.
        // type must be read before initDetailAdapter passes it to the adapter.
        initRxBus();
        initIntent();
        return R.layout.activity_sell_well;
    }

    @SuppressLint("CheckResult")
    private void initRxBus() {
        // Each HomeCardNumRefresh rereads "cart_tip" (default 0) and shows it. card_num stays null
        // until initView finds it, so events arriving earlier are ignored.
        RxBus.getInstance().toObservable(DISPOSABLE,HomeCardNumRefresh.class, refresh -> {
            if (card_num != null && refresh != null) {
                int cartNum=SimplePreference.getPreference(mActivity).getInt("cart_tip",0);
                card_num.setText(KtStringUtils.isBank(cartNum));

            }
        });
    }

    private void initIntent() {
        Intent intent=getIntent();
        // type stays null when the extra is absent, and it is passed to the adapter unchanged.
        if(intent.hasExtra("type")){
            type=intent.getStringExtra("type");
        }
    }

    @Override
    protected void initView() {
        super.initView();
        ll_fctitlebar_left = (LinearLayout) findViewById(R.id.ll_fctitlebar_left);
        ll_fctitlebar_left.setOnClickListener(view -> finish());
        tv_fctitlebar_title = (TextView) findViewById(R.id.tv_fctitlebar_title);
        tv_fctitlebar_title.setText("活动专区");
        layout = (LinearLayout) findViewById(R.id.no_content);
        layout.setVisibility(View.GONE);
        card_num = (TextView) findViewById(R.id.card_num);

        // The cart icon goes through checks in order. No stored user opens login. If
        // UserUtils.goToCart() returns true nothing more happens. A cloudId of 0 opens the bind
        // query screen. A status other than CLOUD_SHOP_STATUS_PASS opens the bind result screen.
        // Only a user who passes every check reaches CartActivity.
        findViewById(R.id.view_num).setOnClickListener(view -> {
            User user = UserManager.getInstance().select();
            if (user == null) {
                startActivity(new Intent(mActivity, UserLoginActivity.class));
                return;
            }
            if (UserUtils.goToCart()) {
                return;
            }
            long cloudId = user.getCloudId();
            if (cloudId == 0) {
                CloudShopBindQueryActivity.start(mActivity);
                return;
            }
            if (!CloudShopBean.CLOUD_SHOP_STATUS_PASS.equals(user.getStatus())) {
                CloudShopBindResultActivity.start(mActivity);
                return;
            }
            startActivity(new Intent(mActivity, CartActivity.class));
        });
        mHeadIma = (ImageView) findViewById(R.id.head_ima);
        mRefreshLayout = (SmartRefreshLayout) findViewById(R.id.refreshLayout);
        mListItem = (RecyclerView) findViewById(R.id.list_item);
        mHeadIma.setVisibility(View.VISIBLE);
        mHeadIma.setAdjustViewBounds(true);
        mHeadIma.setImageResource(R.drawable.icon_task_hot_top_banner);
        // Full width with wrap-content height, which together with adjustViewBounds lets the
        // banner scale to the screen width and keep its aspect ratio.
        mHeadIma.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        mRefreshLayout.setOnRefreshListener(refreshLayout -> {
            // A pull-to-refresh always reloads from page 0, so getHotSellingList replaces the list
            // instead of appending.
            pageIndex = 0;
            getPresenter().getTaskZoneList(
                    String.valueOf(pageIndex), String.valueOf(pageSize));
        });
        mRefreshLayout.setOnLoadMoreListener(refreshLayout -> {
            // The index is advanced before the request. getError steps it back if the load fails.
            pageIndex++;
            getPresenter().getTaskZoneList(
                    String.valueOf(pageIndex), String.valueOf(pageSize));
        });
        initDetailAdapter();
        mListItem.setLayoutManager(new LinearLayoutManager(mActivity));
        mListItem.setAdapter(detailAdapter);
        // Clears any refresh or load-more indicator so the list starts idle.
        mRefreshLayout.finishRefresh();
        mRefreshLayout.finishLoadMore();
    }

    private void initDetailAdapter() {
        detailAdapter = new TaskHotZoneDetailAdapter(skuList, mActivity, getPresenter(),type);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Hands the current rows back to the adapter whenever the screen returns to the
        // foreground.
        if (detailAdapter != null) {
            detailAdapter.addList(skuList);
        }

    }

    @Override
    protected void initData() {
        // Requests the current page, which is page 0 unless the listeners have changed it.
        getPresenter().getTaskZoneList(String.valueOf(pageIndex), String.valueOf(pageSize));
        // One second later the badge is filled from the stored "cart_tip" count.
        new Handler().postDelayed(
                () -> {
                    int cartNum=SimplePreference.getPreference(mActivity).getInt("cart_tip",0);
                    card_num.setText(KtStringUtils.isBank(cartNum));
                }, 1000);}

    @Override
    public TaskZonePresenter createPresenter() {
        return new TaskZonePresenter(mActivity);
    }

    @Override
    public void addCartSuccess(ShoppingStatusNum shoppingStatusNum) {
        // If the response is null, the count falls back to 0, and that 0 is still saved and shown.
        // Otherwise the quantity is used and the adapter's per-item counts are updated from the
        // order items.
        int cartNum = 0;
        if (shoppingStatusNum != null) {
            cartNum = shoppingStatusNum.getQuantity();
            List<OrderItemBean> orderItems = shoppingStatusNum.getOrderItems();
            refreshData(orderItems);
        }
        ToastUtil.showShortToast("添加成功");
        // Saving also posts HomeCardNumRefresh, so other screens, and this one's own subscription,
        // reread the same stored value.
        saveCartNum(cartNum);//本地保存
        card_num.setText(KtStringUtils.isBank(cartNum));

    }

    private void refreshData(List<OrderItemBean> orderItems) {
        detailAdapter.setDetailNum(orderItems);
    }

    @Override
    public void getHotSellingList(SellWellResponse sellWellResponse) {
        mRefreshLayout.finishRefresh();
        mRefreshLayout.finishLoadMore();
        if (sellWellResponse != null) {
            List<SellWellBean> list = sellWellResponse.getContent();
            if (list != null && list.size() > 0) {
                // With pageIndex 2, twenty new rows are appended to the earlier rows. With
                // pageIndex 0, the response list itself becomes skuList.
                if (pageIndex > 0) {
                    skuList.addAll(list);
                } else {
                    skuList = list;
                }
                detailAdapter.addList(skuList);
            } else if (pageIndex == 0) {
                skuList = new ArrayList<>();
                detailAdapter.addList(skuList);
            }
        }
        // Posts the status key that matches whether any rows are loaded.
        if (skuList.isEmpty()) {
            statusBus.post("empty");
        } else {
            statusBus.post("data");
        }
        // The no_content layout is shown only when the adapter's list is empty.
        if(detailAdapter != null && detailAdapter.getList() != null){
            if(detailAdapter.getList().size()<=0){
                layout.setVisibility(View.VISIBLE);
            }else {
                layout.setVisibility(View.GONE);
            }
        }
    }

    private void saveCartNum(int cartNum){
        // Persists the count under "cart_tip", the key that every badge update in this class
        // reads.
        SimplePreference.getPreference(mActivity).saveInt("cart_tip",cartNum);
        RxBus.getInstance().post(new HomeCardNumRefresh());
    }

    @Override
    public void getError(String string) {
        // isLoading singles out a failed load-more, since a refresh uses page 0. Example: loading
        // page 3 fails, pageIndex drops back to 2, and the next load-more requests page 3 again.
        if (mRefreshLayout.isLoading() && pageIndex > 0) {
            pageIndex--;
        }
        mRefreshLayout.finishRefresh();
        mRefreshLayout.finishLoadMore();
        ToastUtil.showShortToast(string);
    }
}
