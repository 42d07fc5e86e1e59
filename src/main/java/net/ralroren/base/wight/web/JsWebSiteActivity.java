/*
 * Reads the address, share flag and session string from the launching intent, and closes at once
 * if the address is empty. Otherwise it builds the title bar and WebView, then loads the address
 * with the session string appended. The page's own title replaces the blank one as soon as the
 * WebView reports it, and back steps through the page history before leaving the screen.
 */
package net.ralroren.base.wight.web;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.ralroren.base.R;

import net.ralroren.base.app.BaseAppCompatActivity;
import net.ralroren.base.utils.title.TitleBar;

/**
 * 网页页面：加载 param_wap_url（带上 sessionID 参数串），标题栏显示网页标题；
 * param_wap_is_share 为 "1" 时标题栏右侧有分享按钮。
 */
public class JsWebSiteActivity extends BaseAppCompatActivity {

    /**
     * Intent extra keys; callers must put Strings under them, since initIntent reads each one with
     * getStringExtra.
     */
    public static final String PARAM_WAP_URL = "param_wap_url";
    public static final String PARAM_WAP_IS_SHARE = "param_wap_is_share";
    public static final String PARAM_SESSION_ID = "sessionID";

    private TitleBar mTitle;
    private WebView mWebView;

    private String url;
    private String isShare;
    private String sessionID;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.base_activity_js_web_site);
        initIntent();
        // Without an address nothing is built, so initView and initData never run and mWebView
        // stays null; onBackPressed and onDestroy check for that.
        if (TextUtils.isEmpty(url)) {
            finish();
            return;
        }
        initView();
        initData();
    }

    private void initIntent() {
        Intent intent = getIntent();
        url = intent.getStringExtra(PARAM_WAP_URL);
        isShare = intent.getStringExtra(PARAM_WAP_IS_SHARE);
        sessionID = intent.getStringExtra(PARAM_SESSION_ID);
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void initView() {
        mTitle = (TitleBar) findViewById(R.id.base_web_title);
        mTitle.setTitle("").setLeftClickListener(v -> onBackPressed());
        // Only the exact string "1" adds the button; null or any other value leaves it off.
        if ("1".equals(isShare)) {
            mTitle.setRightTextButton(getString(R.string.base_web_share), v -> share());
        }

        mWebView = (WebView) findViewById(R.id.base_web_view);
        WebSettings settings = mWebView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        // 页面内的链接继续在本页打开
        mWebView.setWebViewClient(new WebViewClient());
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                mTitle.setTitle(title);
            }
        });
    }

    private void initData() {
        mWebView.loadUrl(makeUrl(url, sessionID));
    }

    /**
     * 把 "sessionid=..&restaurantid=..&platform=android" 接到地址的参数后面
     */
    static String makeUrl(String url, String sessionID) {
        if (TextUtils.isEmpty(sessionID)) {
            return url;
        }
        // Uses & when the address already has a query: "/shop" with "sid=9" gives "/shop?sid=9",
        // while "/shop?id=3" gives "/shop?id=3&sid=9".
        return url + (url.contains("?") ? "&" : "?") + sessionID;
    }

    /**
     * 用系统分享发出网页标题和地址（不带 session 参数）
     */
    private void share() {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        String title = mWebView.getTitle();
        intent.putExtra(Intent.EXTRA_SUBJECT, title);
        // With no page title yet the text is the bare address; otherwise it is the title, a space,
        // then the address.
        intent.putExtra(Intent.EXTRA_TEXT, TextUtils.isEmpty(title) ? url : title + " " + url);
        startActivity(Intent.createChooser(intent, getString(R.string.base_web_share)));
    }

    @Override
    public void onBackPressed() {
        if (mWebView != null && mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        if (mWebView != null) {
            // Releases the WebView before the activity's own teardown runs.
            mWebView.destroy();
        }
        super.onDestroy();
    }
}
