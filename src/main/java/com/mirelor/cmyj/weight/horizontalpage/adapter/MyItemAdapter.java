/*
 * Binds a list of promotion SKU beans into RecyclerView rows. Each row shows the first picture,
 * the product name, a login or shop-binding prompt in place of prices when needed, and sale and
 * market prices for single or package sale. The list lives in a static field, so every instance
 * reads and replaces the same list. Both the constructor and updateData go through setData, which
 * keeps the passed reference rather than a copy. A row click hands the bound bean to the callback
 * given at construction.
 */
package com.mirelor.cmyj.weight.horizontalpage.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mirelor.cmyj.R;
import com.mirelor.cmyj.ui.activity.main.MainActivity;
import com.mirelor.cmyj.ui.activity.user.cloudshop.CloudShopBean;
import com.mirelor.cmyj.ui.fragment.sort.api.bean.response.PromotionListSkuBean;
import com.mirelor.cmyj.utils.KtStringUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import net.ralroren.base.db.manager.UserManager;
import net.ralroren.base.utils.ImageLoad.ImageLoaderProxy;
import net.ralroren.base.utils.log.MyLog;
import net.ralroren.base.utils.string.StringUtil;
import net.ralroren.bus.db.User;

public class MyItemAdapter extends RecyclerView.Adapter<MyItemAdapter.MyViewHolder> {
    /**
     * Shared by all adapter instances, so getItemCount and onBindViewHolder read whichever list
     * any instance set last.
     */
    private static List<PromotionListSkuBean> data = new ArrayList<>();
    private Random random = new Random();
    private static int data_name = 0;

    /**
     * May be null, in which case row clicks do nothing.
     */
    private ClickListenerCallBack clickListenerCallBack;
    private MainActivity mActivity;

    /**
     * The list given here becomes the shared static data for every instance, replacing any earlier
     * one.
     */
    public MyItemAdapter(List<PromotionListSkuBean> list, MainActivity mainActivity, ClickListenerCallBack clickListener) {
        this.clickListenerCallBack = clickListener;
        mActivity = mainActivity;
        setData(list);
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        MyViewHolder holder = null;
        // Passing false leaves attaching the row to the RecyclerView, as the adapter contract
        // expects.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_add_item, parent, false);
        holder = new MyViewHolder(view);

        return holder;
    }

    /**
     * Stores the reference itself, so later changes the caller makes to the list show up here, and
     * a notify call is needed before the rows redraw.
     */
    private void setData(List<PromotionListSkuBean> list) {
        data = list;
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
            final PromotionListSkuBean bean = data.get(position);
        List<String> picUrls = bean.getPicUrls();
        String imgurl = "";
        // With a null or empty picture list, the empty string goes to the image loader.
        if (picUrls != null && picUrls.size() > 0) {
            imgurl = picUrls.get(0);
        }
        ImageLoaderProxy.getInstance().displayImage(mActivity, imgurl, holder.ima);
        // With no stored user the login prompt is shown; a logged-in user also has to pass
        // CloudShopBean.showPrice before prices appear. The name and click are set either way.
        User select = UserManager.getInstance().select();
        if (select == null) {
            holder.notLogin.setText(R.string.show_price_after_login);
            holder.notLogin.setVisibility(View.VISIBLE);
            holder.login.setVisibility(View.GONE);
        } else {
            if (CloudShopBean.showPrice(select)) {
                holder.notLogin.setVisibility(View.GONE);
                holder.login.setVisibility(View.VISIBLE);
            } else {
                holder.notLogin.setText(R.string.show_price_after_bind_cloud_shop);
                holder.notLogin.setVisibility(View.VISIBLE);
                holder.login.setVisibility(View.GONE);
            }
        }
            holder.name.setText(KtStringUtils.isBank(bean.getProductName()));
        // Order matters: when both single and package sale apply, the package prices overwrite the
        // single ones; when neither applies, the price views are left empty.
        holder.jiage1.setText("");
        holder.jiage2.setText("");
        if (bean.isSingleAvailable() && bean.isSingleInSale()) {
            String singleUnit = bean.getSingleUnit();
            holder.jiage1.setText("¥" + StringUtil.formatZero(bean.getSingleSalePrice()) + "/" + KtStringUtils.isBank(singleUnit));
            holder.jiage2.setText("¥" + StringUtil.formatZero(bean.getSingleMarketPrice()) + "/" + KtStringUtils.isBank(singleUnit));
        }
        if (bean.isPackageAvailable() && bean.isPackageInSale()) {
            String packageUnit = bean.getPackageUnit();
            holder.jiage1.setText("¥" + StringUtil.formatZero(bean.getPackageSalePrice()) + "/" + KtStringUtils.isBank(packageUnit));
            holder.jiage2.setText("¥" + StringUtil.formatZero(bean.getPackageMarketPrice()) + "/" + KtStringUtils.isBank(packageUnit));
        }
            // The lambda captures this position's bean, so a recycled holder gets a new listener
            // for its new bean on every bind.
            holder.root.setOnClickListener(v -> {
                if (clickListenerCallBack != null) {
                    clickListenerCallBack.onClick(bean);
                }

        });
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    /**
     * Looks up each row view once when the holder is built, so binding only sets text, images and
     * visibility.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {
        LinearLayout root;
        ImageView ima;
        TextView name;
        LinearLayout login;
        TextView notLogin;

        TextView jiage1;
        TextView jiage2;

        public MyViewHolder(View itemView) {
            super(itemView);
            root=itemView.findViewById(R.id.root);
            ima =  itemView.findViewById(R.id.ima);
            name =  itemView.findViewById(R.id.name);
            login =  itemView.findViewById(R.id.login_tv);
            notLogin=  itemView.findViewById(R.id.not_login);
            jiage1 =  itemView.findViewById(R.id.jiage1);
            jiage2 =  itemView.findViewById(R.id.jiage2);
        }
    }

    /**
     * 更新数据
     */
    public void updateData(List<PromotionListSkuBean> newList) {
        MyLog.e("updateData   " + newList.size());
        data_name = data_name + 1;
        // This clears the previously stored list object, which is the one the last caller handed
        // in, so that caller's list is emptied too. If newList is that same object, it ends up
        // empty.
        data.clear();
        setData(newList);
        // Redraws every row, since no per-item change information is kept.
        notifyDataSetChanged();
    }

    /**
     * Implemented by the owner of the adapter to react to a tapped product.
     */
    public interface ClickListenerCallBack {
        void onClick(PromotionListSkuBean bean);
    }
}
