/*
 * Binds the promotion product rows on the home screen. A row whose item has flag 1 becomes a tile
 * that opens ZhuanActivity for the whole promotion; every other row shows the first picture, the
 * name and prices. Prices appear only when a user is stored and CloudShopBean.showPrice allows it.
 * Tapping a product row picks a spike detail screen or the normal detail screen from the item's
 * spike entries. Both kinds of tap start an activity through the HomeFragment and then send a
 * tracking event built with the promotion id.
 */
package com.mirelor.cmyj.ui.fragment.home;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mirelor.cmyj.R;
import com.mirelor.cmyj.ui.activity.detail.MiaoProductionDetailActivity;
import com.mirelor.cmyj.ui.activity.detail.ProductionDetailActivity;
import com.mirelor.cmyj.ui.activity.shopping.zhuan.ZhuanActivity;
import com.mirelor.cmyj.ui.activity.user.cloudshop.CloudShopBean;
import com.mirelor.cmyj.ui.fragment.sort.api.bean.response.BundleSpikeItem;
import com.mirelor.cmyj.ui.fragment.sort.api.bean.response.PromotionListSkuBean;
import com.mirelor.cmyj.utils.BuriedPointBean;
import com.mirelor.cmyj.utils.BuriedPointUtils;
import com.mirelor.cmyj.utils.KtStringUtils;

import java.util.List;

import net.ralroren.base.adapter.RecyclerViewHolder;
import net.ralroren.base.adapter.RecyclerViewNotHeadFootAdapter;
import net.ralroren.base.db.manager.UserManager;
import net.ralroren.base.utils.ImageLoad.ImageLoaderProxy;
import net.ralroren.base.utils.string.StringUtil;
import net.ralroren.bus.db.User;

class PromotionSkuAdapter extends RecyclerViewNotHeadFootAdapter<PromotionListSkuBean> {
    final HomeFragment fragment;
    final List<PromotionListSkuBean> listSkuBeans;

    /**
     * The promotion id, sent as the "id" extra. Both click handlers parse it with
     * Integer.parseInt, so it has to hold a decimal integer.
     */
    final String id;

    /**
     * Passed on to ZhuanActivity as the "ima" extra, next to the title.
     */
    final String contextUrl;

    final String title;

    @Override
    protected RecyclerViewHolder myCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing false leaves attaching the inflated row to the RecyclerView, while parent still
        // supplies the layout params.
        return new RecyclerViewHolder(fragment.mActivity, LayoutInflater.from(fragment.mActivity).inflate(R.layout.layout_add_item, parent, false));
    }

    @Override
    protected void myBindViewHolder(RecyclerViewHolder recyclerViewHolder, int position) {
        // Binding reads listSkuBeans rather than the list given to the base class, so position has
        // to be valid in listSkuBeans as well.
        PromotionListSkuBean bean = listSkuBeans.get(position);
        LinearLayout root = (LinearLayout) recyclerViewHolder.getView(R.id.root);
        LinearLayout root2 = (LinearLayout) recyclerViewHolder.getView(R.id.root_2);

        // The tile listener is set on every bind, including product rows where root_2 is hidden,
        // so a recycled holder always carries a current handler.
        root2.setOnClickListener(v -> {
            Intent intent = new Intent(fragment.mActivity, ZhuanActivity.class);
            intent.putExtra("id", id);
            intent.putExtra("ima", contextUrl);
            intent.putExtra("title", title);
            intent.putExtra("type", BuriedPointBean.BANNER_TYPE.vice.getKey());
            fragment.startActivity(intent);
            BuriedPointBean bean1 = new BuriedPointBean();
            bean1.setBannertype(BuriedPointBean.BANNER_TYPE.vice.getKey());
            bean1.setBannerid(Integer.parseInt(id));
            BuriedPointUtils.instance().exec(bean1);
        });

        // Visibility is reset first because holders are recycled. A holder last used for a flag-1
        // tile would otherwise keep root hidden.
        root.setVisibility(View.VISIBLE);
        root2.setVisibility(View.GONE);
        if (bean.get_flag() == 1) {
            root.setVisibility(View.GONE);
            root2.setVisibility(View.VISIBLE);
            return;
        }
        ImageView imageView = recyclerViewHolder.getImageView(R.id.ima);
        TextView name = recyclerViewHolder.getTextView(R.id.name);
        LinearLayout loginTv = (LinearLayout) recyclerViewHolder.getView(R.id.login_tv);
        TextView notLogin = recyclerViewHolder.getTextView(R.id.not_login);
        TextView price1 = recyclerViewHolder.getTextView(R.id.jiage1);
        TextView price2 = recyclerViewHolder.getTextView(R.id.jiage2);
        List<String> imgs = bean.getPicUrls();
        // With no pictures, ima stays an empty string and is still passed to the loader, so the
        // image call runs for every product row.
        String ima = "";
        if (imgs != null && imgs.size() > 0) {
            ima = imgs.get(0);
        }
        ImageLoaderProxy.getInstance().displayImage(fragment.mActivity, ima, imageView);
        // Three outcomes: with no stored user the login prompt shows; with a user whom showPrice
        // allows the price block shows; otherwise the bind-shop prompt replaces the prices.
        User user = UserManager.getInstance().select();
        if (user == null) {
            notLogin.setText(R.string.show_price_after_login);
            notLogin.setVisibility(View.VISIBLE);
            loginTv.setVisibility(View.GONE);
        } else {
            if (CloudShopBean.showPrice(user)) {
                notLogin.setVisibility(View.GONE);
                loginTv.setVisibility(View.VISIBLE);
            } else {
                notLogin.setText(R.string.show_price_after_bind_cloud_shop);
                notLogin.setVisibility(View.VISIBLE);
                loginTv.setVisibility(View.GONE);
            }
        }

        name.setText(KtStringUtils.isBank(bean.getProductName()));
        // If single and package are both available and on sale, the package block runs second and
        // its prices win. If neither applies, the price texts stay empty.
        price1.setText("");
        price2.setText("");
        if (bean.isSingleAvailable() && bean.isSingleInSale()) {
            String unit = bean.getSingleUnit();

            double price = bean.getSingleSalePrice();

            price1.setText(String.format("¥%s/%s", StringUtil.formatZero(price),
                    KtStringUtils.isBank(unit)));
            price2.setText(String.format("¥%s/%s",
                    StringUtil.formatZero(bean.getSingleMarketPrice()), KtStringUtils.isBank(unit)));
        }
        if (bean.isPackageAvailable() && bean.isPackageInSale()) {
            String unit = bean.getPackageUnit();
            double price = bean.getPackageSalePrice();
            price1.setText(String.format("¥%s/%s", StringUtil.formatZero(price),
                    KtStringUtils.isBank(unit)));
            price2.setText(String.format("¥%s/%s",
                    StringUtil.formatZero(bean.getPackageMarketPrice()), KtStringUtils.isBank(unit)));
        }

        root.setOnClickListener(view -> {
            // -1 stands for "no spike id". The test below sends the row to the normal detail
            // screen whenever skuId stays negative.
            long skuId = -1;
            Intent intent = new Intent();
            BundleSpikeItem bundleSpikeItem = bean.getBundleSpikeItem();
            BundleSpikeItem spikeItem = bean.getSingleSpikeItem();
            boolean isStart = false;
            // Either spike entry being present selects the spike detail class, but only the entry
            // that matches isBundle sets isStart. For example, a bundle entry on a non-bundle item
            // leaves isStart false, so the else branch below replaces the class.
            if (bundleSpikeItem != null || spikeItem != null) {
                intent.setClass(fragment.mActivity, MiaoProductionDetailActivity.class);
                intent.putExtra("isStart", true); // 是否正在进行秒杀
                if (bundleSpikeItem != null && bean.isBundle()) {
                    isStart = true;
                    skuId = bundleSpikeItem.getSpikeItemId();
                }
                if (spikeItem != null && !bean.isBundle()) {
                    isStart = true;
                    skuId = spikeItem.getSpikeItemId();
                }
            }
            // Equivalent to isStart && skuId >= 0. Only then is the spike item's id sent as
            // "skuID".
            if (!(!isStart || skuId < 0)) { // 秒杀
                intent.setClass(fragment.mActivity, MiaoProductionDetailActivity.class);
                intent.putExtra("skuID", String.valueOf(skuId));
                intent.putExtra("isStart", true);
            } else {
                // This branch also covers items with no spike entries. It always sends the item's
                // own skuId with isSpike set to true, and marks a single-item spike when the item
                // is not a bundle.
                intent.setClass(fragment.mActivity, ProductionDetailActivity.class);
                skuId = bean.getSkuId();
                intent.putExtra("skuID", String.valueOf(skuId));
                intent.putExtra("isSpike", true); // 判断是否是秒杀
                intent.putExtra("isSingeSpike", !bean.isBundle()); // 单品秒杀
            }
            fragment.startActivity(intent);

            BuriedPointBean bean1 = new BuriedPointBean();
            bean1.setBannertype(BuriedPointBean.BANNER_TYPE.vice.getKey());
            // skuId is a long. The cast keeps only its low 32 bits, so ids beyond the int range
            // are reported as different numbers.
            bean1.setSkuid((int) skuId);
            bean1.setBannerid(Integer.parseInt(id));
            BuriedPointUtils.instance().exec(bean1);
        });
    }

    /**
     * pSkuList is a raw List handed to the base class, while listSkuBeans is the list that
     * myBindViewHolder reads.
     */
    PromotionSkuAdapter(HomeFragment fragment, List pSkuList, Context context, List<PromotionListSkuBean> listSkuBeans, String id, String contextUrl, String title) {
        super(pSkuList, context);
        this.fragment = fragment;
        this.listSkuBeans = listSkuBeans;
        this.id = id;
        this.contextUrl = contextUrl;
        this.title = title;
    }
}
