/*
 * Shows the detail screen for one product bundle, named by the "id" intent extra. It asks
 * PackPresenter for the bundle details and shows the header image, name, bundle price,
 * struck-through original price and savings, with the member items in a RecyclerView. Price areas
 * appear only when a locally stored user passes CloudShopBean.showPrice; otherwise a prompt text
 * takes their place. Adding to the cart sends one unit of the bundle id; the returned quantity
 * updates the badge, is saved under "cart_tip" and is broadcast on RxBus. The id is filled by
 * initIntent inside getLayoutId, and initData, sharing and add-to-cart all read it.
 */
package com.mirelor.cmyj.ui.activity.shopping.pack;

import android.content.Intent;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mirelor.cmyj.R;
import com.mirelor.cmyj.base.BaseApi;
import com.mirelor.cmyj.base.mvp.BaseMvpActivity;
import com.mirelor.cmyj.event.HomeCardNumRefresh;
import com.mirelor.cmyj.model.cart.request.AddShoppingCardBean;
import com.mirelor.cmyj.model.cart.response.ShoppingStatusNum;
import com.mirelor.cmyj.share.ShareManager;
import com.mirelor.cmyj.ui.activity.card.CartActivity;
import com.mirelor.cmyj.ui.activity.shopping.api.bean.response.PackShoppingDetailBean;
import com.mirelor.cmyj.ui.activity.shopping.api.bean.response.PackShoppingDetailResponse;
import com.mirelor.cmyj.ui.activity.shopping.api.bean.response.PackShoppingResponse;
import com.mirelor.cmyj.ui.activity.shopping.pack.mvp.PackPresenter;
import com.mirelor.cmyj.ui.activity.shopping.pack.mvp.PackView;
import com.mirelor.cmyj.ui.activity.user.cloudshop.CloudShopBean;
import com.mirelor.cmyj.ui.activity.user.login.UserLoginActivity;
import com.mirelor.cmyj.ui.activity.user.registered.CloudShopBindQueryActivity;
import com.mirelor.cmyj.ui.activity.user.registered.CloudShopBindResultActivity;
import com.mirelor.cmyj.utils.KtStringUtils;
import com.mirelor.cmyj.weight.ImageViewPageDialog;
import com.mirelor.cmyj.weight.NumImageView;

import java.util.ArrayList;
import java.util.List;

import net.ralroren.base.adapter.RecyclerViewHolder;
import net.ralroren.base.adapter.RecyclerViewNotHeadFootAdapter;
import net.ralroren.base.db.manager.UserManager;
import net.ralroren.base.utils.ImageLoad.ImageLoaderProxy;
import net.ralroren.base.utils.SimplePreference;
import net.ralroren.base.utils.rxutils.RxBus;
import net.ralroren.base.utils.string.StringUtil;
import net.ralroren.base.wight.ToastUtil;
import net.ralroren.bus.db.User;

public class PackDetailActivity extends BaseMvpActivity<PackView, PackPresenter> implements PackView, View.OnClickListener {

    private ImageView before_ima;
    private RecyclerView listItem;
    private ImageView headIma;
    private TextView addCardTv, packgeMoneyTv, singleMoneyTv, nameTv, lisheng_money_tv;
    private LinearLayout singleLinear, packgeLinear, cardLinear;
    private NumImageView cardNumIma;
    private TextView notLogin;
    private LinearLayout show;
    private User user;
    private ImageView share_ima;
    /**
     * The adapter is built over this list, but myBindViewHolder reads rows from this field, not
     * from the adapter. findDetailsById reassigns it to the response's list before calling
     * adapter.addList, so the field must hold the rows the adapter binds.
     */
    private List<PackShoppingDetailBean> content = new ArrayList<PackShoppingDetailBean>();
    private RecyclerViewNotHeadFootAdapter adapter = null;
    /**
     * The first %s takes the count and the second the unit, so a count of 2 and unit "箱" give "
     * 数量：2 单位：箱".
     */
    private String quantityUnitFormat = " 数量：%s 单位：%s";
    /**
     * Stays "" when the intent has no "id" extra, and initData then closes the screen before any
     * request.
     */
    private String id = "";
    private String contextStr = "";
    private String imgUrl = "";
    /**
     * Stays null until details arrive; the header image tap does nothing while it is null.
     */
    private PackShoppingDetailResponse response;

    @Override
    protected int getLayoutId() {
        // Reads the extras here so that id is set whenever the layout is requested.
        initIntent();
        return R.layout.activity_pack_detail;
    }

    private void initIntent() {
        Intent intent = getIntent();
        if (intent.hasExtra("id")) {
            id = intent.getStringExtra("id");
        }
    }

    @Override
    protected void initView() {
        user = UserManager.getInstance().select();
        before_ima = (ImageView) findViewById(R.id.before_ima);
        share_ima = (ImageView) findViewById(R.id.share_ima);
        before_ima.setOnClickListener(this);
        share_ima.setOnClickListener(v -> {
            // For id "42" the shared link is BASE_URL + "cmyj/?skuId=42". contextStr and imgUrl
            // stay "" until findDetailsById fills them.
            String urlId = "?skuId=" + id;
            ShareManager.share(this.mActivity, share_ima, "味之家", contextStr, BaseApi.BASE_URL + "cmyj/" + urlId, imgUrl);
        });
        headIma = (ImageView) findViewById(R.id.head_ima);
        nameTv = (TextView) findViewById(R.id.name_tv);
        lisheng_money_tv = (TextView) findViewById(R.id.lisheng_money_tv);
        listItem = (RecyclerView) findViewById(R.id.list_item);
        cardNumIma = (NumImageView) findViewById(R.id.card_num_ima);
        show = (LinearLayout) findViewById(R.id.show);
        singleMoneyTv = (TextView) findViewById(R.id.single_money_tv);
        packgeMoneyTv = (TextView) findViewById(R.id.packge_money_tv);
        notLogin = (TextView) findViewById(R.id.not_login);
        addCardTv = (TextView) findViewById(R.id.add_card_tv);
        // Opens a one-image viewer on the watermarked header image, starting at index 0.
        headIma.setOnClickListener(v -> {
            List<String> imList = new ArrayList<>();
            if (response == null) {
                return;
            }
            imList.add(response.getMediaWaterMarkUrl());
            new ImageViewPageDialog(mActivity, imList, 0, false).show();
        });
        // Three cases: no user shows the login prompt and hides add-to-cart; a user failing
        // showPrice sees the bind-cloud-shop prompt; only a passing user sees the price block. The
        // add-to-cart button is hidden only in the no-user case.
        if (null != user) {
            if (CloudShopBean.showPrice(user)) {
                notLogin.setVisibility(View.GONE);
                show.setVisibility(View.VISIBLE);
            } else {
                notLogin.setText(R.string.show_price_after_bind_cloud_shop);
                notLogin.setVisibility(View.VISIBLE);
                show.setVisibility(View.GONE);
            }
        } else {
            notLogin.setText(R.string.show_price_after_login);
            notLogin.setVisibility(View.VISIBLE);
            show.setVisibility(View.GONE);
            addCardTv.setVisibility(View.GONE);
        }
        initAdapter();
        listItem.setLayoutManager(new LinearLayoutManager(mActivity));
        listItem.setAdapter(adapter);

        addCardTv.setOnClickListener(v -> {
            List<AddShoppingCardBean> list = new ArrayList<>();
            AddShoppingCardBean addShoppingCardBean = new AddShoppingCardBean();
            addShoppingCardBean.setQuantity(1);
            // id must be a decimal integer string here, since Integer.parseInt throws
            // NumberFormatException otherwise. Each tap adds exactly one unit of the whole bundle.
            addShoppingCardBean.setComProId(Integer.parseInt(id));
            list.add(addShoppingCardBean);
            getPresenter().addShoppingCard(list);
        });
    }

    private void initAdapter() {
        adapter = new RecyclerViewNotHeadFootAdapter<PackShoppingDetailBean>(content, mActivity) {
            @Override
            protected RecyclerViewHolder myCreateViewHolder(ViewGroup parent, int viewType) {
                return new RecyclerViewHolder(PackDetailActivity.this.mActivity, LayoutInflater.from(PackDetailActivity.this.mActivity).inflate(R.layout.item_pack_detail, parent, false));
            }

            @Override
            protected void myBindViewHolder(RecyclerViewHolder holder, int position) {
                // Indexes the activity's field, so position must be within the list
                // findDetailsById stored.
                PackShoppingDetailBean bean = PackDetailActivity.this.content.get(position);
                ImageView productIma = holder.getView(R.id.production_ima);
                TextView productTitleTv = holder.getView(R.id.production_title_tv);
                LinearLayout show = holder.getView(R.id.show);
                TextView singleMoneyTv = holder.getView(R.id.single_money_tv);
                TextView notLoginTv = holder.getView(R.id.not_login);

                TextView singleUnitTv = holder.getView(R.id.single_unit_tv);
                // Uses the first media URL, or "" when the list is null or empty.
                List<String> urls = bean.getMediaUrls();
                String url = "";
                if (urls != null && urls.size() > 0) {
                    url = urls.get(0);
                }

                ImageLoaderProxy.getInstance().displayImage(PackDetailActivity.this.mActivity, url, productIma);
                int singleCount = 0;
                String singleUnit = "";
                double singlePrice = 0;
                // Flag 1 takes the single-item count, unit and price; any other value takes the
                // bundle fields.
                if (bean.getCombinationFlag() == 1) {
                    singleCount = bean.getSingleCount();
                    singleUnit = bean.getSingleUnit();
                    singlePrice = bean.getSingleSalePrice();
                } else {
                    singleCount = bean.getBundleCount();
                    singleUnit = bean.getBundleUnit();
                    singlePrice = bean.getBundleSalePrice();
                }
                productTitleTv.setText(KtStringUtils.isBank(bean.getProductName()));
                singleUnitTv.setText(String.format(quantityUnitFormat, singleCount, singleUnit));
                // The user is read again on every bind, so rows reflect the login state at bind
                // time, not at screen creation.
                User user = UserManager.getInstance().select();
                if (null != user) {
                    if (CloudShopBean.showPrice(user)) {
                        notLoginTv.setVisibility(View.GONE);
                        show.setVisibility(View.VISIBLE);
                    } else {
                        notLoginTv.setText(R.string.show_price_after_bind_cloud_shop);
                        notLoginTv.setVisibility(View.VISIBLE);
                        show.setVisibility(View.GONE);
                    }
                    // The price text is filled for any logged-in user, even when the block that
                    // holds it is hidden.
                    singleMoneyTv.setText("￥" + StringUtil.formatZero(singlePrice));
                } else {
                    notLoginTv.setText(R.string.show_price_after_login);
                    notLoginTv.setVisibility(View.VISIBLE);
                    show.setVisibility(View.GONE);
                }
            }
        };
    }

    @Override
    protected void initData() {
        // A missing or empty id shows an error toast and finishes without calling the presenter.
        if (TextUtils.isEmpty(id)) {
            ToastUtil.showShortToast("非法请求");
            finish();
            return;
        }
        getPresenter().findDetailsById(id);
        // After 2000 ms the badge shows the cached count under "cart_tip", or 0 when none is
        // stored.
        new Handler().postDelayed(() -> {
            int cardNum = SimplePreference.getPreference(mActivity).getInt("cart_tip", 0);
            cardNumIma.setNum(cardNum);
        }, 2000);

    }

    @Override
    public void addCartSuccess(ShoppingStatusNum num) {
        super.addCartSuccess(num);
        // A null result counts as 0, which clears the badge and the stored count.
        int count = 0;
        if (num != null) {
            count = num.getQuantity();
        }
        cardNumIma.setNum(count);
        saveCartNum(count);
    }

    /**
     * Saves the count under the same "cart_tip" key that initData reads, then posts
     * HomeCardNumRefresh to any RxBus subscribers.
     */
    private void saveCartNum(int count) {
        SimplePreference.getPreference(mActivity).saveInt("cart_tip", count);
        RxBus.getInstance().post(new HomeCardNumRefresh());
    }

    @Override
    public void findDetailsById(PackShoppingDetailResponse response) {
        // A null response is ignored, so the screen keeps its empty list and blank texts.
        if (null != response) {
            this.response = response;
            content = response.getContent();
            String productName = response.getComProName();
            nameTv.setText(KtStringUtils.isBank(productName));
            // The bundle name becomes the share text, and the header media URL becomes the share
            // image.
            contextStr = productName;
            imgUrl = KtStringUtils.isBank(response.getMediaUrl());
            ImageLoaderProxy.getInstance().displayImage(mActivity, response.getMediaUrl(), headIma);
            adapter.addList(content);
            setUiText(response);
        }
    }

    private void setUiText(PackShoppingDetailResponse response) {
        singleMoneyTv.setText("￥" + StringUtil.formatZero(response.getComPrice()));
        packgeMoneyTv.setText(String.format("原价：￥%s", StringUtil.formatZero(response.getSalePrice())));
        // ORs in the strike-through flag so the paint's existing flags are kept.
        packgeMoneyTv.getPaint().setFlags(packgeMoneyTv.getPaint().getFlags() | TextPaint.STRIKE_THRU_TEXT_FLAG);
        // Savings are the original price minus the bundle price: 100 and 80 give 20 before
        // formatting; a bundle priced above the original gives a negative value.
        String lishengMoneyStr = StringUtil.formatZero(response.getSalePrice() - response.getComPrice());
        lisheng_money_tv.setText(String.format("(立省：¥%s)", lishengMoneyStr));
    }

    @Override
    public void getError(String msg) {
        // Presenter errors are only shown as a short toast; no view state is reset.
        ToastUtil.showShortToast(msg);
    }


    @Override
    public void getHotSellingList(PackShoppingResponse response) {

    }

    @Override
    public PackPresenter createPresenter() {
        // Supplies the presenter that getPresenter returns for the detail and cart requests.
        return new PackPresenter(mActivity);
    }


    @Override
    public void onClick(View v) {
        // Only before_ima is registered with this listener in initView; the back button just
        // finishes the screen.
        switch (v.getId()) {
            case R.id.before_ima:
                finish();
                break;
            case R.id.card_linear:
                // Checked in order: no user goes to login, a cloudId of 0 goes to the bind query,
                // a status other than CLOUD_SHOP_STATUS_PASS goes to the bind result, and only
                // then the cart opens and this screen finishes.
                User user = UserManager.getInstance().select();
                if (null == user) {
                    startActivity(new Intent(mActivity, UserLoginActivity.class));
                } else if (user.getCloudId() == 0) {
                    CloudShopBindQueryActivity.start(mActivity);
                } else if (!CloudShopBean.CLOUD_SHOP_STATUS_PASS.equals(user.getStatus())) {
                    CloudShopBindResultActivity.start(mActivity);
                } else {
                    startActivity(new Intent(mActivity, CartActivity.class));
                    finish();
                }
                break;

        }
    }


}
