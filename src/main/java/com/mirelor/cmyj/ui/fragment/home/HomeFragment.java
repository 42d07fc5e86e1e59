/*
 * Builds the home screen as a stack of independent sections. Each section is filled by its own
 * presenter request and is shown or hidden depending on whether the response has items. loadData
 * sends every request at once; it is called from initData, from pull-to-refresh and on each
 * HomeBena event. Lists such as miaoRecycListBean, banners and zhuanquTitle are shared with their
 * adapters, so the section callbacks change them in place and then notify. Cart counts reach the
 * guess and zone lists through setDetailNum. onDestroy undoes the EventBus registration, the
 * countdown and the banner scrolling started earlier.
 */
package com.mirelor.cmyj.ui.fragment.home;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.PagerSnapHelper;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.mirelor.cmyj.R;
import com.mirelor.cmyj.adapter.HomeGuessDetailAdapter;
import com.mirelor.cmyj.adapter.HomeZhuanDetailAdapter;
import com.mirelor.cmyj.base.mvp.BaseMvpFragment;
import com.mirelor.cmyj.event.HomeCardNumRefresh;
import com.mirelor.cmyj.http.HttpUtils;
import com.mirelor.cmyj.model.cart.response.ShoppingStatusNum;
import com.mirelor.cmyj.ui.activity.card.api.bean.OrderItemBean;
import com.mirelor.cmyj.ui.activity.card.api.bean.ShoppingListResponse;
import com.mirelor.cmyj.ui.activity.detail.MiaoProductionDetailActivity;
import com.mirelor.cmyj.ui.activity.detail.ProductionDetailActivity;
import com.mirelor.cmyj.ui.activity.main.MainActivity;
import com.mirelor.cmyj.ui.activity.message.HeadlineActivity;
import com.mirelor.cmyj.ui.activity.message.MessageActivity;
import com.mirelor.cmyj.ui.fragment.home.api.bean.Advertise;
import com.mirelor.cmyj.ui.fragment.home.api.bean.HomeBena;
import com.mirelor.cmyj.ui.fragment.home.api.bean.MessagesBean;
import com.mirelor.cmyj.ui.fragment.home.api.bean.response.GuessSkuListBean;
import com.mirelor.cmyj.ui.fragment.home.api.bean.response.HeadTitleResponse;
import com.mirelor.cmyj.ui.fragment.home.api.bean.response.SecKillDetailListResponse;
import com.mirelor.cmyj.ui.fragment.home.mvp.HomePresenter;
import com.mirelor.cmyj.ui.fragment.home.mvp.HomeView;
import com.mirelor.cmyj.ui.fragment.sort.api.bean.response.BundleSpikeItem;
import com.mirelor.cmyj.ui.fragment.sort.api.bean.response.PromotionListSkuBean;
import com.mirelor.cmyj.ui.fragment.sort.api.bean.response.PromotionListSkuResponse;
import com.mirelor.cmyj.utils.JumpUtils;
import com.mirelor.cmyj.utils.KtStringUtils;
import com.mirelor.cmyj.utils.UserUtils;
import com.mirelor.cmyj.weight.horizontalpage.adapter.MyItemAdapter;
import com.mirelor.cmyj.weight.scroll.MyNestedScrollView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import net.ralroren.base.db.manager.UserManager;
import net.ralroren.base.utils.ImageLoad.ImageLoaderProxy;
import net.ralroren.base.utils.SimplePreference;
import net.ralroren.base.utils.date.CountDownTimer;
import net.ralroren.base.utils.rxutils.RxBus;
import net.ralroren.base.utils.title.StatusBarUtil;
import net.ralroren.base.wight.ToastUtil;
import net.ralroren.base.wight.autoscrollviewpager.AutoScrollViewPager;
import net.ralroren.base.wight.autoscrollviewpager.CirclePageIndicator;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 首页：轮播图、消息、头条、赚钱区、秒杀（倒计时）、限时特价、客户专享、专区（标题条 + 分页）、猜你喜欢
 */
public class HomeFragment extends BaseMvpFragment<HomeView, HomePresenter> implements HomeView {

    //猜你喜欢条数
    private static final int GUESS_SIZE = 20;

    private SmartRefreshLayout mRefreshLayout;
    private MyNestedScrollView mScrollView;

    //轮播图
    private AutoScrollViewPager mBannerViewPager;
    private CirclePageIndicator mBannerIndicator;
    /**
     * Backing list for BannerAdapter; getBanner clears and refills this same list, so the adapter
     * never needs replacing.
     */
    private List<Advertise> banners = new ArrayList<>();

    //未读消息数
    private TextView mMessageNumTv;

    //头条
    private View mHeadlineLayout;
    private TextView mHeadlineTv;

    //赚钱区
    private ZhengqianFragment zhengqianFragment;

    //秒杀：SecKillAdapter 读取 miaoRecycListBean 与 miaoId
    private View mSecKillLayout;
    private TextView mSecKillTimeTv;
    private RecyclerView mSecKillRecycler;
    /**
     * Holds the real seckill rows plus one trailing flag-1 row. It is rebuilt in place because
     * SecKillAdapter was handed this exact list in initView.
     */
    List<SecKillDetailListResponse> miaoRecycListBean = new ArrayList<>();
    /**
     * Taken from the first row on each non-empty response; an empty response returns early and
     * leaves the previous value.
     */
    String miaoId;
    /**
     * Only one countdown runs at a time: startSecKillTime cancels the old timer before creating a
     * new one, and onDestroy cancels it too.
     */
    private CountDownTimer secKillTimer;

    //限时特价
    private View mFlashSaleLayout;
    private TextView mFlashSaleTitleTv;
    private RecyclerView mFlashSaleRecycler;
    /**
     * Replaced rather than refilled on each response, and a new MyItemAdapter is built around the
     * new list.
     */
    private List<PromotionListSkuBean> flashSaleList = new ArrayList<>();

    //客户专享
    private View mExclusiveLayout;
    private ImageView mExclusiveIma;
    private RecyclerView mExclusiveRecycler;

    //专区：ZhuanquTitleAdapter 读取 zhuanquTitle、selectedZhuanqu、specialRegionViewPager
    private View mZhuanquLayout;
    private RecyclerView mZhuanquTitleRecycler;
    private ZhuanquTitleAdapter zhuanquTitleAdapter;
    /**
     * Parallel to zhuanAdapters: entry i is the title for pager page i. getViceBanner clears and
     * refills both lists together.
     */
    List<ZhuanquItem> zhuanquTitle = new ArrayList<>();
    /**
     * Index of the selected zone tab. It is set by the pager's page listener and reset to 0 on
     * every reload.
     */
    AtomicInteger selectedZhuanqu = new AtomicInteger(0);
    ViewPager specialRegionViewPager;
    /**
     * One product adapter per zone. These adapters are reused when pages are recreated, and
     * setDetailNum pushes cart counts into all of them, including zones not on screen.
     */
    private List<HomeZhuanDetailAdapter> zhuanAdapters = new ArrayList<>();

    //猜你喜欢
    private View mGuessLayout;
    private HomeGuessDetailAdapter guessAdapter;
    private List<GuessSkuListBean> guessList = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy, so onMessageEvent receives unread-count
        // events for the fragment's whole life.
        EventBus.getDefault().register(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_home;
    }

    @Override
    public HomePresenter createPresenter() {
        HomePresenter presenter = new HomePresenter(mActivity);
        guessAdapter.setPresenter(presenter);
        return presenter;
    }

    @Override
    protected void initView(View view) {
        mRefreshLayout = findViewById(R.id.refreshLayout);
        // Only pull-down refresh is used. Each refresh reloads every section and ends the refresh
        // animation after 1000 ms, without waiting for the responses.
        mRefreshLayout.setEnableLoadMore(false);
        mRefreshLayout.setOnRefreshListener(refreshLayout -> {
            loadData();
            refreshLayout.finishRefresh(1000);
        });

        mScrollView = findViewById(R.id.home_scroll);
        // 离开首屏后底部“首页”图标换成回到顶部
        mScrollView.setScrollViewListener((scrollView, x, y, oldx, oldy) -> {
            if (!(mActivity instanceof MainActivity)) {
                return;
            }
            MainActivity mainActivity = (MainActivity) mActivity;
            // Launch mode means scrolled past one view height. With a 1600 px tall view, y = 1700
            // switches to the top icon and y = 1500 switches back.
            boolean launch = y > scrollView.getHeight();
            // toggleHomeIcon is called only when the state flips, not on every scroll event.
            if (launch != mainActivity.isInLaunch) {
                mainActivity.isInLaunch = launch;
                mainActivity.toggleHomeIcon(launch);
            }
        });

        mBannerViewPager = findViewById(R.id.banner_view_pager);
        mBannerIndicator = findViewById(R.id.banner_indicator);
        mBannerViewPager.setInterval(5000);
        mBannerViewPager.setCycle(true);
        mBannerViewPager.setAdapter(new BannerAdapter());
        mBannerIndicator.setViewPager(mBannerViewPager);

        mMessageNumTv = findViewById(R.id.tv_message_num);
        findViewById(R.id.fl_message).setOnClickListener(v -> {
            if (UserUtils.isLogin(mActivity)) {
                startActivity(new Intent(mActivity, MessageActivity.class));
            } else {
                UserUtils.toLoginActivity(mActivity);
            }
        });

        mHeadlineLayout = findViewById(R.id.ll_headline);
        mHeadlineTv = findViewById(R.id.tv_headline);
        mHeadlineLayout.setOnClickListener(v -> startActivity(new Intent(mActivity, HeadlineActivity.class)));

        zhengqianFragment = new ZhengqianFragment();
        // The earning area is a child fragment and its view does not exist right after commit,
        // which is why loadZhengqian checks getView.
        getChildFragmentManager().beginTransaction().add(R.id.fl_zhengqian, zhengqianFragment).commit();

        mSecKillLayout = findViewById(R.id.ll_seckill);
        mSecKillTimeTv = findViewById(R.id.tv_seckill_time);
        mSecKillRecycler = findViewById(R.id.rv_seckill);
        mSecKillRecycler.setLayoutManager(new LinearLayoutManager(mActivity, LinearLayoutManager.HORIZONTAL, false));
        // The adapter reads the shared seckill list, which getSecKillDetailList later changes in
        // place before notifying.
        mSecKillRecycler.setAdapter(new SecKillAdapter(this, miaoRecycListBean, mActivity));

        mFlashSaleLayout = findViewById(R.id.ll_flash_sale);
        mFlashSaleTitleTv = findViewById(R.id.tv_flash_sale_title);
        mFlashSaleRecycler = findViewById(R.id.rv_flash_sale);
        mFlashSaleRecycler.setLayoutManager(new LinearLayoutManager(mActivity, LinearLayoutManager.HORIZONTAL, false));
        // Makes the horizontal flash-sale list settle on a single item after each fling, like a
        // pager.
        new PagerSnapHelper().attachToRecyclerView(mFlashSaleRecycler);

        mExclusiveLayout = findViewById(R.id.ll_exclusive);
        mExclusiveIma = findViewById(R.id.iv_exclusive);
        mExclusiveRecycler = findViewById(R.id.rv_exclusive);
        // No adapter is set here; getExclusive installs a new one on each non-empty response.
        mExclusiveRecycler.setLayoutManager(new LinearLayoutManager(mActivity, LinearLayoutManager.HORIZONTAL, false));

        mZhuanquLayout = findViewById(R.id.ll_zhuanqu);
        mZhuanquTitleRecycler = findViewById(R.id.rv_zhuanqu_title);
        mZhuanquTitleRecycler.setLayoutManager(new LinearLayoutManager(mActivity, LinearLayoutManager.HORIZONTAL, false));
        zhuanquTitleAdapter = new ZhuanquTitleAdapter(this);
        mZhuanquTitleRecycler.setAdapter(zhuanquTitleAdapter);
        specialRegionViewPager = findViewById(R.id.special_region_view_pager);
        specialRegionViewPager.setAdapter(new ZhuanquPagerAdapter());
        specialRegionViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Keeps the title strip in step with swipes: the new index is stored, the strip is
                // redrawn and then scrolled so the active title is on screen.
                selectedZhuanqu.set(position);
                zhuanquTitleAdapter.notifyDataSetChanged();
                mZhuanquTitleRecycler.scrollToPosition(position);
            }
        });

        mGuessLayout = findViewById(R.id.ll_guess);
        RecyclerView guessRecycler = findViewById(R.id.rv_guess);
        guessRecycler.setLayoutManager(new LinearLayoutManager(mActivity));
        // Nested scrolling is off so the list moves with the outer MyNestedScrollView instead of
        // scrolling on its own.
        guessRecycler.setNestedScrollingEnabled(false);
        guessAdapter = new HomeGuessDetailAdapter(guessList, mActivity, getPresenter());
        guessRecycler.setAdapter(guessAdapter);
    }

    @Override
    protected void initData() {
        // 登录后刷新首页（价格与购物车数量随登录状态变化）
        RxBus.getInstance().toObservable(DISPOSABLE, HomeBena.class, homeBena -> loadData());
        // Initial load; the RxBus subscription above calls the same loadData on every later
        // HomeBena event.
        loadData();
    }

    private void loadData() {
        // Each presenter call starts its own request, and the matching HomeView callback fills
        // that section when its response arrives.
        getPresenter().getBanner();
        getPresenter().getHeadList();
        loadZhengqian();
        getPresenter().getSecKillDetailList();
        getPresenter().getFlashSaleSummary();
        getPresenter().getExclusive();
        getPresenter().getViceBanner();
        getPresenter().getGuessSkuList(GUESS_SIZE);
        // The presenter skips this request when no user is stored, so cart counts are only synced
        // for a logged-in user.
        getPresenter().getShoppingCarList();
    }

    /**
     * 赚钱区：登录用户按身份类型显示，未登录为登录提示（首次加载时由赚钱区自己显示），并隐藏未读消息数
     */
    private void loadZhengqian() {
        // A stored user means logged in: the audit info request returns an identity type, and that
        // type selects the earning area's view.
        if (UserManager.getInstance().select() != null) {
            HttpUtils.getHomeCustomerAuditInfo(bean -> zhengqianFragment.setTypeView(bean.getIdentityType()));
        } else {
            // Logged out: the unread badge is hidden and the earning area is set to type 0. The
            // type is set only once the child fragment has a view; on the first load it has none
            // yet.
            mMessageNumTv.setVisibility(View.GONE);
            if (zhengqianFragment.getView() != null) {
                zhengqianFragment.setTypeView(0);
            }
        }
    }

    /**
     * 未读消息数（消息页加载后发出）
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessagesBean.MessageReadState state) {
        // Delivered on the main thread, so views are touched directly. A count of 3 shows "3", and
        // a count of 0 hides the badge.
        mMessageNumTv.setText(String.valueOf(state.getUnreadNum()));
        mMessageNumTv.setVisibility(state.getUnreadNum() > 0 ? View.VISIBLE : View.GONE);
    }

    /**
     * 回到顶部（底部“首页”图标为火箭时点击）
     */
    public void scrollToTop() {
        // The scroll view is null before initView has run, and the call is then a no-op.
        if (mScrollView != null) {
            mScrollView.scrollTo(0, 0);
        }
    }

    /**
     * 离开首页时暂停轮播，回到首页时继续
     */
    public void pauseBanner(boolean pause) {
        // Does nothing before initView has created the pager.
        if (mBannerViewPager == null) {
            return;
        }
        if (pause) {
            mBannerViewPager.stopAutoScroll();
        } else {
            mBannerViewPager.startAutoScroll();
        }
    }

    /**
     * 回到首页时状态栏跟随轮播图区域：主色背景、浅色文字
     */
    public void changeStyleByBanner() {
        // setStatusBarColor exists only from API 21, so older devices keep their status bar as it
        // is.
        if (mActivity == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return;
        }
        StatusBarUtil.setStatusBarDark(mActivity.getWindow(), false);
        mActivity.getWindow().setStatusBarColor(mActivity.getResources().getColor(R.color.default_main_color));
    }

    @Override
    public void getBanner(List<Advertise> list) {
        // Refills the shared list in place; a null response leaves zero banners.
        banners.clear();
        if (list != null) {
            banners.addAll(list);
        }
        // Combined with getItemPosition returning POSITION_NONE, this rebuilds every page from the
        // new list.
        mBannerViewPager.getAdapter().notifyDataSetChanged();
        // Auto scroll restarts only while the fragment is visible; pauseBanner(false) resumes it
        // later.
        if (!isHidden()) {
            mBannerViewPager.startAutoScroll();
        }
    }

    @Override
    public void getSecKillDetailList(List<SecKillDetailListResponse> list) {
        // Clearing first means a null or empty response both hides the section and leaves the
        // adapter's list empty.
        miaoRecycListBean.clear();
        if (list == null || list.isEmpty()) {
            mSecKillLayout.setVisibility(View.GONE);
            return;
        }
        mSecKillLayout.setVisibility(View.VISIBLE);
        miaoRecycListBean.addAll(list);
        //末尾“查看更多”
        miaoRecycListBean.add(new SecKillDetailListResponse(1));
        mSecKillRecycler.getAdapter().notifyDataSetChanged();
        // The session id and end time come from the response's first real row. For example, an
        // endTime 90000 ms ahead of now starts a 90 s countdown.
        SecKillDetailListResponse first = list.get(0);
        miaoId = first.getSeckillId();
        startSecKillTime(first.getEndTime() - System.currentTimeMillis());
    }

    /**
     * 本场秒杀的结束倒计时
     */
    private void startSecKillTime(long millis) {
        // Cancels any previous countdown first so two timers never write to the same text view.
        if (secKillTimer != null) {
            secKillTimer.cancel();
        }
        // A session already past its end shows the ended text and starts no timer.
        if (millis <= 0) {
            mSecKillTimeTv.setText("已结束");
            return;
        }
        // Fills the text right away so the view is correct before the first tick.
        mSecKillTimeTv.setText(formatTime(millis));
        secKillTimer = new CountDownTimer(millis, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                mSecKillTimeTv.setText(formatTime(millisUntilFinished));
            }

            @Override
            public void onFinish() {
                mSecKillTimeTv.setText("已结束");
            }
        };
        secKillTimer.start();
    }

    private String formatTime(long millis) {
        // Truncates to whole seconds, then splits them into hours, minutes and seconds. For
        // example, 3725000 ms gives 3725 s and "距结束 01:02:05". Hours are not capped, so 100 hours
        // prints "100".
        long second = millis / 1000;
        return String.format("距结束 %02d:%02d:%02d", second / 3600, second / 60 % 60, second % 60);
    }

    @Override
    public void getFlashSaleSummary(PromotionListSkuResponse response) {
        // A null response or null content becomes an empty list, which hides the section.
        flashSaleList = response != null && response.getContent() != null ? response.getContent() : new ArrayList<>();
        if (flashSaleList.isEmpty()) {
            mFlashSaleLayout.setVisibility(View.GONE);
            return;
        }
        mFlashSaleLayout.setVisibility(View.VISIBLE);
        // response is non-null here, because an empty list has already returned.
        mFlashSaleTitleTv.setText(KtStringUtils.isBank(response.getTitle()));
        mFlashSaleRecycler.setAdapter(new MyItemAdapter(flashSaleList, (MainActivity) mActivity, this::openDetail));
    }

    @Override
    public void getExclusive(PromotionListSkuResponse response) {
        // Copies into a fresh list so appending the more row leaves the response's own content
        // untouched.
        List<PromotionListSkuBean> list = new ArrayList<>();
        if (response != null && response.getContent() != null) {
            list.addAll(response.getContent());
        }
        if (list.isEmpty()) {
            mExclusiveLayout.setVisibility(View.GONE);
            return;
        }
        mExclusiveLayout.setVisibility(View.VISIBLE);
        // The cover loads from contentUrl, which is also passed to the adapter together with the
        // response's id and title.
        ImageLoaderProxy.getInstance().displayImage(mActivity, response.getContentUrl(), mExclusiveIma);
        //末尾“查看更多”
        list.add(new PromotionListSkuBean(1));
        mExclusiveRecycler.setAdapter(new PromotionSkuAdapter(this, list, mActivity, list,
                response.getId(), response.getContentUrl(), response.getTitle()));
    }

    @Override
    public void getViceBanner(List<PromotionListSkuResponse> list) {
        zhuanquTitle.clear();
        zhuanAdapters.clear();
        if (list != null) {
            // Builds one title and one adapter per zone in the same loop, keeping index i of both
            // lists aligned. The label is "共…件" filled from the zone's total.
            for (PromotionListSkuResponse response : list) {
                zhuanquTitle.add(new ZhuanquItem(response.getTitle(), String.format("共%s件", KtStringUtils.isBank(response.getTotal()))));
                zhuanAdapters.add(new HomeZhuanDetailAdapter(response, mActivity, getPresenter()));
            }
        }
        mZhuanquLayout.setVisibility(zhuanquTitle.isEmpty() ? View.GONE : View.VISIBLE);
        // Resets to the first zone before notifying, so the strip highlight and the pager page
        // agree. The jump has no animation, so no swipe is visible.
        selectedZhuanqu.set(0);
        zhuanquTitleAdapter.notifyDataSetChanged();
        specialRegionViewPager.getAdapter().notifyDataSetChanged();
        specialRegionViewPager.setCurrentItem(0, false);
    }

    @Override
    public void getGuessSkuList(List<GuessSkuListBean> list) {
        // A null list becomes an empty one, which hides the section.
        guessList = list != null ? list : new ArrayList<>();
        mGuessLayout.setVisibility(guessList.isEmpty() ? View.GONE : View.VISIBLE);
        guessAdapter.addList(guessList);
    }

    @Override
    public void getHeadList(List<HeadTitleResponse> list) {
        // Collects titles in response order into one multi-line text: headlines A and B become A,
        // a line break, then B. No headlines hides the row.
        List<String> titles = new ArrayList<>();
        if (list != null) {
            for (HeadTitleResponse response : list) {
                titles.add(response.getHeadTitle());
            }
        }
        mHeadlineLayout.setVisibility(titles.isEmpty() ? View.GONE : View.VISIBLE);
        mHeadlineTv.setText(TextUtils.join("\n", titles));
    }

    @Override
    public void getShoppingCarList(ShoppingListResponse response) {
        // A null response is ignored and the current counts stay.
        if (response != null) {
            setDetailNum(response.getOrderItems());
        }
    }

    @Override
    public void addCartSuccess(ShoppingStatusNum num) {
        // The toast shows even when num is null; only the stored total, the bus post and the list
        // sync need num.
        ToastUtil.showShortToast("添加购物车成功");
        if (num == null) {
            return;
        }
        // Saves the cart total under "cart_tip" and posts HomeCardNumRefresh for its RxBus
        // subscribers.
        SimplePreference.getPreference(mActivity).saveInt("cart_tip", num.getQuantity());
        RxBus.getInstance().post(new HomeCardNumRefresh());
        setDetailNum(num.getOrderItems());
    }

    /**
     * 各商品列表同步已加购数量
     */
    private void setDetailNum(List<OrderItemBean> orderItems) {
        // A null list is a no-op; otherwise the guess adapter and every zone adapter receive the
        // same order items.
        if (orderItems == null) {
            return;
        }
        guessAdapter.setDetailNum(orderItems);
        for (HomeZhuanDetailAdapter adapter : zhuanAdapters) {
            adapter.setDetailNum(orderItems);
        }
    }

    @Override
    public void getError(String error) {
        ToastUtil.showShortToast(error);
    }

    /**
     * 限时特价商品点击：当前规格在秒杀中进秒杀详情，否则进普通详情
     */
    private void openDetail(PromotionListSkuBean bean) {
        Intent intent = new Intent();
        // Picks the spike item that matches the chosen form: the bundle item for a bundle, the
        // single item otherwise.
        BundleSpikeItem spikeItem = bean.isBundle() ? bean.getBundleSpikeItem() : bean.getSingleSpikeItem();
        // A non-null item with an id of 0 or more opens the spike detail, with that spike id as
        // skuID. A null item or a negative id opens the normal detail with the product's sku id,
        // and isSingeSpike is true when the bean is not a bundle.
        if (spikeItem != null && spikeItem.getSpikeItemId() >= 0) {
            intent.setClass(mActivity, MiaoProductionDetailActivity.class);
            intent.putExtra("isStart", true);
            intent.putExtra("skuID", String.valueOf(spikeItem.getSpikeItemId()));
        } else {
            intent.setClass(mActivity, ProductionDetailActivity.class);
            intent.putExtra("skuID", String.valueOf(bean.getSkuId()));
            intent.putExtra("isSingeSpike", !bean.isBundle());
        }
        startActivity(intent);
    }

    @Override
    public void onDestroy() {
        // Undoes what onCreate and the callbacks started, so neither the countdown nor the banner
        // keeps running after the fragment is gone.
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        if (secKillTimer != null) {
            secKillTimer.cancel();
        }
        if (mBannerViewPager != null) {
            mBannerViewPager.stopAutoScroll();
        }
    }

    /**
     * 轮播图，点击按跳转类型打开
     */
    private class BannerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            // Page count follows banners, which getBanner refills in place; an empty response
            // gives zero pages.
            return banners.size();
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            // Each page's key object is the ImageView itself, which instantiateItem returns.
            return view == object;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            // Creates a new ImageView per page. Its click passes the banner's linkType and linkId
            // to JumpUtils.jump, and the extras map always carries is_live = true, whatever the
            // link type.
            Advertise advertise = banners.get(position);
            ImageView imageView = new ImageView(mActivity);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            ImageLoaderProxy.getInstance().displayImage(mActivity, advertise.pic_url, imageView);
            // 直播链接（类型 12）打开直播
            imageView.setOnClickListener(v -> JumpUtils.jump(mActivity, advertise.linkType, advertise.linkId,
                    Collections.singletonMap("is_live", true)));
            container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            return imageView;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getItemPosition(@NonNull Object object) {
            // POSITION_NONE makes ViewPager drop and rebuild every page on notifyDataSetChanged,
            // so a new banner list never shows old images.
            return POSITION_NONE;
        }
    }

    /**
     * 专区分页：每页一个专区的商品列表（封面 + 商品 + 查看更多）
     */
    private class ZhuanquPagerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            // One page per zone adapter; getViceBanner keeps this count equal to the title strip's
            // size.
            return zhuanAdapters.size();
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return view == object;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            // Reuses the zone's adapter from zhuanAdapters and wraps it in a fresh two-column grid
            // each time the page is created.
            HomeZhuanDetailAdapter adapter = zhuanAdapters.get(position);
            RecyclerView recyclerView = new RecyclerView(mActivity);
            GridLayoutManager layoutManager = new GridLayoutManager(mActivity, 2);
            // 封面和“查看更多”占满一行
            layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int index) {
                    // Items of view type 2 take one of the two spans and sit two per row; every
                    // other type takes both spans. For example, a cover, three type-2 items and a
                    // more row lay out as cover, two items, one item, then more.
                    return adapter.getItemViewType(index) == 2 ? 1 : 2;
                }
            });
            recyclerView.setLayoutManager(layoutManager);
            recyclerView.setAdapter(adapter);
            container.addView(recyclerView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            return recyclerView;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getItemPosition(@NonNull Object object) {
            // As in BannerAdapter, this forces every page to be rebuilt after getViceBanner
            // replaces the zone adapters.
            return POSITION_NONE;
        }
    }
}
