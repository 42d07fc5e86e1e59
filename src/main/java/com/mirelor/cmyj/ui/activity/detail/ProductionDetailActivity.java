/*
 * Shows one SKU in either its single or its package spec and lets the user add it to the cart.
 * initView wires the views, and initData sends three presenter requests: detail, related SKUs and
 * cart list. Each result comes back through its matching view callback. The shared state is
 * isSingle, which picks the spec, and detailBean, which stays null until the detail arrives.
 * showSpec, the add-to-cart click and addCart all read both. Price blocks stay hidden unless a
 * user is logged in and passes the cloud-shop check, and adding to the cart goes through checkUser
 * first.
 */
package com.mirelor.cmyj.ui.activity.detail;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Build;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.mirelor.cmyj.ui.activity.detail.api.bean.AttributionMap;
import com.mirelor.cmyj.ui.activity.detail.api.bean.MiaoProductionDetailResponse;
import com.mirelor.cmyj.ui.activity.detail.api.bean.ProductionDetailResponse;
import com.mirelor.cmyj.ui.activity.detail.api.bean.SkuCorrelationBean;
import com.mirelor.cmyj.ui.activity.detail.mvp.ProductionDetailPresenter;
import com.mirelor.cmyj.ui.activity.detail.mvp.ProductionDetailView;
import com.mirelor.cmyj.ui.activity.user.cloudshop.CloudShopBean;
import com.mirelor.cmyj.ui.activity.user.login.UserLoginActivity;
import com.mirelor.cmyj.ui.activity.user.registered.CloudShopBindQueryActivity;
import com.mirelor.cmyj.ui.activity.user.registered.CloudShopBindResultActivity;
import com.mirelor.cmyj.ui.fragment.home.api.bean.Advertise;
import com.mirelor.cmyj.ui.fragment.sort.api.bean.response.BundleSpikeItem;
import com.mirelor.cmyj.ui.fragment.sort.api.bean.response.InventoryProductInfo;
import com.mirelor.cmyj.ui.fragment.sort.api.bean.response.SkuListBean;
import com.mirelor.cmyj.utils.KtStringUtils;
import com.mirelor.cmyj.weight.IndicatorLineUtil;
import com.mirelor.cmyj.weight.NumImageView;
import com.mirelor.cmyj.weight.customJzvd.MyJzvdStd;
import com.mirelor.cmyj.weight.dlg.NumInputDialog;
import com.mirelor.cmyj.weight.scroll.MyNestedScrollView;

import java.util.ArrayList;
import java.util.List;

import net.ralroren.base.adapter.RecyclerViewHolder;
import net.ralroren.base.adapter.RecyclerViewNotHeadFootAdapter;
import net.ralroren.base.db.manager.UserManager;
import net.ralroren.base.utils.ImageLoad.ImageLoaderProxy;
import net.ralroren.base.utils.SimplePreference;
import net.ralroren.base.utils.rxutils.RxBus;
import net.ralroren.base.utils.string.StringUtil;
import net.ralroren.base.wight.ToastUtil;
import net.ralroren.base.wight.autoscrollviewpager.AutoScrollViewPager;
import net.ralroren.base.wight.autoscrollviewpager.CirclePageIndicator;
import net.ralroren.base.wight.dialog.BlockConfirmDialog;
import net.ralroren.bus.db.User;

/**
 * 普通商品详情页：单品/包装两种规格，加入购物车
 * extras: skuID 商品 id；isSingeSpike 默认选单品；isSpike 从秒杀专区进入（当前规格在秒杀时标出“秒杀”）
 */
public class ProductionDetailActivity extends AbsProductionDetailActivity<ProductionDetailView, ProductionDetailPresenter> implements ProductionDetailView {

    /**
     * onTabSelected compares tab text with these same literals, so a title changed here without
     * changing it there no longer scrolls.
     */
    private String[] titles = new String[]{"商品", "详情", "推荐", "服务"};

    private AutoScrollViewPager mBannerViewPager;
    private CirclePageIndicator mBannerIndicator;
    /**
     * The banners and waterBanners lists are passed by reference to the banner adapter, then
     * cleared and refilled in getProductionDetail.
     */
    private ArrayList<Advertise> banners = new ArrayList<>();
    private ArrayList<Advertise> waterBanners = new ArrayList<>();

    private TextView mProductionNameTv;
    private TextView moneyTv;
    private TextView unitTv;
    private TextView oldMoney;
    private TextView syNum;
    private TextView miaoTag;
    private TextView singleCb;
    private TextView packgerCb;
    /**
     * These eight views are filled by index from the texts array in initProductionDetail, so the
     * two must keep the same order and length; the last entry is index9_tv.
     */
    private TextView[] indexTvs;
    private TextView tvServiceDelivery;
    private TextView tvServiceAfterSales;
    private LinearLayout detailIma;
    private MyJzvdStd myJzvdStd;
    private RecyclerView detail_xinqu_recycler;
    private RecyclerViewNotHeadFootAdapter<SkuCorrelationBean> caiAdapter;
    /**
     * The item click reads this field, and getSkuCorrelation replaces it with the response list.
     */
    private List<SkuCorrelationBean> caiRecycListBean = new ArrayList<>();

    private ImageView before_ima;
    private ImageView index_detail_ima;
    private TextView production_name;
    private NumImageView card_num_ima;
    private MyNestedScrollView scrollView;
    private TabLayout tab3;
    private BlockConfirmDialog blockConfirmDialog;

    private String skuID;
    /**
     * true selects the single spec and false the package spec. It starts from the extra and may be
     * flipped in getProductionDetail when the requested spec is unavailable.
     */
    private boolean isSingle = true;
    /**
     * Affects only whether showSpec shows the spike tag; addCart attaches a spike item id
     * regardless of this flag.
     */
    private boolean isSpike;
    /**
     * Null until getProductionDetail gets a response, so showSpec and the add-to-cart click do
     * nothing before then.
     */
    private ProductionDetailResponse detailBean;

    @Override
    protected void initView() {
        Intent intent = getIntent();
        skuID = intent.getStringExtra("skuID");
        isSingle = intent.getBooleanExtra("isSingeSpike", true);
        isSpike = intent.getBooleanExtra("isSpike", false);
        // finish() only schedules closing, so the rest of initView still runs; initData repeats
        // this check so no request is sent with an empty id.
        if (TextUtils.isEmpty(skuID)) {
            finish();
        }

        mBannerViewPager = findViewById(R.id.banner_view_pager);
        mBannerIndicator = findViewById(R.id.banner_indicator);
        mBannerViewPager.setInterval(5000);
        mBannerViewPager.setCycle(true);
        // The adapter starts with empty lists and is replaced once the detail response fills them.
        mBannerViewPager.setAdapter(new AutoViewPagerAdapter(this, banners, waterBanners));
        mBannerIndicator.setViewPager(mBannerViewPager);

        mProductionNameTv = findViewById(R.id.production_name_tv);
        moneyTv = findViewById(R.id.money_tv);
        unitTv = findViewById(R.id.unit_tv);
        oldMoney = findViewById(R.id.old_money);
        // The existing paint flags are ORed with the strike-through flag so the other flags are
        // kept.
        oldMoney.getPaint().setFlags(oldMoney.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        syNum = findViewById(R.id.sy_num);
        miaoTag = findViewById(R.id.miao_single_ima);
        singleCb = findViewById(R.id.single_cb);
        packgerCb = findViewById(R.id.packger_cb);
        singleCb.setOnClickListener(this);
        packgerCb.setOnClickListener(this);
        indexTvs = new TextView[]{findViewById(R.id.index1_tv), findViewById(R.id.index2_tv), findViewById(R.id.index3_tv),
                findViewById(R.id.index4_tv), findViewById(R.id.index5_tv), findViewById(R.id.index6_tv),
                findViewById(R.id.index7_tv), findViewById(R.id.index9_tv)};
        tvServiceDelivery = findViewById(R.id.tv_service_delivery);
        tvServiceAfterSales = findViewById(R.id.tv_service_after_sales);
        detailIma = findViewById(R.id.detail_ima);
        myJzvdStd = findViewById(R.id.jz_video);
        // The video view stays hidden unless the detail response carries a video URL.
        myJzvdStd.setVisibility(View.GONE);
        index_detail_ima = findViewById(R.id.index_detail_ima);

        initCaiView();
        initPriceView();

        before_ima = findViewById(R.id.before_ima);
        findViewById(R.id.share_ima).setVisibility(View.INVISIBLE);
        production_name = findViewById(R.id.production_name);
        card_num_ima = findViewById(R.id.card_num_ima);
        findViewById(R.id.add_card_tv).setOnClickListener(this);
        findViewById(R.id.card_linear).setOnClickListener(this);
        before_ima.setOnClickListener(this);

        // The scroll listener reads tab3, which initTabLayout assigns just after; this works
        // because the listener only runs on later scroll events.
        initScrollView();
        initTabLayout();
    }

    /**
     * 未登录提示登录，未绑定（或未通过）云店提示绑定，否则显示价格
     */
    private void initPriceView() {
        // The check runs once during initView, so the price area shows the login and cloud-shop
        // state at the moment the page is created.
        User user = UserManager.getInstance().select();
        TextView notLogin = findViewById(R.id.not_login);
        View show = findViewById(R.id.show);
        if (user == null) {
            notLogin.setText(R.string.show_price_after_login);
            notLogin.setVisibility(View.VISIBLE);
            show.setVisibility(View.GONE);
        } else if (CloudShopBean.showPrice(user)) {
            notLogin.setVisibility(View.GONE);
            show.setVisibility(View.VISIBLE);
        } else {
            notLogin.setText(R.string.show_price_after_bind_cloud_shop);
            notLogin.setVisibility(View.VISIBLE);
            show.setVisibility(View.GONE);
        }
    }

    private void initTabLayout() {
        tab3 = findViewById(R.id.tab3);
        for (String title : titles) {
            tab3.addTab(tab3.newTab().setText(title));
        }
        // Posted to tab3 so the indicator call runs after the tabs have been laid out.
        tab3.post(() -> IndicatorLineUtil.setIndicator(tab3, 5, 5));
        tab3.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Targets are found by tab text. Each offset is the view's getTop read at tap
                // time, so it includes detail images that have loaded since.
                if ("商品".equals(tab.getText())) {
                    scrollView.scrollTo(0, 0);
                } else if ("详情".equals(tab.getText())) {
                    scrollView.scrollTo(0, index_detail_ima.getTop());
                } else if ("推荐".equals(tab.getText())) {
                    scrollView.scrollTo(0, findViewById(R.id.single_linear).getTop());
                } else if ("服务".equals(tab.getText())) {
                    scrollView.scrollTo(0, findViewById(R.id.server_index).getTop());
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
     * 离开顶部时显示白底导航、商品名和标签，回到顶部时收起
     */
    private void initScrollView() {
        scrollView = findViewById(R.id.scroll_view);
        scrollView.setScrollViewListener((view, scrollX, scrollY, oldX, oldY) -> {
            // The early return skips work unless the at-top state changed. Example: scrollY goes
            // from 0 to 12 while tab3 is GONE, so top is false, the test is false == true, and the
            // bar is shown; a further scroll to 30 returns early.
            boolean top = scrollY <= 0;
            if (top == (tab3.getVisibility() == View.GONE)) {
                return;
            }
            tab3.setVisibility(top ? View.GONE : View.VISIBLE);
            production_name.setVisibility(top ? View.INVISIBLE : View.VISIBLE);
            before_ima.setImageResource(top ? R.mipmap.icon_before : R.mipmap.icon_before_1);
            // Transparent at the top so the content shows through, and white once scrolled so the
            // bar stays readable.
            findViewById(R.id.search).setBackgroundColor(getResources().getColor(top ? R.color.base_transparent : R.color.white));
        });
    }

    /**
     * 推荐：同品的其他规格
     */
    private void initCaiView() {
        detail_xinqu_recycler = findViewById(R.id.detail_xinqu_recycler);
        // Hidden until getSkuCorrelation delivers a non-empty list.
        detail_xinqu_recycler.setVisibility(View.GONE);
        caiAdapter = new RecyclerViewNotHeadFootAdapter<SkuCorrelationBean>(caiRecycListBean, mActivity) {
            @Override
            protected RecyclerViewHolder myCreateViewHolder(ViewGroup parent, int viewType) {
                return new RecyclerViewHolder(mActivity, LayoutInflater.from(mActivity).inflate(R.layout.app_home_inflate_item_cai_2, parent, false));
            }

            @Override
            protected void myBindViewHolder(RecyclerViewHolder holder, int position) {
                // Binding reads the adapter's own list, while the item click reads
                // caiRecycListBean.
                SkuCorrelationBean bean = getList().get(position);
                List<String> picUrls = bean.getPicUrls();
                // Shows the first picture, or an empty URL when the SKU has none.
                ImageLoaderProxy.getInstance().displayImage(mActivity, picUrls != null && picUrls.size() > 0 ? picUrls.get(0) : "",
                        holder.getImageView(R.id.pro_ima));
                holder.setText(R.id.pro_title, KtStringUtils.isBank(bean.getProductName()));
                // The user is looked up on every bind, so rows bound later reflect the current
                // login.
                User user = UserManager.getInstance().select();
                View login = holder.getView(R.id.login_tv);
                TextView notLogin = holder.getTextView(R.id.not_login);
                if (user == null) {
                    notLogin.setText(R.string.show_price_after_login);
                    notLogin.setVisibility(View.VISIBLE);
                    login.setVisibility(View.GONE);
                } else if (CloudShopBean.showPrice(user)) {
                    notLogin.setVisibility(View.GONE);
                    login.setVisibility(View.VISIBLE);
                    // Example: when the single spec is unavailable or not on sale, the row shows
                    // the package price and unit instead.
                    if (bean.isSingleAvailable() && bean.isSingleInSale()) {
                        holder.setText(R.id.pro_mon_tv, String.format("¥ %s/%s", StringUtil.formatZero(bean.getSingleSalePrice()), KtStringUtils.isBank(bean.getSingleUnit())));
                    } else {
                        holder.setText(R.id.pro_mon_tv, String.format("¥ %s/%s", StringUtil.formatZero(bean.getPackageSalePrice()), KtStringUtils.isBank(bean.getPackageUnit())));
                    }
                } else {
                    notLogin.setText(R.string.show_price_after_bind_cloud_shop);
                    notLogin.setVisibility(View.VISIBLE);
                    login.setVisibility(View.GONE);
                }
            }
        };
        // Opens a new detail page for the related SKU, with single selected unless it is a bundle,
        // then finishes this page. isSpike is not passed, so the new page never shows the spike
        // tag.
        caiAdapter.setOnItemClickListener((view, position) -> {
            SkuCorrelationBean bean = caiRecycListBean.get(position);
            Intent intent = new Intent(mActivity, ProductionDetailActivity.class);
            intent.putExtra("skuID", String.valueOf(bean.getId()));
            intent.putExtra("isSingeSpike", !bean.isBundle());
            startActivity(intent);
            finish();
        });
        // Two-column grid.
        detail_xinqu_recycler.setLayoutManager(new GridLayoutManager(mActivity, 2));
        detail_xinqu_recycler.setAdapter(caiAdapter);
    }

    @Override
    protected void initData() {
        // The page is already finishing when there is no id, so no requests are sent.
        if (TextUtils.isEmpty(skuID)) {
            return;
        }
        // Three separate requests; their results arrive through getProductionDetail,
        // getSkuCorrelation and getShoppingCarList.
        getPresenter().getProductionDetail(skuID);
        getPresenter().getSkuCorrelation(skuID);
        getPresenter().getShoppingCarList();
        // Shows the cached cart count at once (0 if never saved) until getShoppingCarList or
        // addCartSuccess overwrites it.
        card_num_ima.setNum(SimplePreference.getPreference(mActivity).getInt("cart_tip", 0));
    }

    @Override
    public ProductionDetailPresenter createPresenter() {
        return new ProductionDetailPresenter(mActivity);
    }

    @Override
    public void getProductionDetail(ProductionDetailResponse response) {
        // A null response leaves the page as it was.
        if (response == null) {
            return;
        }
        detailBean = response;
        // 默认规格不可选时换成另一种
        if (isSingle && !response.isSingleAvailable() && response.isPackageAvailable()) {
            isSingle = false;
        } else if (!isSingle && !response.isPackageAvailable() && response.isSingleAvailable()) {
            isSingle = true;
        }
        String name = KtStringUtils.isBank(response.getProductName());
        mProductionNameTv.setText(name);
        production_name.setText(name);

        // The lists are shared with the banner adapter, so they are emptied before refilling to
        // avoid duplicates on a repeated response.
        banners.clear();
        waterBanners.clear();
        if (response.getPicUrls() != null) {
            for (String url : response.getPicUrls()) {
                Advertise advertise = new Advertise();
                advertise.pic_url = url;
                advertise.url = url;
                banners.add(advertise);
            }
        }
        if (response.getPicWaterMarkUrls() != null) {
            for (String url : response.getPicWaterMarkUrls()) {
                Advertise advertise = new Advertise();
                advertise.pic_url = url;
                advertise.url = url;
                waterBanners.add(advertise);
            }
        }
        // A new adapter is set, and the indicator is bound again so it tracks the new page count.
        mBannerViewPager.setAdapter(new AutoViewPagerAdapter(this, banners, waterBanners));
        mBannerIndicator.setViewPager(mBannerViewPager);
        mBannerViewPager.startAutoScroll();

        // Buttons for unavailable specs are hidden. showSpec runs after isSingle has been settled
        // above.
        singleCb.setVisibility(response.isSingleAvailable() ? View.VISIBLE : View.GONE);
        packgerCb.setVisibility(response.isPackageAvailable() ? View.VISIBLE : View.GONE);
        showSpec();

        List<String> videoUrls = response.getVideoUrls();
        if (videoUrls != null && videoUrls.size() > 0) {
            myJzvdStd.setVisibility(View.VISIBLE);
            // Only the first video URL is played.
            myJzvdStd.setUp(videoUrls.get(0), " ", 0);
        } else {
            myJzvdStd.setVisibility(View.GONE);
        }

        initProductionDetail(response);

        // Old detail images are removed first so a repeated response does not stack them.
        detailIma.removeAllViews();
        List<String> detailPicUrls = response.getDetailPicUrls();
        if (detailPicUrls != null && detailPicUrls.size() > 0) {
            detailIma.setVisibility(View.VISIBLE);
            for (String url : detailPicUrls) {
                ImageView imageView = new ImageView(mActivity);
                // Full width with wrapped height, stacked vertically in detailIma.
                imageView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                ImageLoaderProxy.getInstance().displayImage(mActivity, url, imageView);
                detailIma.addView(imageView);
            }
        } else {
            detailIma.setVisibility(View.GONE);
        }
    }

    /**
     * 按所选规格显示价格、原价、剩余数量和秒杀标记
     */
    private void showSpec() {
        // Guards against spec clicks that arrive before the detail response.
        if (detailBean == null) {
            return;
        }
        // Both buttons' selected state mirrors isSingle, so exactly one shows as selected.
        singleCb.setSelected(isSingle);
        packgerCb.setSelected(!isSingle);
        String unit = KtStringUtils.isBank(isSingle ? detailBean.getSingleUnit() : detailBean.getPackageUnit());
        double price = isSingle ? detailBean.getSingleSalePrice() : detailBean.getPackageSalePrice();
        double marketPrice = isSingle ? detailBean.getSingleMarketPrice() : detailBean.getPackageMarketPrice();
        moneyTv.setText(String.format("￥%s", StringUtil.formatZero(price)));
        unitTv.setText("/" + unit);
        oldMoney.setText(String.format("原价 ￥%s /%s", StringUtil.formatZero(marketPrice), unit));

        BundleSpikeItem spikeItem = isSingle ? detailBean.getSingleSpikeItem() : detailBean.getBundleSpikeItem();
        // The tag shows only when the page was entered from the spike area and the current spec
        // has a spike item id above 0.
        miaoTag.setVisibility(isSpike && spikeItem != null && spikeItem.getSpikeItemId() > 0 ? View.VISIBLE : View.GONE);

        boolean inSale = isSingle ? detailBean.isSingleInSale() : detailBean.isPackageInSale();
        InventoryProductInfo info = detailBean.getInventoryProductInfo();
        // Stock text: not on sale gives 补货中; on sale with inventory info gives the remaining
        // count, or 补货中 when it is null or 0; on sale without info gives an empty text. Example:
        // single on sale, balNum 12, unit 件 gives 商品剩余12件.
        if (!inSale) {
            syNum.setText("补货中");
        } else if (info != null) {
            Integer balNum = isSingle ? info.getBalNum() : info.getBundleBalNum();
            syNum.setText(balNum != null && balNum > 0 ? String.format("商品剩余%s%s", balNum, unit) : "补货中");
        } else {
            syNum.setText("");
        }
    }

    private void initProductionDetail(ProductionDetailResponse response) {
        AttributionMap map = response.getAttributionMap();
        // A missing map becomes an empty one, so the labels are still built, with each attribute
        // passed through isBank.
        if (map == null) {
            map = new AttributionMap();
        }
        // The loop indexes this array by indexTvs.length, so it must keep exactly eight entries in
        // the same order as indexTvs.
        String[] texts = new String[]{
                "规格: " + KtStringUtils.isBank(response.getSpecification()),
                "保质期: " + KtStringUtils.isBank(response.getShelfLife()),
                "生产商: " + KtStringUtils.isBank(map.getCreate_company()),
                "配料: " + KtStringUtils.isBank(map.getIngredient()),
                "产地: " + KtStringUtils.isBank(map.getOrigin()),
                "储存方式: " + KtStringUtils.isBank(map.getSave_condition()),
                "执行标准: " + KtStringUtils.isBank(map.getExecutive_standard()),
                "商品详情: " + KtStringUtils.isBank(response.getDescription())};
        for (int i = 0; i < indexTvs.length; i++) {
            indexTvs[i].setText(texts[i]);
        }
        // The <b> tags are rendered as bold by Html.fromHtml below.
        String delivery = String.format("该商品支持<b>%s</b> 由<b>%s</b>配送",
                KtStringUtils.isBank(map.getDistribution()), KtStringUtils.isBank(map.getDeliveryParty()));
        String afterSales = String.format("该商品支持签收起<b>%s</b>之内有质量问题可退", KtStringUtils.isBank(map.getTimeliness()));
        // From API 24 the flagged overload is used, and older versions fall back to the
        // single-argument form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            tvServiceDelivery.setText(Html.fromHtml(delivery, Html.FROM_HTML_MODE_COMPACT));
            tvServiceAfterSales.setText(Html.fromHtml(afterSales, Html.FROM_HTML_MODE_COMPACT));
        } else {
            tvServiceDelivery.setText(Html.fromHtml(delivery));
            tvServiceAfterSales.setText(Html.fromHtml(afterSales));
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.before_ima) {
            finish();
        } else if (id == R.id.single_cb) {
            isSingle = true;
            showSpec();
        } else if (id == R.id.packger_cb) {
            isSingle = false;
            showSpec();
        } else if (id == R.id.add_card_tv) {
            // checkUser runs first and may open a login or binding screen. detailBean must be
            // present because addCart reads it.
            if (checkUser() && detailBean != null) {
                new NumInputDialog(this, (isConfirm, num) -> {
                    // Blank input adds nothing. The text goes through Integer.parseInt, so the
                    // dialog must supply a plain integer.
                    if (!StringUtil.isBlank(num)) {
                        addCart(Integer.parseInt(num));
                    }
                }).show();
            }
        } else if (id == R.id.card_linear) {
            if (checkUser()) {
                // Opens the cart and closes this page.
                startActivity(new Intent(mActivity, CartActivity.class));
                finish();
            }
        }
    }

    /**
     * 加购前的检查：未登录去登录，未绑定云店去绑定，云店未通过看审核结果
     */
    private boolean checkUser() {
        // Checks run in order (login, then a bound cloud shop, then an approved status), and the
        // first failure opens its screen and returns false.
        User user = UserManager.getInstance().select();
        if (user == null) {
            startActivity(new Intent(mActivity, UserLoginActivity.class));
            return false;
        }
        if (user.getCloudId() == 0) {
            CloudShopBindQueryActivity.start(mActivity);
            return false;
        }
        // equals is called on the constant, so a null status counts as not approved.
        if (!CloudShopBean.CLOUD_SHOP_STATUS_PASS.equals(user.getStatus())) {
            CloudShopBindResultActivity.start(mActivity);
            return false;
        }
        return true;
    }

    /**
     * 按所选规格加入购物车；当前规格在秒杀中时带上秒杀项 id
     */
    private void addCart(int num) {
        // Stock is checked again for the current spec, because the button stays active while the
        // spec shows 补货中.
        boolean inSale = isSingle ? detailBean.isSingleInSale() : detailBean.isPackageInSale();
        if (!inSale) {
            // The dialog is kept in a field so its own button callback can dismiss it.
            blockConfirmDialog = new BlockConfirmDialog(this, "该商品补货中", "知道了", view -> blockConfirmDialog.dismiss());
            blockConfirmDialog.show();
            return;
        }
        AddShoppingCardBean bean = new AddShoppingCardBean();
        bean.setSkuId(detailBean.getId());
        bean.setBundle(!isSingle);
        bean.setQuantity(num);
        BundleSpikeItem spikeItem = isSingle ? detailBean.getSingleSpikeItem() : detailBean.getBundleSpikeItem();
        // The spike item id is attached whenever the current spec has one, whether or not the page
        // came from the spike area.
        if (spikeItem != null && spikeItem.getSpikeItemId() > 0) {
            bean.setSpikeItemId(spikeItem.getSpikeItemId());
        }
        // The presenter takes a list, and here it holds the single chosen item.
        List<AddShoppingCardBean> list = new ArrayList<>();
        list.add(bean);
        getPresenter().addShoppingCard(list);
    }

    @Override
    public void addCartSuccess(ShoppingStatusNum response) {
        // The toast shows even when the response is null; the count is then left unchanged.
        ToastUtil.showShortToast("添加购物车成功");
        if (response == null) {
            return;
        }
        card_num_ima.setNum(response.getQuantity());
        // The saved count is what initData shows first on the next detail page, and the RxBus
        // event lets other screens refresh their badge.
        SimplePreference.getPreference(mActivity).saveInt("cart_tip", response.getQuantity());
        RxBus.getInstance().post(new HomeCardNumRefresh());
    }

    @Override
    public void getSkuCorrelation(List<SkuCorrelationBean> response) {
        // The field must be the same list handed to the adapter, because the item click looks up
        // positions in it.
        caiRecycListBean = response != null ? response : new ArrayList<>();
        detail_xinqu_recycler.setVisibility(caiRecycListBean.isEmpty() ? View.GONE : View.VISIBLE);
        caiAdapter.addList(caiRecycListBean);
    }

    @Override
    public void getShoppingCarList(ShoppingListResponse response) {
        // The badge is updated only when the response carries an order item list.
        if (response != null && response.getOrderItems() != null) {
            card_num_ima.setNum(response.getQuantity());
        }
    }

    @Override
    public void getError(String error) {
        ToastUtil.showShortToast(error);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops every player when the page leaves the foreground.
        Jzvd.resetAllVideos();
    }

    @Override
    public void onBackPressed() {
        // When the player consumes the back press, the page stays open.
        if (Jzvd.backPress()) {
            return;
        }
        super.onBackPressed();
    }

    /**
     * Required by ProductionDetailView. This page makes no spike-detail, cart-update, delete,
     * login-status or purchase-history requests, so these stay empty.
     */
    @Override
    public void getProductionDetail(MiaoProductionDetailResponse response) {
    }

    @Override
    public void updateCartSuccess(int response, List<OrderItemBean> success) {
    }

    @Override
    public void updateCartFail() {
    }

    @Override
    public void deleteSuccess() {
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
}
