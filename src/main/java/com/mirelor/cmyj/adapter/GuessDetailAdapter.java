/*
 * Shows product rows with a picture, a name, prices for the sale unit (single) and the
 * distribution unit (bundle), stock or spike remaining, and an add-to-cart icon. myBindViewHolder
 * chooses what each row shows from the login state, the availability and in-sale flags, the spike
 * items and the inventory info. It also wires click listeners that validate a cart addition and
 * send it through GuessPresenter.addShoppingCard. Row clicks open a spike or a normal detail
 * screen, and both actions send a tracking event. setDetailNum and addList copy cart quantities
 * into the item beans so the stock and limit checks count what is already in the cart. The unit
 * pick per sku (choose), the dismissed spike dialogs (isShowMap) and the beans' bundle and
 * spike-id fields are mutable state shared between binding and the click listeners.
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
import com.mirelor.cmyj.ui.activity.shopping.guess.mvp.GuessPresenter;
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
 * Acts as its own row click listener; the constructor registers it, so onItemClick handles taps
 * anywhere on a row that are not taken by an inner view.
 */
public class GuessDetailAdapter extends RecyclerViewNotHeadFootAdapter<SellWellBean> implements RecyclerViewNotHeadFootAdapter.OnItemClickListener {
    private Context mContext;
    /**
     * The constructor replaces this value with the white color resource.
     */
    private int white = 0xffffff;//白色的文字颜色
    /**
     * The constructor replaces this value with the color_FF333333 resource.
     */
    private int black = 0x333333;//黑色的文字颜色
    private GuessPresenter presenter;

    /**
     * Sent as the banner type in every tracking event from buriedPoint.
     */
    private String type;

    public GuessDetailAdapter(List<SellWellBean> mList, Context context, GuessPresenter presenter, String type) {
        super(mList, context);
        mContext = context;
        white = context.getResources().getColor(R.color.white);
        black = context.getResources().getColor(R.color.color_FF333333);
        this.presenter = presenter;
        setOnItemClickListener(this);
        this.type = type;
    }

    @Override
    protected RecyclerViewHolder myCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row view itself; the parent is
        // passed only for layout params.
        View view = LayoutInflater.from(mContext).inflate(R.layout.app_sort_shopping_item, parent, false);
        return new RecyclerViewHolder(mContext, view);
    }

    @Override
    protected void myBindViewHolder(RecyclerViewHolder holder, int position) {
        // The listeners created below capture this same bean and change its bundle flag and spike
        // item id, so those changes outlive the current binding.
        final SellWellBean bean = getList().get(position);

        ImageView production_ima_omg = holder.getImageView(R.id.production_ima);
        TextView production_total_tv = holder.getTextView(R.id.production_total_tv);
        TextView production_title_tv = holder.getTextView(R.id.production_title_tv);
        View layout_login = holder.getView(R.id.layout_login);
        TextView unLoginTextView = holder.getTextView(R.id.not_login);
        LinearLayout linearLayout = (LinearLayout) holder.getView(R.id.show);

        User user = UserManager.getInstance().select();

        View production_total_tv_1 = holder.getView(R.id.production_total_tv_1);
        // Both stock labels start hidden on every bind because holders are recycled; later
        // branches show them only where needed.
        production_total_tv_1.setVisibility(View.GONE);
        production_total_tv.setVisibility(View.GONE);
        // Logged in means UserManager returned a non-null user.
        final boolean loginStatus = null == user ? false : true;
        ImageView add_card_ima = holder.getImageView(R.id.add_card_ima);

        // Red for logged-in users and gray otherwise; the stock and sold-out checks below may
        // still change it.
        add_card_ima.setImageResource(loginStatus ? R.mipmap.icon_cart_add_red : R.mipmap.icon_cart_add_gray);

        String name = bean.getProductName();
        production_title_tv.setText(KtStringUtils.isBank(name));

        //事件绑定
        final boolean singleStatus_av = bean.isSingleAvailable();
        // These four flags are captured when the row is bound, so the add-to-cart listener checks
        // the values as they were then, not any later change to the bean.
        final boolean packageStatus_av = bean.isPackageAvailable();

        final boolean singleStatus_in = bean.isSingleInSale();
        final boolean packageStatus_in = bean.isPackageInSale();

        BundleSpikeItem bundleSpikeItem = bean.getBundleSpikeItem();
        BundleSpikeItem singleSpikeItem = bean.getSingleSpikeItem();
        // Checks run in this order: login, then stock (only when no spike unit is set), then
        // availability and in-sale of the chosen unit, then the spike per-person limit. Only after
        // all of them is the cart request sent.
        add_card_ima.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!loginStatus) {
                    //未登录用户
                    mContext.startActivity(new Intent(mContext, UserLoginActivity.class));
                    return;
                }
                boolean isBundle = bean.isBundle();
                boolean isCommon = false;
                // -1 means no spike unit is selected; the unit selectors set it to -1 when the
                // chosen unit has no usable spike item.
                int spikeItemId = bean.getSpikeItemId();

                // Inventory limits apply only to the normal price path; a spike unit skips this
                // block. A null inventory info also skips it.
                if (-1 == spikeItemId) {
                    InventoryProductInfo inventoryProductInfo = bean.getInventoryProductInfo();
                    if (inventoryProductInfo != null) {
                        if (isBundle) {
                            Integer bundleBalNum = inventoryProductInfo.getBundleBalNum();
                            if (null == bundleBalNum) {
                                // A null balance is written back as 0 into the shared info object,
                                // so this check and later display code both read 0.
                                inventoryProductInfo.setBundleBalNum(0);
                            }
                            // Needs a positive balance and then a positive gap between balance and
                            // cart quantity. Example: balance 5 with 5 in cart gives 0, so the
                            // item is reported as short; balance 5 with 4 in cart gives 1 and the
                            // click goes on.
                            if (!(inventoryProductInfo.getBundleBalNum() > 0)) {
                                shoePop("该商品补货中");
                                return;
                            }
                            //配货单位
                            if (!((inventoryProductInfo.getBundleBalNum() - bean.getBundleCarNum()) > 0)) {
                                shoePop("该商品剩余数量不足");
                                return;
                            }
                        } else {
                            Integer balNum = inventoryProductInfo.getBalNum();
                            if (null == balNum) {
                                inventoryProductInfo.setBalNum(0);
                            }
                            if (!(inventoryProductInfo.getBalNum() > 0)) {
                                shoePop("该商品补货中");
                                return;
                            }
                            //销售单位
                            if (!((inventoryProductInfo.getBalNum() - bean.getCarNum()) > 0)) {
                                shoePop("该商品剩余数量不足");
                                return;
                            }
                        }
                    }
                }

                //普通商品购物车提示库存规则
                //普通商品情况下：不需要比较购物车库存数量
                if (isBundle ? !packageStatus_av : !singleStatus_av) {
                    // Reached when the unit currently chosen on the bean is not available, even if
                    // the other unit is.
                    shoePop("该商品补货中");
                    return;
                }
                // The second gate: the chosen unit must also be in sale.
                if (isBundle ? !packageStatus_in : !singleStatus_in) {
                    shoePop("该商品补货中");
                    return;
                }

                if (isBundle) {
                    //选择配货单位
                    if (null != bundleSpikeItem && bundleSpikeItem.getSpikeItemId() > 0) {
                        int perMaxNum = bundleSpikeItem.getPerMaxNum();
                        if (perMaxNum > 0) {
                            // perMaxNum plus the unit string is string concatenation, so a max of
                            // 3 is shown as "3" followed by the unit name.
                            String content = String.format("该商品秒杀价格限购%s,继续添加将恢复商品原价。", perMaxNum + bean.getPackageUnit());
                            // Remaining spike allowance is the per-person max minus the spike cart
                            // quantity minus getCusNum. Example: max 3, cart 2, cus 1 gives 0, so
                            // the limit is reached.
                            int pcus = perMaxNum - bundleSpikeItem.getCartNum() - bundleSpikeItem.getCusNum();

                            if (pcus <= 0) {
                                // shoePop returns true only when it shows the dialog now, which
                                // aborts this click. Once the user has tapped the dialog button
                                // for this spike item, later clicks fall through with isCommon
                                // set, and the item is added without the spike id.
                                if (shoePop(bundleSpikeItem, content)) return;
                                isCommon = true;
                            }
                        }
                    }
                } else {
                    //选择销售单位
                    if (null != singleSpikeItem && singleSpikeItem.getSpikeItemId() > 0) {
                        int perMaxNum = singleSpikeItem.getPerMaxNum();
                        if (perMaxNum > 0) {
                            // Mirrors the bundle branch for the sale unit, using singleSpikeItem
                            // and the sale unit name.
                            String content = String.format("该商品秒杀价格限购%s,继续添加将恢复商品原价。", perMaxNum + bean.getSingleUnit());

                            int pcus = perMaxNum - singleSpikeItem.getCartNum() - singleSpikeItem.getCusNum();
                            if (pcus <= 0) {
                                if (shoePop(singleSpikeItem, content)) return;
                                isCommon = true;
                            }
                        }
                    }
                }

                List<AddShoppingCardBean> list = new ArrayList<>();

                // Each click adds exactly one unit of the chosen kind as a single-line request.
                AddShoppingCardBean bean1 = new AddShoppingCardBean();
                bean1.setSkuId(bean.getSkuId());
                bean1.setBundle(isBundle);
                bean1.setQuantity(1);

                // The spike id goes into the request only for a spike unit that is still within
                // its per-person limit.
                if (-1 != bean.getSpikeItemId() && !isCommon) {
                    bean1.setSpikeItemId(bean.getSpikeItemId());
                }
                list.add(bean1);
                presenter.addShoppingCard(list);
                // Records an "add" tracking event with the sku id after the request is handed to
                // the presenter.
                buriedPoint(bean.getSkuId(), "add");

            }
        });

        List<String> picUrls = bean.getPicUrls();
        String url = "";
        // Uses the first picture, or the empty default when the list is null or empty.
        if (picUrls != null && picUrls.size() > 0) {
            url = picUrls.get(0);
        }
        ImageLoaderProxy.getInstance().displayImage(mContext, url,
                production_ima_omg);

        // Prices show only for a logged-in user for whom CloudShopBean.showPrice is true;
        // otherwise a message replaces the price block.
        if (loginStatus) {
            if (CloudShopBean.showPrice(user)) {
                layout_login.setVisibility(View.GONE);
                linearLayout.setVisibility(View.VISIBLE);
            } else {
                unLoginTextView.setText(R.string.show_price_after_bind_cloud_shop);
                layout_login.setVisibility(View.VISIBLE);
                linearLayout.setVisibility(View.GONE);
            }
        } else {
            unLoginTextView.setText(R.string.show_price_after_login);
            layout_login.setVisibility(View.VISIBLE);
            linearLayout.setVisibility(View.GONE);
            // Logged-out rows stop here. Unit selectors, stock text, the selector listeners and
            // UserUtils.cartStatus are not bound for them, but the add-to-cart listener above is
            // already set and sends them to login.
            return;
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

        // Spike badges, unit rows and the sold-out overlay are reset to hidden before the state
        // checks below show them, so recycled rows do not keep old state.
        normal_miao_ima.setVisibility(View.GONE);
        miao_single_ima.setVisibility(View.GONE);

        single_linear.setVisibility(View.GONE);
        packge_linear.setVisibility(View.GONE);

        View shop_over = holder.getView(R.id.shop_over);
        shop_over.setVisibility(View.GONE);

        FrameLayout action_shop_1 = (FrameLayout) holder.getView(R.id.action_shop_1);

        action_shop_1.setVisibility(View.VISIBLE);
        InventoryProductInfo inventoryProductInfo = bean.getInventoryProductInfo();
        // The user's earlier unit pick for this sku: "2" is the sale unit, "1" is the bundle unit,
        // and null means none.
        String chooseBean = choose.get(bean.getSkuId());
        // When neither unit is available, or neither is in sale, the row is marked sold out.
        // Selectors are hidden and the icon turns gray.
        if (!singleStatus_av && !packageStatus_av) {
            shop_over.setVisibility(View.VISIBLE);
            action_shop_1.setVisibility(View.INVISIBLE);
            add_card_ima.setImageResource(R.mipmap.icon_cart_add_gray);
        } else if (!singleStatus_in && !packageStatus_in) {
            shop_over.setVisibility(View.VISIBLE);
            action_shop_1.setVisibility(View.INVISIBLE);
            add_card_ima.setImageResource(R.mipmap.icon_cart_add_gray);
        } else {
            // setsingle_cb and setpackger_cb each set the bean's bundle flag, so the last call
            // wins. With both units available and no pick, the bean ends as bundle; a pick of "2"
            // calls setsingle_cb again and switches it back to the sale unit.
            if (singleStatus_av) {
                single_linear.setVisibility(View.VISIBLE);
                setsingle_cb(bean, single_cb, packger_cb);
            } else {
                single_linear.setVisibility(View.GONE);
            }
            if (packageStatus_av) {
                packge_linear.setVisibility(View.VISIBLE);
                setpackger_cb(bean, single_cb, packger_cb);
            } else {
                packge_linear.setVisibility(View.GONE);
            }
            if ("2".equals(chooseBean)) {
                setsingle_cb(bean, single_cb, packger_cb);
            }
            if ("1".equals(chooseBean)) {
                setpackger_cb(bean, single_cb, packger_cb);
            }

        }
        //修改样式文案
        String packageUnit = bean.getPackageUnit();//配货单位
        String singleUnit = bean.getSingleUnit();//销售单位

        /**
         * 秒杀商品规格显示
         * 校验进行秒杀设置
         */
        int single_sec;
        int package_sec;

        // Spike remaining is total minus taken. Example: num 100 and takeNum 30 show 70 when the
        // spike has an overall limit.
        if (singleSpikeItem != null && singleSpikeItem.getSpikeItemId() > 0) {
            miao_single_ima.setVisibility(View.VISIBLE);
            single_sec = singleSpikeItem.getNum() - singleSpikeItem.getTakeNum();
            //没有选择单元的时候默认设置当前单元属性
            if (!bean.isBundle()) {
                // The spike id is set only if the sale unit is the current one, which the selector
                // logic above has already decided.
                bean.setSpikeItemId(singleSpikeItem.getSpikeItemId());
            }
            //商品是否限购
            if (singleSpikeItem.isAllLimit()) {
                production_total_tv.setVisibility(View.VISIBLE);
                production_total_tv.setText(String.format("剩余%s%s", single_sec, KtStringUtils.isBank(singleUnit)));//销售单位显示
            } else {
                production_total_tv.setVisibility(View.GONE);
                //处理反选时候显示空
                if (single_sec <= 0) {//剩余数量为0
                    production_total_tv_1.setVisibility(View.VISIBLE);
                    // A spike with no overall limit and nothing left shows the zero-remaining
                    // label but keeps the icon red.
                    add_card_ima.setImageResource(R.mipmap.icon_cart_add_red);
                }
            }
        } else {
            // Without a usable spike item, the sale unit shows inventory stock instead; single_sec
            // is 0 only to fill the variable the listeners capture.
            setInventoryProductInfo(bean, production_total_tv, add_card_ima, single_linear, shop_over, inventoryProductInfo, false);
            single_sec = 0;
        }
        // Runs after the sale-unit block and writes to the same stock label, so when both units
        // have overall-limit spikes the bundle text is the one shown until the pick below is
        // re-applied.
        if (bundleSpikeItem != null && bundleSpikeItem.getSpikeItemId() > 0) {
            normal_miao_ima.setVisibility(View.VISIBLE);
            package_sec = bundleSpikeItem.getNum() - bundleSpikeItem.getTakeNum();
            if (bean.isBundle()) {
                bean.setSpikeItemId(bundleSpikeItem.getSpikeItemId());
            }
            //商品是否限购
            if (bundleSpikeItem.isAllLimit()) {
                production_total_tv.setVisibility(View.VISIBLE);
                production_total_tv.setText(String.format("剩余%s%s", package_sec, KtStringUtils.isBank(packageUnit)));//配货单位显示
            } else {
                production_total_tv.setVisibility(View.GONE);
                //处理反选时候显示空
                if (package_sec <= 0) {//剩余数量为0
                    production_total_tv_1.setVisibility(View.VISIBLE);
                    add_card_ima.setImageResource(R.mipmap.icon_cart_add_red);
                }
            }
        } else {
            setInventoryProductInfo(bean, production_total_tv, add_card_ima, packge_linear, shop_over, inventoryProductInfo, true);
            package_sec = 0;
        }

        // This re-applies the stock display for the unit the user picked and overrides the text
        // set above. A unit with an overall-limit spike shows its spike remaining again.
        if ("2".equals(chooseBean)) {
            //选择销售单位
            if (singleSpikeItem != null && singleSpikeItem.getSpikeItemId() > 0 && singleSpikeItem.isAllLimit()) {
                production_total_tv.setVisibility(View.VISIBLE);
                production_total_tv.setText(String.format("剩余%s%s", single_sec, KtStringUtils.isBank(singleUnit)));
            } else {
                setInventoryProductInfo(bean, production_total_tv, add_card_ima, single_linear, shop_over, inventoryProductInfo, false);
            }
        }
        if ("1".equals(chooseBean)) {
            if (bundleSpikeItem != null && bundleSpikeItem.getSpikeItemId() > 0 && bundleSpikeItem.isAllLimit()) {
                production_total_tv.setVisibility(View.VISIBLE);
                production_total_tv.setText(String.format("剩余%s%s", package_sec, KtStringUtils.isBank(packageUnit)));
            } else {
                setInventoryProductInfo(bean, production_total_tv, add_card_ima, packge_linear, shop_over, inventoryProductInfo, true);
            }
        }
        //实际销售价格
        single_money_tv.setText("" + StringUtil.formatZero(bean.getSingleSalePrice()));
        single_unit_tv.setText("/" + KtStringUtils.isBank(singleUnit));

        packge_money_tv.setText("" + StringUtil.formatZero(bean.getPackageSalePrice()));

        packge_unit_tv.setText("/" + KtStringUtils.isBank(packageUnit));

        // Picking the sale unit records "2" for this sku and updates the views directly, without a
        // rebind. It sets the spike id, or -1 when there is no usable spike item, then marks the
        // bean as not bundle, which the add-to-cart listener reads.
        single_cb.setOnClickListener(v -> {
            choose.put(bean.getSkuId(), "2");
            production_total_tv_1.setVisibility(View.GONE);
            if (singleSpikeItem != null && singleSpikeItem.getSpikeItemId() > 0) {
                //设置秒杀单元
                bean.setSpikeItemId(singleSpikeItem.getSpikeItemId());
                //商品是否限购
                if (singleSpikeItem.isAllLimit()) {
                    production_total_tv.setVisibility(View.VISIBLE);
                    // Uses single_sec as captured at bind time, so the text does not reflect cart
                    // or spike changes until the row is bound again.
                    production_total_tv.setText(String.format("剩余%s%s", single_sec, KtStringUtils.isBank(singleUnit)));//销售单位显示
                } else {
                    production_total_tv.setVisibility(View.GONE);
                    //处理反选时候显示空
                    if ((singleSpikeItem.getNum() - singleSpikeItem.getTakeNum()) <= 0) {//剩余数量为0
                        production_total_tv_1.setVisibility(View.VISIBLE);
                        add_card_ima.setImageResource(R.mipmap.icon_cart_add_red);
                    }
                }
            } else {
                // -1 sends later add-to-cart clicks through the inventory checks instead of the
                // spike path.
                bean.setSpikeItemId(-1);
                production_total_tv.setVisibility(View.GONE);
                setInventoryProductInfo(bean, production_total_tv, add_card_ima, single_linear, shop_over, inventoryProductInfo, false);
            }
            bean.setBundle(false);
        });

        // Mirror of the sale-unit selector: it records "1", uses the bundle spike item or
        // inventory, then marks the bean as bundle.
        packger_cb.setOnClickListener(v -> {
            choose.put(bean.getSkuId(), "1");
            production_total_tv_1.setVisibility(View.GONE);
            if (bundleSpikeItem != null && bundleSpikeItem.getSpikeItemId() > 0) {
                bean.setSpikeItemId(bundleSpikeItem.getSpikeItemId());
                //商品是否限购
                if (bundleSpikeItem.isAllLimit()) {
                    production_total_tv.setVisibility(View.VISIBLE);
                    production_total_tv.setText(String.format("剩余%s%s", package_sec, KtStringUtils.isBank(packageUnit)));//配货单位显示
                } else {
                    production_total_tv.setVisibility(View.GONE);
                    //处理反选时候显示空
                    if ((bundleSpikeItem.getNum() - bundleSpikeItem.getTakeNum()) <= 0) {//剩余数量为0
                        production_total_tv_1.setVisibility(View.VISIBLE);
                        add_card_ima.setImageResource(R.mipmap.icon_cart_add_red);
                    }
                }
            } else {
                bean.setSpikeItemId(-1);
                production_total_tv.setVisibility(View.GONE);
                setInventoryProductInfo(bean, production_total_tv, add_card_ima, packge_linear, shop_over, inventoryProductInfo, true);
            }
            bean.setBundle(true);
        });

        // Runs after every icon change made during binding for logged-in rows.
        UserUtils.cartStatus(add_card_ima);
    }

    //库存处理
    private void setInventoryProductInfo(SellWellBean bean, TextView production_total_tv, ImageView add_card_ima, LinearLayout single_linear, View shop_over, InventoryProductInfo inventoryProductInfo, boolean isBundle) {
        //普通商品计算
        if (isBundle) {//获取配货单位
            // Any non-null spike item for this unit hides the stock text and stops here. Callers
            // reach this also when the spike item exists but its id is not positive, and nothing
            // more is shown in that case.
            if (bean.getBundleSpikeItem() != null) {
                production_total_tv.setVisibility(View.GONE);
                return;
            }
        } else {//获取销售单位
            if (bean.getSingleSpikeItem() != null) {
                production_total_tv.setVisibility(View.GONE);
                return;
            }
        }

        // With no inventory info, nothing changes and earlier visibility settings stay.
        if (inventoryProductInfo != null) {
            if (isBundle) {//获取配货单位
                Integer bundleBalNum = inventoryProductInfo.getBundleBalNum();
                if (null == bundleBalNum) {
                    // Writes 0 back for a null balance, matching the add-to-cart check so both
                    // read the same value.
                    inventoryProductInfo.setBundleBalNum(0);
                }
                // A positive balance clears the sold-out overlay and makes the icon red only when
                // at least one unit is in sale. The remaining count is then shown with the
                // inventory's bundle unit.
                if (inventoryProductInfo.getBundleBalNum() > 0) {
                    if (bean.isSingleInSale() || bean.isPackageInSale()) {
                        shop_over.setVisibility(View.GONE);
                        add_card_ima.setImageResource(R.mipmap.icon_cart_add_red);
                    }
                    production_total_tv.setVisibility(View.VISIBLE);
                    production_total_tv.setText(String.format("剩余%s%s", KtStringUtils.isBank(inventoryProductInfo.getBundleBalNum()), KtStringUtils.isBank(inventoryProductInfo.getBundleUnit())));
                } else {//配货单位数量为0
                    // The row is not sold out while the sale unit can still be bought.
                    boolean singleBuyable = bean.isSingleBuyable(inventoryProductInfo);
                    if (!singleBuyable) {
                        add_card_ima.setImageResource(R.mipmap.icon_cart_add_gray);
                    }
                    // single_linear is the row of the unit being processed; bundle calls pass the
                    // package row here, so the bundle row is hidden.
                    single_linear.setVisibility(View.INVISIBLE);
                    if (!singleBuyable) {
                        shop_over.setVisibility(View.VISIBLE);
                    }
                    production_total_tv.setVisibility(View.GONE);
                }
            } else {//获取销售单位
                Integer balNum = inventoryProductInfo.getBalNum();
                if (null == balNum) {
                    inventoryProductInfo.setBalNum(0);
                }
                // Sale-unit path: the same rules using getBalNum and the inventory's sale unit.
                if (inventoryProductInfo.getBalNum() > 0) {
                    if (bean.isSingleInSale() || bean.isPackageInSale()) {
                        shop_over.setVisibility(View.GONE);
                        add_card_ima.setImageResource(R.mipmap.icon_cart_add_red);
                    }
                    production_total_tv.setVisibility(View.VISIBLE);
                    production_total_tv.setText(String.format("剩余%s%s", KtStringUtils.isBank(inventoryProductInfo.getBalNum()), KtStringUtils.isBank(inventoryProductInfo.getUnit())));
                } else {//销售单位数量为0
                    // Unlike the bundle branch, a zero sale-unit balance always grays the icon and
                    // shows the overlay, without checking the other unit.
                    add_card_ima.setImageResource(R.mipmap.icon_cart_add_gray);
                    single_linear.setVisibility(View.INVISIBLE);
                    shop_over.setVisibility(View.VISIBLE);
                    production_total_tv.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Enables the bundle selector only while the bundle unit is in sale; either way the bean
     * becomes bundle.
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
     * Enables the sale-unit selector only while that unit is in sale; either way the bean becomes
     * not bundle.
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
     * 秒杀商品
     * 选中秒杀商品
     * 内容描述展示中进行判断
     */
    @Override
    public void onItemClick(View view, int position) {
        // Opens the spike detail screen only when a unit is in sale, the bean's current unit has a
        // spike item, and its id is positive. The spike item id is then passed as "skuID";
        // otherwise the normal detail screen gets the sku id.
        SellWellBean bean = getList().get(position);
        Intent intent = new Intent();

        boolean singleStatus = bean.isSingleInSale();
        boolean pickageStatus = bean.isPackageInSale();
        boolean isMiaoShaGoods = false;
        long skuId = -1;
        if (singleStatus || pickageStatus) {
            BundleSpikeItem bundleSpikeItem = bean.getBundleSpikeItem();
            BundleSpikeItem singleSpikeItem = bean.getSingleSpikeItem();
            if (bundleSpikeItem != null || singleSpikeItem != null) {
                // These early settings are replaced by the branch below; in the normal-detail case
                // the class is replaced, but the "isStart" extra stays in the intent.
                intent.setClass(mContext, MiaoProductionDetailActivity.class);
                intent.putExtra("isStart", true);
                if (bundleSpikeItem != null) {
                    if (bean.isBundle()) {
                        skuId = bundleSpikeItem.getSpikeItemId();
                        isMiaoShaGoods = true;
                    }
                }
                if (singleSpikeItem != null) {
                    if (!bean.isBundle()) {
                        skuId = singleSpikeItem.getSpikeItemId();
                        isMiaoShaGoods = true;
                    }
                }
            }
        }

        if (true == isMiaoShaGoods && skuId > 0) {
            intent.setClass(mContext, MiaoProductionDetailActivity.class);
            intent.putExtra("skuID", String.valueOf(skuId));
            intent.putExtra("isStart", true);
        } else {
            intent.setClass(mContext, ProductionDetailActivity.class);
            intent.putExtra("skuID", String.valueOf(bean.getSkuId()));
            // Tells the normal detail screen whether the sale unit (not bundle) is the current
            // pick.
            intent.putExtra("isSingeSpike", !bean.isBundle());
            skuId = bean.getSkuId();
        }
        mContext.startActivity(intent);

        // In the spike path, skuId holds the spike item id, so the click event records that id
        // rather than the product sku.
        buriedPoint(skuId, "click");
    }

    /**
     * Builds and sends one tracking event with the adapter's banner type. The long id is cast to
     * int, and any exception is swallowed so tracking cannot stop the click that triggered it.
     */
    private void buriedPoint(long skuId, String event) {
        try {
            BuriedPointBean bean = new BuriedPointBean();
            bean.setEvent(event);
            bean.setBannertype(type);
            bean.setSkuid((int) skuId);
            BuriedPointUtils.instance().exec(bean);
        } catch (Exception e) {
        }
    }


    /**
     * Matches cart lines to rows by sku id. Lines without a spike item set the bundle or sale-unit
     * cart quantity, and spike lines update the matching spike item's per-person max and cart
     * quantity. If two lines match the same field, the later one wins. The list is refreshed even
     * when the input is null.
     */
    public void setDetailNum(List<OrderItemBean> list) {
        if (list != null) {
            // Counts are cleared first, so items with no cart line show zero.
            for (SellWellBean bean : getList()) {
                bean.clearCartNum();
            }
            for (OrderItemBean bean1 : list) {
                if (bean1 != null) {
                    if (bean1.getSku() != null) {
                        Long skuId = bean1.getSku().getId();
                        for (SellWellBean bean : getList()) {
                            if (skuId.equals(bean.getSkuId())) {
                                SpikeItemBean spikeItem = bean1.getSpikeItem();
                                if (spikeItem == null) {
                                    if (bean1.isBundle()) {//更新购物车配货单位数量
                                        bean.setBundleCarNum(bean1.getQuantity());
                                    } else {//更新购物车销售单位数量
                                        bean.setCarNum(bean1.getQuantity());
                                    }
                                } else {
                                    BundleSpikeItem bundleSpikeItem = bean.getBundleSpikeItem();
                                    Integer itemId = spikeItem.getId();
                                    // The spike line applies to whichever unit's spike item has
                                    // the same id; ids are compared by value.
                                    if (bundleSpikeItem != null && bundleSpikeItem.getSpikeItemId() == itemId) {
                                        bundleSpikeItem.setPerMaxNum(spikeItem.getPerMaxNum());
                                        bundleSpikeItem.setCartNum(bean1.getQuantity());
                                    }
                                    BundleSpikeItem singleSpikeItem = bean.getSingleSpikeItem();
                                    if (singleSpikeItem != null && singleSpikeItem.getSpikeItemId() == itemId) {
                                        singleSpikeItem.setPerMaxNum(spikeItem.getPerMaxNum());
                                        singleSpikeItem.setCartNum(bean1.getQuantity());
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
     * Holds the dialog most recently built by either shoePop; each button listener dismisses
     * whatever this field points to when tapped.
     */
    BlockConfirmDialog blockConfirmDialog;

    /**
     * Shows a one-button notice; the caller has already decided to stop the add-to-cart flow.
     */
    private void shoePop(String content) {
        blockConfirmDialog = new BlockConfirmDialog(mContext, content,
                "知道了",
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        blockConfirmDialog.dismiss();
                    }
                });
        blockConfirmDialog.show();
    }

    /**
     * Returns true, and shows the dialog, only while isShowMap has no entry for this spike item
     * id. The entry is added only when the user taps the button, so until then every click is
     * blocked again; after that, clicks go on at normal price.
     */
    private boolean shoePop(BundleSpikeItem bundleSpikeItem, String content) {
        Boolean isShow = false;
        final Integer spikeItemId = bundleSpikeItem.getSpikeItemId();
        blockConfirmDialog = new BlockConfirmDialog(mContext, content,
                "知道了",
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (bundleSpikeItem != null) {
                            isShowMap.put(spikeItemId, true);
                        }
                        blockConfirmDialog.dismiss();
                    }
                });
        if (isShowMap.get(spikeItemId) == null) {
            isShow = true;
            blockConfirmDialog.show();
        }
        return isShow;
    }


    //只展示一次，点击知道了
    Map<Integer, Boolean> isShowMap = new HashMap<>();
    /**
     * Unit pick per sku id ("2" sale unit, "1" bundle unit); it survives rebinds and row
     * recycling, so binding can restore the pick.
     */
    Map<Long, String> choose = new HashMap<>();

    @Override
    public void addList(List<SellWellBean> list) {
        // After appending, cart quantities are read from CardUtils and merged in; setDetailNum
        // then refreshes the whole list.
        super.addList(list);
        List<OrderItemBean> orderItemBeans = CardUtils.getCardBean();
        if (orderItemBeans != null) {
            setDetailNum(orderItemBeans);
        }

    }

}
