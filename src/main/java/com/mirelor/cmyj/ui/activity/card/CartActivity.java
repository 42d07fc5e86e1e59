/*
 * Shows the user's cart and drives it through CartPresenter. initData requests the list, and the
 * list result and every quantity change or deletion all come back into showItems. showItems
 * replaces items, refreshes the adapter, toggles the empty view and bottom bar, stores the badge
 * count and recomputes the total. Coupon choice goes out to CouponActivity with the cart rows and
 * returns through onActivityResult, which sets couponId and couponMoney. showTotal reads items,
 * couponId and couponMoney, so each change to them is followed by a call to it. Submitting sends
 * couponId and, on success, hands the order to PayCenterActivity.
 */
package com.mirelor.cmyj.ui.activity.card;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mirelor.cmyj.R;
import com.mirelor.cmyj.base.mvp.BaseMvpActivity;
import com.mirelor.cmyj.event.HomeCardNumRefresh;
import com.mirelor.cmyj.model.cart.request.AddShoppingCardBean;
import com.mirelor.cmyj.model.cart.response.ShoppingStatusNum;
import com.mirelor.cmyj.ui.activity.card.api.bean.OrderItemBean;
import com.mirelor.cmyj.ui.activity.card.api.bean.ShoppingListResponse;
import com.mirelor.cmyj.ui.activity.card.api.bean.SkuBean;
import com.mirelor.cmyj.ui.activity.card.mvp.CartPresenter;
import com.mirelor.cmyj.ui.activity.card.mvp.CartView;
import com.mirelor.cmyj.ui.activity.coupon.CouponActivity;
import com.mirelor.cmyj.ui.activity.pay.PayCenterActivity;
import com.mirelor.cmyj.utils.KtStringUtils;

import java.util.ArrayList;
import java.util.List;

import net.ralroren.base.adapter.RecyclerViewHolder;
import net.ralroren.base.adapter.RecyclerViewNotHeadFootAdapter;
import net.ralroren.base.utils.ImageLoad.ImageLoaderProxy;
import net.ralroren.base.utils.SimplePreference;
import net.ralroren.base.utils.rxutils.RxBus;
import net.ralroren.base.utils.string.StringUtil;
import net.ralroren.base.utils.title.TitleBar;
import net.ralroren.base.wight.ToastUtil;
import net.ralroren.base.wight.dialog.DeleteConfirmDialog;

/**
 * 购物车：商品、数量（加减）、删除、优惠券（CouponActivity 返回 1001，带 couponId/couponMoney）、
 * 合计，提交订单后去支付（PayCenterActivity，带 orderId/countMoney）
 */
public class CartActivity extends BaseMvpActivity<CartView, CartPresenter> implements CartView, View.OnClickListener {

    /**
     * Request code for the coupon picker. onActivityResult reacts only to this code paired with
     * RESULT_COUPON, so a picker closed with any other result code, such as back, leaves the
     * current coupon unchanged.
     */
    private static final int REQUEST_COUPON = 1000;
    private static final int RESULT_COUPON = 1001;

    private TitleBar mTitle;
    private RecyclerView mRecyclerView;
    private View mNoContent;
    private View mBottom;
    private TextView mCouponTv;
    private TextView mTotalTv;
    private RecyclerViewNotHeadFootAdapter<OrderItemBean> adapter;
    private List<OrderItemBean> items = new ArrayList<>();
    private DeleteConfirmDialog deleteConfirmDialog;

    /**
     * null means no coupon is applied; it is sent to the picker as -1 and passed as-is to
     * submitOrder. Both coupon fields survive list refreshes, so the discount stays in the total
     * after quantity changes.
     */
    private Long couponId = null;
    private double couponMoney = 0;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_cart;
    }

    @Override
    public CartPresenter createPresenter() {
        return new CartPresenter(mActivity);
    }

    @Override
    protected void initView() {
        mTitle = findViewById(R.id.title);
        mTitle.setTitle("购物车").setLeftClickFinish(mActivity);
        mRecyclerView = findViewById(R.id.recycler_view);
        mNoContent = findViewById(R.id.no_content);
        mBottom = findViewById(R.id.ll_bottom);
        mCouponTv = findViewById(R.id.tv_coupon);
        mTotalTv = findViewById(R.id.tv_total);
        mCouponTv.setOnClickListener(this);
        findViewById(R.id.tv_submit).setOnClickListener(this);
        initAdapter();
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        mRecyclerView.setAdapter(adapter);
    }

    private void initAdapter() {
        adapter = new RecyclerViewNotHeadFootAdapter<OrderItemBean>(items, mActivity) {
            @Override
            protected RecyclerViewHolder myCreateViewHolder(ViewGroup parent, int viewType) {
                return new RecyclerViewHolder(mActivity, LayoutInflater.from(mActivity).inflate(R.layout.item_cart, parent, false));
            }

            @Override
            protected void myBindViewHolder(RecyclerViewHolder holder, int position) {
                // The click handlers below capture this row's item, so they use the quantity from
                // the last bind; the server's reply rebinds the list through showItems.
                OrderItemBean item = getList().get(position);
                SkuBean sku = item.getSku();
                // Falls back to an empty URL when the row has no sku or no pictures; only the
                // first picture is shown.
                String url = "";
                if (sku != null && sku.getPicUrls() != null && sku.getPicUrls().size() > 0) {
                    url = sku.getPicUrls().get(0);
                }
                ImageLoaderProxy.getInstance().displayImage(mActivity, url, holder.getImageView(R.id.iv_pic));
                holder.setText(R.id.tv_name, sku != null ? KtStringUtils.isBank(sku.getProductName()) : "");
                holder.setText(R.id.tv_price, String.format("¥%s/%s", StringUtil.formatZero(item.getPrice()), KtStringUtils.isBank(item.getUnit())));
                // The spike tag shows only for rows that carry a spike item.
                holder.getView(R.id.tv_spike).setVisibility(item.getSpikeItem() != null ? View.VISIBLE : View.GONE);
                holder.setText(R.id.tv_num, String.valueOf(item.getQuantity()));
                holder.getView(R.id.tv_minus).setOnClickListener(v -> {
                    // Minus never takes a row to zero: at 3 it requests 2, and at 1 it asks to
                    // delete the row instead.
                    if (item.getQuantity() > 1) {
                        getPresenter().updateShoppingCard(item.getId(), item.getQuantity() - 1);
                    } else {
                        confirmDelete(item);
                    }
                });
                holder.getView(R.id.tv_add).setOnClickListener(v ->
                        getPresenter().updateShoppingCard(item.getId(), item.getQuantity() + 1));
                holder.getView(R.id.tv_delete).setOnClickListener(v -> confirmDelete(item));
            }
        };
    }

    private void confirmDelete(OrderItemBean item) {
        // The dialog is kept in a field because its own button lambdas dismiss it through that
        // field, which is set by the time a button can be clicked.
        deleteConfirmDialog = new DeleteConfirmDialog(mActivity, "删除商品", "确定从购物车删除该商品吗？", "取消", "删除",
                v -> deleteConfirmDialog.dismiss(),
                v -> {
                    deleteConfirmDialog.dismiss();
                    // The single row id is sent as a string because deleteShoppingCard takes a
                    // comma-separated id list.
                    getPresenter().deleteShoppingCard(String.valueOf(item.getId()));
                });
        deleteConfirmDialog.show();
    }

    @Override
    protected void initData() {
        getPresenter().getShoppingCarList();
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.tv_coupon) {
            // With an empty cart the coupon button does nothing, because there are no rows to
            // price coupons against; submit warns with a toast instead.
            if (items.isEmpty()) {
                return;
            }
            Intent intent = new Intent(mActivity, CouponActivity.class);
            intent.putParcelableArrayListExtra("coupon", couponParam());
            intent.putExtra("couponId", couponId != null ? couponId : -1L);
            startActivityForResult(intent, REQUEST_COUPON);
        } else if (id == R.id.tv_submit) {
            if (items.isEmpty()) {
                ToastUtil.showShortToast("购物车还没有商品");
                return;
            }
            getPresenter().submitOrder(couponId);
        }
    }

    /**
     * 优惠券页按购物车各行计算可用券
     */
    private ArrayList<AddShoppingCardBean> couponParam() {
        // Builds one request row per cart row, in cart order. skuId stays unset for a row without
        // a sku, and spikeItemId is set only for spike rows.
        ArrayList<AddShoppingCardBean> list = new ArrayList<>();
        for (OrderItemBean item : items) {
            AddShoppingCardBean bean = new AddShoppingCardBean();
            if (item.getSku() != null) {
                bean.setSkuId(item.getSku().getId());
            }
            bean.setBundle(item.isBundle());
            bean.setQuantity(item.getQuantity());
            if (item.getSpikeItem() != null) {
                bean.setSpikeItemId(item.getSpikeItem().getId());
            }
            list.add(bean);
        }
        return list;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_COUPON && resultCode == RESULT_COUPON && data != null) {
            // 没有 couponId 表示不用优惠券
            if (data.hasExtra("couponId")) {
                // couponMoney arrives as a string; empty or missing counts as 0, otherwise it is
                // parsed as a double, e.g. "10" gives 10.0.
                couponId = data.getLongExtra("couponId", -1);
                String money = data.getStringExtra("couponMoney");
                couponMoney = TextUtils.isEmpty(money) ? 0 : Double.parseDouble(money);
            } else {
                couponId = null;
                couponMoney = 0;
            }
            showTotal();
        }
    }

    @Override
    public void getShoppingCarList(ShoppingListResponse response) {
        // A null response is shown as an empty cart with a badge count of 0.
        showItems(response != null ? response.getOrderItems() : null, response != null ? response.getQuantity() : 0);
    }

    @Override
    public void updateCartSuccess(ShoppingStatusNum response) {
        showItems(response != null ? response.getOrderItems() : null, response != null ? response.getQuantity() : 0);
    }

    private void showItems(List<OrderItemBean> list, int quantity) {
        // A null list is replaced by an empty one so the empty checks below and showTotal always
        // have a list.
        items = list != null ? list : new ArrayList<>();
        adapter.addList(items);
        mNoContent.setVisibility(items.isEmpty() ? View.VISIBLE : View.GONE);
        mBottom.setVisibility(items.isEmpty() ? View.GONE : View.VISIBLE);
        saveCartNum(quantity);
        showTotal();
    }

    /**
     * 合计 = 各行单价 × 数量 − 优惠券
     */
    private void showTotal() {
        // Sums price × quantity per row, subtracts the coupon and floors at 0: rows 12.5×2 and 8×1
        // give 33, a coupon of 5 gives 28, and a coupon of 40 gives 0.
        double total = 0;
        for (OrderItemBean item : items) {
            total += item.getPrice() * item.getQuantity();
        }
        total = Math.max(0, total - couponMoney);
        // The label shows the discount only while couponId is set.
        mCouponTv.setText(couponId != null ? String.format("优惠券 -¥%s", StringUtil.formatZero(couponMoney)) : "选择优惠券");
        mTotalTv.setText(String.format("合计：¥%s", StringUtil.formatZero(total)));
    }

    private void saveCartNum(int num) {
        // Saves the count before posting HomeCardNumRefresh, so a subscriber that reads cart_tip
        // on the event sees the new value.
        SimplePreference.getPreference(mActivity).saveInt("cart_tip", num);
        RxBus.getInstance().post(new HomeCardNumRefresh());
    }

    @Override
    public void submitOrderSuccess(String orderId, String countMoney) {
        // The badge is reset to 0 once the order is placed.
        saveCartNum(0);
        Intent intent = new Intent(mActivity, PayCenterActivity.class);
        intent.putExtra("orderId", orderId);
        intent.putExtra("countMoney", countMoney);
        startActivity(intent);
        // Removes the cart from the back stack, so going back from payment does not return to it.
        finish();
    }

    @Override
    public void getError(String error) {
        ToastUtil.showShortToast(error);
    }
}
