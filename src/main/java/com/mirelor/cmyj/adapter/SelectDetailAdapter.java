/*
 * Shows a RecyclerView list of SellWellBean products as cards with a picture, a name, single-piece
 * and whole-package prices, a stock or flash-sale remaining count, and an add-to-cart button. A
 * tap on add checks login, stock against the cart counts, the sale flags and the per-person
 * flash-sale limit. It then sends a one-item AddShoppingCardBean to SelectShoppingPresenter and
 * logs an "add" event. Each product's chosen mode is kept in the choose map so it is restored when
 * a row is rebound. setDetailNum copies cart quantities onto the products and their spike items,
 * and the add check reads them. Row clicks open a spike or regular detail screen and log a "click"
 * event.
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
import com.mirelor.cmyj.ui.activity.shopping.select.mvp.SelectShoppingPresenter;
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
 * The adapter is its own row-click listener. The constructor registers it, so onItemClick handles
 * taps on a whole row, while the add button and the mode toggles have their own listeners set
 * during binding.
 */
public class SelectDetailAdapter extends RecyclerViewNotHeadFootAdapter<SellWellBean> implements RecyclerViewNotHeadFootAdapter.OnItemClickListener {

    private Context mContext;
    /**
     * The constructor replaces these literal defaults with the resource colours white and
     * color_FF333333.
     */
    private int white = 0xffffff;
    private int black = 0x333333;
    private SelectShoppingPresenter presenter;
    /**
     * Holds the dialog created most recently by either shoePop overload. Each dialog's button
     * lambda reads this field when it is pressed, not when the dialog is built.
     */
    BlockConfirmDialog blockConfirmDialog;
    /**
     * Holds the spike item ids whose limit prompt the user has confirmed. Once an id is present,
     * shoePop(BundleSpikeItem, String) no longer shows the prompt, and the add goes ahead without
     * the spike id.
     */
    Map<Integer, Boolean> isShowMap = new HashMap<>();
    /**
     * The toggle click listeners write to this map, keyed by sku id. Binding reads it so that a
     * recycled row shows the mode the user last picked instead of the default. A missing key means
     * the user never toggled that product.
     */
    Map<Long, String> choose = new HashMap<>();/*1:整件, 2:单件*/
    /**
     * Sent as the bannertype of every buried-point event this adapter logs.
     */
    private String type;

    /**
     * Colours are resolved once here from the context's resources. Registering this as the item
     * click listener routes row taps to onItemClick.
     */
    public SelectDetailAdapter(List<SellWellBean> list1, Context context, SelectShoppingPresenter presenter, String type) {
        super(list1, context);
        mContext = context;
        white = mContext.getResources().getColor(R.color.white);
        black = mContext.getResources().getColor(R.color.color_FF333333);
        this.presenter = presenter;
        setOnItemClickListener(this);
        this.type = type;
    }

    @Override
    protected RecyclerViewHolder myCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView attaches the row view itself. The holder
        // keeps mContext for its view lookups.
        return new RecyclerViewHolder(mContext,
                LayoutInflater.from(mContext).inflate(R.layout.app_sort_shopping_item, parent, false));
    }


    /**
     * 设置库存余量
     */
    private void setInventoryProductInfo(SellWellBean sellWellBean, TextView totalTv, ImageView imageView, LinearLayout ll, View v, InventoryProductInfo inventoryProductInfo, boolean isBundle) {
        // A spike item for the requested mode takes priority over stock. If one exists, even with
        // a spike id of 0 or below, the stock text is hidden and no other view is touched.
        if (isBundle) {
            if (sellWellBean.getBundleSpikeItem() != null) {
                totalTv.setVisibility(View.GONE);
                return;
            }
        } else {
            if (sellWellBean.getSingleSpikeItem() != null) {
                totalTv.setVisibility(View.GONE);
                return;
            }
        }

        // With no inventory info, every view keeps the state that binding gave it.
        if (inventoryProductInfo != null) {
            if (isBundle) {
                // A null balance is written back as 0 into the shared info object. Later reads,
                // including the add-click check, then see 0.
                if (inventoryProductInfo.getBundleBalNum() == null) {
                    inventoryProductInfo.setBundleBalNum(0);
                }
                // Example: a bundle balance of 5 gives "剩余5" followed by the bundle unit text. The
                // sold-out view is hidden and the icon turned red only when the model reports at
                // least one mode in sale.
                if (inventoryProductInfo.getBundleBalNum() > 0) {
                    if (sellWellBean.isSingleInSale() || sellWellBean.isPackageInSale()) {
                        v.setVisibility(View.GONE);
                        imageView.setImageResource(R.mipmap.icon_cart_add_red);
                    }
                    totalTv.setVisibility(View.VISIBLE);
                    totalTv.setText(String.format("剩余%s%s",
                            KtStringUtils.isBank(inventoryProductInfo.getBundleBalNum()),
                            KtStringUtils.isBank(inventoryProductInfo.getBundleUnit())));
                } else {
                    // With no bundle stock, the icon turns grey and the sold-out view appears only
                    // if isSingleBuyable says the single mode cannot be bought either.
                    boolean singleBuyable = sellWellBean.isSingleBuyable(inventoryProductInfo);
                    if (!singleBuyable) {
                        imageView.setImageResource(R.mipmap.icon_cart_add_gray);
                    }
                    // INVISIBLE keeps the mode's row taking up space while hiding it, and the
                    // sold-out view is shown instead unless the single mode can still be bought.
                    ll.setVisibility(View.INVISIBLE);
                    if (!singleBuyable) {
                        v.setVisibility(View.VISIBLE);
                    }
                    totalTv.setVisibility(View.GONE);
                }
            } else {
                // Same steps as the bundle branch, applied to the single-piece balance and unit.
                if (inventoryProductInfo.getBalNum() == null) {
                    inventoryProductInfo.setBalNum(0);
                }
                if (inventoryProductInfo.getBalNum() > 0) {
                    if (sellWellBean.isSingleInSale() || sellWellBean.isPackageInSale()) {
                        v.setVisibility(View.GONE);
                        imageView.setImageResource(R.mipmap.icon_cart_add_red);
                    }
                    totalTv.setVisibility(View.VISIBLE);
                    totalTv.setText(String.format("剩余%s%s",
                            KtStringUtils.isBank(inventoryProductInfo.getBalNum()),
                            KtStringUtils.isBank(inventoryProductInfo.getUnit())));
                } else {
                    // With no single stock, the result does not depend on the package mode: the
                    // icon is grey, the row is hidden and the sold-out view is shown.
                    imageView.setImageResource(R.mipmap.icon_cart_add_gray);
                    ll.setVisibility(View.INVISIBLE);
                    v.setVisibility(View.VISIBLE);
                    totalTv.setVisibility(View.GONE);
                }
            }
        }
    }

    private void setsingle_cb(SellWellBean model, TextView single_cb, TextView packger_cb) {
        // The toggle is enabled only when the model's single flag is in sale. The model is
        // switched to single mode either way. Binding calls this helper and then the package one,
        // so a product shown in both modes ends in package mode unless choose says "2".
        if (model.isSingleInSale()) {
            single_cb.setEnabled(true);

        } else {
            single_cb.setEnabled(false);
        }
        model.setBundle(false);
    }

    private void setpackger_cb(SellWellBean model, TextView single_cb, TextView packger_cb) {
        // Enables the package toggle when the package is in sale, and always switches the model to
        // bundle mode.
        if (model.isPackageInSale()) {
            packger_cb.setEnabled(true);
        } else {
            packger_cb.setEnabled(false);
        }
        model.setBundle(true);
    }

    @Override
    protected void myBindViewHolder(RecyclerViewHolder holder, int position) {
        // Rows are recycled, so every view whose state depends on the product is reset before it
        // is set again.
        SellWellBean model = super.getList().get(position);
        ImageView imageView = holder.getImageView(R.id.production_ima);
        TextView totalTv = holder.getTextView(R.id.production_total_tv);
        TextView title = holder.getTextView(R.id.production_title_tv);
        View notLayout = holder.getView(R.id.layout_login);
        TextView notText = holder.getTextView(R.id.not_login);
        LinearLayout showPriceLayout = (LinearLayout) holder.getView(R.id.show);
        // Login state is read once per bind and captured by the add listener. After the user logs
        // in or out, a rebind is needed before the button changes its behaviour.
        User user = UserManager.getInstance().select();
        boolean login = user != null;
        View shop_over_1 = holder.getView(R.id.production_total_tv_1);/*限量提醒*/
        // Starts hidden. Only a sold-out flash sale that is not all-limit shows it, either later
        // in binding or from a toggle.
        shop_over_1.setVisibility(View.GONE);

        totalTv.setVisibility(View.GONE);
        ImageView add_cart = holder.getImageView(R.id.add_card_ima);
        // This is only the starting icon. The sale checks, stock checks and spike checks below may
        // set it grey or red again.
        add_cart.setImageResource(login ? R.mipmap.icon_cart_add_red : R.mipmap.icon_cart_add_gray);
        title.setText(KtStringUtils.isBank(model.getProductName()));
        // The local names are crossed with the getters. isSingleInSale holds isSingleAvailable()
        // and isSingleAvailable holds isSingleInSale(). Both pairs are tested below, so a product
        // needs at least one true value in each pair to be shown, and the add needs both values
        // of the selected mode.
        boolean isSingleInSale = model.isSingleAvailable();
        boolean isPackageInSale = model.isPackageAvailable();
        boolean isSingleAvailable = model.isSingleInSale();
        boolean isPackageAvailable = model.isPackageInSale();
        BundleSpikeItem bundleSpikeItem = model.getBundleSpikeItem();
        BundleSpikeItem singleSpikeItem = model.getSingleSpikeItem();
        // The add flow runs in order: stock check for non-spike items, the two sale checks, the
        // per-person spike limit, then a one-unit add. Each failure shows a dialog and returns
        // before anything is sent.
        add_cart.setOnClickListener(view -> {
            if (login) {
                boolean isStop = false;
                boolean bundle = model.isBundle();
                // The value -1 marks the model as not on a flash sale. Binding and the toggles set
                // the real spike id for the active mode, so flash-sale items skip the stock check.
                int spikeItemId = model.getSpikeItemId();
                if (-1 == spikeItemId) {//非秒杀商品校验库存
                    InventoryProductInfo inventoryProductInfo = model.getInventoryProductInfo();
                    if (inventoryProductInfo != null) {
                        if (bundle) {
                            if (inventoryProductInfo.getBundleBalNum() == null) {
                                inventoryProductInfo.setBundleBalNum(0);
                            }
                            // The cart counts come from setDetailNum. Example: balance 3 with 3
                            // already in the cart gives 3 - 3 = 0, so the user sees "剩余数量不足". With
                            // 2 in the cart, the add goes ahead.
                            if (inventoryProductInfo.getBundleBalNum() <= 0) {
                                shoePop("该商品补货中");
                                return;
                            } else if (inventoryProductInfo.getBundleBalNum() - model.getBundleCarNum() <= 0) {
                                shoePop("该商品剩余数量不足");
                                return;
                            }
                        } else {
                            if (inventoryProductInfo.getBalNum() == null) {
                                inventoryProductInfo.setBalNum(0);
                            }
                            if (inventoryProductInfo.getBalNum() <= 0) {
                                shoePop("该商品补货中");
                                return;
                            } else if (inventoryProductInfo.getBalNum() - model.getCarNum() <= 0) {
                                shoePop("该商品剩余数量不足");
                                return;
                            }
                        }
                    }
                }
                if (bundle ? !isPackageInSale : !isSingleInSale) {
                    shoePop("该商品补货中");
                    return;
                }
                if (bundle ? !isPackageAvailable : !isSingleAvailable) {
                    shoePop("该商品补货中");
                    return;
                }
                // Only the spike item of the active mode is checked. Example: limit 2, cart 1 and
                // cusNum 1 give 2 - 1 - 1 = 0. The first tap shows the prompt and stops. After the
                // prompt is confirmed, later taps set isStop and add at the normal price.
                if (bundle) {
                    if (bundleSpikeItem != null) {
                        if (bundleSpikeItem.getSpikeItemId() > 0) {
                            int perMaxNum = bundleSpikeItem.getPerMaxNum();/*每人限购*/
                            if (perMaxNum > 0) {
                                // The limit number and the unit string are concatenated, so the
                                // message reads, for example, 2 followed by the package unit.
                                String msg = String.format("该商品秒杀价格限购%s,继续添加将恢复商品原价。",
                                        perMaxNum + model.getPackageUnit());
                                if (perMaxNum - bundleSpikeItem.getCartNum() - bundleSpikeItem.getCusNum() <= 0) {
                                    boolean restorePrice = shoePop(bundleSpikeItem, msg);
                                    if (restorePrice) return;
                                    isStop = true;
                                }
                            }

                        }
                    }
                } else {
                    if (singleSpikeItem != null) {
                        if (singleSpikeItem.getSpikeItemId() > 0) {
                            int perMaxNum = singleSpikeItem.getPerMaxNum();/*每人限购*/
                            if (perMaxNum > 0) {
                                String msg = String.format("该商品秒杀价格限购%s,继续添加将恢复商品原价。",
                                        perMaxNum + model.getSingleUnit());
                                if (perMaxNum - singleSpikeItem.getCartNum() - singleSpikeItem.getCusNum() <= 0) {
                                    boolean restorePrice = shoePop(singleSpikeItem, msg);
                                    if (restorePrice) return;
                                    isStop = true;
                                }
                            }
                        }
                    }
                }
                //添加购物到线上
                List<AddShoppingCardBean> shopsArray = new ArrayList<>();
                // Each tap adds exactly one unit in the model's current mode.
                AddShoppingCardBean bean = new AddShoppingCardBean();
                bean.setSkuId(model.getSkuId());
                bean.setBundle(model.isBundle());
                bean.setQuantity(1);
                // The spike id goes out only when the model is on a flash sale and the limit
                // prompt was not passed. Otherwise the item is added as a normal product.
                if (-1 != model.getSpikeItemId() && !isStop) {//从秒杀上添
                    bean.setSpikeItemId(model.getSpikeItemId());
                }
                shopsArray.add(bean);
                presenter.addShoppingCard(shopsArray);
                // The event is logged right after the call to the presenter returns, whatever the
                // outcome of that call.
                buriedPoint(model.getSkuId(), "add");
            } else {
                // A user who is not logged in is sent to the login screen, and nothing is added.
                Intent intent = new Intent(mContext, UserLoginActivity.class);
                mContext.startActivity(intent);
            }
        });
        List<String> picUrls = model.getPicUrls();
        // Only the first picture is shown. A null or empty list passes an empty url to the image
        // loader.
        String url = picUrls != null && picUrls.size() > 0 ? picUrls.get(0) : "";
        ImageLoaderProxy.getInstance().displayImage(mContext, url, imageView);
        if (login) {
            // Prices are visible only when CloudShopBean.showPrice accepts the user. Otherwise the
            // prompt to bind a cloud shop replaces the price area.
            boolean hasStorePrice = CloudShopBean.showPrice(user);
            if (hasStorePrice) {
                notLayout.setVisibility(View.GONE);
                showPriceLayout.setVisibility(View.VISIBLE);
            } else {
                notText.setText(R.string.show_price_after_bind_cloud_shop);
                notLayout.setVisibility(View.VISIBLE);
                showPriceLayout.setVisibility(View.GONE);
            }
            LinearLayout single_linear = (LinearLayout) holder.getView(R.id.single_linear);
            TextView single_cb = holder.getTextView(R.id.single_cb);
            TextView ima_single = holder.getTextView(R.id.miao_single_ima);
            TextView single_money = holder.getTextView(R.id.single_money_tv);
            TextView single_unit = holder.getTextView(R.id.single_unit_tv);
            LinearLayout packge_linear = (LinearLayout) holder.getView(R.id.packge_linear);
            TextView packger_cb = holder.getTextView(R.id.packger_cb);
            TextView normal_miao_ima = holder.getTextView(R.id.normal_miao_ima);
            TextView packger_money = holder.getTextView(R.id.packge_money_tv);
            TextView packge_unit = holder.getTextView(R.id.packge_unit_tv);
            // Both spike badges, both mode rows and the sold-out view are hidden, and the action
            // area is made visible, before this product's state is applied.
            normal_miao_ima.setVisibility(View.GONE);
            ima_single.setVisibility(View.GONE);
            View shop_over = holder.getView(R.id.shop_over);
            single_linear.setVisibility(View.GONE);
            packge_linear.setVisibility(View.GONE);
            shop_over.setVisibility(View.GONE);
            FrameLayout actionLayout = (FrameLayout) holder.getView(R.id.action_shop_1);
            actionLayout.setVisibility(View.VISIBLE);

            InventoryProductInfo inventoryProductInfo = model.getInventoryProductInfo();
            String chooseType = choose.get(model.getSkuId());
            // When neither flag in either pair is set, the card shows as sold out: the icon is
            // grey and the action area is invisible but still takes up its space.
            if (!isSingleInSale && !isPackageInSale) {
                shop_over.setVisibility(View.VISIBLE);
                add_cart.setImageResource(R.mipmap.icon_cart_add_gray);
                actionLayout.setVisibility(View.INVISIBLE);
            } else {
                if (!isSingleAvailable && !isPackageAvailable) {
                    shop_over.setVisibility(View.VISIBLE);
                    add_cart.setImageResource(R.mipmap.icon_cart_add_gray);
                    actionLayout.setVisibility(View.INVISIBLE);
                } else {
                    // Each visible row also runs its helper, which sets the model's bundle flag.
                    // The package helper runs second, so its mode wins by default.
                    if (isSingleInSale) {
                        single_linear.setVisibility(View.VISIBLE);
                        setsingle_cb(model, single_cb, packger_cb);
                    } else {
                        single_linear.setVisibility(View.GONE);
                    }
                    if (isPackageInSale) {
                        packge_linear.setVisibility(View.VISIBLE);
                        setpackger_cb(model, single_cb, packger_cb);
                    } else {
                        packge_linear.setVisibility(View.GONE);
                    }
                    // A stored choice runs its helper again after both defaults, so the mode the
                    // user picked is restored on rebind.
                    if ("2".equals(chooseType)) {
                        setsingle_cb(model, single_cb, packger_cb);
                    }
                    if ("1".equals(chooseType)) {
                        setpackger_cb(model, single_cb, packger_cb);
                    }
                }
            }
            String package_unit = model.getPackageUnit();
            String single_unit_value = model.getSingleUnit();
            // The remaining counts stay 0 for modes without an active flash sale. The toggle
            // listeners capture them below.
            int singleResidue = 0, bundleResidue = 0;
            if (singleSpikeItem != null) {
                if (singleSpikeItem.getSpikeItemId() > 0) {
                    ima_single.setVisibility(View.VISIBLE);
                    // Example: 10 on sale with 7 taken leaves 3. When isAllLimit is set, the text
                    // reads "剩余3" followed by the single unit.
                    singleResidue = singleSpikeItem.getNum() - singleSpikeItem.getTakeNum();
                    // The spike id is written to the model only for the current mode, so the add
                    // click and the detail screen use the right flash sale.
                    if (!model.isBundle()) {
                        model.setSpikeItemId(singleSpikeItem.getSpikeItemId());
                    }
                    if (singleSpikeItem.isAllLimit()) {
                        totalTv.setVisibility(View.VISIBLE);
                        totalTv.setText(String.format("剩余%s%s",
                                singleResidue,
                                KtStringUtils.isBank(single_unit_value)));
                    } else {
                        totalTv.setVisibility(View.GONE);
                        // When the sale is not all-limit, the count is hidden. A sold-out flash
                        // sale shows the limit reminder, and the icon stays red.
                        if (singleResidue <= 0) {
                            shop_over_1.setVisibility(View.VISIBLE);
                            add_cart.setImageResource(R.mipmap.icon_cart_add_red);
                        }
                    }
                } else {
                    // The single spike item is not null here, so the helper only hides the count
                    // and returns.
                    setInventoryProductInfo(model, totalTv, add_cart, single_linear, shop_over, inventoryProductInfo, false);
                }
            } else {
                setInventoryProductInfo(model, totalTv, add_cart, single_linear, shop_over, inventoryProductInfo, false);
            }
            // The bundle block runs after the single block, so its text on the shared totalTv
            // wins when both apply.
            if (bundleSpikeItem != null) {
                if (bundleSpikeItem.getSpikeItemId() > 0) {
                    normal_miao_ima.setVisibility(View.VISIBLE);
                    bundleResidue = bundleSpikeItem.getNum() - bundleSpikeItem.getTakeNum();
                    if (model.isBundle()) {
                        model.setSpikeItemId(bundleSpikeItem.getSpikeItemId());
                    }
                    if (bundleSpikeItem.isAllLimit()) {
                        totalTv.setVisibility(View.VISIBLE);
                        totalTv.setText(String.format("剩余%s%s",
                                bundleResidue,
                                KtStringUtils.isBank(package_unit)));
                    } else {
                        totalTv.setVisibility(View.GONE);
                        if (bundleResidue <= 0) {
                            shop_over_1.setVisibility(View.VISIBLE);
                            add_cart.setImageResource(R.mipmap.icon_cart_add_red);
                        }
                    }
                } else {
                    setInventoryProductInfo(model, totalTv, add_cart, packge_linear, shop_over, inventoryProductInfo, true);
                }
            } else {
                setInventoryProductInfo(model, totalTv, add_cart, packge_linear, shop_over, inventoryProductInfo, true);
            }
            // The stored choice is applied last so that its count replaces whatever the bundle
            // block wrote. The text is set even when isAllLimit leaves the view hidden.
            if ("2".equals(chooseType)) {
                if (singleSpikeItem != null && singleSpikeItem.getSpikeItemId() > 0) {
                    totalTv.setVisibility(singleSpikeItem.isAllLimit() ? View.VISIBLE : View.GONE);
                    totalTv.setText(String.format("剩余%s%s",
                            singleResidue,
                            KtStringUtils.isBank(single_unit_value)));
                } else {
                    setInventoryProductInfo(model, totalTv, add_cart, single_linear, shop_over, inventoryProductInfo, false);
                }
            }
            if ("1".equals(chooseType)) {
                if (bundleSpikeItem != null && bundleSpikeItem.getSpikeItemId() > 0) {
                    totalTv.setVisibility(bundleSpikeItem.isAllLimit() ? View.VISIBLE : View.GONE);
                    totalTv.setText(String.format("剩余%s%s",
                            bundleResidue,
                            KtStringUtils.isBank(package_unit)));
                } else {
                    setInventoryProductInfo(model, totalTv, add_cart, packge_linear, shop_over, inventoryProductInfo, true);
                }
            }
            // The prices are formatted by StringUtil.formatZero, and each unit is shown after a
            // "/".
            single_money.setText(StringUtil.formatZero(model.getSingleSalePrice()) + "");
            single_unit.setText("/" + KtStringUtils.isBank(single_unit_value));
            packger_money.setText(StringUtil.formatZero(model.getPackageSalePrice()) + "");
            packge_unit.setText("/" + KtStringUtils.isBank(package_unit));
            // These copies are needed because the lambdas can only capture effectively final
            // values. They hold the counts computed during this bind.
            int finalSingleResidue = singleResidue;
            // The single toggle records choice "2", clears the limit reminder, and changes this
            // row's views directly without notifying the adapter. It then puts the model in single
            // mode.
            single_cb.setOnClickListener(v -> {
                choose.put(model.getSkuId(), "2");
                shop_over_1.setVisibility(View.GONE);
                if (singleSpikeItem != null) {
                    if (singleSpikeItem.getSpikeItemId() > 0) {
                        model.setSpikeItemId(singleSpikeItem.getSpikeItemId());
                        if (singleSpikeItem.isAllLimit()) {
                            totalTv.setVisibility(View.VISIBLE);
                            totalTv.setText(String.format("剩余%s%s",
                                    finalSingleResidue,
                                    KtStringUtils.isBank(single_unit_value)));
                        } else {
                            totalTv.setVisibility(View.GONE);
                            if (singleSpikeItem.getNum() - singleSpikeItem.getTakeNum() <= 0) {
                                shop_over_1.setVisibility(View.VISIBLE);
                                add_cart.setImageResource(R.mipmap.icon_cart_add_red);
                            }
                        }
                    } else {
                        // Resetting the spike id to -1 makes the next add click run the stock
                        // check instead of the flash-sale path.
                        model.setSpikeItemId(-1);
                        totalTv.setVisibility(View.GONE);
                        setInventoryProductInfo(model, totalTv, add_cart, single_linear, shop_over, inventoryProductInfo, false);
                    }
                } else {
                    model.setSpikeItemId(-1);
                    totalTv.setVisibility(View.GONE);
                    setInventoryProductInfo(model, totalTv, add_cart, single_linear, shop_over, inventoryProductInfo, false);
                }
                model.setBundle(false);
            });

            int finalBundleResidue = bundleResidue;
            packger_cb.setOnClickListener(v -> {
                // The package toggle mirrors the single one: it records "1", sets or clears the
                // spike id, updates the count, and puts the model in bundle mode.
                choose.put(model.getSkuId(), "1");
                shop_over_1.setVisibility(View.GONE);
                if (bundleSpikeItem != null) {
                    if (bundleSpikeItem.getSpikeItemId() > 0) {
                        model.setSpikeItemId(bundleSpikeItem.getSpikeItemId());
                        if (bundleSpikeItem.isAllLimit()) {
                            totalTv.setVisibility(View.VISIBLE);
                            totalTv.setText(String.format("剩余%s%s",
                                    finalBundleResidue,
                                    KtStringUtils.isBank(package_unit)));
                        } else {
                            totalTv.setVisibility(View.GONE);
                            if (bundleSpikeItem.getNum() - bundleSpikeItem.getTakeNum() <= 0) {
                                shop_over_1.setVisibility(View.VISIBLE);
                                add_cart.setImageResource(R.mipmap.icon_cart_add_red);
                                // The bundle spike item is not null here, so this call only hides
                                // the count and returns.
                                setInventoryProductInfo(model, totalTv, add_cart, packge_linear, shop_over, inventoryProductInfo, true);
                            }
                        }
                    } else {
                        model.setSpikeItemId(-1);
                        totalTv.setVisibility(View.GONE);
                        setInventoryProductInfo(model, totalTv, add_cart, packge_linear, shop_over, inventoryProductInfo, true);
                    }
                } else {
                    model.setSpikeItemId(-1);
                    totalTv.setVisibility(View.GONE);
                    setInventoryProductInfo(model, totalTv, add_cart, packge_linear, shop_over, inventoryProductInfo, true);
                }
                model.setBundle(true);
            });
            UserUtils.cartStatus(add_cart);
        } else {
            // Users who are not logged in see a login prompt instead of prices. The mode rows and
            // the stock views are left as they were.
            notText.setText(R.string.show_price_after_login);
            notLayout.setVisibility(View.VISIBLE);
            showPriceLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onItemClick(View view, int position) {
        SellWellBean model = super.getList().get(position);
        Intent intent = new Intent();
        // When either flag is set and a spike item exists, the target starts as the flash-sale
        // detail screen. It can still be replaced below.
        boolean isPackageInSale = model.isSingleInSale();
        boolean isSingleInSale = model.isPackageInSale();
        boolean isSpike = false;
        long skuId = -1;
        if (isPackageInSale || isSingleInSale) {
            BundleSpikeItem bundleSpikeItem = model.getBundleSpikeItem();
            BundleSpikeItem singleSpikeItem = model.getSingleSpikeItem();
            if (bundleSpikeItem != null || singleSpikeItem != null) {
                intent.setClass(mContext, MiaoProductionDetailActivity.class);
                intent.putExtra("isStart", true);
                // skuId is reused to hold the spike id of the active mode's flash sale. It stays
                // -1 when the active mode has no spike item.
                if (bundleSpikeItem != null && model.isBundle()) {
                    isSpike = true;
                    skuId = bundleSpikeItem.getSpikeItemId();
                }
                if (singleSpikeItem != null && !model.isBundle()) {
                    isSpike = true;
                    skuId = singleSpikeItem.getSpikeItemId();
                }
            }
        }
        // Example: bundle mode with a bundle spike id of 12 opens the flash-sale screen with "12"
        // as skuID. A negative or missing spike id falls back to the regular detail screen with
        // the product's sku id.
        if (isSpike && skuId >= 0) {
            intent.setClass(mContext, MiaoProductionDetailActivity.class);
            intent.putExtra("isStart", true);
            intent.putExtra("skuID", String.valueOf(skuId));
        } else {
            intent.setClass(mContext, ProductionDetailActivity.class);
            intent.putExtra("skuID", String.valueOf(model.getSkuId()));
            intent.putExtra("isSingeSpike", !model.isBundle());
            skuId = model.getSkuId();
        }
        mContext.startActivity(intent);
        // The logged id is the spike id for a flash-sale target and the product sku id otherwise.
        buriedPoint(skuId, "click");
    }

    private void buriedPoint(long skuId, String event) {
        // Any exception thrown while logging is caught and dropped, so the click or add that
        // called this is not interrupted.
        try {
            BuriedPointBean bean = new BuriedPointBean();
            bean.setEvent(event);
            // Every event from this adapter uses banner id 8 and the adapter's type as the banner
            // type.
            bean.setBannerid(8);
            bean.setBannertype(type);
            bean.setSkuid((int) skuId);
            BuriedPointUtils.instance().exec(bean);
        } catch (Exception e) {
        }
    }

    private void shoePop(String msg) {
        // Shows a one-button notice. Its button dismisses whatever dialog the shared field holds
        // when pressed.
        blockConfirmDialog = new BlockConfirmDialog(mContext, msg, "知道了", view -> {
            blockConfirmDialog.dismiss();
        });
        blockConfirmDialog.show();
    }

    /**
     * 设置购物车数量
     */
    public void setDetailNum(List<OrderItemBean> carResponse) {
        // This matches cart lines to products by sku id in a nested loop. Counts are cleared
        // first, so products with no matching line show zero. The list is refreshed even when
        // carResponse is null.
        if (carResponse != null) {
            for (SellWellBean sellWellBean : getList()) {
                sellWellBean.clearCartNum();
            }
            for (OrderItemBean orderItemBean : carResponse) {
                // Cart lines without a sku are skipped. One id is compared against every product
                // in the list.
                if (orderItemBean != null && orderItemBean.getSku() != null) {
                    Long id = orderItemBean.getSku().getId();
                    for (SellWellBean sellWellBean : getList()) {
                        if (id.equals(sellWellBean.getSkuId())) {
                            SpikeItemBean spikeItem = orderItemBean.getSpikeItem();
                            // A normal cart line sets the count for its own mode only. A later
                            // line with the same sku and mode overwrites the earlier one.
                            if (spikeItem == null) {
                                /*普通商品*/
                                if (orderItemBean.isBundle()) /*整件*/ {
                                    sellWellBean.setBundleCarNum(orderItemBean.getQuantity());
                                } else {
                                    sellWellBean.setCarNum(orderItemBean.getQuantity());
                                }
                            } else {
                                // A flash-sale line updates whichever of the product's spike items
                                // has the same spike id, both if both match. That copies the
                                // per-person limit and the cart count used by the add check.
                                BundleSpikeItem bundleSpikeItem = sellWellBean.getBundleSpikeItem();
                                Integer spikeItemId = spikeItem.getId();
                                if (bundleSpikeItem != null) {
                                    if (bundleSpikeItem.getSpikeItemId() == spikeItemId.intValue()) {
                                        bundleSpikeItem.setPerMaxNum(spikeItem.getPerMaxNum());
                                        bundleSpikeItem.setCartNum(orderItemBean.getQuantity());
                                    }
                                }
                                BundleSpikeItem singleSpikeItem = sellWellBean.getSingleSpikeItem();
                                if (singleSpikeItem != null) {
                                    if (singleSpikeItem.getSpikeItemId() == spikeItemId.intValue()) {
                                        singleSpikeItem.setPerMaxNum(spikeItem.getPerMaxNum());
                                        singleSpikeItem.setCartNum(orderItemBean.getQuantity());
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Rows are rebound so the new counts and limits reach the add listeners.
        notifyDataSetChanged();
    }

    /**
     * 每个秒杀项只提示一次，已弹出提示时返回 true
     */
    private boolean shoePop(BundleSpikeItem bundleSpikeItem, String msg) {
        // The spike id becomes the key in isShowMap. Only the dialog's button press adds it, so
        // closing the prompt any other way leaves it unmarked.
        Integer tag = bundleSpikeItem.getSpikeItemId();
        blockConfirmDialog = new BlockConfirmDialog(mContext, msg, "知道了", view -> {
            if (bundleSpikeItem != null) {
                isShowMap.put(tag, true);
            }
            blockConfirmDialog.dismiss();
        });
        // A new dialog is built on every call but shown only while the id is unmarked. A return of
        // true tells the add flow to stop. A return of false means it goes ahead at the normal
        // price.
        boolean isShowQuick = blockConfirmDialog != null && isShowMap.get(tag) == null;
        if (isShowQuick) {
            blockConfirmDialog.show();
            return true;
        }
        return false;
    }

    /**
     * 追加商品列表并同步购物车数量
     */
    @Override
    public void addList(List<SellWellBean> skuBeans) {
        // After the new products are appended, cart counts are copied from CardUtils' list.
        // setDetailNum then refreshes the rows, and if that list is null the rows are not
        // refreshed here.
        super.addList(skuBeans);
        List<OrderItemBean> cardBean = CardUtils.getCardBean();
        if (cardBean != null) {
            setDetailNum(cardBean);
        }
    }
}
