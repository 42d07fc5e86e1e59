/*
 * Binds the rows of a package list. Each bind reads the logged-in user to choose between showing
 * the price, a login prompt, or a bind-cloud-shop prompt. Row taps go through onItemClick to the
 * package detail screen. The cart button sends a one-package add through the shared PackPresenter.
 * Both actions log a tracking event tagged with the type given to the constructor.
 */
package com.mirelor.cmyj.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.mirelor.cmyj.R;
import com.mirelor.cmyj.model.cart.request.AddShoppingCardBean;
import com.mirelor.cmyj.ui.activity.shopping.api.bean.response.PackShoppingBean;
import com.mirelor.cmyj.ui.activity.shopping.pack.PackDetailActivity;
import com.mirelor.cmyj.ui.activity.shopping.pack.mvp.PackPresenter;
import com.mirelor.cmyj.ui.activity.user.cloudshop.CloudShopBean;
import com.mirelor.cmyj.ui.activity.user.login.UserLoginActivity;
import com.mirelor.cmyj.utils.BuriedPointBean;
import com.mirelor.cmyj.utils.BuriedPointUtils;
import com.mirelor.cmyj.utils.KtStringUtils;

import java.util.ArrayList;
import java.util.List;

import net.ralroren.base.adapter.RecyclerViewHolder;
import net.ralroren.base.adapter.RecyclerViewNotHeadFootAdapter;
import net.ralroren.base.db.manager.UserManager;
import net.ralroren.base.utils.ImageLoad.ImageLoaderProxy;
import net.ralroren.base.utils.string.StringUtil;
import net.ralroren.bus.db.User;

/**
 * 超值套餐列表的行：套餐图、名称、套餐价与原价；点行进入套餐详情，点加购加入一份套餐
 */
public class PackDetailAdapter extends RecyclerViewNotHeadFootAdapter<PackShoppingBean> implements RecyclerViewNotHeadFootAdapter.OnItemClickListener {

    private Context mContext;
    /**
     * Owned by the screen; the cart button calls it to send the add request.
     */
    private PackPresenter presenter;
    /**
     * Copied into every tracking event as its banner type.
     */
    private String type;

    public PackDetailAdapter(List<PackShoppingBean> list, Context context, PackPresenter presenter, String type) {
        super(list, context);
        mContext = context;
        this.presenter = presenter;
        this.type = type;
        // The adapter is its own item listener, so every row tap lands in onItemClick below.
        setOnItemClickListener(this);
    }

    @Override
    protected RecyclerViewHolder myCreateViewHolder(ViewGroup parent, int viewType) {
        return new RecyclerViewHolder(mContext, LayoutInflater.from(mContext).inflate(R.layout.app_pack_shopping_item, parent, false));
    }

    @Override
    protected void myBindViewHolder(RecyclerViewHolder holder, int position) {
        PackShoppingBean bean = getList().get(position);
        ImageView imageView = holder.getImageView(R.id.production_ima);
        ImageLoaderProxy.getInstance().displayImage(mContext, KtStringUtils.isBank(bean.getMediaUrl()), imageView);
        holder.setText(R.id.production_title_tv, KtStringUtils.isBank(bean.getComProName()));

        TextView notLogin = holder.getTextView(R.id.not_login);
        View show = holder.getView(R.id.show);
        ImageView addCard = holder.getImageView(R.id.add_card_ima);
        // Read again on every bind, so rebinding after login or logout updates the prices and
        // icons.
        User user = UserManager.getInstance().select();
        // There are three cases. No user shows the login prompt and a gray cart icon. A user who
        // passes showPrice sees the price. Any other user sees the bind-cloud-shop prompt. Every
        // logged-in user gets the red icon, even when the price is hidden.
        if (user == null) {
            notLogin.setText(R.string.show_price_after_login);
            notLogin.setVisibility(View.VISIBLE);
            show.setVisibility(View.GONE);
            addCard.setImageResource(R.mipmap.icon_cart_add_gray);
        } else {
            if (CloudShopBean.showPrice(user)) {
                notLogin.setVisibility(View.GONE);
                show.setVisibility(View.VISIBLE);
            } else {
                notLogin.setText(R.string.show_price_after_bind_cloud_shop);
                notLogin.setVisibility(View.VISIBLE);
                show.setVisibility(View.GONE);
            }
            addCard.setImageResource(R.mipmap.icon_cart_add_red);
        }
        // Prices are filled in even when the price block is hidden, so the view is ready as soon
        // as it becomes visible.
        holder.setText(R.id.pack_money_tv, "￥" + StringUtil.formatZero(bean.getComPrice()));
        TextView originalTv = holder.getTextView(R.id.original_money_tv);
        originalTv.setText(String.format("原价：￥%s", StringUtil.formatZero(bean.getSalePrice())));
        // ORs the strike-through flag into the existing paint flags, so other flags already set
        // are kept.
        originalTv.getPaint().setFlags(originalTv.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

        // 一次加入一份套餐
        addCard.setOnClickListener(v -> {
            // Login is checked again at tap time, because the row may have been bound before the
            // user logged out. With no user, the login screen opens and nothing is sent.
            if (UserManager.getInstance().select() == null) {
                mContext.startActivity(new Intent(mContext, UserLoginActivity.class));
                return;
            }
            // Builds one line keyed by comProId with quantity 1 and skuId left null, so each tap
            // adds one more package.
            List<AddShoppingCardBean> list = new ArrayList<>();
            AddShoppingCardBean cardBean = new AddShoppingCardBean();
            cardBean.setComProId(bean.getId());
            cardBean.setQuantity(1);
            list.add(cardBean);
            presenter.addShoppingCard(list);
            // Logged as soon as the request is handed to the presenter, whether or not the add
            // later succeeds.
            buriedPoint(bean.getId(), "add");
        });
    }

    @Override
    public void onItemClick(View view, int position) {
        PackShoppingBean bean = getList().get(position);
        Intent intent = new Intent(mContext, PackDetailActivity.class);
        // The numeric id is sent as a String extra "id", so the detail screen has to read it as a
        // string.
        intent.putExtra("id", String.valueOf(bean.getId()));
        mContext.startActivity(intent);
        buriedPoint(bean.getId(), "click");
    }

    /**
     * Builds and sends one tracking event. The event is "add" or "click", the banner type comes
     * from the constructor, the banner id is fixed at 3, and the sku id is the package id. Any
     * exception is caught and dropped, so a tracking failure never stops navigation or the cart
     * add.
     */
    private void buriedPoint(Integer id, String eventType) {
        try {
            BuriedPointBean buriedPointBean = new BuriedPointBean();
            buriedPointBean.setEvent(eventType);
            buriedPointBean.setBannertype(type);
            buriedPointBean.setBannerid(3);
            buriedPointBean.setSkuid(id);
            BuriedPointUtils.instance().exec(buriedPointBean);
        } catch (Exception e) {

        }
    }
}
