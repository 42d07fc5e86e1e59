/*
 * Shows the user's frequently bought SKUs, reloading them through OftenUserPresenter on every
 * resume and whenever the fragment becomes visible again. A title-bar button toggles an edit mode
 * in which a select-all box and a delete bar appear. Selected items are deleted after a
 * confirmation dialog, and a successful delete reloads the list. The cart count lives in the
 * "cart_tip" preference: adding to the cart writes it and posts HomeCardNumRefresh, which this
 * fragment also listens for to update its badge. The cart button picks login, shop binding,
 * binding result or the cart from the stored user's state.
 */
package com.mirelor.cmyj.ui.fragment.car;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mirelor.cmyj.R;
import com.mirelor.cmyj.adapter.OftenUserDetailAdapter;
import com.mirelor.cmyj.base.mvp.BaseMvpFragment;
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

public class OfterUseFragment extends BaseMvpFragment<OftenUserView, OftenUserPresenter> implements OftenUserView {
    private RecyclerView mRecyclerView;
    private List<SkuListBean> skuList = new ArrayList<>();
    private OftenUserDetailAdapter adapter;
    private CheckBox mItemChlidCheck;
    private LinearLayout mDeleteLinear;
    private TitleBar mTitle;
    private TextView mDeleteTv;
    private TextView mCardId;
    private FrameLayout mViewNum;
    private TextView tvQugg;
    private View vNoConent;
    private TextView tvNoContentMsg;
    private String type;

    @Override
    protected int getLayoutId() {
        // The event subscription is made when the base class asks for the layout, before initView.
        // The handler therefore guards against mCardId still being null.
        initRxBus();
        return R.layout.activity_often_user;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // A fragment switched with hide/show gets no onResume, so both this callback and onResume
        // reload the list.
        if (!hidden) {
            initData();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        initData();
    }

    @SuppressLint("CheckResult")
    private void initRxBus() {
        RxBus.getInstance().toObservable(this.DISPOSABLE, HomeCardNumRefresh.class, refresh -> {
            if (mCardId == null || refresh == null) {
                return;
            }
            int cartNum = SimplePreference.getPreference(mActivity).getInt("cart_tip", 0);
            mCardId.setText(KtStringUtils.isBank(cartNum));
        });
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    protected void initView(View view) {
        white = getResources().getColor(R.color.white);
        black = getResources().getColor(R.color.color_FF333333);
        mTitle = (TitleBar) findViewById(R.id.title);
        mRecyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        mDeleteLinear = (LinearLayout) findViewById(R.id.delete_linear);
        mItemChlidCheck = (CheckBox) findViewById(R.id.item_chlid_check);
        mDeleteTv = (TextView) findViewById(R.id.delete_tv);
        mCardId = (TextView) findViewById(R.id.card_num);
        mViewNum = (FrameLayout) findViewById(R.id.view_num);
        initAdapter();
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        mRecyclerView.setAdapter(adapter);
        mViewNum.setOnClickListener(v -> {
            Intent intent = new Intent(mActivity, MainActivity.class);
            intent.putExtra("fragment", 3);
            startActivity(intent);
        });
        mTitle.setLeftSideVisible(View.GONE);
        mTitle.setTitle("\u5e38\u7528\u6e05\u5355").
                setRightTextAndBgButton("\u7f16\u8f91", v -> {
                    // Parity of onClickNum picks the mode. Example: 0 is even, so edit mode starts
                    // and the count becomes 1; the next tap, at odd 1, leaves edit mode and the
                    // count becomes 2. Entering edit mode clears every selection and the
                    // select-all box.
                    if (onClickNum % 2 == 0) {
                        isDelete = true;
                        mItemChlidCheck.setChecked(false);
                        refreshListBean(false);
                        mDeleteLinear.setVisibility(View.VISIBLE);
                        mViewNum.setVisibility(View.GONE);
                        mTitle.setRightText("\u5b8c\u6210");
                    } else {
                        isDelete = false;
                        mDeleteLinear.setVisibility(View.GONE);
                        mViewNum.setVisibility(View.VISIBLE);
                        mTitle.setRightText("\u7f16\u8f91");
                    }
                    // After either toggle, the adapter receives the mode and the same list so it
                    // redraws.
                    adapter.setDelete(isDelete);
                    adapter.addList(skuList);
                    onClickNum++;
                });
        // Select-all sets every item's select flag to the box state.
        mItemChlidCheck.setOnCheckedChangeListener((buttonView, isChecked) -> {
            refreshListBean(isChecked);
        });
        mDeleteTv.setOnClickListener(v -> {
            // Builds a comma-separated id list of selected items; isFrist keeps a leading comma
            // out. Example: selected ids 5 and 9 give "5,9". No selection gives "", so a toast
            // shows and no dialog opens.
            StringBuffer ids = new StringBuffer();
            boolean isFrist = true;
            for (int i = 0; i < skuList.size(); i++) {
                SkuListBean skuListBean = skuList.get(i);
                if (skuListBean.isSelect()) {
//                    选中
                    if (!isFrist) {
                        ids.append(",");
                    }
                    ids.append(skuListBean.getSkuId());
                    isFrist = false;
                }
            }
            // Kept in a field so the confirm lambda below sends this same string.
            skuIds = ids.toString();
            if (skuIds.length() <= 0) {
                ToastUtil.showShortToast("\u9009\u62e9\u9700\u8981\u5220\u9664\u7684\u5546\u54c1");
                return;
            }
            // The first listener only dismisses. The second sends the delete and dismisses;
            // deleteSuccess then reloads the list.
            deleteConfirmDialog = new DeleteConfirmDialog(mActivity, "\u5220\u9664\u5546\u54c1", "\u786e\u5b9a\u5220\u9664\u9009\u4e2d\u7684\u5546\u54c1\u5417\uff1f", "\u518d\u60f3\u60f3", "\u786e\u5b9a", v1 -> {
                if (deleteConfirmDialog != null) {
                    deleteConfirmDialog.dismiss();
                }
            }, v1 -> {
                getPresenter().deletePurchaseHistory(skuIds);
                if (deleteConfirmDialog != null) {
                    deleteConfirmDialog.dismiss();
                }
            });
            deleteConfirmDialog.show();
        });
        initTitle();
        // Replaces the listener set above, since a View holds one click listener; the destination
        // now depends on the stored user.
        mViewNum.setOnClickListener(v -> {
            User user = UserManager.getInstance().select();
            if (user == null) {
                Intent intent = new Intent(mActivity, UserLoginActivity.class);
                startActivity(intent);
            } else {
                if (UserUtils.goToCart()) {
                    return;
                }
                // A cloud id of 0 means no shop is bound. A status that is null or not the PASS
                // constant leads to the result page, because equals is called on the constant.
                if (user.getCloudId() == 0) {
                    //跳转去 绑定商户流程
                    CloudShopBindQueryActivity.start(mActivity);
                } else {
                    if (!CloudShopBean.CLOUD_SHOP_STATUS_PASS.equals(user.getStatus())) {
                        //审核结果页面
                        CloudShopBindResultActivity.start(mActivity);
                    } else {
                        Intent toShopCartActivity = new Intent(mActivity, CartActivity.class);
                        startActivity(toShopCartActivity);
                    }
                }
            }
        });
        vNoConent = findViewById(R.id.no_content);
        tvQugg = (TextView) vNoConent.findViewById(R.id.tv_cart_qugg);
        tvNoContentMsg = (TextView) findViewById(R.id.tv_no_content_msg);
        tvNoContentMsg.setText("\u60a8\u7684\u5e38\u7528\u6e05\u5355\u8fd8\u6ca1\u6709\u6dfb\u52a0\u5546\u54c1\u54e6,\n\u5feb\u53bb\u6dfb\u52a0\u5427\uff5e\uff5e");
    }

    /**
     * Reads the platform status_bar_height dimension, which stays 0 if it is not found, and sets
     * the title's top margin to that plus 26 px. Example: a 63 px status bar gives an 89 px
     * margin. The new params copy only width and height and require a LinearLayout parent.
     */
    private void initTitle() {
        int statusBarHeight = 0;
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");//获取status_bar_height资源的ID
        if (resourceId > 0) {
            //根据资源ID获取响应的尺寸值
            statusBarHeight = getResources().getDimensionPixelSize(resourceId);
        }
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(mTitle.getLayoutParams());
        layoutParams.setMargins(0, statusBarHeight + 26, 0, 0);
        mTitle.setLayoutParams(layoutParams);
    }

    private int white = 0xffffff;
    private int black = 0x333333;
    /**
     * Reset to 0 when the list comes back empty, so the next edit tap always enters edit mode.
     */
    int onClickNum = 0;
    private boolean isDelete = false;

    /**
     * Sets every item's selection to the same value and pushes the list to the adapter.
     */
    private void refreshListBean(boolean isupdata) {
        for (int i = 0; i < skuList.size(); i++) {
            SkuListBean skuListBean = skuList.get(i);
            skuListBean.setSelect(isupdata);
        }
        adapter.addList(skuList);
    }

    /**
     * Besides updating its own badge, this posts an event that the subscription in initRxBus also
     * receives, re-reading the same stored count.
     */
    private void saveCartNum(int shopCardNum) {
        //将数量相关信息 保存起来
        SimplePreference.getPreference(mActivity).saveInt("cart_tip", shopCardNum);
        mCardId.setText(KtStringUtils.isBank(shopCardNum));
        RxBus.getInstance().post(new HomeCardNumRefresh());
    }

    String skuIds;

    private void initAdapter() {
        // type is null here, since nothing in this class assigns it.
        adapter = new OftenUserDetailAdapter(skuList, getActivity(), isDelete, getPresenter(), type);
    }

    @Override
    protected void initData() {
        // The badge is updated only for a count above 0, so a zero count leaves the previous text
        // in place.
        getPresenter().getPurchaseHistoryList();
        int shopCardNum = SimplePreference.getPreference(mActivity).getInt("cart_tip", 0);
        if (shopCardNum > 0) {
            mCardId.setText(KtStringUtils.isBank(shopCardNum));
        }
    }

    @Override
    public void getError(String message) {
        ToastUtil.showShortToast(message);
    }

    DeleteConfirmDialog deleteConfirmDialog;

    @Override
    public OftenUserPresenter createPresenter() {
        // Dereferences adapter, so the adapter must already exist when the presenter is created.
        OftenUserPresenter presenter1 = new OftenUserPresenter(mActivity);
        adapter.setPresenter(presenter1);
        return presenter1;
    }

    @Override
    public void addCartSuccess(ShoppingStatusNum shoppingStatusNum) {
        // A null response stores and shows a count of 0 and skips the item refresh, but still
        // shows the success toast.
        int shopCardNum = 0;
        if (shoppingStatusNum != null) {
            shopCardNum = shoppingStatusNum.getQuantity();
            refreshData(shoppingStatusNum.getOrderItems());
        }
        saveCartNum(shopCardNum);
        ToastUtil.showShortToast("\u6dfb\u52a0\u8d2d\u7269\u8f66\u6210\u529f");
    }

    private void refreshData(List<OrderItemBean> orderItems) {
        adapter.setDetailNum(orderItems);
    }

    @Override
    public void getPurchaseHistoryList(List<SkuListBean> userOftenSkuBeans) {
        // Null or empty list: shows the empty state, hides the title button and forces edit mode
        // off with onClickNum back to 0. skuList keeps its previous contents.
        if (null == userOftenSkuBeans || userOftenSkuBeans.isEmpty()) {
            mDeleteLinear.setVisibility(View.GONE);
            mTitle.hideRightTextButton();
            mRecyclerView.setVisibility(View.GONE);
            vNoConent.setVisibility(View.VISIBLE);
            // Casts the host to MainActivity, so this fragment must be hosted there.
            tvQugg.setOnClickListener(v -> {
                MyLog.e("\u53bb\u901b\u901b");
                ((MainActivity) mActivity).switchToHome();
            });
            isDelete = false;
            mViewNum.setVisibility(View.VISIBLE);
            mTitle.setRightText("\u7f16\u8f91");
            adapter.setDelete(isDelete);
            onClickNum = 0;
        } else {
            // Keeps the delete bar matching edit mode across reloads while the list is not empty.
            if (isDelete) {
                mDeleteLinear.setVisibility(View.VISIBLE);
            } else {
                mDeleteLinear.setVisibility(View.GONE);
            }
            mTitle.showRightTextButton();
            mRecyclerView.setVisibility(View.VISIBLE);
            vNoConent.setVisibility(View.GONE);
            // The list reference is replaced, so selection flags and deletes now act on the
            // freshly returned beans.
            skuList = userOftenSkuBeans;
            adapter.addList(skuList);
        }
    }

    @Override
    public void deleteSuccess() {
        // The list is reloaded from the presenter instead of removing items locally.
        getPresenter().getPurchaseHistoryList();
    }
}
