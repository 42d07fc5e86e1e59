/*
 * Lists the products shown in a live-stream room, with price display depending on login and
 * cloud-shop state, an add-to-cart button and a row click that opens product detail. Binding reads
 * the current user for each row: with no user prices are hidden and a log-in prompt shows, a user
 * failing showPrice is asked to bind a cloud shop, and otherwise prices show. The cart button
 * sends a one-item list to LvbPresenter.addShoppingCard. A row click in either player activity
 * first passes an overlay-permission check and calls the player's showLiveWindow, then starts
 * ProductionDetailActivity for a result.
 */
package com.mirelor.cmyj.adapter;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mirelor.cmyj.R;
import com.mirelor.cmyj.model.cart.request.AddShoppingCardBean;
import com.mirelor.cmyj.ui.activity.detail.ProductionDetailActivity;
import com.mirelor.cmyj.ui.activity.lvb.api.bean.ZhiBoSkuListBean;
import com.mirelor.cmyj.ui.activity.lvb.liveplayer.LivePlayerActivity;
import com.mirelor.cmyj.ui.activity.lvb.liveplayer.SuperPlayerActivity2;
import com.mirelor.cmyj.ui.activity.lvb.mvp.LvbPresenter;
import com.mirelor.cmyj.ui.activity.user.cloudshop.CloudShopBean;
import com.mirelor.cmyj.utils.KtStringUtils;
import com.mirelor.cmyj.utils.UserUtils;
import com.mirelor.cmyj.utils.live.MIUI;
import com.mirelor.cmyj.utils.live.PermissionUtils;

import java.util.ArrayList;
import java.util.List;

import net.ralroren.base.adapter.RecyclerViewHolder;
import net.ralroren.base.adapter.RecyclerViewNotHeadFootAdapter;
import net.ralroren.base.db.manager.UserManager;
import net.ralroren.base.utils.ImageLoad.ImageLoaderProxy;
import net.ralroren.base.wight.ToastUtil;
import net.ralroren.bus.db.User;

/**
 * Acts as its own item-click listener through onItemClick; items are read through getList from the
 * list given to the constructor.
 */
public class ZhiBoShopAdapter extends RecyclerViewNotHeadFootAdapter<ZhiBoSkuListBean> implements RecyclerViewNotHeadFootAdapter.OnItemClickListener {

    private Activity mContext;

    private LvbPresenter presenter;

    private List<ZhiBoSkuListBean> listBeans = null;

    public ZhiBoShopAdapter(List<ZhiBoSkuListBean> list, Activity context, LvbPresenter presenter) {
        super(list, context);
        this.mContext = context;
        this.presenter = presenter;
        this.listBeans = list;
        // The adapter registers itself, so onItemClick below handles taps on whole rows.
        setOnItemClickListener(this);
    }

    @Override
    protected RecyclerViewHolder myCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return new RecyclerViewHolder(mContext, LayoutInflater.from(mContext).inflate(R.layout.app_zhibo_item, viewGroup, false));
    }

    @Override
    protected void myBindViewHolder(RecyclerViewHolder holder, final int position) {
        // A null item returns early, leaving the recycled holder showing whatever it last
        // displayed.
        ZhiBoSkuListBean bean = getList().get(position);
        if (bean == null) {
            return;
        }

        ImageView img_production = (ImageView) holder.getView(R.id.production_ima);

        TextView tv_title = (TextView) holder.getView(R.id.production_title_tv);

        LinearLayout single_linear = (LinearLayout) holder.getView(R.id.single_linear);

        TextView single_money_tv = (TextView) holder.getView(R.id.single_money_tv);

        TextView single_unit_tv = (TextView) holder.getView(R.id.single_unit_tv);

        LinearLayout packge_linear = (LinearLayout) holder.getView(R.id.packge_linear);

        TextView packge_money_tv = (TextView) holder.getView(R.id.packge_money_tv);

        TextView packge_unit_tv = (TextView) holder.getView(R.id.packge_unit_tv);

        ImageView add_card_ima = (ImageView) holder.getView(R.id.add_card_ima);

        LinearLayout show = (LinearLayout) holder.getView(R.id.show);
        TextView notLogin = holder.getTextView(R.id.not_login);
        // isLogin means only that a user record exists; a user who cannot see prices still gets a
        // working cart button.
        boolean isLogin = false;

        // The user is looked up on every bind, so a login change shows up once rows are rebound.
        User user = UserManager.getInstance().select();
        if (user == null) {
            add_card_ima.setImageResource(R.mipmap.icon_cart_red_2);
            show.setVisibility(View.INVISIBLE);
            notLogin.setText(R.string.show_price_after_login);
            notLogin.setVisibility(View.VISIBLE);
        } else {
            isLogin = true;
            if (CloudShopBean.showPrice(user)) {
                add_card_ima.setImageResource(R.mipmap.icon_cart_red_1);
                show.setVisibility(View.VISIBLE);
                notLogin.setVisibility(View.INVISIBLE);
            } else {
                // Unlike the other two branches, this one sets no cart icon.
                notLogin.setText(R.string.show_price_after_bind_cloud_shop);
                notLogin.setVisibility(View.VISIBLE);
                show.setVisibility(View.INVISIBLE);
            }
        }

        // When bundle is "1" the package price is shown, otherwise the single price. Only the
        // matching block is made visible; the other is hidden.
        if ("1".equals(bean.getBundle())) {
            single_linear.setVisibility(View.GONE);
            packge_linear.setVisibility(View.VISIBLE);
            // Only the price block that matches the bundle flag is filled; the hidden block keeps
            // its old text.
            packge_money_tv.setText("¥" + KtStringUtils.isBank(bean.getBundle_sale_price()));
            packge_unit_tv.setText("/" + KtStringUtils.isBank(bean.getBundle_unit()));
        } else {
            packge_linear.setVisibility(View.GONE);
            single_linear.setVisibility(View.VISIBLE);
            single_money_tv.setText("¥" + KtStringUtils.isBank(bean.getSingle_sale_price()));
            single_unit_tv.setText("/" + KtStringUtils.isBank(bean.getSingle_unit()));
        }

        ImageLoaderProxy.getInstance().displayImage(mContext, bean.getPic(), img_production);
        tv_title.setText(KtStringUtils.isBank(bean.getName()));

        // The listener receives the login state computed at bind time, so logging in afterwards
        // has no effect until the row is rebound.
        add_card_ima.setOnClickListener(getOnClickListener(position, isLogin));

        UserUtils.cartStatus(add_card_ima);
    }

    private View.OnClickListener getOnClickListener(int position, boolean isLogin) {
        return v -> {
            // Without a user, only a toast appears and nothing is sent.
            if (!isLogin) {
                ToastUtil.showShortToast("请先登录");
                return;
            }
            // The item is re-read at click time; bundle becomes true only for the string 1.
            ZhiBoSkuListBean skuListBean = getList().get(position);
            boolean bundle = "1".equals(skuListBean.getBundle());
            List<AddShoppingCardBean> addShoppingCardBeans = new ArrayList<>();
            AddShoppingCardBean cardBean = new AddShoppingCardBean();
            Long id = skuListBean.getId();
            // A missing SKU id aborts silently.
            if (id == null) {
                return;
            }
            cardBean.setSkuId(id);
            cardBean.setBundle(bundle);
            // A null or non-numeric quantity throws, is caught, and nothing is sent.
            try {
                cardBean.setQuantity(Integer.parseInt(skuListBean.getQuantity()));
            } catch (Exception e) {
                e.printStackTrace();
                return;
            }
            addShoppingCardBeans.add(cardBean);
            // Exactly one cart entry is sent per click.
            presenter.addShoppingCard(addShoppingCardBeans);
        };
    }


    /**
     * item点击事件
     *
     * @param view     当前点击的View
     * @param position 当前点击进position
     */
    @Override
    public void onItemClick(View view, int position) {
        // Rows without an id do nothing on click, which also keeps the extra below from becoming
        // the text null.
        if (getList().get(position).getId() == null) {
            return;
        }
        // Both player activities run the same gate. On Android 6.0 and up the overlay setting must
        // be granted, or showPop2(1) is called and the click stops. Below that, only MIUI ROMs are
        // checked, with showPop2(2) on failure, and other ROMs pass.
        if (mContext instanceof LivePlayerActivity) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (!Settings.canDrawOverlays(mContext)) {
                    ((LivePlayerActivity) mContext)
                            .showPop2(1);
                    return;
                }
            } else {
                if (MIUI.rom()) {
                    if (!PermissionUtils.hasPermission(mContext)) {
                        ((LivePlayerActivity) mContext)
                                .showPop2(2);
                        return;
                    }
                }
            }
        } else if (mContext instanceof SuperPlayerActivity2) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (!Settings.canDrawOverlays(mContext)) {
                    ((SuperPlayerActivity2) mContext)
                            .showPop2(1);
                    return;
                }
            } else {
                if (MIUI.rom()) {
                    if (!PermissionUtils.hasPermission(mContext)) {
                        ((SuperPlayerActivity2) mContext)
                                .showPop2(2);
                        return;
                    }
                }
            }
        }

        // showLiveWindow runs only after the permission gate passes; any other host activity skips
        // both steps and goes straight to the detail screen.
        if (mContext instanceof LivePlayerActivity) {
            ((LivePlayerActivity) mContext).showLiveWindow();
        } else if (mContext instanceof SuperPlayerActivity2) {
            ((SuperPlayerActivity2) mContext).showLiveWindow();
        }
        Intent intent = new Intent();
        ZhiBoSkuListBean skuListBean = getList().get(position);
        intent.setClass(mContext, ProductionDetailActivity.class);
        // The id is passed as a string.
        intent.putExtra("skuID", String.valueOf(skuListBean.getId()));
        // Request code 1000; the result is delivered to the hosting activity.
        mContext.startActivityForResult(intent, 1000);
    }
}
