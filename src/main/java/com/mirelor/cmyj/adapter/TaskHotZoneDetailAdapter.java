/*
 * Binds a list of task-zone products into rows with an image, name, single and package price
 * selectors, stock text and an add-to-cart button, and opens a detail screen when a row is tapped.
 * The add button first requires a logged-in user, then a quantity dialog checks inventory,
 * availability, sale flags and spike per-person limits before it passes a one-item list to the
 * presenter's addShoppingCard and logs an "add" event. The per-SKU choice map and each bean's
 * bundle and spikeItemId fields are shared state: binding and the selector clicks write them, and
 * the add and row-click paths read them. setDetailNum copies cart quantities into the beans and
 * their spike items, and addList runs it after appending so the limit checks see current cart
 * counts.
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
import com.mirelor.cmyj.ui.activity.shopping.api.bean.response.SellWellBean;
import com.mirelor.cmyj.ui.activity.shopping.task.mvp.TaskZonePresenter;
import com.mirelor.cmyj.ui.activity.user.cloudshop.CloudShopBean;
import com.mirelor.cmyj.ui.activity.user.login.UserLoginActivity;
import com.mirelor.cmyj.ui.fragment.sort.api.bean.response.BundleSpikeItem;
import com.mirelor.cmyj.ui.fragment.sort.api.bean.response.InventoryProductInfo;
import com.mirelor.cmyj.utils.BuriedPointBean;
import com.mirelor.cmyj.utils.BuriedPointUtils;
import com.mirelor.cmyj.utils.KtStringUtils;
import com.mirelor.cmyj.utils.UserUtils;
import com.mirelor.cmyj.weight.dlg.NumInputDialog;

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
 * Adapter that also acts as its own row click listener, so a tap on a row reaches onItemClick with
 * that row's position.
 */
public class TaskHotZoneDetailAdapter extends RecyclerViewNotHeadFootAdapter<SellWellBean> implements RecyclerViewNotHeadFootAdapter.OnItemClickListener {

    private Context mContext;
    private int white = 0XFFFFFF;
    private int black = 0X333333;
    private TaskZonePresenter presenter;
    BlockConfirmDialog blockConfirmDialog;
    /**
     * Spike item ids whose limit notice the user has dismissed with its button; once an id is
     * present, the notice for it is no longer shown and shoePop(BundleSpikeItem, String) returns
     * false.
     */
    Map<Integer, Boolean> isShowMap = new HashMap<>();

    /**
     * Sent as the banner type with every logged event; it stays null when the constructor gets a
     * null paramType. The bind method declares a local of the same name, which hides this field
     * there.
     */
    private String type;

    /**
     * Resolves the two colors from resources, keeps the presenter that receives add-to-cart
     * requests, and registers this adapter for row clicks.
     */
    public TaskHotZoneDetailAdapter(List<SellWellBean> dataList,  Context mContext, TaskZonePresenter presenter, String paramType) {
        super(dataList,mContext);
        this.mContext = mContext;
        white = mContext.getResources().getColor(R.color.white);
        black = mContext.getResources().getColor(R.color.color_FF333333);
        this.presenter = presenter;
        this.setOnItemClickListener(this);
        if (null != paramType) {
            type = paramType;
        }
    }

    @Override
    protected RecyclerViewHolder myCreateViewHolder(ViewGroup parent, int viewType) {
        // Every row inflates the same item layout; viewType is not used.
        return new RecyclerViewHolder(mContext, LayoutInflater.from(mContext).inflate(R.layout.app_sort_shopping_item, parent, false));
    }

    @Override
    protected void myBindViewHolder(RecyclerViewHolder holder, final int position) {
        // Reads the bean for this position; views are reset below because holders are reused for
        // other rows.
        final SellWellBean sellWellBean = super.getList().get(position);
        ImageView ivProduction = holder.getImageView(R.id.production_ima);
        TextView tvTotal = holder.getTextView(R.id.production_total_tv);
        TextView tvName = holder.getTextView(R.id.production_title_tv);
        holder.getView(R.id.tv_task_product).setVisibility(View.VISIBLE);
        View layoutLogin = holder.getView(R.id.layout_login);
        TextView tvTips = holder.getTextView(R.id.not_login);
        LinearLayout layoutShow = (LinearLayout) holder.getView(R.id.show);
        final User user = UserManager.getInstance().select();
        View shop_over1 = holder.getView(R.id.production_total_tv_1);
        shop_over1.setVisibility(View.GONE);
        tvTotal.setVisibility(View.GONE);
        // A user counts as logged in whenever UserManager returns a stored User row.
        boolean isUserLoggedIn = user == null ? false : true;

        ImageView add_card_ima = holder.getImageView(R.id.add_card_ima);
        add_card_ima.setImageResource(isUserLoggedIn ? R.mipmap.icon_cart_add_red : R.mipmap.icon_cart_add_gray);

        tvName.setText(KtStringUtils.isBank(sellWellBean.getProductName()));

        // bundleAvail holds the single availability flag and singleAvail the package flag; below,
        // bundleAvail shows the single selector row and singleAvail the package row, and the add
        // check pairs them the same way.
        final boolean bundleAvail = sellWellBean.isSingleAvailable();
        final boolean singleAvail = sellWellBean.isPackageAvailable();

        final boolean singleSale = sellWellBean.isSingleInSale();
        final boolean packageSale = sellWellBean.isPackageInSale();

        final BundleSpikeItem bundleSpikeItem = sellWellBean.getBundleSpikeItem();
        final BundleSpikeItem singleSpikeItem = sellWellBean.getSingleSpikeItem();

        // Without a login the click only opens the login screen; otherwise it asks for a quantity
        // and validates it before adding.
        add_card_ima.setOnClickListener(v -> {
            if (!isUserLoggedIn) {
                mContext.startActivity(new Intent(mContext, UserLoginActivity.class));
                return;
            }
            new NumInputDialog(mContext, (editText, s) -> {
                // A blank entry closes the flow without adding; the text is parsed with
                // Integer.parseInt in the checks and request below.
                if (StringUtil.isBlank(s)) {
                    return;
                }
                // The unit is read at click time, so it reflects the most recent selector tap or
                // bind rather than the state when the listener was created.
                boolean bundle = sellWellBean.isBundle();
                int spikeItemID = sellWellBean.getSpikeItemId();
                boolean isSpike = false;


                // Stock is checked only when the bean carries no spike id (-1). Example: bundle
                // balance 10, 7 already in cart, entry "4" gives 10 - 7 - 4 = -1, so the
                // insufficient-quantity notice shows; entry "3" gives 0 and passes.
                if (-1 == spikeItemID) {
                    InventoryProductInfo inventoryProductInfo = sellWellBean.getInventoryProductInfo();
                    if (inventoryProductInfo != null) {
                        if(bundle){
                            // A null balance is written back into the shared inventory object as
                            // 0, so the unboxing comparisons that follow cannot fail and the item
                            // reads as out of stock.
                            if(inventoryProductInfo.getBundleBalNum() == null){
                                inventoryProductInfo.setBundleBalNum(0);
                            }

                            if(inventoryProductInfo.getBundleBalNum() <= 0){
                                shoePop("该商品补货中");
                                return;
                            }else if(inventoryProductInfo.getBundleBalNum() - sellWellBean.getBundleCarNum() - Integer.parseInt(s) < 0){
                                shoePop("该商品剩余数量不足");
                                return;
                            }
                        }else {
                            if(inventoryProductInfo.getBalNum() == null){
                                inventoryProductInfo.setBalNum(0);
                            }

                            if(inventoryProductInfo.getBalNum() <= 0){
                                shoePop("该商品补货中");
                                return;
                            }else if(inventoryProductInfo.getBalNum() - sellWellBean.getCarNum() - Integer.parseInt(s) < 0){
                                shoePop("该商品剩余数量不足");
                                return;
                            }
                        }

                    }
                }

                // The selected unit's availability flag false, or its sale flag false, blocks the
                // add even when no inventory info exists.
                if(bundle ? !singleAvail : !bundleAvail){
                    shoePop("该商品补货中");
                    return;
                }

                // The selected unit must also be on sale; bundle checks the package sale flag,
                // single the single sale flag.
                if(bundle ? !packageSale : !singleSale) {
                    shoePop("该商品补货中");
                    return;
                }

                if(bundle){
                    // Spike limit check for the package unit. Example: perMaxNum 5, cartNum 3,
                    // cusNum 2 gives num 0; the first time the notice shows and the add stops, and
                    // once dismissed later adds go ahead with isSpike set, so no spike id is
                    // attached.
                    if (bundleSpikeItem != null && bundleSpikeItem.getSpikeItemId() > 0) {
                        int perMaxNum = bundleSpikeItem.getPerMaxNum();
                        if (perMaxNum > 0) {
                            // The limit is joined to the unit text by string concatenation, so 5
                            // and unit "box" format as "5box".
                            String msg = String.format("该商品秒杀价格限购%s,继续添加将恢复商品原价。", perMaxNum + sellWellBean.getPackageUnit());
                            int num = perMaxNum - bundleSpikeItem.getCartNum() - bundleSpikeItem.getCusNum();
                            if (num <= 0) {
                                if(shoePop(bundleSpikeItem, msg)){
                                    return;
                                }
                                isSpike = true;
                            }
                        }
                    }
                }else{
                    // Same limit rule for the single unit, using the single spike item and the
                    // single unit text.
                    if (singleSpikeItem != null && singleSpikeItem.getSpikeItemId() > 0) {
                        int perMaxNum = singleSpikeItem.getPerMaxNum();
                        if (perMaxNum > 0) {
                            String msg = String.format("该商品秒杀价格限购%s,继续添加将恢复商品原价。", perMaxNum + sellWellBean.getSingleUnit());
                            int num = perMaxNum - singleSpikeItem.getCartNum() - singleSpikeItem.getCusNum();
                            if (num <= 0) {
                                if(shoePop(singleSpikeItem, msg)){
                                    return;
                                }
                                isSpike = true;
                            }
                        }
                    }
                }

                // The request always carries exactly one entry: the SKU, the currently selected
                // unit and the parsed quantity.
                List<AddShoppingCardBean> shoppingList = new ArrayList<>();
                AddShoppingCardBean addShoppingCardBean = new AddShoppingCardBean();
                addShoppingCardBean.setSkuId(sellWellBean.getSkuId());
                addShoppingCardBean.setBundle(sellWellBean.isBundle());
                addShoppingCardBean.setQuantity(Integer.parseInt(s));
                // The spike id is attached only when the bean has one and the limit path above did
                // not mark the add as over the limit.
                if (-1 != sellWellBean.getSpikeItemId() && !isSpike) {
                    addShoppingCardBean.setSpikeItemId(sellWellBean.getSpikeItemId());
                }
                shoppingList.add(addShoppingCardBean);
                presenter.addShoppingCard(shoppingList);
                // The add event is logged right after the request is handed to the presenter,
                // whatever its outcome.
                buriedPoint(sellWellBean.getSkuId(), "add");
            }).show();
        });
        // Only the first picture URL is shown; with no pictures the href stays as its initial
        // empty value.
        String ivPicHref = "";
        List<String> ivPicUrls = sellWellBean.getPicUrls();
        if (ivPicUrls != null && ivPicUrls.size() > 0) {
            ivPicHref = ivPicUrls.get(0);
        }
        ImageLoaderProxy.getInstance().displayImage(mContext, ivPicHref, ivProduction);
        // For a logged-out user the row stops here, so selectors, stock text, prices, their click
        // listeners and the final cart-status call are all skipped; the add listener was already
        // set and routes to login.
        if (!isUserLoggedIn) {
            tvTips.setText(R.string.show_price_after_login);
            layoutLogin.setVisibility(View.VISIBLE);
            layoutShow.setVisibility(View.GONE);
            return;
        } else {
            // A logged-in user sees prices only when CloudShopBean.showPrice allows it; the
            // selectors and stock below are bound either way.
            if (CloudShopBean.showPrice(user)) {
                layoutLogin.setVisibility(View.GONE);
                layoutShow.setVisibility(View.VISIBLE);
            } else {
                tvTips.setText(R.string.show_price_after_bind_cloud_shop);
                layoutLogin.setVisibility(View.VISIBLE);
                layoutShow.setVisibility(View.GONE);
            }
        }

        LinearLayout singleLinear = (LinearLayout) holder.getView(R.id.single_linear);
        TextView single_cb = holder.getTextView(R.id.single_cb);
        TextView miao_single_ima = holder.getTextView(R.id.miao_single_ima);
        TextView single_money_tv = holder.getTextView(R.id.single_money_tv);
        TextView single_unit_tv = holder.getTextView(R.id.single_unit_tv);

        LinearLayout packageLinear = (LinearLayout) holder.getView(R.id.packge_linear);
        TextView packger_cb = holder.getTextView(R.id.packger_cb);
        TextView normal_miao_ima = holder.getTextView(R.id.normal_miao_ima);
        TextView packge_money_tv = holder.getTextView(R.id.packge_money_tv);
        TextView packge_unit_tv = holder.getTextView(R.id.packge_unit_tv);

        // Spike badges, both selector rows and the sold-out overlay start hidden and are turned
        // back on below from this row's data.
        normal_miao_ima.setVisibility(View.GONE);
        miao_single_ima.setVisibility(View.GONE);
        View shopOver = holder.getView(R.id.shop_over);
        singleLinear.setVisibility(View.GONE);
        packageLinear.setVisibility(View.GONE);
        shopOver.setVisibility(View.GONE);

        FrameLayout action_shop = (FrameLayout) holder.getView(R.id.action_shop_1);
        action_shop.setVisibility(View.VISIBLE);

        InventoryProductInfo inventoryProductInfo = sellWellBean.getInventoryProductInfo();

        // Stored unit choice for this SKU: "2" means single, "1" means package, null means the
        // user has not chosen yet.
        String type = choose.get(sellWellBean.getSkuId());

        // No availability on either side, or no sale on either side, shows the sold-out overlay, a
        // gray cart icon and hides the action area while keeping its space (INVISIBLE).
        if (!bundleAvail && !singleAvail) {
            shopOver.setVisibility(View.VISIBLE);
            add_card_ima.setImageResource(R.mipmap.icon_cart_add_gray);
            action_shop.setVisibility(View.INVISIBLE);
        }else if (!singleSale  && !packageSale) {
            shopOver.setVisibility(View.VISIBLE);
            add_card_ima.setImageResource(R.mipmap.icon_cart_add_gray);
            action_shop.setVisibility(View.INVISIBLE);
        }else {
            // setsingle_cb runs before setpackger_cb, so with both rows shown and the package on
            // sale the package ends up selected. Example: both available and on sale give bundle
            // false then true; a stored choice of "2" then calls setsingle_cb again and flips it
            // back to false.
            if(bundleAvail){
                singleLinear.setVisibility(View.VISIBLE);
                setsingle_cb(sellWellBean, single_cb, packger_cb);
            }else {
                singleLinear.setVisibility(View.GONE);
            }

            if(singleAvail){
                packageLinear.setVisibility(View.VISIBLE);
                setpackger_cb(sellWellBean, single_cb, packger_cb);
            }else {
                packageLinear.setVisibility(View.GONE);
            }

            if ("2".equals(type)) {
                setsingle_cb(sellWellBean, single_cb, packger_cb);
            }
            if ("1".equals(type)) {
                setpackger_cb(sellWellBean, single_cb, packger_cb);
            }
        }

        final String packgerUnit = sellWellBean.getPackageUnit();
        final String singleUnit = sellWellBean.getSingleUnit();

        // Kept final so the selector listeners below can capture the remaining counts computed at
        // bind time.
        final int singleSpikeNum;
        final int bundleSpikeNum;
        // With an active single spike, remaining = num - takeNum (e.g. 50 - 48 = 2). The spike id
        // is copied into the bean only while single is selected; without the all-limit flag the
        // count is hidden and a non-positive remainder shows the sold-out marker.
        if (singleSpikeItem != null && singleSpikeItem.getSpikeItemId() > 0) {
            miao_single_ima.setVisibility(View.VISIBLE);
            singleSpikeNum = singleSpikeItem.getNum() - singleSpikeItem.getTakeNum();
            if (!sellWellBean.isBundle()) {
                sellWellBean.setSpikeItemId(singleSpikeItem.getSpikeItemId());
            }
            if (singleSpikeItem.isAllLimit()) {
                tvTotal.setVisibility(View.VISIBLE);
                tvTotal.setText(String.format("剩余%s%s", singleSpikeNum, KtStringUtils.isBank(singleUnit)));
            }else {
                tvTotal.setVisibility(View.GONE);
                if (singleSpikeNum <= 0) {
                    shop_over1.setVisibility(View.VISIBLE);
                    add_card_ima.setImageResource(R.mipmap.icon_cart_add_red);
                }
            }
        } else {
            singleSpikeNum = 0;
            // The single-side stock text is written to tvTotal first. The bundle-side block below
            // writes the same view only while the package is selected, and its text is then the
            // one left showing.
            setInventoryProductInfo(sellWellBean, tvTotal, add_card_ima, singleLinear, shopOver, inventoryProductInfo,false);
        }

        // Package spike handling mirrors the single block; because it runs afterwards, when both
        // sides show an all-limit count the package text is the one left in tvTotal.
        if (bundleSpikeItem != null && bundleSpikeItem.getSpikeItemId() > 0) {
            normal_miao_ima.setVisibility(View.VISIBLE);
            bundleSpikeNum = bundleSpikeItem.getNum() - bundleSpikeItem.getTakeNum();
            if (sellWellBean.isBundle()) {
                sellWellBean.setSpikeItemId(bundleSpikeItem.getSpikeItemId());
            }
            if (bundleSpikeItem.isAllLimit()) {
                tvTotal.setVisibility(View.VISIBLE);
                tvTotal.setText(String.format("剩余%s%s", bundleSpikeNum, KtStringUtils.isBank(packgerUnit)));
            }else {
                tvTotal.setVisibility(View.GONE);
                if (bundleSpikeNum <= 0) {
                    shop_over1.setVisibility(View.VISIBLE);
                    add_card_ima.setImageResource(R.mipmap.icon_cart_add_red);
                }
            }
        } else {
            bundleSpikeNum = 0;
            if (sellWellBean.isBundle()) {
                setInventoryProductInfo(sellWellBean, tvTotal, add_card_ima, packageLinear, shopOver, inventoryProductInfo, true);
            }
        }

        // Reapplies the stored choice so tvTotal ends up describing the unit the user picked, from
        // its spike count or else its inventory.
        if ("2".equals(type)) {
            if (singleSpikeItem != null && singleSpikeItem.getSpikeItemId() > 0) {
                tvTotal.setVisibility(singleSpikeItem.isAllLimit() ? View.VISIBLE : View.GONE);
                tvTotal.setText(String.format("剩余%s%s", singleSpikeNum, KtStringUtils.isBank(singleUnit)));
            } else {
                setInventoryProductInfo(sellWellBean, tvTotal, add_card_ima, singleLinear, shopOver,inventoryProductInfo,false);
            }
        }

        if ("1".equals(type)) {
            if (bundleSpikeItem != null && bundleSpikeItem.getSpikeItemId() > 0) {
                tvTotal.setVisibility(bundleSpikeItem.isAllLimit() ? View.VISIBLE : View.GONE);
                tvTotal.setText(String.format("剩余%s%s", bundleSpikeNum, KtStringUtils.isBank(packgerUnit)));
            } else {
                setInventoryProductInfo(sellWellBean, tvTotal, add_card_ima, packageLinear, shopOver,inventoryProductInfo,true);
            }
        }

        // Prices go through StringUtil.formatZero and units are prefixed with "/", so a unit "box"
        // shows as "/box".
        single_money_tv.setText(StringUtil.formatZero(sellWellBean.getSingleSalePrice()) + "");
        single_unit_tv.setText("/" + KtStringUtils.isBank(singleUnit));
        packge_money_tv.setText(StringUtil.formatZero(sellWellBean.getPackageSalePrice()) + "");
        packge_unit_tv.setText("/" + KtStringUtils.isBank(packgerUnit));

        // Selecting single records "2" for this SKU and redraws the count from the single spike
        // or, with no spike, from inventory; the spike id is reset to -1 in that case so the add
        // path runs its inventory checks. The enabled state of the selectors is not changed here.
        single_cb.setOnClickListener(v -> {
            choose.put(sellWellBean.getSkuId(), "2");
            shop_over1.setVisibility(View.GONE);
            if (singleSpikeItem != null && singleSpikeItem.getSpikeItemId() > 0) {
                sellWellBean.setSpikeItemId(singleSpikeItem.getSpikeItemId());

                if (singleSpikeItem.isAllLimit()) {
                    tvTotal.setVisibility(View.VISIBLE);
                    tvTotal.setText(String.format("剩余%s%s", singleSpikeNum, KtStringUtils.isBank(singleUnit)));
                }else {
                    tvTotal.setVisibility(View.GONE);
                    int spikeNum = singleSpikeItem.getNum()-singleSpikeItem.getTakeNum();
                    if(spikeNum<=0){
                        shop_over1.setVisibility(View.VISIBLE);
                        add_card_ima.setImageResource(R.mipmap.icon_cart_add_red);
                    }
                }
            } else {
                sellWellBean.setSpikeItemId(-1);
                tvTotal.setVisibility(View.GONE);
                setInventoryProductInfo(sellWellBean, tvTotal, add_card_ima, singleLinear, shopOver, inventoryProductInfo,false);
            }
            sellWellBean.setBundle(false);
        });

        // Selecting package records "1" and mirrors the single handler with the package spike
        // item, package inventory and package row, then marks the bean as bundle.
        packger_cb.setOnClickListener(v -> {
            choose.put(sellWellBean.getSkuId(), "1");
            shop_over1.setVisibility(View.GONE);
            if (bundleSpikeItem != null && bundleSpikeItem.getSpikeItemId() > 0) {
                sellWellBean.setSpikeItemId(bundleSpikeItem.getSpikeItemId());

                if (bundleSpikeItem.isAllLimit()) {

                    tvTotal.setVisibility(View.VISIBLE);

                    tvTotal.setText(String.format("剩余%s%s", bundleSpikeNum, KtStringUtils.isBank(packgerUnit)));
                }else {
                    tvTotal.setVisibility(View.GONE);


                    int spikeNum = bundleSpikeItem.getNum()-bundleSpikeItem.getTakeNum();
                    if(spikeNum<=0){
                        shop_over1.setVisibility(View.VISIBLE);
                        add_card_ima.setImageResource(R.mipmap.icon_cart_add_red);
                    }
                }
            } else {
                sellWellBean.setSpikeItemId(-1);
                tvTotal.setVisibility(View.GONE);
                setInventoryProductInfo(sellWellBean, tvTotal, add_card_ima, packageLinear, shopOver,inventoryProductInfo,true);
            }
            sellWellBean.setBundle(true);
        });
        // Called last so it acts on the cart icon after every image change made above.
        UserUtils.cartStatus(add_card_ima);
    }

    /**
     * Shows or hides the stock text for one unit from inventory. Any non-null spike item on that
     * side, even one whose id is not positive, hides the text and returns; a null inventory leaves
     * all views as they are.
     */
    private void setInventoryProductInfo(SellWellBean sellWellBean, TextView tvTotal, ImageView add_card_ima, LinearLayout packgeLinear, View shopOver, InventoryProductInfo inventoryProductInfo, boolean isBundle) {
        if (isBundle) {
            if (sellWellBean.getBundleSpikeItem() != null) {
                tvTotal.setVisibility(View.GONE);
                return;
            }
        } else {
            if (sellWellBean.getSingleSpikeItem() != null) {
                tvTotal.setVisibility(View.GONE);
                return;
            }
        }

        if (inventoryProductInfo != null) {

            if(isBundle){
                // Null bundle balance is stored back as 0 so the unboxing below is defined and the
                // unit counts as out of stock.
                if(inventoryProductInfo.getBundleBalNum() == null){
                    inventoryProductInfo.setBundleBalNum(0);
                }

                int stock = inventoryProductInfo.getBundleBalNum();

                // Positive stock clears the overlay and reddens the icon only if some unit is on
                // sale, then shows the remaining count with the bundle unit; otherwise the given
                // row is hidden with its space kept and the overlay shown.
                if (stock > 0) {
                    if (sellWellBean.isSingleInSale() || sellWellBean.isPackageInSale()) {
                        shopOver.setVisibility(View.GONE);
                        add_card_ima.setImageResource(R.mipmap.icon_cart_add_red);
                    }
                    tvTotal.setVisibility(View.VISIBLE);

                    tvTotal.setText(String.format("剩余%s%s", KtStringUtils.isBank(inventoryProductInfo.getBundleBalNum()), KtStringUtils.isBank(inventoryProductInfo.getBundleUnit())));
                }else {
                    add_card_ima.setImageResource(R.mipmap.icon_cart_add_gray);
                    packgeLinear.setVisibility(View.INVISIBLE);

                    shopOver.setVisibility(View.VISIBLE);
                    tvTotal.setVisibility(View.GONE);
                }
            }else {
                // Single side follows the same rules using the plain balance and unit fields.
                if(inventoryProductInfo.getBalNum() == null){
                    inventoryProductInfo.setBalNum(0);
                }

                int stock = inventoryProductInfo.getBalNum();
                if (stock > 0) {
                    if (sellWellBean.isSingleInSale() || sellWellBean.isPackageInSale()) {
                        shopOver.setVisibility(View.GONE);
                        add_card_ima.setImageResource(R.mipmap.icon_cart_add_red);
                    }
                    tvTotal.setVisibility(View.VISIBLE);

                    tvTotal.setText(String.format("剩余%s%s", KtStringUtils.isBank(inventoryProductInfo.getBalNum()), KtStringUtils.isBank(inventoryProductInfo.getUnit())));
                } else {
                    add_card_ima.setImageResource(R.mipmap.icon_cart_add_gray);
                    packgeLinear.setVisibility(View.INVISIBLE);

                    shopOver.setVisibility(View.VISIBLE);
                    tvTotal.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Enables the single selector from its sale flag and always selects single, even when single
     * is not on sale.
     */
    private void setsingle_cb(SellWellBean sellWellBean, TextView single_cb, TextView packger_cb) {
        if(sellWellBean.isSingleInSale()){
            single_cb.setEnabled(true);
        }else {
            single_cb.setEnabled(false);
        }
        sellWellBean.setBundle(false);
    }

    /**
     * Enables the package selector from its sale flag, but selects package only when it is on
     * sale, so an off-sale package leaves the previous selection.
     */
    private void setpackger_cb(SellWellBean sellWellBean, TextView single_cb, TextView packger_cb) {
        if(sellWellBean.isPackageInSale()){
            packger_cb.setEnabled(true);
            sellWellBean.setBundle(true);
        }else {
            packger_cb.setEnabled(false);
        }
    }

    /**
     * Per-SKU unit choice written by the selector clicks and read on every bind, so a choice
     * survives holder reuse and list refreshes.
     */
    Map<Long, String> choose = new HashMap<>();


    /**
     * Opens the spike detail only when some unit is on sale and a spike item exists for the
     * selected unit. Example: bundle selected and package spike id 88 gives the spike screen with
     * skuID "88"; otherwise the normal detail gets the SKU id and whether single is selected.
     */
    @Override
    public void onItemClick(View v, int position) {
        final SellWellBean sellWellBean = super.getList().get(position);
        Intent intent = new Intent();
        boolean isSpike = false;

        long skuID = -1L;

        final boolean single = sellWellBean.isSingleInSale();
        final boolean packge = sellWellBean.isPackageInSale();
        if (single || packge) {
            BundleSpikeItem bundleSpikeItem = sellWellBean.getBundleSpikeItem();
            BundleSpikeItem singleSpikeItem = sellWellBean.getSingleSpikeItem();
            if (bundleSpikeItem != null || singleSpikeItem != null) {
                intent.setClass(mContext, MiaoProductionDetailActivity.class);
                intent.putExtra("isStart", true);
                if (bundleSpikeItem != null && sellWellBean.isBundle()) {
                    skuID = bundleSpikeItem.getSpikeItemId();
                    isSpike = true;
                }

                if (singleSpikeItem != null && !sellWellBean.isBundle()) {
                    skuID = singleSpikeItem.getSpikeItemId();
                    isSpike = true;
                }
            }
        }

        // A spike id below zero falls back to the normal detail screen, and the event then logs
        // the SKU id instead.
        if (isSpike && skuID >= 0) {
            intent.setClass(mContext, MiaoProductionDetailActivity.class);
            intent.putExtra("skuID", String.valueOf(skuID));
            intent.putExtra("isStart", true);
        } else {
            intent.setClass(mContext, ProductionDetailActivity.class);
            intent.putExtra("skuID", String.valueOf(sellWellBean.getSkuId()));
            intent.putExtra("isSingeSpike", !sellWellBean.isBundle());
            skuID = sellWellBean.getSkuId();
        }
        mContext.startActivity(intent);
        buriedPoint(skuID, "click");
    }

    /**
     * Logs an event with banner id 9 and this adapter's type; the long id is narrowed to int, and
     * any exception is caught and ignored so logging cannot interrupt a click.
     */
    private void buriedPoint(long skuId, String event) {
        try {
            BuriedPointBean buriedPointBean = new BuriedPointBean();
            buriedPointBean.setEvent(event);
            buriedPointBean.setBannertype(type);
            buriedPointBean.setBannerid(9);
            buriedPointBean.setSkuid((int) skuId);
            BuriedPointUtils.instance().exec(buriedPointBean);
        } catch (Exception e) {
        }
    }

    /**
     * Builds a new confirm dialog for each notice and keeps it in the field so its button lambda
     * can dismiss it.
     */
    private void shoePop(String msg) {
        blockConfirmDialog = new BlockConfirmDialog(mContext, msg, "知道了", v -> blockConfirmDialog.dismiss());
        blockConfirmDialog.show();
    }

    /**
     * Rebuilds cart counts: every bean's counts are cleared first, then each cart line is matched
     * to beans by SKU id. A null list skips both steps but still refreshes the rows.
     */
    public void setDetailNum(List<OrderItemBean> cardBean) {
        if (cardBean != null) {
            for (SellWellBean productBean : getList()) {
                productBean.clearCartNum();
            }
            for (OrderItemBean goodsCardItem : cardBean) {
                if (goodsCardItem != null &&  goodsCardItem.getSku() != null) {
                    Long skuId = goodsCardItem.getSku().getId();
                    List<SellWellBean> productBeans = getList();
                    for (SellWellBean productBean : productBeans) {
                        if (skuId.equals(productBean.getSkuId())) {
                            SpikeItemBean spikeItemBean = goodsCardItem.getSpikeItem();
                            // Non-spike lines set the bundle or single cart count; a set replaces,
                            // so two lines for the same SKU and unit leave the later quantity, not
                            // the sum.
                            if(spikeItemBean == null){
                                if(goodsCardItem.isBundle()){
                                    productBean.setBundleCarNum(goodsCardItem.getQuantity());
                                }else {
                                    productBean.setCarNum(goodsCardItem.getQuantity());
                                }
                            }else {
                                BundleSpikeItem bundleSpikeItem = productBean.getBundleSpikeItem();
                                // Spike lines update whichever spike item, package or single, has
                                // the same id, copying the per-person limit and cart quantity that
                                // the add-time limit check uses.
                                Integer spikeId = spikeItemBean.getId();

                                if (bundleSpikeItem != null) {

                                    if (bundleSpikeItem.getSpikeItemId() == spikeId.intValue()) {
                                        bundleSpikeItem.setPerMaxNum(spikeItemBean.getPerMaxNum());
                                        bundleSpikeItem.setCartNum(goodsCardItem.getQuantity());
                                    }
                                }

                                BundleSpikeItem singleSpikeItem = productBean.getSingleSpikeItem();
                                if (singleSpikeItem != null) {
                                    if (singleSpikeItem.getSpikeItemId() == spikeId.intValue()) {
                                        singleSpikeItem.setPerMaxNum(spikeItemBean.getPerMaxNum());
                                        singleSpikeItem.setCartNum(goodsCardItem.getQuantity());
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }

        notifyDataSetChanged();
    }

    /**
     * Shows the spike purchase limit notice once per spike item.
     *
     * @return true if the notice was shown now
     */
    private boolean shoePop(BundleSpikeItem bundleSpikeItem, String tips) {
        // The dialog is built on every call but shown only when this spike id has no entry yet;
        // the id is recorded when the dialog's button is tapped, so later calls return false and
        // the add continues.
        boolean isShow = false;
        final Integer spikeItemId = bundleSpikeItem.getSpikeItemId();
        blockConfirmDialog = new BlockConfirmDialog(mContext,tips , "知道了", v -> {
            if(bundleSpikeItem != null){
                isShowMap.put(spikeItemId, true);
            }
            blockConfirmDialog.dismiss();
        });
        Boolean isHave =isShowMap.get(spikeItemId);
        if(isHave == null){
            isShow = true;
            blockConfirmDialog.show();
        }
        return isShow;
    }

    /**
     * After appending, copies the cached cart lines into the beans so new rows start with cart
     * counts; setDetailNum then refreshes the whole list.
     */
    @Override
    public void addList(List<SellWellBean> addList) {
        super.addList(addList);
        List<OrderItemBean> cardBean = CardUtils.getCardBean();
        if (cardBean != null) {
            setDetailNum(cardBean);
        }
    }
}
