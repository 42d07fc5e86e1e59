/*
 * Binds SellWellBean rows into a RecyclerView list. Each row shows a picture, a name, single and
 * package price blocks, a remaining count taken from spike items or inventory data, and an
 * add-to-cart button. While binding, visibility is decided from login state, availability and
 * in-sale flags, spike items and the per-SKU side choice kept in `choose`. Taps on the two side
 * buttons mutate the bean's bundle flag and spikeItemId, and the add-to-cart dialog and
 * onItemClick later read those values. setDetailNum copies cart quantities into the beans so stock
 * and limit checks can subtract them, and addList runs it after each append.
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
import com.mirelor.cmyj.ui.activity.shopping.zhuan.mvp.ZhuanPresenter;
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
 * The adapter is its own item click listener, so a tap on a row body goes to onItemClick while the
 * cart and side buttons have their own listeners set during binding.
 */
public class ZhuanDetailAdapter extends RecyclerViewNotHeadFootAdapter<SellWellBean>
        implements RecyclerViewNotHeadFootAdapter.OnItemClickListener {

    /**
     * Holds the most recently created confirm dialog so that its button callback can dismiss it;
     * each call to either shoePop overload replaces it.
     */
    private BlockConfirmDialog blockConfirmDialog;
    /**
     * Spike item ids whose limit dialog has had its button tapped. Once an id is present, a later
     * over-limit add skips the dialog and goes through without a spike id.
     */
    private Map<Integer, Boolean> isShowMap = new HashMap<>();

    private Context mContext;
    private int white;
    private int black;
    private ZhuanPresenter presenter;
    /**
     * Side chosen per SKU id: "2" is the single side and "1" the package side. With no entry,
     * binding falls back to the default side that availability gives. It outlives view recycling
     * because it is keyed by SKU rather than by holder.
     */
    private Map<Long, String> choose = new HashMap<>();

    /**
     * Both id and type are only sent with tracking events; id is parsed as an int there.
     */
    private String id;
    private String type;

    public ZhuanDetailAdapter(List<SellWellBean> list, Context context, ZhuanPresenter presenter, String id, String type) {
        super(list, context);
        this.mContext = context;
        white = context.getResources().getColor(R.color.white);
        black = context.getResources().getColor(R.color.color_FF333333);
        this.presenter = presenter;
        // Registered here so every row click reaches onItemClick without outside wiring.
        setOnItemClickListener(this);
        this.id = id;
        this.type = type;
    }

    @Override
    protected RecyclerViewHolder myCreateViewHolder(ViewGroup parent, int viewType) {
        return new RecyclerViewHolder(mContext, LayoutInflater.from(mContext).inflate(R.layout.app_sort_shopping_item, parent, false));
    }

    @Override
    protected void myBindViewHolder(RecyclerViewHolder holder, int position) {
        SellWellBean bean = getList().get(position);
        ImageView production_image = holder.getImageView(R.id.production_ima);
        TextView production_total_tv = holder.getTextView(R.id.production_total_tv);
        TextView production_title_tv = holder.getTextView(R.id.production_title_tv);
        View layout_login = holder.getView(R.id.layout_login);
        TextView not_login = holder.getTextView(R.id.not_login);
        LinearLayout show = (LinearLayout) holder.getView(R.id.show);
        //判断有没有登录
        User user = UserManager.getInstance().select();
        // The cart listener captures u at bind time, so a row bound while logged out keeps opening
        // the login screen until it is bound again.
        boolean u = user != null;
        View production_total_tv_1 = holder.getView(R.id.production_total_tv_1);
        // Holders are recycled, so both remaining-count views start hidden and later branches turn
        // on only what applies to this row.
        production_total_tv_1.setVisibility(View.GONE);
        production_total_tv.setVisibility(View.GONE);
        final ImageView add_card_image = holder.getImageView(R.id.add_card_ima);
        // Only a first guess from login state; the availability, spike and inventory branches
        // below may set the icon again.
        add_card_image.setImageResource(u ? R.mipmap.icon_cart_add_red : R.mipmap.icon_cart_add_gray);
        production_title_tv.setText(KtStringUtils.isBank(bean.getProductName()));
        // These flags and spike items are snapshots captured by the cart lambda. bean.isBundle()
        // and bean.getSpikeItemId() are instead read at click time, so they follow later taps on
        // the side buttons.
        boolean singleAvailable = bean.isSingleAvailable();
        boolean packageAvailable = bean.isPackageAvailable();
        boolean singleInSale = bean.isSingleInSale();
        boolean packageInSale = bean.isPackageInSale();
        BundleSpikeItem bundleSpikeItem = bean.getBundleSpikeItem();
        BundleSpikeItem singleSpikeItem = bean.getSingleSpikeItem();
        add_card_image.setOnClickListener(v -> {
            if (!u) {
                mContext.startActivity(new Intent(mContext, UserLoginActivity.class));
                return;
            }
            // The callback gets the typed quantity as a string; a blank entry closes without any
            // message.
            new NumInputDialog(mContext, (dialog, num) -> {
                if (StringUtil.isBlank(num)) {
                    return;
                }
                boolean bundle = bean.isBundle();
                int spikeItemId = bean.getSpikeItemId();
                boolean flag = false;
                // 查询 的库存判断

                if (-1 == spikeItemId) {
                    InventoryProductInfo inventoryProductInfo = bean.getInventoryProductInfo();
                    if (inventoryProductInfo != null) {
                        if (bundle) {
                            // A missing balance is stored back as 0 on the shared inventory
                            // object, so it counts as out of stock here and in later bindings.
                            if (inventoryProductInfo.getBundleBalNum() == null) {
                                inventoryProductInfo.setBundleBalNum(0);
                            }
                            if (inventoryProductInfo.getBundleBalNum() <= 0) {
                                shoePop("该商品补货中");
                                return;
                            } else if (inventoryProductInfo.getBundleBalNum() - bean.getBundleCarNum() - Integer.parseInt(num) < 0) {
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
                            } else if (inventoryProductInfo.getBalNum() - bean.getCarNum() - Integer.parseInt(num) < 0) {
                                shoePop("该商品剩余数量不足");
                                return;
                            }
                        }
                    }
                }
                // Both checks look at the side picked by bean.isBundle(), not at the whole
                // product.
                if (bundle ? !packageAvailable : !singleAvailable) {
                    shoePop("该商品补货中");
                } else if (bundle ? !packageInSale : !singleInSale) {
                    shoePop("该商品补货中");
                } else {
                    if (bundle) {
                        // A spike limit applies only to a spike item with a positive id and a
                        // positive perMaxNum.
                        if (bundleSpikeItem != null && bundleSpikeItem.getSpikeItemId() > 0) {
                            //秒杀商品
                            int perMaxNum = bundleSpikeItem.getPerMaxNum();
                            if (perMaxNum > 0) {
                                // perMaxNum + unit is string concatenation, so 5 with unit "box"
                                // yields "5box" in the tip.
                                String titleContent = String.format("该商品秒杀价格限购%s,继续添加将恢复商品原价。", perMaxNum + bean.getPackageUnit());
                                // Quantity already in the cart plus cusNum is compared against the
                                // per-user limit, without the requested num. Example: limit 5,
                                // cart 3, cusNum 2 gives 0. The first time, the dialog shows and
                                // the add stops. After its button has been tapped, flag becomes
                                // true and the add goes ahead with no spike id.
                                if (perMaxNum - bundleSpikeItem.getCartNum() - bundleSpikeItem.getCusNum() <= 0) {
                                    if (shoePop(bundleSpikeItem, titleContent)) {
                                        return;
                                    }
                                    flag = true;
                                }
                            }
                        }
                    } else {
                        if (singleSpikeItem != null && singleSpikeItem.getSpikeItemId() > 0) {
                            //秒杀商品
                            int perMaxNum = singleSpikeItem.getPerMaxNum();
                            if (perMaxNum > 0) {
                                String titleContent = String.format("该商品秒杀价格限购%s,继续添加将恢复商品原价。", perMaxNum + bean.getSingleUnit());
                                if (perMaxNum - singleSpikeItem.getCartNum() - singleSpikeItem.getCusNum() <= 0) {
                                    if (shoePop(singleSpikeItem, titleContent)) {
                                        return;
                                    }
                                    flag = true;
                                }
                            }
                        }
                    }
                    // The request always holds one line for the selected side. The spike id is
                    // attached only when one is selected and the limit path did not set flag.
                    List<AddShoppingCardBean> list = new ArrayList<>();
                    AddShoppingCardBean cardBean = new AddShoppingCardBean();
                    cardBean.setSkuId(bean.getSkuId());
                    cardBean.setBundle(bean.isBundle());
                    cardBean.setQuantity(Integer.parseInt(num));
                    if (-1 != bean.getSpikeItemId() && !flag) {
                        cardBean.setSpikeItemId(bean.getSpikeItemId());
                    }
                    list.add(cardBean);
                    presenter.addShoppingCard(list);
                    // The tracking event is sent right after the request call, whatever the
                    // request's result.
                    buriedPoint(bean.getSkuId(), "add");
                }
            }).show();

        });
        List<String> picUrls = bean.getPicUrls();
        String url = "";
        // Uses the first picture or an empty string when the list is null or empty.
        if (picUrls != null && picUrls.size() > 0) {
            url = picUrls.get(0);
        }
        ImageLoaderProxy.getInstance().displayImage(mContext, url, production_image);
        if (u) {//是否登陆判断
            // Even when logged in, prices stay hidden and a bind-shop message shows unless
            // showPrice allows them for this user.
            if (CloudShopBean.showPrice(user)) {
                layout_login.setVisibility(View.GONE);
                show.setVisibility(View.VISIBLE);
            } else {
                not_login.setText(R.string.show_price_after_bind_cloud_shop);
                layout_login.setVisibility(View.VISIBLE);
                show.setVisibility(View.GONE);
            }
            // These side views are looked up only in the logged-in branch, so a logged-out row
            // leaves them as its last binding left them.
            LinearLayout single_linear = (LinearLayout) holder.getView(R.id.single_linear);
            TextView single_cb = holder.getTextView(R.id.single_cb);
            TextView single_is_miao_ima = holder.getTextView(R.id.miao_single_ima);
            TextView single_money_tv = holder.getTextView(R.id.single_money_tv);
            TextView single_unit_tv = holder.getTextView(R.id.single_unit_tv);
            LinearLayout package_linear = (LinearLayout) holder.getView(R.id.packge_linear);

            TextView packger_cb = holder.getTextView(R.id.packger_cb);
            TextView package_is_miao_ima = holder.getTextView(R.id.normal_miao_ima);
            TextView package_money_tv = holder.getTextView(R.id.packge_money_tv);
            TextView package_unit_tv = holder.getTextView(R.id.packge_unit_tv);
            // Reset before the branches below, because a recycled holder may carry another row's
            // visibility.
            package_is_miao_ima.setVisibility(View.GONE);
            single_is_miao_ima.setVisibility(View.GONE);
            View shop_over = holder.getView(R.id.shop_over);
            single_linear.setVisibility(View.GONE);
            package_linear.setVisibility(View.GONE);
            FrameLayout action_shop = (FrameLayout) holder.getView(R.id.action_shop_1);
            action_shop.setVisibility(View.VISIBLE);
            shop_over.setVisibility(View.GONE);

            final InventoryProductInfo inventoryProductInfo = bean.getInventoryProductInfo();

            final String chooseTmp = choose.get(bean.getSkuId());
            // Neither side available, or neither side on sale, leads to the same sold-out state.
            // INVISIBLE keeps the action area's space in the layout while hiding it.
            if (!singleAvailable && !packageAvailable) {
                //单的和套装都不能卖
                shop_over.setVisibility(View.VISIBLE);
                //设置购物车不可以点击
                add_card_image.setImageResource(R.mipmap.icon_cart_add_gray);
                action_shop.setVisibility(View.INVISIBLE);
            } else if (!singleInSale && !packageInSale) {
                shop_over.setVisibility(View.VISIBLE);
                //设置购物车不可以点击
                add_card_image.setImageResource(R.mipmap.icon_cart_add_gray);
                action_shop.setVisibility(View.INVISIBLE);
            } else {
                // Both helpers also set the bean's bundle flag, so with both sides available the
                // later package call wins and the default is package. An explicit choice then
                // overrides: with both available and chooseTmp "2", bundle ends false.
                if (singleAvailable) {
                    //单的能卖
                    single_linear.setVisibility(View.VISIBLE);
                    setsingle_cb(bean, single_cb, packger_cb);
                } else {
                    single_linear.setVisibility(View.GONE);
                }
                if (packageAvailable) {
                    //套装能卖
                    package_linear.setVisibility(View.VISIBLE);
                    setpackger_cb(bean, single_cb, packger_cb);
                } else {
                    package_linear.setVisibility(View.GONE);
                }
                if ("2".equals(chooseTmp)) {
                    //当前为单选
                    setsingle_cb(bean, single_cb, packger_cb);
                }
                if ("1".equals(chooseTmp)) {
                    //当前为套装
                    setpackger_cb(bean, single_cb, packger_cb);
                }
            }
            String package_unit = bean.getPackageUnit();
            String single_unit = bean.getSingleUnit();
            int singleNum = 0;
            int bundleNum = 0;
            // Spike remaining is num minus takeNum, for example 100 - 97 = 3. The bean's spike id
            // switches to this item only when the single side is selected.
            if (singleSpikeItem != null && singleSpikeItem.getSpikeItemId() > 0) {
                single_is_miao_ima.setVisibility(View.VISIBLE);
                singleNum = singleSpikeItem.getNum() - singleSpikeItem.getTakeNum();
                if (!bean.isBundle()) {
                    //如果是单的为选 就允许秒杀
                    bean.setSpikeItemId(singleSpikeItem.getSpikeItemId());
                }
                // With allLimit, the count text is shown. Otherwise the count stays hidden and
                // only an exhausted item (remaining <= 0) shows the second count view and a red
                // icon.
                if (singleSpikeItem.isAllLimit()) {
                    production_total_tv.setVisibility(View.VISIBLE);
                    production_total_tv.setText(String.format("剩余%s%s", singleNum, KtStringUtils.isBank(single_unit)));
                } else {
                    production_total_tv.setVisibility(View.GONE);
                    if (singleNum <= 0) {
                        production_total_tv_1.setVisibility(View.VISIBLE);
                        add_card_image.setImageResource(R.mipmap.icon_cart_add_red);
                    }
                }
            } else {
                //判断
                setInventoryProductInfo(bean, production_total_tv, add_card_image, single_linear, shop_over, inventoryProductInfo, false);
            }
            // The package side is handled after the single side, so its writes to
            // production_total_tv override the single ones when both sides set it.
            if (bundleSpikeItem != null && bundleSpikeItem.getSpikeItemId() > 0) {
                package_is_miao_ima.setVisibility(View.VISIBLE);
                bundleNum = bundleSpikeItem.getNum() - bundleSpikeItem.getTakeNum();
                if (bean.isBundle()) {
                    //如果是套的为选就允许秒杀
                    bean.setSpikeItemId(bundleSpikeItem.getSpikeItemId());
                }
                if (bundleSpikeItem.isAllLimit()) {
                    production_total_tv.setVisibility(View.VISIBLE);
                    production_total_tv.setText(String.format("剩余%s%s", bundleNum, KtStringUtils.isBank(package_unit)));
                } else {
                    production_total_tv.setVisibility(View.GONE);
                    if (bundleNum <= 0) {
                        production_total_tv_1.setVisibility(View.VISIBLE);
                        add_card_image.setImageResource(R.mipmap.icon_cart_add_red);
                    }
                }
            } else {
                //判断
                setInventoryProductInfo(bean, production_total_tv, add_card_image, package_linear, shop_over, inventoryProductInfo, true);
            }

            // Reapplies the chosen side's count last, because otherwise the package side would
            // always win from the block above.
            if ("2".equals(chooseTmp)) {
                //当前为单选
                //判断
                if (singleSpikeItem != null && singleSpikeItem.getSpikeItemId() > 0) {
                    production_total_tv.setVisibility(singleSpikeItem.isAllLimit() ? View.VISIBLE : View.GONE);
                    production_total_tv.setText(String.format("剩余%s%s", singleNum, KtStringUtils.isBank(single_unit)));
                } else {
                    setInventoryProductInfo(bean, production_total_tv, add_card_image, single_linear, shop_over, inventoryProductInfo, false);
                }
            }
            if ("1".equals(chooseTmp)) {
                //当前为套装
                //判断
                if (bundleSpikeItem != null && bundleSpikeItem.getSpikeItemId() > 0) {
                    production_total_tv.setVisibility(bundleSpikeItem.isAllLimit() ? View.VISIBLE : View.GONE);
                    production_total_tv.setText(String.format("剩余%s%s", bundleNum, KtStringUtils.isBank(package_unit)));
                } else {
                    setInventoryProductInfo(bean, production_total_tv, add_card_image, package_linear, shop_over, inventoryProductInfo, true);
                }
            }
            // Prices go through formatZero and units through isBank before display.
            single_money_tv.setText("" + StringUtil.formatZero(bean.getSingleSalePrice()));
            single_unit_tv.setText("/" + KtStringUtils.isBank(single_unit));
            package_money_tv.setText("" + StringUtil.formatZero(bean.getPackageSalePrice()));
            package_unit_tv.setText("/" + KtStringUtils.isBank(package_unit));
            // Effectively-final copies so the click lambdas below can capture counts computed
            // after the variables were assigned.
            int finalSingleNum = singleNum;
            int finalBundleNum = bundleNum;
            // Side taps update the views directly instead of rebinding. The tap is recorded in
            // choose so the next bind restores the same side, and the bean's bundle flag is set
            // last.
            single_cb.setOnClickListener(view -> {
                //点击
                choose.put(bean.getSkuId(), "2");
                production_total_tv_1.setVisibility(View.GONE);
                if (singleSpikeItem != null && singleSpikeItem.getSpikeItemId() > 0) {
                    //有秒杀活动
                    //如果是单的为选 就允许秒杀
                    bean.setSpikeItemId(singleSpikeItem.getSpikeItemId());
                    if (singleSpikeItem.isAllLimit()) {
                        production_total_tv.setVisibility(View.VISIBLE);
                        production_total_tv.setText(String.format("剩余%s%s", finalSingleNum, KtStringUtils.isBank(single_unit)));
                    } else {
                        production_total_tv.setVisibility(View.GONE);
                        if (singleSpikeItem.getNum() - singleSpikeItem.getTakeNum() <= 0) {
                            production_total_tv_1.setVisibility(View.VISIBLE);
                            add_card_image.setImageResource(R.mipmap.icon_cart_add_red);
                        }
                    }
                } else {
                    // -1 marks that no spike applies, so the next add-to-cart runs the inventory
                    // stock check.
                    bean.setSpikeItemId(-1);
                    production_total_tv.setVisibility(View.GONE);
                    setInventoryProductInfo(bean, production_total_tv, add_card_image, single_linear, shop_over, inventoryProductInfo, false);
                }
                bean.setBundle(false);
            });
            // Mirrors the single-side tap for the package side, using bundleSpikeItem,
            // finalBundleNum and package inventory.
            packger_cb.setOnClickListener(v -> {
                //点击
                choose.put(bean.getSkuId(), "1");
                production_total_tv_1.setVisibility(View.GONE);
                if (bundleSpikeItem != null && bundleSpikeItem.getSpikeItemId() > 0) {
                    //有秒杀活动
                    bean.setSpikeItemId(bundleSpikeItem.getSpikeItemId());//如果是套装为选 就允许秒杀
                    if (bundleSpikeItem.isAllLimit()) {
                        production_total_tv.setVisibility(View.VISIBLE);
                        production_total_tv.setText(String.format("剩余%s%s", finalBundleNum, KtStringUtils.isBank(package_unit)));
                    } else {
                        production_total_tv.setVisibility(View.GONE);
                        if (bundleSpikeItem.getNum() - bundleSpikeItem.getTakeNum() <= 0) {
                            production_total_tv_1.setVisibility(View.VISIBLE);
                            add_card_image.setImageResource(R.mipmap.icon_cart_add_red);
                        }
                    }
                } else {
                    bean.setSpikeItemId(-1);
                    production_total_tv.setVisibility(View.GONE);
                    setInventoryProductInfo(bean, production_total_tv, add_card_image, package_linear, shop_over, inventoryProductInfo, true);
                }
                bean.setBundle(true);
            });
            //这里对购物车的状态进行重置
            UserUtils.cartStatus(add_card_image);
        } else {
            // Logged out: only the login prompt is shown, while the cart listener set above sends
            // taps to the login screen.
            not_login.setText(R.string.show_price_after_login);
            layout_login.setVisibility(View.VISIBLE);
            show.setVisibility(View.GONE);
        }
    }

    /**
     * Updates one side's count, button and sold-out view from inventory data. Any non-null spike
     * item on that side, even one with a non-positive id, only hides the count and returns. With
     * null inventory info nothing changes.
     */
    private void setInventoryProductInfo(SellWellBean bean, TextView tv, ImageView bt, LinearLayout linear, View shopOver, InventoryProductInfo inventoryProductInfo
            , boolean isPackage) {
        //判断
        if (isPackage) {
            if (bean.getBundleSpikeItem() != null) {
                tv.setVisibility(View.GONE);
                return;
            }
        } else {
            if (bean.getSingleSpikeItem() != null) {
                tv.setVisibility(View.GONE);
                return;
            }
        }
        if (inventoryProductInfo != null) {
            if (isPackage) {
                if (inventoryProductInfo.getBundleBalNum() == null) {
                    inventoryProductInfo.setBundleBalNum(0);
                }
                // The package branch also hides shopOver and turns the icon red when stock is
                // positive and a side is on sale. The single branch leaves both as they are.
                if (inventoryProductInfo.getBundleBalNum() > 0) {
                    //有卖
                    if (bean.isSingleInSale() || bean.isPackageInSale()) {
                        shopOver.setVisibility(View.GONE);
                        bt.setImageResource(R.mipmap.icon_cart_add_red);
                    }
                    tv.setVisibility(View.VISIBLE);
                    tv.setText(String.format("剩余%s%s", KtStringUtils.isBank(inventoryProductInfo.getBundleBalNum()), KtStringUtils.isBank(inventoryProductInfo.getBundleUnit())));
                } else {
                    // The row is not sold out while the single side can still be bought.
                    boolean singleBuyable = bean.isSingleBuyable(inventoryProductInfo);
                    if (!singleBuyable) {
                        bt.setImageResource(R.mipmap.icon_cart_add_gray);
                    }
                    //不可以选
                    linear.setVisibility(View.INVISIBLE);
                    if (!singleBuyable) {
                        shopOver.setVisibility(View.VISIBLE);
                    }
                    tv.setVisibility(View.GONE);
                }
            } else {
                // A missing single balance is written back as 0, so it takes the empty-stock path
                // below.
                if (inventoryProductInfo.getBalNum() == null) {
                    inventoryProductInfo.setBalNum(0);
                }
                if (inventoryProductInfo.getBalNum() > 0) {
                    //有卖
                    tv.setVisibility(View.VISIBLE);
                    tv.setText(String.format("剩余%s%s", KtStringUtils.isBank(inventoryProductInfo.getBalNum()), KtStringUtils.isBank(inventoryProductInfo.getUnit())));
                } else {
                    // With no single stock, the icon turns gray and the overlay is shown without
                    // checking the package side.
                    bt.setImageResource(R.mipmap.icon_cart_add_gray);
                    //不可以选
                    linear.setVisibility(View.INVISIBLE);
                    shopOver.setVisibility(View.VISIBLE);
                    tv.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Besides enabling the button only when the package side is on sale, this switches the bean to
     * the package side, so the order of calls while binding decides the default side.
     */
    private void setpackger_cb(SellWellBean bean, TextView single_cb, TextView packger_cb) {
        if (bean.isPackageInSale()) {
            packger_cb.setEnabled(true);
        } else {
            packger_cb.setEnabled(false);
        }
        bean.setBundle(true);
    }

    /**
     * Enables the single button only when that side is on sale and switches the bean to the single
     * side.
     */
    private void setsingle_cb(SellWellBean bean, TextView single_cb, TextView packger_cb) {
        if (bean.isSingleInSale()) {
            single_cb.setEnabled(true);
        } else {
            single_cb.setEnabled(false);
        }
        bean.setBundle(false);
    }

    /**
     * Chooses the detail screen from the selected side. A spike item on the selected side sends
     * its spike id to the spike detail screen; anything else sends the SKU id to the normal
     * screen. Example: single side selected with only a package spike item gives isSpike false, so
     * ProductionDetailActivity opens, still carrying the "isStart" extra added above.
     */
    @Override
    public void onItemClick(View view, int position) {
        SellWellBean bean = getList().get(position);
        Intent intent = new Intent();
        boolean singleInSale = bean.isSingleInSale();
        boolean packageInSale = bean.isPackageInSale();
        boolean isSpike = false;
        long spikeItemId = -1L;

        // Spike handling is skipped when neither side is on sale, which always leads to the normal
        // detail screen.
        if ((singleInSale || packageInSale)) {
            BundleSpikeItem bundleSpikeItem = bean.getBundleSpikeItem();
            BundleSpikeItem singleSpikeItem = bean.getSingleSpikeItem();
            if (bundleSpikeItem != null || singleSpikeItem != null) {
                intent.setClass(mContext, MiaoProductionDetailActivity.class);
                intent.putExtra("isStart", true);
                if (bundleSpikeItem != null) {
                    if (bean.isBundle()) {
                        isSpike = true;
                        spikeItemId = bundleSpikeItem.getSpikeItemId();
                    }
                }
                if (singleSpikeItem != null) {
                    if (!bean.isBundle()) {
                        isSpike = true;
                        spikeItemId = singleSpikeItem.getSpikeItemId();
                    }
                }
            }
        }
        Long skuId;
        // The class set above is overwritten here, so the earlier Miao target stands only when a
        // spike item on the selected side supplied an id.
        if (isSpike && spikeItemId >= 0) {
            intent.setClass(mContext, MiaoProductionDetailActivity.class);
            intent.putExtra("isStart", true);
            intent.putExtra("skuID", String.valueOf(spikeItemId));
            // The tracked id is the spike id in this case, not the SKU id.
            skuId = spikeItemId;
        } else {
            intent.setClass(mContext, ProductionDetailActivity.class);
            intent.putExtra("skuID", String.valueOf(bean.getSkuId()));
            intent.putExtra("isSingeSpike",!bean.isBundle());
            skuId = bean.getSkuId();
        }
        mContext.startActivity(intent);
        buriedPoint(skuId, "click");
    }

    /**
     * Any exception while building or sending the event is swallowed, including parsing id or
     * unboxing a null skuId, so tracking problems never interrupt a click or add.
     */
    private void buriedPoint(Long skuId, String click) {
        try {
            BuriedPointBean buriedPointBean = new BuriedPointBean();
            buriedPointBean.setEvent(click);
            buriedPointBean.setBannertype(type);
            buriedPointBean.setSkuid(skuId.intValue());
            buriedPointBean.setBannerid(Integer.parseInt(id));
            BuriedPointUtils.instance().exec(buriedPointBean);
        } catch (Exception e) {
        }
    }

    /**
     * Shows a tip whose only button dismisses it.
     */
    private void shoePop(String tip) {
        blockConfirmDialog = new BlockConfirmDialog(mContext, tip, "知道了", i -> {
            blockConfirmDialog.dismiss();
        });
        blockConfirmDialog.show();
    }


    /**
     * Each cart line is matched to listed SKUs by id. Quantities replace the stored counts rather
     * than adding to them. Counts are cleared first, so a SKU with no cart line shows zero.
     */
    public void setDetailNum(List<OrderItemBean> list) {
        if (list != null) {
            for (SellWellBean sellBean : getList()) {
                sellBean.clearCartNum();
            }
            for (OrderItemBean bean : list) {
                // Null lines and lines without a SKU are skipped.
                if (bean == null || bean.getSku() == null) continue;
                Long skuId = bean.getSku().getId();
                for (SellWellBean sellBean : getList()) {
                    // One cart line can update several listed beans if they share the SKU id.
                    if (skuId.equals(sellBean.getSkuId())) {
                        // Lines without a spike item set the plain counts for their side. Spike
                        // lines instead update the limit and cart count of any spike item on
                        // either side whose id matches.
                        SpikeItemBean spikeItem = bean.getSpikeItem();
                        if (spikeItem == null) {
                            if (bean.isBundle()) {
                                sellBean.setBundleCarNum(bean.getQuantity());
                            } else {
                                sellBean.setCarNum(bean.getQuantity());
                            }
                        } else {
                            BundleSpikeItem bundleSpikeItem = sellBean.getBundleSpikeItem();
                            Integer spikeItemId = spikeItem.getId();
                            if (bundleSpikeItem != null) {
                                if (bundleSpikeItem.getSpikeItemId() == spikeItemId) {
                                    bundleSpikeItem.setPerMaxNum(spikeItem.getPerMaxNum());
                                    bundleSpikeItem.setCartNum(bean.getQuantity());
                                }
                            }
                            BundleSpikeItem singleSpikeItem = sellBean.getSingleSpikeItem();
                            if (singleSpikeItem != null) {
                                if (singleSpikeItem.getSpikeItemId() == spikeItemId) {
                                    singleSpikeItem.setPerMaxNum(spikeItem.getPerMaxNum());
                                    singleSpikeItem.setCartNum(bean.getQuantity());
                                }
                            }
                        }
                    }
                }
            }
        }

        // Runs even for a null list, so the visible rows rebind either way.
        notifyDataSetChanged();
    }

    /**
     * Returns true when the dialog is shown, telling the caller to stop the add. That happens
     * until the dialog's button has been tapped for this spike id; after that it returns false
     * without showing anything.
     */
    private boolean shoePop(BundleSpikeItem bundleSpikeItem, String tip) {
        final Integer spikeItemId = bundleSpikeItem.getSpikeItemId();
        blockConfirmDialog = new BlockConfirmDialog(mContext, tip, "知道了", i -> {
            //有弹框
            if (bundleSpikeItem != null) {
                // The id is recorded only from the button callback, so just showing the dialog
                // does not mark it as seen.
                isShowMap.put(spikeItemId, true);
            }
            blockConfirmDialog.dismiss();
        });
        Boolean aBoolean = isShowMap.get(spikeItemId);
        if (aBoolean == null) {
            blockConfirmDialog.show();
            return true;
        } else {
            return false;
        }
    }

    /**
     * After appending, cart quantities from CardUtils are applied again; setDetailNum clears and
     * refills the counts of every listed bean, earlier pages included, then refreshes the list.
     */
    @Override
    public void addList(List<SellWellBean> data) {
        super.addList(data);
        List<OrderItemBean> cardBean = CardUtils.getCardBean();
        if (cardBean != null) {
            setDetailNum(cardBean);
        }
    }
}
