/*
 * Runs the launch screen. Once the user has accepted a consent dialog, whose answer is kept as a
 * boolean preference, it shows one of two screens. If the stored version code differs from the
 * app's current one, it shows a four-page guide pager; otherwise it shows a static splash that
 * moves on after a two-second countdown. Either path reaches forward(), which saves the current
 * version code so the guide is skipped next time, refreshes a logged-in user's cloud-shop binding
 * from the server, and then opens MainActivity and finishes. Accepting the dialog the first time
 * also initializes the application and requests runtime permissions.
 */
package com.mirelor.cmyj.ui.activity.welcome;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mirelor.cmyj.MyApplication;
import com.mirelor.cmyj.R;
import com.mirelor.cmyj.base.BaseApi;
import com.mirelor.cmyj.model.EncryptBean;
import com.mirelor.cmyj.ui.activity.main.MainActivity;
import com.mirelor.cmyj.ui.activity.user.api.UserApi;
import com.mirelor.cmyj.ui.activity.user.cloudshop.CloudShopBean;
import com.mirelor.cmyj.ui.fragment.dlg.SplashDialog;
import com.mirelor.cmyj.utils.AppUtils;
import com.mirelor.cmyj.utils.DESUtil;

import java.util.ArrayList;
import java.util.List;

import net.ralroren.base.db.manager.UserManager;
import net.ralroren.base.framwork.permission.PermissionListener;
import net.ralroren.base.framwork.permission.PermissionUtil;
import net.ralroren.base.utils.SimplePreference;
import net.ralroren.base.utils.date.CountDownTimer;
import net.ralroren.base.utils.json.GsonUtil;
import net.ralroren.base.utils.rxutils.AbsObserver;
import net.ralroren.base.wight.ToastUtil;
import net.ralroren.base.wight.autoscrollviewpager.CirclePageIndicator;
import net.ralroren.bus.db.User;

public class WelcomeActivity extends AppCompatActivity {
    private ViewPager mWelcomePagerView;
    private CirclePageIndicator mWelcomeIndicator;
    private AutoViewPagerAdapter madapter;
    /**
     * Replaced in initView by the four guide pages when the guide is shown; the adapter copies
     * this list's contents into its own list.
     */
    private List<View> viewPagerData = new ArrayList<View>();
    private int se = 2;
    private RelativeLayout mWelcomeViewPagerRelative;
    private RelativeLayout mWelcomeRelative;
    private CountDownTimer countTimer;
    private ImageView mWelcomeImg;
    private TextView mTvCountdown;
    /**
     * Set inside the consent callback: true means the guide pager path, false means the timed
     * splash path.
     */
    private boolean isFirstIntoPage = true;//判断欢迎页是否使用

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When this activity is not the root of its task and was started by a launcher MAIN
        // intent, the app is already running in that task. It finishes at once so the existing
        // task comes forward instead of a second splash.
        if (!isTaskRoot()) {
            Intent intent = getIntent();
            String action = intent.getAction();
            if (intent.hasCategory(Intent.CATEGORY_LAUNCHER) && action.equals(Intent.ACTION_MAIN)) {
                finish();
                return;
            }
        }
        // requestWindowFeature must run before setContentView, or the framework throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_welcome);

        initView();
    }

    private void initView() {
        mWelcomeViewPagerRelative = (RelativeLayout) findViewById(R.id.welcome_view_pager_relative);
        mWelcomePagerView = (ViewPager) findViewById(R.id.welcome_pager_view);
        mWelcomeIndicator = (CirclePageIndicator) findViewById(R.id.welcome_indicator);
        mWelcomeRelative = (RelativeLayout) findViewById(R.id.welcome_relative);
        mWelcomeImg = (ImageView) findViewById(R.id.welcome_img);
        mTvCountdown = (TextView) findViewById(R.id.tv_countdown);
        // Everything in this callback waits for consent. With a stored consent it runs at once;
        // otherwise it runs from the dialog's onYes.
        tryDialog(() -> {
            mTvCountdown.setOnClickListener(v -> forward());
            // The default 0 makes a fresh install show the guide. Example: gotoMain saves code 12,
            // so the next launch with code 12 takes the splash path, and an update to code 13
            // shows the guide again.
            int welcome_first_flag = SimplePreference.getPreference(this).getInt("welcome_first_flag", 0);
            if (welcome_first_flag != AppUtils.getCurrentCode(WelcomeActivity.this)) {
                isFirstIntoPage = true;
                mWelcomeViewPagerRelative.setVisibility(View.VISIBLE);
                mWelcomeRelative.setVisibility(View.GONE);
            } else {
                isFirstIntoPage = false;
                mWelcomeViewPagerRelative.setVisibility(View.GONE);
                // On the splash path the countdown text is hidden, so only the timer leads to
                // forward().
                mTvCountdown.setVisibility(View.GONE);
                mWelcomeRelative.setVisibility(View.VISIBLE);
                startTiming();
            }
            if (isFirstIntoPage) {
                madapter = new AutoViewPagerAdapter();
                viewPagerData = getViewPagerData();
                madapter.setDatas(viewPagerData);
                mWelcomePagerView.setAdapter(madapter);
                mWelcomeIndicator = (CirclePageIndicator) findViewById(R.id.welcome_indicator);
                // The indicator is bound after the adapter is set, so it reads the four-page count
                // from the pager.
                mWelcomeIndicator.setViewPager(mWelcomePagerView);
                mWelcomeIndicator.hideEndIndex(true);
                mWelcomeIndicator.setMargin(6);
            }
        });

    }

    /**
     * 开始计时
     */
    private void startTiming() {
        // Runs two seconds with one-second ticks; only onFinish acts, calling forward().
        countTimer = new CountDownTimer(2000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
            }

            @Override
            public void onFinish() {
                forward();
            }
        };
        countTimer.start();
    }

    /**
     * @explain: 检查是否需要弹框确认
     */
    private void tryDialog(Callback callback) {
        // Stored true only by onYes below; the default false means the dialog has never been
        // accepted.
        if (SimplePreference.getPreference(this).getBoolean("splash_dialog", false)) {
            //已同意过
            callback.onConfiremd();
        } else {
            SplashDialog dialog = new SplashDialog();
            // Non-cancelable, so back or an outside tap cannot close it; only the callbacks below
            // respond.
            dialog.setCancelable(false);
            if (!dialog.isAdded()) {
                dialog.show(getSupportFragmentManager(), "splashDialog");
                dialog.setPrivacyCallback(new SplashDialog.PrivacyCallback() {
                    @Override
                    public void onYes() {
                        // Order matters: the application is initialized before the UI callback
                        // runs. Consent is persisted so later launches skip the dialog. The UI is
                        // built, the dialog is closed, and only then are permissions requested.
                        // The permission request happens only on this first-acceptance path.
                        MyApplication.init(WelcomeActivity.this);
                        SimplePreference.getPreference(WelcomeActivity.this).saveBoolean("splash_dialog", true);
                        callback.onConfiremd();
                        dialog.dismiss();
                        initPermission();
                    }

                    @Override
                    public void onNo() {
                        // Only shows a toast; the dialog stays open and the activity does not
                        // continue until the user accepts.
                        ToastUtil.showLongToast("\u70b9\u51fb\u540c\u610f\u65b9\u53ef\u4f7f\u7528\u672c\u8f6f\u4ef6");
                    }
                });
            } else {
                callback.onConfiremd();
            }

        }
    }

    /**
     * Asks for storage read/write, camera and phone-state access. A denial only shows a toast, and
     * navigation never waits for the result, because the countdown or guide is already running.
     */
    public void initPermission() {
        PermissionUtil permissionUtil = new PermissionUtil(this);
        permissionUtil.requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,//读
                Manifest.permission.WRITE_EXTERNAL_STORAGE,//写
                Manifest.permission.CAMERA,//摄像
                Manifest.permission.READ_PHONE_STATE//读取手机信息（设备，SIM卡，网络等基本信息）
        }, new PermissionListener() {
            @Override
            public void onGranted() {
            }

            @Override
            public void onDenied(List<String> deniedPermissions) {
                ToastUtil.showShortToast("\u4f60\u62d2\u7edd\u4e86\u91cd\u8981\u6743\u9650");
            }

            @Override
            public void onShouldShowRationale(List<String> shouldShowRationalePermissions) {
            }
        });
    }

    /**
     * Single exit point, reached from the countdown text, the splash timer and the last guide
     * image.
     */
    private void forward() {
        gotoMain();
    }

    private void gotoMain() {
        int currentCode = AppUtils.getCurrentCode(this);
        // Saved before navigation so the guide is not shown again for this version code, whichever
        // branch follows.
        SimplePreference.getPreference(this).saveInt("welcome_first_flag", currentCode);
        // With no stored user, MainActivity opens directly without a network call.
        User user = UserManager.getInstance().select();
        if (user != null) {
            // Both onNext and onError open MainActivity and finish, so the user moves on whether
            // the binding request succeeds or fails.
            UserApi.getInstance(BaseApi.BASE_URL).cloudShopBindStatus(new AbsObserver<EncryptBean>() {
                @Override
                public void onNext(EncryptBean encryptBean) {
                    try {
                        // The response body is DES-encrypted JSON; it is decrypted, parsed into a
                        // CloudShopBean, copied into the user and written back with insert. Any
                        // exception in these steps skips the insert and still navigates.
                        String decrypt = DESUtil.decrypt(encryptBean.getEncryptContent());
                        CloudShopBean shopBean = GsonUtil.jsonToBean(decrypt, CloudShopBean.class);
                        user.setUserRestaurantId(String.valueOf(shopBean.getRestaurantId()));
                        // The cloud id is cast to int for the user record.
                        user.setCloudId((int) shopBean.getCloudId());
                        user.setUserRestaurantName(shopBean.getCloudName());
                        user.setUserConsignee(shopBean.getConsignee());
                        user.setStatus(String.valueOf(shopBean.getStatus()));
                        UserManager.getInstance().insert(user);
                    } catch (Exception e) {
                    }
                    Intent intent = new Intent(WelcomeActivity.this, MainActivity.class);
                    startActivity(intent);
                    finish();
                }

                @Override
                public void onError(Throwable e) {
                    super.onError(e);
                    Intent intent = new Intent(WelcomeActivity.this, MainActivity.class);
                    startActivity(intent);
                    finish();
                }
            });
        } else {
            Intent intent = new Intent(WelcomeActivity.this, MainActivity.class);
            startActivity(intent);
            finish();
        }


    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The timer exists only on the splash path. Cancelling it keeps onFinish from calling
        // forward() after the activity is destroyed.
        if (countTimer != null) {
            countTimer.cancel();
        }
    }


    /**
     * Inflates the same page layout four times, changing only the image. The button is visible
     * only on the fourth page, and only the fourth image forwards when tapped.
     */
    private List<View> getViewPagerData() {
        List<View> viewPagerData = new ArrayList<View>();
        View view1 = getLayoutInflater().inflate(R.layout.fragment_welcome, null);
        ImageView img1 = (ImageView) view1.findViewById(R.id.frwelcome_img);
        img1.setImageResource(R.mipmap.guide1);
        img1.setScaleType(ImageView.ScaleType.CENTER_CROP);
        View but1 = view1.findViewById(R.id.frwelcome_but);
        but1.setVisibility(View.INVISIBLE);

        View view2 = getLayoutInflater().inflate(R.layout.fragment_welcome, null);
        ImageView img2 = (ImageView) view2.findViewById(R.id.frwelcome_img);
        img2.setImageResource(R.mipmap.guide2);
        img2.setScaleType(ImageView.ScaleType.CENTER_CROP);
        View but2 = view2.findViewById(R.id.frwelcome_but);
        but2.setVisibility(View.INVISIBLE);

        View view3 = getLayoutInflater().inflate(R.layout.fragment_welcome, null);
        ImageView img3 = (ImageView) view3.findViewById(R.id.frwelcome_img);
        img3.setImageResource(R.mipmap.guide3);
        img3.setScaleType(ImageView.ScaleType.CENTER_CROP);
        View but3 = view3.findViewById(R.id.frwelcome_but);
        but3.setVisibility(View.INVISIBLE);

        View view4 = getLayoutInflater().inflate(R.layout.fragment_welcome, null);
        ImageView img4 = (ImageView) view4.findViewById(R.id.frwelcome_img);
        img4.setImageResource(R.mipmap.guide4);
        img4.setScaleType(ImageView.ScaleType.CENTER_CROP);
        View but4 = view4.findViewById(R.id.frwelcome_but);
        but4.setVisibility(View.VISIBLE);

        img4.setOnClickListener(v -> forward());
        viewPagerData.add(view1);
        viewPagerData.add(view2);
        viewPagerData.add(view3);
        viewPagerData.add(view4);
        return viewPagerData;
    }

    /**
     * Holds prebuilt views: instantiateItem adds the view for a position to the pager and returns
     * it as the page key. destroyItem removes it, and isViewFromObject compares by identity.
     */
    class AutoViewPagerAdapter extends PagerAdapter {
        private List<View> datas = new ArrayList<>();

        public void setDatas(List<View> datas) {
            // Copies into its own list; a null or empty argument leaves the adapter with zero
            // pages.
            this.datas.clear();
            if (datas != null && datas.size() > 0) {
                this.datas.addAll(datas);
            }
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return datas.size();
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }


        @Override
        public int getItemPosition(Object object) {
            // The PagerAdapter default reports POSITION_UNCHANGED, so existing pages are not
            // recreated on notifyDataSetChanged.
            return super.getItemPosition(object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View view = datas.get(position);
            container.addView(view);
            return view;
        }


        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    }

    /**
     * Run once consent is known: immediately when stored, or from onYes.
     */
    public interface Callback {
        void onConfiremd();
    }

}
