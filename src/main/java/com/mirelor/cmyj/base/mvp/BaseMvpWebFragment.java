/*
 * Fragment version of the web base. The first onViewCreated builds an AgentWeb page in the parent
 * that getAgentWebParent finds in the new view, opens getUrl, and then calls jsBridged. Only after
 * that does the base onViewCreated run. The URL comes from the fragment arguments unless a
 * subclass overrides getUrl.
 */
package com.mirelor.cmyj.base.mvp;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.just.agentweb.AgentWeb;
import com.just.agentweb.WebChromeClient;
import com.just.agentweb.WebViewClient;

import net.ralroren.base.framwork.mvpbase.presenter.MvpPresenter;
import net.ralroren.base.framwork.mvpbase.view.MvpView;

/**
 * 网页 Fragment：initView 之后、initData 之前在 getAgentWebParent 里建好网页并打开 getUrl
 */
public abstract class BaseMvpWebFragment<V extends MvpView, P extends MvpPresenter<V>> extends BaseMvpFragment<V, P> {

    protected AgentWeb mAgentWeb;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Built only on the first onViewCreated. A later call with a newly created view keeps the
        // existing instance and does not run jsBridged again.
        if (mAgentWeb == null) {
            mAgentWeb = AgentWeb.with(this)
                    .setAgentWebParent(getAgentWebParent(view), new ViewGroup.LayoutParams(-1, -1))
                    .setWebView(getWebView())
                    .setWebChromeClient(getWebChromeClient())
                    .setWebViewClient(getWebViewClient())
                    .createAgentWeb()
                    .go(getUrl());
            jsBridged();
        }
        // super runs after the page is built, so any code it triggers can already use mAgentWeb.
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * 放网页的布局
     */
    @NonNull
    protected abstract ViewGroup getAgentWebParent(View view);

    /**
     * 注册网页可以调用的原生方法
     */
    protected abstract void jsBridged();

    /**
     * 默认打开参数 param_wap_url 的网页（与网页 Activity 的 extra 同名）
     */
    @Nullable
    protected String getUrl() {
        // With no arguments, or with no "param_wap_url" key, the result is null and no page is
        // opened.
        return getArguments() != null ? getArguments().getString("param_wap_url") : null;
    }

    /**
     * 为空时用普通 WebView
     */
    @Nullable
    protected WebView getWebView() {
        return null;
    }

    @Nullable
    protected WebChromeClient getWebChromeClient() {
        return null;
    }

    @Nullable
    protected WebViewClient getWebViewClient() {
        return null;
    }
}
