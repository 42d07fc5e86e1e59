/*
 * Shows the available points, an entry to the point history, and the coupons that can be bought
 * with points. initData sends two independent presenter requests, one for the score and one for
 * the coupon list. The score answer sets availableScore, which both the history entry and every
 * coupon's exchange button read when tapped. A CouponDetailRefresh event on RxBus, which
 * ScoreExchangeToCouponActivity posts after a successful exchange, runs initData again so the
 * points and the list are reloaded.
 */
package com.mirelor.cmyj.ui.activity.point;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.mirelor.cmyj.R;
import com.mirelor.cmyj.base.mvp.BaseMvpActivity;
import com.mirelor.cmyj.ui.activity.coupon.api.bean.CouponDetailRefresh;
import com.mirelor.cmyj.ui.activity.point.api.bean.PointCouponListBean;
import com.mirelor.cmyj.ui.activity.point.mvp.PointsCenterPresenter;
import com.mirelor.cmyj.ui.activity.point.mvp.PointsCenterView;
import com.mirelor.cmyj.ui.fragment.my.api.bean.ScoreResponse;
import com.mirelor.cmyj.utils.ArithUtils;
import com.mirelor.cmyj.utils.KtStringUtils;

import java.util.ArrayList;
import java.util.List;

import net.ralroren.base.adapter.RecyclerViewHolder;
import net.ralroren.base.adapter.RecyclerViewNotHeadFootAdapter;
import net.ralroren.base.utils.ImageLoad.ImageLoaderProxy;
import net.ralroren.base.utils.rxutils.RxBus;
import net.ralroren.base.utils.title.TitleBar;
import net.ralroren.base.wight.ToastUtil;

/**
 * 积分中心：可用积分、积分明细入口、可兑换的优惠券
 */
public class PointsCenterActivity extends BaseMvpActivity<PointsCenterView, PointsCenterPresenter> implements PointsCenterView {

    private TitleBar mTitle;
    private TextView mTvPoint;
    private TextView mTvPointDetail;
    private RecyclerView mRecyclerView;
    private RecyclerViewNotHeadFootAdapter<PointCouponListBean> adapter;
    private List<PointCouponListBean> coupons = new ArrayList<>();
    /**
     * The last score the server returned. It stays 0 until getScore answers and a null response
     * leaves it unchanged.
     */
    private long availableScore;

    @Override
    protected int getLayoutId() {
        initRxBus();
        return R.layout.activity_points_center;
    }

    /**
     * Every CouponDetailRefresh event calls initData, which fetches both the score and the coupon
     * list again. The subscription is handed the base class's DISPOSABLE.
     */
    @SuppressLint("CheckResult")
    private void initRxBus() {
        // 兑换成功后刷新积分和列表
        RxBus.getInstance().toObservable(DISPOSABLE, CouponDetailRefresh.class, couponDetailRefresh -> initData());
    }

    @Override
    protected void initView() {
        mTitle = findViewById(R.id.title);
        mTitle.setTitle("积分中心").setLeftClickFinish(mActivity);
        mTvPoint = findViewById(R.id.tv_point);
        mTvPointDetail = findViewById(R.id.tv_point_detail);
        mRecyclerView = findViewById(R.id.recycler_view);

        mTvPointDetail.setOnClickListener(view -> {
            Intent intent = new Intent(mActivity, PointDetailActivity.class);
            // Sent as a decimal string, for example 1200 becomes "1200"; before the score has
            // arrived this is "0".
            intent.putExtra("point", availableScore + "");
            startActivity(intent);
        });

        adapter = new RecyclerViewNotHeadFootAdapter<PointCouponListBean>(coupons, mActivity) {
            @Override
            protected RecyclerViewHolder myCreateViewHolder(ViewGroup parent, int viewType) {
                return new RecyclerViewHolder(mActivity, LayoutInflater.from(mActivity).inflate(R.layout.item_point_coupon, parent, false));
            }

            @Override
            protected void myBindViewHolder(RecyclerViewHolder holder, int position) {
                PointCouponListBean bean = getList().get(position);
                if (bean == null) {
                    return;
                }
                ImageView ivCoupon = holder.getImageView(R.id.iv_coupon);
                holder.getTextView(R.id.tv_price).setText(ArithUtils.showZhekou(bean.getCouponPrice()));
                holder.getTextView(R.id.tv_title).setText(KtStringUtils.isBank(bean.getCouponTitle()));
                holder.getTextView(R.id.tv_message).setText(KtStringUtils.isBank(bean.getCouponMessage()));
                TextView tvExchange = holder.getTextView(R.id.tv_exchange);
                // The button shows the required points before the label, for example couponCount
                // 500 gives "500积分兑换".
                tvExchange.setText(bean.getCouponCount() + "积分兑换");
                ImageLoaderProxy.getInstance().displayImage(mActivity, bean.getCouponImages(), ivCoupon);
                // The listener reads availableScore when tapped, not when the row was bound, so a
                // score that arrives later still applies. With 800 points, a 500-point coupon
                // opens the exchange screen, an 800-point coupon also passes because the test is
                // >=, and a 900-point coupon shows "积分不足".
                tvExchange.setOnClickListener(view -> {
                    if (availableScore >= bean.getCouponCount()) {
                        // The long id is turned into a string, for example 42 becomes "42",
                        // because intStart takes the id as a string extra.
                        ScoreExchangeToCouponActivity.intStart(mActivity, bean.getCouponId() + "");
                    } else {
                        ToastUtil.showShortToast("积分不足");
                    }
                });
            }
        };
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        mRecyclerView.setAdapter(adapter);
    }

    @Override
    protected void initData() {
        // The two requests run independently, so their answers may arrive in either order, and
        // each answer updates only its own part of the screen.
        getPresenter().getScore();
        getPresenter().getExchangeCouponList();
    }

    @Override
    public void getScore(ScoreResponse response) {
        if (response != null) {
            availableScore = response.getAvailableScore();
            mTvPoint.setText(String.valueOf(availableScore));
        }
    }

    @Override
    public void getExchangeCouponList(List<PointCouponListBean> beans) {
        if (beans != null) {
            // The list arrives whole, so it replaces the previous one rather than being appended;
            // a null list keeps the old rows.
            coupons = beans;
            adapter.addList(coupons);
        }
    }

    @Override
    public void getError(String error) {
        // An error from either request only shows a toast, and the screen keeps whatever it
        // already displays.
        ToastUtil.showShortToast(error);
    }

    @Override
    public PointsCenterPresenter createPresenter() {
        return new PointsCenterPresenter(mActivity);
    }
}
