/*
 * Drives a RecyclerView for one promotion zone: a cover row, up to a page of product rows, and a
 * "view more" tail row. corvet turns the PromotionListSkuResponse into adapter rows, using empty
 * placeholder beans for the cover and tail, and every addList call then merges the current cart
 * lines from CardUtils into the beans through setDetailNum. Binding a product row picks the single
 * or package unit and shows flash-sale (spike) or stock labels. It then wires the cart icon
 * through NumInputDialog to presenter.addShoppingCard. The choose and isShowMap fields carry a
 * user's unit choice and dismissed spike-limit warnings across rebinds of recycled rows.
 */
package com.mirelor.cmyj.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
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
import com.mirelor.cmyj.ui.activity.shopping.zhuan.ZhuanActivity;
import com.mirelor.cmyj.ui.activity.user.cloudshop.CloudShopBean;
import com.mirelor.cmyj.ui.activity.user.login.UserLoginActivity;
import com.mirelor.cmyj.ui.fragment.sort.api.bean.response.BundleSpikeItem;
import com.mirelor.cmyj.ui.fragment.sort.api.bean.response.InventoryProductInfo;
import com.mirelor.cmyj.ui.fragment.sort.api.bean.response.PromotionListSkuBean;
import com.mirelor.cmyj.ui.fragment.sort.api.bean.response.PromotionListSkuResponse;
import com.mirelor.cmyj.utils.BuriedPointBean;
import com.mirelor.cmyj.utils.BuriedPointUtils;
import com.mirelor.cmyj.utils.KtStringUtils;
import com.mirelor.cmyj.utils.Transformer;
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
import net.ralroren.base.utils.log.MyLog;
import net.ralroren.base.utils.string.StringUtil;
import net.ralroren.base.wight.ToastUtil;
import net.ralroren.base.wight.dialog.BlockConfirmDialog;
import net.ralroren.bus.db.User;

import org.apache.commons.lang3.StringUtils;

public class HomeZhuanDetailAdapter extends RecyclerViewNotHeadFootAdapter<PromotionListSkuBean> implements RecyclerViewNotHeadFootAdapter.OnItemClickListener {

    /**
     * 最大显示数量
     */
    public static final int MAX_LOAD_SIZE = 14;

    private Context mContext;

    private ShoppingCartPresenter presenter;


    private int white;
    private int black;
    private Transformer transformer;

    private BlockConfirmDialog blockConfirmDialog;
    /**
     * Spike item ids whose purchase-limit warning the user has dismissed with "知道了"; once an id is
     * here, later adds skip the warning and go in without the spike id, at the original price.
     */
    private Map<Integer, Boolean> isShowMap = new HashMap<>();

    private PromotionListSkuResponse promotionListSkuResponse;

    //记录单位选择情况
    private Map<Integer, String> choose = new HashMap<>();

    /**
     * Starts from an empty list and fills it through corvet, so cart quantities are already merged
     * once construction ends. The presenter may be null here or set later with setPresenter; until
     * then the cart icon only logs and toasts.
     */
    public HomeZhuanDetailAdapter(PromotionListSkuResponse promotionListSkuResponse, Context context, ShoppingCartPresenter presenter) {
        super(new ArrayList<>(), context);
        this.promotionListSkuResponse = promotionListSkuResponse;
        mContext = context;
        transformer = new Transformer(new Handler(context.getMainLooper()));
        white = context.getResources().getColor(R.color.white);
        black = context.getResources().getColor(R.color.color_999999);
        this.presenter = presenter;
        setOnItemClickListener(this);
        corvet();
    }

    /**
     * Row layout built here: index 0 is an empty cover bean, then the content beans, then an empty
     * tail bean only when the total exceeds the page size. For example, total 30 with page size 14
     * gives 1 + 14 + 1 = 16 rows. With no content the list is just one tail bean. A null response
     * adds nothing.
     */
    private void corvet() {
        if (promotionListSkuResponse == null)
            return;
        List<PromotionListSkuBean> list = promotionListSkuResponse.getContent();
        List<PromotionListSkuBean> data = new ArrayList<>();
        if (list != null && list.size() > 0) {
            //top
            PromotionListSkuBean top = new PromotionListSkuBean();
            data.add(top);
            //body
            data.addAll(list);

            // The page size arrives as a string and is parsed here, so a non-numeric value throws
            // NumberFormatException out of the constructor or setPromotionListSkuResponse.
            if (promotionListSkuResponse.getTotalInt() > Integer.parseInt(promotionListSkuResponse.getPageSize())) {
                //tail
                PromotionListSkuBean tail = new PromotionListSkuBean();
                data.add(tail);
            }
            addList(data);
        } else {
            PromotionListSkuBean tail = new PromotionListSkuBean();
            data.add(tail);
            addList(data);
        }
    }

    public void setPresenter(ShoppingCartPresenter presenter) {
        this.presenter = presenter;
    }

    /**
     * View type 0 inflates the cover, 1 the tail and 2 a product row. The cover root is made
     * transparent so the image alone forms the background.
     */
    @Override
    protected RecyclerViewHolder myCreateViewHolder(ViewGroup parent, int viewType) {
        View v = null;
        switch (viewType) {
            case 0:
                v = LayoutInflater.from(mContext).inflate(R.layout.app_home_inflate_item_zhuan_detail_cover, parent, false);
                v.setBackgroundResource(R.color.transparent);
                break;
            case 1:
                v = LayoutInflater.from(mContext).inflate(R.layout.app_home_inflate_item_zhuan_detail_tail, parent, false);
                break;
            case 2:
                v = LayoutInflater.from(mContext).inflate(R.layout.app_home_inflate_item_zhuan_detail, parent, false);
                break;
        }
        return new RecyclerViewHolder(mContext, v);
    }

    @Override
    protected void myBindViewHolder(RecyclerViewHolder holder, final int position) {
        // Cover and tail rows ignore their placeholder beans and read the zone response directly.
        // They return before any product-row work.
        if (holder.getItemViewType() == 0) {
            //专区封面图
            ImageView imageView = holder.getImageView(R.id.imv_conver);
            if (StringUtils.isNotBlank(promotionListSkuResponse.getHomepageUrl())) {
                MyLog.e("专区图片：" + promotionListSkuResponse.getHomepageUrl());
                ImageLoaderProxy.getInstance().displayImage(mContext, promotionListSkuResponse.getHomepageUrl(), imageView, R.mipmap.zhuanqu_cover, R.mipmap.zhuanqu_cover);
            } else {
                imageView.setImageResource(R.mipmap.zhuanqu_cover);
            }
            return;
        } else if (holder.getItemViewType() == 1) {
            //底部查看更多
            TextView btnMore = holder.getTextView(R.id.tv_count);
            // Shows how many products lie beyond the ones listed. With total 20 the text is "6"
            // (20 − 14). A total of 14 or less, or an unparseable total, falls back to "更多".
            try {
                int total = Integer.parseInt(promotionListSkuResponse.getTotal());
                if (total > MAX_LOAD_SIZE)
                    btnMore.setText(String.valueOf(total - MAX_LOAD_SIZE));
                else
                    btnMore.setText("更多");
            } catch (NumberFormatException e) {
                e.printStackTrace();
                btnMore.setText("更多");
            }
            return;
        }
        PromotionListSkuBean model = super.getList().get(position);

        ImageView image = holder.getImageView(R.id.production_ima);
        final TextView production_total_tv = holder.getTextView(R.id.production_total_tv);

        TextView production_title_tv = holder.getTextView(R.id.production_title_tv);
        View layout_login = holder.getView(R.id.layout_login);
        TextView not_login = holder.getTextView(R.id.not_login);

        LinearLayout show = (LinearLayout) holder.getView(R.id.show);
        // The login state is read again on every bind, so rows follow login or logout once the
        // adapter is notified.
        User user = UserManager.getInstance().select();


        // Both remaining-stock labels start hidden because holders are recycled; the spike and
        // stock branches below show only the one that applies.
        View production_total_tv_1 = holder.getView(R.id.production_total_tv_1);
        production_total_tv_1.setVisibility(View.GONE);
        production_total_tv.setVisibility(View.GONE);

        final boolean isLogin = user != null;

        final ImageView add_card_ima = holder.getImageView(R.id.add_card_ima);
        // Default icon by login state; the sold-out and stock branches below may overwrite it.
        add_card_ima.setImageResource(isLogin ? R.mipmap.icon_cart_add_red : R.mipmap.icon_cart_add_gray);

        production_title_tv.setText(KtStringUtils.isBank(model.getProductName()));
        final boolean singleAvailable = model.isSingleAvailable();
        final boolean packageAvailable = model.isPackageAvailable();
        final boolean singleInSale = model.isSingleInSale();
        final boolean packageInSale = model.isPackageInSale();
        final BundleSpikeItem bundleSpikeItem = model.getBundleSpikeItem();
        final BundleSpikeItem singleSpikeItem = model.getSingleSpikeItem();

        // The handler checks the presenter first, then login, and only then asks for a quantity. A
        // logged-out user is sent to the login screen instead.
        add_card_ima.setOnClickListener(view -> {
            if (presenter == null) {
                MyLog.e("Presenter is null");
                ToastUtil.showLongToast("Presenter is null");
                return;
            }

            if (!isLogin) {
                mContext.startActivity(new Intent(mContext, UserLoginActivity.class));
                return;
            }

            new NumInputDialog(mContext, (dialog, value) -> {

                // A blank entry cancels the add silently.
                if (StringUtil.isBlank(value))
                    return;
                // isBundle is read when the dialog is confirmed, not at bind time, so it reflects
                // the last single_cb or packger_cb tap on this row.
                boolean isBundle = model.isBundle();
                // The chosen unit must be both available and on sale; otherwise a "restocking"
                // notice is shown and nothing is added.
                if (isBundle ? !packageAvailable : !singleAvailable) {
                    shoePop("该商品补货中");
                    return;
                }

                if (isBundle ? !packageInSale : !singleInSale) {
                    shoePop("该商品补货中");
                    return;
                }

                boolean b = false;

                if (isBundle) {

                    // Spike limit check for the package unit. The remaining allowance is perMaxNum
                    // − cartNum − cusNum; for example 5 − 3 − 2 = 0 triggers it. The first time,
                    // shoePop shows the warning and the add is aborted. Once that spike id is
                    // acknowledged, shoePop returns false and b becomes true, so the add proceeds
                    // without the spike id.
                    if (bundleSpikeItem != null && bundleSpikeItem.getSpikeItemId() > 0) {
                        if (bundleSpikeItem.getPerMaxNum() > 0) {
                            String info = String.format("该商品秒杀价格限购%s,继续添加将恢复商品原价。", bundleSpikeItem.getPerMaxNum() + model.getPackageUnit());
                            if (bundleSpikeItem.getPerMaxNum()
                                    - bundleSpikeItem.getCartNum()
                                    - bundleSpikeItem.getCusNum() <= 0) {
                                if (!shoePop(bundleSpikeItem, info))
                                    b = true;
                                else
                                    return;
                            }
                        }
                    }
                } else {
                    // Same limit rule for the single unit, using the single spike item and the
                    // single unit name in the message.
                    if (singleSpikeItem != null && singleSpikeItem.getSpikeItemId() > 0) {
                        int perMaxNum = singleSpikeItem.getPerMaxNum();
                        if (perMaxNum > 0) {
                            String info = String.format("该商品秒杀价格限购%s,继续添加将恢复商品原价。", perMaxNum + model.getSingleUnit());
                            if (perMaxNum
                                    - singleSpikeItem.getCartNum()
                                    - singleSpikeItem.getCusNum() <= 0) {
                                if (!shoePop(singleSpikeItem, info))
                                    b = true;
                                else
                                    return;
                            }
                        }
                    }
                }

                List<AddShoppingCardBean> list = new ArrayList<>();
                AddShoppingCardBean bean = new AddShoppingCardBean();
                bean.setSkuId(model.getSkuId());
                bean.setBundle(isBundle);
                // The dialog's text is parsed as an int; a non-numeric value throws
                // NumberFormatException inside the callback.
                bean.setQuantity(Integer.parseInt(value));

                // The spike price is requested only when the row carries a spike id (−1 means
                // none) and the per-user limit was not already reached above.
                if (-1 != model.getSpikeItemId() && !b) {
                    bean.setSpikeItemId(model.getSpikeItemId());
                }
                list.add(bean);
                presenter.addShoppingCard(list);
            }).show();
        });

        List<String> pics = model.getPicUrls();

        // Only the first picture URL is displayed; a null or empty list leaves pic at its initial
        // value.
        String pic = "";
        if (pics != null && pics.size() > 0) {
            pic = pics.get(0);
        }

        ImageLoaderProxy.getInstance().displayImage(mContext, pic, image);
        // For a logged-in user the price block shows only when CloudShopBean.showPrice allows it;
        // otherwise a prompt to bind a cloud shop replaces it. The unit controls below are still
        // wired either way.
        if (isLogin) {
            if (CloudShopBean.showPrice(user)) {
                layout_login.setVisibility(View.GONE);
                show.setVisibility(View.VISIBLE);
            } else {
                not_login.setText(R.string.show_price_after_bind_cloud_shop);
                layout_login.setVisibility(View.VISIBLE);
                show.setVisibility(View.GONE);

            }

            LinearLayout single_linear = (LinearLayout) holder.getView(R.id.single_linear);
            final TextView single_cb = holder.getTextView(R.id.single_cb);
            TextView miao_single_ima = holder.getTextView(R.id.miao_single_ima);
            TextView single_money_tv = holder.getTextView(R.id.single_money_tv);
            TextView single_unit_tv = holder.getTextView(R.id.single_unit_tv);
            LinearLayout packge_linear = (LinearLayout) holder.getView(R.id.packge_linear);
            final TextView packger_cb = holder.getTextView(R.id.packger_cb);
            final TextView normal_miao_ima = holder.getTextView(R.id.normal_miao_ima);
            TextView packge_money_tv = holder.getTextView(R.id.packge_money_tv);
            TextView packge_unit_tv = holder.getTextView(R.id.packge_unit_tv);

            //秒杀冲突同一时只能一个显示
            normal_miao_ima.setVisibility(View.GONE);
            miao_single_ima.setVisibility(View.GONE);

            // Both unit blocks reset to INVISIBLE, keeping their space, and are shown again only
            // for units marked available.
            single_linear.setVisibility(View.INVISIBLE);
            packge_linear.setVisibility(View.INVISIBLE);

            final View shop_over = holder.getView(R.id.shop_over);
            shop_over.setVisibility(View.GONE);
            FrameLayout action_shop = (FrameLayout) holder.getView(R.id.action_shop_1);
            action_shop.setVisibility(View.VISIBLE);

            // A null SKU id yields no stored choice, so the row falls back to the default unit
            // picked below.
            Long chosenSkuId = model.getSkuId();
            String action = chosenSkuId == null ? null : choose.get(chosenSkuId.intValue());


            // Sold out when neither unit is available, or neither is on sale. The overlay is
            // shown, the unit/price area hidden and the cart icon greyed.
            if (!singleAvailable && !packageAvailable) {
                shop_over.setVisibility(View.VISIBLE);
                action_shop.setVisibility(View.INVISIBLE);
                //隐藏加入购物车
                add_card_ima.setImageResource(R.mipmap.icon_cart_add_gray);
            } else if (!singleInSale && !packageInSale) {
                shop_over.setVisibility(View.VISIBLE);
                action_shop.setVisibility(View.INVISIBLE);
                add_card_ima.setImageResource(R.mipmap.icon_cart_add_gray);
            } else {
                // Single is set up before package, so when both units are available setpackger_cb
                // runs last and the row defaults to bundle. A stored choice then overrides: action
                // "2" re-applies single, "1" package.
                if (singleAvailable) {
                    single_linear.setVisibility(View.VISIBLE);
                    setsingle_cb(model, single_cb, packger_cb);
                } else {
                    single_linear.setVisibility(View.INVISIBLE);
                }

                if (packageAvailable) {
                    packge_linear.setVisibility(View.VISIBLE);
                    setpackger_cb(model, single_cb, packger_cb);
                } else {
                    packge_linear.setVisibility(View.INVISIBLE);
                }

                if ("2".equals(action))
                    setsingle_cb(model, single_cb, packger_cb);
                if ("1".equals(action))
                    setpackger_cb(model, single_cb, packger_cb);
            }

            String packUnit = model.getPackageUnit();
            final String singleUnit = model.getSingleUnit();
            // balNum1 is the spike stock left for the single unit, num − takeNum; for example 100
            // − 30 = 70 shows "剩余70" plus the unit.
            int balNum1 = 0;
            if (singleSpikeItem != null && singleSpikeItem.getSpikeItemId() > 0) {
                miao_single_ima.setVisibility(View.VISIBLE);
                balNum1 = singleSpikeItem.getNum() - singleSpikeItem.getTakeNum();
                // The spike id on the model is replaced only when the row's current unit is
                // single, so the add-to-cart request carries the matching spike item.
                if (!model.isBundle())
                    model.setSpikeItemId(singleSpikeItem.getSpikeItemId());
                // With an overall limit the remaining count is shown. Without one, the sold-out
                // label appears only when no spike stock is left.
                if (singleSpikeItem.isAllLimit()) {
                    production_total_tv.setVisibility(View.VISIBLE);
                    production_total_tv.setText(String.format("剩余%s%s", balNum1, KtStringUtils.isBank(singleUnit)));
                } else {
                    production_total_tv.setVisibility(View.GONE);
                    if (balNum1 <= 0) {
                        production_total_tv_1.setVisibility(View.VISIBLE);
                        add_card_ima.setImageResource(R.mipmap.icon_cart_add_red);
                    }
                }
            } else {
                // Called with null inventory info, so it can only hide the stock label when a
                // single spike item object exists; otherwise it changes nothing.
                setInventoryProductInfo(model, production_total_tv, add_card_ima, single_linear, shop_over, null, false);
            }

            // The package block runs after the single one, so its label text and visibility win
            // when both units have spike items. The stored choice below then corrects this for the
            // unit the user picked.
            int balNum2 = 0;
            if (bundleSpikeItem != null && bundleSpikeItem.getSpikeItemId() > 0) {
                normal_miao_ima.setVisibility(View.VISIBLE);
                balNum2 = bundleSpikeItem.getNum() - bundleSpikeItem.getTakeNum();
                if (model.isBundle())
                    model.setSpikeItemId(bundleSpikeItem.getSpikeItemId());
                if (bundleSpikeItem.isAllLimit()) {
                    production_total_tv.setVisibility(View.VISIBLE);
                    production_total_tv.setText(String.format("剩余%s%s", balNum2, KtStringUtils.isBank(packUnit)));
                } else {
                    production_total_tv.setVisibility(View.GONE);
                    if (balNum2 <= 0) {
                        production_total_tv_1.setVisibility(View.VISIBLE);
                        add_card_ima.setImageResource(R.mipmap.icon_cart_add_red);
                    }
                }

            } else {
                setInventoryProductInfo(model, production_total_tv, add_card_ima, packge_linear, shop_over, null, true);
            }

            // Re-applies the remaining-count label for the unit stored in choose, so a rebind
            // shows the same label the tap handler set.
            if ("2".equals(action)) {
                if (singleSpikeItem != null && singleSpikeItem.getSpikeItemId() > 0 && singleSpikeItem.isAllLimit()) {
                    production_total_tv.setVisibility(View.VISIBLE);
                    production_total_tv.setText(String.format("剩余%s%s", balNum1, KtStringUtils.isBank(singleUnit)));
                } else {
                    setInventoryProductInfo(model, production_total_tv, add_card_ima, single_linear, shop_over, null, false);
                }
            }

            if ("1".equals(action)) {
                if (bundleSpikeItem != null && bundleSpikeItem.getSpikeItemId() > 0 && bundleSpikeItem.isAllLimit()) {
                    production_total_tv.setVisibility(View.VISIBLE);
                    production_total_tv.setText(String.format("剩余%s%s", balNum2, KtStringUtils.isBank(packUnit)));
                } else {
                    setInventoryProductInfo(model, production_total_tv, add_card_ima, packge_linear, shop_over, null, true);
                }
            }


            // Prices arrive as strings; Double.valueOf throws NumberFormatException on a
            // non-numeric value and NullPointerException on null.
            single_money_tv.setText(StringUtil.formatZero(Double.valueOf(model.getSingleSalePrice())));
            //单位
            single_unit_tv.setText("/" + KtStringUtils.isBank(singleUnit));

            packge_money_tv.setText(StringUtil.formatZero(Double.valueOf(model.getPackageSalePrice())));
            //单位
            packge_unit_tv.setText("/" + KtStringUtils.isBank(packUnit));


            // Copies captured by the tap lambdas below, which run after this bind has returned.
            final int balNum11 = balNum1;

            final LinearLayout finalPackge_linear = packge_linear;
            final View finalShop_over = shop_over;


            final View production_total_tv_11 = production_total_tv_1;

            final int finalBalNum2 = balNum2;
            // Tapping the single unit records "2" in choose and updates this row's views directly,
            // without notifying the adapter. It switches the model's spike id to the single spike
            // item, or to −1 when there is none, and marks the model as not bundle.
            single_cb.setOnClickListener(view -> {

                choose.put(model.getSkuId().intValue(), "2");
                production_total_tv_11.setVisibility(View.GONE);

                if (singleSpikeItem != null && singleSpikeItem.getSpikeItemId() > 0) {
                    model.setSpikeItemId(singleSpikeItem.getSpikeItemId());
                    if (singleSpikeItem.isAllLimit()) {
                        production_total_tv.setVisibility(View.VISIBLE);
                        production_total_tv.setText(String.format("剩余%s%s", balNum11, KtStringUtils.isBank(singleUnit)));
                    } else {
                        production_total_tv.setVisibility(View.GONE);
                        // Spike stock is recomputed here from num − takeNum rather than using
                        // balNum11, which only feeds the label text.
                        if (singleSpikeItem.getNum() - singleSpikeItem.getTakeNum() <= 0) {
                            production_total_tv_11.setVisibility(View.VISIBLE);
                            add_card_ima.setImageResource(R.mipmap.icon_cart_add_red);
                        }
                    }
                } else {
                    // −1 is the "no spike item" marker tested before an add-to-cart request.
                    model.setSpikeItemId(-1);
                    production_total_tv.setVisibility(View.GONE);
                    setInventoryProductInfo(model, production_total_tv, add_card_ima, finalPackge_linear, finalShop_over, null, false);
                }

                model.setBundle(false);

            });
            // Mirror of the single handler for the package unit: it records "1", uses the bundle
            // spike item or −1, and marks the model as bundle.
            packger_cb.setOnClickListener(view -> {

                choose.put(model.getSkuId().intValue(), "1");
                production_total_tv_11.setVisibility(View.GONE);

                if (bundleSpikeItem != null && bundleSpikeItem.getSpikeItemId() > 0) {
                    model.setSpikeItemId(bundleSpikeItem.getSpikeItemId());
                    if (bundleSpikeItem.isAllLimit()) {
                        production_total_tv.setVisibility(View.VISIBLE);
                        production_total_tv.setText(String.format("剩余%s%s", finalBalNum2, KtStringUtils.isBank(packUnit)));
                    } else {
                        production_total_tv.setVisibility(View.GONE);

                        if (bundleSpikeItem.getNum() - bundleSpikeItem.getTakeNum() <= 0) {
                            production_total_tv_11.setVisibility(View.VISIBLE);
                            add_card_ima.setImageResource(R.mipmap.icon_cart_add_red);
                        }
                    }
                } else {
                    model.setSpikeItemId(-1);
                    production_total_tv.setVisibility(View.GONE);
                    setInventoryProductInfo(model, production_total_tv, add_card_ima, finalPackge_linear, finalShop_over, null, true);
                }

                model.setBundle(true);
            });
            UserUtils.cartStatus(add_card_ima);
        } else {
            // Logged-out rows show a login prompt instead of prices, and no unit handlers are
            // attached.
            not_login.setText(R.string.show_price_after_login);
            layout_login.setVisibility(View.VISIBLE);
            show.setVisibility(View.GONE);
        }

    }

    //bundle true：包装 false：单个
    private void setInventoryProductInfo(PromotionListSkuBean model, TextView production_total_tv, ImageView add_card_ima, View packge_linear, View shop_over, InventoryProductInfo infoBySpuId, boolean bundle) {
        // If a spike item object exists for the requested unit (bundle true for package, false for
        // single), only the stock label is hidden. Stock figures are used only when inventory info
        // is passed. A null balance counts as 0; a positive balance shows "剩余N" with the unit and
        // a red cart icon. Zero or less greys the icon, hides the given unit block and shows the
        // sold-out overlay.
        if (bundle) {
            if (model.getBundleSpikeItem() != null) {
                production_total_tv.setVisibility(View.GONE);
                return;
            }
        } else {
            if (model.getSingleSpikeItem() != null) {
                production_total_tv.setVisibility(View.GONE);
                return;
            }
        }

        if (infoBySpuId != null) {
            if (bundle) {
                if (infoBySpuId.getBundleBalNum() == null)
                    infoBySpuId.setBundleBalNum(0);
                if (infoBySpuId.getBundleBalNum().intValue() > 0) {
                    shop_over.setVisibility(View.GONE);
                    add_card_ima.setImageResource(R.mipmap.icon_cart_add_red);
                    production_total_tv.setVisibility(View.VISIBLE);
                    production_total_tv.setText(String.format("剩余%s%s", KtStringUtils.isBank(infoBySpuId.getBundleBalNum()), KtStringUtils.isBank(infoBySpuId.getBundleUnit())));
                } else {
                    add_card_ima.setImageResource(R.mipmap.icon_cart_add_gray);
                    packge_linear.setVisibility(View.INVISIBLE);
                    shop_over.setVisibility(View.VISIBLE);
                    production_total_tv.setVisibility(View.GONE);
                }
            } else {
                if (infoBySpuId.getBalNum() == null)
                    infoBySpuId.setBalNum(0);
                if (infoBySpuId.getBalNum().intValue() > 0) {
                    shop_over.setVisibility(View.GONE);
                    add_card_ima.setImageResource(R.mipmap.icon_cart_add_red);
                    production_total_tv.setVisibility(View.VISIBLE);
                    production_total_tv.setText(String.format("剩余%s%s", KtStringUtils.isBank(infoBySpuId.getBalNum()), KtStringUtils.isBank(infoBySpuId.getUnit())));
                } else {
                    add_card_ima.setImageResource(R.mipmap.icon_cart_add_gray);
                    packge_linear.setVisibility(View.INVISIBLE);
                    shop_over.setVisibility(View.VISIBLE);
                    production_total_tv.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Enables the package button only while the package is on sale. It always marks the model as
     * bundle, so whichever of the two setters runs last decides the row's unit.
     */
    private void setpackger_cb(PromotionListSkuBean model, TextView single_cb, TextView pack_cb) {
        if (model.isPackageInSale()) {
            pack_cb.setEnabled(true);
        } else {
            pack_cb.setEnabled(false);
        }
        model.setBundle(true);
    }


    /**
     * Single-unit counterpart: it enables the single button per its on-sale flag and always marks
     * the model as not bundle.
     */
    private void setsingle_cb(PromotionListSkuBean model, TextView single_cb, TextView pack_cb) {
        if (model.isSingleInSale()) {
            single_cb.setEnabled(true);
        } else {
            single_cb.setEnabled(false);
        }
        model.setBundle(false);
    }


    @Override
    public void onItemClick(View view, int position) {
        if (position == 0) {
            //封面图
            Intent intent = new Intent(mContext, ZhuanActivity.class);
            intent.putExtra("id", promotionListSkuResponse.getId());
            intent.putExtra("ima", promotionListSkuResponse.getContentUrl());
            intent.putExtra("title", promotionListSkuResponse.getTitle());

            intent.putExtra("type", BuriedPointBean.BANNER_TYPE.vice.getKey());
            mContext.startActivity(intent);

            BuriedPointBean buriedPointBean = new BuriedPointBean();
            buriedPointBean.setBannertype(BuriedPointBean.BANNER_TYPE.vice.getKey());
            buriedPointBean.setBannerid(Integer.parseInt(promotionListSkuResponse.getId()));
            BuriedPointUtils.instance().exec(buriedPointBean);

        } else if (this.getItemViewType(position) == 1) {
            //查看更多
            Intent intent = new Intent(mContext, ZhuanActivity.class);
            intent.putExtra("id", promotionListSkuResponse.getId());
            intent.putExtra("ima", promotionListSkuResponse.getContentUrl());
            intent.putExtra("title", promotionListSkuResponse.getTitle());

            intent.putExtra("type", BuriedPointBean.BANNER_TYPE.vice.getKey());
            mContext.startActivity(intent);

            BuriedPointBean buriedPointBean = new BuriedPointBean();
            buriedPointBean.setBannertype(BuriedPointBean.BANNER_TYPE.vice.getKey());
            buriedPointBean.setBannerid(Integer.parseInt(promotionListSkuResponse.getId()));
            BuriedPointUtils.instance().exec(buriedPointBean);

        } else {
            PromotionListSkuBean bean = getList().get(position);
            long skuId = -1;
            Intent intent = new Intent();
            boolean singleInSale = bean.isSingleInSale();
            boolean packageInSale = bean.isPackageInSale();
            boolean toMiao = false;

            // Spike routing is considered only when at least one unit is on sale. It follows the
            // row's current unit: a bundle row needs the bundle spike item, a single row the
            // single one.
            if (singleInSale || packageInSale) {
                BundleSpikeItem bundleSpikeItem = bean.getBundleSpikeItem();
                BundleSpikeItem singleSpikeItem = bean.getSingleSpikeItem();
                if (!(bundleSpikeItem == null && singleSpikeItem == null)) {
                    intent.setClass(mContext, MiaoProductionDetailActivity.class);
                    intent.putExtra("isStart", true);
                    if (bundleSpikeItem != null && bean.isBundle()) {
                        toMiao = true;
                        skuId = bundleSpikeItem.getSpikeItemId();
                    }
                    if (singleSpikeItem != null && !bean.isBundle()) {
                        skuId = singleSpikeItem.getSpikeItemId();
                        toMiao = true;
                    }
                }
            }

            // The spike screen is used only when a spike item matched and its id is non-negative.
            // Otherwise the SKU id goes to ProductionDetailActivity along with whether the single
            // unit is selected.
            if (toMiao && skuId >= 0) {
                intent.setClass(mContext, MiaoProductionDetailActivity.class);
                intent.putExtra("isStart", true);
                intent.putExtra("skuID", String.valueOf(skuId));
            } else {
                intent.setClass(mContext, ProductionDetailActivity.class);
                intent.putExtra("skuID", String.valueOf(bean.getSkuId()));
                intent.putExtra("isSingeSpike", !bean.isBundle());
            }
            mContext.startActivity(intent);
        }
    }

    /**
     * Sends a tracking event with the SKU id truncated to int; any exception while building or
     * sending it is swallowed.
     */
    private void buriedPoint(long spuid, String event) {
        try {
            BuriedPointBean bean = new BuriedPointBean();
            bean.setEvent(event);
            bean.setSkuid((int) spuid);
            BuriedPointUtils.instance().exec(bean);
        } catch (Exception e) {

        }
    }

    public void setDetailNum(List<OrderItemBean> detailBeanList) {
        //更新列表商品默认数量，如果是秒杀则设置秒杀数量信息
        if (detailBeanList != null) {
            // Counts are cleared first, so rows with no cart line show zero.
            for (PromotionListSkuBean bean : getList()) {
                bean.clearCartNum();
            }
            // Cart lines with no SKU are skipped. Every remaining line is matched against every
            // row, so the pass costs lines × rows.
            for (OrderItemBean detailBean : detailBeanList) {
                if (detailBean == null || detailBean.getSku() == null)
                    continue;
                Long detailBeanId = detailBean.getSku().getId();
                for (PromotionListSkuBean bean : getList()) {
                    Long id1 = bean.getSkuId();
                    // Ids are compared as strings, so two Long objects with equal values match
                    // even when they are different instances.
                    if (String.valueOf(detailBeanId).equals(String.valueOf(id1))) {

                        SpikeItemBean spikeItem = detailBean.getSpikeItem();
                        // A line without a spike item sets the plain bundle or single cart count.
                        // A later line for the same SKU and unit overwrites the earlier count
                        // rather than adding to it.
                        if (spikeItem == null) {
                            if (detailBean.isBundle()) {
                                bean.setBundleCarNum(detailBean.getQuantity());
                            } else {
                                bean.setCarNum(detailBean.getQuantity());
                            }
                        } else {
                            // A spike line updates whichever of the row's spike items has the same
                            // id, copying its perMaxNum and cart quantity. The add-to-cart limit
                            // check reads these two values.
                            BundleSpikeItem spikeItemManager = bean.getBundleSpikeItem();
                            Integer id = spikeItem.getId();
                            if (spikeItemManager != null && spikeItemManager.getSpikeItemId() == id.intValue()) {

                                spikeItemManager.setPerMaxNum(spikeItem.getPerMaxNum());
                                spikeItemManager.setCartNum(detailBean.getQuantity());
                            }
                            BundleSpikeItem spikeItemManager2 = bean.getSingleSpikeItem();
                            if (spikeItemManager2 != null && spikeItemManager2.getSpikeItemId() == id.intValue()) {

                                spikeItemManager2.setPerMaxNum(spikeItem.getPerMaxNum());
                                spikeItemManager2.setCartNum(detailBean.getQuantity());
                            }
                        }
                    }
                }

            }
        }
        // Runs even when the list is null, so rows still rebind.
        notifyDataSetChanged();
    }

    /**
     * Every addList merges the cart snapshot from CardUtils into the beans, so new rows carry cart
     * and spike counts before their first bind.
     */
    @Override
    public void addList(List<PromotionListSkuBean> list) {
        super.addList(list);
        List<OrderItemBean> cardBeanList = CardUtils.getCardBean();
        if (cardBeanList != null) {
            setDetailNum(cardBeanList);
        }
    }

    /**
     * Only position 15 gets the tail type: one cover row plus MAX_LOAD_SIZE (14) product rows.
     */
    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return 0;
        } else if (position == 15) {
            return 1;
        }
        return 2;
    }

    /**
     * 获取贩商专区数据集
     */
    public PromotionListSkuResponse getPromotionListSkuResponse() {
        return promotionListSkuResponse;
    }

    /**
     * 添加贩商专区数据集
     */
    public void setPromotionListSkuResponse(PromotionListSkuResponse promotionListSkuResponse) {
        // The new response is stored before corvet rebuilds rows from it; a null response adds no
        // rows.
        this.promotionListSkuResponse = promotionListSkuResponse;
        corvet();
    }

    /**
     * The dialog is kept in a field so its button callback can dismiss it.
     */
    private void shoePop(String content) {
        blockConfirmDialog = new BlockConfirmDialog(mContext, content, "知道了", v -> {
            blockConfirmDialog.dismiss();
        });
        blockConfirmDialog.show();
    }

    /**
     * Returns true and shows the limit warning only when this spike id has not been acknowledged
     * yet. The caller then aborts the add. The id is recorded only when the user taps "知道了", so
     * the next add for it returns false and proceeds at the original price.
     */
    private boolean shoePop(BundleSpikeItem spikeItem, String content) {
        Integer spikeItemId = spikeItem.getSpikeItemId();
        blockConfirmDialog = new BlockConfirmDialog(mContext, content, "知道了", v -> {
            if (spikeItem != null) {
                isShowMap.put(spikeItemId, true);
            }
            blockConfirmDialog.dismiss();
        });
        if (isShowMap.get(spikeItemId) == null) {
            blockConfirmDialog.show();
            return true;
        } else {
            return false;
        }
    }
}
