/*
 * Shows a web page inside an AgentWeb screen backed by a JsBridge BridgeWebView, and hands the
 * signed-in user's restaurant data to that page. initView creates the bridge view and title bar,
 * reads the launch extras in initIntent, then builds both web clients in initView2; the base class
 * receives them, the view and the start address through the getter overrides. When a page on the
 * same host as BaseApi.BASE_URL finishes loading, callUserInfo turns the stored User into JSON and
 * passes it to the page's getUserInfo JavaScript function. The url field is shared: it is filled
 * from the extras, updated on each page start and returned by getUrl.
 */
package com.mirelor.cmyj.ui.fragment.my;

import android.annotation.TargetApi;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.GeolocationPermissions;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;

import com.mirelor.cmyj.R;
import com.mirelor.cmyj.base.BaseApi;
import com.mirelor.cmyj.base.mvp.BaseMvpWebActivity;
import com.mirelor.cmyj.model.cart.response.UserInfoBean;
import com.mirelor.cmyj.ui.fragment.my.mvp.QimoPresenter;
import com.mirelor.cmyj.ui.fragment.my.mvp.QimoView;
import com.mirelor.cmyj.utils.KtStringUtils;
import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.github.lzyzsd.jsbridge.BridgeWebViewClient;
import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.just.agentweb.WebChromeClient;
import com.just.agentweb.WebViewClient;

import net.ralroren.base.db.manager.UserManager;
import net.ralroren.base.utils.PhotoPickHelperUtil;
import net.ralroren.base.utils.json.GsonUtil;
import net.ralroren.base.utils.string.StringUtil;
import net.ralroren.base.utils.title.StatusBarUtil;
import net.ralroren.base.utils.title.TitleBar;
import net.ralroren.base.wight.SelectPhotoDialog;
import net.ralroren.base.wight.ToastUtil;
import net.ralroren.bus.db.User;

public class CloudUserInfoActivity extends BaseMvpWebActivity<QimoView, QimoPresenter> implements QimoView{
    /**
     * Default values that initIntent replaces whenever extras exist; a bundle without the key
     * yields null, not this default.
     */
    private String title = "味之家";
    private String url = "http://st-ap.shop.example/suzhou/find/#/home";

    /**
     * Set from the launch extras; initTitleBar uses it to decide whether the title bar is shown.
     */
    private boolean IS_HAS_NAVBA;

    private TitleBar titleBar;
    SelectPhotoDialog dialogHeader;
    private PhotoPickHelperUtil mPhotoPick;
    private ViewGroup mViewGroup;

    private BridgeWebView mBridgeWebView;


    @Override
    protected int getLayoutId() {
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());
        builder.detectFileUriExposure();
        return R.layout.fragment_qimo;
    }

    @NonNull
    @Override
    protected ViewGroup getAgentWebParent() {
        // The container view that AgentWeb attaches the web view to.
        return (ViewGroup) findViewById(R.id.container);
    }

    @Override
    protected void initView() {

        StatusBarUtil.setStatusBarLight(getWindow(),false);

        // Must be created before initView2, because the anonymous client's field initializer wraps
        // mBridgeWebView as soon as the client is built.
        mBridgeWebView = new BridgeWebView(this);
        titleBar=findViewById(R.id.website_title);
        titleBar.setTitle("发现新菜");
        // mAgentWeb.back() returns false when there is no page history to go back through, and
        // only then is the screen closed.
        titleBar.setLeftClickListener(v -> {
            if(!mAgentWeb.back()){
                finish();
            }
        });
        // initIntent must run before initView2, since initTitleBar inside it reads the title and
        // flag that initIntent sets.
        initIntent();
        initView2();

    }

    @Override
    protected void initData() {

    }


    public void initView2() {

        initTitleBar();

        webViewc = new WebViewClient() {
            // The AgentWeb client type is required by the base class, so JsBridge URL handling and
            // page events are forwarded to this wrapped BridgeWebViewClient.
            BridgeWebViewClient mBridgeWebViewClient = new BridgeWebViewClient(mBridgeWebView);
            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Any certificate error cancels the load instead of proceeding.
                handler.cancel();
            }

            // Only called on API 24 and up; older systems use the String overload below, and both
            // forward to the bridge client.
            @RequiresApi(api = Build.VERSION_CODES.N)
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                return mBridgeWebViewClient.shouldOverrideUrlLoading(view, request);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return mBridgeWebViewClient.shouldOverrideUrlLoading(view, url);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                mBridgeWebViewClient.onPageStarted(view, url, favicon);
                // Error-page addresses are skipped so url keeps the last real page that was
                // opened.
                if (!url.contains("android_asset/error.html")) {
                    CloudUserInfoActivity.this.url = url;
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                mBridgeWebViewClient.onPageFinished(view, url);
                // Hosts are compared without case, so a page on the BASE_URL host gets the user
                // data while pages from any other host do not.
                if (url != null && Uri.parse(BaseApi.BASE_URL).getHost().equalsIgnoreCase(Uri.parse(url).getHost())) {
                    callUserInfo();
                }
            }



        };

        webChromeClient = new WebChromeClient() {
            @Override
            public void openFileChooser(ValueCallback<Uri> valueCallback) {

            }

            @Override
            public void openFileChooser(ValueCallback valueCallback, String acceptType) {
                // Both older chooser overloads funnel into the single-argument version.
                this.openFileChooser(valueCallback);
            }

            @Override
            public void openFileChooser(ValueCallback<Uri> valueCallback, String acceptType, String capture) {
                this.openFileChooser(valueCallback);
            }

            @Override
            @TargetApi(21)
            public boolean onShowFileChooser(WebView view, ValueCallback<Uri[]> callback, FileChooserParams params) {
                return true;
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
            }

            @Override
            public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
                // Every requesting origin is granted location access without a prompt; retain is
                // false, so the grant is not remembered for later requests.
                callback.invoke(origin, true, false);

            }

            @Override
            public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                return super.onJsAlert(view, url, message, result);
            }

            @Override
            public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
                return super.onJsConfirm(view, url, message, result);
            }
        };

    }


    /**
     * A null result from getUseInfo means reading the user failed, and in that case no script is
     * called.
     */
    private void callUserInfo() {
        String useInfo = getUseInfo();
        if (useInfo == null) {
            return;
        }
        // Calls the page's getUserInfo function with the JSON string as its only argument.
        mAgentWeb.getJsAccessEntrace().quickCallJs("getUserInfo", useInfo);
    }





    /**
     * 初始化传入的参数
     */
    private void initIntent() {
        // The bundle may be null when the activity is launched without extras, which leaves the
        // defaults in place.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            url = bundle.getString("param_wap_url");
        }
        if (bundle != null) {
            title = bundle.getString("title");
        }
        if (bundle != null) {
            IS_HAS_NAVBA = bundle.getBoolean("PARAM_WAP_IS_HAS_NAVBA");
        }

        // An empty or missing address closes the screen.
        if (StringUtil.isEmpty(url)) {
            finish();
        }
    }


    /**
     * With no stored user this returns the JSON of an empty UserInfoBean, not null; null is
     * returned only when reading the restaurant id or building the session id throws.
     */
    private String getUseInfo() {
        UserInfoBean userInfoBean = new UserInfoBean();
        User user = UserManager.getInstance().select();
        if (null != user) {
            try {
                String restaurantId = user.getUserRestaurantId();
                // The session id is derived from the restaurant id by StringUtil.sessionid.
                userInfoBean.setSessionid(StringUtil.sessionid(restaurantId));
                userInfoBean.setRestaurantid(restaurantId);
            }catch (Exception e){
                return null;
            }

        }
        return GsonUtil.GsonString(userInfoBean);
    }

    @Nullable
    @Override
    protected String getUrl() {
        return url;
    }

    @Nullable
    @Override
    public com.just.agentweb.WebChromeClient getWebChromeClient() {
        return webChromeClient;
    }

    @Nullable
    @Override
    protected WebViewClient getWebViewClient() {
        return webViewc;
    }

    @Nullable
    @Override
    protected WebView getWebView() {
        return mBridgeWebView;
    }

    @Override
    protected void jsBridged() {

    }

    private void initTitleBar() {
        if (IS_HAS_NAVBA) {
            // The title is passed through KtStringUtils.isBank before being shown.
            titleBar.setTitle(KtStringUtils.isBank(title));
            titleBar.setVisibility(View.VISIBLE);
        } else {
            titleBar.setVisibility(View.GONE);
        }
    }

    /**
     * Built in initView2 and null until then; the getter overrides return these fields.
     */
    WebViewClient webViewc;
    WebChromeClient webChromeClient;
    CallBackFunction backFunction;

    @Override
    public void getError(String msg) {

        // Errors reported through QimoView are shown as a short toast.
        ToastUtil.showShortToast(msg);
    }

    @Override
    public QimoPresenter  createPresenter() {
        // The presenter is built with the base class's mActivity.
        return new QimoPresenter(mActivity);
    }




}
