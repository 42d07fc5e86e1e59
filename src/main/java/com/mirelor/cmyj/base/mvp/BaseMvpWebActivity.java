/*
 * Builds an AgentWeb page inside the screen's init, after the base init has run. The page is
 * placed in getAgentWebParent and opens getUrl. Afterwards jsBridged lets the subclass register
 * native methods on the ready mAgentWeb. The optional hooks return null by default and hand those
 * choices to AgentWeb.
 */
package com.mirelor.cmyj.base.mvp;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.just.agentweb.AgentWeb;
import com.just.agentweb.WebChromeClient;
import com.just.agentweb.WebViewClient;

import net.ralroren.base.framwork.mvpbase.presenter.impl.MvpBasePresenter;
import net.ralroren.base.framwork.mvpbase.view.MvpView;

/**
 * 网页 Activity：initView 之后、initData 之前在 getAgentWebParent 里建好网页并打开 getUrl
 */
public abstract class BaseMvpWebActivity<V extends MvpView, P extends MvpBasePresenter<V>> extends BaseMvpActivity<V, P> {

    protected AgentWeb mAgentWeb;

    @Override
    protected void init() {
        super.init();
        // Built after super.init, so getAgentWebParent can return a view the subclass has already
        // found. The -1, -1 layout params make the page fill its parent.
        mAgentWeb = AgentWeb.with(this)
                .setAgentWebParent(getAgentWebParent(), new ViewGroup.LayoutParams(-1, -1))
                .setWebView(getWebView())
                .setWebChromeClient(getWebChromeClient())
                .setWebViewClient(getWebViewClient())
                .createAgentWeb()
                .go(getUrl());
        // Called only after mAgentWeb is assigned, so subclasses can register their bridge on it.
        jsBridged();
    }

    /**
     * 放网页的布局
     */
    @NonNull
    protected abstract ViewGroup getAgentWebParent();

    /**
     * 注册网页可以调用的原生方法
     */
    protected abstract void jsBridged();

    @Nullable
    protected String getUrl() {
        // Null by default, so a subclass that does not override this opens no page.
        return null;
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
