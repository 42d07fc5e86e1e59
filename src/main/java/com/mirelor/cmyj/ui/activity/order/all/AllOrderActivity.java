/*
 * Shows the user's orders as a paged, pull-to-refresh list filtered by six status tabs, and lets
 * each row re-buy, pay, cancel, review or open the order detail. Selecting a tab, refreshing and
 * loading more all set the shared pageIndex and statusType, then call the presenter's getAllOrder.
 * The result arrives in getOrders, which appends to or replaces the shared orders list, removes
 * repeated combination items and hands the list to the adapter. Row actions either start other
 * activities or call the presenter; the addSuccess and deleteSuccess callbacks then reload page 0.
 * getLayoutId reads the starting tab from the intent before initData selects that tab.
 */
package com.mirelor.cmyj.ui.activity.order.all;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mirelor.cmyj.R;
import com.mirelor.cmyj.base.mvp.BaseMvpActivity;
import com.mirelor.cmyj.model.cart.request.AddShoppingCardBean;
import com.mirelor.cmyj.ui.activity.evaluation.EvaluationActivity;
import com.mirelor.cmyj.ui.activity.order.all.api.bean.AllOrderResponse;
import com.mirelor.cmyj.ui.activity.order.all.api.bean.OrderCombinationBean;
import com.mirelor.cmyj.ui.activity.order.all.api.bean.OrderDetailBean;
import com.mirelor.cmyj.ui.activity.order.all.api.bean.OrderDetailSkuBean;
import com.mirelor.cmyj.ui.activity.order.all.api.bean.OrderSpikeItemBean;
import com.mirelor.cmyj.ui.activity.order.all.api.bean.OrdersBean;
import com.mirelor.cmyj.ui.activity.order.all.api.bean.StatusOrderBean;
import com.mirelor.cmyj.ui.activity.order.all.api.bean.detail.OrderDetailResponse;
import com.mirelor.cmyj.ui.activity.order.all.api.bean.detail.Promotions;
import com.mirelor.cmyj.ui.activity.order.all.mvp.AllOrderPresenter;
import com.mirelor.cmyj.ui.activity.order.all.mvp.AllOrderView;
import com.mirelor.cmyj.ui.activity.order.detail.OrderDetailActivity;
import com.mirelor.cmyj.ui.activity.pay.PayCenterActivity;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.ralroren.base.adapter.RecyclerViewHolder;
import net.ralroren.base.adapter.RecyclerViewNotHeadFootAdapter;
import net.ralroren.base.utils.ImageLoad.ImageLoaderProxy;
import net.ralroren.base.utils.date.TimeUtil;
import net.ralroren.base.utils.string.StringUtil;
import net.ralroren.base.utils.title.TitleBar;
import net.ralroren.base.wight.ToastUtil;
import net.ralroren.base.wight.dialog.DeleteConfirmDialog;

public class AllOrderActivity extends BaseMvpActivity<AllOrderView, AllOrderPresenter> implements AllOrderView {
    private TitleBar mTitle;
    private TabLayout mTabOrderType;
    private SmartRefreshLayout mRefreshLayout;
    private TextView mTvNoContent;
    private RecyclerView mListItem;
    /**
     * Tab order fixes each tab's index, and onTabSelected maps the text back to a status code.
     * Renaming a title here means changing the matching string there too.
     */
    private String[] titles = {"全部", "待付款", "待发货", "待收货", "已完成", "退单"};
    RecyclerViewNotHeadFootAdapter detailAdapter;
    /**
     * The adapter's bind and click handlers read this field when they run, not the list the
     * adapter was built with, so replacing it in getOrders changes what rows show.
     */
    List<OrdersBean> orders = new ArrayList<>();

    private int pageSize = 20;
    /**
     * This is a zero-based page number sent as a string. It is reset to 0 on refresh, on tab
     * change and after any action that reloads the list, and it is raised only by load-more.
     */
    private int pageIndex = 0;

    /**
     * This status filter is sent with every list request. "0" means all orders, and "1" to "5"
     * match tab indexes 1 to 5.
     */
    String statusType = "0";
    /**
     * This flag is filled by the afterDelivery callback and forwarded to the pay screen. It stays
     * false until that callback arrives.
     */
    boolean isHuoDaoPay = false;

    /**
     * This is the tab index to open with, read from the "postision" extra. It must be 0 to 5
     * because initData calls select() on getTabAt(postision).
     */
    private int postision = 0;

    @Override
    protected int getLayoutId() {
        // This runs before initData, so postision is already set when the tab is selected there.
        initIntent();
        return R.layout.activity_all_order;
    }

    private void initIntent() {
        Intent intent = getIntent();
        if(intent.hasExtra("postision")){
            postision = intent.getIntExtra("postision", 0);
        }
    }

    @Override
    protected void initView() {
        mTitle = findViewById(R.id.title);
        mTitle.setTitle("我的订单");
        mTitle.setLeftClickFinish(mActivity);
        mTabOrderType = findViewById(R.id.tab_order_type);
        initTabLayout();
        mRefreshLayout = findViewById(R.id.refreshLayout);
        mTvNoContent = findViewById(R.id.tv_no_content);
        mListItem = findViewById(R.id.list_item);
        initDetailAdapter();
        initDetailView();
    }


    private void  initDetailView() {
        mRefreshLayout = findViewById(R.id.refreshLayout);
        mListItem =  findViewById(R.id.list_item);
        // A refresh always asks for page 0 with the current status, and getOrders then replaces
        // the list instead of appending.
        mRefreshLayout.setOnRefreshListener(refreshLayout -> {
            pageIndex = 0;
            getPresenter().getAllOrder(String.valueOf(pageIndex), String.valueOf(pageSize), statusType);
        });
        mRefreshLayout.setOnLoadMoreListener(refreshLayout -> {
            // pageIndex is raised before the request. If the request fails, getError moves it
            // back, so the next load-more asks for the same page again.
            pageIndex++;
            getPresenter().getAllOrder(String.valueOf(pageIndex), String.valueOf(pageSize), statusType);
        });
        initDetailAdapter();
        mListItem.setLayoutManager(new LinearLayoutManager(mActivity));
        mListItem.setAdapter(detailAdapter);
        mRefreshLayout.finishRefresh();
        mRefreshLayout.finishLoadMore();

    }

    private void initDetailAdapter() {
        detailAdapter = new RecyclerViewNotHeadFootAdapter<OrdersBean>(orders, mActivity) {
            @Override
            protected RecyclerViewHolder myCreateViewHolder(ViewGroup viewGroup, int viewType) {
                return new RecyclerViewHolder(mActivity, LayoutInflater.from(mActivity).inflate(R.layout.app_item_all_order, viewGroup, false));
            }

            @Override
            protected void myBindViewHolder(RecyclerViewHolder holder, int position) {
                // Each binding first hides every button row, button and image slot. Recycled views
                // keep their old visibility, so only what this order's status and items turn on
                // stays visible.
                final OrdersBean bean = orders.get(position);
                LinearLayout quxiao_linear = (LinearLayout) holder.getView(R.id.quxiao_linear);
                LinearLayout normal_linear = (LinearLayout) holder.getView(R.id.normal_linear);
                //默认全部隐藏
                quxiao_linear.setVisibility(View.GONE);
                normal_linear.setVisibility(View.GONE);

                TextView cancel_tv = holder.getTextView(R.id.cancel_tv);
                TextView zailai_tv = holder.getTextView(R.id.zailai_tv);
                TextView queren_tv = holder.getTextView(R.id.queren_tv);
                TextView daifukuan_tv = holder.getTextView(R.id.daifukuan_tv);
                //默认全部隐藏
                cancel_tv.setVisibility(View.GONE);
                zailai_tv.setVisibility(View.GONE);
                queren_tv.setVisibility(View.GONE);
                daifukuan_tv.setVisibility(View.GONE);


                ImageView ima1 = holder.getImageView(R.id.ima1);
                ImageView ima2 = holder.getImageView(R.id.ima2);
                ImageView ima3 = holder.getImageView(R.id.ima3);
                ImageView ima4 = holder.getImageView(R.id.ima4);
                //默认全部隐藏
                ima1.setVisibility(View.INVISIBLE);
                ima2.setVisibility(View.INVISIBLE);
                ima3.setVisibility(View.INVISIBLE);
                ima4.setVisibility(View.INVISIBLE);

                // Both expected-arrival and both amount views get the same text; which pair is
                // shown depends on the layout, not on this code.
                holder.setText(R.id.xiadan_shijian_tv, String.format("下单时间: %s", TimeUtil.getYMD06(bean.getSubmitDate())));
                holder.setText(R.id.yuji_shjijian_tv, String.format("预计送达时间: %s", bean.getExpectedArrivedDate()));
                holder.setText(R.id.yuji_shjijian_tv_2, String.format("预计送达时间: %s", bean.getExpectedArrivedDate()));
                holder.setText(R.id.money_tv, String.format("¥ %s", StringUtil.formatZero(Double.valueOf(bean.getRealTotal()))));
                holder.setText(R.id.money_tv_2, String.format("¥ %s", StringUtil.formatZero(Double.valueOf(bean.getRealTotal()))));
                TextView xiadan_status_tv = holder.getTextView(R.id.xiadan_status_tv);
                StatusOrderBean statusOrderBean = bean.getStatus();
                int value = statusOrderBean.getValue();
                xiadan_status_tv.setText(statusOrderBean.getName());
                boolean orderSettle = bean.isOrderSettle();
                // Status values handled here are -1, 2, 4, -3, 3 and 5. Any other value leaves
                // both button rows hidden. The pay button appears only when the order is not
                // settled and isAppOnlinePay is true. For 4, settlement chooses between review and
                // pay, and 3 also allows cancelling. For 5, only quxiao_linear is shown.
                switch (value){
                    case -1:
                        normal_linear.setVisibility(View.VISIBLE);
                        quxiao_linear.setVisibility(View.GONE);
                        zailai_tv.setVisibility(View.VISIBLE);
                        break;
                    case 2:
                        normal_linear.setVisibility(View.VISIBLE);
                        quxiao_linear.setVisibility(View.GONE);
                        zailai_tv.setVisibility(View.VISIBLE);
                        //免结算（非货到付款）
                        boolean appOnlinePay = bean.isAppOnlinePay();
                        if (!orderSettle && appOnlinePay) {
                            daifukuan_tv.setVisibility(View.VISIBLE);
                        }
                        break;
                    case 4:
                        // For a settled order, the review button is always shown and only its
                        // label changes. hasEvaluated true gives "查看评价", and false gives "订单评价".
                        if(orderSettle){
                            normal_linear.setVisibility(View.VISIBLE);
                            quxiao_linear.setVisibility(View.GONE);
                            zailai_tv.setVisibility(View.VISIBLE);
                            if (bean.isHasEvaluated()) {
                                //已评价
                                queren_tv.setVisibility(View.VISIBLE);
                            } else {
                                //未评价
                                queren_tv.setVisibility(View.VISIBLE);
                            }
                            if (bean.isHasEvaluated()) {
                                queren_tv.setText("查看评价");
                            } else {
                                queren_tv.setText("订单评价");
                            }
                        }else{
                            normal_linear.setVisibility(View.VISIBLE);
                            quxiao_linear.setVisibility(View.GONE);
                            if (bean.isAppOnlinePay()) {
                                daifukuan_tv.setVisibility(View.VISIBLE);
                            }
                            zailai_tv.setVisibility(View.VISIBLE);
                        }
                        break;
                    case -3:
                        normal_linear.setVisibility(View.VISIBLE);
                        quxiao_linear.setVisibility(View.GONE);
                        if (!orderSettle) {
                            if (bean.isAppOnlinePay()) {
                                daifukuan_tv.setVisibility(View.VISIBLE);
                            }
                        }
                        break;
                    case 3:
                        normal_linear.setVisibility(View.VISIBLE);
                        quxiao_linear.setVisibility(View.GONE);
                        cancel_tv.setVisibility(View.VISIBLE);
                        //不是货到付款时候需要显示 去支付
                        if (!orderSettle) {
                            //免结算（非货到付款）
                            boolean appOnlinePay1 = bean.isAppOnlinePay();
                            if (appOnlinePay1) {
                                daifukuan_tv.setVisibility(View.VISIBLE);
                            }
                        }
                        break;
                    case 5:
                        quxiao_linear.setVisibility(View.VISIBLE);
                        normal_linear.setVisibility(View.GONE);
                        break;
                }
                //订单图片处理（最多4张）
                List<OrderDetailBean> orderItems = bean.getOrderItems();
                List<Promotions> promotions = bean.getPromotions();
                int  i = 0;
                // Up to four items fill slots ima1 to ima4 in order. The loop leaves i at the next
                // free slot, or at 4 when four or more items exist.
                for (i = 0; i < orderItems.size(); i++) {
                    if(i > 3)
                        break;
                    OrderDetailBean BeanOrd = orderItems.get(i);
                    String zuheUrl = "";
                    String  picUrl = "";
                    //先看套餐有没有，无则用购物车原商品的
                    OrderCombinationBean combination1 = BeanOrd.getCombination();
                    // A combination's media URL takes priority. Otherwise the first SKU media URL
                    // is used, and with no media the image loader gets an empty string.
                    if(combination1 != null){
                        zuheUrl = combination1.getMediaUrl();
                        picUrl = zuheUrl;
                    }else{
                        OrderDetailSkuBean sku = BeanOrd.getSku();
                        List<String> mediaFileUrls = sku.getMediaFileUrls();
                        if(mediaFileUrls != null && mediaFileUrls.size() > 0 ){
                            String orderDetail = mediaFileUrls.get(0);
                            picUrl = orderDetail;
                        }
                    }
                    switch (i){
                        case  0:
                            ima1.setVisibility(View.VISIBLE);
                            ImageLoaderProxy.getInstance().displayImage(mActivity,picUrl,ima1);
                            break;
                        case  1:
                            ima2.setVisibility(View.VISIBLE);
                            ImageLoaderProxy.getInstance().displayImage(mActivity,picUrl,ima2);
                            break;
                        case  2:
                            ima3.setVisibility(View.VISIBLE);
                            ImageLoaderProxy.getInstance().displayImage(mActivity,picUrl,ima3);
                            break;
                        case  3:
                            ima4.setVisibility(View.VISIBLE);
                            ImageLoaderProxy.getInstance().displayImage(mActivity,picUrl,ima4);
                            break;
                    }
                }
                //这是做处理 赠品没有组合只有sku
                if(promotions != null && promotions.size() > 0){
                    // Gifts continue from the slot index the items loop left. With 2 items and 3
                    // gifts, i starts at 2: gifts 1 and 2 go to ima3 and ima4, i reaches 4, and
                    // gift 3 is skipped.
                    for (Promotions promotion : promotions) {
                        String picUrl1 = "";
                        OrderDetailSkuBean sku = promotion.getSku();
                        List<String> mediaFileUrls1 = sku.getMediaFileUrls();
                        if(mediaFileUrls1 != null && mediaFileUrls1.size() > 0 ){
                            String orderDetail = mediaFileUrls1.get(0);
                            picUrl1 = orderDetail;
                        }
                        if(i <= 3) {
                            switch (i){
                                case  0:
                                    ima1.setVisibility(View.VISIBLE);
                                    ImageLoaderProxy.getInstance().displayImage(mActivity,picUrl1,ima1);
                                    break;
                                case  1:
                                    ima2.setVisibility(View.VISIBLE);
                                    ImageLoaderProxy.getInstance().displayImage(mActivity,picUrl1,ima2);
                                    break;
                                case  2:
                                    ima3.setVisibility(View.VISIBLE);
                                    ImageLoaderProxy.getInstance().displayImage(mActivity,picUrl1,ima3);
                                    break;
                                case  3:
                                    ima4.setVisibility(View.VISIBLE);
                                    ImageLoaderProxy.getInstance().displayImage(mActivity,picUrl1,ima4);
                                    break;
                            }
                            i ++;
                        }
                    }

                }
                //再来
                zailai_tv.setOnClickListener(view -> {
                    List<AddShoppingCardBean> addShoppingCardBeans = new ArrayList<>();
                    if(orderItems != null){
                        for (OrderDetailBean BeanOrd : orderItems) {
                            AddShoppingCardBean addShoppingCardBean = new AddShoppingCardBean();
                            OrderDetailSkuBean sku = BeanOrd.getSku();
                            OrderCombinationBean combination = BeanOrd.getCombination();
                            // A combination line takes its quantity and id from the combination,
                            // with the id narrowed to int, and is flagged with again = 1. Bundle
                            // and favourable-type data are not sent.
                            if(combination != null){
                                addShoppingCardBean.setSkuId(sku.getId());
                                addShoppingCardBean.setQuantity(combination.getQuantity());
                                addShoppingCardBean.setComProId((int) combination.getId().longValue());
                                addShoppingCardBean.setAgain(1);
                                addShoppingCardBeans.add(addShoppingCardBean);
                            }else{
                                addShoppingCardBean.setSkuId(sku.getId());
                                addShoppingCardBean.setBundle(BeanOrd.isBundle());
                                addShoppingCardBean.setQuantity(BeanOrd.getQuantity());
                                addShoppingCardBean.setFavourableType(BeanOrd.getFavourableType());
                                OrderSpikeItemBean spikeItem = BeanOrd.getSpikeItem();
                                // A flash-sale item is sent with its spike item id and cart SKU
                                // type 2, and its favourable type is cleared after being set
                                // above.
                                if(spikeItem != null){
                                    addShoppingCardBean.setSpikeItemId(spikeItem.getId());
                                    addShoppingCardBean.setCartSkuType(2);
                                    addShoppingCardBean.setFavourableType(null);

                                }
                                addShoppingCardBeans.add(addShoppingCardBean);
                            }

                        }
                    }
                    getPresenter().addShoppingCard(addShoppingCardBeans);
                });
                //确认评价
                queren_tv.setOnClickListener(view -> {
                    Intent intent = new Intent(mActivity, EvaluationActivity.class);
                    intent.putExtra("orderId", bean.getId());
                    //查看评价需要已评价状态和订单id
                    intent.putExtra("hasEvaluated", bean.isHasEvaluated());
                    // Request code 1000 is matched in onActivityResult, which reloads the list
                    // from page 0 whatever the result code.
                    startActivityForResult(intent, 1000);
                });
                //取消订单
                cancel_tv.setOnClickListener(view -> {
                    // Without an order id no dialog is shown, only an error toast.
                    Long id = bean.getId();
                    if (id != null) {
                        showPop(String.valueOf(id));
                    } else {
                        ToastUtil.showShortToast("订单异常");
                    }
                });
                //代付款
                daifukuan_tv.setOnClickListener(v -> {
                    // The id and total are sent as strings. The cash-on-delivery flag is whatever
                    // afterDelivery last set, so it is false if that response has not arrived yet.
                    Intent intent = new Intent(mActivity, PayCenterActivity.class);
                    intent.putExtra("orderId", "" + bean.getId());
                    intent.putExtra("countMoney", ""+bean.getRealTotal());
                    intent.putExtra("ishuodao", isHuoDaoPay);
                    startActivity(intent);
                });
            }

        };
        // The row click opens the detail screen using the id as a string, read from the current
        // orders field at the clicked position.
        detailAdapter.setOnItemClickListener((view, position) -> {
            OrdersBean bean = orders.get(position);
            Intent intent = new Intent(mActivity, OrderDetailActivity.class);
            intent.putExtra("id", "" + bean.getId());
            startActivity(intent);
        });
    }
    /**
     * The dialog is kept in a field so that both button lambdas, which are built while
     * constructing it, can reach and dismiss it.
     */
    DeleteConfirmDialog deleteConfirmDialog;
    final void showPop(String orderid) {
        deleteConfirmDialog = new DeleteConfirmDialog(mActivity, "取消订单", "确定取消该订单吗？", "再想想", "确定", view -> {
            if (deleteConfirmDialog != null) {
                deleteConfirmDialog.dismiss();
            }
        }, view -> {
            // The cancel request is sent before the dialog closes. On success, deleteSuccess
            // reloads page 0 with the current filter.
            getPresenter().deleteOrderDetail(orderid);
            if (deleteConfirmDialog != null) {
                deleteConfirmDialog.dismiss();
            }
        });
        deleteConfirmDialog.show();
    }


    private void initTabLayout() {
        for (int i = 0; i < titles.length; i++) {
            // 新建一个tab
            mTabOrderType.addTab(mTabOrderType.newTab());
            // 设置tab文字
            mTabOrderType.getTabAt(i).setText(titles[i]);
        }
        // The listener is added after the tabs exist, so adding the tabs does not fire it.
        // TabLayout selects the first tab it adds, which matters in initData.
        mTabOrderType.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // A tab change restarts paging, so getOrders replaces the list rather than
                // appending to the previous tab's orders.
                pageIndex = 0;
                if ("全部".equals(tab.getText())) {
                    statusType = "0";
                }else if("待发货".equals(tab.getText())){
                    statusType = "2";
                }else if("待付款".equals(tab.getText())){
                    statusType = "1";
                }else if("待收货".equals(tab.getText())){
                    statusType = "3";
                }else if("已完成".equals(tab.getText())){
                    statusType = "4";
                }else if("退单".equals(tab.getText())){
                    statusType = "5";
                }
                // Reselecting the current tab does nothing because onTabReselected is empty, so no
                // request is made.
                getPresenter().getAllOrder(String.valueOf(pageIndex), String.valueOf(pageSize) ,statusType );
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }


    @Override
    protected void initData() {
        //选择第几个tab
        mTabOrderType.getTabAt(postision).select();
        // This fetches the cash-on-delivery flag that afterDelivery stores for the pay button.
        getPresenter().afterDelivery();
        if(postision == 0){
            // The first page for tab 0 has to be requested here because selecting that tab does
            // not trigger a load.
            getPresenter().getAllOrder(String.valueOf(pageIndex), String.valueOf(pageSize), statusType);
        }

    }

    @Override
    public void getError(String msg) {
        // isLoading separates a failed load-more from a failed refresh. Only load-more raised
        // pageIndex, so only that case steps back. For example, a failed page 2 returns pageIndex
        // to 1.
        if (mRefreshLayout.isLoading() && pageIndex > 0) {
            pageIndex--;
        }
        mRefreshLayout.finishRefresh();
        mRefreshLayout.finishLoadMore();
        ToastUtil.showShortToast(msg);
    }

    @Override
    public AllOrderPresenter createPresenter() {
        return new AllOrderPresenter(mActivity);
    }

    @Override
    public void getOrders(AllOrderResponse response) {
        mRefreshLayout.finishRefresh();
        mRefreshLayout.finishLoadMore();
        if (response != null) {
            List<OrdersBean> ordersBeans = response.getOrders();
            // A null order list hides the list view but keeps the current orders, so the
            // empty-state check below then judges the old list.
            if (ordersBeans == null) {
                mListItem.setVisibility(View.GONE);
            } else {
                mListItem.setVisibility(View.VISIBLE);
                // When pageIndex is above 0, the new page is appended to the existing list. When
                // it is 0, the returned list replaces the old one.
                if (pageIndex > 0) {
                    orders.addAll(ordersBeans);
                } else {
                    orders = ordersBeans;
                }
                //组合去重
                orders = getFilterList(orders);

                detailAdapter.addList(orders);
            }
            //空用户界面
            if (orders == null || orders.isEmpty() ) {
                mTvNoContent.setVisibility(View.VISIBLE);
            } else {
                mTvNoContent.setVisibility(View.GONE);
            }
        }
    }

    /**
     * This returns a new list of the same order objects but changes each one by replacing its
     * items. Orders with null items are left out. Repeats are removed only within one order,
     * because idMap is cleared for each order and used only as a set of combination ids. For
     * example, items [A combo 7, B combo 7, C no combo] become [A, C].
     */
    private List<OrdersBean> getFilterList(List<OrdersBean> orders) {
        List<OrdersBean> ordersbean = new ArrayList<>();
        Map<Long,String> idMap = new HashMap<>();
        for (OrdersBean bean : orders) {
            idMap.clear();
            List<OrderDetailBean> orderItems = bean.getOrderItems();
            if(orderItems == null){
                continue;
            }
            List<OrderDetailBean> orderItemsNew = new ArrayList<>();
            for (OrderDetailBean orderItem : orderItems) {
                OrderCombinationBean combination = orderItem.getCombination();
                // Items without a combination are always kept, even when they repeat.
                if(combination == null){
                    orderItemsNew.add(orderItem);
                    continue;
                }
                if (idMap.containsKey(combination.getId()))
                    continue;
                idMap.put(combination.getId(), null);
                orderItemsNew.add(orderItem);
            }
            bean.setOrderItems(orderItemsNew);
            ordersbean.add(bean);
        }
        return ordersbean;
    }

    @Override
    public void getDetail(OrderDetailResponse response) {

    }

    @Override
    public void afterDelivery(boolean isHuoDaoPay) {
        this.isHuoDaoPay = isHuoDaoPay;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(requestCode == 1000){
            pageIndex = 0;
            getPresenter().getAllOrder(String.valueOf(pageIndex), String.valueOf(pageSize), statusType);
        }
    }

    @Override
    public void addSuccess(int i) {
        ToastUtil.showShortToast("订单添加购物车成功");
        // After re-buying, the list is reloaded from page 0 with the active status filter.
        pageIndex = 0;
        getPresenter().getAllOrder(String.valueOf(pageIndex), String.valueOf(pageSize), statusType);
    }

    @Override
    public void deleteSuccess() {
        ToastUtil.showShortToast("订单取消成功");
        // Reloading from page 0 with the active filter shows the cancelled order's new status, or
        // removes it from a filtered tab.
        pageIndex = 0;
        getPresenter().getAllOrder(String.valueOf(pageIndex), String.valueOf(pageSize), statusType);
    }
}
