/*
 * Hosts the app's bottom tab bar and swaps five tab fragments inside the R.id.context container,
 * keeping tabIndex, currentFragment and the icon and text highlight in step. Tabs change through
 * clicks, through the tab extra and deep-link data read in initIntent, through EventBus
 * TabChangeEvent and RxBus HomeRefresh posts, and again on every onResume; these changes are
 * applied by switchFragment and changeBarStatus. The presenter reports back cart counts and
 * version info. The cart count is saved to preferences and announced on RxBus. A newer version
 * opens an update dialog whose download is reported to MainActivityDownloadListener, with a
 * storage-permission request under code 100 when needed.
 */
package com.mirelor.cmyj.ui.activity.main;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.mirelor.cmyj.R;
import com.mirelor.cmyj.base.mvp.BaseMvpActivity;
import com.mirelor.cmyj.event.HomeCardNumRefresh;
import com.mirelor.cmyj.event.HomeRefresh;
import com.mirelor.cmyj.push.umeng.PushManger;
import com.mirelor.cmyj.ui.activity.card.api.bean.ShoppingListResponse;
import com.mirelor.cmyj.ui.activity.main.mvp.MainPresenter;
import com.mirelor.cmyj.ui.activity.main.mvp.MainView;
import com.mirelor.cmyj.ui.activity.user.api.bean.response.VersionBean;
import com.mirelor.cmyj.ui.activity.user.login.UserLoginActivity;
import com.mirelor.cmyj.ui.activity.user.registered.CloudShopBindQueryActivity;
import com.mirelor.cmyj.ui.fragment.car.OfterUseFragment;
import com.mirelor.cmyj.ui.fragment.center.BackHandleInterface;
import com.mirelor.cmyj.ui.fragment.center.CenterFragment;
import com.mirelor.cmyj.ui.fragment.center.CenterRegisterFragment;
import com.mirelor.cmyj.ui.fragment.dlg.AdsManager;
import com.mirelor.cmyj.ui.fragment.dlg.UpdateFragmentDialog;
import com.mirelor.cmyj.ui.fragment.home.HomeFragment;
import com.mirelor.cmyj.ui.fragment.home.api.bean.HomeBena;
import com.mirelor.cmyj.ui.fragment.my.MyFragment;
import com.mirelor.cmyj.ui.fragment.my.api.bean.LoginStatusBean;
import com.mirelor.cmyj.ui.fragment.sort.main.SortFragment;
import com.mirelor.cmyj.utils.AppUtils;
import com.mirelor.cmyj.utils.BuriedPointBean;
import com.mirelor.cmyj.utils.BuriedPointUtils;
import com.mirelor.cmyj.utils.DownloadUtil;
import com.mirelor.cmyj.utils.JumpUtils;
import com.mirelor.cmyj.weight.dlg.TaskStatusChangeDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.ralroren.base.db.manager.UserManager;
import net.ralroren.base.framwork.permission.PermissionListener;
import net.ralroren.base.framwork.permission.PermissionUtil;
import net.ralroren.base.utils.SimplePreference;
import net.ralroren.base.utils.log.MyLog;
import net.ralroren.base.utils.rxutils.RxBus;
import net.ralroren.base.utils.title.StatusBarUtil;
import net.ralroren.base.wight.ToastUtil;
import net.ralroren.bus.db.PushMessageEntity;
import net.ralroren.bus.db.User;

import org.apache.commons.lang3.StringUtils;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MainActivity extends BaseMvpActivity<MainView, MainPresenter> implements MainView, View.OnClickListener {

    Activity mActivity;
    private LinearLayout mHome;
    private ImageView mHomeIma;
    private TextView mHomeTxt;
    private LinearLayout mType;
    private ImageView mTypeIma;
    private TextView mTypeTxt;
    private LinearLayout mCenter;
    private ImageView center_ima;
    private LinearLayout mCar;
    private ImageView mCarIma;
    private TextView mCarTxt;
    private LinearLayout mMy;
    private ImageView mMyIma;
    private TextView mMyTxt;
    private TaskStatusChangeDialog taskStatusChangeDialog;


    /**
     * Boolean extra set by toCloudShopBindQueryActivity; in this class only onNewIntent reads it,
     * where it opens the bind-query screen instead of re-running the other intent handling.
     */
    private static String EXTRA_TO_CLOUD_SHOP_BIND_QUERY_ACTIVITY = "extra_to_cloud_shop_bind_query_activity";

    /**
     * FLAG_ACTIVITY_CLEAR_TOP removes activities stacked above an existing MainActivity in the
     * task, so this screen comes back to the front.
     */
    public static void start(Context context) {
        Intent starter = new Intent(context, MainActivity.class);
        starter.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(starter);
    }

    /**
     * 启动主页并跳转到云店绑定查询页
     *
     * @param context
     */
    public static void toCloudShopBindQueryActivity(Context context) {
        Intent starter = new Intent(context, MainActivity.class);
        starter.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        starter.putExtra(EXTRA_TO_CLOUD_SHOP_BIND_QUERY_ACTIVITY, true);
        context.startActivity(starter);
    }

    /**
     * Tab fragments in index order: 0 home, 1 sort, 2 center register, 3 OfterUseFragment, 4 my.
     * tabIndex and linearLayouts use the same indexes, and element 0 is cast to HomeFragment
     * elsewhere.
     */
    private ArrayList<Fragment> mFragments = new ArrayList<>();
    /**
     * Tab view ids in the same index order, so selectTab can turn an index into the id that
     * changeBarStatus expects.
     */
    private ArrayList<Integer> linearLayouts = new ArrayList<>();
    /**
     * Maps view id to icon for all five tabs; texts has no entry for the center tab, which has no
     * label view.
     */
    private Map<Integer, ImageView> images = new LinkedHashMap<>();
    private Map<Integer, TextView> texts = new LinkedHashMap<>();
    /**
     * Starts as a placeholder Fragment that is never added; switchFragment compares against it and
     * then replaces it with the real goal.
     */
    private Fragment currentFragment = new Fragment();
    private boolean isSteep = false;
    /**
     * Index of the selected tab, 0 to 4; selectTab applies it again on each onResume.
     */
    private int tabIndex = 0;
    private boolean isUser = true;
    private int fenleiId = -1;

    public void setBackHandleInterface(BackHandleInterface in) {
        backHandleInterface = in;
    }

    /**
     * When set, its onSelectedFragment result decides whether onBackPressed goes on to the exit
     * logic.
     */
    private BackHandleInterface backHandleInterface;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy, so TabChangeEvent posts reach
        // onMessageEvent only while this activity exists.
        EventBus.getDefault().register(this);
    }

    @Override
    protected int getLayoutId() {
        // Besides returning the layout id, this stores mActivity, handles the launch intent and
        // sets the status-bar flags.
        mActivity = this;
        //处理跳转
        initIntent();

        // On API 21 and above the status bar is tinted with the main color, and isSteep records
        // that this was done.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            StatusBarUtil.setStatusBarDark(this.getWindow(), false);
            this.getWindow().setStatusBarColor(getResources().getColor(R.color.default_main_color));
            isSteep = true;
        }

        MyLog.e("android.os.Build.BRAND " + android.os.Build.BRAND);
        MyLog.e("android.os.Build.FINGERPRINT " + android.os.Build.FINGERPRINT);
        MyLog.e("android.os.Build.HARDWARE " + android.os.Build.HARDWARE);
        MyLog.e("android.os.Build.MODEL " + android.os.Build.MODEL);
        MyLog.e("android.os.Build.MANUFACTURER " + android.os.Build.MANUFACTURER);
        MyLog.e("android.os.Build.PRODUCT " + android.os.Build.PRODUCT);
        // equalsIgnoreCase makes the manufacturer check independent of letter case.
        isHuawei = "HUAWEI".equalsIgnoreCase(Build.MANUFACTURER);
        isVivo = "VIVO".equalsIgnoreCase(Build.MANUFACTURER);
        // Per-fragment status-bar styling in switchFragment is turned off on Vivo, on Huawei up to
        // API 28, and on any device below API 26. For example, a Huawei on API 29 keeps it, while
        // any device on API 25 does not.
        isStatusBarStyleSupported = !(isVivo || (isHuawei && Build.VERSION.SDK_INT <= Build.VERSION_CODES.P) || Build.VERSION.SDK_INT < Build.VERSION_CODES.O);

        return R.layout.activity_main;
    }

    private void initIntent() {
        Intent intent = getIntent();
        // The extra is removed after it is read, so a later initIntent pass over the same Intent
        // object does not select that tab again.
        if (intent.hasExtra("fragment")) {
            tabIndex = intent.getIntExtra("fragment", 0);
            intent.removeExtra("fragment");
            // If mFragments is still empty here, selectTab catches the resulting exception and
            // only tabIndex is kept, which onResume then applies.
            selectTab(tabIndex);
        }
        handleJump();
        // The boolean result is not used; a push intent is still handled after any deep-link jump.
        if (pushIntentJump(getIntent())) return;
    }

    @Override
    public void initPermission() {
        super.initPermission();
        // Only a denial is reported, with a short toast; the grant and rationale callbacks do
        // nothing.
        new PermissionUtil(this).requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA,
                Manifest.permission.READ_PHONE_STATE}, new PermissionListener() {
            @Override
            public void onGranted() {

            }

            @Override
            public void onDenied(List<String> deniedPermission) {
                ToastUtil.showShortToast("你拒绝了重要权限");
            }

            @Override
            public void onShouldShowRationale(List<String> permissions) {

            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        //检查版本更新
        if (!updateLater) {
            // updateLater is static and reset in onDestroy; while it is false, every resume asks
            // the presenter for version info again.
            getPresenter().getVersion();
        }
        // Applies the stored tab again on each resume, for example after returning from the login
        // screen.
        selectTab(tabIndex);
        //友盟注册
        regUmeng();
    }

    /**
     * Sets the push alias and tag for the stored user. It runs from initView and from every
     * onResume, so a user who logged in meanwhile is also registered.
     */
    private void regUmeng() {
        User user = UserManager.getInstance().select();
        // Nothing is registered when no user is stored.
        if (user != null) {
            PushManger.getInstance().setAlias(user);
            PushManger.getInstance().setTag(user);
        }
    }

    @Override
    protected void initView() {
        adsManager = new AdsManager(getSupportFragmentManager());
        mHome = (LinearLayout) this.findViewById(R.id.home);
        mHomeIma = (ImageView) this.findViewById(R.id.home_ima);
        mHomeTxt = (TextView) this.findViewById(R.id.home_txt);
        mType = (LinearLayout) this.findViewById(R.id.type);
        mTypeIma = (ImageView) this.findViewById(R.id.type_ima);
        mTypeTxt = (TextView) this.findViewById(R.id.type_txt);
        mCenter = (LinearLayout) this.findViewById(R.id.center);
        center_ima = (ImageView) this.findViewById(R.id.center_ima);
        mCar = (LinearLayout) this.findViewById(R.id.car);
        mCarIma = (ImageView) this.findViewById(R.id.car_ima);
        mCarTxt = (TextView) this.findViewById(R.id.car_txt);
        mMy = (LinearLayout) this.findViewById(R.id.my);
        mMyIma = (ImageView) this.findViewById(R.id.my_ima);
        mMyTxt = (TextView) this.findViewById(R.id.my_txt);
        imaHomeLaunch = findViewById(R.id.ima_home_launch);

        //tablayout
        initListener();
        // initViewArr needs the views found above, because its lists and maps are keyed by their
        // view ids.
        initViewArr();
        initRxbus();
        initUmeng();
        regUmeng();
    }

    private void initListener() {
        imaHomeLaunch.setOnClickListener(this);
        mHome.setOnClickListener(this);
        mType.setOnClickListener(this);
        mCenter.setOnClickListener(this);
        mCar.setOnClickListener(this);
        mMy.setOnClickListener(this);
    }

    public boolean isHuawei = false;
    public boolean isVivo = false;
    public boolean isStatusBarStyleSupported = true;

    private void initViewArr() {
        int home = mHome.getId();
        int type = mType.getId();
        int center = mCenter.getId();
        int car = mCar.getId();
        int my = mMy.getId();

        linearLayouts.add(home);
        linearLayouts.add(type);
        linearLayouts.add(mCenter.getId());
        linearLayouts.add(car);
        linearLayouts.add(my);

        texts.put(home, mHomeTxt);
        texts.put(type, mTypeTxt);
        texts.put(car, mCarTxt);
        texts.put(my, mMyTxt);

        images.put(home, mHomeIma);
        images.put(type, mTypeIma);
        images.put(center, center_ima);
        images.put(car, mCarIma);
        images.put(my, mMyIma);

        //默认下显示home
        mHomeIma.getDrawable().setLevel(2);
        mHomeTxt.setTextColor(getResources().getColor(R.color.color_FFFF5638));
    }

    private ImageView imaHomeLaunch;

    /**
     * When true, selecting the home tab shows imaHomeLaunch in place of the home tab view;
     * changeBarStatus reads this flag.
     */
    public boolean isInLaunch;

    /**
     * Swaps the home tab view and the launch image, so only one of them is visible at a time.
     */
    public void toggleHomeIcon(boolean isLaunch) {
        if (isLaunch) {
            mHome.setVisibility(View.GONE);
            imaHomeLaunch.setVisibility(View.VISIBLE);
        } else {
            mHome.setVisibility(View.VISIBLE);
            imaHomeLaunch.setVisibility(View.GONE);
        }
    }

    public void showTab() {
        mType.setVisibility(View.VISIBLE);
        mCenter.setVisibility(View.VISIBLE);
        mCar.setVisibility(View.VISIBLE);
    }

    /**
     * Only the type, center and car tabs are hidden; home and my stay visible.
     */
    public void hideTab() {
        mType.setVisibility(View.GONE);
        mCenter.setVisibility(View.GONE);
        mCar.setVisibility(View.GONE);
    }

    /**
     * The order here must match linearLayouts and the tab indexes used across the class.
     */
    private void initFragment() {
        mFragments.add(new HomeFragment());
        mFragments.add(new SortFragment());
        mFragments.add(new CenterRegisterFragment());
        mFragments.add(new OfterUseFragment());
        mFragments.add(new MyFragment());
    }

    @Override
    protected void initData() {
        // The cart count is requested here, and the reply arrives in getShoppingCarList.
        getPresenter().getShoppingCarList();
        initFragment();
        // The home fragment is put in with replace and its class-name tag; later switches find it
        // already added and use hide and show.
        getSupportFragmentManager().beginTransaction().replace(R.id.context, mFragments.get(0), mFragments.get(0).getClass().getName()).commit();
        testData();
    }

    private void testData() {
    }

    private void showTaskStatusChangeDialog() {
        taskStatusChangeDialog = new TaskStatusChangeDialog(this,"您有【一个任务】状态发生变化，请进入查看","查看任务","知道了",new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                taskStatusChangeDialog.dismiss();
            }
        },new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                taskStatusChangeDialog.dismiss();
            }
        });
        taskStatusChangeDialog.show();
        taskStatusChangeDialog.setCanceledOnTouchOutside(false);
    }

    /**
     * Reads the deep-link query parameters type, id and is_live from the intent data and passes
     * them to JumpUtils.jump. A missing or non-numeric type or id becomes 0, so a link carrying
     * type=3 and id=abc jumps with type 3 and id 0.
     */
    private void handleJump() {
        Intent intent = getIntent();
        String action = intent.getAction();
        Uri uri = intent.getData();
        MyLog.e("action=" + action);
        MyLog.e("data=" + uri);
        if (uri == null) {
            MyLog.e("没有跳转的数据");
        } else {
            MyLog.e("准备跳转");
            String type = uri.getQueryParameter("type");
            String id = uri.getQueryParameter("id");
            String is_live = uri.getQueryParameter("is_live");
            MyLog.e("type=" + type);
            MyLog.e("id=" + id);

            int skip_type = 0;
            if (StringUtils.isNumeric(type)) {
                skip_type = Integer.parseInt(type);
            }

            long skip_id = 0;
            if (StringUtils.isNotBlank(id) && StringUtils.isNumeric(id)) {
                skip_id = Long.parseLong(id);
            }

            Map<String,Object>param = new HashMap<>();
            // Boolean.parseBoolean gives false for a missing parameter, and true only for "true"
            // in any letter case.
            param.put("is_live",Boolean.parseBoolean(is_live));

            JumpUtils.jump(this, skip_type, skip_id, param);
        }
    }


    @Override
    public MainPresenter createPresenter() {
        return new MainPresenter(mActivity);
    }

    @Override
    public void getError(String errror) {

    }

    /**
     * Handles every tab click. It records an analytics event, updates tabIndex and the bar
     * highlight, then commits a fragment switch with commitAllowingStateLoss.
     */
    @Override
    public void onClick(View view) {
        int id = view.getId();
        changeBarStatus(id);
        BuriedPointBean bannerBean = new BuriedPointBean();
        switch (id) {
            case R.id.ima_home_launch:
                MyLog.e("Scroll to top");
                // Posting to the main looper runs scrollToTop after this click handling finishes.
                // tabIndex is left unchanged, so the switch below targets the current fragment.
                new Handler(getMainLooper()).post(() -> {
                    ((HomeFragment) mFragments.get(0)).scrollToTop();
                });
                break;
            case R.id.home:
                //点击埋点
                tabIndex = 0;
                bannerBean.setEvent(BuriedPointBean.BANNER_TYPE.category.getKey());
                bannerBean.setEtc("首页");
                break;
            case R.id.type:
                tabIndex = 1;
                // The category tab sets a banner type with a -4 suffix instead of an event, unlike
                // the other tabs.
                bannerBean.setBannertype(BuriedPointBean.BANNER_TYPE.category.getKey() + "-4");
                bannerBean.setEtc("分类");
                break;
            case R.id.center:
                tabIndex = 2;
                bannerBean.setEvent(BuriedPointBean.BANNER_TYPE.category.getKey());
                bannerBean.setEtc("发现");
                break;//替换Fragment
            case R.id.car:
                //判断是否登录
                if (getPresenter().getUser() == null) {
                    // Without a stored user the login screen opens, and the method returns before
                    // the analytics call and the fragment switch.
                    startActivity(new Intent(mActivity, UserLoginActivity.class));
                    return;
                }
                tabIndex = 3;
                bannerBean.setEvent(BuriedPointBean.BANNER_TYPE.category.getKey());
                bannerBean.setEtc("购物车");
                break;
            case R.id.my:
                //判断是否登入
                if (getPresenter().getUser() == null) {
                    startActivity(new Intent(mActivity, UserLoginActivity.class));
                    return;
                }
                tabIndex = 4;
                bannerBean.setEvent(BuriedPointBean.BANNER_TYPE.category.getKey());
                bannerBean.setEtc("我的");
                break;
        }
        BuriedPointUtils.instance().exec(bannerBean);

        //改变状态
        changeBarStatus(id);
        //页面跳转
        MyLog.e(String.format("选中了第 %d 个tab", tabIndex));
        // tabIndex indexes mFragments directly, so it must be between 0 and 4 here.
        FragmentTransaction fragmentTransaction = switchFragment(mFragments.get(tabIndex));
        if (fragmentTransaction != null) {
            fragmentTransaction.commitAllowingStateLoss();
        }
    }

    public void switchToHome() {
        tabIndex = 0;

        changeBarStatus(R.id.home);

        FragmentTransaction fragmentTransaction = switchFragment(mFragments.get(0));
        // Uses commit rather than commitAllowingStateLoss, so calling switchToHome after the
        // activity state is saved throws IllegalStateException.
        if (fragmentTransaction != null) fragmentTransaction.commit();
    }

    private void changeBarStatus(int id) {
        // The launch image is skipped, so a scroll-to-top tap keeps the current highlight.
        if (id == R.id.ima_home_launch) {
            return;
        }
        //隐藏 imaHomeLaunch
        toggleHomeIcon(false);
        // Home shows either its tab view or the launch image depending on isInLaunch; any other
        // tab brings back the plain home view.
        if (id == R.id.home) {
            toggleHomeIcon(isInLaunch);
        }

        // For the center tab, texts has no entry, so selText is null and resetAllText greys every
        // label.
        TextView selText = texts.get(id);
        ImageView selIma = images.get(id);
        resetAllText(selText);
        resetAllIcon(selIma);
    }

    /**
     * Level 2 marks the selected icon and level 1 every other icon. The argument must not be null,
     * because its drawable is used directly.
     */
    private void resetAllIcon(ImageView image) {
        image.getDrawable().setLevel(2);
        for (Integer key : images.keySet()) {
            ImageView imgChange = images.get(key);
            if (image.getId() != imgChange.getId()) {
                imgChange.getDrawable().setLevel(1);
            }
        }
    }

    private void resetAllText(TextView mTextView) {
        if (mTextView != null) {
            mTextView.setTextColor(getResources().getColor(R.color.color_FFFF5638));
        }
        for (Integer key : texts.keySet()) {
            TextView textChange = texts.get(key);
            if (mTextView != null && mTextView.getId() == textChange.getId()) {
                continue;
            }
            textChange.setTextColor(getResources().getColor(R.color.color_FF666666));
        }
    }

    private void switchHuawei(int index) {
        Fragment goal = null;
        switch (index) {
            case 0:
                goal = new HomeFragment();
                break;
            case 1:
                goal = new SortFragment();
                break;
            case 2:
                goal = new CenterRegisterFragment();
                break;
            case 3:
                goal = new OfterUseFragment();
                break;
            case 4:
                goal = new MyFragment();
                break;
        }
        FragmentTransaction trans = getSupportFragmentManager().beginTransaction();
        MyLog.e("替换fragment");
        trans.replace(R.id.context, goal, goal.getClass().getName());
        trans.commit();
    }

    /**
     * 切换fragment
     *
     * @param goal 目标fragment
     */
    private FragmentTransaction switchFragment(Fragment goal) {

        MyLog.e(String.format("尝试替换Fragment： %s -> %s", currentFragment, goal));

        // Builds a transaction but does not commit it; the callers commit. When goal is already
        // current, the transaction comes back empty and the banner and status-bar steps below are
        // skipped.
        FragmentTransaction trans = getSupportFragmentManager().beginTransaction();
        //fragment的切换
        if (null != currentFragment && currentFragment.equals(goal)) {//fragment 不变
            MyLog.e("目标的fragment就是当前的");
            return trans;
        } else if (goal.isAdded()) {
            MyLog.e("目标Fragment已经添加到Activity，隐藏和显示即可");
            // A fragment that was added earlier is only shown again, which keeps its state and
            // views.
            trans.hide(currentFragment).show(goal);
        } else {
            MyLog.e("目标Fragment尚未添加");
            if (null != currentFragment) {//隐藏上一fragment
                MyLog.e("隐藏当前Fragment");
                trans.hide(currentFragment);
            }
            MyLog.e("添加fragment");
            // New fragments are added with their class name as tag, the same tag that initData
            // uses.
            trans.add(R.id.context, goal, goal.getClass().getName());
        }
        // currentFragment changes here, before the caller commits the transaction.
        currentFragment = goal;
        MyLog.e(String.format("切换为： %s", currentFragment));
        // Switching to home resumes its banner. Any other tab pauses the banner of the home
        // fragment at index 0 and, when supported, sets the status-bar style for the new
        // fragment's type.
        if (currentFragment instanceof HomeFragment) {
            //Home resume
            ((HomeFragment) currentFragment).pauseBanner(false);
            ((HomeFragment) currentFragment).changeStyleByBanner();
        } else {
            //Home pause
            ((HomeFragment) mFragments.get(0)).pauseBanner(true);

            //更改状态栏状态
            if (isStatusBarStyleSupported) {
                if (currentFragment instanceof SortFragment) {
                    StatusBarUtil.setStatusBarLight(getWindow(), false);
                } else if (currentFragment instanceof CenterRegisterFragment) {
                    StatusBarUtil.setStatusBarDark(getWindow(), true);
                } else if (currentFragment instanceof CenterFragment) {
                    StatusBarUtil.setStatusBarDark(getWindow(), true);
                } else if (currentFragment instanceof OfterUseFragment) {
                    StatusBarUtil.setStatusBarLight(getWindow(), false);
                    if (Build.VERSION.SDK_INT >= 21) {
                        getWindow().setStatusBarColor(getResources().getColor(R.color.base_common_color_white));
                    }
                } else if (currentFragment instanceof MyFragment) {
                    StatusBarUtil.setStatusBarDark(getWindow(), true);
                }
            }
        }

        // Besides the hide of currentFragment above, the my fragment at index 4 is hidden whenever
        // another tab becomes current.
        if (goal instanceof MyFragment) {
            trans.show(goal);
        } else {
            if (mFragments.size() >= 5) {
                Fragment mineFrag = mFragments.get(4);
                if (mineFrag instanceof MyFragment) {
                    trans.hide(mineFrag);
                }
            }
        }
        return trans;
    }

    public boolean isSteep() {
        return isSteep;
    }

    public void setSteep(boolean steep) {
        isSteep = steep;
    }

    /**
     * Posted through EventBus to select a tab from elsewhere; it is delivered on the main thread
     * to onMessageEvent.
     */
    public static class TabChangeEvent {
        public int tabIndex;

        public TabChangeEvent(int tabIndex) {
            this.tabIndex = tabIndex;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(TabChangeEvent event) {
        selectTab(event.tabIndex);
    }

    /**
     * Selects a tab by index for paths other than clicks. Index 2 only updates the bar highlight
     * and leaves the shown fragment as it is. Any exception, such as an index outside 0 to 4 or an
     * empty fragment list, is caught and printed.
     */
    public void selectTab(int tabIndex) {
        this.tabIndex = tabIndex;
        try {
            if (tabIndex != 2) {
                FragmentTransaction trans = switchFragment(mFragments.get(this.tabIndex));
                if (trans != null) trans.commitAllowingStateLoss();
            }
            changeBarStatus(linearLayouts.get(tabIndex));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        //需要跳转云店绑定查询页时不处理其他跳转
        if (intent.getBooleanExtra(EXTRA_TO_CLOUD_SHOP_BIND_QUERY_ACTIVITY, false)) {
            // The current intent is kept in this branch, so no deep link, tab extra or push data
            // from the new intent is processed.
            CloudShopBindQueryActivity.start(this);
        } else {
            // setIntent makes getIntent return the new intent, which initIntent and handleJump
            // then read.
            setIntent(intent);
            initIntent();
        }
    }

    /**
     * 友盟推送跳转处理
     *
     * @param intent
     * @return 是否拦截处理
     */
    private boolean pushIntentJump(Intent intent) {
        if (intent == null) {
            return false;
        }
        // Only intents with this custom action and a PushMessageEntity under "push.value" are
        // handled; all others return false.
        if ("com.bumu.arya.action.push".equals(intent.getAction())) {
            Bundle bundle = intent.getExtras();
            PushMessageEntity pushMessageEntity = (PushMessageEntity) bundle.getSerializable("push.value");
            if (pushMessageEntity != null) {
                PushManger.getInstance().doJumpByPushBean(this, pushMessageEntity.getType(), pushMessageEntity.getUrl(), pushMessageEntity);
                return true;
            }
        }
        return false;
    }

    /**
     * Time of the last back press that showed the exit hint. It starts at 0, so the first press
     * always shows the hint.
     */
    private long firstTime = 0;

    @Override
    public void onBackPressed() {
        // Back is swallowed on tab 2 when no handler is registered, or whenever the handler's
        // onSelectedFragment returns false.
        if ((tabIndex == 2 && backHandleInterface == null) || (backHandleInterface != null && !backHandleInterface.onSelectedFragment())) {
            return;
        }
        long secondTime = System.currentTimeMillis();
        // Example: presses at 10000 ms and 11500 ms are 1500 ms apart, so the second one opens the
        // launcher. A press at 13000 ms after one at 10000 ms only shows the hint again.
        if (secondTime - firstTime > 2000) {
            //两次按键间隔超过2秒时，提示再按一次
            ToastUtil.showShortToast("再按一次退出程序");
            firstTime = secondTime;
        } else {
            // The home-screen intent moves the app to the background; this activity is not
            // finished.
            Intent intent = new Intent(Intent.ACTION_MAIN);
            intent.addCategory(Intent.CATEGORY_HOME);
            startActivity(intent);
        }
    }

    @SuppressLint("CheckResult")
    private void initRxbus() {
        // A HomeRefresh post selects a tab by index, in the same way a TabChangeEvent does over
        // EventBus.
        RxBus.getInstance().toObservable(DISPOSABLE, HomeRefresh.class, homeRefresh -> {
            if (homeRefresh != null) {
                tabIndex = homeRefresh.getTabindex();
                selectTab(tabIndex);
            }
        });

        RxBus.getInstance().toObservable(DISPOSABLE, HomeBena.class, homeBean -> {//刷新购物车数量
            if (homeBean != null) {
                getPresenter().getShoppingCarList();
            }
        });
        RxBus.getInstance().toObservable(DISPOSABLE, LoginStatusBean.class, loginStatusBean -> {
        });
    }

    //下面是自动升级
    UpdateFragmentDialog updateFragmentDialog;

    public boolean isUser() {
        return isUser;
    }

    public void setUser(boolean user) {
        isUser = user;
    }

    public int getFenleiId() {
        return fenleiId;
    }

    public void setFenleiId(int id) {
        fenleiId = id;
    }

    @Override
    public void getShoppingCarList(ShoppingListResponse response) {
        // A null response leaves the stored count unchanged. The quantity is saved only when the
        // order item list is present, even if that list is empty.
        if (response == null) {
            return;
        }
        //处理购物车数目
        if (response.getOrderItems() != null) {
            saveCartNum(response.getQuantity());
        }
    }

    @Override
    public void getVersion(final VersionBean updateService) {
        // Any earlier update dialog and any fragment tagged adsDialog are removed before the
        // versions are compared, so this method leaves at most one update dialog showing.
        final FragmentManager fm = getSupportFragmentManager();
        if (updateFragmentDialog != null) {
            updateFragmentDialog.dismiss();
        }
        Fragment prev = fm.findFragmentByTag("adsDialog");
        if (prev != null) {
            fm.beginTransaction().remove(prev).commit();
        }
        if (updateService != null) {

            String currentVersion = AppUtils.getCurrentVersion(mActivity);
            int apkVersion = getVersionCode(currentVersion);
            String updateVersion = updateService.getVersionNumber();
            int updateVersionCode = getVersionCode(updateVersion);
            MyLog.e("{apkVersion old}" + currentVersion);
            MyLog.e("{updateVersion old}" + updateVersion);
            MyLog.e("{apkVersion}" + apkVersion);
            MyLog.e("{updateVersion}" + updateVersionCode);
            // Both version strings go through getVersionCode. For example, installed 1.2.3 gives
            // 10203 and server 1.3.0 gives 10300, so the dialog opens; an equal or lower code
            // shows nothing.
            boolean needUpdate = updateVersionCode > apkVersion;
            if (needUpdate) {
                boolean isNeedUpdate = updateService.isForceUpdate();
                updateFragmentDialog = UpdateFragmentDialog.newInstance(updateService.getVersionNumber(),
                        updateService.getComment(),
                        isNeedUpdate
                );
                // Back and outside touches cannot close the dialog; the force flag from
                // isForceUpdate is passed to the dialog.
                updateFragmentDialog.setCancelable(false);
                updateFragmentDialog.show(fm, "adsDialog");
                updateFragmentDialog.setUpdateAction(new UpdateFragmentDialog.UpdateAction() {
                    @Override
                    public void ok() {
                        //判斷是否要動態獲取 存儲權限
                        if (ContextCompat.checkSelfPermission(MainActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_DENIED) {
                            // Without storage permission, the URL is kept in apkDownloadUrl and
                            // the download resumes in onRequestPermissionsResult under request
                            // code 100.
                            apkDownloadUrl = updateService.getFileUrl();
                            ActivityCompat.requestPermissions(MainActivity.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 100);
                            return;
                        }

                        //開始下載
                        DownloadUtil.get().download(updateService.getFileUrl(), "Download", downloadListener);
                    }

                    @Override
                    public void cancel() {
                        //稍后升级
                        if (updateFragmentDialog != null) {
                            updateFragmentDialog.dismiss();
                        }
                    }
                });
            }
        }
    }

    /**
     * Holds the URL between the permission request and its result; it is set only when the
     * permission was missing.
     */
    private String apkDownloadUrl;

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 100) {
            // An empty grantResults array counts as a denial, which dismisses the dialog.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                //開始下載
                DownloadUtil.get().download(apkDownloadUrl, "Download", downloadListener);
            } else {
                Toast.makeText(MainActivity.this, "下载失败，需要允许存储权限", Toast.LENGTH_LONG).show();
                if (updateFragmentDialog != null)
                    updateFragmentDialog.dismiss();
            }
        }
    }

    /**
     * One listener instance serves both places that start a download; it reads
     * updateFragmentDialog and mActivity from this activity.
     */
    DownloadUtil.OnDownloadListener downloadListener = new MainActivityDownloadListener(this);

    /**
     * 返回版本号
     * 0.1.0格式 -> 100
     * 0.1.12格式 -> 112
     *
     * @param versionCode
     */
    private int getVersionCode(String versionCode) {
        // Parts are weighted 10000, 100 and 1, so 2.0.5 gives 20005. Parts after the third are
        // ignored, and a non-numeric part makes parseInt throw NumberFormatException.
        String[] version = versionCode.split("\\.");
        int versionCodeInt = 0;
        if (version.length > 0) {
            versionCodeInt = Integer.parseInt(version[0]) * 10000;
        }
        if (version.length > 1) {
            versionCodeInt = versionCodeInt + Integer.parseInt(version[1]) * 100;
        }
        if (version.length > 2) {
            versionCodeInt = versionCodeInt + Integer.parseInt(version[2]);
        }
        return versionCodeInt;
    }

    public AdsManager getAdsManager() {
        return adsManager;
    }

    private AdsManager adsManager;
    /**
     * Static, so every MainActivity instance shares it; onDestroy sets it back to false.
     */
    public static boolean updateLater = false;

    /**
     * 保存购物车数量
     */
    private void saveCartNum(int num) {
        // The count goes to the cart_tip preference first. The HomeCardNumRefresh posted
        // afterwards on RxBus carries no count; the number is only in the preference.
        SimplePreference.getPreference(mActivity).saveInt("cart_tip", num);
        HomeCardNumRefresh homeHomeCardRefresh = new HomeCardNumRefresh();
        RxBus.getInstance().post(homeHomeCardRefresh);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        updateLater = false;
    }

    private void initUmeng() {
    }
}
