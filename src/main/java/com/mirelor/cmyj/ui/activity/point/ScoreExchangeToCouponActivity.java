/*
 * Shows one coupon that can be bought with points, and exchanges it when the user taps. intStart
 * puts the couponId extra on the intent, and it is read back when the layout id is requested.
 * initData uses it to load the coupon details and the exchange button uses it to send the
 * exchange. A response code of 1 posts CouponDetailRefresh so that listening screens reload their
 * points and lists, then the screen closes. Any other code shows the server's message.
 */
package com.mirelor.cmyj.ui.activity.point;

import android.content.Context;
import android.content.Intent;
import android.widget.ImageView;
import android.widget.TextView;

import com.mirelor.cmyj.R;
import com.mirelor.cmyj.base.mvp.BaseMvpActivity;
import com.mirelor.cmyj.ui.activity.coupon.api.bean.CouponDetailRefresh;
import com.mirelor.cmyj.ui.activity.point.api.bean.PointCouponListBean;
import com.mirelor.cmyj.ui.activity.point.mvp.ScoreExchangePresenter;
import com.mirelor.cmyj.ui.activity.point.mvp.ScoreExchangeView;
import com.mirelor.cmyj.ui.activity.user.api.bean.response.SmsResponse;
import com.mirelor.cmyj.utils.ArithUtils;
import com.mirelor.cmyj.utils.KtStringUtils;

import net.ralroren.base.utils.ImageLoad.ImageLoaderProxy;
import net.ralroren.base.utils.rxutils.RxBus;
import net.ralroren.base.utils.title.TitleBar;
import net.ralroren.base.wight.ToastUtil;

/**
 * 积分兑换优惠券
 */
public class ScoreExchangeToCouponActivity extends BaseMvpActivity<ScoreExchangeView, ScoreExchangePresenter> implements ScoreExchangeView {

    /**
     * The id travels as a string; PointsCenterActivity builds it from the coupon's numeric id.
     */
    public static void intStart(Context context, String couponId) {
        Intent intent = new Intent(context, ScoreExchangeToCouponActivity.class);
        intent.putExtra("couponId", couponId);
        context.startActivity(intent);
    }

    private TitleBar mTitle;
    private ImageView mIvCoupon;
    private TextView mTvPrice;
    private TextView mTvTitle;
    private TextView mTvMessage;
    private TextView mTvCount;
    private TextView mTvExchange;
    private String couponId;

    @Override
    protected int getLayoutId() {
        // If the activity is started without this extra, couponId is null and both requests are
        // sent with a null id.
        couponId = getIntent().getStringExtra("couponId");
        return R.layout.activity_score_exchange_to_coupon;
    }

    @Override
    protected void initView() {
        mTitle = findViewById(R.id.title);
        mTitle.setTitle("积分兑换").setLeftClickFinish(mActivity);
        mIvCoupon = findViewById(R.id.iv_coupon);
        mTvPrice = findViewById(R.id.tv_price);
        mTvTitle = findViewById(R.id.tv_title);
        mTvMessage = findViewById(R.id.tv_message);
        mTvCount = findViewById(R.id.tv_count);
        mTvExchange = findViewById(R.id.tv_exchange);
        // Each tap sends a separate exchange request for the same couponId, and its outcome
        // arrives in exchange().
        mTvExchange.setOnClickListener(view -> getPresenter().exchange(couponId));
    }

    @Override
    protected void initData() {
        // The details load independently of the exchange button, so a tap can come before the
        // coupon is shown.
        getPresenter().getCoupon(couponId);
    }

    @Override
    public void getCoupon(PointCouponListBean bean) {
        if (bean != null) {
            mTvPrice.setText(ArithUtils.showZhekou(bean.getCouponPrice()));
            mTvTitle.setText(KtStringUtils.isBank(bean.getCouponTitle()));
            mTvMessage.setText(KtStringUtils.isBank(bean.getCouponMessage()));
            // For example, couponCount 500 shows "需要500积分".
            mTvCount.setText(String.format("需要%s积分", bean.getCouponCount()));
            ImageLoaderProxy.getInstance().displayImage(mActivity, bean.getCouponImages(), mIvCoupon);
        }
    }

    @Override
    public void exchange(SmsResponse response) {
        // A null parsed response is dropped without any message.
        if (response == null) return;
        // Only code 1 counts as success; any other code shows the server's own message and the
        // screen stays open.
        if (response.getCode() == 1) {
            ToastUtil.showShortToast("兑换成功");
            // 签到页和积分中心收到后刷新积分与列表
            RxBus.getInstance().post(new CouponDetailRefresh());
            // The refresh event is posted before finish(), so the screen the user returns to has
            // already started reloading.
            finish();
        } else {
            ToastUtil.showShortToast(response.getMessage());
        }
    }

    @Override
    public void getError(String error) {
        ToastUtil.showShortToast(error);
    }

    @Override
    public ScoreExchangePresenter createPresenter() {
        return new ScoreExchangePresenter(mActivity);
    }
}
