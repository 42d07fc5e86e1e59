/*
 * Binds product rows into a RecyclerView list, showing picture, title, single and package prices,
 * spike (flash sale) badges and remaining counts, and handles the add-to-cart button and row taps.
 * myBindViewHolder reads the login state, lays out both price blocks and selects a kind. The
 * choice is stored in the row bean's bundle flag and, per SKU id, in the choose map, so a recycled
 * row shows the same choice again. The add button checks stock, shelf state, sale state and the
 * spike purchase limit of the chosen kind before handing a one-unit cart line to the presenter.
 * setDetailNum, also run from addList, copies cart quantities into the beans so these limit and
 * stock checks see what is already in the cart. The adapter shares choose, isShowMap and the
 * dialog field across rows, and it changes bean fields (spike id, bundle flag, counts) while
 * binding.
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
import com.mirelor.cmyj.ui.activity.shopping.newShopping.mvp.NewShoppingPresenter;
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
 * Implements its own item click listener, so taps on a whole row arrive in onItemClick once the
 * constructor registers it.
 */
public class NewShoppingDetailAdapter extends RecyclerViewNotHeadFootAdapter<SellWellBean> implements RecyclerViewNotHeadFootAdapter.OnItemClickListener {
    private Context mContext;
    /**
     * Both values are replaced in the constructor by the white and dark-gray colors from
     * resources.
     */
    private int white = 0xffffff,black=0x333333;
    /**
     * Receives the cart lines built by the add button.
     */
    private NewShoppingPresenter presenter;
    // 再次确认购买
    BlockConfirmDialog blockConfirmDialog;
    //记录是否弹出秒杀图片
    Map<Integer,Boolean> isShowMap = new HashMap<>();
    /**
     * Sent as the banner type in every tracking event from buriedPoint.
     */
    private String type;
    /**
     * Registering this as the item click listener here means every row tap goes to onItemClick
     * without setup by the caller.
     */
    public NewShoppingDetailAdapter(List<SellWellBean> list, Context context, NewShoppingPresenter presenter,String type) {
        super(list, context);
        this.mContext = context;
        white =context.getResources().getColor(R.color.white);
        black=context.getResources().getColor(R.color.color_FF333333);
        this.presenter = presenter;
        setOnItemClickListener(this);
        this.type = type;
    }

    @Override
    protected RecyclerViewHolder myCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing the parent with false gives the item layout params from the RecyclerView while
        // leaving attaching to the RecyclerView.
        return new RecyclerViewHolder(mContext, LayoutInflater.from(mContext).inflate(R.layout.app_sort_shopping_item, parent, false));
    }

    @Override
    protected void myBindViewHolder(RecyclerViewHolder holder, int position) {
        // Holders are recycled, so every view touched below is first reset and then set for this
        // bean.
        SellWellBean sellWellBean = super.getList().get(position);
        ImageView imageView = holder.getImageView(R.id.production_ima);
        //秒杀数量
        final TextView total_tv = holder.getTextView(R.id.production_total_tv);
        TextView title = holder.getTextView(R.id.production_title_tv);
        View not_login = holder.getView(R.id.layout_login);
        TextView login_not = holder.getTextView(R.id.not_login);
        LinearLayout show = (LinearLayout) holder.getView(R.id.show);
        // A null user means nobody is logged in; this decides the cart icon color, whether prices
        // show and what the add button does.
        User user = UserManager.getInstance().select();
        View production_total_tv_1 = holder.getView(R.id.production_total_tv_1);
        // Both count labels start hidden and are shown again only by the spike or inventory
        // branches further down.
        production_total_tv_1.setVisibility(View.GONE);
        total_tv.setVisibility(View.GONE);

        final boolean isLogin = user != null;
        final ImageView add_card_ima = holder.getImageView(R.id.add_card_ima);
        add_card_ima.setImageResource(isLogin ? R.mipmap.icon_cart_add_red : R.mipmap.icon_cart_add_gray);
        String titleString = sellWellBean.getProductName();
        title.setText(KtStringUtils.isBank(titleString));
        List<String> picArr = sellWellBean.getPicUrls();
        // Only the first picture is loaded; with a null or empty list no URL is picked.
        String urlString = "";
        if (picArr != null && picArr.size() > 0)
            urlString = picArr.get(0);
        // Shelf and sale flags are read once per bind and captured by the click lambda, so the add
        // button acts on the state as bound.
        final boolean isSingle_shelves = sellWellBean.isSingleAvailable();
        final boolean isPackge_shelves = sellWellBean.isPackageAvailable();

        final boolean isSingle_onSale = sellWellBean.isSingleInSale();
        final boolean isPackge_onSale = sellWellBean.isPackageInSale();

        //散件秒杀信息
        final BundleSpikeItem single = sellWellBean.getSingleSpikeItem();
        //整件秒杀信息
        final BundleSpikeItem bundle = sellWellBean.getBundleSpikeItem();
        // Checks run in this order: login, stock (only without a selected spike), shelf state,
        // sale state, spike limit; any failure shows a notice and adds nothing.
        add_card_ima.setOnClickListener(v -> {

            // Logged-out users are sent to the login screen instead of adding.
            if (!isLogin) {
                Intent intent = new Intent(mContext, UserLoginActivity.class);
                mContext.startActivity(intent);
                return;
            }
            boolean isBundle = sellWellBean.isBundle();
            // A spike id of -1 means no spike is selected for the chosen kind, and only then is
            // plain stock checked here.
            int skuId = sellWellBean.getSpikeItemId();
            //商品库存信息，判断是否有商品
            boolean b = false;
            if(-1 == skuId){
                InventoryProductInfo inventoryProductInfo = sellWellBean.getInventoryProductInfo();
                if(inventoryProductInfo != null){
                    if (isBundle) {
                        // A missing balance is written back into the bean as zero, so it counts as
                        // restocking.
                        if (inventoryProductInfo.getBundleBalNum() == null)
                            inventoryProductInfo.setBundleBalNum(0);
                        if(inventoryProductInfo.getBundleBalNum() <= 0){
                            shoePop("该商品补货中");
                            return;
                        } else {
                            // Stock must exceed what is already in the cart: balance 5 with 5 in
                            // the cart gives 0 and shows the not-enough notice, while balance 6
                            // allows the add.
                            if(inventoryProductInfo.getBundleBalNum() - sellWellBean.getBundleCarNum() <= 0){
                                shoePop("该商品剩余数量不足");
                                return;
                            }
                        }
                    } else {
                        // The single kind uses the plain balance and carNum, matching the package
                        // logic above.
                        if (inventoryProductInfo.getBalNum() == null)
                            inventoryProductInfo.setBalNum(0);
                        if(inventoryProductInfo.getBalNum() <= 0){
                            shoePop("该商品补货中");
                            return;
                        } else {
                            if(inventoryProductInfo.getBalNum() - sellWellBean.getCarNum() <= 0){
                                shoePop("该商品剩余数量不足");
                                return;
                            }
                        }
                    }

                }
            }
            // Checks only the kind currently chosen; the other kind may still be on shelf.
            if (isBundle ? !isPackge_shelves : !isSingle_shelves) {
                shoePop("该商品补货中");
                return;
            }
            //判断所选的套装或散件是否非上架状态
            if (isBundle ? !isPackge_onSale : !isSingle_onSale) {
                shoePop("该商品补货中");
                return;
            }

            //是否是秒杀商品
            if (isBundle) {
                //是否是整件秒杀商品
                if (null != bundle && bundle.getSpikeItemId() > 0) {
                    //秒杀限购
                    int maxNum = bundle.getPerMaxNum();
                    // A limit of zero or less skips the limit check entirely.
                    if (maxNum > 0) {
                        // The limit and unit are joined as one string, so a limit of 3 with unit
                        // "box" prints as "3box".
                        String message = String.format("该商品秒杀价格限购%s,继续添加将恢复商品原价。", maxNum + sellWellBean.getPackageUnit());
                        //秒杀限购
                        //限购数量为0表示不限购
                        if (maxNum > 0) {
                            //限购数量
                            int maxNumCurrent = maxNum - bundle.getCartNum() - bundle.getCusNum();
                            // Example: limit 3, 2 in the cart, 1 already bought gives 3 - 2 - 1 =
                            // 0, so the limit is reached.
                            if (maxNumCurrent <= 0) {
                                //当前购物车秒杀商品达到最大限购数量
                                //提示是否添加商品
                                if (shoePop(bundle, message)) return;
                                // Reached only when shoePop returns false, that is after the user
                                // has dismissed the limit dialog for this spike item; the add then
                                // goes ahead at the normal price.
                                b = true;
                            }
                        }
                    }
                }
            } else {
                //是否是散件秒杀
                if (null != single && single.getSpikeItemId() > 0) {
                    //秒杀限购
                    int maxNum = single.getPerMaxNum();
                    // Same limit check as the package branch, using the single spike item and
                    // single unit.
                    if (maxNum > 0) {
                        String message = String.format("该商品秒杀价格限购%s,继续添加将恢复商品原价。", maxNum + sellWellBean.getSingleUnit());
                        //秒杀限购
                        //限购数量为0表示不限购
                        if (maxNum > 0) {
                            //限购数量
                            int maxNumCurrent = maxNum - single.getCartNum() - single.getCusNum();
                            // In the single branch b is set the same way, so the spike item id is
                            // left off the cart line.
                            if (maxNumCurrent <= 0) {
                                //当前购物车秒杀商品达到最大限购数量
                                //提示是否添加商品
                                if (shoePop(single, message)) return;
                                b = true;
                            }
                        }
                    }
                }
            }

            // Each tap adds exactly one unit of the chosen kind.
            List<AddShoppingCardBean> list = new ArrayList<>();
            AddShoppingCardBean cardBean = new AddShoppingCardBean();
            cardBean.setSkuId(sellWellBean.getSkuId());
            cardBean.setBundle(sellWellBean.isBundle());
            cardBean.setQuantity(1);
            // The cart line carries the spike item id only when one is selected and the spike
            // limit was not passed.
            if(-1 != sellWellBean.getSpikeItemId()){
                if(!b){
                    cardBean.setSpikeItemId(sellWellBean.getSpikeItemId());
                }
            }
            list.add(cardBean);
            // The presenter sends the line; cart counts in the beans are refreshed through
            // setDetailNum.
            presenter.addShoppingCard(list);
            // Tracked with the product SKU id, not the spike id.
            buriedPoint(sellWellBean.getSkuId(),"add");

        });
        ImageLoaderProxy.getInstance().displayImage(mContext, urlString, imageView);


        // Price blocks, spike badges and counts are set up only for logged-in users.
        if (isLogin) {
            // When showPrice is false the price area is replaced by the bind-cloud-shop prompt,
            // while the blocks below are still prepared.
            boolean showPrice = CloudShopBean.showPrice(user);
            if (showPrice) {
                not_login.setVisibility(View.GONE);
                show.setVisibility(View.VISIBLE);
            } else {
                login_not.setText(R.string.show_price_after_bind_cloud_shop);
                not_login.setVisibility(View.VISIBLE);
                show.setVisibility(View.GONE);
            }
            LinearLayout single_linear = (LinearLayout) holder.getView(R.id.single_linear);
            final TextView single_cb = holder.getTextView(R.id.single_cb);
            final TextView miao_single_ima = holder.getTextView(R.id.miao_single_ima);
            final TextView single_money_tv = holder.getTextView(R.id.single_money_tv);
            final TextView single_unit_tv = holder.getTextView(R.id.single_unit_tv);
            //套装展示信息
            final LinearLayout packge_linear = (LinearLayout) holder.getView(R.id.packge_linear);
            final TextView packger_cb = holder.getTextView(R.id.packger_cb);
            final TextView normal_miao_ima = holder.getTextView(R.id.normal_miao_ima);
            final TextView packge_money_tv = holder.getTextView(R.id.packge_money_tv);
            final TextView packge_unit_tv = holder.getTextView(R.id.packge_unit_tv);
            //秒杀折扣图片
            normal_miao_ima.setVisibility(View.GONE);
            // Both spike badges start hidden and are shown again only when the matching spike item
            // has a positive id.
            miao_single_ima.setVisibility(View.GONE);

            //下架层
            final View shop_over = holder.getView(R.id.shop_over);
            //可选择散件套装层
            single_linear.setVisibility(View.GONE);
            // Both kind blocks start hidden; the shelf branches below show the ones that apply.
            packge_linear.setVisibility(View.GONE);
            //下架图片
            shop_over.setVisibility(View.GONE);
            //已选择套装层
            final FrameLayout action_shop = (FrameLayout) holder.getView(R.id.action_shop_1);
            // The action area is visible by default and only made INVISIBLE (keeping its space)
            // when both kinds are off.
            action_shop.setVisibility(View.VISIBLE);
            //库存信息
            final InventoryProductInfo inventoryProductInfo = sellWellBean.getInventoryProductInfo();

            // Null when the user has not tapped a kind on this row yet; "2" means the single kind
            // and "1" means the package kind.
            final String choose_skuid = choose.get(sellWellBean.getSkuId());
            //判断套装有散件状态是否都非上架状态
            if (!isSingle_shelves
                    && !isPackge_shelves) {
                // With neither kind on shelf, the sold-out layer covers the row and the cart icon
                // turns gray.
                shop_over.setVisibility(View.VISIBLE);
                add_card_ima.setImageResource(R.mipmap.icon_cart_add_gray);
                action_shop.setVisibility(View.INVISIBLE);
            } else if (!isSingle_onSale
                    && !isPackge_onSale) {
                // The same covering happens when both kinds are on shelf but neither is on sale.
                shop_over.setVisibility(View.VISIBLE);
                add_card_ima.setImageResource(R.mipmap.icon_cart_add_gray);
                action_shop.setVisibility(View.INVISIBLE);
            } else {

                //设置整件套装
                if (isSingle_shelves) {
                    // setsingle_cb enables the single button by its sale state and marks the bean
                    // as single.
                    single_linear.setVisibility(View.VISIBLE);
                    setsingle_cb(sellWellBean, single_cb, packger_cb);
                } else
                    single_linear.setVisibility(View.GONE);

                //设置散件套装
                if (isPackge_shelves) {
                    packge_linear.setVisibility(View.VISIBLE);
                    // Because this runs after the single block, a row with both kinds on shelf
                    // defaults to the package kind (bundle flag true); a saved "2" choice below
                    // runs setsingle_cb again to switch back.
                    setpackger_cb(sellWellBean, single_cb, packger_cb);
                } else
                    packge_linear.setVisibility(View.GONE);

                //整件已选择
                if ("2".equals(choose_skuid))
                    setsingle_cb(sellWellBean,single_cb,packger_cb);
                //散件已选择
                if ("1".equals(choose_skuid))
                    setpackger_cb(sellWellBean,single_cb,packger_cb);
            }
            String pacgeUnit = sellWellBean.getPackageUnit();
            String singleUnit = sellWellBean.getSingleUnit();
            // Residues stay zero when the kind has no spike with a positive id.
            int singleResidue = 0;
            int pacgeResidue = 0;
            //是否显示秒杀图片
            if (null != single && single.getSpikeItemId() > 0) {
                // The spike badge for the single kind shows even when the package kind is
                // selected.
                miao_single_ima.setVisibility(View.VISIBLE);
                //秒杀商品剩余数量
                singleResidue = single.getNum() - single.getTakeNum();
                // The spike id is copied into the bean only for the selected kind, so the add
                // button sends the right spike id.
                if (!sellWellBean.isBundle())
                    sellWellBean.setSpikeItemId(single.getSpikeItemId());
                //是否显示限购
                if (single.isAllLimit()) {
                    // With an overall limit the remaining spike count is shown in place of stock.
                    total_tv.setVisibility(View.VISIBLE);
                    total_tv.setText(String.format("剩余%s%s", singleResidue, KtStringUtils.isBank(singleUnit)));
                } else {
                    total_tv.setVisibility(View.GONE);
                    // Without an overall limit the count stays hidden, and a residue of zero or
                    // less shows the other label and sets the red icon.
                    if (singleResidue <= 0) {
                        production_total_tv_1.setVisibility(View.VISIBLE);
                        add_card_ima.setImageResource(R.mipmap.icon_cart_add_red);
                    }
                }
            } else {
                //库存信息处理
                setInventoryProductInfo(sellWellBean,total_tv,add_card_ima,single_linear,shop_over,inventoryProductInfo,false);
            }


            // This block runs after the single one, so when both kinds have spikes its label and
            // icon settings win unless the saved choice below changes them.
            if (null != bundle && bundle.getSpikeItemId() > 0) {
                normal_miao_ima.setVisibility(View.VISIBLE);
                // Computed like singleResidue, from the package spike item.
                pacgeResidue = bundle.getNum() - bundle.getTakeNum();
                if (sellWellBean.isBundle())
                    sellWellBean.setSpikeItemId(bundle.getSpikeItemId());
                if (bundle.isAllLimit()) {
                    total_tv.setVisibility(View.VISIBLE);
                    total_tv.setText(String.format("剩余%s%s", pacgeResidue, KtStringUtils.isBank(pacgeUnit)));
                } else {
                    total_tv.setVisibility(View.GONE);
                    if (pacgeResidue <= 0) {
                        production_total_tv_1.setVisibility(View.VISIBLE);
                        add_card_ima.setImageResource(R.mipmap.icon_cart_add_red);
                    }
                }

            } else {
                // The package block is hidden here (INVISIBLE) when package stock is zero and the
                // single kind is not buyable.
                setInventoryProductInfo(sellWellBean,total_tv,add_card_ima,packge_linear,shop_over,inventoryProductInfo,true);
            }
            // This runs last so the label for the saved choice wins over both blocks above.
            // A kind with an overall-limit spike shows its spike remaining again.
            if("2".equals(choose_skuid)){
                if (null != single && single.getSpikeItemId() > 0 && single.isAllLimit()) {
                    total_tv.setVisibility(View.VISIBLE);
                    total_tv.setText(String.format("剩余%s%s", singleResidue, KtStringUtils.isBank(singleUnit)));
                } else {
                    setInventoryProductInfo(sellWellBean,total_tv,add_card_ima,single_linear,shop_over,inventoryProductInfo,false);
                }
            }
            if("1".equals(choose_skuid)) {
                if (null != bundle && bundle.getSpikeItemId() > 0 && bundle.isAllLimit()) {
                    total_tv.setVisibility(View.VISIBLE);
                    total_tv.setText(String.format("剩余%s%s", pacgeResidue, KtStringUtils.isBank(pacgeUnit)));
                } else {
                    setInventoryProductInfo(sellWellBean,total_tv,add_card_ima,packge_linear,shop_over,inventoryProductInfo,true);
                }
            }

            //设置单品金额
            single_money_tv.setText("" + StringUtil.formatZero(Double.valueOf(sellWellBean.getSingleSalePrice())));
            // The unit is prefixed with a slash to read as price per unit.
            single_unit_tv.setText("/" + KtStringUtils.isBank(singleUnit));

            //设置套装金额
            packge_money_tv.setText("" + StringUtil.formatZero(Double.valueOf(sellWellBean.getPackageSalePrice())));
            // Same price-per-unit layout for the package kind.
            packge_unit_tv.setText("/" + KtStringUtils.isBank(pacgeUnit));
            //选择整件
            final BundleSpikeItem finalSingle = single;
            final BundleSpikeItem finalBundle = bundle;
            final int finalSingleResidue = singleResidue;
            final int finalPacgeResidue = pacgeResidue;
            // Tapping the single kind saves "2" for this SKU, updates the spike id and labels in
            // place without a rebind, and marks the bean as single last.
            single_cb.setOnClickListener(v -> {
                choose.put(sellWellBean.getSkuId(), "2");
                production_total_tv_1.setVisibility(View.GONE);
                if (null != finalSingle && finalSingle.getSpikeItemId() > 0) {
                    sellWellBean.setSpikeItemId(finalSingle.getSpikeItemId());
                    if (finalSingle.isAllLimit()) {
                        total_tv.setVisibility(View.VISIBLE);
                        total_tv.setText(String.format("剩余%s%s", finalSingleResidue, KtStringUtils.isBank(singleUnit)));
                    } else {
                        total_tv.setVisibility(View.GONE);
                        //判断库存
                        if ((finalSingle.getNum() - finalSingle.getTakeNum()) <= 0) {
                            production_total_tv_1.setVisibility(View.VISIBLE);
                            add_card_ima.setImageResource(R.mipmap.icon_cart_add_red);
                        }
                    }
                } else {
                    // Setting -1 makes the add button take the plain stock path for this kind.
                    sellWellBean.setSpikeItemId(-1);
                    //秒杀限购
                    total_tv.setVisibility(View.GONE);
                    //库存信息处理
                    setInventoryProductInfo(sellWellBean,total_tv,add_card_ima,single_linear,shop_over,inventoryProductInfo,false);
                }
                // The click lambdas change only the bean and the views; they leave the enabled
                // state of the buttons as it is.
                sellWellBean.setBundle(false);
            });

            // Mirror of the single tap: saves "1", uses the package spike item or package stock,
            // and marks the bean as package.
            packger_cb.setOnClickListener(v -> {
                choose.put(sellWellBean.getSkuId(), "1");
                production_total_tv_1.setVisibility(View.GONE);
                if (null != finalBundle && finalBundle.getSpikeItemId() > 0) {
                    sellWellBean.setSpikeItemId(finalBundle.getSpikeItemId());
                    if (finalBundle.isAllLimit()) {
                        total_tv.setVisibility(View.VISIBLE);
                        total_tv.setText(String.format("剩余%s%s", finalPacgeResidue, KtStringUtils.isBank(pacgeUnit)));
                    } else {
                        total_tv.setVisibility(View.GONE);
                        if (finalBundle.getNum() - finalBundle.getTakeNum() <= 0) {
                            production_total_tv_1.setVisibility(View.VISIBLE);
                            add_card_ima.setImageResource(R.mipmap.icon_cart_add_red);
                        }
                    }
                } else {
                    // With no package spike, -1 sends later adds through the plain stock check.
                    sellWellBean.setSpikeItemId(-1);
                    //秒杀限购
                    total_tv.setVisibility(View.GONE);
                    //库存信息处理
                    setInventoryProductInfo(sellWellBean,total_tv,add_card_ima,packge_linear,shop_over,inventoryProductInfo,true);
                }
                sellWellBean.setBundle(true);
            });
            // Runs after every branch above has set the icon, so whatever it applies comes last.
            UserUtils.cartStatus(add_card_ima);
        } else {
            // Logged-out rows show the login prompt in place of prices.
            login_not.setText(R.string.show_price_after_login);
            not_login.setVisibility(View.VISIBLE);
            show.setVisibility(View.GONE);
        }
    }

    /**
     * 库存信息处理
     * **/
    private void setInventoryProductInfo(SellWellBean productBean,
                                         TextView total_tv,
                                         ImageView add_card_ima,
                                         LinearLayout single_linear,
                                         View shop_over,
                                         InventoryProductInfo inventoryProductInfo,
                                         boolean bundle){

        // Any non-null spike item for the kind hides the stock count and skips stock handling,
        // even if its spike id is not positive.
        if (bundle) {
            if (productBean.getBundleSpikeItem() != null) {
                total_tv.setVisibility(View.GONE);
                return;
            }
        } else{
            if(productBean.getSingleSpikeItem() != null){
                total_tv.setVisibility(View.GONE);
                return;
            }
        }
        // Without inventory info nothing is changed, so the resets made earlier in binding remain.
        if(inventoryProductInfo != null){
            if (bundle) {
                // A missing package balance is stored as zero and handled as out of stock.
                if (inventoryProductInfo.getBundleBalNum() == null)
                    inventoryProductInfo.setBundleBalNum(0);
                // Example: a package balance of 4 shows "4" with the package unit and, if either
                // kind is on sale, clears the sold-out layer and sets the red icon.
                if(inventoryProductInfo.getBundleBalNum().intValue() > 0){
                    if (productBean.isSingleInSale() || productBean.isPackageInSale()) {
                        shop_over.setVisibility(View.GONE);
                        add_card_ima.setImageResource(R.mipmap.icon_cart_add_red);
                    }
                    total_tv.setVisibility(View.VISIBLE);
                    total_tv.setText(String.format("剩余%s%s", KtStringUtils.isBank(inventoryProductInfo.getBundleBalNum()), KtStringUtils.isBank(inventoryProductInfo.getBundleUnit())));
                } else{
                    // The row is not sold out while the single kind can still be bought.
                    boolean singleBuyable = productBean.isSingleBuyable(inventoryProductInfo);
                    if (!singleBuyable)
                        add_card_ima.setImageResource(R.mipmap.icon_cart_add_gray);
                    // The block passed in, here the package block, is hidden while keeping its
                    // space.
                    single_linear.setVisibility(View.INVISIBLE);
                    if (!singleBuyable)
                        shop_over.setVisibility(View.VISIBLE);
                    total_tv.setVisibility(View.GONE);
                }
            } else {
                // The single kind follows the same rules using the plain balance and unit.
                if (inventoryProductInfo.getBalNum() == null)
                    inventoryProductInfo.setBalNum(0);
                if(inventoryProductInfo.getBalNum().intValue() > 0){
                    if (productBean.isSingleInSale() || productBean.isPackageInSale()) {
                        shop_over.setVisibility(View.GONE);
                        add_card_ima.setImageResource(R.mipmap.icon_cart_add_red);
                    }
                    total_tv.setVisibility(View.VISIBLE);
                    total_tv.setText(String.format("剩余%s%s", KtStringUtils.isBank(inventoryProductInfo.getBalNum()), KtStringUtils.isBank(inventoryProductInfo.getUnit())));
                } else{
                    // Unlike the package branch, zero single stock always grays the icon and shows
                    // the sold-out layer.
                    add_card_ima.setImageResource(R.mipmap.icon_cart_add_gray);
                    single_linear.setVisibility(View.INVISIBLE);
                    shop_over.setVisibility(View.VISIBLE);
                    total_tv.setVisibility(View.GONE);
                }
            }
        }

    }

    /**
     * Enables the package button only while the package kind is on sale, then selects the package
     * kind.
     */
    private void setpackger_cb(SellWellBean sellWellBean, TextView single_cb, TextView packger_cb) {
        if (sellWellBean.isPackageInSale())
            packger_cb.setEnabled(true);
        else
            packger_cb.setEnabled(false);
        sellWellBean.setBundle(true);
    }

    /**
     * Enables the single button only while the single kind is on sale, then selects the single
     * kind.
     */
    private void setsingle_cb(SellWellBean sellWellBean, TextView single_cb, TextView packger_cb) {
        if (sellWellBean.isSingleInSale())
            single_cb.setEnabled(true);
        else
            single_cb.setEnabled(false);
        sellWellBean.setBundle(false);
    }

    /**
     * Per SKU id, the kind last tapped: "2" for single, "1" for package; it outlives recycled
     * holders so rebinding restores the choice.
     */
    Map<Long, String> choose = new HashMap<>();

    /**
     * Opens the spike detail page for the selected kind's spike id, otherwise the normal product
     * page, then logs a click.
     */
    @Override
    public void onItemClick(View view, int position) {
        SellWellBean sellWellBean = super.getList().get(position);
        // skuId -1 and skuType 0 mark "no spike page chosen yet".
        long skuId = -1;
        Intent intent = new Intent();
        int skuType = 0;
        //整件套装已上架
        boolean isSingleInSale = sellWellBean.isSingleInSale();
        //是否散件套装已上架
        boolean isPackageInSale = sellWellBean.isPackageInSale();
        boolean isMiaoDetail = false;
        // Spike details are considered only when at least one kind is on sale.
        if ( isSingleInSale || isPackageInSale) {

                //秒杀信息，
                //1.bundle秒杀商品是整件秒杀，single展示秒杀商品为散件秒杀
                final BundleSpikeItem bundle = sellWellBean.getBundleSpikeItem();
                final BundleSpikeItem single = sellWellBean.getSingleSpikeItem();
            // Having either spike object is enough to try the spike page, but only the spike item
            // of the selected kind gives its id.
            isMiaoDetail = bundle != null || single != null;
            if(isMiaoDetail){
                intent.setClass(mContext, MiaoProductionDetailActivity.class);
                intent.putExtra("isStart",true);
                // The package spike applies when the package kind is selected.
                if(null != bundle && sellWellBean.isBundle() ){
                    skuType = 1;
                    skuId = bundle.getSpikeItemId();
                }
                // The single spike applies when the single kind is selected.
                if(null != single && !sellWellBean.isBundle()){
                    skuId = single.getSpikeItemId();
                    skuType = 1;
                }
            }

        }
        // Falls back to the normal page when no spike id was picked or it is negative; the
        // "isStart" extra already put above stays in the intent.
        if(skuType == 0 || skuId < 0){
            intent.setClass(mContext, ProductionDetailActivity.class);
            intent.putExtra("skuID", String.valueOf(sellWellBean.getSkuId()));
            // True when the single kind is selected.
            intent.putExtra("isSingeSpike", !sellWellBean.isBundle());
            skuId = sellWellBean.getSkuId();
        } else {
            intent.setClass(mContext, MiaoProductionDetailActivity.class);
            intent.putExtra("skuID", String.valueOf(skuId));
            intent.putExtra("isStart",true);

        }
        // The chosen page opens before the click is logged.
        mContext.startActivity(intent);
        // The logged id is the spike item id, or the product SKU id when the normal detail page
        // was opened.
        buriedPoint(skuId,"click");

    }

    /**
     * Tracking is best effort: any Exception from building or sending the event is caught and
     * ignored so the click or add still completes.
     */
    private void buriedPoint(long skuId , String event){
        try{
            BuriedPointBean buriedPointBean = new BuriedPointBean();
            buriedPointBean.setEvent(event);
            buriedPointBean.setBannertype(type);
            // The id is narrowed to int, so a long beyond int range keeps only its low 32 bits.
            buriedPointBean.setSkuid((int) skuId);
            buriedPointBean.setBannerid(5);
            BuriedPointUtils.instance().exec(buriedPointBean);
        } catch (Exception e){

        }
    }

    // 秒杀限购提示
    private void shoePop(String content) {
        // 再次弹出框
        blockConfirmDialog = new BlockConfirmDialog(mContext,
                content, "知道了",
                new View.OnClickListener() {

                    // The confirm button only closes the notice; nothing else changes.
                    @Override
                    public void onClick(View v) {

                        blockConfirmDialog.dismiss();
                    }
                });
        if (blockConfirmDialog != null) {
            // Each plain notice is a new dialog stored in the shared field, which the button
            // closes.
            blockConfirmDialog.show();
        }
    }
    // 秒杀限购提示
    private boolean shoePop(BundleSpikeItem item, String content) {
        // 再次弹出框
        final Integer skuId = item.getSpikeItemId();
        // Replaces the shared dialog field on each call, so the button always dismisses the newest
        // dialog.
        blockConfirmDialog = new BlockConfirmDialog(mContext,
                content, "知道了",
                new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // Recording the spike id on dismiss makes later calls for the same spike
                        // item skip the dialog.
                        if (item != null)
                            isShowMap.put(skuId, true);
                        blockConfirmDialog.dismiss();
                    }
                });
        // The dialog is shown only while this spike id has no entry in isShowMap. Example: the
        // first tap at the limit shows it and returns true so nothing is added; after the user
        // taps confirm, the next tap returns false and the caller adds at the normal price without
        // the spike id.
        boolean isShowCon = blockConfirmDialog !=null && isShowMap.get(skuId) == null;
        if (isShowCon ) {
            blockConfirmDialog.show();
            return true;
        }
       return false;
    }

    /**
     * Copies cart quantities from order items into matching row beans: plain lines go to the
     * per-kind counts, spike lines to the spike item whose id matches.
     */
    public void setDetailNum(List<OrderItemBean> skuList) {

        // A null list leaves the counts as they are and only refreshes the rows.
        if (skuList != null) {
            // Counts are cleared first, so beans with no cart line show zero.
            for (SellWellBean detailBean : getList()) {
                detailBean.clearCartNum();
            }
            for (OrderItemBean orderItemBean : skuList) {
                // Lines with no SKU are skipped, since they cannot be matched to a row.
                if (null == orderItemBean || null == orderItemBean.getSku()) {
                    continue;
                }
                // Every bean with this SKU id is updated, so repeated rows for one product get the
                // same counts.
                Long skuId = orderItemBean.getSku().getId();

                for (SellWellBean detailBean : getList()) {

                    if (skuId.equals(detailBean.getSkuId())) {
                        SpikeItemBean spikeItem = orderItemBean.getSpikeItem();
                        // Non-spike lines fill the count for the kind they were added as, which
                        // the add button subtracts from stock.
                        if (spikeItem == null) {
                            if (orderItemBean.isBundle()) {
                                detailBean.setBundleCarNum(orderItemBean.getQuantity());
                            } else {
                                detailBean.setCarNum(orderItemBean.getQuantity());
                            }
                            // A non-spike line is fully handled here, so the spike matching below
                            // is skipped for this bean.
                            continue;
                        }
                        BundleSpikeItem bundle = detailBean.getBundleSpikeItem();
                        Integer spikeItemId = spikeItem.getId();
                        // Matching spike lines also copy the per-person limit, so the add button's
                        // limit check uses the cart's current values.
                        if (bundle != null && bundle.getSpikeItemId() == spikeItemId) {
                            bundle.setPerMaxNum(spikeItem.getPerMaxNum());
                            bundle.setCartNum(orderItemBean.getQuantity());
                        }
                        BundleSpikeItem single = detailBean.getSingleSpikeItem();
                        if (single != null && single.getSpikeItemId() == spikeItemId) {
                            single.setPerMaxNum(spikeItem.getPerMaxNum());
                            single.setCartNum(orderItemBean.getQuantity());
                        }
                    }
                }
            }
        }

        // Redraws every row so the new counts reach the views.
        notifyDataSetChanged();
    }

    /**
     * After appending, cart quantities are applied again over the whole list.
     */
    @Override
    public void addList(List<SellWellBean> list) {
        super.addList(list);
        // Cart contents come from CardUtils; when it returns null the counts are left unchanged
        // and no redraw is requested here.
        List<OrderItemBean> cardBean = CardUtils.getCardBean();
        if (cardBean != null)
            setDetailNum(cardBean);

    }



}
