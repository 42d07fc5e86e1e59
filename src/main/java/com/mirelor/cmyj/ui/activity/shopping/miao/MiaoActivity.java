/*
 * Shows one flash-sale session. The session is requested through MiaoPresenter, its items are
 * shown in a RecyclerView, and a one-second countdown runs to either the start or the end of the
 * session. The response's start and end times are compared with the device clock to set isStart.
 * That flag decides which countdown runs, what each row's buy button says, and what the detail
 * page is told on a click. When the count to the start runs out, the same session is requested
 * again so the screen switches to the started state.
 */
package com.mirelor.cmyj.ui.activity.shopping.miao;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mirelor.cmyj.R;
import com.mirelor.cmyj.base.mvp.BaseMvpActivity;
import com.mirelor.cmyj.ui.activity.detail.MiaoProductionDetailActivity;
import com.mirelor.cmyj.ui.activity.shopping.api.bean.response.SeckillItemBean;
import com.mirelor.cmyj.ui.activity.shopping.api.bean.response.SeckillListResponse;
import com.mirelor.cmyj.ui.activity.shopping.miao.mvp.MiaoPresenter;
import com.mirelor.cmyj.ui.activity.shopping.miao.mvp.MiaoView;
import com.mirelor.cmyj.ui.activity.user.cloudshop.CloudShopBean;
import com.mirelor.cmyj.utils.KtStringUtils;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import net.ralroren.base.adapter.RecyclerViewHolder;
import net.ralroren.base.adapter.RecyclerViewNotHeadFootAdapter;
import net.ralroren.base.db.manager.UserManager;
import net.ralroren.base.utils.ImageLoad.ImageLoaderProxy;
import net.ralroren.base.utils.date.CountDownTimer;
import net.ralroren.base.utils.string.StringUtil;
import net.ralroren.base.wight.ToastUtil;
import net.ralroren.bus.db.User;

/**
 * 限时秒杀：一场秒杀的商品和倒计时。点商品进入秒杀详情（skuID 为秒杀项 id，isStart 为是否已开始）；
 * 未开始时 timeCount 为距开始的毫秒数，秒杀详情页从这里取。
 */
public class MiaoActivity extends BaseMvpActivity<MiaoView, MiaoPresenter> implements MiaoView {

    /**
     * 距本场开始的毫秒数，倒计时中每秒更新；已开始为 0
     */
    public static long timeCount;

    private TextView tvTime;
    private SmartRefreshLayout mRefreshLayout;
    private View vNoContent;
    /**
     * Replaced by the response's list on each load and handed to the adapter through addList.
     */
    private List<SeckillItemBean> skuList = new ArrayList<>();
    private RecyclerViewNotHeadFootAdapter<SeckillItemBean> adapter;
    private CountDownTimer countTimer;
    /**
     * Set only in getSeckillList from the device clock; read by row binding, the click handler and
     * both countdown callbacks.
     */
    private boolean isStart;
    /**
     * Session id sent with every request. It starts empty, may be taken from the intent, and is
     * then overwritten with the id the server returns.
     */
    private String id = "";

    @Override
    protected int getLayoutId() {
        // The intent is read here as a side effect, so id is already filled whenever the base
        // class asks for the layout.
        initIntent();
        return R.layout.activity_miao;
    }

    private void initIntent() {
        // 首页秒杀给 String 的场次 id；外部跳转的参数按原类型放入
        Bundle extras = getIntent().getExtras();
        // The extra is fetched untyped and turned into text, so a Long 42 and a String "42" both
        // become "42".
        if (extras != null && extras.get("id") != null) {
            id = String.valueOf(extras.get("id"));
        }
    }

    @Override
    protected void initView() {
        findViewById(R.id.ll_fctitlebar_left).setOnClickListener(v -> finish());
        TextView title = findViewById(R.id.tv_fctitlebar_title);
        title.setText("限时秒杀");
        tvTime = findViewById(R.id.tv_miao_time);
        vNoContent = findViewById(R.id.no_content);
        // The button on the empty-content view also closes the screen.
        findViewById(R.id.tv_cart_qugg).setOnClickListener(v -> finish());
        mRefreshLayout = findViewById(R.id.refreshLayout);
        // Pull-to-refresh asks again for the current id. After the first response, that is the
        // server's session id.
        mRefreshLayout.setOnRefreshListener(refreshLayout -> getPresenter().getSeckillList(id));
        // Load-more is off because one response carries the whole session.
        mRefreshLayout.setEnableLoadMore(false);
        RecyclerView listItem = findViewById(R.id.list_item);
        initAdapter();
        listItem.setLayoutManager(new LinearLayoutManager(mActivity));
        listItem.setAdapter(adapter);
    }

    private void initAdapter() {
        adapter = new RecyclerViewNotHeadFootAdapter<SeckillItemBean>(skuList, mActivity) {
            @Override
            protected RecyclerViewHolder myCreateViewHolder(ViewGroup parent, int viewType) {
                return new RecyclerViewHolder(mActivity, LayoutInflater.from(mActivity).inflate(R.layout.app_miao_item, parent, false));
            }

            @Override
            protected void myBindViewHolder(RecyclerViewHolder holder, int position) {
                SeckillItemBean bean = getList().get(position);
                List<String> picUrls = bean.getPicUrls();
                // A null or empty picture list falls back to an empty URL instead of failing on
                // get(0).
                String url = picUrls != null && picUrls.size() > 0 ? picUrls.get(0) : "";
                ImageLoaderProxy.getInstance().displayImage(mActivity, url, holder.getImageView(R.id.production_ima));
                holder.setText(R.id.production_title_tv, KtStringUtils.isBank(bean.getProductName()));
                String unit = KtStringUtils.isBank(bean.getUnit());
                holder.setText(R.id.miao_price_tv, "￥" + StringUtil.formatZero(bean.getPrice()) + "/" + unit);
                TextView originalTv = holder.getTextView(R.id.original_price_tv);
                originalTv.setText(String.format("￥%s/%s", StringUtil.formatZero(bean.getOriginalPrice()), unit));
                // The strike-through is OR-ed into the existing flags. A recycled holder therefore
                // keeps its other paint flags, and setting the flag twice changes nothing.
                originalTv.getPaint().setFlags(originalTv.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

                TextView notLogin = holder.getTextView(R.id.not_login);
                View show = holder.getView(R.id.show);
                // The user is looked up on every bind. With no user, the login prompt replaces the
                // price block. If showPrice returns false, the bind-cloud-shop prompt replaces it.
                // Otherwise the price block is shown.
                User user = UserManager.getInstance().select();
                if (user == null) {
                    notLogin.setText(R.string.show_price_after_login);
                    notLogin.setVisibility(View.VISIBLE);
                    show.setVisibility(View.GONE);
                } else if (!CloudShopBean.showPrice(user)) {
                    notLogin.setText(R.string.show_price_after_bind_cloud_shop);
                    notLogin.setVisibility(View.VISIBLE);
                    show.setVisibility(View.GONE);
                } else {
                    notLogin.setVisibility(View.GONE);
                    show.setVisibility(View.VISIBLE);
                }

                TextView buyTv = holder.getTextView(R.id.buy_tv);
                // Before the start, every row says "即将开始" whatever the stock. After the start,
                // stock is num minus takeNum, so num 10 and takeNum 10 give 0 and the row says
                // "已抢光".
                if (!isStart) {
                    buyTv.setText("即将开始");
                } else if (bean.getNum() - bean.getTakeNum() <= 0) {
                    buyTv.setText("已抢光");
                } else {
                    buyTv.setText("马上抢");
                }
            }
        };
        adapter.setOnItemClickListener((view, position) -> {
            SeckillItemBean bean = adapter.getList().get(position);
            Intent intent = new Intent(mActivity, MiaoProductionDetailActivity.class);
            // The spike item id goes as text under "skuID", together with the isStart value at
            // click time.
            intent.putExtra("skuID", String.valueOf(bean.getSpikeItemId()));
            intent.putExtra("isStart", isStart);
            startActivity(intent);
        });
    }

    @Override
    protected void initData() {
        getPresenter().getSeckillList(id);
    }

    @Override
    public MiaoPresenter createPresenter() {
        return new MiaoPresenter(mActivity);
    }

    @Override
    public void getSeckillList(SeckillListResponse response) {
        // The refresh indicator is stopped before the null check, so it also stops when no usable
        // response arrived.
        mRefreshLayout.finishRefresh();
        if (response == null) {
            return;
        }
        // Adopting the server's id keeps later refreshes and the restart after the countdown on
        // the same session, even if the intent gave none.
        id = KtStringUtils.isBank(response.getId());
        long now = System.currentTimeMillis();
        // With startTime = now + 90000 the screen counts 90 s with "距开始". Once started, it counts
        // to endTime. If endTime has already passed, startCount gets a non-positive value and
        // shows the ended text.
        if (now < response.getStartTime()) {
            isStart = false;
            startCount(response.getStartTime() - now, "距开始");
        } else {
            isStart = true;
            // Reset so that, once started, timeCount no longer holds a leftover wait.
            timeCount = 0;
            startCount(response.getEndTime() - now, "距结束");
        }
        // Null content becomes an empty list, which shows the no-content view.
        skuList = response.getContent() != null ? response.getContent() : new ArrayList<>();
        adapter.addList(skuList);
        vNoContent.setVisibility(skuList.isEmpty() ? View.VISIBLE : View.GONE);
    }

    /**
     * 距开始倒计时结束后重新取列表（此时已开始）；距结束倒计时结束显示“已结束”
     */
    private void startCount(long millis, String prefix) {
        // Any earlier timer is cancelled first, so two timers never write tvTime or fetch again
        // side by side.
        if (countTimer != null) {
            countTimer.cancel();
        }
        // No timer is started for zero or negative time; the session is simply shown as over.
        if (millis <= 0) {
            tvTime.setText("本场已结束");
            return;
        }
        countTimer = new CountDownTimer(millis, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // timeCount follows the countdown only while waiting for the start.
                if (!isStart) {
                    timeCount = millisUntilFinished;
                }
                long second = millisUntilFinished / 1000;
                // 3725000 ms gives second 3725, shown as 01:02:05. Hours are not wrapped at 24, so
                // 90000 s shows 25:00:00.
                tvTime.setText(String.format(Locale.CHINA, "%s %02d:%02d:%02d", prefix, second / 3600, second / 60 % 60, second % 60));
            }

            @Override
            public void onFinish() {
                // The end countdown only shows the ended text. The start countdown fetches again,
                // and with the clock now past startTime the new response takes the started branch.
                if (isStart) {
                    tvTime.setText("本场已结束");
                } else {
                    getPresenter().getSeckillList(id);
                }
            }
        };
        countTimer.start();
    }

    @Override
    public void getError(String msg) {
        // On failure the refresh indicator still stops, and the message is shown as a toast.
        mRefreshLayout.finishRefresh();
        ToastUtil.showShortToast(msg);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The timer is cancelled so no tick or finish callback updates views or sends a request
        // after the screen is gone.
        if (countTimer != null) {
            countTimer.cancel();
        }
    }
}
