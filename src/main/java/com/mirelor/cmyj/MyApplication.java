/*
 * Sets up the app at startup, but leaves third-party setup until the privacy dialog has been
 * accepted. onCreate runs init only when the stored preference "splash_dialog" is true. Otherwise
 * init has to be called with any Context once the user agrees. init starts push, registers the
 * WeChat app id, and installs the default refresh header and footer creators used by every
 * SmartRefreshLayout.
 */
package com.mirelor.cmyj;

import android.content.Context;

import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.umeng.message.PushAgent;

import net.ralroren.base.app.BaseApplication;
import net.ralroren.base.utils.SimplePreference;

public class MyApplication extends BaseApplication {
    /**
     * 微信开放平台 appId（与 WXEntryActivity 一致）
     */
    private static final String WX_APP_ID = "YOUR_WECHAT_APP_ID";

    @Override
    public void onCreate() {
        super.onCreate();
        //已同意隐私政策的，启动时初始化
        if (SimplePreference.getPreference(this).getBoolean("splash_dialog", false)) {
            // With the flag still false at startup, none of the SDKs below are started until init
            // is called from elsewhere.
            init(this);
        }
    }

    public static MyApplication getApplication() {
        return (MyApplication) BaseApplication.getApplication();
    }

    /**
     * 用户同意隐私政策后初始化第三方 SDK
     */
    public static void init(Context context) {
        // Every SDK below gets the application context, not the context the caller passed in.
        Context app = context.getApplicationContext();
        //友盟推送
        PushAgent.getInstance(app).onAppStart();
        //微信
        IWXAPI api = WXAPIFactory.createWXAPI(app, WX_APP_ID, false);
        api.registerApp(WX_APP_ID);
        //下拉刷新、上拉加载的默认头尾
        SmartRefreshLayout.setDefaultRefreshHeaderCreator((ctx, layout) -> new ClassicsHeader(ctx));
        SmartRefreshLayout.setDefaultRefreshFooterCreator((ctx, layout) -> new ClassicsFooter(ctx));
    }
}
