/*
 * Binds a RecyclerView of SellWellBean products for a banner page; each row shows an image, a
 * name, loose and case prices, remaining stock or spike counts, and an add-to-cart button.
 * myBindViewHolder works out what each row shows from the login state, the availability and
 * in-sale flags, the spike items, and the inventory (through setInventoryProductInfo). The unit
 * toggles write the user's choice into the choose map and into the bean, so later binds and the
 * cart click both use it. The cart click checks stock and spike limits, sometimes through a
 * shoePop dialog, then sends a one-quantity cart line through the presenter and logs an event.
 * addList and setDetailNum copy cart quantities into the beans and redraw the list.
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
import com.mirelor.cmyj.ui.activity.shopping.banner.mvp.BannerPresenter;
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
 * The adapter is also its own row-click listener, so onItemClick handles taps on a whole row,
 * while the cart icon and unit toggles get their own listeners in myBindViewHolder.
 */
public class BannerDetailAdapter extends RecyclerViewNotHeadFootAdapter<SellWellBean> implements RecyclerViewNotHeadFootAdapter.OnItemClickListener {
    private Context mContext;
    private int white;
    private int black;
    private BannerPresenter presenter;
    private BlockConfirmDialog blockConfirmDialog;
    /**
     * Holds the spike item ids whose limit dialog the user has dismissed. shoePop(BundleSpikeItem,
     * String) shows the dialog only while an id is absent here, so after one dismissal later adds
     * go through without it.
     */
    private Map<Integer, Boolean> isShowMap = new HashMap<>();
    /**
     * The unit the user last tapped for each skuId, "2" for loose and "1" for case. It lives in
     * the adapter rather than the holder, so it survives recycling and rebinds.
     */
    private Map<Long, String> choose = new HashMap<>();
    /**
     * type and bannerId are copied into every buried-point event; bannerId must parse as an int,
     * or Integer.parseInt in buriedPoint throws.
     */
    private String type;
    private String bannerId;

    public BannerDetailAdapter(List<SellWellBean> listData, Context context, BannerPresenter presenter, String bannerId, String type) {
        super(listData, context);
        this.mContext = context;
        this.white = mContext.getResources().getColor(R.color.white);
        this.black = mContext.getResources().getColor(R.color.color_FF333333);
        this.presenter = presenter;
        // Registering this adapter is what makes onItemClick run when a row is tapped.
        this.setOnItemClickListener(this);
        this.type = type;
        this.bannerId = bannerId;
    }

    @Override
    protected RecyclerViewHolder myCreateViewHolder(ViewGroup viewGroup, int i) {
        // Every row uses the same layout, whatever the position.
        return new RecyclerViewHolder(mContext, LayoutInflater.from(mContext).inflate(R.layout.app_sort_shopping_item, viewGroup, false));
    }

    @Override
    protected void myBindViewHolder(RecyclerViewHolder holder, int position) {
        SellWellBean bean = super.getList().get(position);

        ImageView pro_ima = holder.getImageView(R.id.production_ima);
        TextView pro_tv = holder.getTextView(R.id.production_total_tv);
        TextView title_tv = holder.getTextView(R.id.production_title_tv);
        View view = holder.getView(R.id.layout_login);
        TextView view_tv = holder.getTextView(R.id.not_login);

        LinearLayout layout_show = (LinearLayout) holder.getView(R.id.show);

        // 获取本地用户信息
        User user = UserManager.getInstance().select();
        // Holders are recycled, so the per-row notices start hidden here and are turned back on
        // only by the branches below that need them.
        View production_total_tv_1 = holder.getView(R.id.production_total_tv_1);
        production_total_tv_1.setVisibility(View.GONE);
        pro_tv.setVisibility(View.GONE);

        // Login is judged only by whether a local user record exists.
        boolean isLogin = false;
        if (user != null) {
            isLogin = true;
        }

        ImageView add_card_ima = holder.getImageView(R.id.add_card_ima);
        // This is only a first guess at the icon; the stock, spike and sold-out branches below may
        // replace it.
        add_card_ima.setImageResource(isLogin ? R.mipmap.icon_cart_add_red:R.mipmap.icon_cart_add_gray);

        title_tv.setText(KtStringUtils.isBank(bean.getProductName()));

        // The available flags decide whether a unit's price bar appears at all. The in-sale flags
        // decide whether that unit's toggle is enabled and whether the cart click is allowed.
        boolean single = bean.isSingleAvailable();
        boolean packge = bean.isPackageAvailable();

        boolean single_time = bean.isSingleInSale();
        boolean packge_time = bean.isPackageInSale();

        BundleSpikeItem bundleSpikeItem = bean.getBundleSpikeItem();
        BundleSpikeItem singleSpikeItem = bean.getSingleSpikeItem();

        // Copied into a final local so the click lambda can capture it.
        final boolean finalIsLogin = isLogin;
        // The checks run in this order: login, then stock (only when the bean has no spike id),
        // then whether the selected unit is available and in sale, then the spike per-person
        // limit. Only after all of them pass is one unit sent to the cart.
        add_card_ima.setOnClickListener(v -> {
            if (!finalIsLogin) {
                mContext.startActivity(new Intent(mContext, UserLoginActivity.class));
                return;
            }

            // isBundle is the unit currently selected, set during bind by
            // setsingle_cb/setPackgerCb and later by the unit toggles.
            boolean isBandle = bean.isBundle();
            int spikeItemId = bean.getSpikeItemId();

            boolean notReductions = false; // 是否超过可购买数量

//            无商品秒杀，执行加入商品到购物车操作
            if (-1 == spikeItemId) {
                InventoryProductInfo inventoryProductInfo = bean.getInventoryProductInfo();
                if (inventoryProductInfo != null) {
                    if (isBandle) {
                        // A null balance is stored back as 0 on the shared inventory object, so
                        // the comparisons here and in setInventoryProductInfo never unbox null.
                        // Zero then shows the restocking dialog.
                        if (inventoryProductInfo.getBundleBalNum() == null) {
                            inventoryProductInfo.setBundleBalNum(0);
                        }
                        if (inventoryProductInfo.getBundleBalNum() <= 0) {
                            shoePop("该商品补货中");
                            return;
                        }
                        if (inventoryProductInfo.getBundleBalNum() - bean.getBundleCarNum() <= 0) {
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
                        if (inventoryProductInfo.getBalNum() - bean.getCarNum() <= 0) {
                            shoePop("该商品剩余数量不足");
                            return;
                        }
                    }
                }
            }

            // The selected unit is not available or not on sale.
            if (isBandle ? !packge : !single) {
                shoePop("该商品补货中");
                return;
            }
            if (isBandle ? !packge_time : !single_time) {
                shoePop("该商品补货中");
                return;
            }

            // The remaining allowance is perMaxNum - cartNum - cusNum; for example 3 - 2 - 1 = 0
            // means the limit is reached. The first time, shoePop shows the dialog and returns
            // true, so the click stops. After the user dismisses it, shoePop returns false and
            // notReductions is set, so the item is added without a spike id. A perMaxNum of 0 or
            // less skips the check.
            if (isBandle) {
                if (bundleSpikeItem != null && bundleSpikeItem.getSpikeItemId() > 0) {
                    //秒杀规则限购
                    int maxNum = bundleSpikeItem.getPerMaxNum(); //限购数量
                    if (maxNum > 0) {
                        // The number and the unit string are joined before formatting, so a limit
                        // of 3 with unit U reads "3U".
                        String content = String.format("该商品秒杀价格限购%s,继续添加将恢复商品原价。", maxNum + bean.getPackageUnit());
                        if ((maxNum - bundleSpikeItem.getCartNum() //已添加购物车数量
                                - bundleSpikeItem.getCusNum()) <= 0) {    // 已购买数量
                            if (shoePop(bundleSpikeItem, content)) {
                                return;
                            }
                            notReductions = true;
                        }
                    }
                }
            } else {
                if (singleSpikeItem != null && singleSpikeItem.getSpikeItemId() > 0) {
                    //秒杀规则限购
                    int maxNum = singleSpikeItem.getPerMaxNum();
                    if (maxNum > 0) {
                        String content = String.format("该商品秒杀价格限购%s,继续添加将恢复商品原价。", maxNum + bean.getSingleUnit());
                        if ((maxNum - singleSpikeItem.getCartNum() //已添加购物车数量
                                - singleSpikeItem.getCusNum()) <= 0) { // 已购买数量
                            if (shoePop(singleSpikeItem, content)) {
                                return;
                            } else {
                                notReductions = true;
                            }
                        }
                    }
                }
            }
            // The presenter takes a list, but this click always sends exactly one line with
            // quantity 1.
            List<AddShoppingCardBean> dateList = new ArrayList<>();

            AddShoppingCardBean info = new AddShoppingCardBean();
            info.setSkuId(bean.getSkuId());
            info.setBundle(isBandle);
            info.setQuantity(1); //数量默认为1

            // The spike id goes on the cart line only when a spike applies and the per-person
            // limit has not been hit; otherwise the line carries no spike id.
            if (-1 != bean.getSpikeItemId()) { // 秒杀商品ID
                if (!notReductions) { // 未超过可购买数量
                    info.setSpikeItemId(bean.getSpikeItemId());
                }
            }
            dateList.add(info);
            presenter.addShoppingCard(dateList);
            // The long sku id is narrowed to int for the event.
            buriedPoint(bean.getSkuId().intValue(), "add");
        });

        // The first picture is used if there is one; otherwise the image loader gets an empty
        // string.
        String url = "";
        List<String> picUrls = bean.getPicUrls();
        if (picUrls != null && picUrls.size() > 0) {
            url = picUrls.get(0);
        }
        ImageLoaderProxy.getInstance().displayImage(mContext, url, pro_ima);

        // Logged-in rows show prices only if CloudShopBean.showPrice(user) allows it, and
        // otherwise show a prompt instead. Only logged-in rows get their unit toggles wired.
        if (isLogin) {
            if (CloudShopBean.showPrice(user)) {
                view.setVisibility(View.GONE);
                layout_show.setVisibility(View.VISIBLE);
            } else {
                view_tv.setText(R.string.show_price_after_bind_cloud_shop);
                view.setVisibility(View.VISIBLE);
                layout_show.setVisibility(View.GONE);
            }

            LinearLayout single_linear = (LinearLayout) holder.getView(R.id.single_linear);
            TextView single_cb = holder.getTextView(R.id.single_cb);
            TextView miao_single_ima = holder.getTextView(R.id.miao_single_ima);
            TextView single_money = holder.getTextView(R.id.single_money_tv);
            TextView single_unit = holder.getTextView(R.id.single_unit_tv);


            LinearLayout packge_linear = (LinearLayout) holder.getView(R.id.packge_linear);
            TextView packger_cb = holder.getTextView(R.id.packger_cb);
            TextView normal_miao_ima = holder.getTextView(R.id.normal_miao_ima);
            TextView packge_money = holder.getTextView(R.id.packge_money_tv);
            TextView packge_unit = holder.getTextView(R.id.packge_unit_tv);

            // Spike badges and both price bars are reset before the branches below decide what
            // shows again.
            normal_miao_ima.setVisibility(View.GONE);
            miao_single_ima.setVisibility(View.GONE);
            single_linear.setVisibility(View.GONE);
            packge_linear.setVisibility(View.GONE);

            View shop_over = holder.getView(R.id.shop_over);
            shop_over.setVisibility(View.GONE);

            FrameLayout action_rel = (FrameLayout) holder.getView(R.id.action_shop_1);
            action_rel.setVisibility(View.VISIBLE);

            InventoryProductInfo inventoryProductInfo = bean.getInventoryProductInfo();
            String chooseType = choose.get(bean.getSkuId()); // 2为散装，1为箱
            // The row counts as sold out when neither unit is available, or when neither unit is
            // in sale. In that case the sold-out overlay shows, the action area becomes invisible,
            // and the icon turns gray.
            if (!single && !packge) {
                shop_over.setVisibility(View.VISIBLE);
                action_rel.setVisibility(View.INVISIBLE);
                add_card_ima.setImageResource(R.mipmap.icon_cart_add_gray);
            } else {
                if (!single_time && !packge_time) {
                    shop_over.setVisibility(View.VISIBLE);
                    action_rel.setVisibility(View.INVISIBLE);
                    add_card_ima.setImageResource(R.mipmap.icon_cart_add_gray);
                } else {
                    // setsingle_cb and setPackgerCb both write bean.setBundle. When both units are
                    // available, the case call runs last, so case becomes the default. A stored
                    // choice in choose is then reapplied, so a user who picked loose stays on
                    // loose after a rebind.
                    if (single) {
                        single_linear.setVisibility(View.VISIBLE);
                        setsingle_cb(bean, single_time, single_cb, packger_cb);
                    } else {
                        single_linear.setVisibility(View.GONE);
                    }
                    if (packge) {
                        packge_linear.setVisibility(View.VISIBLE);
                        setPackgerCb(bean, packge_time, single_cb, packger_cb);
                    } else {
                        packge_linear.setVisibility(View.GONE);
                    }

                    if ("2".equals(chooseType)) { // 散装价格
                        setsingle_cb(bean, single_time, single_cb, packger_cb);
                    }
                    if ("1".equals(chooseType)) { // 箱价格
                        setPackgerCb(bean, packge_time, single_cb, packger_cb);
                    }
                }
            }

            // Spike rows compute remaining as getNum() - getTakeNum(); for example num 50 and
            // takeNum 20 show 30 when the limit is overall.
            String singleUnit = bean.getSingleUnit();
            String packgeUnit = bean.getPackageUnit();

            int singleDefaultNum = 0;
            int packgeDefaultNum = 0;
            if (singleSpikeItem != null && singleSpikeItem.getSpikeItemId() > 0) {
//                散装秒杀活动
                miao_single_ima.setVisibility(View.VISIBLE);
                singleDefaultNum = singleSpikeItem.getNum() - singleSpikeItem.getTakeNum();
                // The bean's spike id follows only the spike of the unit currently selected, so
                // the cart click uses the matching spike.
                if (!bean.isBundle()) {
                    bean.setSpikeItemId(singleSpikeItem.getSpikeItemId());
                }
                // With an overall limit, the remaining count is shown. Otherwise the count is
                // hidden, and once the per-person allowance reaches zero the limit notice appears
                // while the icon stays red, because adding is still allowed at normal price.
                if (singleSpikeItem.isAllLimit()) {//总限购
                    pro_tv.setVisibility(View.VISIBLE);
                    pro_tv.setText(String.format("剩余%s%s", singleDefaultNum, KtStringUtils.isBank(singleUnit)));
                } else {
                    pro_tv.setVisibility(View.GONE);
                    if ((singleSpikeItem.getPerMaxNum() //每人最大限购
                            - singleSpikeItem.getCartNum() // 购物车数量
                            - singleSpikeItem.getCusNum()) <= 0) { // 已购买数量
                        production_total_tv_1.setVisibility(View.VISIBLE);
                        add_card_ima.setImageResource(R.mipmap.icon_cart_add_red);
                    }
                }
            } else {
                // pro_tv is shared by both units, so the case block below runs after this one and
                // can overwrite the text it sets.
                setInventoryProductInfo(bean, pro_tv, add_card_ima, single_linear, shop_over, inventoryProductInfo, false);
            }

            if (bundleSpikeItem != null && bundleSpikeItem.getSpikeItemId() > 0) {
//                箱秒杀活动
                normal_miao_ima.setVisibility(View.VISIBLE);
                packgeDefaultNum = bundleSpikeItem.getNum() - bundleSpikeItem.getTakeNum();
                if (bean.isBundle()) {
                    bean.setSpikeItemId(bundleSpikeItem.getSpikeItemId());
                }
                if (bundleSpikeItem.isAllLimit()) {//总限购
                    pro_tv.setVisibility(View.VISIBLE);
                    pro_tv.setText(String.format("剩余%s%s", packgeDefaultNum, KtStringUtils.isBank(packgeUnit)));
                } else {
                    pro_tv.setVisibility(View.GONE);
                    if ((bundleSpikeItem.getPerMaxNum() //每人最大限购
                            - bundleSpikeItem.getCartNum() // 购物车数量
                            - bundleSpikeItem.getCusNum()) <= 0) { // 已购买数量
                        production_total_tv_1.setVisibility(View.VISIBLE);
                        add_card_ima.setImageResource(R.mipmap.icon_cart_add_red);
                    }
                }
            } else {
                setInventoryProductInfo(bean, pro_tv, add_card_ima, packge_linear, shop_over, inventoryProductInfo, true);
            }

//            按已选的散装或箱显示库存信息
            if ("2".equals(chooseType)) { // 散装价格
                if (singleSpikeItem != null && singleSpikeItem.getSpikeItemId() > 0 && singleSpikeItem.isAllLimit()) {
                    pro_tv.setVisibility(View.VISIBLE);
                    pro_tv.setText(String.format("剩余%s%s", singleDefaultNum, KtStringUtils.isBank(singleUnit)));
                } else {
                    setInventoryProductInfo(bean, pro_tv, add_card_ima, single_linear, shop_over, inventoryProductInfo, false);
                }
            }
            if ("1".equals(chooseType)) { // 箱价格
                if (bundleSpikeItem != null && bundleSpikeItem.getSpikeItemId() > 0 && bundleSpikeItem.isAllLimit()) {
                    pro_tv.setVisibility(View.VISIBLE);
                    pro_tv.setText(String.format("剩余%s%s", packgeDefaultNum, KtStringUtils.isBank(packgeUnit)));
                } else {
                    setInventoryProductInfo(bean, pro_tv, add_card_ima, packge_linear, shop_over, inventoryProductInfo, true);
                }
            }

            single_money.setText(StringUtil.formatZero(bean.getSingleSalePrice()) + "");
            single_unit.setText("/" + KtStringUtils.isBank(singleUnit));


            packge_money.setText(StringUtil.formatZero(bean.getPackageSalePrice()) + "");
            packge_unit.setText("/" + KtStringUtils.isBank(packgeUnit));


            // The default counts are copied into finals so the toggle lambdas can capture them.
            int finalSingleDefaultNum = singleDefaultNum;
            // The loose toggle records the choice, sets the spike id, and updates the count text
            // right away, without a rebind, so the cart click and the next bind agree with what is
            // on screen.
            single_cb.setOnClickListener(v -> {
                choose.put(bean.getSkuId(), "2");
                production_total_tv_1.setVisibility(View.GONE);
                if (singleSpikeItem != null && singleSpikeItem.getSpikeItemId() > 0) {
//                散装秒杀活动
                    bean.setSpikeItemId(singleSpikeItem.getSpikeItemId());
                    if (singleSpikeItem.isAllLimit()) {//总限购
                        pro_tv.setVisibility(View.VISIBLE);
                        pro_tv.setText(String.format("剩余%s%s", finalSingleDefaultNum, KtStringUtils.isBank(singleUnit)));
                    } else {
                        pro_tv.setVisibility(View.GONE);
                        if ((singleSpikeItem.getPerMaxNum() //每人最大限购
                                - singleSpikeItem.getCartNum() // 购物车数量
                                - singleSpikeItem.getCusNum()) <= 0) { // 已购买数量
                            production_total_tv_1.setVisibility(View.VISIBLE);
                            add_card_ima.setImageResource(R.mipmap.icon_cart_add_red);
                        }
                    }
                } else {
                    // -1 is the no-spike marker that the cart click tests before doing its stock
                    // check.
                    bean.setSpikeItemId(-1);
                    pro_tv.setVisibility(View.GONE);
                    setInventoryProductInfo(bean, pro_tv, add_card_ima, single_linear, shop_over, inventoryProductInfo, false);
                }
                bean.setBundle(false);
            });

            int finalPackgeDefaultNum = packgeDefaultNum;
            // The case toggle mirrors the loose toggle, using the bundle spike item and case
            // inventory and marking the bean as case.
            packger_cb.setOnClickListener(v -> {
                choose.put(bean.getSkuId(), "1");
                production_total_tv_1.setVisibility(View.GONE);
                if (bundleSpikeItem != null && bundleSpikeItem.getSpikeItemId() > 0) {
//                    箱秒杀活动
                    bean.setSpikeItemId(bundleSpikeItem.getSpikeItemId());
                    if (bundleSpikeItem.isAllLimit()) {//总限购
                        pro_tv.setVisibility(View.VISIBLE);
                        pro_tv.setText(String.format("剩余%s%s", finalPackgeDefaultNum, KtStringUtils.isBank(packgeUnit)));
                    } else {
                        pro_tv.setVisibility(View.GONE);
                        if ((bundleSpikeItem.getPerMaxNum() //每人最大限购
                                - bundleSpikeItem.getCartNum() // 购物车数量
                                - bundleSpikeItem.getCusNum()) <= 0) { // 已购买数量
                            production_total_tv_1.setVisibility(View.VISIBLE);
                            add_card_ima.setImageResource(R.mipmap.icon_cart_add_red);
                        }
                    }
                } else {
                    bean.setSpikeItemId(-1);
                    pro_tv.setVisibility(View.GONE);
                    setInventoryProductInfo(bean, pro_tv, add_card_ima, packge_linear, shop_over, inventoryProductInfo, true);
                }
                bean.setBundle(true);
            });

            // Called last in the logged-in branch, after every change to the cart icon above.
            UserUtils.cartStatus(add_card_ima);
        } else {

            // Logged-out rows show only a login prompt; prices and toggles stay hidden.
            view_tv.setText(R.string.show_price_after_login);
            view.setVisibility(View.VISIBLE);
            layout_show.setVisibility(View.GONE);
        }

    }

    /**
     * 设置商品数量
     *
     * @param bean           商品信息
     * @param pro_tv         商品剩余数字提
     * @param add_card_ima   添加购物车按钮
     * @param linear         价格栏
     * @param shop_over      商品售罄提示
     * @param inventory      库存信息
     * @param isBundle 是否为整箱价格
     */
    private void setInventoryProductInfo(SellWellBean bean, TextView pro_tv, ImageView add_card_ima, LinearLayout linear, View shop_over, InventoryProductInfo inventory, boolean isBundle) {
        // Any non-null spike item for the unit, even one with an id of 0 or less, hides the count
        // and skips inventory. This matters because myBindViewHolder calls here whenever the spike
        // id is not positive.
        if (isBundle) {
            if (bean.getBundleSpikeItem() != null) {
                pro_tv.setVisibility(View.GONE);
                return;
            }
        } else {
            if (bean.getSingleSpikeItem() != null) {
                pro_tv.setVisibility(View.GONE);
                return;
            }
        }

        // A null inventory leaves all views as they are.
        if (inventory != null) {
            if (isBundle) {
                if (inventory.getBundleBalNum() == null) {
                    inventory.setBundleBalNum(0);
                }
                // A positive case balance shows "remaining N unit". The sold-out overlay is
                // cleared, and the icon turned red, only if at least one unit is in sale.
                if (inventory.getBundleBalNum() > 0) {
                    if (bean.isSingleInSale() || bean.isPackageInSale()) {
                        shop_over.setVisibility(View.GONE);
                        add_card_ima.setImageResource(R.mipmap.icon_cart_add_red);
                    }
                    pro_tv.setVisibility(View.VISIBLE);
                    pro_tv.setText(String.format("剩余%s%s", KtStringUtils.isBank(inventory.getBundleBalNum()), KtStringUtils.isBank(inventory.getBundleUnit())));
                } else {
                    // The row is not sold out while the loose unit can still be bought.
                    boolean singleBuyable = bean.isSingleBuyable(inventory);
                    if (!singleBuyable) {
                        add_card_ima.setImageResource(R.mipmap.icon_cart_add_gray);
                    }
                    // INVISIBLE rather than GONE, so the hidden price bar still keeps its space in
                    // the row.
                    linear.setVisibility(View.INVISIBLE);
                    if (!singleBuyable) {
                        shop_over.setVisibility(View.VISIBLE);
                    }
                    pro_tv.setVisibility(View.GONE);
                }
            } else {
                // Unlike the case branch, a zero loose balance marks the row sold out with no
                // fallback to the other unit.
                if (inventory.getBalNum() == null) {
                    inventory.setBalNum(0);
                }
                if (inventory.getBalNum() > 0) {
                    if (bean.isSingleInSale() || bean.isPackageInSale()) {
                        shop_over.setVisibility(View.GONE);
                        add_card_ima.setImageResource(R.mipmap.icon_cart_add_red);
                    }
                    pro_tv.setVisibility(View.VISIBLE);
                    pro_tv.setText(String.format("剩余%s%s", KtStringUtils.isBank(inventory.getBalNum()), KtStringUtils.isBank(inventory.getUnit())));
                } else {
                    add_card_ima.setImageResource(R.mipmap.icon_cart_add_gray);
                    linear.setVisibility(View.INVISIBLE);
                    shop_over.setVisibility(View.VISIBLE);
                    pro_tv.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * time is the unit's in-sale flag. The toggle is enabled only while the unit is in sale, and
     * loose is always made the bean's selected unit.
     */
    private void setsingle_cb(SellWellBean bean, boolean time, TextView single_cb, TextView packger_cb) {
        if (time) {
            single_cb.setEnabled(true);
        } else {
            single_cb.setEnabled(false);
        }
        bean.setBundle(false);
    }

    /**
     * Same as setsingle_cb for the case toggle; case is always made the bean's selected unit.
     */
    private void setPackgerCb(SellWellBean bean, boolean time, TextView single_cb, TextView packger_cb) {
        if (time) {
            packger_cb.setEnabled(true);
        } else {
            packger_cb.setEnabled(false);
        }
        bean.setBundle(true);
    }

    /**
     * A spike detail page opens only if a unit is in sale and the selected unit has a spike item
     * with a positive id. For example, a case selection whose bundle spike id is 12 opens the
     * spike page with skuID "12". Every other case opens the product page with the sku id and the
     * loose flag.
     */
    @Override
    public void onItemClick(View v, int position) {
        SellWellBean sellWellBean = super.getList().get(position);
        Intent intent = new Intent();

        long spikeItemId = -1; // 秒杀提取ID
        boolean spike = false;
        // 商品是否在售
        boolean singleInSale = sellWellBean.isSingleInSale();
        boolean packageInSale = sellWellBean.isPackageInSale();
        if (singleInSale || packageInSale) {
            BundleSpikeItem bundleSpikeItem = sellWellBean.getBundleSpikeItem();
            BundleSpikeItem singleSpikeItem = sellWellBean.getSingleSpikeItem();
            if (bundleSpikeItem != null || singleSpikeItem != null) {
                intent.setClass(mContext, MiaoProductionDetailActivity.class);
                intent.putExtra("isStart", true);
                // The two conditions exclude each other through isBundle, so at most one spike
                // item is chosen.
                if (bundleSpikeItem != null && sellWellBean.isBundle()) {
                    spike = true;
                    spikeItemId = bundleSpikeItem.getSpikeItemId();
                }
                if (singleSpikeItem != null&&!sellWellBean.isBundle()) {
                    spike = true;
                    spikeItemId = singleSpikeItem.getSpikeItemId();
                }
            }
        }

        if (spike && spikeItemId > 0) { // 秒杀商品
            intent.setClass(mContext, MiaoProductionDetailActivity.class);
            intent.putExtra("skuID", String.valueOf(spikeItemId));
            intent.putExtra("isStart", true); // 已开始
        } else {
            intent.setClass(mContext, ProductionDetailActivity.class);
            intent.putExtra("skuID", String.valueOf(sellWellBean.getSkuId()));
            intent.putExtra("isSingeSpike", !sellWellBean.isBundle()); // 是否为散装价格
            spikeItemId = sellWellBean.getSkuId();
        }
        mContext.startActivity(intent);
        // Spike clicks log the spike id, others the product sku id. The long id is narrowed to int.
        buriedPoint((int) spikeItemId, "click");
    }

    /**
     * type is "add" or "click"; the banner type and id come from the constructor.
     */
    private void buriedPoint(int spikeItemId, String type) {
        BuriedPointBean bean = new BuriedPointBean();
        bean.setEvent(type);
        bean.setBannertype(this.type);
        bean.setSkuid(spikeItemId);
        bean.setBannerid(Integer.parseInt(bannerId));
        BuriedPointUtils.instance().exec(bean);
    }

    /**
     * 设置首页商品详情数量
     *
     * @param list 购物车商品列表
     */
    public void setDetailNum(List<OrderItemBean> list) {
        // Quantities are copied from the cart lines into the beans that myBindViewHolder and the
        // cart click read. A null list skips the copy but still redraws.
        if (list != null) {
            // Counts are cleared first, so products with no cart line show zero.
            for (SellWellBean sellWellBean : getList()) {
                sellWellBean.clearCartNum();
            }
            for (OrderItemBean bean : list) {
                if (bean != null && bean.getSku() != null) {
                    // Cart lines are matched to list items by sku id. A line without a spike item
                    // sets the cart count of its unit; a spike line updates only the spike item whose
                    // id matches.
                    Long id = bean.getSku().getId(); // 商品skuId
                    for (SellWellBean sellWellBean : getList()) {
                        if (id.equals(sellWellBean.getSkuId())) { // 首页商品ID等于SkuId
                            SpikeItemBean spikeItem1 = bean.getSpikeItem();
                            if (spikeItem1 == null) { // 非秒杀商品
                                if (bean.isBundle()) {
                                    sellWellBean.setBundleCarNum(bean.getQuantity());
                                    continue;
                                }
                                sellWellBean.setCarNum(bean.getQuantity());
                                continue;
                            }

                            // Only a spike item whose id matches the cart line's spike id is
                            // updated; the other unit's spike item is left alone.
                            Integer itemId = spikeItem1.getId();// 秒杀商品提取Id

                            // 成箱秒杀商品
                            BundleSpikeItem bundleSpikeItem = sellWellBean.getBundleSpikeItem();
                            if (bundleSpikeItem != null && bundleSpikeItem.getSpikeItemId() == itemId) {
                                // The per-person limit is taken from the cart line, so perMaxNum -
                                // cartNum - cusNum in bind uses the latest numbers.
                                bundleSpikeItem.setPerMaxNum(spikeItem1.getPerMaxNum());
                                bundleSpikeItem.setCartNum(bean.getQuantity());
                            }

                            // 散装秒杀商品
                            BundleSpikeItem singleSpikeItem = sellWellBean.getSingleSpikeItem();
                            if (singleSpikeItem != null && singleSpikeItem.getSpikeItemId() == itemId) {
                                singleSpikeItem.setPerMaxNum(spikeItem1.getPerMaxNum());
                                singleSpikeItem.setCartNum(bean.getQuantity());
                            }
                        }
                    }
                }
            }
        }
        // The whole list is redrawn so every row reflects the new counts.
        notifyDataSetChanged();
    }

    /**
     * A simple acknowledge dialog. The listener reads the blockConfirmDialog field when tapped, so
     * it dismisses whichever dialog was stored there last.
     */
    private void shoePop(String msg) {
        blockConfirmDialog = new BlockConfirmDialog(mContext
                , msg
                , "知道了"
                , (View.OnClickListener) v -> {
            blockConfirmDialog.dismiss();
        });
        blockConfirmDialog.show();

    }

    /**
     * Returns true when the dialog is shown, meaning the caller should stop. An id is marked in
     * isShowMap only when the dialog is dismissed, not when it is shown, so taps before dismissal
     * keep showing it. After dismissal it returns false and shows nothing.
     */
    private boolean shoePop(BundleSpikeItem model, String msg) {
        Integer integer = model.getSpikeItemId();
        blockConfirmDialog = new BlockConfirmDialog(mContext, msg, "知道了", (View.OnClickListener) v -> {
            if (model != null) {
                isShowMap.put(integer, true);
            }
            blockConfirmDialog.dismiss();
        });

        boolean isShow = false;
        if (isShowMap.get(integer) == null) {
            isShow = true;
            blockConfirmDialog.show();
        }
        return isShow;
    }

    /**
     * After appending, any cart snapshot from CardUtils is applied so the new rows show cart
     * counts. When the snapshot is null, setDetailNum is not called.
     */
    @Override
    public void addList(List<SellWellBean> list) {
        super.addList(list);
        List<OrderItemBean> cardBean = CardUtils.getCardBean();
        if (cardBean != null)
            setDetailNum(cardBean);
    }
}
