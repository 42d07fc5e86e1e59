/*
 * Lists the user's coupons on two swipeable tabs. initData asks CouponPresent for all coupons,
 * getAvailableCoupon splits the reply by status into usable and unusable lists, and update hands
 * each list to the matching SimpleCardFragment. initView builds one fragment per title, so the
 * index used by update must match the order of mTitles.
 */
package com.mirelor.cmyj.ui.activity.coupon;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import com.flyco.tablayout.SlidingTabLayout;
import com.mirelor.cmyj.R;
import com.mirelor.cmyj.base.mvp.BaseMvpActivity;
import com.mirelor.cmyj.ui.activity.coupon.api.bean.CouponListBean;
import com.mirelor.cmyj.ui.activity.coupon.mvp.CouponPresent;
import com.mirelor.cmyj.ui.activity.coupon.mvp.CouponView;

import java.util.ArrayList;
import java.util.List;

import net.ralroren.base.utils.title.TitleBar;
import net.ralroren.base.wight.ToastUtil;

/**
 * 我的优惠券：可使用 / 不可用 两页，每页一个 SimpleCardFragment。
 */
public class MyCouponActivity extends BaseMvpActivity<CouponView, CouponPresent> implements CouponView {

    private TitleBar mTitle;
    private SlidingTabLayout mTabLayout;
    private ViewPager mViewPager;

    /**
     * Tab order fixes the page index: 0 is usable and 1 is unusable.
     */
    private final String[] mTitles = {"可使用", "不可用"};
    private ArrayList<Fragment> mFragments = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_my_coupon;
    }

    @Override
    protected void initView() {
        mTitle = findViewById(R.id.title);
        mTitle.setTitle("我的优惠券").setLeftClickFinish(mActivity);
        mTabLayout = findViewById(R.id.tab_layout);
        mViewPager = findViewById(R.id.view_pager);
        for (int i = 0; i < mTitles.length; i++) {
            mFragments.add(SimpleCardFragment.getInstance());
        }
        // Binds the tabs to the pager, which shows mFragments in the same order as mTitles.
        mTabLayout.setViewPager(mViewPager, mTitles, this, mFragments);
    }

    @Override
    protected void initData() {
        getPresenter().getCoupons();
    }

    @Override
    public void getAvailableCoupon(List<CouponListBean> mList) {
        // 状态值 1 为可使用，其余（已使用、已过期）为不可用
        List<CouponListBean> usable = new ArrayList<>();
        List<CouponListBean> unusable = new ArrayList<>();
        if (mList != null) {
            for (CouponListBean bean : mList) {
                if (bean.getStatus() != null && bean.getStatus().getValue() == 1) {
                    usable.add(bean);
                } else if (bean.getStatus() != null) {
                    unusable.add(bean);
                }
            }
        }
        // Both pages are refreshed on every reply, so an empty or null reply empties both.
        update(0, usable);
        update(1, unusable);
    }

    private void update(int index, List<CouponListBean> list) {
        // The cast relies on every page having been created as a SimpleCardFragment, as initView
        // does.
        SimpleCardFragment fragment = (SimpleCardFragment) mFragments.get(index);
        // update needs the page's view (its adapter is made there); a page not made yet starts with the list
        if (fragment.getView() != null) {
            fragment.update(list);
        } else {
            fragment.listBean1 = list;
        }
    }

    @Override
    public void exchangeSuccess() {

    }

    @Override
    public void getError(String error) {
        ToastUtil.showShortToast(error);
    }

    @Override
    public CouponPresent createPresenter() {
        return new CouponPresent(mActivity);
    }
}
