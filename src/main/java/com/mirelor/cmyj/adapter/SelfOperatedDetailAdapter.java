/*
 * Binds product cards that show an image, a title, single and package prices, spike markers and
 * remaining stock, and lets a logged-in user add a typed quantity to the cart. Each bind reads the
 * current user from UserManager. Without a user, the card shows only a login prompt and the cart
 * button opens the login screen. The single-versus-package choice for each SKU is kept in the
 * choose map, so it survives rebinds. Binding and taps rewrite the bean's bundle flag and spike
 * item id, and the cart-add and item-click paths read them later. Cart contents reach
 * setDetailNum, which refills the per-bean cart counts and spike counters that the quantity checks
 * use.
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
import com.mirelor.cmyj.ui.activity.shopping.self.mvp.SelfOperatedPresenter;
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
 * The adapter is its own item-click listener; the constructor registers it, so row taps reach
 * onItemClick.
 */
public class SelfOperatedDetailAdapter extends RecyclerViewNotHeadFootAdapter<SellWellBean> implements RecyclerViewNotHeadFootAdapter.OnItemClickListener {
    private Context mContext;
    private int white = 0xffffff;
    private int black = 0x333333;
    private SelfOperatedPresenter presenter;
    /**
     * Passed as the banner type in every tracking event sent by buriedPoint.
     */
    private String type;

    public SelfOperatedDetailAdapter(List<SellWellBean> list, Context mContext, SelfOperatedPresenter presenter, String type) {
        super(list, mContext);
        this.mContext = mContext;
        // Replaces the literal defaults with the resource colors, so the fields hold theme values
        // once the adapter is built.
        white = this.mContext.getResources().getColor(R.color.white);
        black = this.mContext.getResources().getColor(R.color.color_FF333333);
        this.presenter = presenter;
        setOnItemClickListener(this);
        this.type = type;
    }

    @Override
    protected RecyclerViewHolder myCreateViewHolder(ViewGroup parent, int viewType) {
        return new RecyclerViewHolder(mContext, LayoutInflater.from(mContext).inflate(R.layout.app_sort_shopping_item, parent, false));
    }

    @Override
    protected void myBindViewHolder(RecyclerViewHolder viewHolder, int i) {
        // Beans are mutated while binding (spike id, bundle flag), so what one bind writes is what
        // the next bind and the click handlers see.
        final SellWellBean bean = super.getList().get(i);
        ImageView ima = viewHolder.getImageView(R.id.production_ima);
        TextView totalNumTv = viewHolder.getTextView(R.id.production_total_tv);
        TextView titleTv = viewHolder.getTextView(R.id.production_title_tv);
        View view = viewHolder.getView(R.id.layout_login);
        TextView notLogin = viewHolder.getTextView(R.id.not_login);
        LinearLayout show_layout = (LinearLayout) viewHolder.getView(R.id.show);
        // A stored user is all that "bound" means here; it chooses between the priced layout and
        // the login prompt.
        User user = UserManager.getInstance().select();
        boolean isBind = false;
        // Recycled holders keep old visibility, so both count views start hidden and the spike or
        // inventory steps below show them again.
        View viewTotal = viewHolder.getView(R.id.production_total_tv_1);
        viewTotal.setVisibility(View.GONE);
        totalNumTv.setVisibility(View.GONE);
        if (user != null) {
            isBind = true;
        }

        ImageView addCard = viewHolder.getImageView(R.id.add_card_ima);
        final boolean finalIsBind = isBind;
        // Starting icon only: red when logged in, gray otherwise. The sold-out, spike and
        // inventory steps below may replace it.
        addCard.setImageResource(finalIsBind ? R.mipmap.icon_cart_add_red : R.mipmap.icon_cart_add_gray);
        titleTv.setText(KtStringUtils.isBank(bean.getProductName()));

        final boolean isSingleAvailable = bean.isSingleAvailable();
        final boolean isPackageAvailable = bean.isPackageAvailable();
        final boolean isSingleInSale = bean.isSingleInSale();
        final boolean isPackageInSale = bean.isPackageInSale();
        final BundleSpikeItem bundleSpikeItem = bean.getBundleSpikeItem();
        final BundleSpikeItem singleSpikeItem = bean.getSingleSpikeItem();

        // Without a user, the tap opens login and stops. Otherwise a quantity dialog runs every
        // stock and spike check before anything is sent.
        addCard.setOnClickListener(view1 -> {
            if (!finalIsBind) {
                mContext.startActivity(new Intent(mContext, UserLoginActivity.class));
                return;
            }
            NumInputDialog numInputDialog = new NumInputDialog(mContext, (v, num) -> {
                // Blank input is ignored. Non-blank input is parsed with Integer.parseInt in the
                // checks and in the request below.
                if (StringUtil.isBlank(num)) {
                    return;
                }
                final boolean isBundle = bean.isBundle();
                boolean isSpike = false;
                int spikeItemId = bean.getSpikeItemId();
                // A spike id of -1 means the current form has no spike item, and only then is the
                // regular inventory checked. For example, a balance of 10, a cart count of 8 and
                // an input of 3 give -1, which is below zero, so the shortage notice shows; an
                // input of 2 gives 0 and passes.
                if (-1 == spikeItemId) {
                    InventoryProductInfo inventoryProductInfo = bean.getInventoryProductInfo();
                    if (inventoryProductInfo != null) {
                        if (isBundle) {
                            // A null balance is written back as 0 into the shared inventory
                            // object, so it then counts as out of stock and shows the restocking
                            // notice.
                            if (inventoryProductInfo.getBundleBalNum() == null) {
                                inventoryProductInfo.setBundleBalNum(0);
                            }
                            if (inventoryProductInfo.getBundleBalNum() <= 0) {
                                shoePop("该商品补货中");
                                return;
                            }
                            if (inventoryProductInfo.getBundleBalNum() - bean.getBundleCarNum() - Integer.parseInt(num) < 0) {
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
                            }
                            if (inventoryProductInfo.getBalNum() - bean.getCarNum() - Integer.parseInt(num) < 0) {
                                shoePop("该商品剩余数量不足");
                                return;
                            }
                        }
                    }
                }
                // Even with stock, the form picked by the bundle flag must be both available and
                // on sale, or the restocking notice shows and nothing is added.
                if (isBundle ? !isPackageAvailable : !isSingleAvailable) {
                    shoePop("该商品补货中");
                    return;
                }
                if (isBundle ? !isPackageInSale : !isSingleInSale) {
                    shoePop("该商品补货中");
                    return;
                }
                // The per-customer spike quota is used up when perMaxNum minus the cart count
                // minus cusNum is 0 or less. For example, 5 - 3 - 2 = 0. On the first hit for a
                // spike id, the notice shows and the add stops. After the user taps its button,
                // later adds go on with isSpike set.
                if (isBundle) {
                    if (bundleSpikeItem != null && bundleSpikeItem.getSpikeItemId() > 0) {
                        int perMaxNum = bundleSpikeItem.getPerMaxNum();
                        if (perMaxNum > 0) {
                            // The notice joins the limit number with the package unit text, for
                            // example 5 followed by the unit name.
                            String notice = String.format("该商品秒杀价格限购%s,继续添加将恢复商品原价。", perMaxNum + bean.getPackageUnit());
                            if (perMaxNum - bundleSpikeItem.getCartNum() - bundleSpikeItem.getCusNum() <= 0) {
                                boolean isPop = shoePop(bundleSpikeItem, notice);
                                if (isPop) {
                                    return;
                                }
                                // Here isSpike means the quota is exhausted. It makes the request
                                // leave out the spike id, which matches the notice that further
                                // items go at the original price.
                                isSpike = true;
                            }
                        }
                    }
                } else {
                    if (singleSpikeItem != null && singleSpikeItem.getSpikeItemId() > 0) {
                        int perMaxNum = singleSpikeItem.getPerMaxNum();
                        if (perMaxNum > 0) {
                            String notice = String.format("该商品秒杀价格限购%s,继续添加将恢复商品原价。", perMaxNum + bean.getSingleUnit());
                            if (perMaxNum - singleSpikeItem.getCartNum() - singleSpikeItem.getCusNum() <= 0) {
                                boolean isPop = shoePop(singleSpikeItem, notice);
                                if (isPop) {
                                    return;
                                }
                                isSpike = true;
                            }
                        }
                    }
                }
                // Builds a one-element request from the bean's SKU, bundle flag and quantity. The
                // spike id is attached only when one is set and the quota is not exhausted.
                List<AddShoppingCardBean> cardBeans = new ArrayList<>();
                AddShoppingCardBean addCardBean = new AddShoppingCardBean();
                addCardBean.setSkuId(bean.getSkuId());
                addCardBean.setBundle(bean.isBundle());
                addCardBean.setQuantity(Integer.parseInt(num));
                if (-1 != bean.getSpikeItemId()) {
                    if (!isSpike) {
                        addCardBean.setSpikeItemId(bean.getSpikeItemId());
                    }
                }
                cardBeans.add(addCardBean);
                // The presenter sends the add; an "add" tracking event follows with the plain SKU
                // id.
                presenter.addShoppingCard(cardBeans);
                buriedPoint(bean.getSkuId(), "add");
            });
            numInputDialog.show();
        });

        // Uses the first picture URL, and falls back to an empty string when the list is null or
        // empty.
        List<String> picUrls = bean.getPicUrls();
        String picUrl = "";
        if (picUrls != null && picUrls.size() > 0) {
            picUrl = picUrls.get(0);
        }
        ImageLoaderProxy.getInstance().displayImage(mContext, picUrl, ima);
        if (isBind) {
            // CloudShopBean.showPrice decides whether a logged-in user sees prices or a prompt to
            // bind a cloud shop; the form views below are set up in both cases.
            boolean isShowPrice = CloudShopBean.showPrice(user);
            if (!isShowPrice) {
                notLogin.setText(R.string.show_price_after_bind_cloud_shop);
                view.setVisibility(View.VISIBLE);
                show_layout.setVisibility(View.GONE);
            } else {
                view.setVisibility(View.GONE);
                show_layout.setVisibility(View.VISIBLE);
            }
            LinearLayout singleLayout = (LinearLayout) viewHolder.getView(R.id.single_linear);
            TextView sgingleTv = viewHolder.getTextView(R.id.single_cb);
            TextView singleMiaoImaTv = viewHolder.getTextView(R.id.miao_single_ima);
            TextView singleMoneyTv = viewHolder.getTextView(R.id.single_money_tv);
            TextView singleUnitTv = viewHolder.getTextView(R.id.single_unit_tv);
            LinearLayout pkgLayout = (LinearLayout) viewHolder.getView(R.id.packge_linear);
            TextView pkgTv = viewHolder.getTextView(R.id.packger_cb);
            TextView pkgMiaoImaTv = viewHolder.getTextView(R.id.normal_miao_ima);
            TextView pkgMoneyTv = viewHolder.getTextView(R.id.packge_money_tv);
            TextView pkgUnitTv = viewHolder.getTextView(R.id.packge_unit_tv);
            // Every per-form view is reset to hidden before this bind decides what to show,
            // because the holder may carry a previous product's state.
            pkgMiaoImaTv.setVisibility(View.GONE);
            singleMiaoImaTv.setVisibility(View.GONE);
            final View shop_over = viewHolder.getView(R.id.shop_over);
            singleLayout.setVisibility(View.GONE);
            pkgLayout.setVisibility(View.GONE);
            shop_over.setVisibility(View.GONE);

            FrameLayout action_shop = (FrameLayout) viewHolder.getView(R.id.action_shop_1);
            // Shown by default; it is made INVISIBLE, which keeps its space, only when the product
            // is wholly unavailable or wholly off sale.
            action_shop.setVisibility(View.VISIBLE);

            final InventoryProductInfo inventoryProductInfo = bean.getInventoryProductInfo();

            // The entry is "2" after the user picked single, "1" after package, and null if they
            // never tapped either one.
            String typeChild = choose.get(bean.getSkuId());
            // When neither form is available, or neither is on sale, the card shows sold out with
            // a gray icon and hides the action area.
            if (!isSingleAvailable && !isPackageAvailable) {
                shop_over.setVisibility(View.VISIBLE);
                addCard.setImageResource(R.mipmap.icon_cart_add_gray);
                action_shop.setVisibility(View.INVISIBLE);
            } else {
                if (!isSingleInSale && !isPackageInSale) {
                    shop_over.setVisibility(View.VISIBLE);
                    addCard.setImageResource(R.mipmap.icon_cart_add_gray);
                    action_shop.setVisibility(View.INVISIBLE);
                } else {
                    // Both setters run when both forms are available. The package setter runs
                    // last, so an on-sale package makes the bean default to bundle. The saved
                    // choice below then reapplies the user's pick.
                    if (isSingleAvailable) {
                        singleLayout.setVisibility(View.VISIBLE);
                        setsingle_cb(bean, sgingleTv, pkgTv);
                    } else {
                        singleLayout.setVisibility(View.GONE);
                    }
                    if (isPackageAvailable) {
                        pkgLayout.setVisibility(View.VISIBLE);
                        setpackger_cb(bean, sgingleTv, pkgTv);
                    } else {
                        pkgLayout.setVisibility(View.GONE);
                    }
                    if ("2".equals(typeChild)) {
                        setsingle_cb(bean, sgingleTv, pkgTv);
                    }
                    if ("1".equals(typeChild)) {
                        setpackger_cb(bean, sgingleTv, pkgTv);
                    }
                }
            }
            // Spike remaining stock is num minus takeNum. For example, 20 - 20 = 0 shows the limit
            // view when the limit is not "all", and puts the red icon back.
            int remain = 0;
            final String packageUnit = bean.getPackageUnit();
            final String singleUnit = bean.getSingleUnit();
            if (singleSpikeItem != null && singleSpikeItem.getSpikeItemId() > 0) {
                singleMiaoImaTv.setVisibility(View.VISIBLE);
                remain = singleSpikeItem.getNum() - singleSpikeItem.getTakeNum();

                // Copies the single spike id into the bean only while the single form is the
                // current one, so cart-add and item-click use the right id.
                if (!bean.isBundle()) {
                    bean.setSpikeItemId(singleSpikeItem.getSpikeItemId());
                }

                if (singleSpikeItem.isAllLimit()) {
                    totalNumTv.setVisibility(View.VISIBLE);
                    totalNumTv.setText(String.format("剩余%s%s", remain, KtStringUtils.isBank(singleUnit)));
                } else {
                    totalNumTv.setVisibility(View.GONE);

                    if (remain <= 0) {
                        viewTotal.setVisibility(View.VISIBLE);
                        addCard.setImageResource(R.mipmap.icon_cart_add_red);
                    }
                }
            } else {
                // Without a single spike item, regular inventory decides the single layout, the
                // count text and the sold-out overlay.
                setInventoryProductInfo(bean, totalNumTv, addCard, singleLayout, shop_over, inventoryProductInfo, false);
            }

            // The package pass writes the same count view and overlay as the single pass. Because
            // it runs second, its result shows unless the saved choice below overrides it.
            int remainPackage = 0;
            if (bundleSpikeItem != null && bundleSpikeItem.getSpikeItemId() > 0) {
                pkgMiaoImaTv.setVisibility(View.VISIBLE);
                remainPackage = bundleSpikeItem.getNum() - bundleSpikeItem.getTakeNum();

                if (bean.isBundle()) {
                    bean.setSpikeItemId(bundleSpikeItem.getSpikeItemId());
                }

                if (bundleSpikeItem.isAllLimit()) {
                    totalNumTv.setVisibility(View.VISIBLE);
                    totalNumTv.setText(String.format("剩余%s%s", remainPackage, KtStringUtils.isBank(packageUnit)));
                } else {
                    totalNumTv.setVisibility(View.GONE);

                    if (remainPackage <= 0) {
                        viewTotal.setVisibility(View.VISIBLE);
                        addCard.setImageResource(R.mipmap.icon_cart_add_red);
                    }
                }
            } else {
                setInventoryProductInfo(bean, totalNumTv, addCard, pkgLayout, shop_over, inventoryProductInfo, true);
            }

            // Reapplies the count for the form the user picked, so it wins over the package pass
            // above.
            if ("2".equals(typeChild)) {
                if (singleSpikeItem != null && singleSpikeItem.getSpikeItemId() > 0) {
                    totalNumTv.setVisibility(singleSpikeItem.isAllLimit() ? View.VISIBLE : View.GONE);
                    totalNumTv.setText(String.format("剩余%s%s", remain, KtStringUtils.isBank(singleUnit)));
                } else {
                    setInventoryProductInfo(bean, totalNumTv, addCard, singleLayout, shop_over, inventoryProductInfo, false);
                }
            }
            if ("1".equals(typeChild)) {
                if (bundleSpikeItem != null && bundleSpikeItem.getSpikeItemId() > 0) {
                    totalNumTv.setVisibility(bundleSpikeItem.isAllLimit() ? View.VISIBLE : View.GONE);
                    totalNumTv.setText(String.format("剩余%s%s", remainPackage, KtStringUtils.isBank(packageUnit)));
                } else {
                    setInventoryProductInfo(bean, totalNumTv, addCard, pkgLayout, shop_over, inventoryProductInfo, true);
                }
            }

            // Prices go through StringUtil.formatZero; units are prefixed with a slash, for
            // example "/box".
            singleMoneyTv.setText("" + StringUtil.formatZero(bean.getSingleSalePrice()));
            singleUnitTv.setText("/" + KtStringUtils.isBank(singleUnit));

            pkgMoneyTv.setText("" + StringUtil.formatZero(bean.getPackageSalePrice()));
            pkgUnitTv.setText("/" + KtStringUtils.isBank(packageUnit));

            // The remaining count is captured at bind time, so the tap handler shows that value
            // until the next bind.
            int finalRemain = remain;
            // Tapping single records the choice and points the bean at the single spike id, or -1
            // when there is none. It refreshes the count views in place without notifying the
            // adapter, then marks the bean as non-bundle.
            sgingleTv.setOnClickListener(v -> {
                choose.put(bean.getSkuId(), "2");
                viewTotal.setVisibility(View.GONE);
                if (singleSpikeItem != null && singleSpikeItem.getSpikeItemId() > 0) {
                    bean.setSpikeItemId(singleSpikeItem.getSpikeItemId());

                    if (singleSpikeItem.isAllLimit()) {
                        totalNumTv.setVisibility(View.VISIBLE);
                        totalNumTv.setText(String.format("剩余%s%s", finalRemain, KtStringUtils.isBank(singleUnit)));
                    } else {
                        totalNumTv.setVisibility(View.GONE);
                        int singleRemain = singleSpikeItem.getNum() - singleSpikeItem.getTakeNum();
                        if (singleRemain <= 0) {
                            viewTotal.setVisibility(View.VISIBLE);
                            addCard.setImageResource(R.mipmap.icon_cart_add_red);
                        }
                    }
                } else {
                    // -1 makes cart-add use the regular inventory checks and leave out any spike
                    // id.
                    bean.setSpikeItemId(-1);
                    totalNumTv.setVisibility(View.GONE);
                    setInventoryProductInfo(bean, totalNumTv, addCard, singleLayout, shop_over, inventoryProductInfo, false);
                }
                bean.setBundle(false);
            });
            int finalRemainPackage = remainPackage;
            // This mirrors the single tap for the package form: it records "1", uses the bundle
            // spike id or -1, and leaves the bean marked as bundle.
            pkgTv.setOnClickListener(v -> {
                choose.put(bean.getSkuId(), "1");
                viewTotal.setVisibility(View.GONE);
                if (bundleSpikeItem != null && bundleSpikeItem.getSpikeItemId() > 0) {
                    bean.setSpikeItemId(bundleSpikeItem.getSpikeItemId());

                    if (bundleSpikeItem.isAllLimit()) {
                        totalNumTv.setVisibility(View.VISIBLE);
                        totalNumTv.setText(String.format("剩余%s%s", finalRemainPackage, KtStringUtils.isBank(packageUnit)));
                    } else {
                        totalNumTv.setVisibility(View.GONE);
                        int packageRemain = bundleSpikeItem.getNum() - bundleSpikeItem.getTakeNum();
                        if (packageRemain <= 0) {
                            viewTotal.setVisibility(View.VISIBLE);
                            addCard.setImageResource(R.mipmap.icon_cart_add_red);
                        }
                    }
                } else {
                    bean.setSpikeItemId(-1);
                    totalNumTv.setVisibility(View.GONE);
                    setInventoryProductInfo(bean, totalNumTv, addCard, pkgLayout, shop_over, inventoryProductInfo, true);
                }
                bean.setBundle(true);
            });

            // Runs last, so UserUtils.cartStatus sees the cart icon after every icon change above.
            UserUtils.cartStatus(addCard);
        } else {
            // Without a user, only the login prompt shows and both price layouts stay hidden.
            notLogin.setText(R.string.show_price_after_login);
            view.setVisibility(View.VISIBLE);
            show_layout.setVisibility(View.GONE);
        }
    }

    /**
     * Shows stock for one form. When that form has a spike item, stock display is left to the
     * spike logic and the count text is hidden. A null inventory leaves the views as they are.
     * Zero or negative stock hides the form's layout but keeps its space, and shows sold out
     * unless the single form can still be bought.
     */
    private void setInventoryProductInfo(SellWellBean bean, TextView totalNumTv, ImageView addCard, LinearLayout pkgLayout, View shop_over, InventoryProductInfo inventoryProductInfo, boolean isBundle) {
        // Any non-null spike item for the form makes this return early, even one whose id is not
        // positive.
        if (isBundle) {
            if (bean.getBundleSpikeItem() != null) {
                totalNumTv.setVisibility(View.GONE);
                return;
            }
        } else {
            if (bean.getSingleSpikeItem() != null) {
                totalNumTv.setVisibility(View.GONE);
                return;
            }
        }
        if (null != inventoryProductInfo) {
            if (isBundle) {
                if (inventoryProductInfo.getBundleBalNum() == null) {
                    inventoryProductInfo.setBundleBalNum(0);
                }
                if (inventoryProductInfo.getBundleBalNum() > 0) {
                    // The red icon and the cleared overlay need stock and at least one form on
                    // sale. The count text shows the bundle balance with the bundle unit.
                    if (bean.isSingleInSale() || bean.isPackageInSale()) {
                        shop_over.setVisibility(View.GONE);
                        addCard.setImageResource(R.mipmap.icon_cart_add_red);
                    }
                    totalNumTv.setVisibility(View.VISIBLE);
                    totalNumTv.setText(String.format("剩余%s%s", KtStringUtils.isBank(inventoryProductInfo.getBundleBalNum()), KtStringUtils.isBank(inventoryProductInfo.getBundleUnit())));
                } else {
                    // With no bundle stock, the package layout becomes INVISIBLE. Sold out and the
                    // gray icon apply only when bean.isSingleBuyable reports that the single form
                    // cannot be bought.
                    boolean singleBuyable = bean.isSingleBuyable(inventoryProductInfo);
                    if (!singleBuyable) {
                        addCard.setImageResource(R.mipmap.icon_cart_add_gray);
                    }
                    pkgLayout.setVisibility(View.INVISIBLE);
                    if (!singleBuyable) {
                        shop_over.setVisibility(View.VISIBLE);
                    }
                    totalNumTv.setVisibility(View.GONE);
                }
            } else {
                if (inventoryProductInfo.getBalNum() == null) {
                    inventoryProductInfo.setBalNum(0);
                }
                if (inventoryProductInfo.getBalNum() > 0) {
                    if (bean.isSingleInSale() || bean.isPackageInSale()) {
                        shop_over.setVisibility(View.GONE);
                        addCard.setImageResource(R.mipmap.icon_cart_add_red);
                    }
                    totalNumTv.setVisibility(View.VISIBLE);
                    totalNumTv.setText(String.format("剩余%s%s", KtStringUtils.isBank(inventoryProductInfo.getBalNum()), KtStringUtils.isBank(inventoryProductInfo.getUnit())));
                } else {
                    // With no single stock, the icon turns gray and sold out shows whatever the
                    // package stock is. The later package pass in binding can clear both again.
                    addCard.setImageResource(R.mipmap.icon_cart_add_gray);
                    pkgLayout.setVisibility(View.INVISIBLE);
                    shop_over.setVisibility(View.VISIBLE);
                    totalNumTv.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Enables the single tab only when single is on sale, but always marks the bean as non-bundle.
     */
    private void setsingle_cb(SellWellBean bean, TextView sgingleTv, TextView pkgTv) {
        if (bean.isSingleInSale()) {
            sgingleTv.setEnabled(true);
        } else {
            sgingleTv.setEnabled(false);
        }

        bean.setBundle(false);
    }

    /**
     * Enables the package tab and marks the bean as bundle only when package is on sale; otherwise
     * the bundle flag is left as it was.
     */
    private void setpackger_cb(SellWellBean bean, TextView sgingleTv, TextView pkgTv) {
        if (bean.isPackageInSale()) {
            pkgTv.setEnabled(true);
            bean.setBundle(true);
        } else {
            pkgTv.setEnabled(false);
        }
    }

    @Override
    public void onItemClick(View view, int position) {
        // When either form is on sale and the current form, read from the bundle flag, has a spike
        // item, skuId takes that spike item's id. For example, non-bundle with single spike id 42
        // opens the spike detail screen with "42".
        SellWellBean bean = super.getList().get(position);
        long skuId = -1;
        boolean isSpike = false;
        Intent intent = new Intent();
        boolean isSingleInSale = bean.isSingleInSale();
        boolean isPackageInSale = bean.isPackageInSale();
        if (isSingleInSale || isPackageInSale) {
            BundleSpikeItem bundleSpikeItem = bean.getBundleSpikeItem();
            BundleSpikeItem singleSpikeItem = bean.getSingleSpikeItem();
            if (bundleSpikeItem != null || singleSpikeItem != null) {
                intent.setClass(mContext, MiaoProductionDetailActivity.class);
                intent.putExtra("isStart", true);

                if (bundleSpikeItem != null) {
                    if (bean.isBundle()) {
                        skuId = bundleSpikeItem.getSpikeItemId();
                        isSpike = true;
                    }
                }
                if (singleSpikeItem != null) {
                    if (!bean.isBundle()) {
                        skuId = singleSpikeItem.getSpikeItemId();
                        isSpike = true;
                    }
                }
            }
        }
        // A negative spike id falls back to the normal detail screen. That also overrides the
        // class set above when no spike item matched the current form.
        if (isSpike && skuId >= 0) {
            intent.setClass(mContext, MiaoProductionDetailActivity.class);
            intent.putExtra("skuID", String.valueOf(skuId));
            intent.putExtra("isStart", true);
        } else {
            skuId = bean.getSkuId();
            intent.setClass(mContext, ProductionDetailActivity.class);
            intent.putExtra("skuID", String.valueOf(skuId));
            // The normal detail screen gets the plain SKU id, plus a flag that is true when the
            // single form is the current one.
            intent.putExtra("isSingeSpike", !bean.isBundle());
        }
        mContext.startActivity(intent);
        // The tracked id is the spike item id when the spike screen was opened, and the SKU id
        // otherwise.
        buriedPoint(skuId, "click");
    }

    /**
     * Builds a tracking record with a fixed banner id of 9 and the adapter's type, and narrows the
     * id to int. Any exception is swallowed, so tracking cannot interrupt a cart add or a
     * navigation.
     */
    private void buriedPoint(long skuId, String event) {
        try {
            BuriedPointBean bean = new BuriedPointBean();
            bean.setEvent(event);
            bean.setBannertype(type);
            bean.setBannerid(9);
            bean.setSkuid((int) skuId);
            BuriedPointUtils.instance().exec(bean);
        } catch (Exception e) {
        }
    }

    /**
     * Both shoePop overloads store their dialog here, so the button lambda can dismiss it.
     */
    BlockConfirmDialog blockConfirmDialog;

    /**
     * Shows a plain notice with a single acknowledge button. The callers return right after it, so
     * no cart request is sent.
     */
    private void shoePop(String notice) {
        blockConfirmDialog = new BlockConfirmDialog(mContext, notice, "知道了", view -> blockConfirmDialog.dismiss());
        blockConfirmDialog.show();
    }

    /**
     * Clears every bean's cart counts first, so items no longer in the cart drop back. A null list
     * skips all updates but still refreshes the list.
     */
    public void setDetailNum(List<OrderItemBean> orderItemBeanList) {
        if (orderItemBeanList != null) {
            for (SellWellBean bean1 : getList()) {
                bean1.clearCartNum();
            }
            for (OrderItemBean bean : orderItemBeanList) {
                if (bean == null) continue;
                if (bean.getSku() == null) continue;
                Long skuId = bean.getSku().getId();
                List<SellWellBean> beans = getList();
                for (SellWellBean bean1 : beans) {
                    if (skuId.equals(bean1.getSkuId())) {
                        SpikeItemBean spikeItem = bean.getSpikeItem();
                        // Non-spike lines set carNum or bundleCarNum by replacing the value, not
                        // adding to it, so with duplicate lines for one SKU and form the last one
                        // wins.
                        if (spikeItem == null) {
                            if (bean.isBundle()) {
                                bean1.setBundleCarNum(bean.getQuantity());
                            } else {
                                bean1.setCarNum(bean.getQuantity());
                            }
                            continue;
                        }

                        // Spike lines update whichever of the two spike items has a matching id,
                        // copying its per-customer limit and cart quantity for the quota check in
                        // cart-add.
                        BundleSpikeItem bundleSpikeItem = bean1.getBundleSpikeItem();
                        Integer spikeItemId = spikeItem.getId();
                        if (bundleSpikeItem != null && bundleSpikeItem.getSpikeItemId() == spikeItemId) {
                            bundleSpikeItem.setPerMaxNum(spikeItem.getPerMaxNum());
                            bundleSpikeItem.setCartNum(bean.getQuantity());
                        }

                        BundleSpikeItem singleSpikeItem = bean1.getSingleSpikeItem();
                        if (singleSpikeItem != null && singleSpikeItem.getSpikeItemId() == spikeItemId) {
                            singleSpikeItem.setPerMaxNum(spikeItem.getPerMaxNum());
                            singleSpikeItem.setCartNum(bean.getQuantity());
                        }
                    }
                }
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Spike ids whose limit notice the user has acknowledged. It is kept in memory for as long as
     * the adapter lives.
     */
    Map<Integer, Boolean> isShowMap = new HashMap<>();

    /**
     * Returns true when the notice is shown, which makes the caller stop. It returns false once
     * the id is in isShowMap, which is set only when the user taps the dialog's button.
     */
    private boolean shoePop(BundleSpikeItem bundleSpikeItem, String notice) {
        Integer spikeItemId = bundleSpikeItem.getSpikeItemId();
        blockConfirmDialog = new BlockConfirmDialog(mContext, notice, "知道了", view -> {
            if (bundleSpikeItem != null) isShowMap.put(spikeItemId, true);
            blockConfirmDialog.dismiss();
        });
        if (isShowMap.get(spikeItemId) == null) {
            blockConfirmDialog.show();
            return true;
        }
        return false;
    }

    @Override
    public void addList(List<SellWellBean> list) {
        super.addList(list);
        List<OrderItemBean> cardBean = CardUtils.getCardBean();
        if (cardBean != null) {
            setDetailNum(cardBean);
        }
    }

    /**
     * Maps SKU id to the user's picked form, "2" for single and "1" for package. It is read on
     * every bind so the choice survives recycling.
     */
    Map<Long, String> choose = new HashMap<>();
}
