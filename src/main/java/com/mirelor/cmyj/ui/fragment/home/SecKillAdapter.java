/*
 * Binds the flash-sale rows on the home screen from the HomeFragment's miaoRecycListBean. An entry
 * with flag 1 becomes a tile that opens MiaoActivity with the fragment's miaoId and sends a
 * tracking event. Other rows show the sku's first picture and product name, the sale price and
 * unit, and the original price struck through. The price area follows the same login and
 * cloud-shop rule as the other home adapters. All data comes from fields on the fragment, so the
 * fragment has to fill them before the list binds.
 */
package com.mirelor.cmyj.ui.fragment.home;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mirelor.cmyj.R;
import com.mirelor.cmyj.ui.activity.shopping.miao.MiaoActivity;
import com.mirelor.cmyj.ui.activity.user.cloudshop.CloudShopBean;
import com.mirelor.cmyj.ui.fragment.home.api.bean.response.SecKillDetailListResponse;
import com.mirelor.cmyj.ui.fragment.home.api.bean.response.SecKillImaDetailBean;
import com.mirelor.cmyj.utils.BuriedPointBean;
import com.mirelor.cmyj.utils.BuriedPointUtils;
import com.mirelor.cmyj.utils.KtStringUtils;

import java.util.List;

import net.ralroren.base.adapter.RecyclerViewHolder;
import net.ralroren.base.adapter.RecyclerViewNotHeadFootAdapter;
import net.ralroren.base.db.manager.UserManager;
import net.ralroren.base.utils.ImageLoad.ImageLoaderProxy;
import net.ralroren.base.utils.log.MyLog;
import net.ralroren.base.utils.string.StringUtil;
import net.ralroren.bus.db.User;

class SecKillAdapter extends RecyclerViewNotHeadFootAdapter<SecKillDetailListResponse> {
    final HomeFragment fragment;

    @Override
    protected RecyclerViewHolder myCreateViewHolder(ViewGroup parent, int viewType) {
        return new RecyclerViewHolder(fragment.mActivity, LayoutInflater.from(fragment.mActivity).inflate(R.layout.app_home_inflate_item_miao, parent, false));
    }

    @Override
    protected void myBindViewHolder(RecyclerViewHolder holder, int position) {
        // Reads the fragment's list at this position, which must be at least as long as the count
        // the base class reports. Entries may be null; the checks below handle that.
        SecKillDetailListResponse bean = fragment.miaoRecycListBean.get(position);
        LinearLayout root = (LinearLayout) holder.getView(R.id.root);
        LinearLayout root2 = (LinearLayout) holder.getView(R.id.root_2);

        root2.setOnClickListener(v -> {
            Intent intent = new Intent(fragment.mActivity, MiaoActivity.class);
            // miaoId is sent unchanged as the "id" extra and parsed as an int for tracking, so it
            // has to be a decimal integer string.
            intent.putExtra("id", fragment.miaoId);
            intent.putExtra("type", BuriedPointBean.BANNER_TYPE.spike.getKey());
            fragment.startActivity(intent);

            BuriedPointBean bean1 = new BuriedPointBean();
            bean1.setBannertype(BuriedPointBean.BANNER_TYPE.spike.getKey());
            bean1.setBannerid(Integer.parseInt(fragment.miaoId));
            bean1.setEtc("11");
            BuriedPointUtils.instance().exec(bean1);
        });

        // Reset on every bind so that a holder recycled from a tile shows the product layout
        // again.
        root.setVisibility(View.VISIBLE);
        root2.setVisibility(View.GONE);
        if (bean != null && bean.get_flag() == 1) {
            root.setVisibility(View.GONE);
            root2.setVisibility(View.VISIBLE);
            return;
        }
        // A null entry returns after the reset. The row then shows root with whatever the recycled
        // holder displayed before.
        if (bean == null) {
            return;
        }
        // Without a sku the bind stops early and the recycled holder keeps its previous content.
        // A row without pictures skips the image load and clears the image.
        SecKillImaDetailBean killsku = bean.getSku();
        if (killsku == null) {
            return;
        }
        List<String> picUrls = killsku.getPicUrls();
        if (picUrls != null && picUrls.size() > 0) {
            String ima = picUrls.get(0);
            ImageView imageView = holder.getImageView(R.id.pro_ima);
            ImageLoaderProxy.getInstance().displayImage(fragment.mActivity, ima, imageView);
        } else {
            holder.getImageView(R.id.pro_ima).setImageDrawable(null);
        }

        // With no user the login prompt shows; a user that showPrice accepts sees the price view;
        // any other user sees the bind-shop prompt.
        TextView notLogin = holder.getTextView(R.id.not_login);
        View showTv = holder.getView(R.id.show);
        User user = UserManager.getInstance().select();
        if (user == null) {
            notLogin.setText(R.string.show_price_after_login);
            notLogin.setVisibility(View.VISIBLE);
            showTv.setVisibility(View.GONE);
        } else {
            if (CloudShopBean.showPrice(user)) {
                notLogin.setVisibility(View.GONE);
                showTv.setVisibility(View.VISIBLE);
            } else {
                notLogin.setText(R.string.show_price_after_bind_cloud_shop);
                notLogin.setVisibility(View.VISIBLE);
                showTv.setVisibility(View.GONE);
            }
        }
        holder.setText(R.id.pro_title, KtStringUtils.isBank(killsku.getProductName()));
        // Price and unit come from the list entry, and the title and pictures come from its sku.
        // The unit is concatenated as it is, so a null unit shows as the text "null".
        String unit = bean.getUnit();

        double price = bean.getPrice();
        holder.setText(R.id.pro_mon_tv, StringUtil.formatZero(price));
        holder.setText(R.id.pro_unit_tv, "/" + unit);

        holder.setText(R.id.pro_mon_2_tv, String.format("%s/%s", StringUtil.formatZero(bean.getOriginalPrice()),
                unit));
        // The view is looked up again to reach its Paint, because setText on the holder only sets
        // the text. If the view is not found, an error is logged and the strike-through is
        // skipped.
        TextView viewById = (TextView) holder.itemView.findViewById(R.id.pro_mon_2_tv);
        if (viewById != null) {
            // The strike-through flag is added to the existing paint flags, so other flags on this
            // text are kept.
            viewById.getPaint().setFlags(viewById.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        } else {
            MyLog.e("怎么会没有呢");
        }
    }

    /**
     * Only the fragment is kept. The list given to the base class is used there, while binding
     * reads fragment.miaoRecycListBean.
     */
    SecKillAdapter(HomeFragment fragment, List secKillDetailListResponses, Context context) {
        super(secKillDetailListResponses, context);
        this.fragment = fragment;
    }
}
