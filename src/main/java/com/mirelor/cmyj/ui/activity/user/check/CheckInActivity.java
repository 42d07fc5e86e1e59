/*
 * Shows the daily check-in reward screen: a grid of day cells with the points each day earns, the
 * user's point total, and a horizontal list of coupons that can be bought with points. initData
 * asks the presenter to sign in, passing isSign, and to load the coupon list. The presenter
 * answers through signStatus and getExchangeCouponList. signStatus stores the signed-day count and
 * point total. jiSuanTime uses them to rebuild the day grid, and the coupon click handler uses
 * them to decide whether a redeem is allowed. A coupon-refresh event on RxBus reruns initData, and
 * isSign keeps the sign-in dialog to at most one showing per screen.
 */
package com.mirelor.cmyj.ui.activity.user.check;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.support.v7.widget.CardView;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.mirelor.cmyj.R;
import com.mirelor.cmyj.base.mvp.BaseMvpActivity;
import com.mirelor.cmyj.ui.activity.coupon.api.bean.CouponDetailRefresh;
import com.mirelor.cmyj.ui.activity.point.PointDetailActivity;
import com.mirelor.cmyj.ui.activity.point.ScoreExchangeToCouponActivity;
import com.mirelor.cmyj.ui.activity.point.api.bean.PointCouponListBean;
import com.mirelor.cmyj.ui.activity.user.check.bean.CheckInBean;
import com.mirelor.cmyj.ui.activity.user.check.bean.CheckInDetailBean;
import com.mirelor.cmyj.ui.activity.user.check.mvp.CheckInPresenter;
import com.mirelor.cmyj.ui.activity.user.check.mvp.CheckInView;
import com.mirelor.cmyj.utils.ArithUtils;
import com.mirelor.cmyj.utils.ImageUtils;
import com.mirelor.cmyj.utils.KtStringUtils;
import com.mirelor.cmyj.utils.UserUtils;
import com.mirelor.cmyj.weight.dlg.InfoDialog;

import java.util.ArrayList;
import java.util.List;

import net.ralroren.base.adapter.RecyclerViewHolder;
import net.ralroren.base.adapter.RecyclerViewNotHeadFootAdapter;
import net.ralroren.base.utils.rxutils.RxBus;
import net.ralroren.base.utils.title.TitleBar;
import net.ralroren.base.wight.ToastUtil;

/**
 * 有奖签到
 */
public class CheckInActivity extends BaseMvpActivity<CheckInView, CheckInPresenter> implements CheckInView {
   
    private RecyclerView check_in_recyc;
    private RecyclerView mRecyclerView;
    private List<CheckInBean> list = new ArrayList<>();
    private RecyclerViewNotHeadFootAdapter adapter;
    List<PointCouponListBean> bean = new ArrayList<>();
    RecyclerViewNotHeadFootAdapter adapter2 = null;
    private TextView mDetail;
    private TextView mJifen;
   
    private TitleBar mTitle;

    private CardView mIndex1Card;
    private TextView check_in_more;
    /**
     * Integer copy of the signed point total from signStatus, compared against a coupon's point
     * cost before the exchange screen opens.
     */
    int availableScoreCount;
    /**
     * Number of days already signed, from signStatus; day cells 1 through checkInCount are drawn
     * as selected.
     */
    private int checkInCount = 0;
    /**
     * Day count used when signStatus rebuilds the grid; the expand button passes 7 or 31 directly
     * instead.
     */
    private int dayNum = 7;
    /**
     * Tap counter for the expand button: an even value means the next tap shows 31 days, an odd
     * value means it collapses back to 7.
     */
    private int clickNum = 0;
    /**
     * Point total passed to PointDetailActivity as a string under the "point" extra.
     */
    private long pointNum;
    /**
     * When true, the sign-in dialog is not shown. It starts from the "isSign" intent extra and is
     * set once the dialog first appears, so later signStatus calls from refreshes skip it.
     */
    private boolean isSign = false;
    /**
     * Created only when the sign-in dialog is shown; onDestroy clears its pending auto-dismiss.
     */
    private Handler handler = null;

    @Override
    protected int getLayoutId() {
        // Besides supplying the layout, this reads the isSign extra and registers the RxBus
        // subscription.
        initIntent();
        initRus();
        return R.layout.activity_check_in;
    }

    @SuppressLint("CheckResult")
    private void initRus() {
        // Each CouponDetailRefresh event reruns initData, which reloads the sign status and the
        // coupon list; the subscription is tied to DISPOSABLE.
        RxBus.getInstance().toObservable(DISPOSABLE, CouponDetailRefresh.class, couponDetailRefresh -> initData());
    }

    private void initIntent() {
        Intent intent = getIntent();
        // Without the extra, isSign stays false and the first signStatus result shows the reward
        // dialog.
        if (intent.hasExtra("isSign")){
            isSign = intent.getBooleanExtra("isSign",false);
        }
    }

    @Override
    protected void initView() {
        mTitle = findViewById(R.id.title);
        mTitle.setTitle("有奖签到")
                .setLeftClickFinish(mActivity);
        mJifen = findViewById(R.id.jifen);
        mDetail = findViewById(R.id.detail);
        mIndex1Card = findViewById(R.id.index_1_card);
        mRecyclerView = findViewById(R.id.recycler_view);
        check_in_recyc = findViewById(R.id.check_in_recyc);

        check_in_more = findViewById(R.id.check_in_more);
        check_in_more.setOnClickListener(view -> {
            // clickNum starts at 0, so the first tap rebuilds the grid with 31 days and relabels
            // the button, the second goes back to 7 days, and so on.
            if (clickNum%2 == 0){
                jiSuanTime(31);
                check_in_more.setText("收起");
            } else {
                jiSuanTime(7);
                check_in_more.setText("查看本月全部天数奖励");
            }
            clickNum++;

        });
        mDetail.setOnClickListener(view -> {
            Intent intent = new Intent(mActivity, PointDetailActivity.class);
            intent.putExtra("point",pointNum+"");
            startActivity(intent);
        });

        initAdapter();
        // Seven columns put one week per row, which the connector logic in the day adapter relies
        // on through position % 7.
        check_in_recyc.setLayoutManager(new GridLayoutManager(mActivity, 7));
        check_in_recyc.setAdapter(adapter);

        initAdapter2();
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mActivity);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        mRecyclerView.setAdapter(adapter2);

    }

    private void initAdapter() {
        adapter = new RecyclerViewNotHeadFootAdapter<CheckInBean>(list, mActivity) {

            @Override
            protected RecyclerViewHolder myCreateViewHolder(ViewGroup parent, int viewType) {
                return new RecyclerViewHolder(mActivity, LayoutInflater.from(mActivity).inflate(R.layout.app_check_in_item, parent, false));
            }

            @Override
            protected void myBindViewHolder(RecyclerViewHolder holder, int position) {
                ImageView left_ima = holder.getImageView(R.id.left_ima);
                ImageView right_ima = holder.getImageView(R.id.right_ima);
                left_ima.setVisibility(View.VISIBLE);
                right_ima.setVisibility(View.VISIBLE);
                // Cells in column 0 hide the left connector, and column 6 or the last cell hides
                // the right one. For example, with 31 days position 7 starts the second row (left
                // hidden) and position 30 is last (right hidden).
                if ((position%7) == 0){
                    left_ima.setVisibility(View.INVISIBLE);
                }
                if ((position%7) == 6 || (list.size()-1 == position)){
                    right_ima.setVisibility(View.INVISIBLE);
                }
                CheckInBean checkInBean = list.get(position);
                if (checkInBean == null){
                    return;
                }
                TextView iconTextView = holder.getTextView(R.id.text);

                TextView mText_text = holder.getTextView(R.id.text_text);

                mText_text.setText(KtStringUtils.isBank(checkInBean.getDayStr())+"天");
                iconTextView.setText("+"+KtStringUtils.isBank(checkInBean.getPointNumStr()));

                // Signed and unsigned days differ only in text colour and background resource.
                if (checkInBean.isSeleect()){
                    iconTextView.setTextColor(Color.parseColor("#ffd8b36f"));
                    iconTextView.setBackgroundResource(R.mipmap.bg_bai_yuan);
                } else {
                    iconTextView.setTextColor(Color.parseColor("#ffffff"));
                    iconTextView.setBackgroundResource(R.mipmap.bg_huang_yuan);
                }
            }
        };
    }

    /**
     * Shared by signStatus and the coupon click handler. The click handler creates it only if it
     * is still null and otherwise reuses whatever instance is already there.
     */
    private InfoDialog infoDialog = null;
    private void initAdapter2() {
        adapter2 = new RecyclerViewNotHeadFootAdapter<PointCouponListBean>(bean,mActivity) {

            @Override
            protected RecyclerViewHolder myCreateViewHolder(ViewGroup parent, int viewType) {
                return new RecyclerViewHolder(mActivity, LayoutInflater.from(mActivity).inflate(R.layout.separate_tension_yuc_quan_item, parent, false));
            }

            @Override
            protected void myBindViewHolder(RecyclerViewHolder holder, int position) {

                PointCouponListBean couponListBean = bean.get(position);
                if (couponListBean == null){
                    return;
                }
                TextView mPrice = holder.getTextView(R.id.price);
                TextView mName = holder.getTextView(R.id.name);
                TextView mTitle = holder.getTextView(R.id.title);
                TextView mCount = holder.getTextView(R.id.count);
                ImageView mImg = holder.getImageView(R.id.index_1_pro_ima);

                mPrice.setText(ArithUtils.showZhekou(couponListBean.getCouponPrice()));
                mName.setText(KtStringUtils.isBank(couponListBean.getCouponTitle()));
                mTitle.setText(KtStringUtils.isBank(couponListBean.getCouponMessage()));
                mCount.setText(couponListBean.getCouponCount()+"积分抢");
                ImageUtils.loadImg(mActivity,couponListBean.getCouponImages(),mImg);
                mCount.setOnClickListener(view -> {
                    if (UserUtils.isLogin(mActivity)){
                        // Redeeming needs a login and enough points. For example, 30 points
                        // against a 25-point coupon opens the exchange screen with the coupon id
                        // as a string, while 20 points shows a toast and the info dialog.
                        // Logged-out users are sent to login.
                        if (availableScoreCount >= couponListBean.getCouponCount()){
                            ScoreExchangeToCouponActivity.intStart(mActivity,couponListBean.getCouponId()+"");
                        } else {
                            ToastUtil.showShortToast("暂无此权益，请先签到后在来查看");
                            if (infoDialog == null){
                                infoDialog = new InfoDialog(mActivity,availableScoreCount+"");
                            }
                            infoDialog.show();
                        }
                    } else {
                        UserUtils.toLoginActivity(mActivity);
                    }
                });
            }
        };
    }

    @Override
    protected void initData() {
        // Both requests run on every call, including reruns from RxBus; results come back through
        // signStatus and getExchangeCouponList.
        getPresenter().sign(isSign);
        getPresenter().getExchangeCouponList();
    }
    /**
     * Rebuilds the day list in place. Each day d (1-based) gets pointFunction(d) points and is
     * selected when d <= checkInCount, then the same list is handed to the adapter. With
     * checkInCount 3 and num 7, days 1–3 are selected and show +1, +3, +5.
     */
    private void jiSuanTime(int num){
        list.clear();
        CheckInBean checkInBean = new CheckInBean();
        for (int i = 0; i < num; i++) {
            checkInBean = new CheckInBean();
            checkInBean.setPointNumStr(String.valueOf(pointFunction(i+1)));
            checkInBean.setDayStr(String.valueOf(i+1));
            checkInBean.setSeleect(judgeCheckIn(i));
            list.add(checkInBean);
        }
        adapter.addList(list);
    }

    /**
     * @param num 判断是否签到的
     * @return 是否选择
     */
    private boolean judgeCheckIn(int num){
        // num is a 0-based index, hence the +1; with checkInCount 0 no day is selected.
        if ((num+1) <= checkInCount){
            return true;
        }
        return false;
    }

    @Override
    public void getError(String s) {
        ToastUtil.showShortToast(s);
    }

    @Override
    public CheckInPresenter createPresenter() {
        return new CheckInPresenter(mActivity);
    }

    @Override
    public void signStatus(CheckInDetailBean checkInDetailBean) {
        // A null result hides the card; otherwise checkInCount must be stored before jiSuanTime so
        // the rebuilt grid marks the new count of signed days.
        if (checkInDetailBean !=null){
            mIndex1Card.setVisibility(View.VISIBLE);
            checkInCount = checkInDetailBean.getSignedCount();
            jiSuanTime(dayNum);
            // The signed point total is cast to int for the redeem comparison and kept as a long
            // in pointNum for the detail screen.
            availableScoreCount = (int)checkInDetailBean.getSignedIntegral();
            pointNum = checkInDetailBean.getSignedIntegral();
            mJifen.setText(KtStringUtils.isBank(checkInDetailBean.getSignedIntegral()));
            if (!isSign) {
                isSign = true;
                // The dialog shows the points for the latest signed day: signedCount 4 gives
                // pointFunction(4) = 7.
                infoDialog = new InfoDialog(mActivity, pointFunction(checkInDetailBean.getSignedCount()) + "");
                infoDialog.show();
                handler = new Handler();
                // 延迟后在主线程关闭签到弹窗
                Runnable runnable = () -> mActivity.runOnUiThread(() -> {
                    // The isShowing check leaves a dialog the user already closed alone.
                    if (infoDialog.isShowing()){
                        infoDialog.dismiss();
                    }
                });

                handler.postDelayed(runnable, 3000); // 3000毫秒 = 3秒
            }
        } else {
            mIndex1Card.setVisibility(View.GONE);
        }
    }

    @Override
    public void getExchangeCouponList(List<PointCouponListBean> beans) {
        if (beans != null){
            // Replaces the field so later reads of bean see the new list; a null result leaves the
            // old list in place.
            bean = beans;
            adapter2.addList(beans);
        }
    }

    @Override
    protected void onDestroy() {
        if (handler != null) {
            // Drops the pending auto-dismiss so it cannot run after the activity is destroyed.
            handler.removeCallbacksAndMessages(null);
        }
        super.onDestroy();
    }

    /**
     * 签到积分计算
     */
    private int pointFunction(int num){
        // Day n earns 2n − 1 points: day 1 gives 1, day 7 gives 13, day 31 gives 61.
        return num*2-1;
    }
}
