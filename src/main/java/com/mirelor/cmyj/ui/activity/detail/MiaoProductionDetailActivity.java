/*
 * Shows the detail page of one spike-sale item and lets the user add it to the cart. initView
 * inflates the spike layout, binds the views, reads isStart and skuID from the intent, and shows a
 * countdown on the add button when the sale has not begun. initData then asks the presenter for
 * related items, the item detail and the cart list, and each presenter callback fills its own part
 * of the page. The callbacks also update detailBean and the cart counters that the add flow reads.
 * Tapping the add button checks login and cloud-shop binding, then asks for a number. placeOrder
 * checks that number against the remaining stock and the per-account limit before _placeOrder
 * sends one cart line through the presenter. After a successful add, the cart quantity is saved to
 * the "cart_tip" preference and a HomeCardNumRefresh event is posted.
 */
package com.mirelor.cmyj.ui.activity.detail;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Build;
import android.os.Handler;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.jzvd.Jzvd;

import com.mirelor.cmyj.R;
import com.mirelor.cmyj.event.HomeCardNumRefresh;
import com.mirelor.cmyj.model.cart.request.AddShoppingCardBean;
import com.mirelor.cmyj.model.cart.response.ShoppingStatusNum;
import com.mirelor.cmyj.ui.activity.card.CartActivity;
import com.mirelor.cmyj.ui.activity.card.api.bean.OrderItemBean;
import com.mirelor.cmyj.ui.activity.card.api.bean.ShoppingListResponse;
import com.mirelor.cmyj.ui.activity.card.api.bean.SkuBean;
import com.mirelor.cmyj.ui.activity.detail.api.bean.AttributionMap;
import com.mirelor.cmyj.ui.activity.detail.api.bean.MiaoProductionDetailResponse;
import com.mirelor.cmyj.ui.activity.detail.api.bean.MiaoSkuBean;
import com.mirelor.cmyj.ui.activity.detail.api.bean.ProductionDetailResponse;
import com.mirelor.cmyj.ui.activity.detail.api.bean.SkuCorrelationBean;
import com.mirelor.cmyj.ui.activity.detail.mvp.ProductionDetailPresenter;
import com.mirelor.cmyj.ui.activity.detail.mvp.ProductionDetailView;
import com.mirelor.cmyj.ui.activity.shopping.miao.MiaoActivity;
import com.mirelor.cmyj.ui.activity.user.cloudshop.CloudShopBean;
import com.mirelor.cmyj.ui.activity.user.login.UserLoginActivity;
import com.mirelor.cmyj.ui.activity.user.registered.CloudShopBindQueryActivity;
import com.mirelor.cmyj.ui.activity.user.registered.CloudShopBindResultActivity;
import com.mirelor.cmyj.ui.fragment.home.api.bean.Advertise;
import com.mirelor.cmyj.ui.fragment.sort.api.bean.response.BundleSpikeItem;
import com.mirelor.cmyj.ui.fragment.sort.api.bean.response.SkuListBean;
import com.mirelor.cmyj.utils.KtStringUtils;
import com.mirelor.cmyj.weight.IndicatorLineUtil;
import com.mirelor.cmyj.weight.NumImageView;
import com.mirelor.cmyj.weight.customJzvd.MyJzvdStd;
import com.mirelor.cmyj.weight.dlg.NumInputDialog;
import com.mirelor.cmyj.weight.scroll.MyNestedScrollView;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import net.ralroren.base.adapter.RecyclerViewHolder;
import net.ralroren.base.adapter.RecyclerViewNotHeadFootAdapter;
import net.ralroren.base.db.manager.UserManager;
import net.ralroren.base.utils.ImageLoad.ImageLoaderProxy;
import net.ralroren.base.utils.SimplePreference;
import net.ralroren.base.utils.date.CountDownTimer;
import net.ralroren.base.utils.log.MyLog;
import net.ralroren.base.utils.rxutils.RxBus;
import net.ralroren.base.utils.string.StringUtil;
import net.ralroren.base.wight.ToastUtil;
import net.ralroren.base.wight.autoscrollviewpager.AutoScrollViewPager;
import net.ralroren.base.wight.autoscrollviewpager.CirclePageIndicator;
import net.ralroren.base.wight.dialog.BlockConfirmDialog;
import net.ralroren.bus.db.User;

/**
 * 秒杀商品详情页
 */
public class MiaoProductionDetailActivity extends AbsProductionDetailActivity<ProductionDetailView, ProductionDetailPresenter> implements ProductionDetailView {
    //顶部商品轮播图
    private AutoScrollViewPager mBannerViewPager;
    //顶部商品轮播图索引
    private CirclePageIndicator mBannerIndicator;

    /**
     * Both lists go to AutoViewPagerAdapter in initBannerView while still empty. initBannerData
     * fills them from the sku's picture and watermark-picture URLs and then sets a new adapter
     * over them.
     */
    private ArrayList<Advertise> banners = new ArrayList<>();
    private ArrayList<Advertise> waterBanners = new ArrayList<>();

    //猜你喜欢适配器
    private RecyclerViewNotHeadFootAdapter caiAdapter;
    /**
     * myBindViewHolder and the item click handler index into this field. After getSkuCorrelation
     * points it at the response list, rows come from that list.
     */
    private List<SkuCorrelationBean> caiRecycListBean=new ArrayList<>();
    private TextView mProductionNameTv;
    private TextView moneyTv;
    private TextView unitTv;
    private TextView syNum;
    private TextView oldMoney;
    private TextView personNumTv;
    /**
     * Stays GONE until getSkuCorrelation receives a non-empty list.
     */
    private RecyclerView detail_xinqu_recycler;

    //秒杀商品详情
    private TextView mIndex1Tv;
    private TextView mIndex2Tv;
    private TextView mIndex3Tv;
    private TextView mIndex4Tv;
    private TextView mIndex5Tv;
    private TextView mIndex6Tv;
    private TextView mIndex7Tv;
    private TextView mIndex8Tv;
    private TextView mIndex9Tv;
    //产品详情帧
    private LinearLayout detailIma;
    //JzVideo播放框
    private MyJzvdStd myJzvdStd;
    //计时器
    CountDownTimer countTimer;
    /**
     * 抽取导航
     */
    private ImageView before_ima;
    private ImageView index_detail_ima;
    private TextView production_name;
    private TextView add_card_tv;
    private NumImageView card_num_ima;
    private LinearLayout card_linear;

    private TextView tvServiceDelivery;
    private TextView tvServiceAfterSales;
    private TextView icon_soldout;
    private MyNestedScrollView scrollView;
    private TabLayout tab3;
    private String[] titles = new String[]{"商品", "详情", "推荐", "服务"};

    /**
     * Null until getProductionDetail stores a response. onClick checks it before opening the
     * number dialog, but placeOrder, addCartSuccess and updateCartSuccess read it without a check.
     */
    private MiaoProductionDetailResponse detailBean;
    /**
     * Holds the dialog most recently created by placeOrder, so that each dialog's button lambda
     * can dismiss it through activity.blockConfirmDialog.
     */
    BlockConfirmDialog blockConfirmDialog;
    /**
     * Copied from detailBean in getProductionDetail. While it is null, jiSuanNum returns 0, and
     * getAddShoppingCardBean depends on it for the sku id.
     */
    private MiaoSkuBean sku;
    //商品ID
    private String skuID;
    //是否在载入
    private boolean isLoading=false;

    /**
     * Takes the first non-empty URL found in initBannerData, from the normal pictures first and
     * then the watermark pictures. After that the isEmpty checks keep it from changing.
     */
    private String imgUrl="";

    /**
     * 普通商品购物车数量
     */
    private int normalCartNumber =0;
    /**
     * 秒杀商品购物车数量
     */
    private int limitCartNumber =0;

    /**
     * Each flag lets its warning dialog appear once per activity instance; afterwards placeOrder
     * goes straight to _placeOrder. sellOutTip and buyNumberOutTip are set as soon as their dialog
     * is built, but buyNumberTooMuchTip is set only when its dialog button is pressed.
     */
    private boolean buyNumberTooMuchTip =false;
    private boolean buyNumberOutTip =false;
    private boolean sellOutTip =false;

    /**
     * Milliseconds until the sale starts, copied from MiaoActivity.timeCount when isStart is
     * false. Each timer tick subtracts 1000 from it and redraws the button text.
     */
    private long timeCount;
    /**
     * Defaults to false, so an intent without the "isStart" extra is treated as a sale that has
     * not started. It becomes true from the extra or when the countdown finishes, and onClick
     * refuses to add while it is false.
     */
    private boolean isStart;

    /**
     * Cancelling the timer stops its ticks from writing to add_card_tv after the activity is gone.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (countTimer != null) {
            countTimer.cancel();
        }
    }

    @Override
    protected void initView() {
        // The old children of fl_include are removed before include_miao_product is inflated into
        // it. The findViewById calls below for the price, detail and service views rely on this
        // inflate having run first.
        FrameLayout fl_include = findViewById(R.id.fl_include);
        fl_include.removeAllViews();
        LayoutInflater.from(this).inflate(R.layout.include_miao_product, fl_include, true);
        tvServiceDelivery = findViewById(R.id.tv_service_delivery);
        tvServiceAfterSales = findViewById(R.id.tv_service_after_sales);

        initBannerView();   //商品图片轮播
        mProductionNameTv = findViewById(R.id.production_name_tv); //商品名称

        intProductionSpecView();  //商品规格

        initDetailView();  //商品详情

        initVideoView();  //视频播放

        detailIma = findViewById(R.id.detail_ima);  //详情帧

        initCaiView();  //猜你喜欢

        initScrollView();  //联动监听

        initTabLayout();  //标签

        icon_soldout = findViewById(R.id.icon_soldout);//已售完标签
        icon_soldout.setBackgroundResource(R.mipmap.icon_soldout);
        Intent intent = getIntent();

        //秒杀商品信息
        if (intent.hasExtra("isStart")) {
            isStart = intent.getBooleanExtra("isStart", true);

        }
        // When the sale has not started, the remaining time comes from MiaoActivity's static
        // field, not from this intent.
        if (!isStart) {
            timeCount = MiaoActivity.timeCount;
        }

        // isLoading decides whether initData sends any requests. Without a skuID extra, nothing is
        // fetched.
        if (intent.hasExtra("skuID")) {
            skuID = intent.getStringExtra("skuID");
            MyLog.e(String.format("skuID %s from previous", skuID));
            isLoading = true;
        }

        // finish() does not leave this method, so the rest of the view setup still runs before the
        // activity closes.
        if (TextUtils.isEmpty(skuID))
            finish();

        index_detail_ima = findViewById(R.id.index_detail_ima);  //顶部商品icon

        before_ima = findViewById(R.id.before_ima); //返回上一个页面

        ImageView share_ima = findViewById(R.id.share_ima);  //分享按钮
        share_ima.setVisibility(View.INVISIBLE);

        production_name = findViewById(R.id.production_name); //商品名称

        card_linear = findViewById(R.id.card_linear);  //购物车点击区域
        add_card_tv = findViewById(R.id.add_card_tv);  //顶部加入购物车1  秒杀活动未开始信息，倒计时提示

        card_num_ima = findViewById(R.id.card_num_ima);//购物车上数字

        add_card_tv.setOnClickListener(this);  //顶部加入购物车1
        card_linear.setOnClickListener(this);  //购物车
        before_ima.setOnClickListener(this);   //返回上一页

        // The header has three states. With no user, a login prompt is shown. With a user who
        // passes CloudShopBean.showPrice, the price block is shown. Otherwise a bind-cloud-shop
        // prompt is shown and prices stay hidden.
        User user = UserManager.getInstance().select();
        final TextView notLoginTextView = findViewById(R.id.not_login);

        if (null == user) {
            notLoginTextView.setText(R.string.show_price_after_login);
            //未登录 请注册
            findViewById(R.id.not_login).setVisibility(View.VISIBLE);
            //有商品价格信息的显示区域
            findViewById(R.id.show).setVisibility(View.GONE);
        } else {
            if (CloudShopBean.showPrice(user)) {
                //已登录 已绑定云店 隐藏价格提示
                findViewById(R.id.not_login).setVisibility(View.GONE);
                //已登录 已绑定云店 商品信息区域
                findViewById(R.id.show).setVisibility(View.VISIBLE);
            } else {
                notLoginTextView.setText(R.string.show_price_after_bind_cloud_shop);

                notLoginTextView.setVisibility(View.VISIBLE);
                //未绑定云店 隐藏商品信息区域
                findViewById(R.id.show).setVisibility(View.GONE);
            }
        }

        // A started sale gets the red button. Otherwise the button shows the countdown text right
        // away through calcTime.
        if (isStart) {
            add_card_tv.setBackgroundResource(R.drawable.shape_auto_end_semicircle_red);
        } else {
            add_card_tv.setBackgroundResource(R.drawable.shape_auto_end_semicircle_2);
            calcTime(timeCount);
            // A timer is built only for a positive time, so with 0 countTimer stays null and the
            // start below is skipped.
            if (timeCount > 0) {
                timeUtils(timeCount);
            }
            if (countTimer != null) {
             countTimer.start();
            }
        }


    }

    /**
     * Splits milliseconds into day, hour, minute and second fields for the button. Example:
     * 90061000 ms is 90061 s, which gives sec 1. That is 1501 min, which gives min 1. That is 25
     * hours, so hour is 25. Since 25 > 24, day is 1 and hour%24 is 1, and the text ends in
     * "01天1:01:01". Days, minutes and seconds are zero-padded; hours are not.
     */
    private void calcTime(long totalMilSecond) {
        // Zero or negative time leaves the previous text unchanged.
        if (totalMilSecond <= 0) {
            return;
        }

        long restTime = totalMilSecond / 1000;
        int sec = (int) (restTime % 60);
        restTime /= 60;
        int min = (int) (restTime % 60);
        restTime /= 60;
        int hour = (int) restTime;

        String smin = addZero(min);
        String ssec = addZero(sec);
        //大于24小时
        String headLeaseString;
        if (hour > 24) {
            int day = hour / 24;
            headLeaseString = String.format("距离开始还有%s天%d:%s:%s", addZero(day), (hour % 24), smin, ssec);
        } else {
            headLeaseString = String.format("距离开始还有%d:%s:%s", (hour % 24), smin, ssec);
        }

        add_card_tv.setText(headLeaseString);
    }

    /**
     * Cancels any earlier timer and builds a new one that ticks every 1000 ms. It does not start
     * the timer; initView calls start after this returns.
     */
    private void timeUtils(long totalMilSecond) {
        if (null != countTimer) {
            countTimer.cancel();
        }
        countTimer = new CountDownTimer(totalMilSecond, 1000) {
            @Override
            public void onTick(long lastTime) {
                // The tick argument is not used; the field is decremented by hand, so timeCount
                // and the text move in one-second steps.
                timeCount -= 1000;
                calcTime(timeCount);
            }

            @Override
            public void onFinish() {
                // Because calcTime returns at once for 0, the text is set by the next line.
                // Setting isStart to true opens the add flow in onClick.
                calcTime(0);
                isStart = true;
                add_card_tv.setText("加入购物车");
                add_card_tv.setBackgroundResource(R.drawable.shape_auto_end_semicircle_red);
            }
        };

    }

    /**
     * Pads to two digits only when the decimal string has one character: 5 becomes "05", 12 stays
     * "12", and -5 stays "-5".
     */
    private String addZero(int time) {
        String s = String.valueOf(time);
        if (s.length() <= 1) {
            return "0" + s;
        }else
            return s;
    }

    /**
     * Adds one tab per entry in titles. The selection listener matches tabs by their text, so
     * these strings and the ones compared in onTabSelected must stay identical.
     */
    private void initTabLayout() {
        tab3 = findViewById(R.id.tab3);

        tab3 = findViewById(R.id.tab3);
        for (int i = 0; i < titles.length; i++) {
            tab3.addTab(tab3.newTab());
            tab3.getTabAt(i).setText(titles[i]);
        }

        // post queues the indicator setup to run on the UI thread after this setup code, once the
        // tabs added above are part of the view.
        tab3.post(() -> IndicatorLineUtil.setIndicator(tab3, 5, 5));

// Set a Tab Listener to track Tab selection events
        tab3.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Each tab scrolls scrollView so that the top of its anchor view is at the top of
                // the page. The anchors are the page top, index_detail_ima, server_index and
                // single_linear.
                if ("商品".equals(tab.getText())) {
                    scrollView.scrollTo(0, 0);
                } else if ("详情".equals(tab.getText())) {
                    scrollView.scrollTo(0, index_detail_ima.getTop());
                } else if ("服务".equals(tab.getText())) {
                    scrollView.scrollTo(0, findViewById(R.id.server_index).getTop());
                } else if ("推荐".equals(tab.getText())) {
                    scrollView.scrollTo(0, findViewById(R.id.single_linear).getTop());
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    /**
     * Switches the header between its top-of-page look and its scrolled look. The early returns
     * stop the same state from being applied again on every scroll event. The listener uses tab3,
     * which is bound later in initView, before any scroll can happen.
     */
    private void initScrollView() {
        scrollView = findViewById(R.id.scroll_view);
        scrollView.setScrollViewListener((view, scrollX, scrollY, oldX, oldY) -> {
            if (scrollY > 0) {  //已离开顶部

                if (tab3.getVisibility() == View.VISIBLE)
                    return;
                tab3.setVisibility(View.VISIBLE);
                before_ima.setImageResource(R.mipmap.icon_before_1);
                production_name.setVisibility(View.VISIBLE);
                findViewById(R.id.search).setBackgroundColor(getResources().getColor(R.color.white));

            } else {  //回到顶部

                if (tab3.getVisibility() == View.GONE)
                    return;
                before_ima.setImageResource(R.mipmap.icon_before);
                tab3.setVisibility(View.GONE);
                production_name.setVisibility(View.INVISIBLE);
                findViewById(R.id.search).setBackgroundColor(getResources().getColor(R.color.base_transparent));
            }
        });
    }

    private void initCaiView() {
        // The grid is hidden until related items arrive and shows them in two columns.
        detail_xinqu_recycler = findViewById(R.id.detail_xinqu_recycler);
        detail_xinqu_recycler.setVisibility(View.GONE);
        initCaiAdapter();
        detail_xinqu_recycler.setLayoutManager(new GridLayoutManager(mActivity, 2));
        detail_xinqu_recycler.setAdapter(caiAdapter);
    }

    private void initDetailView() {
        //商品详情
        mIndex1Tv = findViewById(R.id.index1_tv);
        mIndex2Tv = findViewById(R.id.index2_tv);
        mIndex3Tv = findViewById(R.id.index3_tv);
        mIndex4Tv = findViewById(R.id.index4_tv);
        mIndex5Tv = findViewById(R.id.index5_tv);
        mIndex6Tv = findViewById(R.id.index6_tv);
        mIndex7Tv = findViewById(R.id.index7_tv);
        mIndex8Tv = (TextView) findViewById(R.id.index8_tv);
        mIndex9Tv = findViewById(R.id.index9_tv);
    }

    private void initVideoView() {
        myJzvdStd = findViewById(R.id.jz_video);
        myJzvdStd.setVisibility(View.GONE);
    }

    private void intProductionSpecView() {
        //商品规格
        moneyTv = findViewById(R.id.money_tv);
        unitTv = findViewById(R.id.unit_tv);
        syNum = findViewById(R.id.sy_num);
        oldMoney = findViewById(R.id.old_money);
        personNumTv = findViewById(R.id.person_num_tv);
        // OR-ing in STRIKE_THRU_TEXT_FLAG keeps the paint's other flags while striking through the
        // original price.
        oldMoney.getPaint().setFlags(oldMoney.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG); //中划线
    }

    /**
     * 猜你喜欢
     *
     */
    private void initCaiAdapter() {
        caiAdapter = new RecyclerViewNotHeadFootAdapter<SkuCorrelationBean>(caiRecycListBean, mActivity) {
            @Override
            protected RecyclerViewHolder myCreateViewHolder(ViewGroup viewGroup, int i) {
                View view = LayoutInflater.from(mActivity).inflate(R.layout.app_home_inflate_item_cai_2, viewGroup, false);
                return new RecyclerViewHolder(mActivity, view);
            }

            @Override
            protected void myBindViewHolder(RecyclerViewHolder holder, int index) {
                // Null entries leave the row unbound. The row image uses the first picture URL, or
                // an empty URL when the item has none.
                SkuCorrelationBean skuCorrelationBean = caiRecycListBean.get(index);
                if (null == skuCorrelationBean) return;
                //取出图片
                List<String> picUrls = skuCorrelationBean.getPicUrls();
                String url = "";
                if (picUrls != null && picUrls.size() > 0) {
                    url = picUrls.get(0);
                }
                //加载图片
                ImageView proIma = holder.getImageView(R.id.pro_ima);
                ImageLoaderProxy.getInstance().displayImage(mActivity, url, proIma);
                //加载名称
                holder.setText(R.id.pro_title, KtStringUtils.isBank(skuCorrelationBean.getProductName()));
                // Runs the same three-state login and cloud-shop check as the page header, once
                // for each row.
                User user = UserManager.getInstance().select();
                final LinearLayout linearLayout = (LinearLayout) holder.getView(R.id.login_tv);
                final TextView notLoginTextView = (TextView) holder.getView(R.id.not_login);
                //权限类型
                if (null == user) {
                    notLoginTextView.setText(R.string.show_price_after_login);
                    //未登录 提示登录
                    linearLayout.setVisibility(View.GONE);
                    notLoginTextView.setVisibility(View.VISIBLE);
                } else {
                    if (CloudShopBean.showPrice(user)) {
                        //已登录 已绑定云店 商品信息区域
                        linearLayout.setVisibility(View.VISIBLE);
                        notLoginTextView.setVisibility(View.GONE);
                    } else {
                        notLoginTextView.setText(R.string.show_price_after_bind_cloud_shop);
                        notLoginTextView.setVisibility(View.VISIBLE);
                        //未绑定云店 隐藏商品信息区域
                        linearLayout.setVisibility(View.GONE);
                    }
                    // Works as both a template and a result. Example: package sold at 12 per box
                    // gives "¥ 12/box", which has no %s left, so the single-price format call
                    // returns it unchanged. With only single sale, the template is filled with the
                    // single price instead. With neither, the template is left as is, and the
                    // check below shows an empty price.
                    String format = "¥ %s/%s";
                    //套餐处理
                    if (skuCorrelationBean.isPackageAvailable() &&
                            skuCorrelationBean.isPackageInSale()) {
                        double packageSalePrice = skuCorrelationBean.getPackageSalePrice();
                        String packageUnit = skuCorrelationBean.getPackageUnit();
                        format = String.format("¥ %s/%s", StringUtil.formatZero(packageSalePrice), packageUnit);
                    }

                    if (skuCorrelationBean.isSingleAvailable() && skuCorrelationBean.isSingleInSale()) {
                        //散装
                        double singleSalePrice = skuCorrelationBean.getSingleSalePrice();
                        String singleUnit = skuCorrelationBean.getSingleUnit();
                        format = String.format(format, StringUtil.formatZero(singleSalePrice), singleUnit);
                    }

                    holder.setText(R.id.pro_mon_tv, "¥ %s/%s".equals(format) ? "" : format);

                }
            }
        };

        // Opens the detail page for the tapped related item and closes this one.
        caiAdapter.setOnItemClickListener((view, position) -> {
            Intent intent = new Intent();
            SkuCorrelationBean skuCorrelationBean = caiRecycListBean.get(position);

            //进入详情页,判断是否有秒杀信息
            boolean hasSpike = false;
            long spikeId = -1;
            BundleSpikeItem bundleSpikeItem= skuCorrelationBean.getBundleSpikeItem();
            BundleSpikeItem singleSpikeItem = skuCorrelationBean.getSingleSpikeItem();
            // A spike id is used only when its kind matches the item: the bundle spike for a
            // bundle, the single spike otherwise.
            if (bundleSpikeItem != null || singleSpikeItem != null) {
                intent.setClass(mActivity, MiaoProductionDetailActivity.class);
                intent.putExtra("isStart", true);
                if (bundleSpikeItem != null && skuCorrelationBean.isBundle()) {//套餐处理
                    //最新的秒杀ItemId
                    spikeId = bundleSpikeItem.getSpikeItemId();
                    hasSpike = true;
                }
                if (singleSpikeItem != null && !skuCorrelationBean.isBundle()) {//单品处理
                    //最新的秒杀id
                    spikeId = singleSpikeItem.getSpikeItemId();
                    hasSpike = true;
                }
            }

            // With a matching spike, this activity opens again and receives the spike item id as
            // skuID. Otherwise ProductionDetailActivity gets the product id and an isSingeSpike
            // flag that is true for non-bundles.
            if (hasSpike&&spikeId>=0) {
                intent.setClass(mActivity, MiaoProductionDetailActivity.class);
                intent.putExtra("skuID", String.valueOf(spikeId));
                intent.putExtra("isStart", true);

            } else {
                intent.setClass(mActivity, ProductionDetailActivity.class);
                intent.putExtra("skuID", String.valueOf(skuCorrelationBean.getId()));
                intent.putExtra("isSingeSpike", !skuCorrelationBean.isBundle());
            }
            startActivity(intent);

            // This page finishes after the start, so the new detail page takes its place in the
            // back stack.
            finish();
        });

    }

    private void initBannerView() {
        mBannerViewPager = (AutoScrollViewPager) findViewById(R.id.banner_view_pager);
        mBannerIndicator = (CirclePageIndicator) findViewById(R.id.banner_indicator);

        // Pages rotate every 5000 ms in a loop. The adapter starts over the empty lists and is
        // replaced in initBannerData.
        mBannerViewPager.startAutoScroll();
        mBannerViewPager.setInterval(5000);
        mBannerViewPager.setCycle(true);

        //商品展示
        mBannerViewPager.setAdapter(new AutoViewPagerAdapter(this, banners, waterBanners));
        mBannerIndicator.setViewPager(mBannerViewPager);

    }

    /**
     * All three requests start together, and their results arrive in getSkuCorrelation,
     * getProductionDetail and getShoppingCarList in any order.
     */
    @Override
    protected void initData() {
        //商品ID
        if (isLoading) {
            //猜你喜欢
            getPresenter().getSkuCorrelation(skuID);
            //商品详情
            getPresenter().getMiaoProductionDetail(skuID);
            //购物车
            getPresenter().getShoppingCarList();

            MiaoProductionDetailActivity activity = this;
            // Two seconds later the badge shows the last count saved under "cart_tip".
            // getShoppingCarList only updates counters and does not set the badge.
            new Handler().postDelayed(() -> {
                int round = SimplePreference.getPreference(mActivity).getInt("cart_tip", 0);
                activity.card_num_ima.setNum(round);
            }, 2000);

        }
    }

    /**
     * 失败结果处理
     *
     * @param error 错误消息体
     */
    @Override
    public void getError(String error) {
        ToastUtil.showShortToast(error);
    }

    @Override
    public ProductionDetailPresenter createPresenter() {
        return new ProductionDetailPresenter(mActivity);
    }

    /**
     * 获取商品详情
     *
     * @param response 请求结果
     */
    @Override
    public void getProductionDetail(MiaoProductionDetailResponse response) {
        // A null response leaves the page unchanged. sku must be taken from the response before
        // the helpers below, which read it.
        this.detailBean = response;

        if (null == detailBean) {
            return;
        }

        sku = response.getSku();
        //广告图
        initBannerData();

        //商品名称
        intProductionName();
        //商品价格参数
        intProductionSpecData();
        //商品视频
        initVideoData();

        initProductionDetail();

        initDetailPic();

        String productName = "";
        if (sku != null) {
            productName = sku.getProductName();
        }
        production_name.setText(KtStringUtils.isBank(productName));

    }

    @Override
    public void onPause() {
        super.onPause();
        // Pausing the page stops and resets every Jzvd video, including the one on this page.
        Jzvd.resetAllVideos();
    }

    @Override
    public void onBackPressed() {
        // When Jzvd handles the back press itself, the activity stays open.
        if (Jzvd.backPress()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    public void getSkuCorrelation(List<SkuCorrelationBean> response) {
        // The old list is cleared, then the field is pointed at the response so that row binding
        // and clicks read the new items.
        if (null != response && response.size() > 0) {
            detail_xinqu_recycler.setVisibility(View.VISIBLE);
            caiRecycListBean.clear();
            caiRecycListBean = response;
            caiAdapter.addList(caiRecycListBean);
        } else {
            detail_xinqu_recycler.setVisibility(View.GONE);
        }
    }

    @Override
    public void addCartSuccess(ShoppingStatusNum response) {
        ToastUtil.showShortToast("添加购物车成功");
        card_num_ima.setNum(response.getQuantity());
        saveCartNum(response.getQuantity());

        List<OrderItemBean> orderItems = response.getOrderItems();
        if (orderItems == null) {
            return;
        }
        //获取商品
        int cartNum = jiSuanNum(orderItems);

        detailBean.setCartNum(limitCartNumber);
    }

    /**
     * Saves the count under "cart_tip", the same key initData reads, and posts HomeCardNumRefresh
     * on RxBus for subscribers outside this page.
     */
    private void saveCartNum(int num) {
        SimplePreference.getPreference(mActivity).saveInt("cart_tip", num);
        RxBus.getInstance().post(new HomeCardNumRefresh());
    }

    @Override
    public void updateCartSuccess(int response, List<OrderItemBean> success) {
        ToastUtil.showShortToast("更新成功");
        card_num_ima.setNum(response);
        saveCartNum(response);
        //获取商品
        int cartNum = jiSuanNum(success);
        detailBean.setCartNum(limitCartNumber);
    }

    @Override
    public void getShoppingCarList(ShoppingListResponse response) {
        if (null != response) {
            List<OrderItemBean> orderItems = response.getOrderItems();
            if (null != orderItems) {
                //获取商品
                jiSuanNum(orderItems);
            }
        }
    }

    /**
     * Returns the total quantity of cart lines whose sku id equals this page's sku. Lines without
     * a spike item count as normal, lines with one count as spike. Each of the two fields keeps
     * the quantity of the last matching line of its kind, not a sum. Before sku is set, 0 is
     * returned and both counters stay 0.
     */
    private int jiSuanNum(List<OrderItemBean> orderItems) {
        int num = 0;

        normalCartNumber = 0;
        limitCartNumber = 0;

        if (sku == null) {
            return num;
        }
        // Read from the field before the loop, because the loop's local variable of the same name
        // hides the field inside it.
        int skuId = sku.getSkuId();
        if (null != orderItems) {
            for (OrderItemBean orderItem : orderItems) {
                SkuBean sku = orderItem.getSku();
                if (sku != null && skuId == sku.getId()) {
                    num += orderItem.getQuantity();
                    if (orderItem.getSpikeItem() == null) {
                        normalCartNumber = orderItem.getQuantity();
                    } else {
                        limitCartNumber = orderItem.getQuantity();
                    }
                }

            }
        }

        return num;
    }

    /**
     * 商品详情帧
     */
    private void initDetailPic() {
        //云平台图片详情帧
        MiaoSkuBean sku = detailBean.getSku();
        if (null == sku) return;
        // One full-width ImageView is appended to detailIma for each URL, in list order. FIT_XY
        // stretches each picture to its view's bounds.
        List<String> detailPicUrls = sku.getDetailPicUrls();
        if (null != detailPicUrls && detailPicUrls.size() > 0) {
            String detailPicUrl = "";
            for (int i = 0; i < detailPicUrls.size(); i++) {
                detailPicUrl = detailPicUrls.get(i);
                //******图片显示******
                ImageView imageView = new ImageView(mActivity);
                imageView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                ImageLoaderProxy.getInstance().displayImage(mActivity, detailPicUrl, imageView);
                detailIma.addView(imageView);
            }

        } else {
            // Without detail pictures, the whole picture area is hidden.
            detailIma.setVisibility(View.GONE);
        }


    }

    /**
     * 初始化详情页
     */
    private void initProductionDetail() {
        //秒杀商品
        if (null == sku) return;
        // Without an attribution map, none of the texts below are set, and the views keep their
        // layout text.
        AttributionMap attributionMap = sku.getAttributionMap();
        if (null == attributionMap) return;


        //规格
        mIndex1Tv.setText("规格: " + KtStringUtils.isBank(sku.getSpecification()));

        //保质期
        mIndex2Tv.setText("保质期: " + KtStringUtils.isBank(sku.getShelfLife()));

        //生产商
        mIndex3Tv.setText("生产商: " + KtStringUtils.isBank(attributionMap.getCreate_company()));

        //配料信息
        mIndex4Tv.setText("配料: " + KtStringUtils.isBank(attributionMap.getIngredient()));

        //产地
        mIndex5Tv.setText("产地: " + KtStringUtils.isBank(attributionMap.getOrigin()));


        //储存方式,执行标准
        mIndex6Tv.setText("储存方式: " + KtStringUtils.isBank(attributionMap.getSave_condition()));
        mIndex7Tv.setText("执行标准: " + KtStringUtils.isBank(attributionMap.getExecutive_standard()));


        //商品详情
        mIndex9Tv.setText("商品详情: " + KtStringUtils.isBank(sku.getDescription()));

        // From API 24 the flags overload of Html.fromHtml is used; older devices get the
        // single-argument form. The values are inserted into the markup between <b> tags.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            tvServiceDelivery.setText(Html.fromHtml(String.format("该商品支持<b>%s</b> 由<b>%s</b>配送",
                    attributionMap.getDistribution(), attributionMap.getDeliveryParty()),
                    Html.FROM_HTML_MODE_COMPACT));
            tvServiceAfterSales.setText(Html.fromHtml(String.format("该商品支持签收起<b>%s</b>之内有质量问题可退",
                    attributionMap.getTimeliness()),
                    Html.FROM_HTML_MODE_COMPACT));
       } else {
           tvServiceDelivery.setText(Html.fromHtml(String.format("该商品支持<b>%s</b> 由<b>%s</b>配送",
                   attributionMap.getDistribution(), attributionMap.getDeliveryParty())));
           tvServiceAfterSales.setText(Html.fromHtml(String.format("该商品支持签收起<b>%s</b>之内有质量问题可退",
                   attributionMap.getTimeliness())));
       }

    }

    /**
     * 视频
     */
    private void initVideoData() {
        //秒杀商品
        List<String> videoUrls = sku.getVideoUrls();
        // Only the first video URL is played. The player is set up with a blank title and screen
        // mode 0.
        if (null != videoUrls && videoUrls.size() > 0) {
            myJzvdStd.setVisibility(View.VISIBLE);
            String videoUrl = videoUrls.get(0);
            myJzvdStd.setUp(videoUrl, " ", 0);
        } else {
            myJzvdStd.setVisibility(View.GONE);
        }
    }

    /**
     * 商品参数
     */
    private void intProductionSpecData() {

        // The limit and the stock counts are boxed Integers. The subtraction below unboxes num and
        // takeNum.
        Integer perMaxNum = detailBean.getPerMaxNum();
        //单位
        String unit = detailBean.getUnit();
        //折后价格
        moneyTv.setText(String.format("￥%s", detailBean.getPrice()));
        unitTv.setText("/" + unit);

        Integer detailNum = detailBean.getNum();
        Integer takeNum = detailBean.getTakeNum();
        //秒杀剩余量
        int symNum = detailNum - takeNum;
        //剩余量大于零，显示剩余量
        if (symNum > 0) {
            // Example: num 100 and takeNum 30 give 70 left. When nothing is left, the sold-out
            // text is shown instead.
            syNum.setText(String.format("商品剩余%s%s", symNum, unit));
        } else {
            syNum.setText("已抢完");
        }
        //商品价格
        oldMoney.setText(String.format("原价 ￥%s /%s", StringUtil.formatZero(detailBean.getOriginalPrice()), unit));
        //每人限购
        if (perMaxNum != null && perMaxNum != 0) {
            personNumTv.setText(String.format("每个账户限购%s%s", KtStringUtils.isBank0(perMaxNum), unit));
        } else {
            personNumTv.setVisibility(View.INVISIBLE);
        }
        // The sold-out badge is reset first, then shown when the total spike stock or the
        // remainder is 0 or less.
        icon_soldout.setVisibility(View.GONE);
        //秒杀库存
        if ((detailNum) <= 0) {
            //秒杀已售完
            icon_soldout.setVisibility(View.VISIBLE);
        } else {
            if (symNum <= 0) {
                //秒杀已售完
                icon_soldout.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * 商品名称
     */
    private void intProductionName() {
        if (null == sku) return;
        String name = KtStringUtils.isBank(sku.getProductName());
        //超过20个字,那么换行
        String newName;
        // Names longer than 20 characters get a line break after the 20th. A 25-character name
        // becomes 20 characters, a newline, then 5.
        if (name.length() > 20) {
            newName = name.substring(0, 20) + "\n" + name.substring(20);
        } else {
            newName = name;
        }
        mProductionNameTv.setText(newName);
    }

    private void initBannerData() {
        //秒杀商品
        if (null == sku) return;

        // banners is cleared before each refill. The new adapter built below makes the pager show
        // the refilled lists.
        banners.clear();
        List<String> picUrls = sku.getPicUrls();

        for (String s : picUrls) {
            if (TextUtils.isEmpty(imgUrl)) imgUrl = s;
            Advertise advertise = new Advertise();
            advertise.pic_url = s;
            advertise.url = s;
            banners.add(advertise);
        }

        List<String> picWaterMarkUrls = sku.getPicWaterMarkUrls();
        for (String s : picWaterMarkUrls) {
            if (TextUtils.isEmpty(imgUrl)) imgUrl = s;
            Advertise advertise = new Advertise();
            advertise.pic_url = s;
            advertise.url = s;
            waterBanners.add(advertise);
        }

        mBannerViewPager.setAdapter(new AutoViewPagerAdapter(this, banners, waterBanners));

    }

    @Override
    public void onClick(View v) {
        // The user is read again at tap time, so logging in or binding on another page takes
        // effect here.
        int vID = v.getId();
        User user = UserManager.getInstance().select();
        switch (vID) {
            //立即抢购
            case R.id.add_card_tv:
                if (null != user) {
                    // A cloud id of 0 opens the binding query page. A status other than
                    // CLOUD_SHOP_STATUS_PASS opens the binding result page. Either return ends
                    // onClick before any add.
                    if (user.getCloudId() == 0) {
                        //如果没有选择云店那么,前往查询云店绑定
                        CloudShopBindQueryActivity.start(this);
                        return;
                    }else if (!CloudShopBean.CLOUD_SHOP_STATUS_PASS.equals(user.getStatus())){
                        CloudShopBindResultActivity.start(this);
                        return;
                    }else {
                        if (!isStart) {
                            ToastUtil.showShortToast("活动尚未开始");
                            return;
                        }

                        // Nothing happens until the detail has loaded. A blank entry in the number
                        // dialog is ignored, and any other text is parsed as an int and passed to
                        // placeOrder.
                        if (null != detailBean) {
                            final MiaoProductionDetailActivity activity = this;
                            NumInputDialog dlg = new NumInputDialog(this, (isConfirm, msg) -> {
                                if (StringUtil.isBlank(msg)) {
                                    return;
                                }
                                int inputNum = Integer.parseInt(msg);
                                activity.placeOrder(inputNum);
                            });
                            dlg.show();
                        }
                    }
                } else {
                    Intent intent = new Intent(mActivity, UserLoginActivity.class);
                    startActivity(intent);
                }
                break;
            //返回上一层
            case R.id.before_ima:
                finish();
                break;
            //购物车
            case R.id.card_linear:
                if (null != user) {
                    if (user.getCloudId() == 0) {
                        //如果没有选择云店那么,前往查询云店绑定
                        CloudShopBindQueryActivity.start(mActivity);
                        return;
                    }else if (!CloudShopBean.CLOUD_SHOP_STATUS_PASS.equals(user.getStatus())){
                        CloudShopBindResultActivity.start(mActivity);
                        return;
                    }else {
                        Intent intent = new Intent(mActivity, CartActivity.class);
                        startActivity(intent);
                        finish();
                    }
                } else {
                    Intent intent = new Intent(mActivity, UserLoginActivity.class);
                    startActivity(intent);
                }
                break;
        }
    }

    /**
     * Chooses between three paths. A sold-out spike adds at the normal price after a one-time
     * notice. A used-up limit does the same. A number above the remaining limit is cut down to
     * what is left, which stays at the spike price. In the sold-out and limit cases, _placeOrder
     * receives true, which drops the spike id.
     */
    private void placeOrder(int inputNum) {
        MiaoProductionDetailResponse data = this.detailBean;
        //限购数量,为空时不限购
        int perMaxNum = data.getPerMaxNum() != null ? data.getPerMaxNum() : 0;
        String unit = KtStringUtils.isBank(data.getUnit());
        //秒杀库存
        int symNum = data.getNum() - data.getTakeNum();
        //秒杀已售完
        if (symNum <= 0) {
            //sellOutTip = 已抢光警告
            if (sellOutTip) {
                _placeOrder(inputNum, true);
            } else {
                sellOutTip = true;
                final MiaoProductionDetailActivity activity = this;
                blockConfirmDialog = new BlockConfirmDialog(this
                        , "该商品秒杀已经抢光,继续添加将恢复商品原价。"
                        , "知道了", view -> {
                    activity.blockConfirmDialog.dismiss();
                    activity._placeOrder(inputNum, true);
                });
                blockConfirmDialog.show();
            }
            //秒杀未售完
        } else {
            //秒杀限购
            if (perMaxNum > 0) {
                //秒杀以添加购物车数量
                int limitCartNum = data.getCartNum();

                //限购数量 减去 秒杀以购买数量，减去秒杀以加入购物数量
                int remainNum = perMaxNum - limitCartNum - data.getCusNum();

                //秒杀限购中,没有秒杀剩余购买数量
                if (remainNum <= 0) {
                    if (buyNumberOutTip) {
                        _placeOrder(inputNum, true);
                    } else {
                        buyNumberOutTip = true;
                        final MiaoProductionDetailActivity activity = this;
                        blockConfirmDialog = new BlockConfirmDialog(this
                                , String.format("该商品秒杀价格限购%s,继续添加将恢复商品原价。"
                                , perMaxNum + unit)
                                , "知道了", view -> {
                            activity.blockConfirmDialog.dismiss();
                            activity._placeOrder(inputNum, true);
                        });
                        blockConfirmDialog.show();
                    }

                } else {
                    if (inputNum > remainNum) {
                        if (buyNumberTooMuchTip) {
                            //自动减少为秒杀剩余可购数量
                            _placeOrder(remainNum, false);
                        } else {
                            final MiaoProductionDetailActivity activity = this;
                            blockConfirmDialog = new BlockConfirmDialog(this
                                    , String.format(Locale.getDefault(),
                                    "该商品秒杀价格限购%d%s，您还能购买%d%s"
                                    , perMaxNum, unit
                                    , remainNum, unit)
                                    , "知道了", view -> {
                                // The flag is set only after the user confirms, so closing the
                                // dialog some other way brings it back on the next try.
                                activity.buyNumberTooMuchTip = true;
                                activity._placeOrder(remainNum, false);
                                activity.blockConfirmDialog.dismiss();
                            });

                            blockConfirmDialog.show();

                        }

                    } else {
                        _placeOrder(inputNum, false);
                    }

                }
                //秒杀不限购
            } else {
                _placeOrder(inputNum, false);
            }
        }

    }

    /**
     * Sends a one-element list to the presenter, and the result arrives in addCartSuccess or
     * getError. The flag is inverted before it is passed on, so true here sends the line without
     * the spike id.
     */
    private void _placeOrder(int inputNum, boolean hasSpike) {
        ProductionDetailPresenter presenter = getPresenter();
        List<AddShoppingCardBean> shoppingCardBeans = new ArrayList<>();
        AddShoppingCardBean bean = getAddShoppingCardBean(inputNum, !hasSpike);
        shoppingCardBeans.add(bean);
        presenter.addShoppingCard(shoppingCardBeans);
    }

    /**
     * 添加商品
     *
     * @param num      添加数量
     * @param hasSpike 是否联动秒杀标识
     */
    private AddShoppingCardBean getAddShoppingCardBean(int num, boolean hasSpike) {
        // The sku id comes from sku, so this needs getProductionDetail to have set it. The spike
        // item id and cart sku type 2 are attached only when detailBean's id is not -1 and the
        // flag is true. Otherwise the line carries just the sku, the bundle flag and the quantity.
        AddShoppingCardBean cartBean = new AddShoppingCardBean();
        cartBean.setSkuId(sku.getSkuId().longValue());
        int spikeId = detailBean.getId();
        cartBean.setBundle(detailBean.isBundle());
        cartBean.setQuantity(num);

        if (-1 != spikeId) {
            if (hasSpike) {
                cartBean.setSpikeItemId(spikeId);
                cartBean.setCartSkuType(2);
            }
        }
        return cartBean;
    }

    /**
     * The remaining ProductionDetailView callbacks have empty bodies, so these events change
     * nothing on this page.
     */
    @Override
    public void deleteSuccess() {

    }

    @Override
    public void getProductionDetail(ProductionDetailResponse response) {

    }

    @Override
    public void notLoginStatus() {

    }

    @Override
    public void purchaseHistorySuccess() {

    }

    @Override
    public void getPurchaseHistoryList(List<SkuListBean> response) {

    }

    @Override
    public void updateCartFail() {

    }
}
