/*
 * Binds each SellWellBean into a product row and handles adding it to the cart or opening its
 * detail screen. Each row shows a picture, title, single and package prices, flash-sale (spike)
 * stock and an add-to-cart button. The button opens a quantity dialog, checks stock, sale state
 * and the spike per-person limit, then hands a one-line request to the presenter. The mode buttons
 * write the chosen mode into the bean (bundle flag, spike id) and into the choose map; the cart
 * and click handlers read the bean later. setDetailNum, also run from addList, copies cart
 * quantities into the beans that those checks read.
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
import com.mirelor.cmyj.ui.activity.shopping.share.mvp.ZhuanSharePresenter;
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
 * The adapter registers itself as its own item click listener, so a tap on a row lands in
 * onItemClick below.
 */
public class ExclusiveAdapter extends RecyclerViewNotHeadFootAdapter<SellWellBean> implements RecyclerViewNotHeadFootAdapter.OnItemClickListener {
    /**
     * Keyed by spike item id. An entry is written only when the user taps the button of the limit
     * prompt. Nothing in this adapter removes entries, so after that the prompt stays suppressed
     * for that spike id.
     */
    private Map<Integer, Boolean> isShowMap = new HashMap<>();

    private Context mContext;
    private int white;
    private int black;
    /**
     * Maps a skuId to the mode the user last tapped: "2" for single and "1" for package. Bind
     * reads it so a reused row restores that choice; a missing key yields null and no override.
     */
    private Map<Long, String> choose = new HashMap<>();
    private ZhuanSharePresenter presenter;
    /**
     * id and type are sent with every buried-point event; id is parsed as an int there.
     */
    private String id;
    private String type;

    /**
     * The context is kept for inflating rows, starting activities and building dialogs. The
     * presenter receives every add-to-cart request.
     */
    public ExclusiveAdapter(List<SellWellBean> datas, Context context, ZhuanSharePresenter presenter, String id, String type) {
        super(datas, context);
        this.mContext = context;
        this.white = mContext.getResources().getColor(R.color.white);
        this.black = mContext.getResources().getColor(R.color.color_FF333333);
        this.presenter = presenter;
        setOnItemClickListener(this);
        this.id = id;
        this.type = type;
    }

    @Override
    protected RecyclerViewHolder myCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView attaches the row itself.
        View view = LayoutInflater.from(mContext).inflate(R.layout.app_sort_shopping_item, parent, false);
        return new RecyclerViewHolder(mContext, view);
    }

    @Override
    protected void myBindViewHolder(RecyclerViewHolder holder, int position) {
        SellWellBean bean = getList().get(position);
        ImageView image = holder.getImageView(R.id.production_ima);
        TextView totalTv = holder.getTextView(R.id.production_total_tv);
        TextView title = holder.getTextView(R.id.production_title_tv);
        View layoutLogin = holder.getView(R.id.layout_login);
        TextView noLoginStr = holder.getTextView(R.id.not_login);
        LinearLayout showLayout = (LinearLayout) holder.getView(R.id.show);

        // A null user means nobody is logged in. That drives the icon colour, the add flow and
        // whether prices are shown at all.
        User user = UserManager.getInstance().select();

        boolean isShow;

        // Holders are reused, so both stock labels start hidden. The branches below only ever turn
        // them on.
        View totalTv1 = holder.getView(R.id.production_total_tv_1);
        totalTv1.setVisibility(View.GONE);
        totalTv.setVisibility(View.GONE);
        if (user != null) {
            isShow = true;
        } else {
            isShow = false;
        }
        ImageView add_card_ima = holder.getImageView(R.id.add_card_ima);
        // This is only the starting icon; the stock and sale checks below may switch it to gray or
        // red.
        add_card_ima.setImageResource(isShow ? R.mipmap.icon_cart_add_red : R.mipmap.icon_cart_add_gray);

        title.setText(KtStringUtils.isBank(bean.getProductName()));

        //***********************************  立即购买状态 *************************************//
        boolean singleAvailable = bean.isSingleAvailable();//单卖是否可用
        boolean packageAvailable = bean.isPackageAvailable();//打包是否可用
        boolean singleInSale = bean.isSingleInSale();//单卖是否在销售期内
        boolean packageInSale = bean.isPackageInSale();//打包是否在销售期内
        //***********************************  立即购买状态 end *********************************//

        //***********************************  秒杀提交参数 *************************************//
        BundleSpikeItem bundleSpikeItem = bean.getBundleSpikeItem();
        // Captured by the click lambdas. A null item or a spike id of 0 or less is treated as no
        // spike for that mode.
        BundleSpikeItem singleSpikeItem = bean.getSingleSpikeItem();
        //***********************************  秒杀提交参数end  *********************************//

        add_card_ima.setOnClickListener(v -> {
            // A guest is sent to the login screen and no quantity dialog opens.
            if (!isShow) {
                mContext.startActivity(new Intent(mContext, UserLoginActivity.class));
                return;
            }
            // The callback receives the typed text. Blank input is ignored, and other text is
            // passed to Integer.parseInt in the checks and in the request.
            NumInputDialog numInputDialog = new NumInputDialog(mContext, (inputOk, inputString) -> {
                if (StringUtil.isBlank(inputString)) {
                    return;
                }

                // bundle and spikeItemId are read at click time, so they reflect whatever the mode
                // buttons or the last bind wrote into the bean.
                boolean bundle = bean.isBundle();
                int spikeItemId = bean.getSpikeItemId();
                boolean sure = true;
                // Stock is checked only when no spike id is set. Example: balance 10, already in
                // cart 4, input 7 gives 10 - 4 - 7 = -1, so the shortage message shows and nothing
                // is added. A null balance is stored back as 0 and gives the restocking message.
                if (-1 == spikeItemId) {
                    InventoryProductInfo inventoryProductInfo = bean.getInventoryProductInfo();
                    if (inventoryProductInfo != null) {
                        if (bundle) {
                            if (inventoryProductInfo.getBundleBalNum() == null) {
                                inventoryProductInfo.setBundleBalNum(0);
                            }
                            if (inventoryProductInfo.getBundleBalNum() <= 0) {
                                shoePop("该商品补货中");
                                return;
                            } else if (inventoryProductInfo.getBundleBalNum() - bean.getBundleCarNum() - Integer.parseInt(inputString) < 0) {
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
                            } else if (inventoryProductInfo.getBalNum() - bean.getCarNum() - Integer.parseInt(inputString) < 0) {
                                shoePop("该商品剩余数量不足");
                                return;
                            }
                        }
                    }
                }

                // Even with enough stock, the selected mode must be available and inside its sale
                // period; either failure reuses the restocking message.
                if (bundle ? !packageAvailable : !singleAvailable) { //所选规格不可用
                    shoePop("该商品补货中");
                    return;
                }
                if (bundle ? !packageInSale : !singleInSale) { //所选规格不在售期
                    shoePop("该商品补货中");
                    return;
                }

                //******************************************* 秒杀是否限买 ***********************************************
                // 提示框首次弹出时中止添加；已提示过则按原价添加（不带秒杀id）
                if (bundle) {
                    // Spike limit check. Example: per-person max 5, in cart 3, already bought 2
                    // gives 5 - 3 - 2 = 0, which counts as reached. The first time, the prompt
                    // shows and the add stops. Once the prompt has been acknowledged, sure becomes
                    // false and the line is added without the spike id.
                    if ((bundleSpikeItem != null && bundleSpikeItem.getSpikeItemId() > 0)) {
                        int perMaxNum = bundleSpikeItem.getPerMaxNum();
                        if (perMaxNum > 0) {
                            //日限量 --  已购买数量- 购物车数量
                            String tint = "该商品秒杀价格限购%s,继续添加将恢复商品原价。";
                            // The limit is joined with the package unit, so the message reads as
                            // the number followed by the unit.
                            tint = String.format(tint, perMaxNum + bean.getPackageUnit());

                            if ((perMaxNum - bundleSpikeItem.getCartNum() - bundleSpikeItem.getCusNum()) <= 0) {
                                if (shoePop(bundleSpikeItem, tint)) {
                                    return;
                                }
                                sure = false;
                            }
                        }
                    }
                } else {
                    // Same limit rule as the package branch, using the single spike item and the
                    // single unit.
                    if ((singleSpikeItem != null && singleSpikeItem.getSpikeItemId() > 0)) {
                        int perMaxNum = singleSpikeItem.getPerMaxNum();
                        if (perMaxNum > 0) {
                            String tint = "该商品秒杀价格限购%s,继续添加将恢复商品原价。";
                            tint = String.format(tint, perMaxNum + bean.getSingleUnit());

                            if ((perMaxNum - singleSpikeItem.getCartNum() - singleSpikeItem.getCusNum() <= 0)) {
                                if (shoePop(singleSpikeItem, tint)) {
                                    return;
                                }
                                sure = false;
                            }
                        }
                    }
                }
                //******************************************* 秒杀是否限买 end ***********************************************

                List<AddShoppingCardBean> shopping = new ArrayList<>();
                // The request always holds exactly one line. Quantity is parsed from the same
                // input again.
                AddShoppingCardBean shoppingBean = new AddShoppingCardBean();
                shoppingBean.setSkuId(bean.getSkuId());
                shoppingBean.setBundle(bean.isBundle());
                shoppingBean.setQuantity(Integer.parseInt(inputString));
                // The spike id is attached only when the bean has one and the per-person limit
                // check did not clear sure.
                if (-1 != bean.getSpikeItemId() && sure)
                    shoppingBean.setSpikeItemId(bean.getSpikeItemId());
                shopping.add(shoppingBean);
                // A tracking event is sent right after the request is handed to the presenter.
                presenter.addShoppingCard(shopping);
                //添加到购物车
                buriedPoint(bean.getSkuId(), "add");
            });
            // The dialog is rebuilt on every tap, so each tap captures the current bean state.
            numInputDialog.show();
        });

        //*********************************************** 图片  **********************************************
        List<String> picUrls = bean.getPicUrls();
        // With no picture URLs the loader gets an empty string rather than null.
        String url = "";
        if (picUrls != null && picUrls.size() > 0) {
            url = picUrls.get(0);
        }
        ImageLoaderProxy.getInstance().displayImage(mContext, url, image);
        //*********************************************** 图片 end **********************************************

        if (isShow) {
            // Logged-in users see prices only when CloudShopBean.showPrice allows it; otherwise
            // the price block is replaced by the prompt text.
            if (CloudShopBean.showPrice(user)) {
                layoutLogin.setVisibility(View.GONE);
                showLayout.setVisibility(View.VISIBLE);
            } else {
                noLoginStr.setText(R.string.show_price_after_bind_cloud_shop);
                layoutLogin.setVisibility(View.VISIBLE);
                showLayout.setVisibility(View.GONE);
            }
            LinearLayout singlelinear = (LinearLayout) holder.getView(R.id.single_linear);
            TextView singlecb = holder.getTextView(R.id.single_cb);
            TextView miaosingle_ima = holder.getTextView(R.id.miao_single_ima);
            TextView singleshop = holder.getTextView(R.id.single_money_tv);
            TextView singledanwei = holder.getTextView(R.id.single_unit_tv);
            LinearLayout pachgelinear = (LinearLayout) holder.getView(R.id.packge_linear);
            TextView packgercb = holder.getTextView(R.id.packger_cb);
            TextView normal_miao_ima = holder.getTextView(R.id.normal_miao_ima);
            TextView packgeshop = holder.getTextView(R.id.packge_money_tv);
            TextView packgedanwei = holder.getTextView(R.id.packge_unit_tv);
            // Every view that the branches below may show is reset first, because a reused holder
            // keeps the state of its previous item.
            normal_miao_ima.setVisibility(View.GONE);
            miaosingle_ima.setVisibility(View.GONE);
            View shopOver = holder.getView(R.id.shop_over);
            pachgelinear.setVisibility(View.GONE);
            singlelinear.setVisibility(View.GONE);
            FrameLayout actionShop1 = (FrameLayout) holder.getView(R.id.action_shop_1);
            actionShop1.setVisibility(View.VISIBLE);
            shopOver.setVisibility(View.GONE);
            InventoryProductInfo inventoryProductInfo = bean.getInventoryProductInfo();
            // s is null until the user taps a mode for this sku.
            String s = choose.get(bean.getSkuId());

            // Neither mode available, or neither inside its sale period: the sold-out overlay
            // shows, the icon goes gray and the action area is hidden but keeps its space.
            if ((!singleAvailable) && (!packageAvailable)) { //单卖不可用 打包不可用
                shopOver.setVisibility(View.VISIBLE);
                add_card_ima.setImageResource(R.mipmap.icon_cart_add_gray);
                actionShop1.setVisibility(View.INVISIBLE);
            } else {
                if ((!packageInSale && !singleInSale)) {//打包不在销售期内 单卖不在销售期内
                    shopOver.setVisibility(View.VISIBLE);
                    add_card_ima.setImageResource(R.mipmap.icon_cart_add_gray);
                    actionShop1.setVisibility(View.INVISIBLE);
                } else {

                    // setsingle_cb and setpackger_cb also write the bean's bundle flag. When both
                    // modes are available the package call runs last and bundle becomes true. A
                    // stored choice then overrides it; for example, s "2" ends with bundle false.
                    if (singleAvailable) {
                        singlelinear.setVisibility(View.VISIBLE);
                        setsingle_cb(bean, singlecb, packgercb);
                    } else {
                        singlelinear.setVisibility(View.GONE);
                    }
                    if (packageAvailable) {
                        pachgelinear.setVisibility(View.VISIBLE);
                        setpackger_cb(bean, singlecb, packgercb);
                    } else {
                        pachgelinear.setVisibility(View.GONE);
                    }
                    if ("2".equals(s)) {
                        setsingle_cb(bean, singlecb, packgercb);
                    }
                    if ("1".equals(s)) {
                        setpackger_cb(bean, singlecb, packgercb);
                    }
                }
            }

            //***********************************  秒杀相关处理  *************************************//
            String packageUnit = bean.getPackageUnit();
            String singleUnit = bean.getSingleUnit();

            int singleTakeNum = 0;
            int bundleTakeNum = 0;

            // Remaining spike stock is num - takeNum; for example 50 - 48 = 2. The bean's spike id
            // is switched to the single spike only when the bean is in single mode.
            if (singleSpikeItem != null && singleSpikeItem.getSpikeItemId() > 0) {
                miaosingle_ima.setVisibility(View.VISIBLE);
                //单卖秒杀剩余库存
                singleTakeNum = singleSpikeItem.getNum() - singleSpikeItem.getTakeNum();
                if (!bean.isBundle())
                    bean.setSpikeItemId(singleSpikeItem.getSpikeItemId());

                // When the limit covers the whole run, the remaining count is shown. Otherwise the
                // label is hidden, and a run with nothing left shows the second label while the
                // icon stays red.
                if (singleSpikeItem.isAllLimit()) {//总共限购几份
                    totalTv.setVisibility(View.VISIBLE);
                    totalTv.setText(String.format("剩余%s%s", singleTakeNum, KtStringUtils.isBank(singleUnit)));
                } else {
                    totalTv.setVisibility(View.GONE);
                    if (singleTakeNum <= 0) {
                        totalTv1.setVisibility(View.VISIBLE);
                        add_card_ima.setImageResource(R.mipmap.icon_cart_add_red);
                    }
                }
            } else {
                // With no single spike, the single row falls back to inventory stock. The same
                // pattern follows for the package side.
                setInventoryProductInfo(bean, totalTv, add_card_ima, singlelinear, shopOver, inventoryProductInfo, false);
            }
            // The package side runs after the single side, so when both write totalTv the package
            // text is what remains. The stored-choice block below corrects that.
            if (bundleSpikeItem != null && bundleSpikeItem.getSpikeItemId() > 0) {
                normal_miao_ima.setVisibility(View.VISIBLE);

                //打包秒杀剩余库存
                bundleTakeNum = bundleSpikeItem.getNum() - bundleSpikeItem.getTakeNum();
                if (bean.isBundle())
                    bean.setSpikeItemId(bundleSpikeItem.getSpikeItemId());

                if (bundleSpikeItem.isAllLimit()) {//总共限购几份
                    totalTv.setVisibility(View.VISIBLE);
                    totalTv.setText(String.format("剩余%s%s", bundleTakeNum, KtStringUtils.isBank(packageUnit)));
                } else {
                    totalTv.setVisibility(View.GONE);
                    if (bundleTakeNum <= 0) {
                        totalTv1.setVisibility(View.VISIBLE);
                        add_card_ima.setImageResource(R.mipmap.icon_cart_add_red);
                    }
                }
            } else {
                setInventoryProductInfo(bean, totalTv, add_card_ima, pachgelinear, shopOver, inventoryProductInfo, true);
            }

            // Re-applies the stock label for the user's stored mode, because the package pass
            // above may have overwritten totalTv.
            if ("2".equals(s)) {
                if (singleSpikeItem != null && singleSpikeItem.getSpikeItemId() > 0 && singleSpikeItem.isAllLimit()) {
                    totalTv.setVisibility(View.VISIBLE);
                    totalTv.setText(String.format("剩余%s%s", singleTakeNum, KtStringUtils.isBank(singleUnit)));
                } else {
                    setInventoryProductInfo(bean, totalTv, add_card_ima, singlelinear, shopOver, inventoryProductInfo, false);
                }
            }
            if ("1".equals(s)) {
                if (bundleSpikeItem != null && bundleSpikeItem.getSpikeItemId() > 0 && bundleSpikeItem.isAllLimit()) {
                    totalTv.setVisibility(View.VISIBLE);
                    totalTv.setText(String.format("剩余%s%s", bundleTakeNum, KtStringUtils.isBank(packageUnit)));
                } else {
                    setInventoryProductInfo(bean, totalTv, add_card_ima, pachgelinear, shopOver, inventoryProductInfo, true);
                }
            }

            //***********************************  秒杀相关处理 end  *************************************//

            singleshop.setText("" + StringUtil.formatZero(bean.getSingleSalePrice()));
            singledanwei.setText("/" + KtStringUtils.isBank(singleUnit));
            packgeshop.setText("" + StringUtil.formatZero(bean.getPackageSalePrice()));
            packgedanwei.setText("/" + KtStringUtils.isBank(packageUnit));
            // Copied into effectively final locals so the lambdas can capture them.
            int finalSingleTakeNum = singleTakeNum;
            // The single button updates the views directly and does not rebind. It records "2",
            // chooses the single spike id or -1 when there is no spike, redraws the stock label
            // and clears bundle.
            singlecb.setOnClickListener(v -> {
                choose.put(bean.getSkuId(), "2");
                totalTv1.setVisibility(View.GONE);
                if (singleSpikeItem != null && singleSpikeItem.getSpikeItemId() > 0) {
                    bean.setSpikeItemId(singleSpikeItem.getSpikeItemId());
                    if (singleSpikeItem.isAllLimit()) {//总共限购几份
                        totalTv.setVisibility(View.VISIBLE);
                        totalTv.setText(String.format("剩余%s%s", finalSingleTakeNum, KtStringUtils.isBank(singleUnit)));
                    } else {
                        totalTv.setVisibility(View.GONE);
                        if (singleSpikeItem.getNum() - singleSpikeItem.getTakeNum() <= 0) {
                            totalTv1.setVisibility(View.VISIBLE);
                            add_card_ima.setImageResource(R.mipmap.icon_cart_add_red);
                        }
                    }
                } else {
                    // -1 marks no spike, which makes the add flow run the inventory checks.
                    bean.setSpikeItemId(-1);
                    totalTv.setVisibility(View.GONE);
                    setInventoryProductInfo(bean, totalTv, add_card_ima, singlelinear, shopOver, inventoryProductInfo, false);
                }
                bean.setBundle(false);
            });
            int finalBundleTakeNum = bundleTakeNum;
            // Mirror of the single button for package mode: it records "1", uses the package spike
            // id or -1 and sets bundle.
            packgercb.setOnClickListener(v -> {
                choose.put(bean.getSkuId(), "1");
                totalTv1.setVisibility(View.GONE);
                if (bundleSpikeItem != null && bundleSpikeItem.getSpikeItemId() > 0) {
                    bean.setSpikeItemId(bundleSpikeItem.getSpikeItemId());

                    if (bundleSpikeItem.isAllLimit()) {//总共限购几份
                        totalTv.setVisibility(View.VISIBLE);
                        totalTv.setText(String.format("剩余%s%s", finalBundleTakeNum, KtStringUtils.isBank(packageUnit)));
                    } else {
                        totalTv.setVisibility(View.GONE);
                        if (bundleSpikeItem.getNum() - bundleSpikeItem.getTakeNum() <= 0) {
                            totalTv1.setVisibility(View.VISIBLE);
                            add_card_ima.setImageResource(R.mipmap.icon_cart_add_red);
                        }
                    }
                } else {
                    bean.setSpikeItemId(-1);
                    totalTv.setVisibility(View.GONE);
                    setInventoryProductInfo(bean, totalTv, add_card_ima, pachgelinear, shopOver, inventoryProductInfo, true);
                }
                bean.setBundle(true);
            });

            UserUtils.cartStatus(add_card_ima);
        } else {
            // Guests see a login prompt in place of prices; none of the mode or stock logic above
            // runs for them.
            noLoginStr.setText(R.string.show_price_after_login);
            layoutLogin.setVisibility(View.VISIBLE);
            showLayout.setVisibility(View.GONE);
        }
    }

    /**
     * isBundle selects the package side when true and the single side when false. The method
     * does nothing beyond hiding totalTv when that side has a spike item, because the spike
     * section already set the text. The row is made INVISIBLE rather than GONE so it still takes
     * up its space.
     */
    private void setInventoryProductInfo(SellWellBean bean, TextView totalTv, ImageView add_card_ima, LinearLayout singlelinear, View shopOver, InventoryProductInfo inventoryProductInfo, boolean isBundle) {

        if (isBundle) {
            if (bean.getBundleSpikeItem() != null) {
                totalTv.setVisibility(View.GONE);
                return;
            }
        } else {
            if (bean.getSingleSpikeItem() != null) {
                totalTv.setVisibility(View.GONE);
                return;
            }
        }

        // With no inventory info, the views keep whatever state the caller left.
        if (inventoryProductInfo != null) {
            if (isBundle) {
                // A null balance is written back into the info as 0, so later reads and the add
                // flow see 0.
                if (inventoryProductInfo.getBundleBalNum() == null) {
                    inventoryProductInfo.setBundleBalNum(0);
                }
                // With stock left, the overlay is cleared and the icon turned red only if either
                // mode is on sale. The label then reads the remaining count and unit.
                if (inventoryProductInfo.getBundleBalNum() > 0) {
                    if (bean.isSingleInSale() || bean.isPackageInSale()) {
                        shopOver.setVisibility(View.GONE);
                        add_card_ima.setImageResource(R.mipmap.icon_cart_add_red);
                    }
                    totalTv.setVisibility(View.VISIBLE);
                    totalTv.setText(String.format("剩余%s%s", KtStringUtils.isBank(inventoryProductInfo.getBundleBalNum()), KtStringUtils.isBank(inventoryProductInfo.getBundleUnit())));
                } else {
                    // The row is not sold out while the single mode can still be bought.
                    boolean singleBuyable = bean.isSingleBuyable(inventoryProductInfo);
                    // The package row is always hidden here, but the gray icon and overlay appear
                    // only when single mode cannot be bought either.
                    if (!singleBuyable) {
                        add_card_ima.setImageResource(R.mipmap.icon_cart_add_gray);
                    }
                    singlelinear.setVisibility(View.INVISIBLE);
                    if (!singleBuyable) {
                        shopOver.setVisibility(View.VISIBLE);
                    }
                    totalTv.setVisibility(View.GONE);
                }
            } else {

                // Unlike the package branch, an empty single stock always greys the icon and shows
                // the overlay, without checking package stock.
                if (inventoryProductInfo.getBalNum() == null) {
                    inventoryProductInfo.setBalNum(0);
                }
                if (inventoryProductInfo.getBalNum() > 0) {
                    if (bean.isSingleInSale() || bean.isPackageInSale()) {
                        shopOver.setVisibility(View.GONE);
                        add_card_ima.setImageResource(R.mipmap.icon_cart_add_red);
                    }
                    totalTv.setVisibility(View.VISIBLE);
                    totalTv.setText(String.format("剩余%s%s", KtStringUtils.isBank(inventoryProductInfo.getBalNum()), KtStringUtils.isBank(inventoryProductInfo.getUnit())));
                } else {
                    add_card_ima.setImageResource(R.mipmap.icon_cart_add_gray);
                    singlelinear.setVisibility(View.INVISIBLE);
                    shopOver.setVisibility(View.VISIBLE);
                    totalTv.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Enables the package button only inside its sale period, and always switches the bean to
     * package mode.
     */
    private void setpackger_cb(SellWellBean bean, TextView singlecb, TextView packgercb) {
        if (bean.isPackageInSale()) {//打包在销售期内
            packgercb.setEnabled(true);
        } else {
            packgercb.setEnabled(false);
        }
        bean.setBundle(true);
    }

    /**
     * Enables the single button only inside its sale period, and always switches the bean to
     * single mode.
     */
    private void setsingle_cb(SellWellBean bean, TextView singlecb, TextView packgercb) {
        if (bean.isSingleInSale()) {//单品在销售期内
            singlecb.setEnabled(true);
        } else {
            singlecb.setEnabled(false);
        }
        bean.setBundle(false);
    }

    /**
     * The spike detail screen is used only when a mode is on sale and the current mode has a spike
     * item. It receives the spike id in the "skuID" extra; for example, bundle true with package
     * spike 12 sends "12".
     */
    @Override
    public void onItemClick(View v, final int position) {
        SellWellBean bean = getList().get(position);
        Intent intent = new Intent();
        boolean miaoSha = false;
        long spikeId = -1;
        if (bean.isSingleInSale() || bean.isPackageInSale()) {
            BundleSpikeItem bundleSpikeItem = bean.getBundleSpikeItem();
            BundleSpikeItem singleSpikeItem = bean.getSingleSpikeItem();
            if ((bundleSpikeItem != null || singleSpikeItem != null)) {
                intent.setClass(mContext, MiaoProductionDetailActivity.class);
                intent.putExtra("isStart", true);
                if (bundleSpikeItem != null && bean.isBundle()) {
                    spikeId = bundleSpikeItem.getSpikeItemId();
                    miaoSha = true;
                }
                if (singleSpikeItem != null && !bean.isBundle()) {
                    spikeId = singleSpikeItem.getSpikeItemId();
                    miaoSha = true;
                }
            }
        }
        Long skuId;
        // A negative spike id, or no spike for the current mode, falls back to the normal detail
        // screen. That screen gets the real sku id and whether single mode is selected, overriding
        // any class set above.
        if (miaoSha && spikeId >= 0) {
            intent.setClass(mContext, MiaoProductionDetailActivity.class);
            intent.putExtra("isStart", true);
            intent.putExtra("skuID", String.valueOf(spikeId));
            skuId = spikeId;
        } else {
            intent.setClass(mContext, ProductionDetailActivity.class);
            intent.putExtra("skuID", String.valueOf(bean.getSkuId()));
            intent.putExtra("isSingeSpike", !bean.isBundle());
            skuId = bean.getSkuId();
        }
        mContext.startActivity(intent);
        // The tracking event carries the spike id on the spike route and the sku id otherwise.
        buriedPoint(skuId, "click");
    }

    /**
     * Builds and sends one tracking event. Any exception, for example a null skuid or an id that
     * is not numeric, is caught and the event is skipped. A sku id beyond int range is truncated
     * by intValue.
     */
    private void buriedPoint(Long skuid, String event) {
        try {
            BuriedPointBean bean = new BuriedPointBean();
            bean.setEvent(event);
            bean.setBannertype(type);
            bean.setSkuid(skuid.intValue());
            bean.setBannerid(Integer.parseInt(id));
            BuriedPointUtils.instance().exec(bean);
        } catch (Exception e) {
        }
    }

    /**
     * Shared by both shoePop overloads. Each dismiss lambda reads this field, so it closes
     * whichever dialog was created last.
     */
    private BlockConfirmDialog blockConfirmDialog;

    /**
     * Shows a message with a single acknowledge button; nothing else happens on tap.
     */
    private void shoePop(String contnet) {
        blockConfirmDialog = new BlockConfirmDialog(mContext, contnet, "知道了", v -> blockConfirmDialog.dismiss());
        blockConfirmDialog.show();
    }

    /**
     * Copies cart quantities into the matching beans. A null list changes nothing but still
     * refreshes. Quantities are set, not added, so a later cart line for the same sku and mode
     * replaces an earlier one.
     */
    public void setDetailNum(List<OrderItemBean> detailList) {
        if (detailList != null) {
            // Counts are cleared first, so items with no cart line show zero.
            for (SellWellBean sellWellBean : getList()) {
                sellWellBean.clearCartNum();
            }
        }
        if (detailList != null)
            for (OrderItemBean orderItemBean : detailList) {
                if (orderItemBean != null) {
                    if (orderItemBean.getSku() != null) {
                        // Every bean with this sku id is updated, not just the first match.
                        Long skuId = orderItemBean.getSku().getId();
                        for (SellWellBean sellWellBean : getList()) {
                            if (skuId.equals(sellWellBean.getSkuId())) {
                                SpikeItemBean spikeItem = orderItemBean.getSpikeItem();
                                // A line without a spike goes to the package or the single cart
                                // count, depending on its bundle flag.
                                if (spikeItem == null) {
                                    if (orderItemBean.isBundle()) {
                                        sellWellBean.setBundleCarNum(orderItemBean.getQuantity());
                                        continue;
                                    }
                                    sellWellBean.setCarNum(orderItemBean.getQuantity());
                                    continue;
                                }

                                // A spike line updates the per-person max and the cart count on
                                // whichever spike item of the bean has the same id. These are the
                                // numbers the add flow's limit check subtracts.
                                BundleSpikeItem bundleSpikeItem = sellWellBean.getBundleSpikeItem();
                                Integer id = spikeItem.getId();
                                if (bundleSpikeItem != null && bundleSpikeItem.getSpikeItemId() == id) {
                                    bundleSpikeItem.setPerMaxNum(spikeItem.getPerMaxNum());
                                    bundleSpikeItem.setCartNum(orderItemBean.getQuantity());
                                }

                                BundleSpikeItem singleSpikeItem = sellWellBean.getSingleSpikeItem();
                                if (singleSpikeItem != null && singleSpikeItem.getSpikeItemId() == id) {
                                    singleSpikeItem.setPerMaxNum(spikeItem.getPerMaxNum());
                                    singleSpikeItem.setCartNum(orderItemBean.getQuantity());
                                }
                            }
                        }
                    }
                }
            }
        // Rebinds all rows so the labels and checks use the new counts.
        notifyDataSetChanged();
    }

    /**
     * Returns true, and shows the prompt, only while this spike id has no entry in isShowMap. The
     * dialog is built on every call but shown only in that case. Only the button's listener
     * records an entry, so the add is blocked until the user acknowledges once.
     */
    private boolean shoePop(BundleSpikeItem item, String contnet) {
        boolean sure = false;
        Integer spikeItemId = item.getSpikeItemId();
        blockConfirmDialog = new BlockConfirmDialog(mContext, contnet, "知道了", v -> {
            if (item != null)
                isShowMap.put(spikeItemId, true);
            blockConfirmDialog.dismiss();
        });
        if (isShowMap.get(spikeItemId) == null) {
            blockConfirmDialog.show();
            sure = true;
        }
        return sure;
    }

    /**
     * After appending, the cart quantities are re-applied so new rows start with the right counts.
     * setDetailNum also refreshes the whole list.
     */
    @Override
    public void addList(List<SellWellBean> datas) {
        super.addList(datas);
        List<OrderItemBean> detailList = CardUtils.getCardBean();
        if (detailList != null) {
            setDetailNum(detailList);
        }
    }
}
