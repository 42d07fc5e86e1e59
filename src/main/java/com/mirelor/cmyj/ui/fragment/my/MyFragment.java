/*
 * Builds the "my" tab of the main screen. It finds its views, sends presenter requests from
 * initData, and fills the screen from view callbacks such as getUserInfo, getOrderCount, getScore,
 * signCount and getAvailableCoupon. initData runs on each onResume, each time the fragment is
 * shown again, and on each LoginStatusBean event from RxBus, so the screen is refreshed repeatedly
 * rather than built once. The callbacks write shared state (isCloudUser, isSign, hotLine,
 * salesmanInfo) that click handlers read later, so a tap before a callback arrives sees false or
 * null. Taps that reach onClick's default branch, plus the cash and task-record cards, send a user
 * with no session to the login screen first, then branch on the stored user's cloud id and shop
 * status.
 */
package com.mirelor.cmyj.ui.fragment.my;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.support.annotation.Nullable;
import android.support.v7.widget.CardView;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.mirelor.cmyj.R;
import com.mirelor.cmyj.base.mvp.BaseMvpFragment;
import com.mirelor.cmyj.ui.activity.coupon.MyCouponActivity;
import com.mirelor.cmyj.ui.activity.coupon.api.bean.CouponListBean;
import com.mirelor.cmyj.ui.activity.invite.InviteActivity;
import com.mirelor.cmyj.ui.activity.main.MainActivity;
import com.mirelor.cmyj.ui.activity.order.all.AllOrderActivity;
import com.mirelor.cmyj.ui.activity.order.all.api.bean.StatusOrderBean;
import com.mirelor.cmyj.ui.activity.order.investment.InvestmentOderActivity;
import com.mirelor.cmyj.ui.activity.order.pool.PoolOderActivity;
import com.mirelor.cmyj.ui.activity.point.PointsCenterActivity;
import com.mirelor.cmyj.ui.activity.server.FeedbackSubmitActivity;
import com.mirelor.cmyj.ui.activity.server.HelpActivity;
import com.mirelor.cmyj.ui.activity.server.ServerCenterActivity;
import com.mirelor.cmyj.ui.activity.user.cashout.CashOutActivity;
import com.mirelor.cmyj.ui.activity.user.check.CheckInActivity;
import com.mirelor.cmyj.ui.activity.user.cloudshop.CloudShopBean;
import com.mirelor.cmyj.ui.activity.user.forget.ForgetActivity;
import com.mirelor.cmyj.ui.activity.user.login.UserLoginActivity;
import com.mirelor.cmyj.ui.activity.user.manager.UserInfoManagerActivity;
import com.mirelor.cmyj.ui.activity.user.registered.CloudShopBindQueryActivity;
import com.mirelor.cmyj.ui.activity.user.registered.CloudShopBindResultActivity;
import com.mirelor.cmyj.ui.activity.user.setting.SettingActivity;
import com.mirelor.cmyj.ui.activity.user.task.TaskRecordActivity;
import com.mirelor.cmyj.ui.fragment.my.api.bean.HotLine;
import com.mirelor.cmyj.ui.fragment.my.api.bean.LoginStatusBean;
import com.mirelor.cmyj.ui.fragment.my.api.bean.ScoreResponse;
import com.mirelor.cmyj.ui.fragment.my.api.bean.SignCountResponse;
import com.mirelor.cmyj.ui.fragment.my.mvp.MyPresenter;
import com.mirelor.cmyj.ui.fragment.my.mvp.MyView;
import com.mirelor.cmyj.utils.KtStringUtils;
import com.mirelor.cmyj.utils.UserUtils;
import com.mirelor.cmyj.weight.NumImageView;

import java.util.ArrayList;
import java.util.List;

import net.ralroren.base.db.manager.UserManager;
import net.ralroren.base.utils.ImageLoad.GlideApp;
import net.ralroren.base.utils.ImageLoad.transform.GlideCircleTransform;
import net.ralroren.base.utils.density.DensityUtil;
import net.ralroren.base.utils.log.MyLog;
import net.ralroren.base.utils.rxutils.RxBus;
import net.ralroren.base.utils.string.StringUtil;
import net.ralroren.base.wight.ToastUtil;
import net.ralroren.base.wight.dialog.DeleteConfirmDialog;
import net.ralroren.bus.db.User;

/**
 * 我的:
 */
public class MyFragment extends BaseMvpFragment<MyView, MyPresenter> implements MyView, View.OnClickListener {

    /**
     * Assigned in getLayoutId by casting the host activity, so hosting this fragment anywhere but
     * MainActivity throws ClassCastException there; used as the context for intents, dialogs,
     * Glide transforms and the presenter.
     */
    private MainActivity mActivity = null;
    /**
     * Holds the most recently built dial dialog; callHotLine and callSalesman each replace it, and
     * their button lambdas dismiss through this field rather than a local.
     */
    private DeleteConfirmDialog deleteConfirmDialog = null;
    private TextView mChangePwdTv, mLianxixiaoshouTv, mKefuTv, mFuwuzhongxingTv, mDianmingTv, mNameTv, mAccountTv,
            mCouponNumTv, mJifenTv, mYaoqingTv, mJifenNumTv, mZhangdanNumTv, mHelpTv;
    private LinearLayout mAboutUserLinear, login_status, mCouponLinear, mZhangdanLinear, mOrderManagerLinear, mJifenLinear;

    private LinearLayout mLayoutContent;

    private LinearLayout mLayoutSupplier;
    private TextView not_login;

    private FrameLayout mDaifukuanTv, mDaifahuoTv, mDaishouhuoTv, mDaipingjiaTv;
    private ImageView mHeadIma, mSettingIma;
    private NumImageView iconDaifukuan, iconDaifahuo, iconDaishouhuo, iconDaipingjia;
    //判断签到按钮的状态
    private boolean isSign = false;
    /**
     * Set true only by toggleForCloudUser and reset to false only in the logged-out branch of
     * initUserData; tv_kefu uses it to pick the hotline dialog over toQimo2, and getScore skips
     * the points text while it is true.
     */
    private boolean isCloudUser = false;
    private TextView mQiandaoTv;
    private TextView mManagerTv;
    private TextView mPlaceHolderTv;
    /**
     * Stays null until getHotLine delivers a value; callHotLine treats null as offline, and it is
     * passed as an extra to ServerCenterActivity even while null.
     */
    private HotLine hotLine;
    /**
     * Filled by getSalesmanInfo with the same bean type as hotLine, but only its salesman name and
     * phone are read, in callSalesman.
     */
    private HotLine salesmanInfo;
    private LinearLayout setting_linear;
    private CardView mLayoutTask, mLayoutCash;
    private TextView mLayoutTaskRecord;
    private TextView mTvTaskAccount;
    private TextView mTvAddress;
    private TextView mTvFk;

    /**
     * Does setup besides returning the layout: stores the host, asks it for runtime permissions on
     * API 23 and up, and subscribes to login-status events before any view is looked up.
     */
    @Override
    protected int getLayoutId() {

        mActivity = (MainActivity) getActivity();

        initPermission();
        initRxBus();
        //检查模式
        checkUserMode();

        return R.layout.fragment_my_task;
    }

    /**
     * Applies identity-type visibility. Type 2 or 3 hides the task card and the manager entry.
     * Only type 2 swaps the main content for the supplier layout. For example, type 3 hides the
     * task card and manager entry but keeps layout_content visible and layout_supplier gone. Any
     * other type shows the task card, the manager entry and the main content.
     */
    private void getAuditInfo() {
        int identityType = UserUtils.getIdentityType();
        mLayoutTask.setVisibility(identityType == 2 || identityType == 3 ? View.GONE : View.VISIBLE);
        mManagerTv.setVisibility(identityType == 2 || identityType == 3 ? View.GONE : View.VISIBLE);
        if (identityType == 2) {

            mLayoutContent.setVisibility(View.GONE);
            mLayoutSupplier.setVisibility(View.VISIBLE);

        } else {

            mLayoutContent.setVisibility(View.VISIBLE);
            mLayoutSupplier.setVisibility(View.GONE);
        }
    }

    /**
     * Refreshes all remote data each time the fragment resumes, for example after returning from
     * the login or settings screens.
     */
    @Override
    public void onResume() {
        super.onResume();
        initData();
    }


    @Override
    protected void initView(View view) {

        mLayoutContent = (LinearLayout) findViewById(R.id.layout_content);
        mLayoutSupplier = (LinearLayout) findViewById(R.id.layout_supplier);
        mLayoutTask = (CardView) findViewById(R.id.layout_task);
        mLayoutCash = (CardView) findViewById(R.id.layout_cash);

        mLayoutTaskRecord = (TextView) findViewById(R.id.layout_task_record);
        mTvTaskAccount = (TextView) findViewById(R.id.tv_task_account);

        mTvAddress = (TextView) findViewById(R.id.tv_address);

        mTvFk = (TextView) findViewById(R.id.tv_fk);

        // Forwards the tap to login_status so it goes through onClick, getting the same login
        // check and profile branch.
        mTvAddress.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                login_status.performClick();
            }
        });
        mTvFk.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(mActivity, FeedbackSubmitActivity.class));
            }
        });
        // Decision order: no presenter user opens login; cloud id 0 opens the bind query; any
        // status other than PASS opens the bind result; only PASS reaches CashOutActivity. If the
        // stored user is null, the tap does nothing.
        mLayoutCash.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isNeedLogin()) {
                    startActivity(new Intent(mActivity, UserLoginActivity.class));
                    return;
                }
                User user = UserManager.getInstance().select();
                if (user != null) {
                    if (user.getCloudId() == 0) {
                        //未绑定并且未注册跳转绑定店铺界面
                        CloudShopBindQueryActivity.start(getActivity());
                    } else {
                        //审核状态，为待审核/审核通过
                        if (!CloudShopBean.CLOUD_SHOP_STATUS_PASS.equals(user.getStatus())) {
                            //审核失败或者待审核跳到绑定结果界面
                            CloudShopBindResultActivity.start(getActivity());

                        } else {
                            //跳到申请提现列表界面
                            CashOutActivity.start(getActivity());

                        }
                    }
                }

            }
        });
        // Same gate as the cash card; only a bound user whose status equals PASS reaches the task
        // record list.
        mLayoutTaskRecord.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                if (isNeedLogin()) {
                    startActivity(new Intent(mActivity, UserLoginActivity.class));
                    return;
                }

                User user = UserManager.getInstance().select();
                if (user != null) {
                    if (user.getCloudId() == 0) {
                        //未绑定并且未注册跳转绑定店铺界面
                        CloudShopBindQueryActivity.start(getActivity());
                    } else {
                        //审核状态，为待审核/审核通过
                        if (!CloudShopBean.CLOUD_SHOP_STATUS_PASS.equals(user.getStatus())) {
                            //审核失败或者待审核跳到绑定结果界面
                            CloudShopBindResultActivity.start(getActivity());

                        } else {
                            //跳到任务记录列表界面
                            TaskRecordActivity.start(getActivity());

                        }
                    }
                }
            }
        });

        //签到
        mQiandaoTv = (TextView) findViewById(R.id.qiandao_tv);
        // Must be found before initTitle, which copies this view's layout params.
        setting_linear = (LinearLayout) findViewById(R.id.setting_linear);
        //标题栏
        initTitle();
        mSettingIma = (ImageView) findViewById(R.id.setting_ima);
        mAboutUserLinear = (LinearLayout) findViewById(R.id.about_user_linear);
        mHeadIma = (ImageView) findViewById(R.id.avatar_ima);
        mDianmingTv = (TextView) findViewById(R.id.dianming_tv);
        mNameTv = (TextView) findViewById(R.id.name_tv);
        mAccountTv = (TextView) findViewById(R.id.account_tv);
        mManagerTv = (TextView) findViewById(R.id.manager_tv);
        //优惠券
        mCouponLinear = (LinearLayout) findViewById(R.id.coupon_linear);
        mCouponNumTv = (TextView) findViewById(R.id.coupon_num_tv);
        //积分
        mJifenNumTv = (TextView) findViewById(R.id.jifen_num_tv);
        //账单
        mZhangdanLinear = (LinearLayout) findViewById(R.id.zhangdan_linear);
        mZhangdanNumTv = (TextView) findViewById(R.id.zhangdan_num_tv);
        //我的订单
        mOrderManagerLinear = (LinearLayout) findViewById(R.id.order_manager_linear);
        mDaifukuanTv = (FrameLayout) findViewById(R.id.daifukuan_tv);
        mDaifahuoTv = (FrameLayout) findViewById(R.id.daifahuo_tv);
        mDaishouhuoTv = (FrameLayout) findViewById(R.id.daishouhuo_tv);
        mDaipingjiaTv = (FrameLayout) findViewById(R.id.daipingjia_tv);
        //积分
        mJifenLinear = (LinearLayout) findViewById(R.id.jifen_linear);
        mJifenTv = (TextView) findViewById(R.id.jifen_tv);
        //邀请
        mYaoqingTv = (TextView) findViewById(R.id.yaoqing_tv);
        //修改密码
        mChangePwdTv = (TextView) findViewById(R.id.change_pwd_tv);
        //联系销售
        mLianxixiaoshouTv = (TextView) findViewById(R.id.lianxixiaoshou_tv);

        //客服电话
        mKefuTv = (TextView) findViewById(R.id.kefu_tv);
        //服务中心
        mFuwuzhongxingTv = (TextView) findViewById(R.id.fuwuzhongxing_tv);
        mHelpTv = (TextView) findViewById(R.id.help_tv);
        mPlaceHolderTv = (TextView) findViewById(R.id.placeholder_tv);


        // The header starts in its logged-out form; initUserData switches it once getUserInfo
        // delivers a non-null user.
        login_status = (LinearLayout) findViewById(R.id.login_status);
        login_status.setVisibility(View.GONE);
        not_login = (TextView) findViewById(R.id.not_login);
        not_login.setVisibility(View.VISIBLE);
        //点击事件
        initListener();
        // The badges are found here, zeroed on every initData, and raised again only by positive
        // counts in getOrderCount.
        iconDaifukuan = (NumImageView) findViewById(R.id.icon_daifukuan);
        iconDaifahuo = (NumImageView) findViewById(R.id.icon_daifahuo);
        iconDaishouhuo = (NumImageView) findViewById(R.id.icon_daishouhuo);
        iconDaipingjia = (NumImageView) findViewById(R.id.icon_daipingjia);

        // Unlike the onClick entries, the bill, password, sales, service and feedback rows here
        // open their screens without a login check.
        findViewById(R.id.tv_bill).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                InvestmentOderActivity.start(mActivity);
            }
        });

        findViewById(R.id.tv_update_pwd).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(mActivity, ForgetActivity.class));
            }
        });
        // Requests permissions again before showing the salesman dialog; callSalesman itself does
        // not check them.
        findViewById(R.id.tv_sale).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                initPermission();
                callSalesman();
            }
        });
        // isCloudUser is read at tap time, so before the first getUserInfo callback it is false
        // and the tap always goes to toQimo2.
        findViewById(R.id.tv_kefu).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                //云店用户拨打客诉电话，其余进入在线客服
                if (isCloudUser) {
                    callHotLine();
                } else {
                    toQimo2();
                }
            }
        });
        // Sends whatever hotLine holds at tap time, which is null until getHotLine has arrived.
        findViewById(R.id.tv_service_center).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mActivity, ServerCenterActivity.class);
                intent.putExtra("hotLine", hotLine);
                startActivity(intent);
            }
        });
        findViewById(R.id.tv_feedback).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(mActivity, FeedbackSubmitActivity.class));
            }
        });
    }


    /**
     * Delegates to the host only on Android 6.0 (API 23) and later, where runtime permissions
     * exist; earlier versions request nothing here.
     */
    protected void initPermission() {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

            mActivity.initPermission();
        }
    }

    /**
     * Fragments switched with show and hide get this callback instead of onResume, so data is
     * reloaded whenever the tab becomes visible again.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            initData();
        }
    }

    /**
     * Every view registered here goes to the fragment's single onClick, which dispatches by id.
     * This must run after all of these views are found.
     */
    private void initListener() {
        mOrderManagerLinear.setOnClickListener(this);
        mDaifukuanTv.setOnClickListener(this);
        mDaifahuoTv.setOnClickListener(this);
        mDaishouhuoTv.setOnClickListener(this);
        mDaipingjiaTv.setOnClickListener(this);
        mJifenTv.setOnClickListener(this);
        mYaoqingTv.setOnClickListener(this);
        mJifenNumTv.setOnClickListener(this);
        mChangePwdTv.setOnClickListener(this);
        mLianxixiaoshouTv.setOnClickListener(this);
        mKefuTv.setOnClickListener(this);
        mFuwuzhongxingTv.setOnClickListener(this);
        mHelpTv.setOnClickListener(this);
        mSettingIma.setOnClickListener(this);
        not_login.setOnClickListener(this);
        mManagerTv.setOnClickListener(this);
        mCouponLinear.setOnClickListener(this);
        mZhangdanLinear.setOnClickListener(this);
        mQiandaoTv.setOnClickListener(this);
        login_status.setOnClickListener(this);
        mHeadIma.setOnClickListener(this);
        findViewById(R.id.fl_avatar).setOnClickListener(this);
    }

    /**
     * 标题栏
     */
    private void initTitle() {
        // Reads the platform's status_bar_height dimension by name and falls back to 0 when it is
        // absent. Top margin is that height plus 26 raw pixels, not dp. Right and bottom are 13dp
        // and 14dp converted. For example, a 72px status bar gives a 98px top margin. The params
        // are copied from the existing ones so width and height are kept.
        int statusBarHeight = 0;
        int residForStatusBar = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (residForStatusBar > 0) {
            statusBarHeight = getResources().getDimensionPixelSize(residForStatusBar);
        }
        LinearLayout.LayoutParams layoutParam = new LinearLayout.LayoutParams(setting_linear.getLayoutParams());
        layoutParam.setMargins(0, statusBarHeight + 26, DensityUtil.dip2px(mActivity, 13), DensityUtil.dip2px(mActivity, 14));
        setting_linear.setLayoutParams(layoutParam);
    }


    /**
     * Fires eight presenter requests whose results come back through the view callbacks. Badges
     * are reset first because getOrderCount only writes positive counts, so a count that dropped
     * to zero would otherwise stay visible. The identity-type visibility is then applied.
     */
    @Override
    protected void initData() {
        getPresenter().getUserInfo();
        getPresenter().getOrderCount();
        getPresenter().getScore();
        getPresenter().signCount();
        getPresenter().getCoupons();
        getPresenter().getHotLine();
        getPresenter().getSalesmanInfo();

        getPresenter().getAccount();

        // 初始化为0
        iconDaifukuan.setNum(0);
        iconDaifahuo.setNum(0);
        iconDaishouhuo.setNum(0);
        iconDaipingjia.setNum(0);

        checkUserMode();
        getAuditInfo();

    }

    /**
     * Shows the task account balance as formatted by StringUtil.formatZero.
     */
    @Override
    public void getAccount(double account) {
        mTvTaskAccount.setText(StringUtil.formatZero(account));
    }

    /**
     * 初始化界面数据
     */
    private void initUserData(User user) {
        if (user != null) {
            login_status.setVisibility(View.VISIBLE);
            not_login.setVisibility(View.GONE);
            // The store name shows only when the user is bound (non-zero cloud id) and the status
            // equals PASS; any other case shows a fixed "not linked" text.
            if (user.getCloudId() != 0 && CloudShopBean.CLOUD_SHOP_STATUS_PASS.equals(user.getStatus())) {
                String userRestaurantName = KtStringUtils.isBank(user.getUserRestaurantName());
                mDianmingTv.setText(userRestaurantName);
            } else {
                mDianmingTv.setText("暂未关联云店");
            }
            mNameTv.setText(KtStringUtils.isBank(user.getUserConsignee()));

            // Identity type 2 overrides both lines set above: the consignee moves to the
            // store-name line and the name line is cleared.
            if (UserUtils.getIdentityType() == 2) {
                mDianmingTv.setText(KtStringUtils.isBank(user.getUserConsignee()));
                mNameTv.setText("");
            }

            if (UserUtils.getIdentityType() == 3) {

                mJifenLinear.setVisibility(View.GONE);
                // INVISIBLE instead of GONE keeps the sign-in button's space so the header layout
                // does not shift.
                mQiandaoTv.setVisibility(View.INVISIBLE);
            }

            //签到
            if (UserUtils.getIdentityType() == 2) {

                mQiandaoTv.setVisibility(View.INVISIBLE);
            }

            // Example: the registered phone is passed through StringUtil.replacePhone and wrapped
            // in parentheses before display.
            mAccountTv.setText(String.format("(%s)", StringUtil.replacePhone(user.getUserRegisterTel())));
            // Glide shows the default head while loading and on failure, then crops and draws the
            // avatar as a circle. Both listener methods return false, so Glide still applies the
            // loaded image or the error drawable itself.
            GlideApp.with(mHeadIma)
                    .load(user.getHeadIcon())
                    .listener(new RequestListener<Drawable>() {
                        @Override
                        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                            return false;
                        }
                    })
                    .centerCrop()
                    .placeholder(R.mipmap.icon_default_user_head)
                    .error(R.mipmap.icon_default_user_head)
                    .transform(new GlideCircleTransform(mActivity))
                    .into(mHeadIma);
        } else {
            // Logged-out reset: clears the cloud flag and sets the bill, points and coupon texts
            // to zero values, while the avatar gets the default head directly, bypassing Glide.
            isCloudUser = false;
            login_status.setVisibility(View.GONE);
            not_login.setVisibility(View.VISIBLE);
            mZhangdanNumTv.setText("0.00");
            if (!isCloudUser) {
                mJifenNumTv.setText("0");
            }
            mCouponNumTv.setText("0");
            mHeadIma.setImageResource(R.mipmap.icon_default_user_head);
        }
    }

    /**
     * Presenter failures reach the user only as a short toast with the given message.
     */
    @Override
    public void getError(String msg) {
        ToastUtil.showShortToast(msg);
    }

    /**
     * The presenter receives the host activity stored in getLayoutId.
     */
    @Override
    public MyPresenter createPresenter() {
        return new MyPresenter(mActivity);
    }

    /**
     * Login, help and settings work without a session; every other id falls to the default branch,
     * which checks the presenter's user first.
     */
    @Override
    public void onClick(View v) {
        MyLog.e("onClick()" + v.getId());
        switch (v.getId()) {

            case R.id.not_login:

                startActivity(new Intent(mActivity, UserLoginActivity.class));
                break;
            case R.id.help_tv://帮助页面
                startActivity(new Intent(mActivity, HelpActivity.class));
                break;
            case R.id.setting_ima://设置
                startActivity(new Intent(mActivity, SettingActivity.class));
                break;
            default:

                if (isNeedLogin()) {
                    startActivity(new Intent(mActivity, UserLoginActivity.class));
                    return;
                }
                // Read from the local UserManager store after the presenter-based login check
                // passed.
                User user = UserManager.getInstance().select();
                switch (v.getId()) {
                    case R.id.avatar_ima:
                    case R.id.fl_avatar:
                    // The profile screen opens only for a bound user whose status equals PASS;
                    // other users' taps do nothing here.
                    case R.id.login_status://跳转个人信息界面
                        if (user != null) {
                            if (user.getCloudId() != 0) {
                                //已绑定且审核通过进入用户信息界面
                                if (CloudShopBean.CLOUD_SHOP_STATUS_PASS.equals(user.getStatus())) {
                                    startActivity(new Intent(mActivity, UserInfoManagerActivity.class));
                                }

                            }
                        }

                        break;
                    // Cloud id 0 goes to the bind query. Any bound user goes to the bind result
                    // screen whatever the status, unlike the cash and task cards.
                    case R.id.manager_tv://店铺管理
                        if (user.getCloudId() == 0) {
                            //未绑定并且未注册跳转绑定店铺界面
                            CloudShopBindQueryActivity.start(getActivity());
                        } else {
                            //审核通过/待审核跳到绑定结果界面
                            CloudShopBindResultActivity.start(getActivity());
                        }
                        break;
                    case R.id.coupon_linear://跳转优惠券界面
                        startActivity(new Intent(mActivity, MyCouponActivity.class));
                        break;
                    case R.id.jifen_num_tv://跳转积分明细
                    case R.id.jifen_tv://跳转积分兑换界面
                        startActivity(new Intent(mActivity, PointsCenterActivity.class));
                        break;
                    case R.id.zhangdan_linear://跳转账单界面
                        startActivity(new Intent(mActivity, PoolOderActivity.class));
                        break;
                    // The "postision" extra picks the AllOrderActivity tab: 0 all, 1 to pay, 2 to
                    // ship, 3 to receive, 4 to review. The key is spelled this way and must match
                    // what the receiver reads.
                    case R.id.daifukuan_tv://跳转待付款界面
                        Intent daifukuanIntent = new Intent(mActivity, AllOrderActivity.class);
                        daifukuanIntent.putExtra("postision", 1);
                        startActivity(daifukuanIntent);
                        break;
                    case R.id.daifahuo_tv://跳转待发货界面
                        Intent daifahuoIntent = new Intent(mActivity, AllOrderActivity.class);
                        daifahuoIntent.putExtra("postision", 2);
                        startActivity(daifahuoIntent);
                        break;
                    case R.id.daishouhuo_tv://跳转待收货界面
                        Intent daishouhuoIntent = new Intent(mActivity, AllOrderActivity.class);
                        daishouhuoIntent.putExtra("postision", 3);
                        startActivity(daishouhuoIntent);
                        break;
                    case R.id.daipingjia_tv://跳转待评价界面
                        Intent daipingjiaIntent = new Intent(mActivity, AllOrderActivity.class);
                        daipingjiaIntent.putExtra("postision", 4);
                        startActivity(daipingjiaIntent);
                        break;
                    case R.id.order_manager_linear://跳转所有界面
                        Intent intent = new Intent(mActivity, AllOrderActivity.class);
                        intent.putExtra("postision", 0);
                        startActivity(intent);
                        break;
                    case R.id.yaoqing_tv://邀请朋友
                        startActivity(new Intent(mActivity, InviteActivity.class));
                        break;
                    case R.id.change_pwd_tv://修改密码
                        startActivity(new Intent(mActivity, ForgetActivity.class));
                        break;
                    case R.id.lianxixiaoshou_tv://联系销售
                        initPermission();
                        callSalesman();
                        break;
                    case R.id.kefu_tv://客服电话
                        callHotLine();
                        break;
                    case R.id.fuwuzhongxing_tv://跳转服务中心界面
                        Intent serverIntent = new Intent(mActivity, ServerCenterActivity.class);
                        serverIntent.putExtra("hotLine", hotLine);
                        startActivity(serverIntent);
                        break;
                    // Passes the sign-in state from the last signCount callback; it is false
                    // before that callback arrives.
                    case R.id.qiandao_tv://签到
                        Intent signIntent = new Intent(mActivity, CheckInActivity.class);
                        signIntent.putExtra("isSign", isSign);
                        startActivity(signIntent);
                        break;
                }
                break;
        }
    }

    /**
     * 客服电话
     */
    private void callHotLine() {
        if (hotLine != null) {
            String period = hotLine.getPeriod();
            String telphone = hotLine.getTelphone();
            deleteConfirmDialog = new DeleteConfirmDialog(mActivity, "提示",
                    String.format("工作时间：%s\n电话号码: %s", period, telphone),
                    "取消", "确定", cancelView -> deleteConfirmDialog.dismiss(), confirmView -> {
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + hotLine.getTelphone()));
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                deleteConfirmDialog.dismiss();
            });
            if (!TextUtils.isEmpty(period) && !TextUtils.isEmpty(telphone)) {
                deleteConfirmDialog.show();
            } else {
                ToastUtil.showShortToast("客服离线");
            }
        } else {
            ToastUtil.showShortToast("客服离线");
        }
    }

    /**
     * 销售电话
     */
    private void callSalesman() {
        try {
            if (salesmanInfo != null) {
                String salesman = salesmanInfo.getSalesman();
                String salesTel = salesmanInfo.getSalesmanTel();
                deleteConfirmDialog = new DeleteConfirmDialog(mActivity, "提示",
                        String.format("姓名：%s\n电话号码: %s", salesman, salesTel),
                        "取消", "确定", cancelView -> deleteConfirmDialog.dismiss(), confirmView -> {

                    Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + salesmanInfo.getSalesmanTel()));
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                    deleteConfirmDialog.dismiss();
                });
                if (!TextUtils.isEmpty(salesman) && !TextUtils.isEmpty(salesTel)) {
                    deleteConfirmDialog.show();
                } else {
                    ToastUtil.showShortToast("销售离线");
                }
            } else {
                ToastUtil.showShortToast("销售离线");
            }
        } catch (Exception e) {
            ToastUtil.showShortToast("销售离线");
        }
    }


    /**
     * toggleForCloudUser must run before initUserData. Its non-cloud branch makes the sign-in
     * button and points row visible, and initUserData then hides them again for identity types 2
     * and 3. In the reverse order, those types would end with them shown.
     */
    @Override
    public void getUserInfo(User user) {
        toggleForCloudUser(user);
        initUserData(user);
    }

    /**
     * A city mode type of "2" marks a cloud user. That hides sign-in, points and invite, relabels
     * the sales and service rows, and rebuilds the service rows: ll_service2 is emptied and the
     * service phone and service center views are added to ll_service1. A null user or any other
     * mode takes the second branch.
     */
    private void toggleForCloudUser(User user) {
        if (user != null && "2".equals(user.getCityModeType())) {
            MyLog.i("此用户为云店用户");
            isCloudUser = true;
            //签到
            mQiandaoTv.setVisibility(View.INVISIBLE);
            //积分 优惠券
            mJifenTv.setVisibility(View.GONE);
            //邀请
            mYaoqingTv.setVisibility(View.GONE);
            //积分TV
            mJifenLinear.setVisibility(View.GONE);

            //商家电话取代联系销售
            mLianxixiaoshouTv.setText("商家电话");
            //客诉电话取代客服电话
            mKefuTv.setText("客诉电话");

            //服务中心去掉 帮助中心和占位
            LinearLayout ll_service = (LinearLayout) findViewById(R.id.ll_service2);
            if (ll_service != null) {
                // Removing all children detaches the help and placeholder views too, so their
                // parents become null; the else branch relies on that to add them back.
                ll_service.removeAllViews();

                //添加可用的
                LinearLayout ll_service1 = (LinearLayout) findViewById(R.id.ll_service1);
                if (ll_service1 != null) {
                    // addView throws IllegalStateException for a child that already has a parent,
                    // so the null-parent checks prevent that and let repeated calls leave the rows
                    // unchanged.
                    if (mKefuTv.getParent() == null) {
                        ll_service1.addView(mKefuTv);
                    }
                    if (mFuwuzhongxingTv.getParent() == null) {
                        ll_service1.addView(mFuwuzhongxingTv);
                    }
                }
            }

        } else {
            // Restores labels and visibility for non-cloud users. Only the help and placeholder
            // views are re-added to ll_service2; the service phone and service center views stay
            // wherever they are.
            MyLog.i("此用户为电商用户或者未登录");
            if (mQiandaoTv != null) {
                mQiandaoTv.setVisibility(View.VISIBLE);
            }
            //积分
            if (mJifenLinear != null) {
                mJifenLinear.setVisibility(View.VISIBLE);
            }

            //恢复联系销售
            mLianxixiaoshouTv.setText("联系销售");
            //恢复客服电话
            mKefuTv.setText("联系客服");

            //服务中心添加帮助中心和占位
            LinearLayout ll_service = (LinearLayout) findViewById(R.id.ll_service2);
            LinearLayout ll_service1 = (LinearLayout) findViewById(R.id.ll_service1);
            // Same parent check as the cloud branch, so each refresh adds help and placeholder
            // back at most once.
            if (mHelpTv.getParent() == null) {
                ll_service.addView(mHelpTv);
            }
            if (mPlaceHolderTv.getParent() == null) {
                ll_service.addView(mPlaceHolderTv);
            }
        }
    }

    /**
     * List positions used: 0 to pay, 1 to ship, 2 to receive, 5 to review, and 4 is shown as the
     * bill text; position 3 is not read. Example: [2,0,1,0,15,3] gives badges 2, 1 and 3 on pay,
     * receive and review, leaves ship at 0, and shows bill "15". A null or zero bill shows "0.00".
     * Each badge read has its own try block, so an exception on one index leaves the others set.
     */
    @Override
    public void getOrderCount(List<Integer> list) {
        if (list != null) {
            Integer zhangdan = list.get(4);

            String amount = "0.00";
            if (zhangdan != null && zhangdan != 0) {
                amount = String.valueOf(zhangdan);
            }
            mZhangdanNumTv.setText(amount);

            try {
                Integer daifukuan = list.get(0);
                if (daifukuan != null && daifukuan > 0) {
                    iconDaifukuan.setVisibility(View.VISIBLE);
                    iconDaifukuan.setNum(daifukuan);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                Integer daifahuo = list.get(1);
                if (daifahuo != null && daifahuo > 0) {
                    iconDaifahuo.setVisibility(View.VISIBLE);
                    iconDaifahuo.setNum(daifahuo);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                Integer daishouhuo = list.get(2);
                if (daishouhuo != null && daishouhuo > 0) {
                    iconDaishouhuo.setVisibility(View.VISIBLE);
                    iconDaishouhuo.setNum(daishouhuo);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                Integer daipingjia = list.get(5);
                if (daipingjia != null && daipingjia > 0) {
                    iconDaipingjia.setVisibility(View.VISIBLE);
                    iconDaipingjia.setNum(daipingjia);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Stores the state for the sign-in tap and switches the button text between signed-in and
     * "sign in for points".
     */
    @Override
    public void signCount(SignCountResponse response) {
        if (response.isSigned()) {
            mQiandaoTv.setText("已签到");
            isSign = true;
        } else {
            isSign = false;
            mQiandaoTv.setText("签到领积分");
        }
    }

    /**
     * Login state comes only from the presenter's cached user; null means a login is needed.
     */
    public boolean isNeedLogin() {
        return (getPresenter().getUser() == null) ? true : false;
    }

    /**
     * Skipped for cloud users, whose points row is hidden. The score is turned into a string
     * before KtStringUtils.isBank formats it.
     */
    @Override
    public void getScore(ScoreResponse response) {
        if (!isCloudUser) {
            mJifenNumTv.setText(KtStringUtils.isBank(String.valueOf(response.getAvailableScore())));
        }
    }

    @Override
    public void getHotLine(HotLine hotLine) {
        this.hotLine = hotLine;
    }

    /**
     * Counts only coupons whose status value equals 1. Entries with a null status are skipped, and
     * null or empty data shows "0". Example: three coupons with status values 1, 2 and 1 show "2".
     */
    @Override
    public void getAvailableCoupon(List<CouponListBean> data) {
        List<CouponListBean> availableCoupons = new ArrayList<>();
        if (data != null && data.size() > 0) {
            for (CouponListBean couponListBean : data) {
                StatusOrderBean status = couponListBean.getStatus();
                if (status != null) {
                    int value = status.getValue();
                    if (1 == value) {
                        availableCoupons.add(couponListBean);
                    }
                }
            }
        }
        mCouponNumTv.setText(availableCoupons.size() + "");

    }


    /**
     * Stores the bean that callSalesman reads for the salesman's name and phone.
     */
    @Override
    public void getSalesmanInfo(HotLine hotLine) {
        salesmanInfo = hotLine;
    }


    /**
     * On each LoginStatusBean event, reloads all data and applies the presenter's current user to
     * the header at once, without waiting for the getUserInfo callback.
     */
    @SuppressLint("CheckResult")
    private void initRxBus() {
        RxBus.getInstance().toObservable(DISPOSABLE, LoginStatusBean.class, loginStatusBean -> {
            initData();
            User user = getPresenter().getUser();
            initUserData(user);
        });
    }
}
