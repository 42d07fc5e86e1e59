/*
 * Loads HTML fragments into a WebView and routes taps on its images back to Java. The load methods
 * wrap the fragment in a full page whose style scales images to the page width, then load it as
 * UTF-8 text/html with no base URL. addImageClick turns JavaScript on and installs a WebViewClient
 * that injects a click handler into every img when a page finishes loading. It also registers a
 * bridge object whose openImage passes the tapped image's src to the caller's callback.
 */
package com.mirelor.cmyj.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.webkit.ValueCallback;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class HtmlUtils {

    /**
     * This overload always appends the trailing spacer span; use the three-argument overload to
     * leave it out.
     */
    public static void loadDataWithBaseURL(WebView mWebView, String data) {
        if (mWebView != null) {
            mWebView.loadDataWithBaseURL(
                    null,
                    getHtmlData(data, true),
                    "text/html",
                    "utf-8",
                    null);
        }
    }

    public static void loadDataWithBaseURL(WebView mWebView, String data, boolean flag) {
        if (mWebView != null) {
            mWebView.loadDataWithBaseURL(
                    null,
                    getHtmlData(data, flag),
                    "text/html",
                    "utf-8",
                    null);
        }
    }

    /**
     * Call this before loading content. It replaces any WebViewClient already set, and the bridge
     * object is visible only to pages loaded after it is added.
     */
    public static void addImageClick(Context mContext, WebView mWebView, final ValueCallback<String> mCallback) {

        // 添加js
        if (mWebView != null) {
            mWebView.getSettings().setJavaScriptEnabled(true);
            mWebView.setWebViewClient(new WebViewClient() {
                @Override
                public void onPageStarted(WebView view, String url, Bitmap favicon) {
                    view.getSettings().setJavaScriptEnabled(true);//注：webview必须设置支持js代码
                    super.onPageStarted(view, url, favicon);
                }

                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    return super.shouldOverrideUrlLoading(view, url);
                }

                @Override
                public void onPageFinished(WebView view, String url) {
                    view.getSettings().setJavaScriptEnabled(true);//注：webview必须设置支持js代码
                    super.onPageFinished(view, url);
                    // Runs after every finished page, so content loaded later also gets handlers;
                    // images that scripts add after this point get none.
                    addImageClickListner();
                }

                // 注入js函数监听
                private void addImageClickListner() {
                    // 这段js函数的功能就是，遍历所有的img标签，并添加onClick函数，函数的功能是在图片点击的时候调用本地java接口并传递url过去
                    mWebView.loadUrl("javascript:(function(){" +
                            "var objs = document.getElementsByTagName(\"img\"); " +
                            "for(var i=0;i<objs.length;i++)  " +
                            "{    objs[i].onclick=function()      " +
                            "{          window.imagelistner.openImage(this.src);      }  }})()");
                }
            });
            // The name must match window.imagelistner in the injected script, or taps reach
            // nothing.
            mWebView.addJavascriptInterface(new JavascriptInterface(mCallback), "imagelistner");
        }

    }

    private static String getHtmlData(String bodyHTML, boolean flag) {

        // Null or empty input yields an empty string, so the WebView loads a blank document.
        if (TextUtils.isEmpty(bodyHTML))
            return "";
        String head = "<head><style>img{max-width: 100%; width:auto; height: auto;}</style></head>";
        if (flag) {
            bodyHTML += "<span style=\"height:2px;" +
                    "margin-left: 6px;" +
                    "border-left: 1px solid white;" +
                    "font-size: 0;" +
                    "float: left;" +
                    "\"></span>";
        }
        return "<html>" + head + "<body style='margin:0;padding:0;'>" + bodyHTML + "</body></html>";
    }

    public static class JavascriptInterface {

        ValueCallback<String> mCallback;

        public JavascriptInterface(ValueCallback<String> mCallback) {
            this.mCallback = mCallback;
        }

        /**
         * Written fully qualified because the nested class has the same simple name as the
         * annotation; without the annotation, JavaScript cannot call this method.
         */
        @android.webkit.JavascriptInterface
        public void openImage(String img) {

            if (mCallback != null) mCallback.onReceiveValue(img);
        }

    }

}
