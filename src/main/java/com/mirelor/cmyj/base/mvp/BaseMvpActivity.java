/*
 * Shared base for MVP activities. onCreate runs a fixed start-up sequence, and subclasses supply
 * the layout, the view set-up and the data loading through hooks. It also gives default
 * shopping-cart and session callbacks and a check that records whether the logged-in user is a
 * cloud-store user. Its touch handling hides the soft keyboard when a press lands outside the
 * focused text field.
 */
package com.mirelor.cmyj.base.mvp;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.mirelor.cmyj.model.cart.response.ShoppingStatusNum;
import com.mirelor.cmyj.ui.activity.detail.ShoppingCartView;
import com.mirelor.cmyj.ui.activity.user.login.UserLoginActivity;
import com.umeng.message.PushAgent;

import net.ralroren.base.db.manager.UserManager;
import net.ralroren.base.framwork.mvpbase.presenter.impl.MvpBasePresenter;
import net.ralroren.base.framwork.mvpbase.view.MvpView;
import net.ralroren.base.framwork.support.ui.MvpActivity;
import net.ralroren.base.utils.log.MyLog;
import net.ralroren.base.wight.ToastUtil;
import net.ralroren.bus.db.User;

/**
 * Base Activity
 */
public abstract class BaseMvpActivity<V extends MvpView, P extends MvpBasePresenter<V>> extends MvpActivity<V, P> implements ShoppingCartView {
    /**
     * Set to this in onCreate, so it is null before then.
     */
    public Activity mActivity;

    /**
     * Only checkUserMode updates this, so it stays false until that method is called.
     */
    protected boolean isCloudUser = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActivity = this;
        //向友盟推送服务器注册app运行状态
        PushAgent.getInstance(mActivity).onAppStart();
        changeStatusBarTextColor(true);
        // The layout is set before initView so the hooks can look up views. initPermission runs
        // only from API 23, and then init and initData follow in that order.
        setContentView(getLayoutId());
        initView();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            initPermission();
        }
        init();
        initData();
    }

    protected abstract int getLayoutId();

    protected void initPermission() {

    }

    protected void init() {

    }

    protected abstract void initData();

    protected abstract void initView();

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
     * Reads the stored user. City mode type "2" marks a cloud user, while a null user or any other
     * type counts as e-commerce. The user is returned and may be null.
     */
    public User checkUserMode() {
        User user = UserManager.getInstance().select();
        if (user != null && "2".equals(user.getCityModeType())) {
            MyLog.i("此用户为云店用户");
            isCloudUser = true;
        } else {
            isCloudUser = false;
            MyLog.i("此用户为电商用户");
        }
        return user;
    }



    /**
     * 判断是否需要隐藏键盘
     */
    public boolean isShouldHideInput(View v, MotionEvent event) {
        if (v != null && (v instanceof EditText)) {
            int[] leftTop = {0, 0};
            //获取输入框当前的location位置
            v.getLocationInWindow(leftTop);
            int left = leftTop[0];
            int top = leftTop[1];
            int bottom = top + v.getHeight();
            int right = left + v.getWidth();
            // Bounds are exclusive. With the field at left 100 and top 200 and a size of 300 by
            // 50, a press at (150, 220) returns false and keeps the keyboard. A press at (150,
            // 260) is below bottom 250 and returns true.
            if (event.getX() > left && event.getX() < right
                    && event.getY() > top && event.getY() < bottom) {
                // 点击的是输入框区域，保留点击EditText的事件
                return false;
            } else {
                return true;
            }
        }
        // When focus is on a view that is not an EditText, or nothing has focus, the keyboard is
        // not hidden.
        return false;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (isShouldHideInput(v, ev)) {
                // 隐藏软键盘
                InputMethodManager im = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                if (im != null) {
                    im.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }
            }
            // ACTION_DOWN always goes on to normal dispatch after the keyboard check, so the
            // touched view still receives the press.
            return super.dispatchTouchEvent(ev);
        }
        // 必不可少，否则所有的组件都不会有TouchEvent了
        if (getWindow().superDispatchTouchEvent(ev)) {
            return true;
        }
        return onTouchEvent(ev);
    }

    @Override
    protected void changeStatusBarTextColor(boolean isBlack) {
        // Applies only from API 23. setSystemUiVisibility replaces all existing UI flags rather
        // than adding one.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (isBlack) {
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            } else {
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
            }
        }
    }
}
