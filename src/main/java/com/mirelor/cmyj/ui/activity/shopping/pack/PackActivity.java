/*
 * Shows a paged list of set-meal packages with a cart badge, backed by PackPresenter and built on
 * NoContentActivity, whose hierarchy supplies mListItem and statusBus. Refresh and load-more call
 * getSelfSupportList with pageIndex and pageSize. getHotSellingList merges each page into skuList,
 * posts "data" or "empty" on statusBus and hands the list to the adapter, while getError rolls
 * back a failed page. Cart additions land in addCartSuccess, which stores the quantity under
 * "cart_tip", posts HomeCardNumRefresh and sets the badge directly.
 */
package com.mirelor.cmyj.ui.activity.shopping.pack;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mirelor.cmyj.R;
import com.mirelor.cmyj.adapter.PackDetailAdapter;
import com.mirelor.cmyj.event.HomeCardNumRefresh;
import com.mirelor.cmyj.model.cart.response.ShoppingStatusNum;
import com.mirelor.cmyj.ui.activity.card.CartActivity;
import com.mirelor.cmyj.ui.activity.shopping.NoContentActivity;
import com.mirelor.cmyj.ui.activity.shopping.api.bean.response.PackShoppingBean;
import com.mirelor.cmyj.ui.activity.shopping.api.bean.response.PackShoppingDetailResponse;
import com.mirelor.cmyj.ui.activity.shopping.api.bean.response.PackShoppingResponse;
import com.mirelor.cmyj.ui.activity.shopping.pack.mvp.PackPresenter;
import com.mirelor.cmyj.ui.activity.shopping.pack.mvp.PackView;
import com.mirelor.cmyj.ui.activity.user.cloudshop.CloudShopBean;
import com.mirelor.cmyj.ui.activity.user.login.UserLoginActivity;
import com.mirelor.cmyj.ui.activity.user.registered.CloudShopBindQueryActivity;
import com.mirelor.cmyj.ui.activity.user.registered.CloudShopBindResultActivity;
import com.mirelor.cmyj.utils.KtStringUtils;
import com.mirelor.cmyj.utils.UserUtils;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.List;

import net.ralroren.base.db.manager.UserManager;
import net.ralroren.base.utils.SimplePreference;
import net.ralroren.base.utils.log.MyLog;
import net.ralroren.base.utils.rxutils.RxBus;
import net.ralroren.base.wight.ToastUtil;
import net.ralroren.bus.db.User;

/**
 * 超值套餐
 */
public class PackActivity extends NoContentActivity<PackView, PackPresenter> implements PackView {

    private LinearLayout ll_fctitlebar_left;
    private TextView tv_fctitlebar_title;
    private TextView card_num;
    private ImageView mHeadIma;
    private SmartRefreshLayout mRefreshLayout;
    /**
     * List held by the adapter. getHotSellingList appends to it or swaps it for the page's own
     * list.
     */
    private List<PackShoppingBean> skuList = new ArrayList<>();
    private PackDetailAdapter detailAdapter = null;

    private int pageSize = 20;
    /**
     * Zero-based page to request next. Refresh resets it to 0, load-more raises it, and getError
     * lowers it again when load-more fails.
     */
    private int pageIndex = 0;

    private String id = "";
    /**
     * Launch "type" extra handed to PackDetailAdapter; it is "" when the extra is absent.
     */
    private String type = "";

    @Override
    protected int getLayoutId() {
        // Registers the badge subscriber and reads the intent before returning this screen's
        // layout.
        initRxBus();
        initIntent();
        return R.layout.activity_pack_well;
    }

    @SuppressLint("CheckResult")
    private void initRxBus() {
        // Rereads "cart_tip" on every HomeCardNumRefresh. The null check skips events that come
        // before initView has found card_num.
        RxBus.getInstance().toObservable(DISPOSABLE, HomeCardNumRefresh.class, refresh -> {
            if (card_num != null && refresh != null) {
                int p = SimplePreference.getPreference(mActivity).getInt("cart_tip", 0);
                card_num.setText(KtStringUtils.isBank(p));
            }
        });
    }

    private void initIntent() {
        Intent intent = getIntent();
        if (intent.hasExtra("type")) {
            type = intent.getStringExtra("type");
        }
    }

    @Override
    protected void initView() {
        // Runs the base setup before this class looks up its own views.
        super.initView();
        ll_fctitlebar_left = findViewById(R.id.ll_fctitlebar_left);
        ll_fctitlebar_left.setOnClickListener(view -> {
            finish();
        });
        tv_fctitlebar_title = findViewById(R.id.tv_fctitlebar_title);
        tv_fctitlebar_title.setText("超值套餐");
        card_num = findViewById(R.id.card_num);
        // Checks run in order. With no user, the login screen opens. If UserUtils.goToCart()
        // returns true, nothing else happens. A cloudId of 0 opens the bind query, and any status
        // other than CLOUD_SHOP_STATUS_PASS opens the bind result. The cart opens last, and this
        // screen stays open underneath it.
        findViewById(R.id.view_num).setOnClickListener(v -> {
            User user = UserManager.getInstance().select();
            if (user == null) {
                startActivity(new Intent(mActivity, UserLoginActivity.class));
            } else {
                if (UserUtils.goToCart()) {
                    return;
                }
                if (user.getCloudId() == 0) {
                    //未验证
                    CloudShopBindQueryActivity.start(mActivity);
                    return;
                }
                if (!CloudShopBean.CLOUD_SHOP_STATUS_PASS.equals(user.getStatus())) {
                    CloudShopBindResultActivity.start(mActivity);
                    return;
                }
                startActivity(new Intent(mActivity, CartActivity.class));
            }
        });
        mHeadIma = findViewById(R.id.head_ima);
        mRefreshLayout = findViewById(R.id.refreshLayout);
        mListItem = findViewById(R.id.list_item);
        mRefreshLayout.setOnRefreshListener(refreshLayout -> {
            // Restarting at page 0 makes the next response replace the list instead of appending
            // to it.
            pageIndex = 0;
            getPresenter().getSelfSupportList(String.valueOf(pageIndex), String.valueOf(pageSize));
        });

        mRefreshLayout.setOnLoadMoreListener(refreshLayout -> {
            // Incremented before the request; getError undoes the increment if the request fails.
            pageIndex++;//页码自增
            getPresenter().getSelfSupportList(String.valueOf(pageIndex), String.valueOf(pageSize));
        });
        initDetailAdapter();
        mListItem.setLayoutManager(new LinearLayoutManager(mActivity));
        mListItem.setAdapter(detailAdapter);
        mRefreshLayout.finishRefresh();
        mRefreshLayout.finishLoadMore();
    }

    private void initDetailAdapter() {
        detailAdapter = new PackDetailAdapter(skuList, mActivity, getPresenter(), type);
    }

    @Override
    protected void initData() {
        // Loads page 0 at once and fills the badge from "cart_tip" after a 1000 ms delay.
        getPresenter().getSelfSupportList(String.valueOf(pageIndex), String.valueOf(pageSize));
        new Handler().postDelayed(() -> {
            int p = SimplePreference.getPreference(mActivity).getInt("cart_tip", 0);
            card_num.setText(KtStringUtils.isBank(p));
        }, 1000);
    }

    @Override
    public PackPresenter createPresenter() {
        return new PackPresenter(mActivity);
    }

    @Override
    public void addCartSuccess(ShoppingStatusNum cartCom) {
        // Lets the base class handle the response first, then stores the quantity. A null response
        // stores and shows 0.
        super.addCartSuccess(cartCom);
        saveCartNum(cartCom != null ? cartCom.getQuantity() : 0);
    }

    @Override
    public void getHotSellingList(PackShoppingResponse sellWellResponse) {
        // Both spinners stop before any checks, so they end even on a null or empty page.
        mRefreshLayout.finishRefresh();
        mRefreshLayout.finishLoadMore();
        if (sellWellResponse != null) {
            List<PackShoppingBean> list = sellWellResponse.getContent();
            if (list != null && list.size() > 0) {
                MyLog.e(String.valueOf(list.size()));
                // Page 0 replaces the list and later pages append to it. After pages 0 and 1 of 20
                // items each, skuList holds 40. A null or empty page changes nothing.
                if (pageIndex > 0) {
                    skuList.addAll(list);
                } else {
                    skuList = list;
                }
                // Reports the list state on statusBus before the adapter receives the list.
                if (skuList.isEmpty()) {
                    statusBus.post("empty");
                } else {
                    statusBus.post("data");
                }
                detailAdapter.addList(skuList);

            }

        }
    }

    @Override
    public void findDetailsById(PackShoppingDetailResponse body) {

    }


    @Override
    public void getError(String errCode) {
        // If load-more for page 2 fails, pageIndex drops back to 1 so the next pull retries page
        // 2. A failed refresh leaves it at 0.
        if (mRefreshLayout.isLoading() && pageIndex > 0) {
            pageIndex--;
        }
        mRefreshLayout.finishRefresh();
        mRefreshLayout.finishLoadMore();
        ToastUtil.showShortToast(errCode);
    }


    private void saveCartNum(int num) {
        // The posted event also reaches this screen's subscriber, which rereads the same value.
        // The badge is also set directly on the next line.
        SimplePreference.getPreference(mActivity).saveInt("cart_tip", num);
        RxBus.getInstance().post(new HomeCardNumRefresh());
        card_num.setText(KtStringUtils.isBank(num));
    }
}
