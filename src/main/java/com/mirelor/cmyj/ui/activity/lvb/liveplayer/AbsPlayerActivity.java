/*
 * Base for the live and replay screens; subclasses supply only the title, which is reused for the
 * bar, the placeholder and the floating window. initView reads the live id and sets up the product
 * RecyclerView with a ZhiBoShopAdapter that also receives the presenter. initData requests the
 * list, which comes back through getLiveSkuList. The overlay that showLiveWindow adds is removed
 * on each onResume and in onDestroy.
 */
package com.mirelor.cmyj.ui.activity.lvb.liveplayer;

import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.mirelor.cmyj.R;
import com.mirelor.cmyj.adapter.ZhiBoShopAdapter;
import com.mirelor.cmyj.base.mvp.BaseMvpActivity;
import com.mirelor.cmyj.ui.activity.lvb.api.bean.ZhiBoSkuListBean;
import com.mirelor.cmyj.ui.activity.lvb.mvp.LvbPresenter;
import com.mirelor.cmyj.ui.activity.lvb.mvp.LvbView;
import com.mirelor.cmyj.utils.KtStringUtils;

import java.util.ArrayList;
import java.util.List;

import net.ralroren.base.utils.title.TitleBar;
import net.ralroren.base.wight.ToastUtil;
import net.ralroren.base.wight.dialog.NewConfirmDialog;

/**
 * 直播/回放页：视频为占位画面，下方为直播间商品（ZhiBoShopAdapter）。extra "param" 为直播id
 */
public abstract class AbsPlayerActivity extends BaseMvpActivity<LvbView, LvbPresenter> implements LvbView {

    /**
     * Null when the "param" extra is absent; it is passed to the request as it is.
     */
    protected String liveId;
    private ZhiBoShopAdapter adapter;
    /**
     * Kept in a field so the button lambdas can dismiss the dialog they belong to; each showPop2
     * call replaces it.
     */
    private NewConfirmDialog permissionDialog;
    /**
     * Non-null exactly while the overlay is attached, which guards against adding it twice or
     * removing a view that isn't there.
     */
    private View liveWindow;

    /**
     * 标题：直播 / 回放
     */
    protected abstract String getPlayerTitle();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_live_player;
    }

    @Override
    protected void initView() {
        liveId = getIntent().getStringExtra("param");
        TitleBar titleBar = findViewById(R.id.live_title);
        titleBar.setTitle(getPlayerTitle()).setLeftClickFinish(mActivity);

        TextView video = findViewById(R.id.live_video);
        video.setText(getPlayerTitle() + " " + KtStringUtils.isBank(liveId));

        RecyclerView skuList = findViewById(R.id.live_sku_list);
        skuList.setLayoutManager(new LinearLayoutManager(mActivity));
        adapter = new ZhiBoShopAdapter(new ArrayList<>(), mActivity, getPresenter());
        skuList.setAdapter(adapter);
    }

    @Override
    protected void initData() {
        getPresenter().getLiveSkuList(liveId);
    }

    @Override
    public void getLiveSkuList(List<ZhiBoSkuListBean> list) {
        adapter.addList(list);
    }

    @Override
    public void getError(String error) {
        ToastUtil.showShortToast(error);
    }

    /**
     * 没有悬浮窗权限时提示去开启：1 系统悬浮窗设置，2 应用权限设置（MIUI）
     */
    public void showPop2(int type) {
        permissionDialog = new NewConfirmDialog(mActivity, "开启悬浮窗", "看商品时直播会以小窗继续播放，请先开启悬浮窗权限",
                "取消", "去开启", v -> permissionDialog.dismiss(), v -> {
            permissionDialog.dismiss();
            Uri uri = Uri.parse("package:" + getPackageName());
            // Type 1 opens the system overlay-permission screen; any other value falls back to the
            // app's details settings.
            if (type == 1) {
                startActivity(new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, uri));
            } else {
                startActivity(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, uri));
            }
        });
        permissionDialog.show();
    }

    /**
     * 去看商品前把直播放进小窗，回到本页时收起
     */
    public void showLiveWindow() {
        if (liveWindow != null) {
            return;
        }
        // Built on the application context, matching the application-level WindowManager that
        // overlayManager returns for both adding and removing it.
        TextView window = new TextView(getApplicationContext());
        window.setText(getPlayerTitle() + "中");
        window.setTextColor(getResources().getColor(R.color.base_white));
        window.setBackgroundColor(getResources().getColor(R.color.live_video_bg));
        window.setGravity(Gravity.CENTER);
        // From Android 8.0, overlays must use TYPE_APPLICATION_OVERLAY; earlier versions take
        // TYPE_PHONE.
        int type = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY : WindowManager.LayoutParams.TYPE_PHONE;
        // FLAG_NOT_FOCUSABLE leaves key input with the windows below, so the app stays usable
        // while the overlay shows.
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(
                getResources().getDimensionPixelSize(R.dimen.live_window_width),
                getResources().getDimensionPixelSize(R.dimen.live_window_height),
                type, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
        // Pins the window to the top corner on the end side, which is the top right in
        // left-to-right layouts.
        params.gravity = Gravity.TOP | Gravity.END;
        overlayManager().addView(window, params);
        liveWindow = window;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onResume also runs on first show, where hideLiveWindow does nothing because liveWindow
        // is still null.
        hideLiveWindow();
    }

    @Override
    protected void onDestroy() {
        // Removed before super.onDestroy so no overlay stays attached after the activity is gone.
        hideLiveWindow();
        super.onDestroy();
    }

    private void hideLiveWindow() {
        if (liveWindow != null) {
            overlayManager().removeView(liveWindow);
            liveWindow = null;
        }
    }

    private WindowManager overlayManager() {
        return (WindowManager) getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
    }

    @Override
    public LvbPresenter createPresenter() {
        return new LvbPresenter(mActivity);
    }
}
