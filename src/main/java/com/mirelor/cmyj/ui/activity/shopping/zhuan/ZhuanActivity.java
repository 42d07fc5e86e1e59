/*
 * Shows a paged product list for a zone identified by the required "id" extra. The response to
 * each request supplies the title bar text and banner image as well as the rows. Refresh and
 * load-more move pageIndex. getHotSellingList then replaces or appends rows, passes the list
 * through SkuListRemoveDisEnable, and posts STATUS_DATA or STATUS_EMPTY. The StatusBus set up in
 * initView maps those keys to showing either ll_content or no_content. The cart badge follows the
 * same "cart_tip" preference and HomeCardNumRefresh event as the other shopping screens.
 */
package com.mirelor.cmyj.ui.activity.shopping.zhuan;

import andex.core.status.ActionBuilder;
import andex.core.status.StatusBus;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mirelor.cmyj.R;
import com.mirelor.cmyj.adapter.ZhuanDetailAdapter;
import com.mirelor.cmyj.base.mvp.BaseMvpActivity;
import com.mirelor.cmyj.event.HomeCardNumRefresh;
import com.mirelor.cmyj.model.cart.response.ShoppingStatusNum;
import com.mirelor.cmyj.ui.activity.card.CartActivity;
import com.mirelor.cmyj.ui.activity.card.api.bean.OrderItemBean;
import com.mirelor.cmyj.ui.activity.shopping.api.bean.response.SellWellBean;
import com.mirelor.cmyj.ui.activity.shopping.api.bean.response.SellWellResponse;
import com.mirelor.cmyj.ui.activity.shopping.zhuan.mvp.ZhuanPresenter;
import com.mirelor.cmyj.ui.activity.shopping.zhuan.mvp.ZhuanView;
import com.mirelor.cmyj.ui.activity.user.cloudshop.CloudShopBean;
import com.mirelor.cmyj.ui.activity.user.login.UserLoginActivity;
import com.mirelor.cmyj.ui.activity.user.registered.CloudShopBindQueryActivity;
import com.mirelor.cmyj.ui.activity.user.registered.CloudShopBindResultActivity;
import com.mirelor.cmyj.utils.KtStringUtils;
import com.mirelor.cmyj.utils.SkuListRemoveDisEnable;
import com.mirelor.cmyj.utils.UserUtils;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.List;

import net.ralroren.base.db.manager.UserManager;
import net.ralroren.base.utils.ImageLoad.ImageLoaderProxy;
import net.ralroren.base.utils.SimplePreference;
import net.ralroren.base.utils.log.MyLog;
import net.ralroren.base.utils.rxutils.RxBus;
import net.ralroren.base.wight.ToastUtil;
import net.ralroren.bus.db.User;

public class ZhuanActivity extends BaseMvpActivity<ZhuanView, ZhuanPresenter> implements ZhuanView {

    private LinearLayout ll_fctitlebar_left;
    private TextView tv_fctitlebar_title;

    private TextView tvQugg;
    private View vNoConent;
    private TextView tv_no_content_msg;
    private TextView card_num;


    private ImageView mHeadIma;
    private SmartRefreshLayout mRefreshLayout;
    private RecyclerView mListItem;

    /**
     * Replaced on a first page and appended to on later pages. After filtering, the result always
     * becomes the new skuList.
     */
    private List<SellWellBean> skuList = new ArrayList<>();
    private ZhuanDetailAdapter detailAdapter = null;
    private StatusBus statusBus;

    private int white = 0xffffff;
    private int black = 0x333333;

    private int pageSize = 20;
    private int pageIndex = 0;
    private String id = "";
    private String type = "";

    private String imaUrl = "";
    /**
     * Placeholder title shown until a response supplies the zone's own title.
     */
    private String title="专区";

    @Override
    protected int getLayoutId() {
        // The subscription and intent extras are set up alongside the layout id. id and type must
        // be set before initDetailAdapter and the first request use them.
        initRxBus();
        initIntent();
        return R.layout.activity_sell_well;
    }

    @SuppressLint("CheckResult")
    private void initRxBus() {
        // Rereads the stored cart count on each HomeCardNumRefresh. The null check skips events
        // that arrive before initView has found card_num.
        RxBus.getInstance().toObservable(DISPOSABLE,HomeCardNumRefresh.class, refresh -> {
            if (card_num != null && refresh != null) {
                int cartNum=SimplePreference.getPreference(mActivity).getInt("cart_tip",0);
                card_num.setText(KtStringUtils.isBank(cartNum));
            }
        });
    }

    private void initIntent() {
        Intent intent = getIntent();
        if (intent.hasExtra("id")) {
            id = intent.getStringExtra("id");
        }
        if (intent.hasExtra("type")) {
            type = intent.getStringExtra("type");
        }
        // id is required for every request. A missing or empty id shows a toast and finishes the
        // screen; type may stay empty.
        if (TextUtils.isEmpty(id)) {
            ToastUtil.showShortToast("页面缺少参数");
            finish();
        }
    }


    @Override
    protected void initView() {
        statusBus = StatusBus.newInstance(ZhuanActivity.class, this, getWindow().getDecorView());
        // STATUS_DATA shows ll_content and hides no_content, and STATUS_EMPTY does the reverse.
        // Later posts must use these same keys.
        statusBus.status(STATUS_DATA)
                .in(ActionBuilder.create().gone(R.id.no_content).visible(R.id.ll_content))
                .status(STATUS_EMPTY)
                .in(ActionBuilder.create().visible(R.id.no_content).gone(R.id.ll_content));
        white = getResources().getColor(R.color.white);
        black = getResources().getColor(R.color.color_FF333333);

        ll_fctitlebar_left = (LinearLayout) findViewById(R.id.ll_fctitlebar_left);
        ll_fctitlebar_left.setOnClickListener(view -> finish());
        tv_fctitlebar_title = (TextView) findViewById(R.id.tv_fctitlebar_title);
        tv_fctitlebar_title.setText(title);
        card_num = (TextView) findViewById(R.id.card_num);

        // Cart access goes through checks in order: login, UserUtils.goToCart(), a non-zero
        // cloudId, and then CLOUD_SHOP_STATUS_PASS. Each failed check opens its own screen or
        // stops.
        findViewById(R.id.view_num).setOnClickListener(view -> {
            User user = UserManager.getInstance().select();
            if (user == null) {
                startActivity(new Intent(mActivity, UserLoginActivity.class));
                return;
            }
            if (UserUtils.goToCart()) {
                return;
            }
            long cloudId = user.getCloudId();
            if (cloudId == 0) {
                CloudShopBindQueryActivity.start(mActivity);
                return;
            }
            if (!CloudShopBean.CLOUD_SHOP_STATUS_PASS.equals(user.getStatus())) {
                CloudShopBindResultActivity.start(mActivity);
                return;
            }
            startActivity(new Intent(mActivity, CartActivity.class));
        });

        mHeadIma = (ImageView) findViewById(R.id.head_ima);
        mRefreshLayout = (SmartRefreshLayout) findViewById(R.id.refreshLayout);
        mListItem = (RecyclerView) findViewById(R.id.list_item);
        // The banner is shown only once a non-empty URL is known, and getHotSellingList loads it
        // again whenever a response carries one.
        if (!TextUtils.isEmpty(imaUrl)) {
            mHeadIma.setVisibility(View.VISIBLE);
            ImageLoaderProxy.getInstance().displayImage(mActivity, imaUrl, mHeadIma);
        }

        mRefreshLayout.setOnRefreshListener(refreshLayout -> {
            // A refresh restarts at page 0 for the same zone id.
            pageIndex = 0;
            getPresenter().getBannerSkuList(id,
                    String.valueOf(pageIndex), String.valueOf(pageSize));
        });
        mRefreshLayout.setOnLoadMoreListener(refreshLayout -> {
            // The index is advanced before the request. getError steps it back when the load-more
            // fails.
            pageIndex++;
            getPresenter().getBannerSkuList(id,
                    String.valueOf(pageIndex), String.valueOf(pageSize));
        });
        initDetailAdapter();
        mListItem.setLayoutManager(new LinearLayoutManager(mActivity));
        mListItem.setAdapter(detailAdapter);
        // Clears any indicator state so the list starts idle.
        mRefreshLayout.finishRefresh();
        mRefreshLayout.finishLoadMore();
        vNoConent = findViewById(R.id.no_content);
        tv_no_content_msg = (TextView) findViewById(R.id.tv_no_content_msg);
        tv_no_content_msg.setText("专区没有商品");

        tvQugg = (TextView) findViewById(R.id.tv_cart_qugg);
        // The browse button on the empty view simply closes this screen.
        tvQugg.setOnClickListener(view -> {
            MyLog.e("去逛逛");
            finish();
        });

    }

    private void initDetailAdapter() {
        detailAdapter = new ZhuanDetailAdapter(skuList, mActivity, getPresenter(), id, type);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (detailAdapter != null) {
            // Hands the current rows back to the adapter each time the screen resumes.
            detailAdapter.addList(skuList);
        }

    }

    @Override
    protected void initData() {
        getPresenter().getBannerSkuList(id, String.valueOf(pageIndex), String.valueOf(pageSize));
        // The badge is filled from the stored count one second after the first page is requested.
        new Handler().postDelayed(
                () ->  {
                    int cartNum=SimplePreference.getPreference(mActivity).getInt("cart_tip",0);
                    card_num.setText(KtStringUtils.isBank(cartNum));
                }, 1000);
    }

    @Override
    public ZhuanPresenter createPresenter() {
        return new ZhuanPresenter(mActivity);
    }

    @Override
    public void addCartSuccess(ShoppingStatusNum shoppingStatusNum) {
        // A null response still saves and shows 0. Otherwise the quantity is shown and the
        // adapter's per-item counts follow the returned order items.
        int cartNum = 0;
        if (shoppingStatusNum != null) {
            cartNum = shoppingStatusNum.getQuantity();
            List<OrderItemBean> orderItems = shoppingStatusNum.getOrderItems();
            refreshData(orderItems);
        }
        ToastUtil.showShortToast("添加成功");
        // Saving also posts HomeCardNumRefresh, so the subscription above rereads the same value.
        saveCartNum(cartNum);//本地保存
        card_num.setText(KtStringUtils.isBank(cartNum));

    }

    private void refreshData(List<OrderItemBean> orderItems) {
        detailAdapter.setDetailNum(orderItems);
    }

    /**
     * Keys that the StatusBus in initView maps to view visibility.
     */
    public static final String STATUS_DATA = "data";
    public static final String STATUS_EMPTY= "empty";

    @Override
    public void getHotSellingList(SellWellResponse sellWellResponse) {
        mRefreshLayout.finishRefresh();
        mRefreshLayout.finishLoadMore();
        if (sellWellResponse != null) {
            title = sellWellResponse.getTitle();
            imaUrl = sellWellResponse.getContentUrl();
            tv_fctitlebar_title.setText(title);
            if (!TextUtils.isEmpty(imaUrl)) {
                mHeadIma.setVisibility(View.VISIBLE);
                ImageLoaderProxy.getInstance().displayImage(mActivity, imaUrl, mHeadIma);
            }

            List<SellWellBean> list = sellWellResponse.getContent();
            if (list != null && list.size() > 0) {
                // On page 1 or later, new rows are appended to those already shown. On page 0, the
                // response list itself becomes skuList.
                if (pageIndex > 0) {
                    skuList.addAll(list);
                } else {
                    skuList = list;
                }
                // Filtering happens after the merge, and emptiness is judged on the filtered
                // result. If page 0 returns 5 items and the filter returns an empty list,
                // STATUS_EMPTY is posted.
                skuList = SkuListRemoveDisEnable.removeDisEnable(skuList);
                if(skuList.isEmpty()) {
                    statusBus.post(STATUS_EMPTY);
                } else {
                    statusBus.post(STATUS_DATA);
                }
                detailAdapter.addList(skuList);
            } else if (pageIndex == 0) {
                skuList = new ArrayList<>();
                statusBus.post(STATUS_EMPTY);
                detailAdapter.addList(skuList);
            }
        }

    }

    private void saveCartNum(int cartNum) {
        SimplePreference.getPreference(mActivity).saveInt("cart_tip", cartNum);
        RxBus.getInstance().post(new HomeCardNumRefresh());
    }

    @Override
    public void getError(String string) {
        // Only a failed load-more on page 1 or higher rolls the index back, so the next load-more
        // retries the same page.
        if (mRefreshLayout.isLoading() && pageIndex > 0) {
            pageIndex--;
        }
        mRefreshLayout.finishRefresh();
        mRefreshLayout.finishLoadMore();
        ToastUtil.showShortToast(string);
    }
}
