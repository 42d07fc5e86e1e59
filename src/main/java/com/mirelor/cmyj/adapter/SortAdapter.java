/*
 * Binds a RecyclerView of category products where each row can be bought as a single unit or as a
 * package, showing stock, flash-sale (spike) limits, and prices gated by login and cloud-shop
 * status. One row at a time can also expand into a list of related specs. myBindViewHolder draws
 * the product row, and for the row whose position equals expandedPosition it also inflates one
 * view per entry of moreSpecList. State shared across binds lives in the adapter and the beans:
 * choose remembers the single/package tab per sku id, isShowMap remembers acknowledged spike-limit
 * warnings, and each bean's singeSpike flag and spikeItemId record the selection that the cart
 * listeners read later. Cart taps pass login and cloud-shop gates, ask for a quantity, check stock
 * and spike limits, and hand a one-entry list to SortPresenter.addShoppingCard. setDetailNum and
 * addList copy cart counts back onto the rows so those checks can see them.
 */
package com.mirelor.cmyj.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mirelor.cmyj.R;
import com.mirelor.cmyj.model.cart.CardUtils;
import com.mirelor.cmyj.model.cart.request.AddShoppingCardBean;
import com.mirelor.cmyj.ui.activity.card.api.bean.OrderItemBean;
import com.mirelor.cmyj.ui.activity.card.api.bean.SpikeItemBean;
import com.mirelor.cmyj.ui.activity.detail.MiaoProductionDetailActivity;
import com.mirelor.cmyj.ui.activity.detail.ProductionDetailActivity;
import com.mirelor.cmyj.ui.activity.detail.api.bean.SkuCorrelationBean;
import com.mirelor.cmyj.ui.activity.user.cloudshop.CloudShopBean;
import com.mirelor.cmyj.ui.activity.user.login.UserLoginActivity;
import com.mirelor.cmyj.ui.activity.user.registered.CloudShopBindQueryActivity;
import com.mirelor.cmyj.ui.activity.user.registered.CloudShopBindResultActivity;
import com.mirelor.cmyj.ui.fragment.sort.api.bean.response.BundleSpikeItem;
import com.mirelor.cmyj.ui.fragment.sort.api.bean.response.InventoryProductInfo;
import com.mirelor.cmyj.ui.fragment.sort.api.bean.response.SkuListBean;
import com.mirelor.cmyj.ui.fragment.sort.api.bean.response.SkuSaleBean;
import com.mirelor.cmyj.ui.fragment.sort.main.mvp.SortPresenter;
import com.mirelor.cmyj.utils.BuriedPointBean;
import com.mirelor.cmyj.utils.BuriedPointUtils;
import com.mirelor.cmyj.utils.KtStringUtils;
import com.mirelor.cmyj.utils.UserUtils;
import com.mirelor.cmyj.weight.dlg.NumInputDialog;
import com.google.gson.Gson;
import com.umeng.commonsdk.statistics.common.MLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import net.ralroren.base.adapter.RecyclerViewHolder;
import net.ralroren.base.adapter.RecyclerViewNotHeadFootAdapter;
import net.ralroren.base.db.manager.UserManager;
import net.ralroren.base.utils.ImageLoad.ImageLoaderProxy;
import net.ralroren.base.utils.log.MyLog;
import net.ralroren.base.utils.string.StringUtil;
import net.ralroren.base.wight.dialog.BlockConfirmDialog;
import net.ralroren.bus.db.User;

/**
 * Rows come from the base adapter's list. Position 0 is drawn as a headline and any bean reporting
 * isBottom as a baseline, so product data is bound only for the remaining rows.
 */
public class SortAdapter extends RecyclerViewNotHeadFootAdapter<SkuListBean> {

    /**
     * Colour ints resolved once from resources in the constructor.
     */
    private int black;
    private Context mContext;
    private int white;

    /**
     * lastSort fills the headline text at position 0; nextSort is only stored and returned by this
     * class.
     */
    private String lastSort;
    private String nextSort;

    /**
     * Maps a spike item id to true once the user has tapped the button on that spike's limit
     * warning. shoePop(BundleSpikeItem, String) shows the warning only while the id has no entry.
     */
    private Map<Integer, Boolean> isShowMap = new HashMap<>();
    /**
     * Maps a sku id to the chosen tab: "1" for package, "2" for single. It is read on every bind,
     * so a recycled or redrawn row restores its tab. Main rows and more-spec items share this map
     * by id.
     */
    private Map<Long, String> choose = new HashMap<>();

    /**
     * Holds the dialog most recently built by either shoePop overload, so that dialog's button
     * listener can dismiss it.
     */
    private BlockConfirmDialog blockConfirmDialog;
    private SortPresenter presenter;

    /**
     * Related specs of the expanded row. One list serves whichever row matches expandedPosition,
     * and every bind of that row rebuilds its views from it.
     */
    private List<SkuCorrelationBean> moreSpecList = new LinkedList<>();

    /**
     * User snapshot taken when the adapter is built. Only the price-visibility checks read it; the
     * cart listeners fetch the user again at click time.
     */
    private User user = UserManager.getInstance().select();

    /**
     * Replaces the list reference only; the expanded row shows the new specs on its next bind.
     */
    public void setMoreSpecList(List<SkuCorrelationBean> moreSpecList) {
        this.moreSpecList = moreSpecList;
    }


    /**
     * Swaps in a caller-supplied map, so acknowledged warnings are tracked in whatever map the
     * owner passes.
     */
    public void setIsShowMap(Map<Integer, Boolean> isShowMap) {
        this.isShowMap = isShowMap;
    }

    /**
     * The presenter receives every cart request and spec lookup made from the rows.
     */
    public SortAdapter(List<SkuListBean> list, Context context, SortPresenter presenter) {
        super(list, context);
        mContext = context;
        this.presenter = presenter;
        white = context.getResources().getColor(R.color.white);
        black = context.getResources().getColor(R.color.color_FF333333);
    }


    /**
     * Picks the layout from getItemViewType: 2 gives the baseline, 3 the headline, and any other
     * type the product detail row.
     */
    @Override
    protected RecyclerViewHolder myCreateViewHolder(final ViewGroup parent, int viewType) {
        View view;

        if (viewType == 2) {
            view = LayoutInflater.from(mContext).inflate(R.layout.app_sort_one_baseline_item, parent, false);
        } else if (viewType == 3) {
            view = LayoutInflater.from(mContext).inflate(R.layout.app_sort_one_headline_item, parent, false);
        } else {
            view = LayoutInflater.from(mContext).inflate(R.layout.app_sort_one_detail_item, parent, false);
        }

        return new RecyclerViewHolder(mContext, view, viewType);
    }


    /**
     * isBottom is tested before the position, so a bottom bean at position 0 still gets the
     * baseline layout. Every other row is type 1.
     */
    @Override
    public int getItemViewType(int position) {
        // 最后一位
        if (super.getList().get(position).isBottom()) {
            return 2;
        }

        // 第一位
        if (position == 0) {
            return 3;
        }

        return 1;
    }

    /** 展开当前项的更多规格 */
    private void handleExpanding(RecyclerViewHolder holder){
        if (expandedPosition > 0) {
            MyLog.e("Old position " + expandedPosition);
            notifyItemChanged(expandedPosition);
        }
        expandedPosition = holder.getPosition();

        MyLog.e("New position " + expandedPosition);
        notifyItemChanged(expandedPosition);
    }


    /**
     * Builds a one-entry cart request with quantity 1. The isSingle flag goes to setBundle as
     * given. The spike id comes from the single spike when isSingle is true and from the bundle
     * spike otherwise, and is left unset when that spike is null.
     */
    private void addMoreSpecToCart(SkuCorrelationBean spec, boolean isSingle){
        List<AddShoppingCardBean> data = new ArrayList<>();
        AddShoppingCardBean addShoppingCardBean = new AddShoppingCardBean();

        addShoppingCardBean.setSkuId(spec.getId().longValue());
        addShoppingCardBean.setBundle(isSingle);
        addShoppingCardBean.setQuantity(1);

        // 设置规格
        if (isSingle){
            if (null != spec.getSingleSpikeItem())
                addShoppingCardBean.setSpikeItemId(spec.getSingleSpikeItem().getSpikeItemId());
        }else {
            if (null != spec.getBundleSpikeItem())
                addShoppingCardBean.setSpikeItemId(spec.getBundleSpikeItem().getSpikeItemId());
        }

        data.add(addShoppingCardBean);
        presenter.addShoppingCard(data);
    }


    @Override
    @SuppressLint("DefaultLocale")
    protected void myBindViewHolder(final RecyclerViewHolder holder, final int position) {
        MyLog.e(String.format("position %d with type %d", position, holder.getItemViewType()));
        // Baseline and headline rows carry no product data, so binding stops after the headline
        // text.
        if (holder.getItemViewType() == 2) {
            return;
        } else if (holder.getItemViewType() == 3) {
            // With lastSort null, %s formats it as the text "null".
            holder.getTextView(R.id.tx_lv_headline).setText(String.format("下拉查看上个分类%s", lastSort));
            return;
        }

        // The click lambdas below capture this same position and bean, not the holder's later
        // position.
        final SkuListBean bean = super.getList().get(position);

        //点击item 进入产品跳转
        ((RelativeLayout) holder.getItemView().findViewById(R.id.sort_child_linear)).setOnClickListener((View.OnClickListener) v -> handlerItemClick(holder.getItemView(), position));

        //获取更多规格基础布局控件
        TextView tvMoreSpecText = holder.getItemView().findViewById(R.id.tv_more_specs);//更多规格文字
        LinearLayout llMoreSpecs =  holder.getItemView().findViewById(R.id.ll_btn_more_specs);//更多规格按钮
        LinearLayout llMoreSpecList = holder.getItemView().findViewById(R.id.ll_more_specs);//更多规格列表
        ImageView ivMoreSpecArrow = holder.getItemView().findViewById(R.id.tv_more_spec_arrow);//更多规格箭头


        //当大于0 开启显示更多规格 否则隐藏
        if (bean.getCorrelativeCount() > 0){
            llMoreSpecs.setVisibility(View.VISIBLE);
        }else {
            llMoreSpecs.setVisibility(View.GONE);
        }

        //设置更多规格 点击事件
        llMoreSpecs.setOnClickListener(v -> {
            MyLog.e("点击：" + position);
            // Tapping the open row sets expandedPosition to -1 and redraws everything, which
            // collapses its list. Tapping any other row asks the presenter for that sku's specs
            // and redraws the old and new rows through handleExpanding.
            if (position == expandedPosition) {//点击已展开的项时收起 否则展开
                expandedPosition = -1;
                notifyDataSetChanged();
            } else {
                SkuListBean skuBean = getList().get(position);
                /** 测试打印 当前规格 */
                MLog.e( new Gson().toJson(skuBean));
                // The row is redrawn at once with whatever moreSpecList holds now. New specs
                // appear only after setMoreSpecList is called and the row is bound again.
                presenter.getSkuSpecification(String.valueOf(skuBean.getId()));
                handleExpanding(holder);
            }
        });

        // Layouts without the ll_more_specs container skip the whole spec section and only log.
        if ( null != llMoreSpecList ){
            //每次进来先全部清掉
            llMoreSpecList.removeAllViews();
            //当点击到相应的 规格添加 更多规格 基础布局
            if (position == expandedPosition){

                // Expanded state: the button reads as collapse and the arrow points up.
                tvMoreSpecText.setText("收起");
                ivMoreSpecArrow.setImageResource(R.mipmap.more_spec_arrow_up);
                //更多规格列表可见
                llMoreSpecList.setVisibility(View.VISIBLE);
                //遍历规格视图进行设置
                MyLog.e(String.format("更多规格 %d", moreSpecList.size()));
                // Each bind of the expanded row inflates a fresh view per spec after the container
                // was emptied, so views never pile up on a recycled holder.
                for (SkuCorrelationBean spec : moreSpecList){
                    MyLog.e("  " + new Gson().toJson(spec));

                    String SUnit = spec.getSingleUnit();
                    String BUnit = spec.getPackageUnit();
                    // Available flags decide whether a spec tab exists at all; in-sale flags
                    // decide whether it can be sold now. They are read once per spec so the
                    // lambdas below can capture them.
                    final boolean sAvailable = spec.isSingleAvailable();
                    final boolean bAvailable = spec.isPackageAvailable();
                    final boolean sSale = spec.isSingleInSale();
                    final boolean bSale = spec.isPackageInSale();
                    final boolean isLogin = isLogin();


                    // Inflated without attaching; the view is added to the container only after
                    // all its state is set.
                    View moreSpecItem = LayoutInflater.from(mContext).inflate(R.layout.app_sort_more_spec_item, llMoreSpecList, false);

                    TextView titleTv;
                    ImageView ima;
                    View llNoLoginLayout;
                    TextView tvNotLogin;
                    LinearLayout llLoginLayout;
                    ImageView ivAddCard;
                    TextView totalTv;
                    View spikeOverTv;
                    View shop_over;
                    LinearLayout ll_single;
                    TextView tv_single;
                    TextView tv_single_z;
                    TextView tv_single_money;
                    TextView tv_single_unit;
                    LinearLayout ll_packger;
                    TextView tv_packger;
                    TextView tv_packger_z;
                    TextView tv_packger_money;
                    TextView tv_packger_unit;




                    titleTv = (TextView) moreSpecItem.findViewById(R.id.production_title_tv);//规格名称
                    ima = (ImageView) moreSpecItem.findViewById(R.id.production_ima);//封面
                    llNoLoginLayout = moreSpecItem.findViewById(R.id.layout_login);//未登陆布局
                    tvNotLogin = ((TextView) moreSpecItem.findViewById(R.id.not_login));//登陆显示文字
                    llLoginLayout = moreSpecItem.findViewById(R.id.show);//登陆可见布局
                    ivAddCard = (ImageView) moreSpecItem.findViewById(R.id.add_card_ima);//添加到购物车
                    totalTv = moreSpecItem.findViewById(R.id.production_total_tv);//剩余库存
                    spikeOverTv = moreSpecItem.findViewById(R.id.production_total_tv_1);
                    shop_over = moreSpecItem.findViewById(R.id.shop_over);//补货布局
                    ll_single = moreSpecItem.findViewById(R.id.single_linear);//单品布局
                    tv_single = moreSpecItem.findViewById(R.id.single_cb);//单品
                    tv_single_z = moreSpecItem.findViewById(R.id.miao_single_ima);//单品秒杀
                    tv_single_money = moreSpecItem.findViewById(R.id.single_money_tv);//单品金钱
                    tv_single_unit = moreSpecItem.findViewById(R.id.single_unit_tv);//单品单位
                    ll_packger = moreSpecItem.findViewById(R.id.packge_linear);//包装布局
                    tv_packger = moreSpecItem.findViewById(R.id.packger_cb);//包装
                    tv_packger_z = moreSpecItem.findViewById(R.id.normal_miao_ima);//包装秒杀
                    tv_packger_money = moreSpecItem.findViewById(R.id.packge_money_tv);//包装金钱
                    tv_packger_unit = moreSpecItem.findViewById(R.id.packge_unit_tv);//包装单位


                    // Spike badges start hidden and are shown below only for a spike whose id is
                    // above 0.
                    tv_packger_z.setVisibility(View.GONE);
                    tv_single_z.setVisibility(View.GONE);
                    // Only the first picture is shown. With no pictures, an empty url is passed to
                    // the image loader.
                    String url = "";
                    List<String> urils = spec.getPicUrls();
                    if (urils != null && urils.size() > 0) {
                        url = urils.get(0);
                    }
                    ImageLoaderProxy.getInstance().displayImage(mContext, url, ima);
                    titleTv.setText(spec.getProductName());

                    //登陆状态下
                    if (isLogin){
                        // _q is the saved tab for this spec, read before the code below can store
                        // a new one.
                        String _q = choose.get(spec.getId().longValue());
                        // Neither spec available: the restocking overlay shows, the cart icon
                        // turns gray, and both tabs become INVISIBLE so they keep their space.
                        if (!sAvailable && !bAvailable) {
                            shop_over.setVisibility(View.VISIBLE);
                            ivAddCard.setImageResource(R.mipmap.icon_cart_add_gray);
                            ll_packger.setVisibility(View.INVISIBLE);
                            ll_single.setVisibility(View.INVISIBLE);
                        } else {

                            if (!sSale && !bSale) {//正在补货 不可售-1
                                shop_over.setVisibility(View.VISIBLE);
                                ivAddCard.setImageResource(R.mipmap.icon_cart_add_gray);
                                ll_packger.setVisibility(View.INVISIBLE);
                                ll_single.setVisibility(View.INVISIBLE);
                            } else {
                                // Here a tab is shown by availability alone. Further down, the tab
                                // is hidden again when it is not in sale.
                                if (sAvailable) {//单品可见
                                    ll_single.setVisibility(View.VISIBLE);
                                    setSingleCb(spec, tv_single, tv_packger);
                                } else {
                                    ll_single.setVisibility(View.GONE);
                                }

                                // setPackgerCb runs after setSingleCb, so when both tabs show the
                                // package is selected (singeSpike false) unless the saved choice
                                // re-selects below.
                                if (bAvailable) {//包装可见
                                    ll_packger.setVisibility(View.VISIBLE);
                                    setPackgerCb(spec, tv_single, tv_packger);
                                } else {
                                    ll_packger.setVisibility(View.GONE);
                                }
                                // A saved choice overrides that default: "2" re-selects single and
                                // "1" re-selects package.
                                if ("2".equals(_q)) {
                                    setSingleCb(spec, tv_single, tv_packger);
                                }
                                if ("1".equals(_q)) {
                                    setPackgerCb(spec, tv_single, tv_packger);
                                }
                            }
                        }
                        // Logged in, but prices show only when CloudShopBean.showPrice accepts the
                        // user snapshot taken at construction.
                        if (CloudShopBean.showPrice(user)) {
                            //绑定云店,并且通过,显示价格、库存、加入购物车按钮
                            llNoLoginLayout.setVisibility(View.GONE);
                            llLoginLayout.setVisibility(View.VISIBLE);
                        } else {
                            //没通过可见控件
                            tvNotLogin.setText(R.string.show_price_after_bind_cloud_shop);
                            llNoLoginLayout.setVisibility(View.VISIBLE);
                            llLoginLayout.setVisibility(View.GONE);
                        }

                        // Whenever the package is shown, choose stores "1" for this spec and
                        // replaces an earlier "2". The single block further down writes only when
                        // no choice is stored yet.
                        if (!bAvailable || !bSale) {
                            ll_packger.setVisibility(View.GONE);
                        } else {
                            ll_packger.setVisibility(View.VISIBLE);
                            // Package price and unit are filled only for a package that is both
                            // available and in sale.
                            tv_packger_money.setText(String.format("%s", StringUtil.formatZero(spec.getPackageSalePrice())));

                            tv_packger_unit.setText(String.format("/%s", KtStringUtils.isBank(BUnit)));
                            choose.put(spec.getId().longValue(), "1");
                        }

                        final BundleSpikeItem singleSpikeItem = spec.getSingleSpikeItem();
                        final BundleSpikeItem bundleSpikeItem = spec.getBundleSpikeItem();

                        // Remaining spike stock is num minus takeNum; for example, 50 and 12 give
                        // 38.
                        int leftsingleNum = 0;//秒杀单品商品
                        if (singleSpikeItem != null && singleSpikeItem.getSpikeItemId() > 0) {
                            tv_single_z.setVisibility(View.VISIBLE);
                            leftsingleNum = singleSpikeItem.getNum() - singleSpikeItem.getTakeNum();
                            // isAllLimit shows the remaining count. Otherwise the count is hidden,
                            // and a sold-out spike (remaining 0 or less) shows the spike-over
                            // marker.
                            if (singleSpikeItem.isAllLimit()) {
                                totalTv.setVisibility(View.VISIBLE);
                                totalTv.setText(String.format("剩余%s%s", leftsingleNum, KtStringUtils.isBank(SUnit)));
                            } else {
                                totalTv.setVisibility(View.GONE);
                                if (leftsingleNum <= 0) {
                                    spikeOverTv.setVisibility(View.VISIBLE);
                                    ivAddCard.setImageResource(R.mipmap.icon_cart_add_red);
                                }
                            }

                        } else {
                            // Without a single spike, the stock text comes from the inventory
                            // info. Both calls below write the same totalTv, so the later call wins
                            // until the saved choice is re-applied.
                            setMoreInventoryProductInfo(spec, totalTv, ivAddCard, ll_single, shop_over, spec.getInventoryProductInfo(), false);
                        }

                        int leftpackNum = 0;//秒杀包装商品
                        if (bundleSpikeItem != null && bundleSpikeItem.getSpikeItemId() > 0) {
                            tv_packger_z.setVisibility(View.VISIBLE);
                            leftpackNum = bundleSpikeItem.getNum() - bundleSpikeItem.getTakeNum();
                            // The spec's spike id is set to the bundle spike's id only while the
                            // package tab is selected.
                            if (!spec.isSingeSpike())
                                spec.setSpikeItemId(bundleSpikeItem.getSpikeItemId());

                            if (bundleSpikeItem.isAllLimit()) {
                                totalTv.setVisibility(View.VISIBLE);
                                totalTv.setText(String.format("剩余%s%s", leftpackNum, KtStringUtils.isBank(BUnit)));
                            } else {
                                totalTv.setVisibility(View.GONE);
                                if (leftpackNum <= 0) {
                                    spikeOverTv.setVisibility(View.VISIBLE);
                                    ivAddCard.setImageResource(R.mipmap.icon_cart_add_red);
                                }
                            }
                        } else {
                            setMoreInventoryProductInfo(spec, totalTv, ivAddCard, ll_packger, shop_over, spec.getInventoryProductInfo(), true);
                        }

                        // 显示隐藏单品,包装
                        if (!sAvailable || (!sSale)) {
                            ll_single.setVisibility(View.GONE);
                        } else {
                            // Single tab shown only when available and in sale. It stores "2" only
                            // if this spec has no saved choice yet.
                            ll_single.setVisibility(View.VISIBLE);
                            tv_single_money.setText(String.format("%s", StringUtil.formatZero(spec.getSingleSalePrice())));
                            tv_single_unit.setText(String.format("/%s", KtStringUtils.isBank(SUnit)));
                            if (choose.get(new Long(spec.getId())) == null) {
                                choose.put(new Long(spec.getId()), "2");
                            }
                        }

                        // Re-runs the inventory display for the saved spec last, so totalTv shows that
                        // spec's stock rather than the other spec's.
                        if ("2".equals(choose.get(spec.getId()))) {
                            if (singleSpikeItem != null && singleSpikeItem.getSpikeItemId() > 0) {
                                totalTv.setVisibility(singleSpikeItem.isAllLimit() ? View.VISIBLE : View.GONE);
                                totalTv.setText(String.format("剩余%s%s", leftsingleNum, KtStringUtils.isBank(SUnit)));
                            } else {
                                setMoreInventoryProductInfo(spec, totalTv, ivAddCard, ll_single, shop_over, spec.getInventoryProductInfo(), false);
                            }
                        }
                        if ("1".equals(choose.get(spec.getId()))) {
                            if (bundleSpikeItem != null && bundleSpikeItem.getSpikeItemId() > 0) {
                                totalTv.setVisibility(bundleSpikeItem.isAllLimit() ? View.VISIBLE : View.GONE);
                                totalTv.setText(String.format("剩余%s%s", leftpackNum, KtStringUtils.isBank(BUnit)));
                            } else {
                                setMoreInventoryProductInfo(spec, totalTv, ivAddCard, ll_packger, shop_over, spec.getInventoryProductInfo(), true);
                            }
                        }

                        // Copies are needed because leftsingleNum and leftpackNum are reassigned
                        // above, and lambdas can capture only effectively final locals.
                        int finalLeftSingleNum = leftsingleNum;
                        int finalLeftPackNum = leftpackNum;
                        // Tapping single stores "2", hides the spike-over marker and resets the
                        // spike id to -1. It then takes the single spike's id and shows its
                        // remaining count, or falls back to the inventory. Views are updated in
                        // place without a rebind.
                        tv_single.setOnClickListener(v -> {
                            choose.put(new Long(spec.getId()), "2");
                            spikeOverTv.setVisibility(View.GONE);
                            spec.setSpikeItemId(-1);
                            if (null != singleSpikeItem) {
                                spec.setSpikeItemId(singleSpikeItem.getSpikeItemId());

                                if (singleSpikeItem.isAllLimit()) {
                                    totalTv.setVisibility(View.VISIBLE);
                                    totalTv.setText(String.format("剩余%s%s", finalLeftSingleNum, KtStringUtils.isBank(SUnit)));
                                } else {
                                    totalTv.setVisibility(View.GONE);
                                    if (singleSpikeItem.getNum() - singleSpikeItem.getTakeNum() <= 0) {
                                        spikeOverTv.setVisibility(View.VISIBLE);
                                        ivAddCard.setImageResource(R.mipmap.icon_cart_red);
                                    }
                                }

                            } else {
                                spec.setSpikeItemId(-1);
                                totalTv.setVisibility(View.GONE);
                                setMoreInventoryProductInfo(spec, totalTv, ivAddCard, ll_single, shop_over, spec.getInventoryProductInfo(), false);
                            }
                            // Set last, so the cart listener and the detail navigation read single
                            // as the selected spec.
                            spec.setSingeSpike(true);
                        });

                        // Mirrors the single tab for the package: stores "1", uses the bundle
                        // spike or the package inventory, and selects the package.
                        tv_packger.setOnClickListener(v -> {
                            choose.put(new Long(spec.getId()), "1");
                            spikeOverTv.setVisibility(View.GONE);
                            spec.setSpikeItemId(-1);
                            if (null != bundleSpikeItem) {
                                spec.setSpikeItemId(bundleSpikeItem.getSpikeItemId());

                                if (bundleSpikeItem.isAllLimit()) {
                                    totalTv.setVisibility(View.VISIBLE);
                                    totalTv.setText(String.format("剩余%s%s", finalLeftPackNum, KtStringUtils.isBank(BUnit)));
                                } else {
                                    totalTv.setVisibility(View.GONE);
                                    if (bundleSpikeItem.getNum() - bundleSpikeItem.getTakeNum() <= 0) {
                                        spikeOverTv.setVisibility(View.VISIBLE);
                                        ivAddCard.setImageResource(R.mipmap.icon_cart_add_red);
                                    }
                                }

                            } else {
                                spec.setSpikeItemId(-1);
                                totalTv.setVisibility(View.GONE);
                                setMoreInventoryProductInfo(spec, totalTv, ivAddCard, ll_packger, shop_over, spec.getInventoryProductInfo(), true);
                            }
                            // Marks the package as selected for the cart listener and
                            // handlerSpecClick.
                            spec.setSingeSpike(false);
                        });

                    } else {
                        //未登录文字
                        tvNotLogin.setText(R.string.show_price_after_login);
                        //未登陆
                        llNoLoginLayout.setVisibility(View.VISIBLE);
                        llLoginLayout.setVisibility(View.GONE);
                    }

                    /** 设置更多规格 添加点击事件 */
                    ivAddCard.setOnClickListener(v -> addMoreSpecToCart(spec, false));
                    // Cart taps on a spec go through getOnMoreSpecClickListener's login,
                    // cloud-shop, quantity and spike-limit checks.
                    ivAddCard.setOnClickListener(getOnMoreSpecClickListener(spec, position, isLogin));
                    // Tapping the spec view opens its detail page through handlerSpecClick.
                    moreSpecItem.setOnClickListener((View.OnClickListener) v -> handlerSpecClick(moreSpecItem, spec));


                    // Runs after every icon change above, so whatever it sets on the icon is what
                    // shows.
                    UserUtils.cartStatus(ivAddCard);
                    llMoreSpecList.addView(moreSpecItem);
                }
            }else {
                // Rows other than the expanded one hide the list and show the expand label with a
                // down arrow.
                llMoreSpecList.setVisibility(View.GONE);
                tvMoreSpecText.setText("更多规格");
                ivMoreSpecArrow.setImageResource(R.mipmap.more_spec_arrow_down);
            }
        }else{
            MyLog.e("布局存在错误");
        }





        // Main-row binding, done for every product row whether it is expanded or not.
        boolean isLogin = isLogin();

        View llNoLoginLayout = holder.getView(R.id.layout_login);//未登陆布局
        TextView tvNotLogin = holder.getTextView(R.id.not_login);//登陆显示文字
        ImageView ivPict = holder.getImageView(R.id.production_ima);//封面
        TextView tv_Num = holder.getTextView(R.id.production_total_tv);//剩余
        View spikeOverTv = holder.getView(R.id.production_total_tv_1);

        TextView tvTitle = holder.getTextView(R.id.production_title_tv);//规格名称
        LinearLayout llLoginLayout = (LinearLayout) holder.getView(R.id.show);//登陆可见布局
        ImageView ivAddCard = holder.getImageView(R.id.add_card_ima);//添加到购物车

        // Initial icon by login state; the stock and spike checks below may change it.
        if (isLogin) {
            ivAddCard.setImageResource(R.mipmap.icon_cart_add_red);
        } else {
            ivAddCard.setImageResource(R.mipmap.icon_cart_add_gray);
        }
        //日常规格信息
        boolean sAvailable = bean.isSingleAvailable();//单品可供售
        boolean sSale = bean.isSingleInSale();//单品是否在售
        boolean bAvailable = bean.isPackageAvailable();//包装可供售
        boolean bSale = bean.isPackageInSale();//包装是否在售
        final BundleSpikeItem bundleSpikeItem = bean.getBundleSpikeItem();//包装秒杀
        final BundleSpikeItem singleSpikeItem = bean.getSingleSpikeItem();//单品秒杀

        // Reset because holders are recycled. The markers are turned on again below only when the
        // data asks for it.
        spikeOverTv.setVisibility(View.GONE);
        tv_Num.setVisibility(View.GONE);

        tvTitle.setText(KtStringUtils.isBank(bean.getProductName()));
        // The listener keeps the list and the position and reads the bean only when a quantity is
        // confirmed.
        ivAddCard.setOnClickListener(getOnClickListener(getList(), position, isLogin));

        String url = "";
        List<String> urils = bean.getPicUrls();
        if (urils != null && urils.size() > 0) {
            url = urils.get(0);
        }
        ImageLoaderProxy.getInstance().displayImage(mContext, url, ivPict);

        // When logged in, prices depend on cloud-shop approval, but the tab and stock state below
        // is set either way. A logged-out row only gets the login prompt.
        if (isLogin) {
            if (CloudShopBean.showPrice(user)) {
                //绑定云店,并且通过,显示价格、库存、加入购物车按钮
                llNoLoginLayout.setVisibility(View.GONE);
                llLoginLayout.setVisibility(View.VISIBLE);
            } else {
                //没通过可见控件
                tvNotLogin.setText(R.string.show_price_after_bind_cloud_shop);
                llNoLoginLayout.setVisibility(View.VISIBLE);
                llLoginLayout.setVisibility(View.GONE);
            }


            LinearLayout ll_single = (LinearLayout) holder.getView(R.id.single_linear);//单品布局
            TextView tv_single = holder.getTextView(R.id.single_cb);//单品
            TextView tv_single_z = holder.getTextView(R.id.miao_single_ima);//单品秒杀
            TextView tv_single_money = holder.getTextView(R.id.single_money_tv);//单品金钱
            TextView tv_single_unit = holder.getTextView(R.id.single_unit_tv);//单品单位
            LinearLayout ll_packger = (LinearLayout) holder.getView(R.id.packge_linear);//包装布局
            TextView tv_packger = holder.getTextView(R.id.packger_cb);//包装
            TextView tv_packger_z = holder.getTextView(R.id.normal_miao_ima);//包装秒杀
            TextView tv_packger_money = holder.getTextView(R.id.packge_money_tv);//包装金钱
            TextView tv_packger_unit = holder.getTextView(R.id.packge_unit_tv);//包装单位

            // Tabs, badges and the restocking overlay are all reset first, so no state carries
            // over from the row this holder showed before.
            tv_packger_z.setVisibility(View.GONE);
            tv_single_z.setVisibility(View.GONE);
            ll_packger.setVisibility(View.GONE);
            ll_single.setVisibility(View.GONE);
            final View shopOver = holder.getView(R.id.shop_over);
            shopOver.setVisibility(View.GONE);


            final InventoryProductInfo inventoryProductInfo = bean.getInventoryProductInfo();

            // _q is the saved tab for this row's sku id, or null if none was chosen.
            final String _q = choose.get(bean.getId());

            /** 三种情况1, 在售+库存售磬 ; 2,完全不在售; 3,部分在售*/
            if (!sAvailable && !bAvailable) {//2 完全不在售
                shopOver.setVisibility(View.VISIBLE);
                ivAddCard.setImageResource(R.mipmap.icon_cart_add_gray);
                ll_packger.setVisibility(View.INVISIBLE);
                ll_single.setVisibility(View.INVISIBLE);
            } else {

                if (!sSale && !bSale) {//1 正在补货 不可售-1
                    shopOver.setVisibility(View.VISIBLE);
                    ivAddCard.setImageResource(R.mipmap.icon_cart_add_gray);
                    ll_packger.setVisibility(View.INVISIBLE);
                    ll_single.setVisibility(View.INVISIBLE);

                } else {//3 可供售与在售取交集结果
                    // Unlike the more-spec list, a main-row tab needs both availability and
                    // in-sale before it is shown. With both tabs shown and no saved choice,
                    // setPackgerCb runs last, so the package is selected.
                    if (sAvailable && sSale) {//单品可见
                        ll_single.setVisibility(View.VISIBLE);
                        setSingleCb(bean, tv_single, tv_packger);
                    } else {
                        ll_single.setVisibility(View.GONE);
                    }

                    if (bAvailable && bSale) {//包装可见
                        ll_packger.setVisibility(View.VISIBLE);
                        setPackgerCb(bean, tv_single, tv_packger);
                    } else {
                        ll_packger.setVisibility(View.GONE);
                    }
                    // A saved choice re-selects its tab and sets singeSpike to match. For example,
                    // "2" makes singeSpike true even though setPackgerCb ran last.
                    if ("2".equals(_q)) {
                        setSingleCb(bean, tv_single, tv_packger);
                    }
                    if ("1".equals(_q)) {
                        setPackgerCb(bean, tv_single, tv_packger);
                    }
                }
            }

            String packgeU = bean.getPackageUnit();//包装单位
            String singleU = bean.getSingleUnit();//单品单位



            // Example: num 20 and takeNum 20 give 0 remaining, which with isAllLimit false shows
            // the spike-over marker.
            int singleNum = 0;
            if (singleSpikeItem != null && singleSpikeItem.getSpikeItemId() > 0) {
                tv_single_z.setVisibility(View.VISIBLE);
                singleNum = singleSpikeItem.getNum() - singleSpikeItem.getTakeNum();
                // The row's spike id follows the selected tab: the single spike's id when
                // singeSpike is true, the bundle spike's id below when it is false.
                if (bean.isSingeSpike())
                    bean.setSpikeItemId(singleSpikeItem.getSpikeItemId());

                if (singleSpikeItem.isAllLimit()) {
                    tv_Num.setVisibility(View.VISIBLE);
                    tv_Num.setText(String.format("剩余%s%s", singleNum, KtStringUtils.isBank(singleU)));
                } else {
                    tv_Num.setVisibility(View.GONE);
                    if (singleNum <= 0) {
                        spikeOverTv.setVisibility(View.VISIBLE);
                        ivAddCard.setImageResource(R.mipmap.icon_cart_add_red);
                    }
                }

            } else {
                // With no live single spike, stock comes from the inventory info.
                // setInventoryProductInfo returns early when any single spike object exists, even
                // one whose id is 0 or less.
                setInventoryProductInfo(bean, tv_Num, ivAddCard, ll_single, shopOver, inventoryProductInfo, false);
            }

            int packNum = 0;
            if (bundleSpikeItem != null && bundleSpikeItem.getSpikeItemId() > 0) {
                tv_packger_z.setVisibility(View.VISIBLE);
                packNum = bundleSpikeItem.getNum() - bundleSpikeItem.getTakeNum();
                if (!bean.isSingeSpike())
                    bean.setSpikeItemId(bundleSpikeItem.getSpikeItemId());

                if (bundleSpikeItem.isAllLimit()) {
                    tv_Num.setVisibility(View.VISIBLE);
                    tv_Num.setText(String.format("剩余%s%s", packNum, KtStringUtils.isBank(packgeU)));
                } else {
                    tv_Num.setVisibility(View.GONE);
                    if (packNum <= 0) {
                        spikeOverTv.setVisibility(View.VISIBLE);
                        ivAddCard.setImageResource(R.mipmap.icon_cart_add_red);
                    }
                }
            } else {
                // Package counterpart. It writes the same tv_Num, so it overwrites the single
                // result from the call above.
                setInventoryProductInfo(bean, tv_Num, ivAddCard, ll_packger, shopOver, inventoryProductInfo, true);
            }

            // Re-applies the saved tab's stock last. Example: single stock 5, package stock 2 and
            // saved "2": the package call leaves 2 on screen, then this block shows 5.
            if ("2".equals(_q)) {
                if (singleSpikeItem != null && singleSpikeItem.getSpikeItemId() > 0) {
                    tv_Num.setVisibility(singleSpikeItem.isAllLimit() ? View.VISIBLE : View.GONE);
                    tv_Num.setText(String.format("剩余%s%s", singleNum, KtStringUtils.isBank(singleU)));
                } else {
                    setInventoryProductInfo(bean, tv_Num, ivAddCard, ll_single, shopOver, inventoryProductInfo, false);
                }
            }
            if ("1".equals(_q)) {
                if (bundleSpikeItem != null && bundleSpikeItem.getSpikeItemId() > 0) {
                    tv_Num.setVisibility(bundleSpikeItem.isAllLimit() ? View.VISIBLE : View.GONE);
                    tv_Num.setText(String.format("剩余%s%s", packNum, KtStringUtils.isBank(packgeU)));
                } else {
                    setInventoryProductInfo(bean, tv_Num, ivAddCard, ll_packger, shopOver, inventoryProductInfo, true);
                }
            }


            // Prices and units are written for both tabs, even for a tab that is hidden.
            tv_single_money.setText(StringUtil.formatZero(bean.getSingleSalePrice()) + "");
            tv_single_unit.setText("/" + KtStringUtils.isBank(singleU));
            tv_packger_money.setText(StringUtil.formatZero(bean.getPackageSalePrice()) + "");
            tv_packger_unit.setText("/" + KtStringUtils.isBank(packgeU));

            // Effectively final copies for the tab lambdas, since packNum and singleNum were
            // reassigned.
            LinearLayout finalLl_single = ll_single;
            int finalPackNum = packNum;
            int finalSingleNum = singleNum;
            // Tapping single stores "2", resets the spike id to -1, then takes the single spike's
            // id if one exists. It shows that spike's count or marker, or falls back to the
            // inventory.
            tv_single.setOnClickListener(v -> {
                choose.put(bean.getId(), "2");
                spikeOverTv.setVisibility(View.GONE);
                bean.setSpikeItemId(-1);
                if (null != singleSpikeItem) {
                    bean.setSpikeItemId(singleSpikeItem.getSpikeItemId());

                    if (singleSpikeItem.isAllLimit()) {
                        tv_Num.setVisibility(View.VISIBLE);
                        tv_Num.setText(String.format("剩余%s%s", finalSingleNum, KtStringUtils.isBank(singleU)));
                    } else {
                        tv_Num.setVisibility(View.GONE);
                        if (singleSpikeItem.getNum() - singleSpikeItem.getTakeNum() <= 0) {
                            spikeOverTv.setVisibility(View.VISIBLE);
                            ivAddCard.setImageResource(R.mipmap.icon_cart_add_red);
                        }
                    }

                } else {
                    bean.setSpikeItemId(-1);
                    tv_Num.setVisibility(View.GONE);
                    setInventoryProductInfo(bean, tv_Num, ivAddCard, finalLl_single, shopOver, inventoryProductInfo, false);
                }
                // Read later by the cart listener, handlerItemClick and the saved-choice logic on
                // the next bind.
                bean.setSingeSpike(true);
            });

            // Package tab: same steps as the single tab, using the bundle spike and the package
            // inventory.
            tv_packger.setOnClickListener((v) -> {
                choose.put(bean.getId(), "1");
                spikeOverTv.setVisibility(View.GONE);
                bean.setSpikeItemId(-1);
                if (null != bundleSpikeItem) {
                    bean.setSpikeItemId(bundleSpikeItem.getSpikeItemId());
                    if (bundleSpikeItem.isAllLimit()) {
                        tv_Num.setVisibility(View.VISIBLE);
                        tv_Num.setText(String.format("剩余%s%s", finalPackNum, KtStringUtils.isBank(packgeU)));
                    } else {
                        tv_Num.setVisibility(View.GONE);
                        if (bundleSpikeItem.getNum() - bundleSpikeItem.getTakeNum() <= 0) {
                            spikeOverTv.setVisibility(View.VISIBLE);
                            ivAddCard.setImageResource(R.mipmap.icon_cart_add_red);
                        }
                    }

                } else {
                    bean.setSpikeItemId(-1);
                    tv_Num.setVisibility(View.GONE);
                    setInventoryProductInfo(bean, tv_Num, ivAddCard, ll_packger, shopOver, inventoryProductInfo, true);
                }
                bean.setSingeSpike(false);
            });

            // Runs after all icon changes for this row, so its result is what shows.
            UserUtils.cartStatus(ivAddCard);

        } else {
            // Logged out: login prompt shown and price block hidden; tab and stock views are left
            // as they were.
            tvNotLogin.setText(R.string.show_price_after_login);
            llNoLoginLayout.setVisibility(View.VISIBLE);
            llLoginLayout.setVisibility(View.GONE);
        }


    }

    /** false 单品
     *   true 包装 */
    private void setMoreInventoryProductInfo(SkuCorrelationBean bean, TextView textView, ImageView imageView, LinearLayout linearLayout, View noAdd, InventoryProductInfo inventoryProductInfo, boolean isBundle) {
        // Any non-null spike object for the chosen spec hides the count and skips the inventory,
        // even one whose id is 0 or less.
        if (isBundle) {//包装
            if (bean.getBundleSpikeItem() != null) {
                textView.setVisibility(View.GONE);
                return;
            }
        } else {//单品
            if (bean.getSingleSpikeItem() != null) {
                textView.setVisibility(View.GONE);
                return;
            }
        }

        // Null info leaves every view as it was. Null counts are stored as 0 on the shared info
        // object, so later readers see 0 too.
        if (inventoryProductInfo != null) {
            if (isBundle) {//包装
                if (inventoryProductInfo.getBundleBalNum() == null) {
                    inventoryProductInfo.setBundleBalNum(0);
                }

                // Positive stock shows "remaining N unit", and the red icon while a spec is on
                // sale. Zero hides this spec tab and shows the restocking overlay unless the
                // single spec can still be bought.
                if (inventoryProductInfo.getBundleBalNum() > 0) {//有库存
                    if (bean.isSingleInSale() || bean.isPackageInSale()) {
                        noAdd.setVisibility(View.GONE);
                        imageView.setImageResource(R.mipmap.icon_cart_add_red);
                    }
                    textView.setVisibility(View.VISIBLE);
                    textView.setText(String.format("剩余%s%s", KtStringUtils.isBank(inventoryProductInfo.getBundleBalNum()), KtStringUtils.isBank(inventoryProductInfo.getBundleUnit())));
                } else {
                    // Out of package stock: the package tab is hidden either way, but the icon
                    // turns gray and the overlay shows only when isSingleBuyable reports false.
                    boolean singleBuyable = bean.isSingleBuyable(inventoryProductInfo);
                    if (!singleBuyable)
                        imageView.setImageResource(R.mipmap.icon_cart_add_gray);
                    linearLayout.setVisibility(View.INVISIBLE);
                    if (!singleBuyable)
                        noAdd.setVisibility(View.VISIBLE);
                    textView.setVisibility(View.GONE);
                }
            } else {
                //单品
                if (inventoryProductInfo.getBalNum() == null) {
                    inventoryProductInfo.setBalNum(0);
                }

                // Single stock follows the same rule, except that zero always grays the icon,
                // hides the single tab and shows the overlay.
                if (inventoryProductInfo.getBalNum() > 0) {
                    if (bean.isSingleInSale() || bean.isPackageInSale()) {
                        noAdd.setVisibility(View.GONE);
                        imageView.setImageResource(R.mipmap.icon_cart_add_red);
                    }
                    textView.setVisibility(View.VISIBLE);
                    textView.setText(String.format("剩余%s%s", KtStringUtils.isBank(inventoryProductInfo.getBalNum()), KtStringUtils.isBank(inventoryProductInfo.getUnit())));
                } else {
                    imageView.setImageResource(R.mipmap.icon_cart_add_gray);
                    linearLayout.setVisibility(View.INVISIBLE);
                    noAdd.setVisibility(View.VISIBLE);
                    textView.setVisibility(View.GONE);
                }

            }
        }
    }


    /** 设置点击显示相应剩余库存以及是否开启购物车 */
    private void setInventoryProductInfo(SkuListBean bean, TextView textView, ImageView imageView, LinearLayout linearLayout, View noAdd, InventoryProductInfo inventoryProductInfo, boolean isBundle) {
        // Same steps as setMoreInventoryProductInfo for a SkuListBean, except that zero stock
        // never changes the tab layout passed in, so the caller's visibility stays.
        if (isBundle) {
            if (bean.getBundleSpikeItem() != null) {
                textView.setVisibility(View.GONE);
                return;
            }
        } else {
            if (bean.getSingleSpikeItem() != null) {
                textView.setVisibility(View.GONE);
                return;
            }
        }

        // Null info leaves every view as it was; null counts become 0 on the shared info object.
        if (inventoryProductInfo != null) {
            if (isBundle) {
                if (inventoryProductInfo.getBundleBalNum() == null) {
                    inventoryProductInfo.setBundleBalNum(0);
                }

                if (inventoryProductInfo.getBundleBalNum() > 0) {//有库存
                    if (bean.isSingleInSale() || bean.isPackageInSale()) {
                        noAdd.setVisibility(View.GONE);
                        imageView.setImageResource(R.mipmap.icon_cart_add_red);
                    }
                    textView.setVisibility(View.VISIBLE);
                    textView.setText(String.format("剩余%s%s", KtStringUtils.isBank(inventoryProductInfo.getBundleBalNum()), KtStringUtils.isBank(inventoryProductInfo.getBundleUnit())));
                } else {
                    // The row is not sold out while the single spec can still be bought.
                    if (!bean.isSingleBuyable(inventoryProductInfo)) {
                        imageView.setImageResource(R.mipmap.icon_cart_add_gray);
                        noAdd.setVisibility(View.VISIBLE);
                    }
                    textView.setVisibility(View.GONE);
                }
            } else {
                //单品
                if (inventoryProductInfo.getBalNum() == null) {
                    inventoryProductInfo.setBalNum(0);
                }

                // Example: balNum 8 shows the remaining count 8 with its unit; balNum 0 grays the
                // icon and shows the overlay.
                if (inventoryProductInfo.getBalNum() > 0) {
                    if (bean.isSingleInSale() || bean.isPackageInSale()) {
                        noAdd.setVisibility(View.GONE);
                        imageView.setImageResource(R.mipmap.icon_cart_add_red);
                    }
                    textView.setVisibility(View.VISIBLE);
                    textView.setText(String.format("剩余%s%s", KtStringUtils.isBank(inventoryProductInfo.getBalNum()), KtStringUtils.isBank(inventoryProductInfo.getUnit())));
                } else {
                    imageView.setImageResource(R.mipmap.icon_cart_add_gray);
                    noAdd.setVisibility(View.VISIBLE);
                    textView.setVisibility(View.GONE);
                }

            }
        }
    }

    /** 设置添加更多规格点击事件 */
    private View.OnClickListener getOnMoreSpecClickListener(SkuCorrelationBean spec, int finalI, boolean isLogin) {

        // Gates run in order: not logged in opens login; a cloud id of 0 opens the bind query; a
        // status other than CLOUD_SHOP_STATUS_PASS opens the bind result. Only then is a quantity
        // asked for.
        return v -> {
            if (!isLogin) {
                mContext.startActivity(new Intent(mContext, UserLoginActivity.class));
                return;
            }

            User user = UserManager.getInstance().select();

            if (user.getCloudId() == 0) {
                CloudShopBindQueryActivity.start(mContext);
                return;
            }

            if (!CloudShopBean.CLOUD_SHOP_STATUS_PASS.equals(user.getStatus())) {
                CloudShopBindResultActivity.start(mContext);
                return;
            }

            // Blank input adds nothing. Any other num must parse as an int, since Integer.parseInt
            // below throws on other text.
            new NumInputDialog(mContext, (confirm, num) -> {
                if (StringUtil.isBlank(num))
                    return;
                boolean sAvailable = spec.isSingleAvailable();//单品可供售
                boolean bAvailable = spec.isPackageAvailable();//包装可供售
                boolean sSale = spec.isSingleInSale();//单品是否在售
                boolean bSale = spec.isPackageInSale();//包装是否在售
                final BundleSpikeItem bundleSpikeItem = spec.getBundleSpikeItem();//包装秒杀
                final BundleSpikeItem singleSpikeItem = spec.getSingleSpikeItem();//单品秒杀

                // singeSpike decides which spec's flags are checked. For example, with the package
                // selected and unavailable, the restocking popup shows and nothing is added.
                if (spec.isSingeSpike() ? !sAvailable : !bAvailable) {
                    shoePop("该商品补货中");
                    return;
                }

                if (spec.isSingeSpike() ? !sSale : !bSale) {
                    shoePop("该商品补货中");
                    return;
                }


                // Set when the user adds past an acknowledged spike limit; the spike id is then
                // left off the request.
                boolean isBypass = false;//是否跳过认证进行售卖
                //判断加入量是否超过秒值
                if (!spec.isSingeSpike()) {
                    //包装
                    if (bundleSpikeItem != null && bundleSpikeItem.getSpikeItemId() > 0) {
                        final int perMaxNum = bundleSpikeItem.getPerMaxNum();
                        String _string = String.format("该商品秒杀价格限购%s,继续添加将恢复商品原价。", (perMaxNum + spec.getPackageUnit()));
                        // The limit is reached when perMaxNum is positive and perMaxNum minus
                        // cartNum minus cusNum is 0 or less; for example, 5, 3 and 2 give 0. A
                        // perMaxNum of 0 or less skips the check.
                        if ((perMaxNum > 0 && (perMaxNum - bundleSpikeItem.getCartNum() - bundleSpikeItem.getCusNum()) <= 0)) {
                            // The first time for this spike id the warning shows and nothing is
                            // added. Once its button was tapped, shoePop returns false and the add
                            // goes through without the spike id.
                            if (shoePop(bundleSpikeItem, _string))
                                return;
                            isBypass = true;
                        }
                    }
                } else {
                    //单品
                    if (singleSpikeItem != null && singleSpikeItem.getSpikeItemId() > 0) {
                        final int perMaxNum = singleSpikeItem.getPerMaxNum();
                        String _string = String.format("该商品秒杀价格限购%s,继续添加将恢复商品原价。", (perMaxNum + spec.getSingleUnit()));
                        if ((perMaxNum > 0 && (perMaxNum - singleSpikeItem.getCartNum() - singleSpikeItem.getCusNum()) <= 0)) {
                            if (shoePop(singleSpikeItem, _string))

                                return;
                            isBypass = true;
                        }
                    }
                }


                List<AddShoppingCardBean> data = new ArrayList<>();
                AddShoppingCardBean addShoppingCardBean = new AddShoppingCardBean();
                addShoppingCardBean.setSkuId(spec.getId().longValue());
                // Bundle is set when the package tab is selected, so the selected tab decides what
                // kind of unit is added.
                addShoppingCardBean.setBundle(!spec.isSingeSpike());
                addShoppingCardBean.setQuantity(Integer.parseInt(num));

                // The spike id is attached only for a live spike of the selected tab and only when
                // the limit was not bypassed.
                if (!isBypass) {
                    if (spec.isSingeSpike()) {
                        if (singleSpikeItem != null && singleSpikeItem.getSpikeItemId() > 0)
                            addShoppingCardBean.setSpikeItemId(singleSpikeItem.getSpikeItemId());
                    } else {
                        if (bundleSpikeItem != null && bundleSpikeItem.getSpikeItemId() > 0)
                            addShoppingCardBean.setSpikeItemId(bundleSpikeItem.getSpikeItemId());
                    }
                }

                data.add(addShoppingCardBean);
                // This path has no inventory check and no tracking, unlike the main-row listener.
                presenter.addShoppingCard(data);

            }).show();
        };
    }


    /**
     * Same login and cloud-shop gates as the spec listener. On a confirmed quantity it checks
     * inventory, availability, sale and the spike limit, then adds and tracks the item.
     */
    private View.OnClickListener getOnClickListener(List<SkuListBean> list, int i, boolean isLogin) {
        return (View.OnClickListener) v -> {
            if (!isLogin) {
                mContext.startActivity(new Intent(mContext, UserLoginActivity.class));
                return;
            }

            User user = UserManager.getInstance().select();

            if (user.getCloudId() == 0) {
                CloudShopBindQueryActivity.start(mContext);
                return;
            }

            if (!CloudShopBean.CLOUD_SHOP_STATUS_PASS.equals(user.getStatus())) {
                CloudShopBindResultActivity.start(mContext);
                return;
            }

            new NumInputDialog(mContext, (confirm, num) -> {
                if (StringUtil.isBlank(num)) return;

                // The bean is read when the quantity is confirmed, so it reflects tab taps made
                // after binding.
                SkuListBean bean = list.get(i);

                boolean sAvailable = bean.isSingleAvailable();//单品可供售
                boolean bAvailable = bean.isPackageAvailable();//包装可供售
                boolean sSale = bean.isSingleInSale();//单品是否在售
                boolean bSale = bean.isPackageInSale();//包装是否在售
                final BundleSpikeItem bundleSpikeItem = bean.getBundleSpikeItem();//包装秒杀
                final BundleSpikeItem singleSpikeItem = bean.getSingleSpikeItem();//单品秒杀
                // -1 means no spike is selected, as the tab taps set it. Only then is the request
                // checked against the inventory.
                int integer = bean.getSpikeItemId();
                boolean isBypass = false;//是否跳过认证进行售卖
                if (integer == -1) {
                    //非秒杀规格
                    InventoryProductInfo inventoryProductInfo = bean.getInventoryProductInfo();
                    // Null inventory skips the stock check entirely.
                    if (inventoryProductInfo != null) {
                        if (!bean.isSingeSpike()) {
                            //包装
                            if (inventoryProductInfo.getBundleBalNum() == null)
                                inventoryProductInfo.setBundleBalNum(0);
                            if (inventoryProductInfo.getBundleBalNum() > 0) {
                                // Stock left after the cart count and this request must be 0 or
                                // more. For example, bundleBalNum 10, bundleCarNum 4 and request 7
                                // give -1 and the shortage popup. bundleCarNum is filled by
                                // setDetailNum.
                                if ((inventoryProductInfo.getBundleBalNum() - bean.getBundleCarNum() - Integer.parseInt(num)) >= 0) {

                                } else {
                                    shoePop("该商品剩余数量不足");
                                    return;
                                }
                            } else {
                                // Zero package stock shows the restocking popup and adds nothing.
                                shoePop("该商品补货中");
                                return;
                            }
                        } else {
                            //单品
                            if (inventoryProductInfo.getBalNum() == null)
                                inventoryProductInfo.setBalNum(0);
                            if (inventoryProductInfo.getBalNum() > 0) {
                                if ((inventoryProductInfo.getBalNum() - bean.getCarNum() - Integer.parseInt(num)) >= 0) {

                                } else {
                                    shoePop("该商品剩余数量不足");
                                    return;
                                }
                            } else {
                                shoePop("该商品补货中");
                                return;
                            }
                        }
                    }
                }

                // Availability and sale are checked after stock, for the selected tab only.
                if (bean.isSingeSpike() ? !sAvailable : !bAvailable) {
                    shoePop("该商品补货中");
                    return;
                }

                if (bean.isSingeSpike() ? !sSale : !bSale) {
                    shoePop("该商品补货中");
                    return;
                }


                //判断加入量是否超过秒值
                if (!bean.isSingeSpike()) {
                    //包装
                    if (bundleSpikeItem != null && bundleSpikeItem.getSpikeItemId() > 0) {
                        // Same limit rule as the spec listener: positive perMaxNum minus cartNum
                        // minus cusNum must stay above 0, or the warning or bypass applies.
                        final int perMaxNum = bundleSpikeItem.getPerMaxNum();
                        String _string = String.format("该商品秒杀价格限购%s,继续添加将恢复商品原价。", (perMaxNum + bean.getPackageUnit()));
                        if ((perMaxNum > 0 && (perMaxNum - bundleSpikeItem.getCartNum() - bundleSpikeItem.getCusNum()) <= 0)) {
                            if (shoePop(bundleSpikeItem, _string)) return;
                            isBypass = true;
                        }
                    }
                } else {
                    //单品
                    if (singleSpikeItem != null && singleSpikeItem.getSpikeItemId() > 0) {
                        final int perMaxNum = singleSpikeItem.getPerMaxNum();
                        String _string = String.format("该商品秒杀价格限购%s,继续添加将恢复商品原价。", (perMaxNum + bean.getSingleUnit()));
                        if ((perMaxNum > 0 && (perMaxNum - singleSpikeItem.getCartNum() - singleSpikeItem.getCusNum()) <= 0)) {
                            if (shoePop(singleSpikeItem, _string))
                                return;
                            isBypass = true;
                        }
                    }
                }


                List<AddShoppingCardBean> data = new ArrayList<>();
                AddShoppingCardBean addShoppingCardBean = new AddShoppingCardBean();

                // id falls back to skuId when null, and the same value is sent to tracking.
                Long id = bean.getId();
                if (id == null) id = bean.getSkuId();
                addShoppingCardBean.setSkuId(id);
                addShoppingCardBean.setBundle(!bean.isSingeSpike());
                addShoppingCardBean.setQuantity(Integer.parseInt(num));

                // The row's spike id is attached unless it is -1 or the limit warning was already
                // acknowledged.
                if (bean.getSpikeItemId() != -1 && !isBypass)
                    addShoppingCardBean.setSpikeItemId(bean.getSpikeItemId());

                data.add(addShoppingCardBean);
                presenter.addShoppingCard(data);
                // Records an add event for this sku after the request is handed to the presenter.
                buriedPoint(id, "add");

            }).show();
        };
    }

    /**
     * Logged in means UserManager returns a user record.
     */
    private boolean isLogin() {
        return UserManager.getInstance().select() != null;
    }

    /**
     * Enables the package tab by its in-sale flag and marks the package as selected; tv_single is
     * not touched.
     */
    private void setPackgerCb(SkuListBean bean, TextView tv_single, TextView tv_packger) {
        if (bean.isPackageInSale()) tv_packger.setEnabled(true);
        else tv_packger.setEnabled(false);

        bean.setSingeSpike(false);
    }

    /**
     * SkuCorrelationBean version of the same rule, used by the more-spec list.
     */
    private void setPackgerCb(SkuCorrelationBean bean, TextView tv_single, TextView tv_packger) {
        if (bean.isPackageInSale()) tv_packger.setEnabled(true);
        else tv_packger.setEnabled(false);

        bean.setSingeSpike(false);
    }

    /**
     * Enables the single tab by its in-sale flag and marks single as selected; tv_packger is not
     * touched.
     */
    private void setSingleCb(SkuCorrelationBean bean, TextView tv_single, TextView tv_packger) {
        if (bean.isSingleInSale()) tv_single.setEnabled(true);
        else tv_single.setEnabled(false);
        bean.setSingeSpike(true);
    }

    /**
     * SkuListBean version used by the main rows.
     */
    private void setSingleCb(SkuListBean bean, TextView tv_single, TextView tv_packger) {
        if (bean.isSingleInSale()) tv_single.setEnabled(true);
        else tv_single.setEnabled(false);
        bean.setSingeSpike(true);
    }

    /**
     * A spike detail opens only when a spec is in sale, the selected tab's spike object exists and
     * its id is above 0. For example, package selected with bundle spike id 37 sends skuID "37".
     * Otherwise the normal detail gets the spec id and singeSpike.
     */
    private void handlerSpecClick(View itemView, SkuCorrelationBean bean) {
        Intent intent = new Intent();
        boolean sSale = bean.isSingleInSale();
        boolean bSale = bean.isPackageInSale();
        boolean isMiao = false;
        long id = -1;
        if (sSale || bSale) {
            BundleSpikeItem bundleSpikeItem = bean.getBundleSpikeItem();//包装秒杀
            BundleSpikeItem singleSpikeItem = bean.getSingleSpikeItem();//单品秒杀

            // The class set here is replaced further down when no usable spike id is found.
            if (bundleSpikeItem != null || singleSpikeItem != null) {
                intent.setClass(mContext, MiaoProductionDetailActivity.class);
                intent.putExtra("isStart", true);

                if (bundleSpikeItem != null && !bean.isSingeSpike()) {
                    id = bundleSpikeItem.getSpikeItemId();
                    isMiao = true;
                }

                if (singleSpikeItem != null && bean.isSingeSpike()) {
                    id = singleSpikeItem.getSpikeItemId();
                    isMiao = true;
                }
            }
        }


        // mContext must be an Activity, since it is cast to start the detail for result with
        // request code 1000.
        if (isMiao && id > 0) {
            intent.setClass(mContext, MiaoProductionDetailActivity.class);
            intent.putExtra("skuID", String.valueOf(id));
            intent.putExtra("isStart", true);
        } else {
            intent.setClass(mContext, ProductionDetailActivity.class);
            // A spec without an id opens nothing.
            if (null == bean.getId())
                return;
            intent.putExtra("skuID", String.valueOf(bean.getId()));
            intent.putExtra("isSingeSpike", bean.isSingeSpike());
        }

        ((Activity) mContext).startActivityForResult(intent, 1000);
    }

    /**
     * Chooses the detail page the same way as handlerSpecClick, but for a list row, with an id
     * fallback to skuId, and then records a click event.
     */
    private void handlerItemClick(View itemView, int position) {
        Intent intent = new Intent();
        SkuListBean bean = super.getList().get(position);
        boolean sSale = bean.isSingleInSale();
        boolean bSale = bean.isPackageInSale();
        boolean isMiao = false;
        long id = -1;
        if (sSale || bSale) {
            BundleSpikeItem bundleSpikeItem = bean.getBundleSpikeItem();//包装秒杀
            BundleSpikeItem singleSpikeItem = bean.getSingleSpikeItem();//单品秒杀

            if (bundleSpikeItem != null || singleSpikeItem != null) {
                intent.setClass(mContext, MiaoProductionDetailActivity.class);
                intent.putExtra("isStart", true);

                if (bundleSpikeItem != null && !bean.isSingeSpike()) {
                    id = bundleSpikeItem.getSpikeItemId();
                    isMiao = true;
                }

                if (singleSpikeItem != null && bean.isSingeSpike()) {
                    id = singleSpikeItem.getSpikeItemId();
                    isMiao = true;
                }
            }
        }

        Long productId;
        if (isMiao && id > 0) {
            intent.setClass(mContext, MiaoProductionDetailActivity.class);
            intent.putExtra("skuID", String.valueOf(id));
            intent.putExtra("isStart", true);
            // Tracking uses the spike id when a spike detail opens.
            productId = id;
        } else {
            intent.setClass(mContext, ProductionDetailActivity.class);
            productId = bean.getId();
            // id falls back to skuId when null; that value goes to both the intent and tracking.
            if (null == productId) productId = bean.getSkuId();
            intent.putExtra("skuID", String.valueOf(productId));
            intent.putExtra("isSingeSpike", bean.isSingeSpike());
        }

        ((Activity) mContext).startActivityForResult(intent, 1000);

        buriedPoint(productId, "click");
    }

    /**
     * Sends a category-banner event. The id is narrowed to int, so values above Integer.MAX_VALUE
     * wrap. Any exception is printed and swallowed so tracking never interrupts a click.
     */
    private void buriedPoint(long productId, String mode) {
        try {
            BuriedPointBean pointBean = new BuriedPointBean();
            pointBean.setEvent(mode);
            pointBean.setBannertype(BuriedPointBean.BANNER_TYPE.category.getKey());
            pointBean.setSkuid((int) productId);
            BuriedPointUtils.instance().exec(pointBean);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Shows a single-button notice; the button dismisses whichever dialog the field holds at that
     * moment.
     */
    private void shoePop(String t) {
        blockConfirmDialog = new BlockConfirmDialog(mContext, t, "知道了", view -> blockConfirmDialog.dismiss());
        blockConfirmDialog.show();
    }


    /**
     * Copies cart quantities onto matching rows, then redraws. Counts are cleared first, so rows
     * whose sku is not in the cart show zero, and a null list only triggers the redraw.
     */
    public void setDetailNum(List<OrderItemBean> orderItemBeans) {

        // Counts are cleared only for a non-null list; a null list just redraws.
        if (orderItemBeans != null) {
            for (SkuListBean skuListBean : this.getList()) {
                skuListBean.clearCartNum();
            }
            for (OrderItemBean orderItemBean : orderItemBeans) {
                if (orderItemBean == null || orderItemBean.getSku() == null)
                    continue;
                // Each cart entry scans every row, matching by id with a skuId fallback. A row can
                // match several entries, for example one single entry and one package entry.
                Long id = orderItemBean.getSku().getId();


                for (SkuListBean skuListBean : this.getList()) {
                    Long _id = skuListBean.getId();
                    if (_id == null) _id = skuListBean.getSkuId();
                    if (id.equals(_id)) {
                        BundleSpikeItem bundleSpikeItem = skuListBean.getBundleSpikeItem();
                        BundleSpikeItem singleSpikeItem = skuListBean.getSingleSpikeItem();

                        SpikeItemBean spikeItem = orderItemBean.getSpikeItem();
                        // Plain entries set bundleCarNum or carNum by the entry's bundle flag.
                        // Spike entries copy perMaxNum and quantity onto the row's spike item with
                        // the same id; these are the values the limit check reads.
                        if (null == spikeItem) {
                            if (orderItemBean.isBundle())
                                skuListBean.setBundleCarNum(orderItemBean.getQuantity());
                            else
                                skuListBean.setCarNum(orderItemBean.getQuantity());
                        } else {
                            Integer spikeItemId = spikeItem.getId();

                            if (null != bundleSpikeItem) {
                                if (bundleSpikeItem.getSpikeItemId() == spikeItemId) {
                                    bundleSpikeItem.setPerMaxNum(spikeItem.getPerMaxNum());
                                    bundleSpikeItem.setCartNum(orderItemBean.getQuantity());
                                }
                            }

                            if (null != singleSpikeItem) {
                                if (singleSpikeItem.getSpikeItemId() == spikeItemId) {
                                    singleSpikeItem.setPerMaxNum(spikeItem.getPerMaxNum());
                                    singleSpikeItem.setCartNum(orderItemBean.getQuantity());
                                }
                            }

                        }
                    }

                }
            }
        }

        // Redraws every row, so the tabs and stock shown pick up the new counts.
        notifyDataSetChanged();
    }


    /**
     * Returns true when it showed the warning, so the caller aborts. Returns false once the spike
     * id is in isShowMap, so the caller adds with the bypass. The id is recorded only by the
     * dialog's button.
     */
    private boolean shoePop(BundleSpikeItem bundleSpikeItem, String t) {
        boolean show;
        Integer spikeItemId = bundleSpikeItem.getSpikeItemId();
        blockConfirmDialog = new BlockConfirmDialog(mContext, t, "知道了", view -> {
            if (bundleSpikeItem != null)
                isShowMap.put(spikeItemId, true);
            blockConfirmDialog.dismiss();
        });
        Boolean aBoolean = isShowMap.get(spikeItemId);
        if (aBoolean == null) {
            show = true;
            blockConfirmDialog.show();
        } else {
            show = false;
        }
        return show;
    }


    @Override
    public void addList(List<SkuListBean> list) {
        // After appending, cart counts are copied from CardUtils onto every row when a cart list
        // exists; setDetailNum also redraws.
        super.addList(list);
        List<OrderItemBean> cardBean = CardUtils.getCardBean();
        if (cardBean != null)
            setDetailNum(cardBean);
        //每次添加分页后 数值重新默认归位 防止出现bug
        expandedPosition = -1;
    }

    public String getLastSort() {
        return lastSort;
    }

    /**
     * The headline row shows the new value on its next bind.
     */
    public void setLastSort(String lastSort) {
        this.lastSort = lastSort;
    }

    public String getNextSort() {
        return nextSort;
    }

    /**
     * Stored only; no code in this class reads it except the getter.
     */
    public void setNextSort(String nextSort) {
        this.nextSort = nextSort;
    }
}
