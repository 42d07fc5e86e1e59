/*
 * Lets the user pick one coupon to apply to the cart items passed in the intent and hands the
 * choice back to the caller through setResult with code 1001. The intent's item list goes to the
 * presenter, which answers through getAvailableCoupon. That callback keeps only coupons whose
 * status value is 1. It then either preselects the coupon whose id came in the intent or, without
 * one, auto-picks one through useCoupon. After that, item taps move the single selection, and the
 * discount label always shows the discount of the current choice.
 */
package com.mirelor.cmyj.ui.activity.coupon;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.mirelor.cmyj.R;
import com.mirelor.cmyj.base.mvp.BaseMvpActivity;
import com.mirelor.cmyj.model.cart.request.AddShoppingCardBean;
import com.mirelor.cmyj.ui.activity.coupon.api.bean.CouponBean;
import com.mirelor.cmyj.ui.activity.coupon.api.bean.CouponListBean;
import com.mirelor.cmyj.ui.activity.coupon.api.bean.CouponStatus;
import com.mirelor.cmyj.ui.activity.coupon.mvp.CouponPresent;
import com.mirelor.cmyj.ui.activity.coupon.mvp.CouponView;
import com.mirelor.cmyj.ui.activity.order.all.api.bean.StatusOrderBean;
import com.mirelor.cmyj.utils.KtStringUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.ralroren.base.adapter.RecyclerViewHolder;
import net.ralroren.base.adapter.RecyclerViewNotHeadFootAdapter;
import net.ralroren.base.utils.date.TimeUtil;
import net.ralroren.base.utils.title.TitleBar;

public class CouponActivity extends BaseMvpActivity<CouponView, CouponPresent> implements CouponView, View.OnClickListener {
    private TitleBar mTitle;
    private RecyclerView mRecyclerView;
    private RecyclerViewNotHeadFootAdapter<CouponListBean> adapter = null;
    private List<CouponListBean> listBeans = new ArrayList<>();
    /**
     * Cart items read from the "coupon" extra and passed unchanged to the presenter as the query
     * for usable coupons.
     */
    List<AddShoppingCardBean> netParam = new ArrayList<>();
    /**
     * Set to false when the intent carries no items, so initData does not send a request for a
     * screen that is already finishing.
     */
    private boolean isNet = true;
    /**
     * -1 is the sentinel for "caller preselected no coupon", which switches getAvailableCoupon to
     * automatic selection.
     */
    private Long couponId = -1L;
    private TextView not_use;
    private TextView discountTextView;

    @Override
    protected int getLayoutId() {
        // The extras are read as a side effect of asking for the layout, so netParam, couponId and
        // isNet are filled in before this method returns.
        initIntent();
        return R.layout.activity_coupon;
    }

    private void initIntent() {
        Intent intent = getIntent();
        if (intent.hasExtra("coupon")) {
            netParam = intent.getParcelableArrayListExtra("coupon");
        }
        if (intent.hasExtra("couponId")) {
            couponId = intent.getLongExtra("couponId", -1);
        }
        // The test comes down to "null or empty". Either case closes the screen, and clearing
        // isNet also stops initData from calling the presenter.
        if (netParam == null || netParam != null && netParam.size() <= 0) {
            isNet = false;
            finish();
        }
    }

    @Override
    protected void initView() {
        mTitle = findViewById(R.id.title);
        mRecyclerView = findViewById(R.id.recycler_view);
        mTitle.setTitle("使用优惠券").setLeftClickFinish(mActivity);
        initAdapter();
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        mRecyclerView.setAdapter(adapter);

        not_use = findViewById(R.id.not_use);
        // Returns code 1001 with an intent that carries no extras, so the caller gets no couponId
        // and treats it as "use no coupon".
        not_use.setOnClickListener(view -> {
            setResult(1001, new Intent());
            finish();
        });

        discountTextView = findViewById(R.id.tv_discount);
    }

    private void initAdapter() {
        adapter = new RecyclerViewNotHeadFootAdapter<CouponListBean>(listBeans, mActivity) {
            @Override
            protected RecyclerViewHolder myCreateViewHolder(ViewGroup parent, int viewType) {
                return new RecyclerViewHolder(mActivity, LayoutInflater.from(mActivity).inflate(R.layout.app_item_coupon, parent, false));
            }

            @Override
            protected void myBindViewHolder(RecyclerViewHolder holder, int position) {
                CouponListBean couponListBean = listBeans.get(position);
                if (couponListBean == null) {
                    return;
                }
                // The divider and status label are hidden in this picker. The checkbox only
                // mirrors isSelect and cannot be clicked, so every selection change goes through
                // the item click listener.
                holder.getView(R.id.fl_line).setVisibility(View.GONE);
                holder.getTextView(R.id.tv_coupon_status).setVisibility(View.GONE);
                CheckBox mCheckBox = holder.getView(R.id.item_chlid_check);
                TextView moneyTextView = holder.getTextView(R.id.coupon_money);
                TextView titleTextView = holder.getTextView(R.id.conpon_title);
                TextView coupon_desc = holder.getTextView(R.id.coupon_desc);
                TextView timeTextView = holder.getTextView(R.id.coupon_time);

                mCheckBox.setChecked(couponListBean.isSelect());
                mCheckBox.setClickable(false);

                //设置其他数据
                Long start = couponListBean.getStart();
                Long end = couponListBean.getEnd();
                String timeText = String.format("有效期：%s ~ %s", TimeUtil.getMDHS(start), TimeUtil.getMDHS(end));
                timeTextView.setText(timeText);

                CouponBean couponBean = couponListBean.getCoupon();
                if (couponBean != null) {
                    moneyTextView.setText(KtStringUtils.isBank(couponBean.getDiscount()));
                    coupon_desc.setText(KtStringUtils.isBank(couponBean.getDescription()));
                    CouponStatus typeBean = couponBean.getType();
                    if (typeBean != null) {
                        titleTextView.setText(KtStringUtils.isBank(typeBean.getName()));
                    }
                }
            }
        };
        adapter.setOnItemClickListener((view, position) -> {
            CouponListBean couponListBean = listBeans.get(position);
            if (couponListBean == null) {
                return;
            }
            CouponBean couponBean = couponListBean.getCoupon();
            if (couponBean == null) {
                return;
            }
            // Clearing every item before setting the tapped one keeps the rule that at most one
            // coupon is selected. Items without a CouponBean are ignored and leave the current
            // selection as it is.
            for (CouponListBean item : adapter.getList()) {
                item.setSelect(false);
            }
            couponListBean.setSelect(true);
            discountTextView.setText(String.valueOf(couponBean.getDiscount()));
            adapter.notifyDataSetChanged();
        });
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // Sends back the id and discount of the first selected item. If nothing is selected, the
        // result is still 1001 but has no extras, the same as the "not use" button.
        if (id == R.id.tv_use_coupon) {
            Intent intent = new Intent();
            for (CouponListBean item : adapter.getList()) {
                if (item.isSelect()) {
                    intent.putExtra("couponId", item.getId());
                    // The discount is sent as a String, so the caller must read "couponMoney" with
                    // getStringExtra.
                    intent.putExtra("couponMoney", "" + item.getCoupon().getDiscount());
                    break;
                }
            }
            setResult(1001, intent);
            finish();
        }
    }

    @Override
    protected void initData() {
        if (isNet) {
            getPresenter().getAvailableCoupon(netParam);
        }
    }

    @Override
    public void exchangeSuccess() {

    }

    @Override
    public void getAvailableCoupon(List<CouponListBean> mList) {
        // A null or empty response returns early, so the list and selection already shown stay
        // unchanged.
        if (mList != null && mList.size() > 0) {
            listBeans.clear();
            for (CouponListBean couponListBean : mList) {
                StatusOrderBean status = couponListBean.getStatus();
                // Only coupons whose status value is 1 are listed. For example, a response with
                // values 1, 2 and 1 keeps the first and third coupons.
                if (status != null && status.getValue() == 1) {
                    listBeans.add(couponListBean);
                }
            }
            // couponId unboxes for this comparison. Items are matched with Long.equals, and each
            // match is marked selected and has its discount shown.
            if (couponId != -1) {
                for (CouponListBean item : listBeans) {
                    if (item.getId().equals(couponId)) {
                        item.setSelect(true);
                        discountTextView.setText(String.valueOf(item.getCoupon().getDiscount()));
                    }
                }
            } else if (couponId == -1) {
                useCoupon(listBeans);
            }
            // Hands the filtered list, including its selection flags, to the adapter for display.
            adapter.addList(listBeans);
        }
    }

    /**
     * Sorts the list in place by discount, largest first. Among the coupons that share the top
     * discount, it selects the one with the earliest end. Example: (10, end 200), (10, end 100),
     * (5) gives item 0 first, then item 1 because 200 >= 100, then stops at 5 and selects (10, end
     * 100).
     */
    private void useCoupon(List<CouponListBean> mList) {
        CouponListBean selectItem = null;
        if (mList != null) {
            // The comparator casts the difference to int, which gives the descending order.
            Collections.sort(mList, (lhs, rhs) -> (int) (rhs.getDiscount() - lhs.getDiscount()));
        }
        for (int i = 0; i < mList.size(); i++) {
            CouponListBean couponListBean = mList.get(i);
            if (i == 0) {
                selectItem = couponListBean;
            }
            if (selectItem != null) {
                if (selectItem.getDiscount() != couponListBean.getDiscount()) {
                    break;
                }
                // With >=, the later of two items that share the same end wins, and on i == 0 the
                // item is compared with itself and kept.
                if (selectItem.getEnd() >= couponListBean.getEnd()) {
                    selectItem = couponListBean;
                }
            }
        }
        // An empty list leaves selectItem null, so no coupon is preselected and the discount label
        // is not changed.
        if (selectItem != null) {
            selectItem.setSelect(true);
            discountTextView.setText(String.valueOf(selectItem.getCoupon().getDiscount()));
        }
    }

    @Override
    public void getError(String error) {

    }

    @Override
    public CouponPresent createPresenter() {
        return new CouponPresent(mActivity);
    }
}
