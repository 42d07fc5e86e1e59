/*
 * Shows the user's frequent purchase list loaded through OftenUserPresenter, offers an edit mode
 * for ticking and deleting items, and keeps a cart count badge current. initData requests the
 * list, and the getPurchaseHistoryList callback replaces skuList and hands it to the adapter.
 * Ticks live in the select flag of each SkuListBean, which the delete button reads to build the id
 * list sent to the presenter; deleteSuccess then reloads. addCartSuccess stores the new cart
 * quantity in preferences, shows it on the badge and broadcasts a refresh event.
 */
package com.mirelor.cmyj.ui.activity.often;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mirelor.cmyj.R;
import com.mirelor.cmyj.adapter.OftenUserDetailAdapter;
import com.mirelor.cmyj.base.mvp.BaseMvpActivity;
import com.mirelor.cmyj.event.HomeCardNumRefresh;
import com.mirelor.cmyj.model.cart.response.ShoppingStatusNum;
import com.mirelor.cmyj.ui.activity.card.CartActivity;
import com.mirelor.cmyj.ui.activity.card.api.bean.OrderItemBean;
import com.mirelor.cmyj.ui.activity.main.MainActivity;
import com.mirelor.cmyj.ui.activity.often.mvp.OftenUserPresenter;
import com.mirelor.cmyj.ui.activity.often.mvp.OftenUserView;
import com.mirelor.cmyj.ui.activity.user.cloudshop.CloudShopBean;
import com.mirelor.cmyj.ui.activity.user.login.UserLoginActivity;
import com.mirelor.cmyj.ui.activity.user.registered.CloudShopBindQueryActivity;
import com.mirelor.cmyj.ui.activity.user.registered.CloudShopBindResultActivity;
import com.mirelor.cmyj.ui.fragment.sort.api.bean.response.SkuListBean;
import com.mirelor.cmyj.utils.KtStringUtils;
import com.mirelor.cmyj.utils.UserUtils;

import java.util.ArrayList;
import java.util.List;

import net.ralroren.base.db.manager.UserManager;
import net.ralroren.base.utils.SimplePreference;
import net.ralroren.base.utils.log.MyLog;
import net.ralroren.base.utils.rxutils.RxBus;
import net.ralroren.base.utils.title.TitleBar;
import net.ralroren.base.wight.ToastUtil;
import net.ralroren.base.wight.dialog.DeleteConfirmDialog;
import net.ralroren.bus.db.User;

public class OftenUserActivity extends BaseMvpActivity<OftenUserView, OftenUserPresenter> implements OftenUserView {

    private RecyclerView mRecyclerView;
    private TitleBar mTitle;
    private LinearLayout mDeleteLinear;
    private CheckBox mItemChlidCheck;
    private TextView mDeleteTv;
    private OftenUserDetailAdapter adapter;
    private List<SkuListBean> skuList = new ArrayList<>();
    /**
     * initView overwrites both with the white and color_FF333333 resource colours.
     */
    private int white = 0xFFFFFF;
    private int black = 0x333333;
    private TextView mCardId;
    private FrameLayout mViewNum;
    private String type;

    @Override
    protected int getLayoutId() {
        initIntent();
        return R.layout.activity_often_user;
    }

    private void initIntent() {
        Intent intent = getIntent();
        if (intent.hasExtra("type")) {
            type = intent.getStringExtra("type");
        }
    }

    @Override
    protected void initView() {
        white = getResources().getColor(R.color.white);
        black = getResources().getColor(R.color.color_FF333333);
        mTitle = (TitleBar) findViewById(R.id.title);
        mRecyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        mDeleteLinear = (LinearLayout) findViewById(R.id.delete_linear);
        mItemChlidCheck = (CheckBox) findViewById(R.id.item_chlid_check);
        mDeleteTv = (TextView) findViewById(R.id.delete_tv);
        mCardId = (TextView) findViewById(R.id.card_num);
        mViewNum = (FrameLayout) findViewById(R.id.view_num);
        vNoConent = (View) findViewById(R.id.no_content);
        tvQugg=(TextView)findViewById(R.id.tv_cart_qugg);
        tvNoContentMsg=(TextView)findViewById(R.id.tv_no_content_msg);

        // The adapter starts with isDelete false and the current skuList; later changes reach it
        // through setDelete and addList rather than by rebuilding it.
        adapter = new OftenUserDetailAdapter(skuList, mActivity, isDelete, getPresenter(), type);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        mRecyclerView.setAdapter(adapter);

        mViewNum.setOnClickListener(v -> {
            Intent intent = new Intent(mActivity, MainActivity.class);
            intent.putExtra("fragment", 3);
            startActivity(intent);
            finish();
        });

        mTitle.setTitle("常用清单")
                .setLeftClickFinish(mActivity)
                .setRightTextAndBgButton("编辑", (View.OnClickListener) v -> {
                    // onClickNum counts taps on the right title button, so its parity picks the
                    // mode: tap one (0) enters edit mode, tap two (1) leaves it, tap three (2)
                    // enters again.
                    if (onClickNum % 2 == 0) {
                        isDelete = true;
                        // Unticking select-all only fires its listener if the box was ticked, so
                        // refreshListBean(false) is also called directly to clear every item's
                        // flag on entering edit mode.
                        mItemChlidCheck.setChecked(false);
                        refreshListBean(false);
                        mDeleteLinear.setVisibility(View.VISIBLE);
                        mViewNum.setVisibility(View.GONE);
                        mTitle.setRightText("完成");

                    } else {
                        isDelete = false;
                        mDeleteLinear.setVisibility(View.GONE);
                        mViewNum.setVisibility(View.VISIBLE);
                        mTitle.setRightText("编辑");
                    }

                    adapter.setDelete(isDelete);
                    adapter.addList(skuList);
                    onClickNum += 1;
                });

        mItemChlidCheck.setOnCheckedChangeListener((buttonView, isChecked) -> {
           // Ticking or unticking select-all sets the same flag on every item in skuList.
           refreshListBean(isChecked);
        });

        mDeleteTv.setOnClickListener(v -> {
            // Joins the ids of ticked items with commas, isFirst keeping a comma off the front:
            // ticked ids 12 and 40 give "12,40", and no ticks give an empty string.
            StringBuffer sbBuffer = new StringBuffer();
            boolean isFirst = true;
            for (int i = 0; i < skuList.size(); i++) {
                SkuListBean bean = skuList.get(i);
                if (bean.isSelect()) {
                    if (!isFirst) {
                        sbBuffer.append(",");
                    }
                    sbBuffer.append(bean.getSkuId());
                    isFirst = false;

                }

            }
            // skuIds and deleteConfirmDialog are fields so the dialog's button lambdas can read
            // them; a local dialog variable could not be used inside lambdas passed to its own
            // constructor.
            skuIds = sbBuffer.toString();
            if (skuIds.length() > 0) {
                deleteConfirmDialog = new DeleteConfirmDialog(mActivity, "删除商品", "确定删除选中的商品吗？",
                                "再想想", "确定"
                                , (View.OnClickListener) view -> {
                            if (deleteConfirmDialog != null) {
                                deleteConfirmDialog.dismiss();
                            }
                        }
                        , (View.OnClickListener) view -> {
                            // The local list is left as is here; deleteSuccess fetches it again
                            // when it is called.
                            getPresenter().deletePurchaseHistory(skuIds);
                            if (deleteConfirmDialog != null)
                                deleteConfirmDialog.dismiss();
                        });
                deleteConfirmDialog.show();
            } else {
                ToastUtil.showShortToast("选择需要删除的商品");
            }
        });

        // Routes a cart badge tap: no stored user opens login, a true result from
        // UserUtils.goToCart() stops here, cloud id 0 opens the bind query, a status other than
        // CLOUD_SHOP_STATUS_PASS opens the bind result, and only a passed user reaches
        // CartActivity.
        mViewNum.setOnClickListener((View.OnClickListener) v -> {
            User user = UserManager.getInstance().select();
            if (user == null) {
                startActivity(new Intent(this.mActivity, UserLoginActivity.class));
            } else {
                if (UserUtils.goToCart()) {
                    return;
                }
                if (user.getCloudId() == 0) {
                    CloudShopBindQueryActivity.start(mActivity);
                } else if (!CloudShopBean.CLOUD_SHOP_STATUS_PASS.equals(user.getStatus())) {
                    CloudShopBindResultActivity.start(mActivity);
                } else {
                    startActivity(new Intent(this.mActivity, CartActivity.class));
                }
            }
        });
        tvNoContentMsg.setText("您的常用清单还没有添加商品哦,\n快去添加吧～～");
        tvQugg.setOnClickListener(v -> {
            MyLog.e("去逛逛");
            this.finish();
        });

    }

    /**
     * Sets the same select flag on every item, then gives the list to the adapter again; an empty
     * list still triggers the addList call.
     */
    private void refreshListBean(boolean isChecked) {
        for (int i = 0; i < skuList.size(); i++) {
            skuList.get(i).setSelect(isChecked);
        }
        adapter.addList(skuList);
    }

    DeleteConfirmDialog deleteConfirmDialog;
    String skuIds;
    private TextView tvNoContentMsg;

    int onClickNum = 0;
    private View vNoConent;
    private boolean isDelete = false;

    /**
     * Saves the quantity under the cart_tip key that initData reads back, shows it on the badge,
     * and posts HomeCardNumRefresh on RxBus so other subscribers can update their own count.
     */
    private void saveCartNum(int quantity) {
        SimplePreference.getPreference(mActivity).saveInt("cart_tip", quantity);
        mCardId.setText(KtStringUtils.isBank(quantity));
        RxBus.getInstance().post(new HomeCardNumRefresh());
    }

    @Override
    public void onResume() {
        super.onResume();
        // adapter is only assigned in initView, so this guards a resume before then; otherwise the
        // current list is handed over again on every resume.
        if (adapter != null) {
            adapter.addList(skuList);
        }
    }

    @Override
    protected void initData() {
        getPresenter().getPurchaseHistoryList();
        // The badge is only written for a stored count above 0, so with 0 or no saved value it
        // keeps the layout's text.
        int num = SimplePreference.getPreference(mActivity).getInt("cart_tip", 0);
        if (num > 0) {
            mCardId.setText(KtStringUtils.isBank(num));
        }


    }

    @Override
    public void getError(String message) {
        ToastUtil.showShortToast(message);
    }

    @Override
    public OftenUserPresenter createPresenter() {
        return new OftenUserPresenter(mActivity);
    }

    @Override
    public void addCartSuccess(ShoppingStatusNum shoppingStatusNum) {
        // A null response saves and shows a count of 0 and leaves item details untouched, yet the
        // success toast still appears.
        int quantity = 0;
        if (null != shoppingStatusNum) {
            quantity = shoppingStatusNum.getQuantity();
            refreshData(shoppingStatusNum.getOrderItems());
        }
        saveCartNum(quantity);
        ToastUtil.showShortToast("添加购物车成功");
    }


    private void refreshData(List<OrderItemBean> orderItemBeanList) {
        adapter.setDetailNum(orderItemBeanList);
    }

    private TextView tvQugg;

    @Override
    public void getPurchaseHistoryList(List<SkuListBean> skuListBeanList) {
        // A null or empty result swaps in a fresh empty list and shows the no-content view in
        // place of the recycler.
        if (skuListBeanList == null || skuListBeanList.isEmpty()) {
            MyLog.e("没有诶");
            skuList = new ArrayList<>();
            adapter.addList(this.skuList);
            mRecyclerView.setVisibility(View.GONE);
            vNoConent.setVisibility(View.VISIBLE);
        } else {
            MyLog.e("有数据");
            mRecyclerView.setVisibility(View.VISIBLE);
            vNoConent.setVisibility(View.GONE);
            // skuList now refers to the list object passed in, so later select flags and deletes
            // act on that object.
            skuList = skuListBeanList;
            adapter.addList(this.skuList);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void deleteSuccess() {
        // Refetches the whole list after a delete, which also shows the empty view if nothing is
        // left.
        getPresenter().getPurchaseHistoryList();
    }
}
