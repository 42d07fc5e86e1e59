/*
 * Settings screen covering the app version, password change, logout and a switch between server
 * environments, driven by a presenter that calls back through the view methods. The version is
 * fetched once on start to fill in the labels. Tapping the version row fetches it again with a
 * download flag set. If the server version differs from the installed one, the APK is downloaded
 * after storage permission is granted, and a progress dialog is kept in a shared field. When the
 * download finishes, the package installer is opened. Logout clears the stored cookie and cart
 * count, broadcasts refresh events, and returns to the login screen.
 */
package com.mirelor.cmyj.ui.activity.user.setting;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.mirelor.cmyj.R;
import com.mirelor.cmyj.base.BaseApi;
import com.mirelor.cmyj.base.mvp.BaseMvpActivity;
import com.mirelor.cmyj.event.HomeCardNumRefresh;
import com.mirelor.cmyj.event.HomeRefresh;
import com.mirelor.cmyj.push.umeng.PushManger;
import com.mirelor.cmyj.ui.activity.user.api.bean.response.VersionBean;
import com.mirelor.cmyj.ui.activity.user.forget.ForgetActivity;
import com.mirelor.cmyj.ui.activity.user.login.UserLoginActivity;
import com.mirelor.cmyj.ui.activity.user.setting.mvp.SettingPresenter;
import com.mirelor.cmyj.ui.activity.user.setting.mvp.SettingView;
import com.mirelor.cmyj.ui.fragment.home.api.bean.HomeBena;
import com.mirelor.cmyj.ui.fragment.my.api.bean.LoginStatusBean;
import com.mirelor.cmyj.ui.fragment.sort.main.SortItemOneDetailRefresh;
import com.mirelor.cmyj.utils.AppUtils;
import com.mirelor.cmyj.utils.DownloadUtil;
import com.mirelor.cmyj.utils.KtStringUtils;

import net.ralroren.base.app.BaseApplication;
import net.ralroren.base.db.manager.UserManager;
import net.ralroren.base.utils.SimplePreference;
import net.ralroren.base.utils.log.MyLog;
import net.ralroren.base.utils.rxutils.RxBus;
import net.ralroren.base.utils.title.TitleBar;
import net.ralroren.base.wight.ToastUtil;
import net.ralroren.base.wight.dialog.NewConfirmDialog;
import net.ralroren.bus.db.User;

import java.io.File;

public class SettingActivity extends BaseMvpActivity<SettingView, SettingPresenter> implements SettingView {
    private TitleBar mTitle;
    private LinearLayout mNewVersionLinear;
    private TextView mVersionLinear;
    private LinearLayout mUpdateDataLinear;
    private TextView mUpdateDataTv;
    private LinearLayout mChanggePwdLinear;
    private TextView mChanggePwdTv;
    private TextView mLogoutTv;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_setting;
    }

    /**
     * Set only by a tap on the version row, so the fetch made at start never triggers a download.
     */
    private boolean isDownLodeDlg = false;

    @Override
    protected void initView() {
        mTitle = (TitleBar) findViewById(R.id.title);
        mTitle.setTitle("系统设置")
                .setLeftClickFinish(mActivity);

        mNewVersionLinear = (LinearLayout) findViewById(R.id.new_version_linear);
        mVersionLinear = (TextView) findViewById(R.id.version_linear);
        mUpdateDataLinear = (LinearLayout) findViewById(R.id.update_data_linear);
        mUpdateDataTv = (TextView) findViewById(R.id.update_data_tv);
        mChanggePwdLinear = (LinearLayout) findViewById(R.id.changge_pwd_linear);
        mChanggePwdTv = (TextView) findViewById(R.id.changge_pwd_tv);
        mLogoutTv = (TextView) findViewById(R.id.logout_tv);
        // A dialog that already exists but is hidden is simply shown again. Otherwise, including
        // when no dialog has been made yet, the version is fetched again and a download may start.
        mNewVersionLinear.setOnClickListener(e -> {
            if (isEquals) {
                ToastUtil.showShortToast("已是最新版本");
                return;
            }
            if (progressDialog != null && !progressDialog.isShowing()) {
                progressDialog.show();
            } else {
                isDownLodeDlg = true;
                getPresenter().getVersion();
            }
        });

        // The password and logout rows only make sense for a stored user, so they are hidden when
        // there is none.
        if (UserManager.getInstance().select() == null) {
            mChanggePwdLinear.setVisibility(View.GONE);
            mLogoutTv.setVisibility(View.GONE);
        } else {
            mChanggePwdLinear.setOnClickListener(e -> {
                startActivity(new Intent(mActivity, ForgetActivity.class));
            });
            mLogoutTv.setOnClickListener(e -> {
                getPresenter().logout();
            });
        }

        // Either button logs out first, then sets the API debug flag, false for one choice and
        // true for the other. Returning false reports the long press as not consumed.
        mUpdateDataLinear.setOnLongClickListener(view -> {
            confirmDialog = null;
            confirmDialog = new NewConfirmDialog(mActivity, "提示", "环境切换", "正式环境", "测试环境", v -> {
                getPresenter().logout();
                BaseApi.setDebug(false);
                confirmDialog.dismiss();
            }, v -> {
                getPresenter().logout();
                BaseApi.setDebug(true);
                confirmDialog.dismiss();
            });
            confirmDialog.show();
            return false;
        });
    }

    NewConfirmDialog confirmDialog;

    @Override
    protected void initData() {
        // Shows the installed version; the server version arrives later through getVersion.
        mVersionLinear.setText("系统版本 " + KtStringUtils.isBank(AppUtils.getCurrentVersion(mActivity)));
        getPresenter().getVersion();
    }

    @Override
    public void getError(String msg) {
        ToastUtil.showShortToast(msg);
    }

    @Override
    public SettingPresenter createPresenter() {
        return new SettingPresenter(mActivity);
    }

    private VersionBean versionBean;

    /**
     * True when the installed version string equals the server's version number exactly, as set by
     * the last getVersion response.
     */
    boolean isEquals = false;

    @Override
    public void getVersion(VersionBean bean) {
        if (bean == null) {
            return;
        }
        // Plain string equality, so "1.0" and "1.0.0" count as different and would offer an
        // update.
        isEquals = AppUtils.getCurrentVersion(mActivity).equals(bean.getVersionNumber());
        if (isEquals) {
            MyLog.e(AppUtils.getCurrentVersion(mActivity));
            mVersionLinear.setText("系统版本 " + KtStringUtils.isBank(AppUtils.getCurrentVersion(mActivity)) + "(已是最新版)");
        } else {
            if (isDownLodeDlg) {
                if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_DENIED) {
                    // Kept so the permission callback can start the same download once access is
                    // granted.
                    versionBean = bean;
                    // Request code 100 must match the check in onRequestPermissionsResult.
                    ActivityCompat.requestPermissions(this,
                            new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                            100);
                } else {
                    // A forced update makes the dialog ignore touches outside it, though the back
                    // key can still cancel it.
                    showDownLoad(bean.getComment(), !bean.isForceUpdate());
                    DownloadUtil.get().download(bean.getFileUrl(), "Download", downloadListener);
                }
            }
        }
        // Runs for every non-null response, whether or not an update exists.
        mUpdateDataTv.setText(bean.getVersionDate());
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 100) {
            // Only the first result is checked, because a single permission was requested.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) { // 允许
                showDownLoad(versionBean.getComment(), !versionBean.isForceUpdate());
                DownloadUtil.get().download(versionBean.getFileUrl(), "Download", downloadListener);
            } else { //拒绝
                Toast.makeText(SettingActivity.this, "下载失败，需要允许存储权限", Toast.LENGTH_LONG).show();
            }
        }
    }

    @Override
    public void logoutSuccess() {
        // Empties the stored cookie so later requests carry no session.
        SimplePreference.getPreference(BaseApplication.getApplication().mActivity).saveString("HSC_COOKIE_ID", "");
        RxBus.getInstance().post(new HomeBena());
        RxBus.getInstance().post(new SortItemOneDetailRefresh());
        RxBus.getInstance().post(new LoginStatusBean());
        // Resets the stored cart badge count to zero before the cart-count refresh event is
        // posted.
        SimplePreference.getPreference(mActivity).saveInt("cart_tip", 0);
        RxBus.getInstance().post(new HomeCardNumRefresh());
        HomeRefresh refresh = new HomeRefresh();
        // Tab index 0 sends the home screen back to its first tab.
        refresh.setTabindex(0);
        RxBus.getInstance().post(refresh);
        startActivity(new Intent(mActivity, UserLoginActivity.class));
        finish();
    }

    @Override
    public void deleteAlias(User user) {
        PushManger.getInstance().deleteAlias(user);
        PushManger.getInstance().deleteTag(user);
    }

    @Override
    public void clearUser() {

    }

    private void showDownLoad(String message, boolean canceledOnTouchOutside) {
        // A new dialog is built for each download, replacing the one held in the field.
        progressDialog = new ProgressDialog(this);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDialog.setCancelable(true);
        progressDialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
        progressDialog.setIcon(R.mipmap.ic_launcher);
        progressDialog.setTitle("存在新版本");
        progressDialog.setMessage(message);
        // Progress is measured against 100, so onDownloading values go straight into setProgress.
        progressDialog.setMax(100);
        progressDialog.show();
    }

    ProgressDialog progressDialog;

    DownloadUtil.OnDownloadListener downloadListener = new DownloadUtil.OnDownloadListener() {
        @Override
        public void onDownloadSuccess(File file) {
            // The dialog is dismissed but kept, so a later tap on the version row shows it again
            // instead of fetching.
            progressDialog.dismiss();
            mActivity.runOnUiThread(() -> {
                ToastUtil.showShortToast("下载成功");
                Intent intent = new Intent(Intent.ACTION_VIEW);
                if (Build.VERSION.SDK_INT >= 24) {//大于等于版本24（7.0）的场合
                    // The authority built here must match the provider declared in the app
                    // manifest, or getUriForFile fails.
                    Uri uriForFile = FileProvider.getUriForFile(mActivity, getPackageName() + ".fileProvider", file);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    //给这个uri临时访问的权限
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    // This MIME type makes the system package installer handle the intent.
                    intent.setDataAndType(uriForFile, "application/vnd.android.package-archive");
                } else {
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
                }
                mActivity.startActivity(intent);
            });
        }

        @Override
        public void onDownloading(int progress) {
            if (progressDialog != null) {
                progressDialog.setProgress(progress);
            }
        }

        @Override
        public void onDownloadFailed() {
            mActivity.runOnUiThread(() -> {
                if (progressDialog != null) {
                    progressDialog.dismiss();
                    // Clearing the field makes the next tap on the version row fetch the version
                    // and download again.
                    progressDialog = null;
                }
                ToastUtil.showShortToast("下载失败");
            });
        }
    };
}
