// Stand-in for FlycoTabLayout's OnTabSelectListener (not served for the support libraries).
package com.flyco.tablayout.listener;

public interface OnTabSelectListener {
    void onTabSelect(int position);

    void onTabReselect(int position);
}
