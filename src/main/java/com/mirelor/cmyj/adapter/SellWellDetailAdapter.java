/*
 * Binds a list of SellWellBean products into rows that show an image, a name, prices for the
 * single and package forms, stock or spike-item counts and a cart button. Taps open a detail
 * screen, and cart additions go through the presenter. myBindViewHolder sets visibility from login
 * state, availability, in-sale flags and inventory, and installs toggle handlers that change the
 * bean's isBundle and spikeItemId. The add-to-cart handler reads those fields when it runs and
 * checks stock against cart counts written by setDetailNum and against spike purchase limits.
 * addList refreshes those counts after appending, and isShowMap, choose and blockConfirmDialog
 * hold state shared across rows.
 */
package com.mirelor.cmyj.adapter;

import static android.view.View.GONE;
import static android.view.View.INVISIBLE;
import static android.view.View.VISIBLE;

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
import com.mirelor.cmyj.ui.activity.shopping.sell.mvp.SellWellPresenter;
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
 * The constructor registers this adapter as its own item click listener, so row taps reach
 * onItemClick and each cart icon keeps its own click handler set in myBindViewHolder.
 */
public class SellWellDetailAdapter extends RecyclerViewNotHeadFootAdapter<SellWellBean> implements RecyclerViewNotHeadFootAdapter.OnItemClickListener {


    private Context mContext;
    /**
     * These starting values are replaced from color resources in the constructor.
     */
    private int white = 0x00ffffff;
    private int black = 0x00333333;
    private SellWellPresenter presenter;
    /**
     * Sent unchanged as the banner type with every tracking event built in buriedPoint.
     */
    private String type;
    /**
     * Keyed by spike item id for the life of the adapter. A true entry means the limit warning for
     * that spike item was dismissed through its button, so later over-limit adds go ahead without
     * the spike item id.
     */
    Map<Integer, Boolean> isShowMap = new HashMap<>();

    public SellWellDetailAdapter(List<SellWellBean> list, Context context, SellWellPresenter presenter, String type) {
        super(list, context);
        mContext = context;
        white = context.getResources().getColor(R.color.white);
        black = context.getResources().getColor(R.color.color_FF333333);
        this.presenter = presenter;
        setOnItemClickListener(this);
        this.type = type;
    }


    @Override
    protected RecyclerViewHolder myCreateViewHolder(ViewGroup parent, int viewType) {
        // Every row uses the same layout whatever viewType is.
        return new RecyclerViewHolder(mContext, LayoutInflater.from(mContext).inflate(R.layout.app_sort_shopping_item, parent, false));
    }


    /**
     * Holds the most recently created dialog. Each shoePop call replaces it, and the button
     * lambdas dismiss whatever the field holds when they are tapped.
     */
    BlockConfirmDialog blockConfirmDialog;


    /**
     * Sku id to "1" or "2", read during binding: "2" reapplies the single form and "1" the package
     * form after the defaults. Nothing in this class writes to it.
     */
    Map<Long, String> choose = new HashMap<>();

    @Override
    protected void myBindViewHolder(RecyclerViewHolder holder, int position) {
        SellWellBean sellWellBean = super.getList().get(position);
        ImageView imageView = holder.getImageView(R.id.production_ima);

        TextView totalTv = holder.getTextView(R.id.production_total_tv);
        TextView titleTv = holder.getTextView(R.id.production_title_tv);
        View layoutLogin = holder.getView(R.id.layout_login);
        TextView loginTv = holder.getTextView(R.id.not_login);
        LinearLayout linearShow = (LinearLayout) holder.getView(R.id.show);
        // Looked up again on each bind; a null user is treated as logged out for the whole row.
        User user = UserManager.getInstance().select();
        View isOver = holder.getView(R.id.production_total_tv_1);
        // Holders are recycled, so the sold-out tag and stock text are hidden first and only shown
        // again by the checks below.
        isOver.setVisibility(GONE);
        totalTv.setVisibility(GONE);
        boolean isLogin = user != null;

        ImageView addCard = holder.getImageView(R.id.add_card_ima);
        addCard.setImageResource(isLogin ? R.mipmap.icon_cart_add_red : R.mipmap.icon_cart_add_gray);
        titleTv.setText(KtStringUtils.isBank(sellWellBean.getProductName()));

        // singleOver and packageOver hold the in-sale flags; false for the chosen form blocks
        // adding and, for both forms, marks the row sold out.
        boolean singleIsAvaliable = sellWellBean.isSingleAvailable();
        boolean packageIsAvaliable = sellWellBean.isPackageAvailable();
        boolean singleOver = sellWellBean.isSingleInSale();
        boolean packageOver = sellWellBean.isPackageInSale();
        BundleSpikeItem bundleSpikeItem = sellWellBean.getBundleSpikeItem();
        BundleSpikeItem singleSpikeItem = sellWellBean.getSingleSpikeItem();
        // Captures the bean and both spike items. Form-specific values such as isBundle and
        // spikeItemId are read only when the dialog is submitted, so they follow the last toggle
        // tapped.
        addCard.setOnClickListener(v -> {
            if (!isLogin) {
                mContext.startActivity(new Intent(mContext, UserLoginActivity.class));
                return;
            }
            // The dialog returns the entered quantity as a string; a blank entry ends the callback
            // with no message.
            new NumInputDialog(mContext, (flag, num) -> {
                if (StringUtil.isBlank(num)) {
                    return;
                }
                // isBundle is set by setsingle_cb/setpackger_cb during binding and by the toggle
                // handlers, so it names the form the user last picked.
                boolean isBundle = sellWellBean.isBundle();
                int spikeItemId = sellWellBean.getSpikeItemId();
                boolean jumpSave = false;
                // A spikeItemId of -1 means no spike item is applied, and only then is the entry
                // checked against inventory balance.
                if (-1 == spikeItemId) {
                    InventoryProductInfo inventoryProductInfo1 = sellWellBean.getInventoryProductInfo();
                    if (inventoryProductInfo1 != null) {
                        if (isBundle) {
                            // A missing balance is written back as 0, so it takes the restocking
                            // branch below.
                            if (inventoryProductInfo1.getBundleBalNum() == null) {
                                inventoryProductInfo1.setBundleBalNum(0);
                            }

                            if (inventoryProductInfo1.getBundleBalNum() > 0) {
                                // Remaining stock minus the quantity already in the cart minus the
                                // new quantity must stay at 0 or above. Example: balance 10, cart
                                // 4, entry 7 gives -1, so the shortage message is shown and
                                // nothing is added.
                                if (inventoryProductInfo1.getBundleBalNum() - sellWellBean.getBundleCarNum() - Integer.parseInt(num) < 0) {
                                    shoePop("该商品剩余数量不足");
                                    return;
                                }
                            } else {
                                shoePop("该商品补货中");
                                return;
                            }
                        } else {
                            if (inventoryProductInfo1.getBalNum() == null) {
                                inventoryProductInfo1.setBalNum(0);
                            }
                            if (inventoryProductInfo1.getBalNum() > 0) {
                                if (inventoryProductInfo1.getBalNum() - sellWellBean.getCarNum() - Integer.parseInt(num) < 0) {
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
                // Even when stock passes, the selected form must be available and in sale.
                if (isBundle ? !packageIsAvaliable : !singleIsAvaliable) {
                    shoePop("该商品补货中");
                    return;
                }
                if (isBundle ? !packageOver : !singleOver) {
                    shoePop("该商品补货中");
                    return;
                }
                if (isBundle) {
                    // A spike item only applies with a positive id. The limit is reached when
                    // perMaxNum minus the cart count minus cusNum is 0 or less. Example: limit 5,
                    // cart 3, cusNum 2 gives 0, so the warning runs.
                    if (bundleSpikeItem != null && bundleSpikeItem.getSpikeItemId() > 0) {
                        int perMaxNum = bundleSpikeItem.getPerMaxNum();
                        int cartnum = bundleSpikeItem.getCartNum();
                        int cusNum = bundleSpikeItem.getCusNum();
                        if (perMaxNum > 0) {
                            String tips = String.format("该商品秒杀价格限购%s,继续添加将恢复商品原价。", perMaxNum + sellWellBean.getPackageUnit());
                            if (perMaxNum - cartnum - cusNum <= 0) {
                                // The first time, the warning is shown and the add stops. Once the
                                // warning has been dismissed for this spike item, shoePop returns
                                // false and jumpSave lets the add go on without the spike item id.
                                boolean singleSpike = shoePop(bundleSpikeItem, tips);
                                if (singleSpike) return;
                                jumpSave = true;
                            }
                        }
                    }
                } else {
                    if (singleSpikeItem != null && singleSpikeItem.getSpikeItemId() > 0) {
                        int perMaxNum = singleSpikeItem.getPerMaxNum();
                        int cartnum = singleSpikeItem.getCartNum();
                        int cusNum = singleSpikeItem.getCusNum();
                        if (perMaxNum > 0) {
                            String tips = String.format("该商品秒杀价格限购%s,继续添加将恢复商品原价。", perMaxNum + sellWellBean.getSingleUnit());

                            if (perMaxNum - cartnum - cusNum <= 0) {
                                boolean singleSpike = shoePop(singleSpikeItem, tips);
                                if (singleSpike) return;
                                jumpSave = true;
                            }

                        }
                    }
                }

                // The presenter receives a one-element list with the sku, the chosen form and the
                // parsed quantity.
                List<AddShoppingCardBean> bean = new ArrayList<>();
                AddShoppingCardBean shoppingCardBean = new AddShoppingCardBean();
                shoppingCardBean.setSkuId(sellWellBean.getSkuId());
                shoppingCardBean.setBundle(sellWellBean.isBundle());
                shoppingCardBean.setQuantity(Integer.parseInt(num));
                // Leaving the spike item id unset after a dismissed limit warning sends the item
                // as a regular cart line.
                if (-1 != sellWellBean.getSpikeItemId() && !jumpSave) {
                    shoppingCardBean.setSpikeItemId(sellWellBean.getSpikeItemId());
                }

                bean.add(shoppingCardBean);
                presenter.addShoppingCard(bean);
                // Tracking uses the plain sku id for adds, even when a spike item is attached.
                buriedPoint(sellWellBean.getSkuId(), "add");
            }).show();
        });
        List<String> picUrls = sellWellBean.getPicUrls();
        String url = "";
        // Only the first picture is shown; with no pictures the loader gets the blank url set
        // above.
        if (picUrls != null && picUrls.size() > 0) {
            url = picUrls.get(0);
        }
        ImageLoaderProxy.getInstance().displayImage(mContext, url, imageView);
        if (isLogin) {
            // A logged-in user still sees the bind-cloud-shop message instead of prices when
            // CloudShopBean.showPrice returns false.
            if (CloudShopBean.showPrice(user)) {
                layoutLogin.setVisibility(GONE);
                linearShow.setVisibility(VISIBLE);
            } else {
                loginTv.setText(R.string.show_price_after_bind_cloud_shop);
                layoutLogin.setVisibility(VISIBLE);
                linearShow.setVisibility(GONE);
            }
            LinearLayout singleLinear = (LinearLayout) holder.getView(R.id.single_linear);
            TextView singleCb = holder.getTextView(R.id.single_cb);
            TextView singleCbMiao = holder.getTextView(R.id.miao_single_ima);
            TextView singleMoneyTv = holder.getTextView(R.id.single_money_tv);
            TextView singleUnitTv = holder.getTextView(R.id.single_unit_tv);

            LinearLayout packageLinear = (LinearLayout) holder.getView(R.id.packge_linear);
            TextView packagerCb = holder.getTextView(R.id.packger_cb);
            TextView packageCbMiao = holder.getTextView(R.id.normal_miao_ima);
            TextView packageMoneyTv = holder.getTextView(R.id.packge_money_tv);
            TextView packageUnitTv = holder.getTextView(R.id.packge_unit_tv);
            // Spike tags, both form rows, the sold-out overlay and the action area are reset
            // because holders are recycled.
            packageCbMiao.setVisibility(GONE);
            singleCbMiao.setVisibility(GONE);
            View shoutOver = holder.getView(R.id.shop_over);
            packageLinear.setVisibility(GONE);
            singleLinear.setVisibility(GONE);
            FrameLayout actionShop = (FrameLayout) holder.getView(R.id.action_shop_1);
            actionShop.setVisibility(VISIBLE);
            shoutOver.setVisibility(GONE);
            InventoryProductInfo inventoryProductInfo = sellWellBean.getInventoryProductInfo();
            // A missing entry leaves the defaults chosen below.
            String s = choose.get(sellWellBean.getSkuId());

            // With neither form available, the row shows the sold-out overlay, a gray cart icon
            // and an invisible action area that keeps its space.
            if (!singleIsAvaliable && !packageIsAvaliable) {
                shoutOver.setVisibility(VISIBLE);
                addCard.setImageResource(R.mipmap.icon_cart_add_gray);
                actionShop.setVisibility(INVISIBLE);
            } else {
                // Both forms available but neither in sale gets the same sold-out treatment.
                if (!singleOver && !packageOver) {
                    shoutOver.setVisibility(VISIBLE);
                    addCard.setImageResource(R.mipmap.icon_cart_add_gray);
                    actionShop.setVisibility(INVISIBLE);
                } else {
                    // Each helper also sets isBundle, so when both forms are available the package
                    // call runs last and the package form becomes the default.
                    if (singleIsAvaliable) {
                        singleLinear.setVisibility(VISIBLE);
                        setsingle_cb(sellWellBean, singleCb, packagerCb);
                    } else {
                        singleLinear.setVisibility(GONE);
                    }
                    if (packageIsAvaliable) {
                        packageLinear.setVisibility(VISIBLE);
                        setpackger_cb(sellWellBean, singleCb, packagerCb);
                    } else {
                        packageLinear.setVisibility(GONE);
                    }
                    // The choose entry is applied after the defaults so it wins over them.
                    if ("2".equals(s)) {
                        setsingle_cb(sellWellBean, singleCb, packagerCb);
                    }
                    if ("1".equals(s)) {
                        setpackger_cb(sellWellBean, singleCb, packagerCb);
                    }
                }
            }
            String packageUnit = sellWellBean.getPackageUnit();
            String unit = sellWellBean.getSingleUnit();
            // i and x hold the spike items' remaining counts (num minus takeNum) for single and
            // package; they stay 0 without a spike item.
            int i = 0;
            int x = 0;
            // spikeItemId follows the single spike item only when the single form is the current
            // choice.
            if (singleSpikeItem != null && singleSpikeItem.getSpikeItemId() > 0) {
                singleCbMiao.setVisibility(VISIBLE);
                int num = singleSpikeItem.getNum();
                int takeNum = singleSpikeItem.getTakeNum();
                i = num - takeNum;
                if (!sellWellBean.isBundle()) {
                    sellWellBean.setSpikeItemId(singleSpikeItem.getSpikeItemId());
                }
                // With isAllLimit the remaining count and unit are shown, so num 50 and takeNum 48
                // show 2. Otherwise the count is hidden, and a count of 0 or less shows the isOver
                // tag.
                if (singleSpikeItem.isAllLimit()) {
                    totalTv.setVisibility(VISIBLE);
                    totalTv.setText(String.format("剩余%s%s", i, KtStringUtils.isBank(unit)));
                } else {
                    totalTv.setVisibility(GONE);
                    if ((i) <= 0) {
                        isOver.setVisibility(VISIBLE);
                        addCard.setImageResource(R.mipmap.icon_cart_add_red);
                    }
                }

            } else {
                // totalTv is shared by both forms, so the last writer wins. The package block
                // below runs after this one, and the choose overrides after that, so the chosen
                // form's stock text ends up visible.
                setInventoryProductInfo(sellWellBean, totalTv, addCard, singleLinear, shoutOver, inventoryProductInfo, false);
            }

            // The package block runs after the single block and writes to the same totalTv, so for
            // spike items the package text ends up visible by default.
            if (bundleSpikeItem != null && bundleSpikeItem.getSpikeItemId() > 0) {
                packageCbMiao.setVisibility(VISIBLE);
                int num = bundleSpikeItem.getNum();
                int takeNum = bundleSpikeItem.getTakeNum();
                x = num - takeNum;
                if (sellWellBean.isBundle()) {
                    sellWellBean.setSpikeItemId(bundleSpikeItem.getSpikeItemId());
                }
                if (bundleSpikeItem.isAllLimit()) {
                    totalTv.setVisibility(VISIBLE);
                    totalTv.setText(String.format("剩余%s%s", x, KtStringUtils.isBank(packageUnit)));
                } else {
                    totalTv.setVisibility(GONE);
                    if ((x) <= 0) {
                        isOver.setVisibility(VISIBLE);
                        addCard.setImageResource(R.mipmap.icon_cart_add_red);
                    }
                }
            } else {
                // With no package spike item and the package form chosen, spikeItemId is reset to
                // -1 so the add handler checks inventory balance.
                if (sellWellBean.isBundle()) {
                    sellWellBean.setSpikeItemId(-1);
                }
                setInventoryProductInfo(sellWellBean, totalTv, addCard, packageLinear, shoutOver, inventoryProductInfo, true);
            }
            // Reapplies the chosen form's stock text last, since the calls above may have
            // overwritten totalTv.
            if ("2".equals(s)) {
                setInventoryProductInfo(sellWellBean, totalTv, addCard, singleLinear, shoutOver, inventoryProductInfo, false);
            }

            if ("1".equals(s)) {
                setInventoryProductInfo(sellWellBean, totalTv, addCard, packageLinear, shoutOver, inventoryProductInfo, true);
            }
            // Copies kept for the toggle lambdas; finalX1 is the package count and finalX the
            // single count, both from bind time.
            int finalX1 = x;
            int finalX = i;
            // Prices are passed through StringUtil.formatZero and units through
            // KtStringUtils.isBank before display.
            singleMoneyTv.setText(("" + StringUtil.formatZero(sellWellBean.getSingleSalePrice())));
            singleUnitTv.setText(("/" + KtStringUtils.isBank(unit)));
            packageMoneyTv.setText(("" + StringUtil.formatZero(sellWellBean.getPackageSalePrice())));
            packageUnitTv.setText(("/" + KtStringUtils.isBank(packageUnit)));

            // The single toggle repeats the bind-time single logic on the same views without
            // rebinding. The displayed count is the bind-time copy, while the sold-out check reads
            // num and takeNum again. It ends by marking the bean as single.
            singleCb.setOnClickListener(v -> {
                isOver.setVisibility(GONE);
                if (singleSpikeItem != null && singleSpikeItem.getSpikeItemId() > 0) {
                    sellWellBean.setSpikeItemId(singleSpikeItem.getSpikeItemId());
                    if (singleSpikeItem.isAllLimit()) {
                        totalTv.setVisibility(VISIBLE);
                        totalTv.setText(String.format("剩余%s%s", finalX, KtStringUtils.isBank(unit)));
                    } else {
                        totalTv.setVisibility(GONE);
                        if (singleSpikeItem.getNum() - singleSpikeItem.getTakeNum() <= 0) {
                            isOver.setVisibility(VISIBLE);
                            addCard.setImageResource(R.mipmap.icon_cart_add_red);
                        }
                    }
                } else {
                    // Without a single spike item, -1 makes the next add check inventory balance.
                    sellWellBean.setSpikeItemId(-1);
                    totalTv.setVisibility(GONE);
                    setInventoryProductInfo(sellWellBean, totalTv, addCard, singleLinear, shoutOver, inventoryProductInfo, false);
                }
                sellWellBean.setBundle(false);
            });
            // Effectively final alias so the package toggle lambda can capture the row.
            LinearLayout finalPackageLinear = packageLinear;
            // Mirror of the single toggle for the package form, ending with isBundle set to true.
            packagerCb.setOnClickListener(v -> {
                isOver.setVisibility(GONE);
                if (bundleSpikeItem != null && bundleSpikeItem.getSpikeItemId() > 0) {
                    sellWellBean.setSpikeItemId(bundleSpikeItem.getSpikeItemId());
                    if (bundleSpikeItem.isAllLimit()) {
                        totalTv.setVisibility(VISIBLE);
                        totalTv.setText(String.format("剩余%s%s", finalX1, KtStringUtils.isBank(packageUnit)));
                    } else {
                        totalTv.setVisibility(GONE);
                        if (bundleSpikeItem.getNum() - bundleSpikeItem.getTakeNum() <= 0) {
                            isOver.setVisibility(VISIBLE);
                            addCard.setImageResource(R.mipmap.icon_cart_add_red);
                        }
                    }
                } else {
                    sellWellBean.setSpikeItemId(-1);
                    totalTv.setVisibility(GONE);
                    setInventoryProductInfo(sellWellBean, totalTv, addCard, finalPackageLinear, shoutOver, inventoryProductInfo, true);
                }
                sellWellBean.setBundle(true);

            });
            // Runs after every icon change in this bind, so its result on addCard comes last.
            UserUtils.cartStatus(addCard);
        } else {
            // Logged-out rows show only the login-for-price message; the cart icon stays gray and
            // opens the login screen.
            loginTv.setText(R.string.show_price_after_login);
            layoutLogin.setVisibility(VISIBLE);
            linearShow.setVisibility(GONE);
        }
    }

    /**
     * Shows stock text for one form, either single or package. The singleLinear parameter also
     * receives the package row. If a spike item object exists for that form, even one with id 0 or
     * below, this only hides totalTv. A null balance is stored back on the bean as 0.
     */
    private void setInventoryProductInfo(SellWellBean sellWellBean, TextView totalTv, ImageView addCard, LinearLayout singleLinear, View shoutOver, InventoryProductInfo inventoryProductInfo, boolean isBundle) {
        if (isBundle) {
            if (sellWellBean.getBundleSpikeItem() != null) {
                totalTv.setVisibility(GONE);
                return;
            }
        } else {
            if (sellWellBean.getSingleSpikeItem() != null) {
                totalTv.setVisibility(GONE);
                return;
            }
        }

        // A null inventory leaves every view as the caller left it.
        if (inventoryProductInfo != null) {
            if (isBundle) {

                if (inventoryProductInfo.getBundleBalNum() == null) {
                    inventoryProductInfo.setBundleBalNum(0);
                }

                // Positive stock clears the sold-out overlay and turns the icon red only when
                // either form is in sale; the remaining count and unit are shown in any case.
                if (inventoryProductInfo.getBundleBalNum() > 0) {
                    if (sellWellBean.isSingleInSale() || sellWellBean.isPackageInSale()) {
                        shoutOver.setVisibility(GONE);
                        addCard.setImageResource(R.mipmap.icon_cart_add_red);
                    }
                    totalTv.setVisibility(VISIBLE);
                    totalTv.setText(String.format("剩余%s%s", KtStringUtils.isBank(inventoryProductInfo.getBundleBalNum()), KtStringUtils.isBank(inventoryProductInfo.getBundleUnit())));
                } else {
                    // The row is not sold out while the single form can still be bought.
                    boolean singleBuyable = sellWellBean.isSingleBuyable(inventoryProductInfo);
                    // The icon only turns gray when the single form cannot be bought either.
                    if (!singleBuyable) {
                        addCard.setImageResource(R.mipmap.icon_cart_add_gray);
                    }
                    // INVISIBLE keeps the row's space.
                    singleLinear.setVisibility(INVISIBLE);
                    if (!singleBuyable) {
                        shoutOver.setVisibility(VISIBLE);
                    }
                    totalTv.setVisibility(GONE);
                }
            } else {
                if (inventoryProductInfo.getBalNum() == null) {
                    inventoryProductInfo.setBalNum(0);
                }
                // The single-form branch does not check the package form: zero stock always grays
                // the icon, hides the row and shows the overlay.
                if (inventoryProductInfo.getBalNum() > 0) {
                    if (sellWellBean.isSingleInSale() || sellWellBean.isPackageInSale()) {
                        shoutOver.setVisibility(GONE);
                        addCard.setImageResource(R.mipmap.icon_cart_add_red);
                    }
                    totalTv.setVisibility(VISIBLE);
                    totalTv.setText(String.format("剩余%s%s", KtStringUtils.isBank(inventoryProductInfo.getBalNum()), KtStringUtils.isBank(inventoryProductInfo.getUnit())));
                } else {
                    addCard.setImageResource(R.mipmap.icon_cart_add_gray);
                    singleLinear.setVisibility(INVISIBLE);
                    shoutOver.setVisibility(VISIBLE);
                    totalTv.setVisibility(GONE);
                }
            }
        }
    }

    /**
     * Enables the package toggle only while the package form is in sale, and always marks the bean
     * as package, which the add handler and onItemClick read later.
     */
    private void setpackger_cb(SellWellBean sellWellBean, TextView single_cb, TextView packger_cb) {
        if (sellWellBean.isPackageInSale()) {
            packger_cb.setEnabled(true);
        } else {
            packger_cb.setEnabled(false);
        }
        sellWellBean.setBundle(true);

    }

    /**
     * Enables the single toggle only while the single form is in sale, and always marks the bean
     * as single.
     */
    private void setsingle_cb(SellWellBean sellWellBean, TextView single_cb, TextView packger_cb) {
        if (sellWellBean.isSingleInSale()) {
            single_cb.setEnabled(true);
        } else {
            single_cb.setEnabled(false);
        }
        sellWellBean.setBundle(false);
    }

    @Override
    public void onItemClick(View view, int position) {
        SellWellBean sellWellBean = super.getList().get(position);
        Intent intent = new Intent();
        boolean doShopOhterSpike = false;
        // -1 means no spike item id was picked, which sends the tap to the regular detail screen.
        long skuId = -1;
        if (sellWellBean.isSingleInSale()) {
            BundleSpikeItem bundleSpikeItem = sellWellBean.getBundleSpikeItem();
            BundleSpikeItem singleSpikeItem = sellWellBean.getSingleSpikeItem();
            // With no spike item on either form nothing is set here, so the check below picks the
            // regular detail screen.
            if (bundleSpikeItem == null && singleSpikeItem == null) {
            } else {
                intent.setClass(mContext, MiaoProductionDetailActivity.class);
                intent.putExtra("isStart", true);
                if (bundleSpikeItem != null && sellWellBean.isBundle()) {
                    skuId = bundleSpikeItem.getSpikeItemId();
                    doShopOhterSpike = true;
                }
                if (singleSpikeItem != null && !sellWellBean.isBundle()) {
                    skuId = singleSpikeItem.getSpikeItemId();
                    doShopOhterSpike = true;
                }
            }
        } else if (sellWellBean.isPackageInSale()) {
            BundleSpikeItem bundleSpikeItem = sellWellBean.getBundleSpikeItem();
            BundleSpikeItem singleSpikeItem = sellWellBean.getSingleSpikeItem();
            if (bundleSpikeItem == null && singleSpikeItem == null) {
            } else {
                intent.setClass(mContext, MiaoProductionDetailActivity.class);
                intent.putExtra("isStart", true);
                if (bundleSpikeItem != null && sellWellBean.isBundle()) {
                    skuId = bundleSpikeItem.getSpikeItemId();
                    doShopOhterSpike = true;
                }
                if (singleSpikeItem != null && !sellWellBean.isBundle()) {
                    skuId = singleSpikeItem.getSpikeItemId();
                    doShopOhterSpike = true;
                }
            }
        }
        // Any spike item id of 0 or more counts as picked, so id 0 still opens the spike detail
        // screen.
        if (!doShopOhterSpike || skuId < 0) {
            intent.setClass(mContext, ProductionDetailActivity.class);
            intent.putExtra("skuID", String.valueOf(sellWellBean.getSkuId()));
            // The flag passed is true when the single form is the current choice.
            intent.putExtra("isSingeSpike", !sellWellBean.isBundle());
            skuId = sellWellBean.getSkuId();
        } else {
            intent.setClass(mContext, MiaoProductionDetailActivity.class);
            intent.putExtra("skuID", String.valueOf(skuId));
            intent.putExtra("isStart", true);
        }
        mContext.startActivity(intent);
        // skuId holds either the picked spike item id or the product's sku id, matching the screen
        // opened.
        buriedPoint(skuId, "click");
    }

    private void buriedPoint(long skuId, String eventType) {
        // Exceptions are caught and ignored, so tracking never interrupts a click or an add.
        try {
            BuriedPointBean buriedPointBean = new BuriedPointBean();
            buriedPointBean.setEvent(eventType);
            buriedPointBean.setBannertype(type);
            buriedPointBean.setBannerid(7);
            // The long id is narrowed to int by a plain cast, so values outside int range are cut
            // to their low 32 bits.
            buriedPointBean.setSkuid((int) skuId);
            BuriedPointUtils.instance().exec(buriedPointBean);
        } catch (Exception e) {

        }
    }

    /**
     * Shows a one-button message dialog; the button only dismisses it, so the add that called this
     * has already returned.
     */
    private void shoePop(String tips) {
        blockConfirmDialog = new BlockConfirmDialog(mContext, tips, "知道了", view -> {
            blockConfirmDialog.dismiss();
        });
        blockConfirmDialog.show();
    }

    /**
     * Copies cart quantities from order items onto matching beans, then redraws all rows so the
     * add handler's stock and limit checks use them. clearCartNum runs on every bean before any
     * count is applied. A null list skips the updates but still triggers the redraw.
     */
    public void setDetailNum(List<OrderItemBean> list) {
        if (list != null) {
            for (SellWellBean sellWellBean : getList()) {
                sellWellBean.clearCartNum();
            }
            // Every order item is compared with every bean, so the work grows with the product of
            // the two list sizes.
            for (OrderItemBean orderItemBean : list) {
                if (orderItemBean != null && orderItemBean.getSku() != null) {
                    Long id = orderItemBean.getSku().getId();
                    for (SellWellBean sellWellBean : getList()) {
                        if (id.equals(sellWellBean.getSkuId())) {
                            SpikeItemBean spikeItemBean = orderItemBean.getSpikeItem();
                            // Regular items set the package or single cart count by the item's
                            // bundle flag; spike items update the limit and cart count on the
                            // spike item whose id matches.
                            if (spikeItemBean == null) {
                                if (orderItemBean.isBundle()) {
                                    sellWellBean.setBundleCarNum(orderItemBean.getQuantity());
                                } else {
                                    sellWellBean.setCarNum(orderItemBean.getQuantity());
                                }
                            } else {
                                BundleSpikeItem bundleSpikeItem = sellWellBean.getBundleSpikeItem();
                                Integer itemId = spikeItemBean.getId();
                                if (bundleSpikeItem != null && bundleSpikeItem.getSpikeItemId() == itemId) {
                                    bundleSpikeItem.setPerMaxNum(spikeItemBean.getPerMaxNum());
                                    bundleSpikeItem.setCartNum(orderItemBean.getQuantity());
                                }
                                BundleSpikeItem singleSpikeItem = sellWellBean.getSingleSpikeItem();
                                if (singleSpikeItem != null && singleSpikeItem.getSpikeItemId() == itemId) {
                                    singleSpikeItem.setPerMaxNum(spikeItemBean.getPerMaxNum());
                                    singleSpikeItem.setCartNum(orderItemBean.getQuantity());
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
     * Returns true and shows the warning the first time a spike item goes over its limit. Pressing
     * the button records the id in isShowMap, so later calls return false without showing
     * anything. Example: the first over-limit add stops at the dialog; after the button is
     * pressed, the next add goes through at the regular price.
     */
    private boolean shoePop(BundleSpikeItem bundleSpikeItem, String tips) {
        Integer spikeItemId = bundleSpikeItem.getSpikeItemId();
        blockConfirmDialog = new BlockConfirmDialog(mContext, tips, "知道了", view -> {
            if (bundleSpikeItem != null) {
                isShowMap.put(spikeItemId, true);
            }
            blockConfirmDialog.dismiss();
        });
        // A missing entry means the warning has not yet been dismissed for this spike item id.
        boolean isShowToast = isShowMap.get(spikeItemId) == null;
        if (isShowToast) {
            blockConfirmDialog.show();
            return true;
        }
        return false;
    }

    @Override
    public void addList(List<SellWellBean> list) {
        super.addList(list);
        List<OrderItemBean> cardBean = CardUtils.getCardBean();
        if(cardBean != null){
            setDetailNum(cardBean);
        }
    }
}
