/*
 * Shared base for MVP fragments. onCreateView inflates the subclass layout and calls initView, and
 * onViewCreated calls initData once per fragment instance. It adds typed view lookups against the
 * root view, default cart and session-failure callbacks, and a cloud-user check like the
 * activity's. It also has toQimo2, which opens a chat web page for the current user.
 */
package com.mirelor.cmyj.base.mvp;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.mirelor.cmyj.base.BaseApi;
import com.mirelor.cmyj.model.cart.response.ShoppingStatusNum;
import com.mirelor.cmyj.ui.activity.detail.ShoppingCartView;
import com.mirelor.cmyj.ui.activity.user.login.UserLoginActivity;
import com.mirelor.cmyj.utils.AppUtils;
import com.moor.webviewdemo.MoorWebCenter;

import net.ralroren.base.db.manager.UserManager;
import net.ralroren.base.framwork.mvpbase.presenter.MvpPresenter;
import net.ralroren.base.framwork.mvpbase.view.MvpView;
import net.ralroren.base.framwork.support.ui.MvpFragment;
import net.ralroren.base.utils.log.MyLog;
import net.ralroren.base.utils.string.StringUtil;
import net.ralroren.base.wight.ToastUtil;
import net.ralroren.bus.db.User;

/**
 * Base Fragment
 */
public abstract class BaseMvpFragment<V extends MvpView,
 P extends MvpPresenter<V>> extends MvpFragment<V, P> implements ShoppingCartView {

    protected LayoutInflater mInflater;
    protected View mRootView;

    /**
     * Guards initData so it runs only on the first onViewCreated, even when the view is created
     * again.
     */
    private boolean isInit;

    public Activity mActivity;

    protected boolean isCloudUser = false;

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {

        mActivity = getActivity();
        // In reuse mode the root is inflated and initView runs once, and later calls return the
        // same view. Otherwise a fresh view is inflated each time and initView runs again, but
        // initData does not.
        if (needReUsingView()) {
            mInflater = inflater;
            if (mRootView == null) {
                mRootView = inflater.inflate(getLayoutId(), null);
                initView(mRootView);
            }

            return mRootView;
        } else {
            mRootView = inflater.inflate(getLayoutId(), container, false);
            initView(mRootView);
            return mRootView;
        }

    }

    protected boolean needReUsingView() {
        return true;
    }

    protected abstract void initView(View view);


    protected abstract int getLayoutId();

    @SuppressWarnings("unchecked")
    public final <T extends View> T findViewById(int id) {
        if (null == mRootView) {
            return null;
        }
        try {
            return (T) mRootView.findViewById(id);
        } catch (ClassCastException ex) {
            throw ex;
        }
    }

    @SuppressWarnings("unchecked")
    public final <T extends View> T findViewById(View view, int id) {
        if (null == view) {
            return null;
        }
        try {
            return (T) view.findViewById(id);
        } catch (ClassCastException ex) {
            throw ex;
        }
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (!isInit) {
            isInit = true;
            initData();
        }
    }

    protected abstract void initData();

    @Override
    public void addCartSuccess(ShoppingStatusNum shoppingCartNum) {
        ToastUtil.showLongToast("添加购物车成功");
    }

    @Override
    public void onSessionFail() {
        ToastUtil.showLongToast("登录会话已失效，请重新登录");
        startActivity(new Intent(mActivity, UserLoginActivity.class));
    }

    /**
     * Same rule as the activity's version, but logged at error level.
     */
    public User checkUserMode() {
        User user = UserManager.getInstance().select();
        if (user != null && "2".equals(user.getCityModeType())) {
            MyLog.e("此用户为云店用户");
            isCloudUser = true;
        } else {
            isCloudUser = false;
            MyLog.e("此用户为电商用户");
        }
        return user;
    }


    protected void toQimo2() {
        Intent intent = new Intent(mActivity, MoorWebCenter.class);
        User user = UserManager.getInstance().select();
        String restaurantid = "";
        String nicheng = "guest";
        // With no user, the chat opens with an empty restaurant id and the nickname guest. An
        // exception from the id getter is ignored and leaves the id empty.
        if (user != null) {
            try {
                restaurantid = user.getUserRestaurantId();
            } catch (Exception e) {

            }
            if (user.getUserRestaurantName() != null && user.getUserRestaurantName().length() != 0) {
                nicheng = user.getUserRestaurantName();
            }
        }
        // Appends find/#/chat to the current SHARE_URL, so the mode picked by setDebug decides the
        // host. The session id is derived from the restaurant id, and every value is URI-encoded
        // before it goes into the query.
        String url = String.format("%sfind/#/chat?sessionid=%s&restaurantid=%s&nickname=%s&platform=android&version=%s", BaseApi.SHARE_URL, Uri.encode(StringUtil.sessionid(restaurantid)), Uri.encode(restaurantid), Uri.encode(nicheng), Uri.encode(AppUtils.getCurrentVersion(mActivity)));
        intent.putExtra("OpenUrl", url);
        mActivity.startActivity(intent);
    }
}
