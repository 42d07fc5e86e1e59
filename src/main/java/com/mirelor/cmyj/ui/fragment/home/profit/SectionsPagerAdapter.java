/*
 * Supplies the profit pager's pages. The number of pages and their titles both come from
 * TAB_TITLES, and getItem creates the fragment for each index. The order of the titles must stay
 * in step with the cases in getItem, or a tab's label will not match its list.
 */
package com.mirelor.cmyj.ui.fragment.home.profit;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.mirelor.cmyj.R;
import com.mirelor.cmyj.ui.fragment.home.profit.advertising.AdvertisingProfitFragment;
import com.mirelor.cmyj.ui.fragment.home.profit.product.ProductProfitImplFragment;
import com.mirelor.cmyj.ui.fragment.home.profit.sell.SellProfitImplFragment;

/**
 * A [FragmentPagerAdapter] that returns a fragment corresponding to
 * one of the sections/tabs/pages.
 */
public class SectionsPagerAdapter extends FragmentPagerAdapter {

    /**
     * The length of this array is the page count, so adding a page means adding a title here and a
     * case in getItem.
     */
    @StringRes
    private static final int[] TAB_TITLES = new int[]{
            R.string.tab_text_1,
            R.string.tab_text_2,
            R.string.tab_text_3
    };
    private final Context mContext;

    public SectionsPagerAdapter(Context context, FragmentManager fm) {
        super(fm);
        mContext = context;
    }

    @Override
    public Fragment getItem(int position) {
        Fragment fragment = null;
        // Index 0 gives advertising and 1 gives product. The default branch takes every other
        // index, which covers the third tab.
        switch (position) {
            case 0:
                fragment = AdvertisingProfitFragment.newInstance();
                break;
            case 1:
                fragment = ProductProfitImplFragment.newInstance();
                break;
            default:
                fragment = SellProfitImplFragment.newInstance();
                break;
        }
        return fragment;
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        // The position indexes the array directly, so only 0 to 2 are valid here.
        return mContext.getResources().getString(TAB_TITLES[position]);
    }

    @Override
    public int getCount() {
        return TAB_TITLES.length;
    }
}
