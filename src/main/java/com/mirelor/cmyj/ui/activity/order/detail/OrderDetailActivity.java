/*
 * Shows one order's details by requesting the order through AllOrderPresenter and filling text
 * views and a line list from the response. The order id is taken from the intent in getLayoutId,
 * and initData closes the screen with a toast when the id is missing or empty. Lines are drawn by
 * an anonymous adapter that reads the activity's orderItems field at bind time. The gift names are
 * joined into a single text line.
 */
package com.mirelor.cmyj.ui.activity.order.detail;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.mirelor.cmyj.R;
import com.mirelor.cmyj.base.mvp.BaseMvpActivity;
import com.mirelor.cmyj.ui.activity.order.all.api.bean.AllOrderResponse;
import com.mirelor.cmyj.ui.activity.order.all.api.bean.OrderCombinationBean;
import com.mirelor.cmyj.ui.activity.order.all.api.bean.OrderDetailBean;
import com.mirelor.cmyj.ui.activity.order.all.api.bean.OrderDetailSkuBean;
import com.mirelor.cmyj.ui.activity.order.all.api.bean.detail.OrderDetailResponse;
import com.mirelor.cmyj.ui.activity.order.all.api.bean.detail.Promotions;
import com.mirelor.cmyj.ui.activity.order.all.mvp.AllOrderPresenter;
import com.mirelor.cmyj.ui.activity.order.all.mvp.AllOrderView;

import java.util.ArrayList;
import java.util.List;

import net.ralroren.base.adapter.RecyclerViewHolder;
import net.ralroren.base.adapter.RecyclerViewNotHeadFootAdapter;
import net.ralroren.base.utils.ImageLoad.ImageLoaderProxy;
import net.ralroren.base.utils.date.TimeUtil;
import net.ralroren.base.utils.string.StringUtil;
import net.ralroren.base.utils.title.TitleBar;
import net.ralroren.base.wight.ToastUtil;

/**
 * 订单详情：状态、时间、收货信息、商品行与赠品。Started from the order list with the order id under "id".
 */
public class OrderDetailActivity extends BaseMvpActivity<AllOrderView, AllOrderPresenter> implements AllOrderView {

    private TitleBar mTitle;
    private TextView mOrderIdTv;
    private TextView mStatusTv;
    private TextView mSubmitTimeTv;
    private TextView mArriveTimeTv;
    private TextView mConsigneeTv;
    private TextView mAddressTv;
    private TextView mMoneyTv;
    private TextView mGiftTv;
    private RecyclerView mListItem;
    private RecyclerViewNotHeadFootAdapter<OrderDetailBean> adapter;
    private List<OrderDetailBean> orderItems = new ArrayList<>();

    private String id;

    @Override
    protected int getLayoutId() {
        // Without the extra, id stays null, and initData then shows a toast and finishes.
        Intent intent = getIntent();
        if (intent.hasExtra("id")) {
            id = intent.getStringExtra("id");
        }
        return R.layout.activity_order_detail;
    }

    @Override
    protected void initView() {
        mTitle = findViewById(R.id.title);
        mTitle.setTitle("订单详情").setLeftClickFinish(mActivity);
        mOrderIdTv = findViewById(R.id.order_id_tv);
        mStatusTv = findViewById(R.id.status_tv);
        mSubmitTimeTv = findViewById(R.id.submit_time_tv);
        mArriveTimeTv = findViewById(R.id.arrive_time_tv);
        mConsigneeTv = findViewById(R.id.consignee_tv);
        mAddressTv = findViewById(R.id.address_tv);
        mMoneyTv = findViewById(R.id.money_tv);
        mGiftTv = findViewById(R.id.gift_tv);
        mListItem = findViewById(R.id.list_item);
        // The adapter must exist before setAdapter below, or the list would be given null.
        initAdapter();
        mListItem.setLayoutManager(new LinearLayoutManager(mActivity));
        mListItem.setAdapter(adapter);
    }

    private void initAdapter() {
        // The adapter is built over orderItems, but binding reads the field itself, so the field
        // must hold the same items the adapter counts.
        adapter = new RecyclerViewNotHeadFootAdapter<OrderDetailBean>(orderItems, mActivity) {
            @Override
            protected RecyclerViewHolder myCreateViewHolder(ViewGroup parent, int viewType) {
                return new RecyclerViewHolder(mActivity, LayoutInflater.from(mActivity).inflate(R.layout.app_item_order_detail, parent, false));
            }

            @Override
            protected void myBindViewHolder(RecyclerViewHolder holder, int position) {
                OrderDetailBean bean = orderItems.get(position);
                OrderDetailSkuBean sku = bean.getSku();
                OrderCombinationBean combination = bean.getCombination();
                // 套餐用套餐图和套餐数量，否则用商品第一张图
                String picUrl = "";
                int quantity = bean.getQuantity();
                // A combination line uses the combination's picture and count: a line with
                // quantity 1 whose combination quantity is 3 shows x3.
                if (combination != null) {
                    picUrl = combination.getMediaUrl();
                    quantity = combination.getQuantity();
                } else if (sku != null && sku.getMediaFileUrls() != null && sku.getMediaFileUrls().size() > 0) {
                    picUrl = sku.getMediaFileUrls().get(0);
                }
                ImageView ima = holder.getImageView(R.id.ima);
                ImageLoaderProxy.getInstance().displayImage(mActivity, picUrl, ima);
                // A line without a sku shows a blank name, whether or not it has a combination.
                holder.setText(R.id.name_tv, sku != null ? StringUtil.empty(sku.getName()) : "");
                holder.setText(R.id.quantity_tv, String.format("x%s", quantity));
                holder.setText(R.id.price_tv, String.format("¥ %s", StringUtil.formatZero(bean.getPrice())));
            }
        };
    }

    @Override
    protected void initData() {
        // Covers both a missing extra (null) and an empty one.
        if (TextUtils.isEmpty(id)) {
            ToastUtil.showShortToast("订单异常");
            finish();
            return;
        }
        getPresenter().getOrderDetail(id);
    }

    @Override
    public void getDetail(OrderDetailResponse response) {
        // A null response is ignored, and the screen stays as it was first laid out.
        if (response == null) {
            return;
        }
        // The id is boxed, so a null id prints the label with nothing after it rather than "null".
        mOrderIdTv.setText(String.format("订单编号: %s", response.getId() == null ? "" : String.valueOf(response.getId())));
        mStatusTv.setText(response.getStatus() != null ? StringUtil.empty(response.getStatus().getName()) : "");
        // The submit date is passed as the raw long to TimeUtil.getYMD06, while the arrival date
        // is already text and only goes through StringUtil.empty.
        mSubmitTimeTv.setText(String.format("下单时间: %s", TimeUtil.getYMD06(response.getSubmitDate())));
        mArriveTimeTv.setText(String.format("预计送达时间: %s", StringUtil.empty(response.getExpectedArrivedDate())));
        mConsigneeTv.setText(String.format("%s  %s", StringUtil.empty(response.getConsignee()), StringUtil.empty(response.getTelephone())));
        mAddressTv.setText(StringUtil.empty(response.getAddress()));
        mMoneyTv.setText(String.format("¥ %s", StringUtil.formatZero(response.getRealTotal())));

        List<OrderDetailBean> items = response.getOrderItems();
        // Reassigning the field keeps myBindViewHolder reading the same list that is passed to
        // addList; a null item list becomes an empty one.
        orderItems = items != null ? items : new ArrayList<>();
        adapter.addList(orderItems);

        // 赠品只有商品名
        StringBuilder gifts = new StringBuilder();
        List<Promotions> promotions = response.getPromotions();
        if (promotions != null) {
            for (Promotions promotion : promotions) {
                // Gifts with no sku are skipped and add no separator: for the names A, (no sku), B
                // the text is "赠品: A、B".
                if (promotion.getSku() != null) {
                    if (gifts.length() > 0) {
                        gifts.append("、");
                    }
                    gifts.append(StringUtil.empty(promotion.getSku().getName()));
                }
            }
        }
        // With no named gift the text is cleared instead of showing the bare label.
        mGiftTv.setText(gifts.length() > 0 ? "赠品: " + gifts : "");
    }

    @Override
    public void getOrders(AllOrderResponse response) {

    }

    @Override
    public void afterDelivery(boolean isHuoDaoPay) {

    }

    @Override
    public void addSuccess(int i) {

    }

    @Override
    public void deleteSuccess() {

    }

    @Override
    public void getError(String msg) {
        // Every presenter error, whatever call it came from, is shown only as a short toast.
        ToastUtil.showShortToast(msg);
    }

    @Override
    public AllOrderPresenter createPresenter() {
        // The presenter gets the activity as its context.
        return new AllOrderPresenter(mActivity);
    }
}
