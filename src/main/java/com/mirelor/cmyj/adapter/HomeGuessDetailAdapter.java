/*
 * Binds a list of GuessSkuListBean products to rows showing an image, a title, prices for the
 * single and package units, a remaining-stock line and an add-to-cart button. The cart button
 * opens a NumInputDialog. The entered quantity is checked against local inventory, unit
 * availability and any per-person spike limit, and then sent as one AddShoppingCardBean to the
 * presenter's addShoppingCard. Bind code and the unit-tab listeners write the bean's bundle flag
 * and spikeItemId, and the add flow and onItemClick later read them, so the last unit the user
 * picked decides what is added or opened. setDetailNum merges cart lines into each bean's cart and
 * spike counts and redraws the list. addList runs that merge with CardUtils.getCardBean() after
 * each append.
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
import com.mirelor.cmyj.ui.activity.detail.mvp.ShoppingCartPresenter;
import com.mirelor.cmyj.ui.activity.user.cloudshop.CloudShopBean;
import com.mirelor.cmyj.ui.activity.user.login.UserLoginActivity;
import com.mirelor.cmyj.ui.fragment.home.api.bean.response.GuessSkuListBean;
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
 * 功能:猜你喜欢详情适配器
 */
public class HomeGuessDetailAdapter extends RecyclerViewNotHeadFootAdapter<GuessSkuListBean> implements RecyclerViewNotHeadFootAdapter.OnItemClickListener {
    /**
     * Spike item ids whose limit warning the user has already closed with its button; once an id
     * is here, the warning is skipped and the add goes ahead without the spike id.
     */
    private Map<Integer, Boolean> isShowMap = new HashMap<>();
    private Context mContext;
    private int white;
    private int black;
    /**
     * Read through the adapter at tap time, not captured at bind, so a presenter passed later to
     * setPresenter also serves rows that are already bound.
     */
    private ShoppingCartPresenter presenter;
    /**
     * Saved unit choice per SKU id: "2" means single and "1" means package. Unit tabs write it and
     * myBindViewHolder reads it, so a recycled row restores the user's pick.
     */
    private Map<Integer, String> choose = new HashMap<>();
    /**
     * Holds the dialog built most recently; each dismiss callback reads this field, so it closes
     * whichever dialog was assigned last.
     */
    private BlockConfirmDialog blockConfirmDialog;

    public HomeGuessDetailAdapter(List<GuessSkuListBean> list, Context context, ShoppingCartPresenter presenter) {
        super(list, context);
        this.mContext = context;
        white = context.getResources().getColor(R.color.white);
        black = context.getResources().getColor(R.color.color_999999);
        this.presenter = presenter;
        // The adapter is its own item click listener, so row taps go to onItemClick below.
        setOnItemClickListener(this);
    }

    public void setPresenter(ShoppingCartPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    protected RecyclerViewHolder myCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView attaches the row itself; the parent is
        // passed only for layout params.
        return new RecyclerViewHolder(mContext, LayoutInflater.from(mContext).inflate(R.layout.app_home_inflate_item_zhuan_detail, parent, false));
    }

    @Override
    protected void myBindViewHolder(RecyclerViewHolder holder, int position) {
        // The cart lambdas reach the presenter through this reference when the dialog returns, not
        // when the row is bound.
        HomeGuessDetailAdapter adapter = this;
        GuessSkuListBean bean = getList().get(position);
        ImageView imaView = holder.getImageView(R.id.production_ima);
        TextView totlTv = holder.getTextView(R.id.production_total_tv);
        TextView titleTv = holder.getTextView(R.id.production_title_tv);
        View layout_login = holder.getView(R.id.layout_login);
        TextView not_login = holder.getTextView(R.id.not_login);
        LinearLayout show = (LinearLayout) holder.getView(R.id.show);
        // A null user means logged out; this decides the cart icon, the click behaviour and
        // whether prices are shown.
        User select = UserManager.getInstance().select();
        View totlTv1 = holder.getView(R.id.production_total_tv_1);
        // Both stock lines start hidden because the holder may be recycled; later branches switch
        // one back on.
        totlTv1.setVisibility(View.GONE);
        totlTv.setVisibility(View.GONE);
        boolean login = select != null;
        ImageView imageView = holder.getImageView(R.id.add_card_ima);
        // Starting icon only; the sold-out, inventory and spike branches below may replace it.
        imageView.setImageResource(login ? R.mipmap.icon_cart_add_red : R.mipmap.icon_cart_add_gray);
        titleTv.setText(KtStringUtils.isBank(bean.getProductName()));
        boolean singleAvailable = bean.isSingleAvailable();
        boolean packageAvailable = bean.isPackageAvailable();
        boolean singleInSale = bean.isSingleInSale();
        boolean packageInSale = bean.isPackageInSale();
        BundleSpikeItem bundleSpikeItem = bean.getBundleSpikeItem();
        BundleSpikeItem singleSpikeItem = bean.getSingleSpikeItem();
        // Logged-out taps only open the login screen. Otherwise the quantity dialog collects a
        // number, and the checks below run inside its callback.
        imageView.setOnClickListener(v -> {
            if (!login) {
                mContext.startActivity(new Intent(mContext, UserLoginActivity.class));
                return;
            }
            NumInputDialog numInputDialog = new NumInputDialog(mContext, (dialog, numStr) -> {
                // A blank entry adds nothing; the later parseInt calls rely on this check coming
                // first.
                if (StringUtil.isBlank(numStr)) {
                    return;
                }
                boolean isShowPop = false;
                //超出秒杀限购时按原价加入购物车
                boolean overLimit = false;
                boolean bundle = bean.isBundle();
                int spikeItemId = bean.getSpikeItemId();
                // -1 means no spike is selected for the current unit, so local inventory limits
                // apply. Example: bundleBalNum 10, bundleCarNum 4, entered 7 gives 10 - 4 - 7 =
                // -1, which shows the shortage message; entering 6 gives 0 and is allowed.
                if (-1 == spikeItemId) {//如果不是秒杀
                    InventoryProductInfo info = bean.getInventoryProductInfo();
                    if (info != null) {
                        if (bundle) {//套
                            // A null balance is written back as 0 on the shared info object, so it
                            // reads as restocking here and in later binds.
                            if (info.getBundleBalNum() == null) {
                                info.setBundleBalNum(0);
                            }
                            if (info.getBundleBalNum() <= 0) {
                                shoePop("该商品补货中");
                                return;
                            } else if (info.getBundleBalNum() - bean.getBundleCarNum() - Integer.parseInt(numStr) < 0) {
                                shoePop("该商品剩余数量不足");
                                return;
                            }
                        } else {//单
                            if (info.getBalNum() == null) {
                                info.setBalNum(0);
                            }
                            if (info.getBalNum() <= 0) {
                                shoePop("该商品补货中");
                                return;
                            } else if (info.getBalNum() - bean.getCarNum() - Integer.parseInt(numStr) < 0) {
                                shoePop("该商品剩余数量不足");
                                return;
                            }
                        }
                    }
                }

                // Availability and in-sale status are checked for the selected unit only, so a
                // package-only item still blocks a single-unit add.
                if (bundle ? !packageAvailable : !singleAvailable) {
                    shoePop("该商品补货中");
                    return;
                } else if (bundle ? !packageInSale : !singleInSale) {
                    shoePop("该商品补货中");
                    return;
                } else {
                    if (bundle) {
                        // Remaining spike quota is perMaxNum - cartNum - cusNum. Example: 3 - 2 -
                        // 1 = 0, so the warning is due. The first time, the dialog shows and
                        // nothing is added. Once the user has closed it with its button, shoePop
                        // returns false, overLimit becomes true and the add continues without a
                        // spike id.
                        if (bundleSpikeItem != null && bundleSpikeItem.getSpikeItemId() > 0) {
                            int perMaxNum = bundleSpikeItem.getPerMaxNum();
                            if (perMaxNum > 0) {
                                // The limit and the unit are joined as strings, so a limit of 3
                                // and a unit "box" read "3box".
                                String format = String.format("该商品秒杀价格限购%s,继续添加将恢复商品原价。", (perMaxNum + bean.getPackageUnit()));
                                if ((perMaxNum - bundleSpikeItem.getCartNum() - bundleSpikeItem.getCusNum()) <= 0) {
                                    isShowPop = shoePop(bundleSpikeItem, format);
                                    if (isShowPop) {
                                        return;
                                    }
                                    overLimit = true;
                                }
                            }
                        }
                    } else {
                        if (singleSpikeItem != null && singleSpikeItem.getSpikeItemId() > 0) {
                            int perMaxNum = singleSpikeItem.getPerMaxNum();
                            if (perMaxNum > 0) {
                                String format = String.format("该商品秒杀价格限购%s,继续添加将恢复商品原价。", (perMaxNum + bean.getSingleUnit()));
                                if ((perMaxNum - singleSpikeItem.getCartNum() - singleSpikeItem.getCusNum()) <= 0) {
                                    isShowPop = shoePop(singleSpikeItem, format);
                                    if (isShowPop) {
                                        return;
                                    }
                                    overLimit = true;
                                }
                            }
                        }
                    }
                }
                // The SKU id goes through intValue before widening to long. A spike id is attached
                // only when the bean carries one and the quota check above did not mark overLimit.
                List<AddShoppingCardBean> list = new ArrayList<>();
                AddShoppingCardBean addShoppingCardBean = new AddShoppingCardBean();
                addShoppingCardBean.setSkuId((long) bean.getSkuId().intValue());
                addShoppingCardBean.setBundle(bundle);
                addShoppingCardBean.setQuantity(Integer.parseInt(numStr));
                if (-1 != bean.getSpikeItemId()) {
                    if (!overLimit) {
                        addShoppingCardBean.setSpikeItemId(bean.getSpikeItemId());
                    }
                }
                list.add(addShoppingCardBean);
                adapter.presenter.addShoppingCard(list);
            });
            numInputDialog.show();

        });
        // Only the first picture is shown; a null or empty list leaves url as "" for the loader.
        List<String> iconUrls = bean.getPicUrls();
        String url = "";
        if (iconUrls != null && iconUrls.size() > 0) {
            url = iconUrls.get(0);
        }
        ImageLoaderProxy.getInstance().displayImage(mContext, url, imaView);
        if (login) {
            // Logged-in users see prices only when CloudShopBean.showPrice accepts them; otherwise
            // the prompt asks them to bind a cloud shop.
            if (CloudShopBean.showPrice(select)) {
                layout_login.setVisibility(View.GONE);
                show.setVisibility(View.VISIBLE);
            } else {
                not_login.setText(R.string.show_price_after_bind_cloud_shop);
                layout_login.setVisibility(View.VISIBLE);
                show.setVisibility(View.GONE);
            }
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

            // Both unit rows, both spike badges and the sold-out overlay are reset, because a
            // recycled holder may still show another product's state.
            normal_miao_ima.setVisibility(View.GONE);
            miao_single_ima.setVisibility(View.GONE);
            single_linear.setVisibility(View.INVISIBLE);
            packge_linear.setVisibility(View.INVISIBLE);
            View shop_over = holder.getView(R.id.shop_over);
            shop_over.setVisibility(View.GONE);
            FrameLayout action_shop = (FrameLayout) holder.getView(R.id.action_shop_1);
            action_shop.setVisibility(View.VISIBLE);
            InventoryProductInfo info = bean.getInventoryProductInfo();

            String s = choose.get(bean.getSkuId());
            // When both units are unavailable, or both are out of sale, the sold-out overlay
            // replaces the action area and the icon turns gray.
            if (!singleAvailable && !packageAvailable) {
                shop_over.setVisibility(View.VISIBLE);
                action_shop.setVisibility(View.INVISIBLE);
                imageView.setImageResource(R.mipmap.icon_cart_add_gray);
            } else if (!singleInSale && !packageInSale) {
                shop_over.setVisibility(View.VISIBLE);
                action_shop.setVisibility(View.INVISIBLE);
                imageView.setImageResource(R.mipmap.icon_cart_add_gray);
            } else {
                // setsingle_cb and setpackger_cb each set the bean's bundle flag, and the package
                // call runs second. With both units available the default is package (bundle
                // true); a saved "2" then switches it back to single.
                if (singleAvailable) {
                    single_linear.setVisibility(View.VISIBLE);
                    setsingle_cb(bean, single_cb, packger_cb);
                } else {
                    single_linear.setVisibility(View.INVISIBLE);
                }
                if (packageAvailable) {
                    packge_linear.setVisibility(View.VISIBLE);
                    setpackger_cb(bean, single_cb, packger_cb);
                } else {
                    packge_linear.setVisibility(View.INVISIBLE);
                }
                if ("2".equals(s)) {
                    setsingle_cb(bean, single_cb, packger_cb);
                }
                if ("1".equals(s)) {
                    setpackger_cb(bean, single_cb, packger_cb);
                }
            }
            // Remaining spike stock is num - takeNum. Example: num 50 and takeNum 48 show a
            // remaining count of 2 followed by the unit.
            int i_singleSurplus = 0, i_normalSurplus = 0;
            String packageUnit = bean.getPackageUnit();
            String singleUnit = bean.getSingleUnit();
            // The spike id is copied onto the bean only when single is the current unit, so the
            // add flow and onItemClick use the spike that matches the selection.
            if (singleSpikeItem != null && singleSpikeItem.getSpikeItemId() > 0) {
                miao_single_ima.setVisibility(View.VISIBLE);
                //剩余数量
                i_singleSurplus = singleSpikeItem.getNum() - singleSpikeItem.getTakeNum();
                if (!bean.isBundle()) {
                    bean.setSpikeItemId(singleSpikeItem.getSpikeItemId());
                }
                // With an overall limit the remaining count is shown. Otherwise the count is
                // hidden, and a quota of zero or less shows the second stock line.
                if (singleSpikeItem.isAllLimit()) {
                    totlTv.setVisibility(View.VISIBLE);
                    totlTv.setText(String.format("剩余%s%s", i_singleSurplus, KtStringUtils.isBank(singleUnit)));
                } else {
                    totlTv.setVisibility(View.GONE);
                    if (i_singleSurplus <= 0) {
                        totlTv1.setVisibility(View.VISIBLE);
                        imageView.setImageResource(R.mipmap.icon_cart_add_red);
                    }
                }
            } else {
                // Without a single spike the inventory line comes from InventoryProductInfo for
                // the single unit.
                setInventoryProductInfo(bean, totlTv, imageView, single_linear, shop_over, info, false);
            }
            // The package block runs after the single block and writes the same totlTv, so its
            // text wins unless the saved choice below rewrites it.
            if (bundleSpikeItem != null && bundleSpikeItem.getSpikeItemId() > 0) {
                normal_miao_ima.setVisibility(View.VISIBLE);
                //剩余数量
                i_normalSurplus = bundleSpikeItem.getNum() - bundleSpikeItem.getTakeNum();
                if (bean.isBundle()) {
                    bean.setSpikeItemId(bundleSpikeItem.getSpikeItemId());
                }
                if (bundleSpikeItem.isAllLimit()) {
                    totlTv.setVisibility(View.VISIBLE);
                    totlTv.setText(String.format("剩余%s%s", i_normalSurplus, KtStringUtils.isBank(packageUnit)));
                } else {
                    totlTv.setVisibility(View.GONE);
                    if (i_normalSurplus <= 0) {
                        totlTv1.setVisibility(View.VISIBLE);
                        imageView.setImageResource(R.mipmap.icon_cart_add_red);
                    }
                }
            } else {
                setInventoryProductInfo(bean, totlTv, imageView, packge_linear, shop_over, info, true);
            }
            // Reapplied last so that the stock line matches the user's saved unit.
            // A unit with an overall-limit spike shows its spike remaining again.
            if ("2".equals(s)) {
                if (singleSpikeItem != null && singleSpikeItem.getSpikeItemId() > 0 && singleSpikeItem.isAllLimit()) {
                    totlTv.setVisibility(View.VISIBLE);
                    totlTv.setText(String.format("剩余%s%s", i_singleSurplus, KtStringUtils.isBank(singleUnit)));
                } else {
                    setInventoryProductInfo(bean, totlTv, imageView, single_linear, shop_over, info, false);
                }
            }
            if ("1".equals(s)) {
                if (bundleSpikeItem != null && bundleSpikeItem.getSpikeItemId() > 0 && bundleSpikeItem.isAllLimit()) {
                    totlTv.setVisibility(View.VISIBLE);
                    totlTv.setText(String.format("剩余%s%s", i_normalSurplus, KtStringUtils.isBank(packageUnit)));
                } else {
                    setInventoryProductInfo(bean, totlTv, imageView, packge_linear, shop_over, info, true);
                }
            }
            // Both prices are formatted by StringUtil.formatZero and each unit is prefixed with a
            // slash.
            single_money_tv.setText(StringUtil.formatZero(bean.getSingleSalePrice()));
            single_unit_tv.setText("/" + KtStringUtils.isBank(singleUnit));
            packge_money_tv.setText(StringUtil.formatZero(bean.getPackageSalePrice()));
            packge_unit_tv.setText("/" + KtStringUtils.isBank(packageUnit));


            // Effectively final copies of the bind-time counts, so the tab lambdas can capture
            // them.
            int finalI_singleSurplus = i_singleSurplus;
            // Switches the row to single without a rebind: saves "2", sets the spike id (or -1)
            // and clears bundle, so the next cart add follows the single path. The overall-limit
            // text uses the count captured at bind; the other case recomputes num - takeNum.
            single_cb.setOnClickListener(v -> {
                choose.put(bean.getSkuId(), "2");
                totlTv1.setVisibility(View.GONE);

                if (singleSpikeItem != null && singleSpikeItem.getSpikeItemId() > 0) {
                    bean.setSpikeItemId(singleSpikeItem.getSpikeItemId());
                    if (singleSpikeItem.isAllLimit()) {
                        //finalI_singleSurplus 剩余数量
                        totlTv.setVisibility(View.VISIBLE);
                        totlTv.setText(String.format("剩余%s%s", finalI_singleSurplus, KtStringUtils.isBank(singleUnit)));
                    } else {
                        totlTv.setVisibility(View.GONE);
                        int i_surplus = singleSpikeItem.getNum() - singleSpikeItem.getTakeNum();
                        if (i_surplus <= 0) {
                            totlTv1.setVisibility(View.VISIBLE);
                            imageView.setImageResource(R.mipmap.icon_cart_add_red);
                        }
                    }
                } else {
                    // -1 sends the next cart add through the local inventory checks instead of
                    // spike handling.
                    bean.setSpikeItemId(-1);
                    totlTv.setVisibility(View.GONE);
                    setInventoryProductInfo(bean, totlTv, imageView, single_linear, shop_over, info, false);
                }
                bean.setBundle(false);
            });
            int finalI_normalSurplus = i_normalSurplus;
            // Mirror of the single tab for the package unit: saves "1", sets the package spike id
            // or -1, and sets bundle to true.
            packger_cb.setOnClickListener(v -> {
                choose.put(bean.getSkuId(), "1");
                totlTv1.setVisibility(View.GONE);
                if (bundleSpikeItem != null && bundleSpikeItem.getSpikeItemId() > 0) {
                    bean.setSpikeItemId(bundleSpikeItem.getSpikeItemId());
                    if (bundleSpikeItem.isAllLimit()) {
                        //finalI_normalSurplus 剩余数量
                        totlTv.setVisibility(View.VISIBLE);
                        totlTv.setText(String.format("剩余%s%s", finalI_normalSurplus, KtStringUtils.isBank(packageUnit)));
                    } else {
                        totlTv.setVisibility(View.GONE);
                        int i_surplus = bundleSpikeItem.getNum() - bundleSpikeItem.getTakeNum();
                        if (i_surplus <= 0) {
                            totlTv1.setVisibility(View.VISIBLE);
                            imageView.setImageResource(R.mipmap.icon_cart_add_red);
                        }
                    }
                } else {
                    bean.setSpikeItemId(-1);
                    totlTv.setVisibility(View.GONE);
                    setInventoryProductInfo(bean, totlTv, imageView, packge_linear, shop_over, info, true);
                }
                bean.setBundle(true);
            });
            // Runs after every icon change above, so none of them overwrites what it does to the
            // icon.
            UserUtils.cartStatus(imageView);
        } else {
            // Logged-out rows hide the price block and show the login prompt instead.
            not_login.setText(R.string.show_price_after_login);
            layout_login.setVisibility(View.VISIBLE);
            show.setVisibility(View.GONE);
        }

    }

    /**
     * Any non-null spike item for the unit, whatever its id, hides the stock line and leaves the
     * rest alone. single_linear is whichever unit layout the caller passes. A null info changes
     * nothing.
     */
    private void setInventoryProductInfo(GuessSkuListBean bean, TextView totlTv, ImageView imageView, View single_linear, View shop_over, InventoryProductInfo info, boolean bundle) {
        if (bundle) {
            if (bean.getBundleSpikeItem() != null) {
                totlTv.setVisibility(View.GONE);
                return;
            }
        } else {
            if (bean.getSingleSpikeItem() != null) {
                totlTv.setVisibility(View.GONE);
                return;
            }
        }

        if (info != null) {
            if (bundle) {
                if (info.getBundleBalNum() == null) {
                    info.setBundleBalNum(0);
                }
                // A positive balance clears the overlay and reddens the icon only when at least
                // one unit is in sale, and it always shows the remaining balance with its unit.
                if (info.getBundleBalNum() > 0) {
                    if (bean.isSingleInSale() || bean.isPackageInSale()) {
                        shop_over.setVisibility(View.GONE);
                        imageView.setImageResource(R.mipmap.icon_cart_add_red);
                    }
                    totlTv.setVisibility(View.VISIBLE);
                    totlTv.setText(String.format("剩余%s%s", KtStringUtils.isBank(info.getBundleBalNum()), KtStringUtils.isBank(info.getBundleUnit())));
                } else {
                    // The row is not sold out while the single unit can still be bought.
                    boolean singleBuyable = bean.isSingleBuyable(info);
                    if (!singleBuyable) {
                        imageView.setImageResource(R.mipmap.icon_cart_add_gray);
                    }
                    // The package layout is hidden whenever its balance is zero, even when single
                    // stays buyable.
                    single_linear.setVisibility(View.INVISIBLE);
                    if (!singleBuyable) {
                        shop_over.setVisibility(View.VISIBLE);
                    }
                    totlTv.setVisibility(View.GONE);
                }
            } else {
                if (info.getBalNum() == null) {
                    info.setBalNum(0);
                }
                if (info.getBalNum() > 0) {
                    if (bean.isSingleInSale() || bean.isPackageInSale()) {
                        shop_over.setVisibility(View.GONE);
                        imageView.setImageResource(R.mipmap.icon_cart_add_red);
                    }
                    totlTv.setVisibility(View.VISIBLE);
                    totlTv.setText(String.format("剩余%s%s", KtStringUtils.isBank(info.getBalNum()), KtStringUtils.isBank(info.getUnit())));
                } else {
                    // A zero single balance always hides the layout, shows the overlay and grays
                    // the icon, with no buyable check on the other unit.
                    imageView.setImageResource(R.mipmap.icon_cart_add_gray);
                    single_linear.setVisibility(View.INVISIBLE);
                    shop_over.setVisibility(View.VISIBLE);
                    totlTv.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * The tab is enabled only while the package is in sale, and the bean is marked as package
     * either way; the single_cb argument is not read.
     */
    private void setpackger_cb(GuessSkuListBean bean, TextView single_cb, TextView packger_cb) {
        if (bean.isPackageInSale()) {
            packger_cb.setEnabled(true);
        } else {
            packger_cb.setEnabled(false);
        }
        bean.setBundle(true);
    }

    /**
     * The tab is enabled only while the single unit is in sale, and the bean is marked as single
     * either way; packger_cb is not read.
     */
    private void setsingle_cb(GuessSkuListBean bean, TextView single_cb, TextView packger_cb) {
        if (bean.isSingleInSale()) {
            single_cb.setEnabled(true);
        } else {
            single_cb.setEnabled(false);
        }
        bean.setBundle(false);
    }

    @Override
    public void onItemClick(View v, int position) {
        GuessSkuListBean bean = getList().get(position);
        Intent intent = new Intent();
        boolean singleInSale = bean.isSingleInSale();
        boolean packageInSale = bean.isPackageInSale();
        boolean isMayiao = false;
        long skuID = -1;
        if (singleInSale || packageInSale) {
            BundleSpikeItem bundleSpikeItem = bean.getBundleSpikeItem();
            BundleSpikeItem singleSpikeItem = bean.getSingleSpikeItem();
            if (bundleSpikeItem != null || singleSpikeItem != null) {
                //秒杀
                intent.setClass(mContext, MiaoProductionDetailActivity.class);
                intent.putExtra("isStart", true);
                if (bundleSpikeItem != null && bean.isBundle()) {
                    isMayiao = true;
                    skuID = bundleSpikeItem.getSpikeItemId();
                }
                if (singleSpikeItem != null && !bean.isBundle()) {
                    isMayiao = true;
                    skuID = singleSpikeItem.getSpikeItemId();
                }
            }
        }
        if (isMayiao && skuID >= 0) {
            intent.setClass(mContext, MiaoProductionDetailActivity.class);
            intent.putExtra("isStart", true);
            intent.putExtra("skuID", String.valueOf(skuID));
        } else {
            //普通
            intent.setClass(mContext, ProductionDetailActivity.class);
            intent.putExtra("skuID", String.valueOf(bean.getSkuId()));
            // The flag sent is the inverse of the current bundle selection.
            intent.putExtra("isSingeSpike", !bean.isBundle());
        }
        mContext.startActivity(intent);
    }

    /**
     * Builds a tracking event with the SKU id narrowed to int; any exception is caught and
     * ignored, so tracking cannot break the caller.
     */
    private void buriedPoint(long skuid, String content) {
        try {
            BuriedPointBean bean = new BuriedPointBean();
            bean.setEvent(content);
            bean.setSkuid((int) skuid);
            BuriedPointUtils.instance().exec(bean);
        } catch (Exception e) {

        }
    }


    /**
     * A null list skips the merge but still redraws the list. For repeated cart lines of one SKU
     * and unit, the last line's quantity wins because values are set, not added.
     */
    public void setDetailNum(List<OrderItemBean> list) {
        if (list != null) {
            // Counts are cleared first, so items with no cart line show zero.
            for (GuessSkuListBean guessSkuListBean : getList()) {
                guessSkuListBean.clearCartNum();
            }
            for (OrderItemBean bean : list) {
                if (bean != null) {
                    if (bean.getSku() != null) {
                        Long id = bean.getSku().getId();
                        for (GuessSkuListBean guessSkuListBean : getList()) {
                            Integer skuId = guessSkuListBean.getSkuId();
                            // Ids are compared as strings because the cart id is a Long and the
                            // SKU id an Integer; 1024 and 1024 both give "1024".
                            if (String.valueOf(id).equals(String.valueOf(skuId))) {
                                SpikeItemBean spikeItemBean = bean.getSpikeItem();
                                if (spikeItemBean == null) {
                                    // Lines without a spike fill bundleCarNum or carNum, which the
                                    // non-spike stock check in the cart dialog subtracts.
                                    if (bean.isBundle()) {
                                        guessSkuListBean.setBundleCarNum(bean.getQuantity());
                                    } else {
                                        guessSkuListBean.setCarNum(bean.getQuantity());
                                    }
                                } else {
                                    BundleSpikeItem bundleSpikeItem = guessSkuListBean.getBundleSpikeItem();
                                    Integer spikeItemBeanId = spikeItemBean.getId();
                                    // A spike line updates only the spike item whose id matches,
                                    // taking its per-person limit and cart quantity for the quota
                                    // check.
                                    if (bundleSpikeItem != null && bundleSpikeItem.getSpikeItemId() == spikeItemBeanId.intValue()) {
                                        bundleSpikeItem.setPerMaxNum(spikeItemBean.getPerMaxNum());
                                        bundleSpikeItem.setCartNum(bean.getQuantity());
                                    }
                                    BundleSpikeItem singleSpikeItem = guessSkuListBean.getSingleSpikeItem();
                                    if (singleSpikeItem != null && singleSpikeItem.getSpikeItemId() == spikeItemBeanId.intValue()) {
                                        singleSpikeItem.setPerMaxNum(spikeItemBean.getPerMaxNum());
                                        singleSpikeItem.setCartNum(bean.getQuantity());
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
     * Plain notice whose button only closes it; each call replaces the shared dialog field.
     */
    private void shoePop(String message) {
        blockConfirmDialog = new BlockConfirmDialog(mContext, message, "知道了", v -> {
            blockConfirmDialog.dismiss();
        });
        blockConfirmDialog.show();
    }

    /**
     * Returns true and shows the warning while this spike id has not been acknowledged. The id is
     * recorded only when the user taps the button, so later calls return false and skip the
     * dialog.
     */
    private boolean shoePop(BundleSpikeItem bundleSpikeItem1, String format) {
        boolean isShowPop;
        Integer spikeItemId = bundleSpikeItem1.getSpikeItemId();
        blockConfirmDialog = new BlockConfirmDialog(mContext, format, "知道了", v -> {
            if (bundleSpikeItem1 != null) {
                isShowMap.put(spikeItemId, true);
            }
            blockConfirmDialog.dismiss();
        });
        isShowPop = isShowMap.get(spikeItemId) == null;
        if (isShowPop) {
            blockConfirmDialog.show();
        }
        return isShowPop;
    }

    /**
     * After appending, the rows are merged with the current cart so new items show cart counts;
     * setDetailNum also redraws the list.
     */
    @Override
    public void addList(List<GuessSkuListBean> list) {
        super.addList(list);
        List<OrderItemBean> cardBean = CardUtils.getCardBean();
        if (cardBean != null) {
            setDetailNum(cardBean);
        }
    }
}
