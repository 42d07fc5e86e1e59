/*
 * Binds a list of SkuListBean rows into product cards for a frequently-bought list, with image,
 * title, prices, remaining stock, single or bundle mode toggles and an add-to-cart button. Each
 * bind reads the current user, and when there is none, prices and toggles are replaced by a login
 * hint. The add button opens a NumInputDialog whose callback checks stock, sale state and spike
 * purchase limits before handing one AddShoppingCardBean to the presenter. Binding and the toggles
 * write the chosen mode and spike id back onto the bean, and the choose map keeps the user's last
 * toggle per sku across rebinds. Cart quantities arrive through setDetailNum, which addList calls
 * with CardUtils cart data, and those quantities feed the add checks.
 */
package com.mirelor.cmyj.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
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
import com.mirelor.cmyj.ui.activity.often.mvp.OftenUserPresenter;
import com.mirelor.cmyj.ui.activity.user.cloudshop.CloudShopBean;
import com.mirelor.cmyj.ui.activity.user.login.UserLoginActivity;
import com.mirelor.cmyj.ui.fragment.sort.api.bean.response.BundleSpikeItem;
import com.mirelor.cmyj.ui.fragment.sort.api.bean.response.InventoryProductInfo;
import com.mirelor.cmyj.ui.fragment.sort.api.bean.response.SkuListBean;
import com.mirelor.cmyj.utils.BuriedPointBean;
import com.mirelor.cmyj.utils.BuriedPointUtils;
import com.mirelor.cmyj.utils.KtStringUtils;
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
 * 常购清单明细适配器
 */
public class OftenUserDetailAdapter extends RecyclerViewNotHeadFootAdapter<SkuListBean> implements RecyclerViewNotHeadFootAdapter.OnItemClickListener {


    /**
     * Receives the cart additions built in the add dialog callback, and can be swapped later
     * through setPresenter.
     */
    private OftenUserPresenter presenter;
    /**
     * Holds the most recently built dialog so that its own button lambda can dismiss it; each
     * shoePop call replaces it.
     */
    private BlockConfirmDialog blockConfirmDialog;
    private boolean isDelete;
    /**
     * These defaults are overwritten in the constructor with the white and FF333333 colour
     * resources.
     */
    private int white = 0xffffff;
    private int black = 0x333333;
    /**
     * Keyed by spike item id; an entry is written once the limit warning's button is pressed,
     * after which shoePop(BundleSpikeItem, String) stops showing that warning.
     */
    Map<Integer, Boolean> isShowMap = new HashMap<>();
    /**
     * Keyed by sku id: "2" records a tap on the single toggle and "1" a tap on the bundle toggle.
     * With no entry, the mode comes from availability alone.
     */
    Map<Long, String> choose = new HashMap<>();
    private Context mContext;
    /**
     * Sent as the banner type with every tracking event from buriedPoint.
     */
    private String type;

    /**
     * Registers the adapter as its own item click listener, so row taps go to onItemClick.
     */
    public OftenUserDetailAdapter(List<SkuListBean> mList, Context context, boolean isDelete, OftenUserPresenter presenter, String type) {
        super(mList, context);
        this.mContext = context;
        this.white = context.getResources().getColor(R.color.white);
        this.black = context.getResources().getColor(R.color.color_FF333333);
        this.presenter = presenter;
        setOnItemClickListener(this);
        this.isDelete = isDelete;
        this.type = type;
    }

    public void setPresenter(OftenUserPresenter presenter) {
        this.presenter = presenter;
    }

    public boolean isDelete() {
        return isDelete;
    }

    /**
     * Only stores the flag, and rows show or hide their checkbox when they are next bound.
     */
    public void setDelete(boolean delete) {
        isDelete = delete;
    }

    @Override
    protected RecyclerViewHolder myCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with attachToRoot false, because the RecyclerView attaches the row itself.
        return new RecyclerViewHolder(mContext, LayoutInflater.from(mContext).inflate(R.layout.app_sort_one_detail_item, parent, false));
    }

    @Override
    protected void myBindViewHolder(RecyclerViewHolder holder, int position) {
        // Holders are recycled, so every view this method may show or hide is first reset to a
        // known state before the branches below decide on it.
        SkuListBean bean = getList().get(position);
        ImageView imag = holder.getImageView(R.id.production_ima);
        View linear = holder.getItemView().findViewById(R.id.ll_btn_more_specs);
        // The more-specs button is never used in this list.
        linear.setVisibility(View.GONE);
        TextView totalTv = holder.getTextView(R.id.production_total_tv);
        TextView titleTv = holder.getTextView(R.id.production_title_tv);

        View notLogin = holder.getView(R.id.layout_login);
        TextView notLoginTv = holder.getTextView(R.id.not_login);
        LinearLayout show = (LinearLayout) holder.getView(R.id.show);
        // The user is read on every bind; null means logged out, which hides prices and turns the
        // add button into a link to the login screen.
        User userInfo = UserManager.getInstance().select();
        View totalTv1 = holder.getView(R.id.production_total_tv_1);
        totalTv1.setVisibility(View.GONE);
        totalTv.setVisibility(View.GONE);
        boolean isLogin = userInfo != null;
        ImageView shopIma1 = holder.getImageView(R.id.add_card_ima);

        // This icon is only a starting value: the sold-out and stock branches below can switch it
        // to gray or red.
        shopIma1.setImageResource(isLogin ? R.mipmap.icon_cart_add_red : R.mipmap.icon_cart_add_gray);
        titleTv.setText(KtStringUtils.isBank(bean.getProductName()));

        // Availability and in-sale flags are kept separately, and both must hold for a mode before
        // the add path accepts it.
        boolean singleAvailable = bean.isSingleAvailable();
        boolean packageAvailable = bean.isPackageAvailable();
        boolean singleInSale = bean.isSingleInSale();// 单品可用且在售
        boolean packageInSale = bean.isPackageInSale();
        // The click lambdas below capture these same spike objects, so they see cart counts
        // written later by setDetailNum without rebinding.
        BundleSpikeItem miaoPackageBean = bean.getBundleSpikeItem();
        BundleSpikeItem miaoSingleBean = bean.getSingleSpikeItem();

        shopIma1.setOnClickListener(v -> {
            if (!isLogin) {
                mContext.startActivity(new Intent(mContext, UserLoginActivity.class));
                return;
            }
            // Runs with the entered text; blank input adds nothing, and any other text is read as
            // the quantity with Integer.parseInt.
            NumInputDialog numInputDialog = new NumInputDialog(mContext, (index, str) -> {
                if (StringUtil.isBlank(str)) {
                    return;
                }
                // isBundle is whatever mode binding or the last toggle tap wrote onto the bean.
                boolean isPackger = bean.isBundle();
                int spikeItemId = bean.getSpikeItemId();

                // The stock check applies only to rows with no spike id (-1). Example: balNum 10,
                // carNum 7, input 4 gives 10-7-4 = -1, so the "not enough left" popup shows; input
                // 3 gives 0 and passes.
                if (-1 == spikeItemId) {
                    InventoryProductInfo inventoryProductInfo = bean.getInventoryProductInfo();
                    if (inventoryProductInfo != null) {
                        if (isPackger) {
                            // A missing balance is written back as 0, so it is reported as being
                            // restocked rather than failing on unboxing.
                            if (inventoryProductInfo.getBundleBalNum() == null) {
                                inventoryProductInfo.setBundleBalNum(0);
                            }
                            if (inventoryProductInfo.getBundleBalNum() > 0) {
                                if (inventoryProductInfo.getBundleBalNum() - bean.getBundleCarNum() - Integer.parseInt(str) < 0) {
                                    shoePop("该商品剩余数量不足");
                                    return;
                                }
                            } else {
                                shoePop("该商品补货中");
                                return;
                            }

                        } else {
                            if (inventoryProductInfo.getBalNum() == null) {
                                inventoryProductInfo.setBalNum(0);
                            }
                            if (inventoryProductInfo.getBalNum() > 0) {
                                if (inventoryProductInfo.getBalNum() - bean.getCarNum() - Integer.parseInt(str) < 0) {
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

                // Availability and then sale state are checked for the selected mode only; failing
                // either shows the restocking message and adds nothing.
                if (isPackger ? !packageAvailable : !singleAvailable) {
                    shoePop("该商品补货中");
                    return;
                }
                if (isPackger ? !packageInSale : !singleInSale) {
                    shoePop("该商品补货中");
                    return;
                }

                // Set to true when the spike limit is reached and the warning was already
                // acknowledged. The line is then sent without the spike id, which the warning text
                // says means the original price.
                boolean b = false;
                if (isPackger) {
                    if (miaoPackageBean != null && miaoPackageBean.getSpikeItemId() > 0) {
                        int perMaxNum = miaoPackageBean.getPerMaxNum();
                        if (perMaxNum > 0) {
                            String s = String.format("该商品秒杀价格限购%s,继续添加将恢复商品原价。", perMaxNum + bean.getPackageUnit());
                            // Example: perMaxNum 5, cartNum 3, cusNum 2 gives 5-3 = 2, and 2-2 =
                            // 0, so the limit counts as reached.
                            int i = perMaxNum - miaoPackageBean.getCartNum();
                            if (i - miaoPackageBean.getCusNum() <= 0) {
                                // The first time, the warning shows and the add is abandoned. Once
                                // its button is pressed, isShowMap makes shoePop return false, so
                                // the next try goes through at the original price.
                                if (shoePop(miaoPackageBean, s)) {
                                    return;
                                } else {
                                    b = true;
                                }
                            }
                        }
                    }

                } else {
                    if (miaoSingleBean != null && miaoSingleBean.getSpikeItemId() > 0) {
                        int perMaxNum = miaoSingleBean.getPerMaxNum();
                        if (perMaxNum > 0) {
                            String s = String.format("该商品秒杀价格限购%s,继续添加将恢复商品原价。", perMaxNum + bean.getSingleUnit());
                            int i = perMaxNum - miaoSingleBean.getCartNum();
                            if (i - miaoSingleBean.getCusNum() <= 0) {
                                if (shoePop(miaoSingleBean, s)) {
                                    return;

                                } else {
                                    b = true;
                                }
                            }
                        }
                    }

                }
                // Always exactly one cart line: the sku, the current mode and the quantity. The
                // spike id is attached only for a spike row under its limit.
                List<AddShoppingCardBean> list = new ArrayList<AddShoppingCardBean>();
                AddShoppingCardBean carBean = new AddShoppingCardBean();
                carBean.setSkuId(bean.getSkuId());
                carBean.setBundle(bean.isBundle());
                carBean.setQuantity(Integer.parseInt(str));
                if (-1 != bean.getSpikeItemId() && !b) {
                    carBean.setSpikeItemId(bean.getSpikeItemId());
                }
                list.add(carBean);
                presenter.addShoppingCard(list);
                // The click is tracked with the sku id here, but onItemClick tracks the spike id
                // of a spike row.
                buriedPoint(bean.getSkuId(), "click");
            });
            numInputDialog.show();
        });
        // Only the first picture URL is shown.
        List<String> goodPostUrl = bean.getPicUrls();
        String urlImag = "";
        if (goodPostUrl != null && goodPostUrl.size() > 0) {
            urlImag = goodPostUrl.get(0);
        }
        ImageLoaderProxy.getInstance().displayImage(mContext, urlImag, imag);

        if (isLogin) {
            // Logged-in users see prices only when CloudShopBean.showPrice allows it; otherwise
            // the hint asking to bind a cloud shop is shown.
            if (CloudShopBean.showPrice(userInfo)) {
                notLogin.setVisibility(View.GONE);
                show.setVisibility(View.VISIBLE);
            } else {
                notLoginTv.setText(R.string.show_price_after_bind_cloud_shop);
                notLogin.setVisibility(View.VISIBLE);
                show.setVisibility(View.GONE);
            }

            CheckBox itemCheck = (CheckBox) holder.getView(R.id.item_chlid_check);//选择框
            if (isDelete) {
                itemCheck.setVisibility(View.VISIBLE);
            } else {
                itemCheck.setVisibility(View.GONE);
            }

            // The listener is cleared before setChecked so that a recycled holder's old listener
            // does not write this value onto the previous row's bean.
            itemCheck.setOnCheckedChangeListener(null);
            itemCheck.setChecked(bean.isSelect());
            itemCheck.setOnCheckedChangeListener((buttonView, isChecked) -> {
                bean.setSelect(isChecked);
            });

            LinearLayout singleLinear = (LinearLayout) holder.getView(R.id.single_linear);//单品销售
            TextView singleCb = holder.getTextView(R.id.single_cb);//单品自购选择
            TextView miaoSingleIma = holder.getTextView(R.id.miao_single_ima);
            TextView singleMoneyTv = holder.getTextView(R.id.single_money_tv);
            TextView singleUnitTv = holder.getTextView(R.id.single_unit_tv);
            LinearLayout packageLinear = (LinearLayout) holder.getView(R.id.packge_linear);//打包销售
            TextView packagerCb = holder.getTextView(R.id.packger_cb);//打包自购选择
            TextView normalMiaoIma = holder.getTextView(R.id.normal_miao_ima);
            TextView packageMoneyTv = holder.getTextView(R.id.packge_money_tv);
            TextView packageUnitTv = holder.getTextView(R.id.packge_unit_tv);
            normalMiaoIma.setVisibility(View.GONE);
            miaoSingleIma.setVisibility(View.GONE);
            View shopOver = holder.getView(R.id.shop_over);
            packageLinear.setVisibility(View.GONE);
            singleLinear.setVisibility(View.GONE);
            FrameLayout actionShop1 = (FrameLayout) holder.getView(R.id.action_shop_1);
            // Reset to visible here because the sold-out branch below makes it INVISIBLE, which
            // keeps its layout space.
            actionShop1.setVisibility(View.VISIBLE);
            shopOver.setVisibility(View.GONE);
            InventoryProductInfo inventoryProductInfo = bean.getInventoryProductInfo();
            // The saved toggle for this sku, or null when the user has not tapped one.
            String choose1 = choose.get(bean.getSkuId());

            // When neither mode is available, or neither is in sale, the row shows the sold-out
            // overlay with a gray icon and no toggles.
            if (!singleAvailable && !packageAvailable) {
                shopOver.setVisibility(View.VISIBLE);
                shopIma1.setImageResource(R.mipmap.icon_cart_add_gray);
                actionShop1.setVisibility(View.INVISIBLE);
            } else if (!singleInSale && !packageInSale) {
                shopOver.setVisibility(View.VISIBLE);
                shopIma1.setImageResource(R.mipmap.icon_cart_add_gray);
                actionShop1.setVisibility(View.INVISIBLE);
            } else {
                // When both modes are available, setpackger_cb runs last and leaves the bean in
                // bundle mode; a saved choice then re-applies the user's mode.
                if (singleAvailable) {
                    singleLinear.setVisibility(View.VISIBLE);
                    setsingle_cb(bean, singleCb, packagerCb);
                } else {
                    singleLinear.setVisibility(View.GONE);
                }
                if (packageAvailable) {
                    packageLinear.setVisibility(View.VISIBLE);
                    setpackger_cb(bean, singleCb, packagerCb);
                } else {
                    packageLinear.setVisibility(View.GONE);
                }
                if ("2".equals(choose1)) {
                    setsingle_cb(bean, singleCb, packagerCb);

                }
                if ("1".equals(choose1)) {
                    setpackger_cb(bean, singleCb, packagerCb);
                }
            }

            // Remaining spike stock per mode, computed as num minus takeNum; they stay 0 for a
            // mode with no spike item.
            int leftNum1 = 0, leftNum2 = 0;
            String packgUnit = bean.getPackageUnit();
            String unit = bean.getSingleUnit();
            if (miaoSingleBean != null && miaoSingleBean.getSpikeItemId() > 0) {
                miaoSingleIma.setVisibility(View.VISIBLE);
                int spikeItemLeft = miaoSingleBean.getNum() - miaoSingleBean.getTakeNum();
                leftNum1 = spikeItemLeft;
                // The spike id is copied onto the bean only when it matches the current mode, so
                // the add path attaches the right spike.
                if (!bean.isBundle()) {
                    bean.setSpikeItemId(miaoSingleBean.getSpikeItemId());
                }

                // With isAllLimit the remaining count is shown. Otherwise the count stays hidden,
                // and at zero or below totalTv1 appears while the icon is set red.
                if (miaoSingleBean.isAllLimit()) {
                    totalTv.setVisibility(View.VISIBLE);
                    totalTv.setText(String.format("剩余%s%s", spikeItemLeft, KtStringUtils.isBank(unit)));
                } else {
                    totalTv.setVisibility(View.GONE);
                    if (spikeItemLeft <= 0) {
                        totalTv1.setVisibility(View.VISIBLE);
                        shopIma1.setImageResource(R.mipmap.icon_cart_add_red);
                    }
                }
            } else {
                // The package block below runs after this one and can overwrite totalTv, so with
                // both modes present the bundle text wins unless a saved choice re-applies below.
                setInventoryProductInfo(bean, totalTv, shopIma1, singleLinear, shopOver, inventoryProductInfo, false);
            }

            if (miaoPackageBean != null && miaoPackageBean.getSpikeItemId() > 0) {
                normalMiaoIma.setVisibility(View.VISIBLE);
                int spikeItemLeft = miaoPackageBean.getNum() - miaoPackageBean.getTakeNum();
                leftNum2 = spikeItemLeft;
                if (bean.isBundle()) {
                    bean.setSpikeItemId(miaoPackageBean.getSpikeItemId());
                }

                if (miaoPackageBean.isAllLimit()) {
                    totalTv.setVisibility(View.VISIBLE);
                    totalTv.setText(String.format("剩余%s%s", spikeItemLeft, KtStringUtils.isBank(packgUnit)));
                } else {
                    totalTv.setVisibility(View.GONE);
                    if (spikeItemLeft <= 0) {
                        totalTv1.setVisibility(View.VISIBLE);
                        shopIma1.setImageResource(R.mipmap.icon_cart_add_red);
                    }
                }
            } else {
                setInventoryProductInfo(bean, totalTv, shopIma1, packageLinear, shopOver, inventoryProductInfo, true);
            }
            // A saved choice restores the stock text of the chosen mode, undoing the overwrite
            // from whichever block ran last.
            if ("2".equals(choose1)) {
                if (miaoSingleBean != null && miaoSingleBean.getSpikeItemId() > 0 && miaoSingleBean.isAllLimit()) {
                    totalTv.setVisibility(View.VISIBLE);
                    totalTv.setText(String.format("剩余%s%s", leftNum1, KtStringUtils.isBank(unit)));
                } else {
                    setInventoryProductInfo(bean, totalTv, shopIma1, singleLinear, shopOver, inventoryProductInfo, false);
                }
            }
            if ("1".equals(choose1)) {
                if (miaoPackageBean != null && miaoPackageBean.getSpikeItemId() > 0 && miaoPackageBean.isAllLimit()) {
                    totalTv.setVisibility(View.VISIBLE);
                    totalTv.setText(String.format("剩余%s%s", leftNum2, KtStringUtils.isBank(packgUnit)));
                } else {
                    setInventoryProductInfo(bean, totalTv, shopIma1, packageLinear, shopOver, inventoryProductInfo, true);
                }
            }


            // Both prices are always filled in, even when one mode's area is hidden.
            singleMoneyTv.setText("" + StringUtil.formatZero(bean.getSingleSalePrice()));
            singleUnitTv.setText("/" + KtStringUtils.isBank(unit));
            packageMoneyTv.setText("" + StringUtil.formatZero(bean.getPackageSalePrice()));
            packageUnitTv.setText("/" + KtStringUtils.isBank(packgUnit));
            // Copied into effectively final locals because leftNum1 and leftNum2 are reassigned,
            // and the lambdas below may only capture final values.
            int leftSingle = leftNum1;
            // Tapping single records "2", switches the bean to single mode and sets its spike id,
            // so the next add uses the single spike or stock rules. totalTv1 is hidden first, then
            // shown again only if the spike is used up.
            singleCb.setOnClickListener(v -> {// 单品单选
                choose.put(bean.getSkuId(), "2");
                totalTv1.setVisibility(View.GONE);
                if (miaoSingleBean != null && miaoSingleBean.getSpikeItemId() > 0) {
                    bean.setSpikeItemId(miaoSingleBean.getSpikeItemId());
                    if (miaoSingleBean.isAllLimit()) {
                        totalTv.setVisibility(View.VISIBLE);
                        totalTv.setText(String.format("剩余%s%s", leftSingle, KtStringUtils.isBank(unit)));
                    } else {
                        totalTv.setVisibility(View.GONE);
                        int i1 = miaoSingleBean.getNum() - miaoSingleBean.getTakeNum();
                        if (i1 <= 0) {
                            totalTv1.setVisibility(View.VISIBLE);
                            shopIma1.setImageResource(R.mipmap.icon_cart_add_red);
                        }
                    }
                } else {
                    // -1 marks the row as having no spike, which turns on the stock check in the
                    // add callback.
                    bean.setSpikeItemId(-1);
                    totalTv.setVisibility(View.GONE);
                    setInventoryProductInfo(bean, totalTv, shopIma1, singleLinear, shopOver, inventoryProductInfo, false);
                }
                bean.setBundle(false);

            });
            int leftPackage = leftNum2;
            // Mirrors the single toggle for bundle mode: it records "1", sets the bundle spike id
            // or -1, refreshes the stock text and sets isBundle true.
            packagerCb.setOnClickListener(v -> {// 打包单选
                choose.put(bean.getSkuId(), "1");
                totalTv1.setVisibility(View.GONE);
                if (miaoPackageBean != null && miaoPackageBean.getSpikeItemId() > 0) {
                    bean.setSpikeItemId(miaoPackageBean.getSpikeItemId());
                    if (miaoPackageBean.isAllLimit()) {
                        totalTv.setVisibility(View.VISIBLE);
                        totalTv.setText(String.format("剩余%s%s", leftPackage, KtStringUtils.isBank(packgUnit)));
                    } else {
                        totalTv.setVisibility(View.GONE);
                        int i1 = miaoPackageBean.getNum() - miaoPackageBean.getTakeNum();
                        if (i1 <= 0) {
                            totalTv1.setVisibility(View.VISIBLE);
                            shopIma1.setImageResource(R.mipmap.icon_cart_add_red);
                        }
                    }
                } else {
                    bean.setSpikeItemId(-1);
                    totalTv.setVisibility(View.GONE);
                    setInventoryProductInfo(bean, totalTv, shopIma1, packageLinear, shopOver, inventoryProductInfo, true);
                }
                bean.setBundle(true);
            });
        } else {
            // Logged out: prices and toggles stay hidden behind the login hint.
            notLoginTv.setText(R.string.show_price_after_login);
            notLogin.setVisibility(View.VISIBLE);
            show.setVisibility(View.GONE);
        }


    }

    /**
     * Shows stock for one mode. It returns early with the text hidden when that mode has a spike
     * item object, whatever its id, and changes nothing when inventoryProductInfo is null.
     */
    private void setInventoryProductInfo(SkuListBean bean, TextView totalTv, ImageView shopIma1, LinearLayout linear, View shopOver, InventoryProductInfo inventoryProductInfo, boolean packger) {
        if (packger) {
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


        if (inventoryProductInfo != null) {
            if (packger) {
                // Null is written back as 0, so later checks on this bean see a number.
                if (inventoryProductInfo.getBundleBalNum() == null) {
                    inventoryProductInfo.setBundleBalNum(0);
                }
                // Positive stock shows the "剩余N unit" text and, if either mode is in sale, clears
                // the overlay and makes the icon red.
                if (inventoryProductInfo.getBundleBalNum() > 0) {
                    if (bean.isSingleInSale() || bean.isPackageInSale()) {
                        shopOver.setVisibility(View.GONE);
                        shopIma1.setImageResource(R.mipmap.icon_cart_add_red);
                    }
                    totalTv.setVisibility(View.VISIBLE);
                    totalTv.setText(String.format("剩余%s%s", KtStringUtils.isBank(inventoryProductInfo.getBundleBalNum()), KtStringUtils.isBank(inventoryProductInfo.getBundleUnit())));
                } else {
                    // The row is not sold out while the single mode can still be bought.
                    boolean singleBuyable = bean.isSingleBuyable(inventoryProductInfo);
                    if (!singleBuyable) {
                        shopIma1.setImageResource(R.mipmap.icon_cart_add_gray);
                    }
                    // The bundle area itself is hidden in either case, keeping its layout space.
                    linear.setVisibility(View.INVISIBLE);
                    if (!singleBuyable) {
                        shopOver.setVisibility(View.VISIBLE);
                    }
                    totalTv.setVisibility(View.GONE);
                }

            } else {
                if (inventoryProductInfo.getBalNum() == null) {
                    inventoryProductInfo.setBalNum(0);
                }
                if (inventoryProductInfo.getBalNum() > 0) {
                    if (bean.isSingleInSale() || bean.isPackageInSale()) {
                        shopOver.setVisibility(View.GONE);
                        shopIma1.setImageResource(R.mipmap.icon_cart_add_red);
                    }
                    totalTv.setVisibility(View.VISIBLE);
                    totalTv.setText(String.format("剩余%s%s", KtStringUtils.isBank(inventoryProductInfo.getBalNum()), KtStringUtils.isBank(inventoryProductInfo.getUnit())));
                } else {
                    // Unlike bundle mode, an empty single stock always grays the icon and shows
                    // the overlay.
                    shopIma1.setImageResource(R.mipmap.icon_cart_add_gray);
                    linear.setVisibility(View.INVISIBLE);
                    shopOver.setVisibility(View.VISIBLE);
                    totalTv.setVisibility(View.GONE);
                }
            }
        }


    }

    /**
     * Enables the bundle toggle only while the bundle is in sale, and always switches the bean to
     * bundle mode, so calling it changes what the next add sends.
     */
    private void setpackger_cb(SkuListBean bean, TextView singleCb, TextView packagerCb) {
        if (bean.isPackageInSale()) {
            packagerCb.setEnabled(true);
        } else {
            packagerCb.setEnabled(false);
        }
        bean.setBundle(true);
    }

    /**
     * Counterpart of setpackger_cb: enables the single toggle only while in sale and always
     * switches the bean to single mode.
     */
    private void setsingle_cb(SkuListBean bean, TextView singleCb, TextView packagerCb) {
        if (bean.isSingleInSale()) {
            singleCb.setEnabled(true);
        } else {
            singleCb.setEnabled(false);
        }
        bean.setBundle(false);
    }


    /**
     * Opens the spike detail page when a mode is in sale and a spike item exists for the bean's
     * current mode; otherwise it opens the normal detail page with the sku id. mContext must be an
     * Activity because of the cast before startActivityForResult.
     */
    @Override
    public void onItemClick(View view, int position) {
        Intent intent = new Intent();
        SkuListBean bean = getList().get(position);
        int flag = 0;
        boolean b = bean.isSingleInSale();
        boolean b1 = bean.isPackageInSale();
        long bannerBean = -1;
        if (b || b1) {
            BundleSpikeItem miaoPackageBean = bean.getBundleSpikeItem();
            BundleSpikeItem miaoSingleBean = bean.getSingleSpikeItem();
            if (miaoPackageBean != null || miaoSingleBean != null) {
                intent.setClass(mContext, MiaoProductionDetailActivity.class);
                intent.putExtra("isStart", true);
                if (miaoPackageBean != null && bean.isBundle()) {
                    bannerBean = miaoPackageBean.getSpikeItemId();
                    flag = 1;
                }

                if (miaoSingleBean != null && !bean.isBundle()) {
                    bannerBean = miaoSingleBean.getSpikeItemId();
                    flag = 1;
                }

            }
        }
        // Example: bundle mode with a bundle spike id of 42 opens the spike page with skuID "42".
        // Bundle mode with only a single spike leaves flag 0 and opens the normal page, although
        // the isStart extra set earlier stays on the intent.
        if (flag != 0 && bannerBean >= 0) {
            intent.setClass(mContext, MiaoProductionDetailActivity.class);
            intent.putExtra("skuID", String.valueOf(bannerBean));
            intent.putExtra("isStart", true);
        } else {
            intent.setClass(mContext, ProductionDetailActivity.class);
            intent.putExtra("skuID", String.valueOf(bean.getSkuId()));
            intent.putExtra("isSingeSpike", !bean.isBundle());
            bannerBean = bean.getSkuId();

        }
        ((Activity) mContext).startActivityForResult(intent, 1000);
        // bannerBean is the sku id when the normal detail page is opened, so that click is tracked
        // with the sku id.
        this.buriedPoint(bannerBean, "click");
    }

    /**
     * Any exception from building or sending the event is swallowed, so tracking can never break a
     * click; the id is narrowed to int with intValue().
     */
    private void buriedPoint(long id, String type) {
        try {
            BuriedPointBean pointBean = new BuriedPointBean();
            pointBean.setEvent(type);
            pointBean.setBannertype(this.type);
            pointBean.setSkuid(Long.valueOf(id).intValue());
            BuriedPointUtils.instance().exec(pointBean);

        } catch (Exception e) {
        }
    }

    /**
     * Rebuilds cart counts from the cart lines: all rows are cleared first, then each non-spike
     * line sets carNum or bundleCarNum by its mode. Each spike line sets perMaxNum and cartNum on
     * the spike item with the same id. Several lines for one sku and mode overwrite rather than
     * add up.
     */
    public void setDetailNum(List<OrderItemBean> bean) {
        if (bean != null) {
            for (SkuListBean sortDetailBean : getList()) {
                sortDetailBean.clearCartNum();
            }
            for (OrderItemBean orderItemBean : bean) {
                if (orderItemBean != null && orderItemBean.getSku() != null) {
                    Long skuId = orderItemBean.getSku().getId();
                    // Every cart line is matched against every row. Rows with no cart line keep
                    // the zero counts set above.
                    for (SkuListBean sortDetailBean : getList()) {
                        if (skuId.equals(sortDetailBean.getSkuId())) {
                            SpikeItemBean spikeItemBean = orderItemBean.getSpikeItem();
                            if (spikeItemBean == null) {
                                if (orderItemBean.isBundle()) {
                                    sortDetailBean.setBundleCarNum(orderItemBean.getQuantity());
                                } else {
                                    sortDetailBean.setCarNum(orderItemBean.getQuantity());
                                }
                            } else {
                                BundleSpikeItem bundleSpikeItem = sortDetailBean.getBundleSpikeItem();
                                Integer id = spikeItemBean.getId();
                                if (bundleSpikeItem != null) {
                                    if (bundleSpikeItem.getSpikeItemId() == id) {
                                        bundleSpikeItem.setPerMaxNum(spikeItemBean.getPerMaxNum());
                                        bundleSpikeItem.setCartNum(orderItemBean.getQuantity());
                                    }

                                }

                                BundleSpikeItem singleSpikeItem = sortDetailBean.getSingleSpikeItem();
                                if (singleSpikeItem != null) {
                                    if (singleSpikeItem.getSpikeItemId() == id) {
                                        singleSpikeItem.setPerMaxNum(spikeItemBean.getPerMaxNum());
                                        singleSpikeItem.setCartNum(orderItemBean.getQuantity());
                                    }
                                }
                            }
                        }

                    }
                }
            }
        }

        // Runs even for a null list, so rows rebind and the add checks read the current counts.
        notifyDataSetChanged();
    }

    /**
     * Plain message dialog whose only button dismisses it.
     */
    private void shoePop(String content) {
        blockConfirmDialog = new BlockConfirmDialog(mContext, content, "知道了", (v) -> blockConfirmDialog.dismiss());
        if (blockConfirmDialog != null) {
            blockConfirmDialog.show();
        }
    }

    /**
     * Returns true only when the warning was shown, which happens until the button has been
     * pressed once for this spike id. The isShowMap entry is written only from that button
     * callback.
     */
    private boolean shoePop(BundleSpikeItem miaoPackageBean, String content) {
        Integer spikeItemId = miaoPackageBean.getSpikeItemId();
        blockConfirmDialog = new BlockConfirmDialog(mContext, content, "知道了", (v) -> {
            if (miaoPackageBean != null) {
                isShowMap.put(spikeItemId, true);
            }
            blockConfirmDialog.dismiss();
        });
        if (blockConfirmDialog != null) {
            if (isShowMap.get(spikeItemId) == null) {
                blockConfirmDialog.show();
                return true;
            }

        }
        return false;
    }

    /**
     * After rows are appended, current cart quantities from CardUtils.getCardBean() are applied to
     * every row, when that call returns a list.
     */
    @Override
    public void addList(List<SkuListBean> mList) {
        super.addList(mList);
        List<OrderItemBean> cardBean = CardUtils.getCardBean();
        if (cardBean != null) {
            setDetailNum(cardBean);
        }
    }


}
