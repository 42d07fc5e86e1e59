/*
 * Binds product search results into a RecyclerView. A logged-in user can pick single or package
 * mode on each row, see prices plus spike and stock counts, and add one unit to the cart through
 * SearchPresenter. Each bind reads the current user, resets the views that branches toggle, and
 * restores the mode last tapped from the choose map, which is keyed by product id. The bind also
 * writes the mode and spike id back onto the SearchListBean, where the cart click and item click
 * read them later. setDetailNum copies cart quantities onto the beans and redraws, and addList
 * calls it after each append.
 */
package com.mirelor.cmyj.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mirelor.cmyj.R;
import com.mirelor.cmyj.model.cart.CardUtils;
import com.mirelor.cmyj.model.cart.request.AddShoppingCardBean;
import com.mirelor.cmyj.ui.activity.card.api.bean.OrderItemBean;
import com.mirelor.cmyj.ui.activity.card.api.bean.SpikeItemBean;
import com.mirelor.cmyj.ui.activity.detail.MiaoProductionDetailActivity;
import com.mirelor.cmyj.ui.activity.detail.ProductionDetailActivity;
import com.mirelor.cmyj.ui.activity.search.bean.SearchListBean;
import com.mirelor.cmyj.ui.activity.search.mvp.SearchPresenter;
import com.mirelor.cmyj.ui.activity.user.cloudshop.CloudShopBean;
import com.mirelor.cmyj.ui.activity.user.login.UserLoginActivity;
import com.mirelor.cmyj.ui.fragment.sort.api.bean.response.BundleSpikeItem;
import com.mirelor.cmyj.ui.fragment.sort.api.bean.response.InventoryProductInfo;
import com.mirelor.cmyj.utils.BuriedPointBean;
import com.mirelor.cmyj.utils.BuriedPointUtils;
import com.mirelor.cmyj.utils.KtStringUtils;
import com.mirelor.cmyj.utils.UserUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.ralroren.base.adapter.RecyclerViewHolder;
import net.ralroren.base.adapter.RecyclerViewNotHeadFootAdapter;
import net.ralroren.base.db.manager.UserManager;
import net.ralroren.base.utils.ImageLoad.ImageLoaderProxy;
import net.ralroren.base.utils.string.StringUtil;
import net.ralroren.base.wight.dialog.BlockConfirmDialog;
import net.ralroren.bus.db.User;

/**
 * The adapter registers itself as its own row-click listener, so row taps reach onItemClick. Two
 * maps outlive rebinds: choose keeps each product's selected mode, and isShowMap keeps which
 * spike-limit warnings the user has acknowledged.
 */
public class SearchDetailAdapter extends RecyclerViewNotHeadFootAdapter<SearchListBean> implements RecyclerViewNotHeadFootAdapter.OnItemClickListener {
    /**
     * These hex defaults are replaced in the constructor by the white and dark-gray resource
     * colors.
     */
    private int white = 0xffffff;
    private int black = 0x333333;
    private Context mContext;
    /**
     * Holds the dialog last built by either shoePop overload. Its button handler dismisses
     * whatever this field holds at tap time, so building a new dialog replaces the reference.
     */
    BlockConfirmDialog blockConfirmDialog;
    /**
     * Maps a spike item id to true once the user taps the button of that spike's limit warning.
     * shoePop(BundleSpikeItem, String) shows the warning only while the id has no entry. Nothing
     * here clears it, so an entry lasts as long as the adapter.
     */
    Map<Integer, Boolean> isShowMap = new HashMap<Integer, Boolean>();
    //记录 选择的是单件还是包装   1 包装 2，单件
    Map<Long, String> choose = new HashMap<Long, String>();
    private SearchPresenter presenter;

    public SearchDetailAdapter(List<SearchListBean> list, Context mContext, SearchPresenter presenter) {
        super(list, mContext);
        this.mContext = mContext;
        white = mContext.getResources().getColor(R.color.white);
        black = mContext.getResources().getColor(R.color.color_FF333333);
        this.presenter = presenter;
        setOnItemClickListener(this);
    }

    @Override
    protected RecyclerViewHolder myCreateViewHolder(ViewGroup parent, int viewType) {
        // View type 2 inflates the grid layout and every other type the list layout. Both layouts
        // need the same view ids, since myBindViewHolder looks them up without checking the type.
        return new RecyclerViewHolder(mContext, LayoutInflater.from(mContext).inflate(
                viewType == 2 ? R.layout.app_sort_shopping_item_grid : R.layout.app_sort_shopping_item, parent,
                false));
    }

    @Override
    protected void myBindViewHolder(final RecyclerViewHolder holder, int position) {

        final SearchListBean bean = super.getList().get(position);

        ImageView production_ima = holder.getImageView(R.id.production_ima);
        TextView production_total_tv = holder.getTextView(R.id.production_total_tv);
        TextView production_title_tv = holder.getTextView(R.id.production_title_tv);
        View layout_login = holder.getView(R.id.layout_login);
        TextView not_login = holder.getTextView(R.id.not_login);
        LinearLayout ll_not = (LinearLayout) holder.getView(R.id.show);

        // The user decides most of what follows. Null means a gray cart icon, a login prompt in
        // place of prices, and a cart tap that opens the login screen.
        User user = UserManager.getInstance().select();

        View production_total_tv_1 = holder.getView(R.id.production_total_tv_1);
        // Both count labels start hidden because rows are recycled; the spike and stock branches
        // below show them again where they apply.
        production_total_tv_1.setVisibility(View.GONE);
        production_total_tv.setVisibility(View.GONE);
        boolean showAddCart = (user == null ? false : true);
        final ImageView add_card_ima = holder.getImageView(R.id.add_card_ima);
        add_card_ima.setImageResource(showAddCart ? R.mipmap.icon_cart_add_red : R.mipmap.icon_cart_add_gray);
        production_title_tv.setText(KtStringUtils.isBank(bean.getProductName()));
        final boolean isSingleAvailability = bean.isSingleAvailable();//单件有货
        final boolean isPackageAvailability = bean.isPackageAvailable();//包装有货
        boolean isSingle_cb = bean.isSingleInSale();//单件起售
        boolean isPackger_cb = bean.isPackageInSale();//包装起售
        // Availability flags and both spike items are captured at bind time. The cart click reads
        // bean.isBundle() and bean.getSpikeItemId() only when tapped, so it follows the mode
        // toggles.
        final BundleSpikeItem miaoPackage_cb = bean.getBundleSpikeItem();
        final BundleSpikeItem miaoSingle_cb = bean.getSingleSpikeItem();
        final boolean finalShowAddCart = showAddCart;
        // Guards run in order: login, stock (only when the bean has no spike id), availability and
        // on-sale flags, then the spike per-user limit. Each failed guard shows a dialog and
        // returns without adding anything.
        add_card_ima.setOnClickListener(v -> {
            if (!finalShowAddCart) {
                Intent cloud = new Intent(mContext, UserLoginActivity.class);
                mContext.startActivity(cloud);
                return;
            }

            boolean isBundling_ = bean.isBundle();

            int spikeItemId = bean.getSpikeItemId();

            boolean premise = true;
            // Stock is checked only when the spike id is -1. For example, bundleBalNum 5 with
            // bundleCarNum 5 gives 0, so the not-enough-left dialog shows; a bundleBalNum of 0
            // shows the restocking dialog.
            if (-1 == spikeItemId) {
                InventoryProductInfo inventoryProductInfo = bean.getInventoryProductInfo();
                if (inventoryProductInfo != null) {
                    if (isBundling_) {
                        // A null balance is written back as 0 on the inventory object, so later
                        // binds and setInventoryProductInfo read 0 as well.
                        if (inventoryProductInfo.getBundleBalNum() == null)
                            inventoryProductInfo.setBundleBalNum(0);
                        if (inventoryProductInfo.getBundleBalNum() <= 0) {
                            shoePop("该商品补货中");
                            return;
                        } else if ((inventoryProductInfo.getBundleBalNum() - bean.getBundleCarNum()) <= 0) {
                            shoePop("该商品剩余数量不足");
                            return;
                        }
                    } else {
                        if (inventoryProductInfo.getBalNum() == null)
                            inventoryProductInfo.setBalNum(0);
                        if (inventoryProductInfo.getBalNum() <= 0) {
                            shoePop("该商品补货中");
                            return;
                        } else if ((inventoryProductInfo.getBalNum() - bean.getCarNum()) <= 0) {
                            shoePop("该商品剩余数量不足");
                            return;
                        }
                    }
                }
            }

            // A row that is unavailable in both modes, or on sale in neither, never reaches the
            // cart.
            if (!isSingleAvailability && !isPackageAvailability) {
                shoePop("该商品补货中");
                return;
            } else {
                if (!isPackger_cb && !isSingle_cb) {
                    shoePop("该商品补货中");
                    return;
                }
            }

            if (isBundling_) {
                // Limit left is perMaxNum minus cartNum minus cusNum; a perMaxNum of 0 or less
                // skips the check. For example, perMaxNum 2, cartNum 1 and cusNum 1 give 0. The
                // first time for a spike id the warning shows and nothing is added. After the user
                // has tapped its button, premise turns false and the item is added without the
                // spike id.
                if ((miaoPackage_cb != null && miaoPackage_cb.getSpikeItemId() > 0)) {
                    int num = miaoPackage_cb.getPerMaxNum();
                    if (num > 0) {
                        String str = String.format("该商品秒杀价格限购%s,继续添加将恢复商品原价。", num + "" + bean.getPackageUnit());
                        if ((num - miaoPackage_cb.getCartNum() - miaoPackage_cb.getCusNum()) <= 0) {
                            if (shoePop(miaoPackage_cb, str))
                                return;
                            premise = false;
                        }
                    }
                }

            } else {
                // Same limit check for single mode, with the single unit in the message.
                if ((miaoSingle_cb != null && miaoSingle_cb.getSpikeItemId() > 0)) {
                    int num = miaoSingle_cb.getPerMaxNum();
                    if (num > 0) {
                        String str = String.format("该商品秒杀价格限购%s,继续添加将恢复商品原价。", num + "" + bean.getSingleUnit());
                        if ((num - miaoSingle_cb.getCartNum() - miaoSingle_cb.getCusNum()) <= 0) {
                            if (shoePop(miaoSingle_cb, str))
                                return;
                            premise = false;
                        }
                    }
                }
            }
            List<AddShoppingCardBean> list = new ArrayList<>();
            AddShoppingCardBean addShoppingCardBean = new AddShoppingCardBean();
            // The product id falls back to skuId when id is null; the same fallback keys the
            // choose map and the analytics event.
            Long id = bean.getId();
            if (id == null)
                id = bean.getSkuId();
            addShoppingCardBean.setSkuId(id);
            addShoppingCardBean.setBundle(bean.isBundle());
            // Each tap adds exactly one unit in the mode currently set on the bean.
            addShoppingCardBean.setQuantity(1);
            // The spike id is sent only when one is set and the limit check did not turn premise
            // off.
            if (-1 != bean.getSpikeItemId()) {
                if (premise) {
                    addShoppingCardBean.setSpikeItemId(bean.getSpikeItemId());
                }
            }
            list.add(addShoppingCardBean);
            // The presenter performs the add. Counts in this adapter change only when setDetailNum
            // later receives cart lines.
            presenter.addShoppingCard(list);
            buriedPoint(id, "add");
        });

        // The first picture URL goes to the image loader, or an empty string when the list is null
        // or empty.
        List<String> picUrls = bean.getPicUrls();
        String icon = "";
        if (picUrls != null && picUrls.size() > 0)
            icon = picUrls.get(0);
        ImageLoaderProxy.getInstance().displayImage(mContext, icon, production_ima);
        if (showAddCart) {
            // A user who is logged in but for whom CloudShopBean.showPrice is false sees the
            // bind-cloud-shop prompt in place of prices. The mode rows are still set up below.
            if (CloudShopBean.showPrice(user)) {
                layout_login.setVisibility(View.GONE);
                ll_not.setVisibility(View.VISIBLE);
            } else {
                not_login.setText(R.string.show_price_after_bind_cloud_shop);
                layout_login.setVisibility(View.VISIBLE);
                ll_not.setVisibility(View.GONE);
            }

            View shop_over = holder.getView(R.id.shop_over);
            FrameLayout shop_2 = (FrameLayout) holder.getView(R.id.action_shop_1);//操作区域
            // Reset for recycled rows: action area visible, sold-out overlay hidden, both spike
            // badges and both mode rows hidden. The branches below then show again only what
            // applies.
            shop_2.setVisibility(View.VISIBLE);
            shop_over.setVisibility(View.GONE);
            LinearLayout single_linear = (LinearLayout) holder.getView(R.id.single_linear);
            TextView single_cb = holder.getTextView(R.id.single_cb);
            TextView miao_single_ima = holder.getTextView(R.id.miao_single_ima);
            TextView single_money_tv = holder.getTextView(R.id.single_money_tv);
            TextView single_unit_tv = holder.getTextView(R.id.single_unit_tv);
            LinearLayout packge_linear = (LinearLayout) holder.getView(R.id.packge_linear);
            TextView packger_cb = holder.getTextView(R.id.packger_cb);
            TextView normal_miao_ima = holder.getTextView(R.id.normal_miao_ima);
            TextView packge_money_tv = holder.getTextView(R.id.packge_money_tv);
            TextView packge_unit_tv = holder.getTextView(R.id.packge_unit_tv);

            normal_miao_ima.setVisibility(View.GONE);
            miao_single_ima.setVisibility(View.GONE);
            single_linear.setVisibility(View.GONE);
            packge_linear.setVisibility(View.GONE);
            InventoryProductInfo inventoryProductInfo = bean.getInventoryProductInfo();

            Long id = bean.getId();
            if (id == null)
                id = bean.getSkuId();
            // The saved mode for this product is "1" for package or "2" for single. It is null
            // until the user taps a mode.
            String oldChoose = choose.get(id);
            // The sold-out overlay replaces the action area when neither mode is available or
            // neither is on sale. INVISIBLE keeps the area's size.
            if (!isSingleAvailability && !isPackageAvailability) {
                //商品结束销售 || 商品结束销售
                shop_over.setVisibility(View.VISIBLE);
                shop_2.setVisibility(View.INVISIBLE);
                add_card_ima.setImageResource(R.mipmap.icon_cart_add_gray);
            } else {
                if (!isSingle_cb && !isPackger_cb) {
                    shop_over.setVisibility(View.VISIBLE);
                    shop_2.setVisibility(View.INVISIBLE);
                    add_card_ima.setImageResource(R.mipmap.icon_cart_add_gray);
                } else {
                    // The single setter runs before the package setter, so with both modes on sale
                    // the bean ends in package mode (isBundle true).
                    if (isSingleAvailability) {
                        single_linear.setVisibility(View.VISIBLE);
                        setsingle_cb(bean, single_cb, packger_cb);
                    } else
                        single_linear.setVisibility(View.GONE);
                    if (isPackageAvailability) {
                        packge_linear.setVisibility(View.VISIBLE);
                        setpackger_cb(bean, single_cb, packger_cb);
                    } else
                        packge_linear.setVisibility(View.GONE);
                    // A saved choice reruns its setter last to win. setsingle_cb only flips
                    // isBundle when single is on sale, so a saved "2" on a row whose single mode
                    // went off sale leaves package selected.
                    if ("2".equals(oldChoose)) {
                        setsingle_cb(bean, single_cb, packger_cb);
                    }
                    if ("1".equals(oldChoose)) {

                        setpackger_cb(bean, single_cb, packger_cb);
                    }
                }
            }
            String packageUnit = bean.getPackageUnit();
            String singleUnitPrice = bean.getSingleUnit();
            //秒抢基础数据
            int singleSpikeRemainingTime = 0;
            //单件秒杀状态
            if (miaoSingle_cb != null && miaoSingle_cb.getSpikeItemId() > 0) {
                // A single spike counts only with a positive id, and it becomes the bean's spike
                // id only while single mode is current. Remaining is num minus takeNum: num 10 and
                // takeNum 7 show 3 with the single unit when isAllLimit. Without that flag the
                // count is hidden, and the second label appears only at 0 or below.
                miao_single_ima.setVisibility(View.VISIBLE);
                //单件秒杀剩余数量
                singleSpikeRemainingTime = miaoSingle_cb.getNum() - miaoSingle_cb.getTakeNum();
                if (!bean.isBundle())
                    bean.setSpikeItemId(miaoSingle_cb.getSpikeItemId());
                if (miaoSingle_cb.isAllLimit()) {
                    production_total_tv.setVisibility(View.VISIBLE);
                    production_total_tv.setText(String.format("剩余%s%s", singleSpikeRemainingTime, KtStringUtils.isBank(singleUnitPrice)));
                } else {
                    production_total_tv.setVisibility(View.GONE);
                    if (singleSpikeRemainingTime <= 0) {
                        production_total_tv_1.setVisibility(View.VISIBLE);
                        add_card_ima.setImageResource(R.mipmap.icon_cart_add_red);
                    }
                }
            } else {
                // With no single spike, the stock label comes from balNum. A stock of 0 can hide
                // the single row and show the overlay.
                setInventoryProductInfo(bean, production_total_tv, add_card_ima, shop_over, single_linear,
                        inventoryProductInfo, false);
            }

            //包装秒杀剩余数量
            int miaoPremaining = 0;
            // The package block runs after the single block and writes the same label. When both
            // exist, the package text shows unless a saved choice below rewrites it.
            if (miaoPackage_cb != null && miaoPackage_cb.getSpikeItemId() > 0) {
                normal_miao_ima.setVisibility(View.VISIBLE);
                miaoPremaining = miaoPackage_cb.getNum() - miaoPackage_cb.getTakeNum();
                if (bean.isBundle())
                    bean.setSpikeItemId(miaoPackage_cb.getSpikeItemId());
                if (miaoPackage_cb.isAllLimit()) {
                    production_total_tv.setVisibility(View.VISIBLE);
                    production_total_tv.setText(String.format("剩余%s%s", miaoPremaining, KtStringUtils.isBank(packageUnit)));
                } else {
                    production_total_tv.setVisibility(View.GONE);
                    if (miaoPremaining <= 0) {
                        production_total_tv_1.setVisibility(View.VISIBLE);
                        add_card_ima.setImageResource(R.mipmap.icon_cart_add_red);
                    }
                }
            } else {
                // With no package spike, the stock label comes from bundleBalNum, and a stock of 0
                // can hide the package row.
                setInventoryProductInfo(bean, production_total_tv, add_card_ima, shop_over, packge_linear,
                        inventoryProductInfo, true);
            }

            // A saved mode redraws the label for that mode, overriding whichever block above wrote
            // last.
            if ("2".equals(oldChoose)) {
                if (miaoSingle_cb != null && miaoSingle_cb.getSpikeItemId() > 0 && miaoSingle_cb.isAllLimit()) {
                    production_total_tv.setVisibility(View.VISIBLE);
                    production_total_tv.setText(String.format("剩余%s%s", singleSpikeRemainingTime, KtStringUtils.isBank(singleUnitPrice)));
                } else {
                    setInventoryProductInfo(bean, production_total_tv, add_card_ima, shop_over, single_linear,
                            inventoryProductInfo, false);
                }
            }
            if ("1".equals(oldChoose)) {
                if (miaoPackage_cb != null && miaoPackage_cb.getSpikeItemId() > 0 && miaoPackage_cb.isAllLimit()) {
                    production_total_tv.setVisibility(View.VISIBLE);
                    production_total_tv.setText(String.format("剩余%s%s", miaoPremaining, KtStringUtils.isBank(packageUnit)));
                } else {
                    setInventoryProductInfo(bean, production_total_tv, add_card_ima, shop_over, packge_linear,
                            inventoryProductInfo, true);
                }
            }

            // Prices go through StringUtil.formatZero; units go through KtStringUtils.isBank and
            // get a slash in front.
            single_money_tv.setText("" + StringUtil.formatZero(bean.getSingleSalePrice()));
            single_unit_tv.setText("/" + KtStringUtils.isBank(singleUnitPrice));
            packge_money_tv.setText("" + StringUtil.formatZero(bean.getPackageSalePrice()));
            packge_unit_tv.setText("/" + KtStringUtils.isBank(packageUnit));

            // Effectively final copies for the lambdas below. The displayed remaining counts come
            // from this bind, while the sold-out checks inside the lambdas recompute num minus
            // takeNum.
            int finalSingleSpikeRemainingTime = singleSpikeRemainingTime;
            SearchListBean finalBean = bean;
            SearchDetailAdapter adapter = this;
            // Tapping single stores "2" for the product, puts the bean in single mode, and sets
            // its spike id to the single spike's id or to -1. Only the labels and icon are
            // redrawn, not the whole row.
            single_cb.setOnClickListener(v -> {
                Long id_ = finalBean.getId();
                if (id_ == null)
                    id_ = finalBean.getSkuId();
                adapter.choose.put(id_, "2");
                production_total_tv_1.setVisibility(View.GONE);
                if (miaoSingle_cb != null && miaoSingle_cb.getSpikeItemId() > 0) {

                    finalBean.setSpikeItemId(miaoSingle_cb.getSpikeItemId());
                    //秒抢是否限量
                    if (miaoSingle_cb.isAllLimit()) {
                        production_total_tv.setVisibility(View.VISIBLE);
                        production_total_tv.setText(String.format("剩余%s%s", finalSingleSpikeRemainingTime, KtStringUtils.isBank(singleUnitPrice)));
                    } else {
                        production_total_tv.setVisibility(View.GONE);
                        //是否售罄
                        if ((miaoSingle_cb.getNum() - miaoSingle_cb.getTakeNum()) <= 0) {
                            production_total_tv_1.setVisibility(View.VISIBLE);
                            add_card_ima.setImageResource(R.mipmap.icon_cart_add_red);
                        }
                    }
                } else {
                    // The value -1 makes the cart click run its stock check and send no spike id.
                    finalBean.setSpikeItemId(-1);
                    production_total_tv.setVisibility(View.GONE);
                    adapter.setInventoryProductInfo(finalBean, production_total_tv,
                            add_card_ima, shop_over, single_linear,
                            inventoryProductInfo, false);
                }
                finalBean.setBundle(false);
            });

            int finalMiaoPremaining1 = miaoPremaining;
            LinearLayout finalPackge_linear = packge_linear;
            // Mirror of the single toggle for package mode: it stores "1" and ends with isBundle
            // true.
            packger_cb.setOnClickListener(v -> {

                Long id_ = finalBean.getId();
                if (id_ == null)
                    id_ = finalBean.getSkuId();
                adapter.choose.put(id_, "1");
                production_total_tv_1.setVisibility(View.GONE);
                if (miaoPackage_cb != null && miaoPackage_cb.getSpikeItemId() > 0) {
                    finalBean.setSpikeItemId(miaoPackage_cb.getSpikeItemId());
                    if (miaoPackage_cb.isAllLimit()) {
                        production_total_tv.setVisibility(View.VISIBLE);
                        production_total_tv.setText(String.format("剩余%s%s", finalMiaoPremaining1, KtStringUtils.isBank(packageUnit)));
                    } else {
                        production_total_tv.setVisibility(View.GONE);
                        if ((miaoPackage_cb.getNum() - miaoPackage_cb.getTakeNum()) <= 0) {
                            production_total_tv_1.setVisibility(View.VISIBLE);
                            add_card_ima.setImageResource(R.mipmap.icon_cart_add_red);
                        }
                    }
                } else {
                    finalBean.setSpikeItemId(-1);
                    production_total_tv.setVisibility(View.GONE);
                    adapter.setInventoryProductInfo(finalBean, production_total_tv,
                            add_card_ima, shop_over, finalPackge_linear,
                            inventoryProductInfo, true);
                }
                finalBean.setBundle(true);
            });

            UserUtils.cartStatus(add_card_ima);
        } else {
            // Not logged in: only the login prompt shows, the cart icon stays gray, and a cart tap
            // opens login.
            not_login.setText(R.string.show_price_after_login);
            layout_login.setVisibility(View.VISIBLE);
            ll_not.setVisibility(View.GONE);
        }
    }

    /**
     * Shows stock for one mode. It does nothing beyond hiding the count when that mode has any
     * spike item (non-null, whatever its id), and changes nothing when the inventory is null. A
     * positive balance shows "remaining" with its unit. Zero or less hides the given row with
     * INVISIBLE, which keeps its space, shows shop_over and grays the cart icon, unless for the
     * package the single mode can still be bought.
     */
    private void setInventoryProductInfo(SearchListBean bean, TextView production_total_tv, ImageView add_card_ima, View shop_over
            , LinearLayout single_linear, InventoryProductInfo inventoryProductInfo,
                                         boolean isBundling) {
        if (isBundling) {
            if (bean.getBundleSpikeItem() != null) {
                production_total_tv.setVisibility(View.GONE);
                return;
            }
        } else if (bean.getSingleSpikeItem() != null) {
            production_total_tv.setVisibility(View.GONE);
            return;
        }
        //商品结束销售
        if (inventoryProductInfo != null) {
            if (isBundling) {
                if (inventoryProductInfo.getBundleBalNum() == null)
                    inventoryProductInfo.setBundleBalNum(0);
                if (inventoryProductInfo.getBundleBalNum() > 0) {
                    // The overlay is hidden and the icon turned red only when at least one mode is
                    // on sale; otherwise both stay as the caller left them.
                    if (bean.isSingleInSale() || bean.isPackageInSale()) {
                        shop_over.setVisibility(View.GONE);
                        add_card_ima.setImageResource(R.mipmap.icon_cart_add_red);
                    }
                    production_total_tv.setVisibility(View.VISIBLE);
                    // For example, bundleBalNum 12 shows a remaining count of 12 followed by
                    // bundleUnit; single mode uses balNum and unit the same way.
                    production_total_tv.setText(String.format("剩余%s%s", KtStringUtils.isBank(inventoryProductInfo.getBundleBalNum()), KtStringUtils.isBank(inventoryProductInfo.getBundleUnit())));
                } else {
                    boolean singleBuyable = isSingleBuyable(bean, inventoryProductInfo);
                    if (!singleBuyable)
                        add_card_ima.setImageResource(R.mipmap.icon_cart_add_gray);
                    single_linear.setVisibility(View.INVISIBLE);
                    if (!singleBuyable)
                        shop_over.setVisibility(View.VISIBLE);
                    production_total_tv.setVisibility(View.GONE);
                }
            } else {
                if (inventoryProductInfo.getBalNum() == null)
                    inventoryProductInfo.setBalNum(0);
                if (inventoryProductInfo.getBalNum() > 0) {
                    if (bean.isSingleInSale() || bean.isPackageInSale()) {
                        shop_over.setVisibility(View.GONE);
                        add_card_ima.setImageResource(R.mipmap.icon_cart_add_red);
                    }
                    production_total_tv.setVisibility(View.VISIBLE);
                    production_total_tv.setText(String.format("剩余%s%s", KtStringUtils.isBank(inventoryProductInfo.getBalNum()), KtStringUtils.isBank(inventoryProductInfo.getUnit())));
                } else {
                    // Single out of stock grays the icon and shows the overlay without looking at
                    // package mode. The package call that follows in myBindViewHolder undoes this
                    // only when package stock is positive and a mode is on sale.
                    add_card_ima.setImageResource(R.mipmap.icon_cart_add_gray);
                    single_linear.setVisibility(View.INVISIBLE);
                    shop_over.setVisibility(View.VISIBLE);
                    production_total_tv.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Single is buyable only when it is both available and on sale, and it also has either a
     * single spike item of any id or a positive balNum. A null balNum counts as none, so
     * available, on sale, no spike and balNum 0 give false.
     */
    private boolean isSingleBuyable(SearchListBean bean, InventoryProductInfo inventoryProductInfo) {
        if (!bean.isSingleAvailable() || !bean.isSingleInSale())
            return false;
        return bean.getSingleSpikeItem() != null
                || (inventoryProductInfo.getBalNum() != null && inventoryProductInfo.getBalNum() > 0);
    }

    /**
     * When package is on sale, enables its toggle and puts the bean in package mode. Otherwise it
     * disables the toggle and leaves isBundle as it was; a disabled view does not fire its click
     * listener on taps.
     */
    private void setpackger_cb(SearchListBean bean, TextView single_cb, TextView packger_cb) {
        if (bean.isPackageInSale()) {
            packger_cb.setEnabled(true);
            bean.setBundle(true);
        } else {
            packger_cb.setEnabled(false);
        }
    }

    /**
     * Mirror for single mode: it sets isBundle false only when single is on sale.
     */
    private void setsingle_cb(SearchListBean bean, TextView single_cb, TextView packger_cb) {
        if (bean.isSingleInSale()) {
            single_cb.setEnabled(true);
            bean.setBundle(false);
        } else {
            single_cb.setEnabled(false);
        }
    }

    @Override
    public void onItemClick(View view, int position) {
        // Opens the spike detail page only when the product is on sale in some mode, a spike item
        // exists for the bean's current mode, and that spike id is 0 or more. Otherwise it opens
        // the normal page with the product id.
        SearchListBean bean = super.getList().get(position);
        Intent intent = new Intent();
        boolean isSpike = false;
        long spikeId = -1;
        boolean isSingle_cb = bean.isSingleInSale();
        boolean isPackger_cb = bean.isPackageInSale();
        if (isSingle_cb || isPackger_cb) {
            BundleSpikeItem miaoPackage_cb = bean.getBundleSpikeItem();
            BundleSpikeItem miaoSingle_cb = bean.getSingleSpikeItem();
            if (miaoPackage_cb != null || miaoSingle_cb != null) {
                intent.setClass(mContext, MiaoProductionDetailActivity.class);
                intent.putExtra("isStart", true);
                // The mode decides which spike applies: the package spike only when isBundle, and
                // the single spike only when not. A spike on the other mode leads to the normal
                // page.
                if (miaoPackage_cb != null && bean.isBundle()) {
                    isSpike = true;
                    spikeId = miaoPackage_cb.getSpikeItemId();
                }
                if (miaoSingle_cb != null && !bean.isBundle()) {
                    isSpike = true;
                    spikeId = miaoSingle_cb.getSpikeItemId();
                }
            }
        }
        final Long id_;
        if (isSpike && spikeId >= 0) {
            intent.setClass(mContext, MiaoProductionDetailActivity.class);
            intent.putExtra("skuID", String.valueOf(spikeId));
            intent.putExtra("isStart", true);
            id_ = spikeId;
        } else {
            Long id = bean.getId();
            if (id == null)
                id = bean.getSkuId();
            id_ = id;
            // isStart stays on the intent when a spike existed for the other mode, because
            // setClass replaces only the target.
            intent.setClass(mContext, ProductionDetailActivity.class);
            intent.putExtra("skuID", String.valueOf(id));
            intent.putExtra("isSingeSpike", !bean.isBundle());
        }
        mContext.startActivity(intent);
        // The event carries the spike id for spike pages and the product id otherwise.
        buriedPoint(id_, "click");
    }

    /**
     * Sends a search-sourced analytics event. The id is narrowed to int, so a value beyond int
     * range wraps. Any exception is swallowed, so tracking never interrupts the click or add that
     * called it.
     */
    private void buriedPoint(long id_, String state) {
        try {
            BuriedPointBean bean = new BuriedPointBean();
            bean.setEvent(state);
            bean.setBannertype(BuriedPointBean.BANNER_TYPE.search.getKey());
            bean.setSkuid((int) id_);
            BuriedPointUtils.instance().exec(bean);
        } catch (Exception e) {

        }
    }

    //设置购物车选购数量
    public void setDetailNum(List<OrderItemBean> list) {
        // A null list skips the update but still redraws every row.
        if (list != null) {
            // Counts are cleared first, so products with no cart line show zero.
            for (SearchListBean searchHeaderBean : super.getList()) {
                searchHeaderBean.setCarNum(0);
                searchHeaderBean.setBundleCarNum(0);
                if (searchHeaderBean.getBundleSpikeItem() != null) {
                    searchHeaderBean.getBundleSpikeItem().setCartNum(0);
                }
                if (searchHeaderBean.getSingleSpikeItem() != null) {
                    searchHeaderBean.getSingleSpikeItem().setCartNum(0);
                }
            }
            // Cart lines are matched by skuId, falling back to id. Quantities are set, not summed,
            // so with two lines for the same product and mode the last one wins.
            for (OrderItemBean orderItemBean : list) {
                if (orderItemBean == null || orderItemBean.getSku() == null)
                    continue;
                Long cardById = orderItemBean.getSku().getId();
                for (SearchListBean searchHeaderBean : super.getList()) {
                    Long id_ = searchHeaderBean.getSkuId();
                    if (id_ == null)
                        id_ = searchHeaderBean.getId();
                    if (cardById.equals(id_)) {
                        SpikeItemBean spikeItem = orderItemBean.getSpikeItem();
                        // A line without a spike goes to bundleCarNum or carNum by its bundle
                        // flag; these feed the stock check in the cart click.
                        if (spikeItem == null) {
                            if (orderItemBean.isBundle())
                                searchHeaderBean.setBundleCarNum(orderItemBean.getQuantity());
                            else
                                searchHeaderBean.setCarNum(orderItemBean.getQuantity());
                            continue;
                        }
                        BundleSpikeItem miaoPackage_cb = searchHeaderBean.getBundleSpikeItem();
                        Integer spikeItemId = spikeItem.getId();

                        // A spike line updates whichever of the bean's spike items has the same
                        // id, refreshing the per-user limit and cart count that the limit check
                        // reads.
                        if (miaoPackage_cb != null && miaoPackage_cb.getSpikeItemId() == spikeItemId) {
                            miaoPackage_cb.setPerMaxNum(spikeItem.getPerMaxNum());
                            miaoPackage_cb.setCartNum(orderItemBean.getQuantity());
                        }

                        BundleSpikeItem miaoSingle_cb = searchHeaderBean.getSingleSpikeItem();
                        if (miaoSingle_cb != null && miaoSingle_cb.getSpikeItemId() == spikeItemId) {
                            miaoSingle_cb.setPerMaxNum(spikeItem.getPerMaxNum());
                            miaoSingle_cb.setCartNum(orderItemBean.getQuantity());
                        }

                    }
                }
            }
        }

        notifyDataSetChanged();
    }

    /**
     * Plain notice whose single button only closes it.
     */
    private void shoePop(String str) {
        blockConfirmDialog = new BlockConfirmDialog(mContext, str, "知道了", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                blockConfirmDialog.dismiss();
            }
        });
        blockConfirmDialog.show();
    }

    /**
     * Returns true only when the dialog is shown, which happens while the spike id has no
     * isShowMap entry. Only the button writes that entry, so after the user taps it, later adds go
     * through without the spike id.
     */
    private boolean shoePop(final BundleSpikeItem miaoSingle_cb, String str) {
        boolean is = false;
        final Integer key = miaoSingle_cb.getSpikeItemId();
        blockConfirmDialog = new BlockConfirmDialog(mContext, str, "知道了", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (miaoSingle_cb != null)
                    isShowMap.put(key, true);
                blockConfirmDialog.dismiss();
            }
        });
        Boolean aBoolean = isShowMap.get(key);
        if (aBoolean == null) {
            is = true;
            blockConfirmDialog.show();
        }
        return is;
    }

    @Override
    public void addList(List<SearchListBean> list) {
        super.addList(list);
        List<OrderItemBean> cardBean = CardUtils.getCardBean();
        if (cardBean != null) {
            setDetailNum(cardBean);
        }
    }

}
