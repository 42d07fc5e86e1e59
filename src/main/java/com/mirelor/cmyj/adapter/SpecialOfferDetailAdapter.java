/*
 * Shows a list of sale products, each with a single unit and a package unit, and lets a logged-in
 * user pick a unit and add a chosen quantity to the cart. myBindViewHolder fills a row from
 * SellWellBean and hides prices when nobody is logged in or the user may not see prices. It
 * switches each unit's stock label between flash-sale counts and plain inventory through
 * setInventoryProductInfo. The unit tapped is saved in choose and written back into the bean
 * (bundle flag and spike id), and the cart button and onItemClick read these when tapped. Cart
 * counts applied by setDetailNum feed the stock and per-person limit checks that run before
 * presenter.addShoppingCard is called.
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
import com.mirelor.cmyj.ui.activity.shopping.SpecialOffer.mvp.SpecialOfferPresenter;
import com.mirelor.cmyj.ui.activity.shopping.api.bean.response.SellWellBean;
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
 * Acts as its own item click listener, so a tap on a row opens the detail screen that onItemClick
 * chooses.
 */
public class SpecialOfferDetailAdapter extends RecyclerViewNotHeadFootAdapter<SellWellBean>
        implements RecyclerViewNotHeadFootAdapter.OnItemClickListener {
    private Context mContext;
    /**
     * Holds the most recently built message dialog so its button handler can dismiss it; each
     * shoePop call replaces it.
     */
    BlockConfirmDialog blockConfirmDialog;
    private int white = 0xFFFFFF;
    private int black = 0x333333;
    /**
     * Receives the cart additions built by the add-to-cart button.
     */
    private SpecialOfferPresenter presenter;
    /**
     * Passed unchanged into every tracking event as the banner type.
     */
    private String type;

    /**
     * Keys are spike item ids. A true entry means the user has already dismissed the
     * purchase-limit notice for that item, so later additions skip the notice and go in without
     * the spike id. Only shoePop(BundleSpikeItem, String) reads or writes it.
     */
    Map<Integer, Boolean> isShowMap = new HashMap<>();

    /**
     * The context is kept for inflating rows, starting activities and building dialogs. The two
     * colour fields are read from resources here.
     */
    public SpecialOfferDetailAdapter(List<SellWellBean> mDates, Context context, SpecialOfferPresenter presenter, String type) {
        super(mDates, context);
        mContext = context;
        this.white = mContext.getResources().getColor(R.color.white);
        this.black = mContext.getResources().getColor(R.color.color_FF333333);
        this.presenter = presenter;
        setOnItemClickListener(this);
        this.type = type;
    }

    /**
     * Every row uses the same layout, so viewType is ignored.
     */
    @Override
    protected RecyclerViewHolder myCreateViewHolder(ViewGroup parent, int viewType) {
        return new RecyclerViewHolder(mContext, LayoutInflater.from(mContext).inflate(R.layout.app_sort_shopping_item,
                parent, false));
    }

    /**
     * Binds one product row. Login and price visibility come first, then the unit selectors, then
     * spike or stock labels, then prices and the unit tap handlers.
     */
    @Override
    protected void myBindViewHolder(RecyclerViewHolder holder, int position) {
        // position indexes the adapter's list directly, with no header or footer rows to offset.
        SellWellBean goodBean = super.getList().get(position);
        ImageView production_ima = holder.getImageView(R.id.production_ima);
        TextView production_total_tv = holder.getTextView(R.id.production_total_tv);
        TextView production_title_tv = holder.getTextView(R.id.production_title_tv);
        View layout_login = holder.getView(R.id.layout_login);
        TextView not_login = holder.getTextView(R.id.not_login);
        LinearLayout show = (LinearLayout) holder.getView(R.id.show);
        // A null user from UserManager means nobody is logged in. This value is taken once per
        // bind and captured by the click handlers below, so a later login only shows after the row
        // is bound again.
        User login = UserManager.getInstance().select();
        View view = holder.getView(R.id.production_total_tv_1);
        // Rows are recycled, so both count labels are hidden first and only turned back on by the
        // branches below.
        view.setVisibility(View.GONE);
        production_total_tv.setVisibility(View.GONE);
        boolean isLogin;
        if (login == null) {
            isLogin = false;
        } else {
            isLogin = true;
        }

        ImageView add_card_ima = holder.getImageView(R.id.add_card_ima);
        // Red marks a usable cart button and gray a disabled-looking one. Later steps may change
        // the icon again.
        add_card_ima.setImageResource(isLogin ? R.mipmap.icon_cart_add_red : R.mipmap.icon_cart_add_gray);
        production_title_tv.setText(KtStringUtils.isBank(goodBean.getProductName()));
        // These four flags and the two spike items are read once here and captured by the
        // handlers. The selected unit, by contrast, is read from the bean when the button is
        // tapped.
        boolean singleInStore = goodBean.isSingleAvailable();
        boolean packageInStore = goodBean.isPackageAvailable();
        boolean singleInSale = goodBean.isSingleInSale();
        boolean packageInSale = goodBean.isPackageInSale();
        BundleSpikeItem bundleSpikeItem = goodBean.getBundleSpikeItem();
        BundleSpikeItem singleSpikeItem = goodBean.getSingleSpikeItem();
        //加入购物车
        add_card_ima.setOnClickListener(v -> {
            // Without a login, the button only opens the login screen.
            if (!isLogin) {
                mContext.startActivity(new Intent(mContext, UserLoginActivity.class));
                return;
            }
            new NumInputDialog(mContext, (dialog, num) -> {//弹出商品数入框
                // A blank entry closes without doing anything. Otherwise num is parsed with
                // Integer.parseInt below, which throws on text that is not an integer.
                if (StringUtil.isBlank(num)) {//没输入
                    return;
                }
                // isBundle reflects the unit last selected through setsingle_cb, setpackger_cb or
                // the unit tap handlers.
                boolean isPackge = goodBean.isBundle();
                List<AddShoppingCardBean> logBeans = new ArrayList<>();//加入购物车
                //库存
                int spikeItemId = goodBean.getSpikeItemId();//拿到秒杀的id
                //检查库存
                boolean spike = true;//true 带上秒杀id false 不带秒杀id
                // The inventory check runs only for items without a current spike id. Flash-sale
                // items are limited by the per-person checks further down instead.
                if (-1 == spikeItemId) {//秒杀id == -1 说明没秒杀商品
                    //普通商品查询库存
                    InventoryProductInfo inventoryProductInfo = goodBean.getInventoryProductInfo();
                    //判断是否有缺货
                    if (inventoryProductInfo != null) {
                        if (isPackge) {//包装单位
                            // A missing package balance is stored back into the model as 0, so it
                            // counts as out of stock here and in setInventoryProductInfo.
                            if (inventoryProductInfo.getBundleBalNum() == null)
                                inventoryProductInfo.setBundleBalNum(0);
                            if (inventoryProductInfo.getBundleBalNum() > 0) {//有库存
                                // The result is the balance minus what is already in the cart
                                // minus the new amount. For example, a balance of 10 with 4 in the
                                // cart and an entry of 7 gives -1, so the add is refused with a
                                // message.
                                Integer bundleNum = inventoryProductInfo.getBundleBalNum() - goodBean.getBundleCarNum() - Integer.valueOf(Integer.parseInt(num));
                                if (bundleNum < 0) {
                                    shoePop("\u8be5\u5546\u54c1\u5269\u4f59\u6570\u91cf\u4e0d\u8db3");
                                    return;
                                }
                            } else {
                                // A zero balance refuses the add with a different message from the
                                // one used for a short balance.
                                shoePop("\u8be5\u5546\u54c1\u8865\u8d27\u4e2d");
                                return;
                            }

                        } else {//零售单位
                            // Same check as the package branch, using the single-unit balance and
                            // single-unit cart count.
                            if (inventoryProductInfo.getBalNum() == null)
                                inventoryProductInfo.setBalNum(0);
                            if (inventoryProductInfo.getBalNum() > 0) {//有库存
                                // Example: a balance of 5 with 2 in the cart and an entry of 3
                                // gives 0, which is accepted because only negative results are
                                // refused.
                                Integer num1 = inventoryProductInfo.getBalNum() - goodBean.getCarNum() - Integer.valueOf(Integer.parseInt(num));
                                if (num1 < 0) {
                                    shoePop("\u8be5\u5546\u54c1\u5269\u4f59\u6570\u91cf\u4e0d\u8db3");
                                    return;
                                }
                            } else {
                                shoePop("\u8be5\u5546\u54c1\u8865\u8d27\u4e2d");
                                return;
                            }
                        }
                    }
                }

                // This runs after the per-unit stock check. The item is refused when the selected
                // unit is not in stock.
                if (isPackge ? packageInStore : singleInStore) {//有库存，下面有详细判断是秒杀还是普通
                } else {
                    shoePop("\u8be5\u5546\u54c1\u8865\u8d27\u4e2d");
                    return;
                }
                // A unit that is in stock but not on sale is also refused, with the same message
                // used for missing stock.
                if (isPackge ? packageInSale : singleInSale) {//有上架，下面有详细判断是秒杀还是普通
                } else {
                    shoePop("\u8be5\u5546\u54c1\u8865\u8d27\u4e2d");
                    return;
                }
                // Only the selected unit's spike item is checked here.
                if (isPackge) {//判断包装是秒杀还是普通
                    if (bundleSpikeItem != null && bundleSpikeItem.getSpikeItemId() > 0) {//包装商品是秒杀
                        int perMaxNum = bundleSpikeItem.getPerMaxNum();//每人限制数量
                        // A limit of zero or less means no per-person limit is applied.
                        if (perMaxNum > 0) {
                            // The message embeds the limit followed by the unit name.
                            String str = String.format("\u8be5\u5546\u54c1\u79d2\u6740\u4ef7\u683c\u9650\u8d2d%s,\u7ee7\u7eed\u6dfb\u52a0\u5c06\u6062\u590d\u5546\u54c1\u539f\u4ef7\u3002", perMaxNum + goodBean.getPackageUnit());
                            // The remaining allowance is the limit minus the amount in the cart
                            // minus getCusNum. For example, a limit of 5 with 3 in the cart and 2
                            // from getCusNum leaves 0, which triggers the notice.
                            int total = perMaxNum - bundleSpikeItem.getCartNum() - bundleSpikeItem.getCusNum();
                            if (total <= 0) {
                                // The first time the notice is shown for this spike item, the add
                                // is abandoned. Once the user has dismissed it, the add continues
                                // with spike set to false, so no spike id is sent.
                                if (shoePop(bundleSpikeItem, str)) return;
                                spike = false;
                            }
                        }
                    }
                } else {
                    // Mirror of the package branch, using the single-unit spike item and the
                    // single unit name.
                    if (singleSpikeItem != null && singleSpikeItem.getSpikeItemId() > 0) {//零售商品是秒杀?
                        int perMaxNum = singleSpikeItem.getPerMaxNum();//每人限制数量
                        if (perMaxNum > 0) {
                            String str = String.format("\u8be5\u5546\u54c1\u79d2\u6740\u4ef7\u683c\u9650\u8d2d%s,\u7ee7\u7eed\u6dfb\u52a0\u5c06\u6062\u590d\u5546\u54c1\u539f\u4ef7\u3002", perMaxNum + goodBean.getSingleUnit());
                            int total = perMaxNum - singleSpikeItem.getCartNum() - singleSpikeItem.getCusNum();
                            if (total <= 0) {
                                if (shoePop(singleSpikeItem, str)) return;
                                spike = false;
                            }
                        }
                    }
                }
                //加入购物车
                AddShoppingCardBean logBean = new AddShoppingCardBean();
                // getId is used as the sku id, and the quantity is parsed a second time from the
                // same text.
                logBean.setSkuId(goodBean.getId());
                logBean.setBundle(goodBean.isBundle());
                logBean.setQuantity(Integer.valueOf(Integer.parseInt(num)));
                //秒杀
                if (-1 != goodBean.getSpikeItemId()) {//秒杀id
                    if (spike)
                        logBean.setSpikeItemId(goodBean.getSpikeItemId());
                }
                logBeans.add(logBean);
                // The list always holds exactly one item, and the tracking event follows the call
                // to the presenter.
                presenter.addShoppingCard(logBeans);
                buriedPoint(goodBean.getId(), "add");
            }).show();
        });
        List<String> picUrls = goodBean.getPicUrls();
        String picUrl = "";
        // The first picture is used. With no pictures, an empty url is passed to the loader.
        if (picUrls != null && picUrls.size() > 0) {
            picUrl = picUrls.get(0);
        }

        ImageLoaderProxy.getInstance().displayImage(mContext, picUrl, production_ima);
        if (isLogin) {
            // A logged-in user who fails CloudShopBean.showPrice sees the bind-shop prompt instead
            // of prices, but the unit controls below are still set up.
            boolean showPrice = CloudShopBean.showPrice(login);
            if (!showPrice) {
                not_login.setText(R.string.show_price_after_bind_cloud_shop);
                layout_login.setVisibility(View.VISIBLE);
                show.setVisibility(View.GONE);
            } else {
                layout_login.setVisibility(View.GONE);
                show.setVisibility(View.VISIBLE);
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
            // All unit, spike and sold-out views are reset because the holder may still show a
            // previous product's state.
            normal_miao_ima.setVisibility(View.GONE);
            miao_single_ima.setVisibility(View.GONE);
            View shop_over = holder.getView(R.id.shop_over);
            single_linear.setVisibility(View.GONE);
            packge_linear.setVisibility(View.GONE);
            FrameLayout action_shop_1 = (FrameLayout) holder.getView(R.id.action_shop_1);
            action_shop_1.setVisibility(View.VISIBLE);
            shop_over.setVisibility(View.GONE);
            //普通商品
            InventoryProductInfo inventoryProductInfo = goodBean.getInventoryProductInfo();
            // "1" means the package unit was tapped and "2" the single unit. null means neither
            // was tapped for this id.
            String indexType = choose.get(goodBean.getId());
            // When neither unit is in stock, or neither is on sale, the row shows the sold-out
            // overlay and hides the price area with INVISIBLE, which keeps its space.
            if (!singleInStore && !packageInStore) {
                //都没货
                shop_over.setVisibility(View.VISIBLE);
                add_card_ima.setImageResource(R.mipmap.icon_cart_add_gray);
                action_shop_1.setVisibility(View.INVISIBLE);
            } else if (!packageInSale && !singleInSale) {
                //包装提货，零售提货都关闭
                shop_over.setVisibility(View.VISIBLE);
                add_card_ima.setImageResource(R.mipmap.icon_cart_add_gray);
                action_shop_1.setVisibility(View.INVISIBLE);
            } else {
                // When both units are in stock, setpackger_cb runs last, so the package unit
                // becomes the bean's default. A saved choice below then overrides it.
                if (singleInStore) {
                    single_linear.setVisibility(View.VISIBLE);
                    setsingle_cb(goodBean, single_cb, packger_cb);
                } else {
                    single_linear.setVisibility(View.GONE);
                }

                if (packageInStore) {
                    packge_linear.setVisibility(View.VISIBLE);
                    setpackger_cb(goodBean, single_cb, packger_cb);
                } else {
                    packge_linear.setVisibility((View.GONE));
                }
                if ("2".equals(indexType)) {
                    setsingle_cb(goodBean, single_cb, packger_cb);
                }
                if ("1".equals(indexType)) {
                    setpackger_cb(goodBean, single_cb, packger_cb);
                }
            }

            //秒杀
            String packageUnit = goodBean.getPackageUnit();
            String singleUnit = goodBean.getSingleUnit();
            int total = 0;//有秒杀商品的时候才使用
            //零售秒杀
            if (singleSpikeItem != null && singleSpikeItem.getSpikeItemId() > 0) {
                miao_single_ima.setVisibility(View.VISIBLE);
                total = singleSpikeItem.getNum() - singleSpikeItem.getTakeNum();

                // The spike id is copied into the bean only when the single unit is the selected
                // one. The add-to-cart check and onItemClick then use it.
                if (!goodBean.isBundle()) {
                    goodBean.setSpikeItemId(singleSpikeItem.getSpikeItemId());
                }
                //是否限购
                if (singleSpikeItem.isAllLimit()) {
                    production_total_tv.setVisibility(View.VISIBLE);
                    production_total_tv.setText(String.format("\u5269\u4f59%s%s", total, KtStringUtils.isBank(singleUnit)));
                } else {
                    production_total_tv.setVisibility(View.GONE);
                    if (total <= 0) {
                        view.setVisibility(View.VISIBLE);
                        add_card_ima.setImageResource(R.mipmap.icon_cart_add_red);
                    }
                }
            } else {
                // Without a single-unit spike, the single unit's plain stock label is applied
                // instead.
                setInventoryProductInfo(goodBean, production_total_tv, add_card_ima, single_linear, shop_over, inventoryProductInfo, false);
            }
            //包装秒杀
            int packageTotal = 0;//有秒杀商品的时候才使用
            // Same handling for the package spike. Because it runs after the single branch, its
            // label and icon settings can replace the single ones.
            if (bundleSpikeItem != null && bundleSpikeItem.getSpikeItemId() > 0) {
                normal_miao_ima.setVisibility(View.VISIBLE);
                packageTotal = bundleSpikeItem.getNum() - bundleSpikeItem.getTakeNum();
                if (goodBean.isBundle()) {
                    goodBean.setSpikeItemId(bundleSpikeItem.getSpikeItemId());
                }
                //是否限购
                if (bundleSpikeItem.isAllLimit()) {
                    production_total_tv.setVisibility(View.VISIBLE);
                    production_total_tv.setText(String.format("\u5269\u4f59%s%s", packageTotal, KtStringUtils.isBank(packageUnit)));
                } else {
                    production_total_tv.setVisibility(View.GONE);
                    if (packageTotal <= 0) {
                        view.setVisibility(View.VISIBLE);
                        add_card_ima.setImageResource(R.mipmap.icon_cart_add_red);
                    }
                }
            } else {
                // This package call runs after the single one. When neither unit has a spike item
                // and inventory is present, the package stock label is the one left showing.
                setInventoryProductInfo(goodBean, production_total_tv, add_card_ima, packge_linear, shop_over, inventoryProductInfo, true);
            }

            // A saved choice re-applies that unit's label, so the text matches the unit the user
            // tapped rather than whichever branch ran last.
            if ("2".equals(indexType)) {
                if (singleSpikeItem != null && singleSpikeItem.getSpikeItemId() > 0) {
                    production_total_tv.setVisibility(singleSpikeItem.isAllLimit() ? View.VISIBLE : View.GONE);
                    production_total_tv.setText(String.format("\u5269\u4f59%s%s", total, KtStringUtils.isBank(singleUnit)));
                } else {
                    setInventoryProductInfo(goodBean, production_total_tv, add_card_ima, single_linear, shop_over, inventoryProductInfo, false);
                }
            }
            if ("1".equals(indexType)) {
                if (bundleSpikeItem != null && bundleSpikeItem.getSpikeItemId() > 0) {
                    production_total_tv.setVisibility(bundleSpikeItem.isAllLimit() ? View.VISIBLE : View.GONE);
                    production_total_tv.setText(String.format("\u5269\u4f59%s%s", packageTotal, KtStringUtils.isBank(packageUnit)));
                } else {
                    setInventoryProductInfo(goodBean, production_total_tv, add_card_ima, packge_linear, shop_over, inventoryProductInfo, true);
                }
            }

            // Prices go through StringUtil.formatZero and unit names through KtStringUtils.isBank
            // before display.
            single_money_tv.setText("" + StringUtil.formatZero(goodBean.getSingleSalePrice()));
            single_unit_tv.setText("/" + KtStringUtils.isBank(singleUnit));


            packge_money_tv.setText("" + StringUtil.formatZero(goodBean.getPackageSalePrice()));
            packge_unit_tv.setText("/" + KtStringUtils.isBank(packageUnit));
            // These copies are captured by the two tap handlers. finalTotal and finalTotal1 hold
            // the remaining amounts computed at bind time.
            SellWellBean sellWellBean = goodBean;
            int finalTotal = total;
            TextView finalProduction_total_tv = production_total_tv;
            View finalView = view;
            ImageView finalAdd_card_ima = add_card_ima;
            //单个
            single_cb.setOnClickListener(v -> {
                choose.put(sellWellBean.getId(), "2");
                finalView.setVisibility(View.GONE);
                //秒杀
                if (singleSpikeItem != null && singleSpikeItem.getSpikeItemId() > 0) {
                    sellWellBean.setSpikeItemId(singleSpikeItem.getSpikeItemId());
                    //是否限购
                    if (singleSpikeItem.isAllLimit()) {
                        finalProduction_total_tv.setVisibility(View.VISIBLE);
                        // Shows the remainder computed at bind time, while the branch without
                        // isAllLimit recomputes it from the spike item.
                        finalProduction_total_tv.setText(String.format("\u5269\u4f59%s%s", finalTotal, KtStringUtils.isBank(singleUnit)));
                    } else {
                        finalProduction_total_tv.setVisibility(View.GONE);
                        int total1 = singleSpikeItem.getNum() - singleSpikeItem.getTakeNum();
                        if (total1 <= 0) {
                            finalView.setVisibility(View.VISIBLE);
                            finalAdd_card_ima.setImageResource(R.mipmap.icon_cart_add_red);
                        }
                    }
                } else {
                    //普通
                    sellWellBean.setSpikeItemId(-1);
                    finalProduction_total_tv.setVisibility(View.GONE);
                    setInventoryProductInfo(sellWellBean, finalProduction_total_tv, finalAdd_card_ima, single_linear, shop_over, inventoryProductInfo, false);
                }
                sellWellBean.setBundle(false);
            });
            SpecialOfferDetailAdapter adapter = this;
            int finalTotal1 = packageTotal;
            LinearLayout finalPackge_linear = packge_linear;
            // Mirror of the single-unit handler for the package unit. It records "1" and marks the
            // bean as bundle.
            packger_cb.setOnClickListener(v -> {
                adapter.choose.put(sellWellBean.getId(), "1");
                finalView.setVisibility(View.GONE);
                //秒杀
                if (bundleSpikeItem != null && bundleSpikeItem.getSpikeItemId() > 0) {
                    sellWellBean.setSpikeItemId(bundleSpikeItem.getSpikeItemId());
                    //是否限购
                    if (bundleSpikeItem.isAllLimit()) {
                        finalProduction_total_tv.setVisibility(View.VISIBLE);
                        finalProduction_total_tv.setText(String.format("\u5269\u4f59%s%s", finalTotal1, KtStringUtils.isBank(packageUnit)));
                    } else {
                        finalProduction_total_tv.setVisibility(View.GONE);
                        int total12 = bundleSpikeItem.getNum() - bundleSpikeItem.getTakeNum();
                        if (total12 <= 0) {
                            finalView.setVisibility(View.VISIBLE);
                            finalAdd_card_ima.setImageResource(R.mipmap.icon_cart_add_red);
                        }
                    }
                } else {
                    //普通
                    sellWellBean.setSpikeItemId(-1);
                    finalProduction_total_tv.setVisibility(View.GONE);
                    adapter.setInventoryProductInfo(sellWellBean, finalProduction_total_tv, finalAdd_card_ima, finalPackge_linear, shop_over, inventoryProductInfo, true);
                }
                sellWellBean.setBundle(true);
            });
            // Runs after every icon change above, so whatever it applies to the cart icon comes
            // last.
            UserUtils.cartStatus(add_card_ima);
        } else {
            // Logged-out rows show the login prompt and hide the price block, while the cart
            // button still opens the login screen.
            not_login.setText(R.string.show_price_after_login);
            layout_login.setVisibility(View.VISIBLE);
            show.setVisibility(View.GONE);
        }
    }

    /**
     * Sets the remaining-stock label and sold-out state for one unit from plain inventory.
     * single_linear is the row of whichever unit isPackage names. Any spike item for that unit,
     * whatever its id, hides the label and returns early, and a null inventoryProductInfo leaves
     * the views unchanged.
     */
    private void setInventoryProductInfo(SellWellBean goodBean, TextView production_total_tv,
                                         ImageView add_card_ima, LinearLayout single_linear, View shop_over,
                                         InventoryProductInfo inventoryProductInfo, boolean isPackage) {
        // isPackage true 包装单位 false 零售单位
        //有秒杀商品不显示剩余
        if (isPackage) {
            if (goodBean.getBundleSpikeItem() != null) {
                production_total_tv.setVisibility(View.GONE);
                return;
            }
        } else {
            if (goodBean.getSingleSpikeItem() != null) {
                production_total_tv.setVisibility(View.GONE);
                return;
            }
        }


        //普通商品查询库存
        if (inventoryProductInfo != null) {
            if (isPackage) {
                // A null balance is written back as 0, the same way as in the add-to-cart check.
                if (inventoryProductInfo.getBundleBalNum() == null)
                    inventoryProductInfo.setBundleBalNum(0);
                if (inventoryProductInfo.getBundleBalNum() > 0) {
                    // A positive balance clears the sold-out overlay and turns the icon red only
                    // when at least one unit is on sale.
                    if (goodBean.isSingleInSale() || goodBean.isPackageInSale()) {
                        shop_over.setVisibility(View.GONE);
                        add_card_ima.setImageResource(R.mipmap.icon_cart_add_red);
                    }
                    production_total_tv.setVisibility(View.VISIBLE);
                    // The label is the format string filled with the balance and then the unit
                    // name, each passed through KtStringUtils.isBank.
                    production_total_tv.setText(String.format("\u5269\u4f59%s%s", KtStringUtils.isBank(inventoryProductInfo.getBundleBalNum()), KtStringUtils.isBank(inventoryProductInfo.getBundleUnit())));
                } else {
                    // The row is not sold out while the single unit can still be bought.
                    boolean singleBuyable = goodBean.isSingleBuyable(inventoryProductInfo);
                    if (!singleBuyable) {
                        add_card_ima.setImageResource(R.mipmap.icon_cart_add_gray);
                    }
                    // The empty package row is always made INVISIBLE, keeping its space, while the
                    // overlay and gray icon depend on the single unit.
                    single_linear.setVisibility(View.INVISIBLE);
                    if (!singleBuyable) {
                        shop_over.setVisibility(View.VISIBLE);
                    }
                    production_total_tv.setVisibility(View.GONE);
                }
            } else {
                if (inventoryProductInfo.getBalNum() == null)
                    inventoryProductInfo.setBalNum(0);
                if (inventoryProductInfo.getBalNum() > 0) {
                    if (goodBean.isSingleInSale() || goodBean.isPackageInSale()) {
                        shop_over.setVisibility(View.GONE);
                        add_card_ima.setImageResource(R.mipmap.icon_cart_add_red);
                    }
                    production_total_tv.setVisibility(View.VISIBLE);
                    production_total_tv.setText(String.format("\u5269\u4f59%s%s", KtStringUtils.isBank(inventoryProductInfo.getBalNum()), KtStringUtils.isBank(inventoryProductInfo.getUnit())));
                } else {
                    // An empty single-unit balance always marks the row sold out, without checking
                    // the package unit.
                    add_card_ima.setImageResource(R.mipmap.icon_cart_add_gray);
                    single_linear.setVisibility(View.INVISIBLE);
                    shop_over.setVisibility(View.VISIBLE);
                    production_total_tv.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Enables the package selector only when that unit is on sale. It always marks the bean as
     * bundle, even when the selector is disabled.
     */
    private void setpackger_cb(SellWellBean goodBean, TextView single_cb, TextView packger_cb) {
        //判断是否上架
        if (goodBean.isPackageInSale()) {
            packger_cb.setEnabled(true);
        } else {
            packger_cb.setEnabled(false);
        }
        goodBean.setBundle(true);
    }

    /**
     * Single-unit counterpart: the selector is enabled only when that unit is on sale, and the
     * bean is always marked as not bundle.
     */
    private void setsingle_cb(SellWellBean goodBean, TextView single_cb, TextView packger_cb) {
        //判断是否上架
        if (goodBean.isSingleInSale()) {
            single_cb.setEnabled(true);
        } else {
            single_cb.setEnabled(false);
        }
        goodBean.setBundle(false);
    }

    /**
     * Opens the flash-sale detail screen, passing the spike id, when the product is on sale and
     * the selected unit has a spike item. Otherwise it opens the normal detail screen with the
     * product id. For example, with the package unit selected and only a single-unit spike item
     * present, isStart stays false and the normal screen opens.
     */
    @Override
    public void onItemClick(View view, int position) {
        SellWellBean sellWellBean = super.getList().get(position);
        Intent intent = new Intent();
        //获取列表详情
        boolean isStart = false;
        long useId = -1;
        //秒杀
        boolean singleInSale = sellWellBean.isSingleInSale();
        boolean packageInSale = sellWellBean.isPackageInSale();
        if (singleInSale || packageInSale) {
            //上架
            BundleSpikeItem bundleSpikeItem = sellWellBean.getBundleSpikeItem();
            BundleSpikeItem singleSpikeItem = sellWellBean.getSingleSpikeItem();
            if (bundleSpikeItem != null || singleSpikeItem != null) {
                intent.setClass(mContext, MiaoProductionDetailActivity.class);
                intent.putExtra("isStart", true);
                if (bundleSpikeItem != null && sellWellBean.isBundle()) {
                    isStart = true;
                    useId = bundleSpikeItem.getSpikeItemId();
                }
                if (singleSpikeItem != null && !sellWellBean.isBundle()) {
                    isStart = true;
                    useId = singleSpikeItem.getSpikeItemId();
                }
            }
        }
        Long skuId;
        // A negative spike id also falls back to the normal detail screen.
        if (isStart && useId >= 0) {
            //秒杀
            intent.setClass(mContext, MiaoProductionDetailActivity.class);
            intent.putExtra("skuID", String.valueOf(useId));
            intent.putExtra("isStart", true);
            skuId = useId;
        } else {
            intent.setClass(mContext, ProductionDetailActivity.class);
            intent.putExtra("skuID", String.valueOf(sellWellBean.getId()));
            // The normal screen is told whether the single unit is the one selected.
            intent.putExtra("isSingeSpike", !sellWellBean.isBundle());
            skuId = sellWellBean.getId();
        }
        mContext.startActivity(intent);
        buriedPoint(skuId, "click");
    }

    /**
     * Sends one tracking event with the event name, the adapter's type and the sku id narrowed to
     * int. Any exception, including one from a null skuId, is caught, so tracking never interrupts
     * navigation or cart adds.
     */
    private void buriedPoint(Long skuId, String click) {
        try {
            BuriedPointBean bean = new BuriedPointBean();
            bean.setEvent(click);
            bean.setBannertype(type);
            bean.setBannerid(6);
            bean.setSkuid(skuId.intValue());
            BuriedPointUtils.instance().exec(bean);
        } catch (Exception e) {
        }
    }

    /**
     * Holds the selected unit per product id, "1" for package and "2" for single. It outlives row
     * recycling, so a rebind restores the user's choice.
     */
    Map<Long, String> choose = new HashMap<>();

    /**
     * Shows a one-button message dialog. Every call builds a new dialog and replaces
     * blockConfirmDialog.
     */
    private void shoePop(String msg) {
        blockConfirmDialog = new BlockConfirmDialog(mContext, msg, "\u77e5\u9053\u4e86", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                blockConfirmDialog.dismiss();
            }
        });
        if (blockConfirmDialog != null) {
            blockConfirmDialog.show();
        }

    }


    /**
     * Copies cart quantities onto the listed products so the stock and limit checks can subtract
     * them. All counts are cleared first. Each cart line whose sku id matches then sets either a
     * plain per-unit count or, for flash-sale lines, the matching spike item's limit and cart
     * count. Values are set rather than added, so a later line for the same product and unit
     * replaces an earlier one.
     */
    public void setDetailNum(List<OrderItemBean> cardBeen) {
        if (cardBeen != null) {
            for (SellWellBean imBean : super.getList()) {
                imBean.clearCartNum();
            }
            for (OrderItemBean orderItemBean : cardBeen) {
                if (orderItemBean != null && orderItemBean.getSku() != null) {
                    Long skuId = orderItemBean.getSku().getId();
                    //判断是否同一个商品
                    for (SellWellBean imBean : super.getList()) {
                        if (skuId.equals(imBean.getSkuId())) {
                            SpikeItemBean spikeItem = orderItemBean.getSpikeItem();
                            if (spikeItem == null) {
                                if (orderItemBean.isBundle()) {//包装单位
                                    imBean.setBundleCarNum(orderItemBean.getQuantity());
                                } else {//零售单位
                                    imBean.setCarNum(orderItemBean.getQuantity());
                                }
                            } else {
                                //包装单位
                                BundleSpikeItem bundleSpikeItem = imBean.getBundleSpikeItem();
                                Integer spikeItemId = spikeItem.getId();
                                // The cart line's spike id is compared against both units' spike
                                // items, so whichever unit carries that id is updated.
                                if (bundleSpikeItem != null && bundleSpikeItem.getSpikeItemId() ==
                                        spikeItemId.intValue()) {
                                    bundleSpikeItem.setPerMaxNum(spikeItem.getPerMaxNum());
                                    bundleSpikeItem.setCartNum(orderItemBean.getQuantity());
                                }
                                //零售单位
                                BundleSpikeItem singleSpikeItem = imBean.getSingleSpikeItem();
                                if (singleSpikeItem != null && singleSpikeItem.getSpikeItemId() ==
                                        spikeItemId.intValue()) {
                                    singleSpikeItem.setPerMaxNum(spikeItem.getPerMaxNum());
                                    singleSpikeItem.setCartNum(orderItemBean.getQuantity());
                                }
                            }
                        }
                    }
                }
            }
        }

        // The list is redrawn even when cardBeen is null, in which case no counts were cleared.
        notifyDataSetChanged();

    }

    /**
     * Shows the purchase-limit notice for a spike item at most once per spike id. It returns true
     * when the notice is shown, so the caller abandons the add. It returns false when the id is
     * already in isShowMap, so the caller adds without the spike id. Dismissing the notice records
     * the id, which makes the next attempt return false.
     */
    private boolean shoePop(BundleSpikeItem bundleSpikeItem, String msg) {
        Integer spikeItemId = bundleSpikeItem.getSpikeItemId();
        SpecialOfferDetailAdapter adapter = this;
        blockConfirmDialog = new BlockConfirmDialog(mContext, msg, "\u77e5\u9053\u4e86", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (bundleSpikeItem != null) {
                    adapter.isShowMap.put(spikeItemId, true);
                }
                adapter.blockConfirmDialog.dismiss();
            }
        });
        if (blockConfirmDialog != null) {
            Boolean aBoolean = isShowMap.get(spikeItemId);
            if (aBoolean == null) {
                blockConfirmDialog.show();
            } else {
                return false;
            }
        }
        return true;

    }

    /**
     * After new items are appended, cart counts from CardUtils are applied to the whole list
     * again, because setDetailNum clears and refills every item.
     */
    @Override
    public void addList(List<SellWellBean> list) {
        super.addList(list);
        List<OrderItemBean> orderItemBeen = CardUtils.getCardBean();
        if (orderItemBeen != null) {
            setDetailNum(orderItemBeen);
        }
    }
}
