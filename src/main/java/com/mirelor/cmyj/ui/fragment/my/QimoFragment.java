/*
 * Fragment form of the same web screen: it inflates the same layout, attaches AgentWeb to the
 * container view, and reads url, title and navigation flag from its arguments instead of intent
 * extras. It supplies no web clients or bridge view of its own, so page loading is left to
 * BaseMvpWebFragment's defaults.
 */
package com.mirelor.cmyj.ui.fragment.my;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;

import com.mirelor.cmyj.R;
import com.mirelor.cmyj.base.mvp.BaseMvpWebFragment;
import com.mirelor.cmyj.ui.fragment.my.mvp.QimoPresenter;
import com.mirelor.cmyj.ui.fragment.my.mvp.QimoView;

import net.ralroren.base.utils.string.StringUtil;
import net.ralroren.base.utils.title.TitleBar;

public class QimoFragment extends BaseMvpWebFragment<QimoView, QimoPresenter> implements QimoView {
    private String title = "味之家";
    private String url = "http://st-ap.shop.example/suzhou/find/#/home";

    private boolean IS_HAS_NAVBA;

    private TitleBar titleBar;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_qimo;
    }

    @NonNull
    @Override
    protected ViewGroup getAgentWebParent(View inflate) {
        return (ViewGroup) inflate.findViewById(R.id.container);
    }

    @Override
    protected void initView(View view) {
        titleBar=(TitleBar) findViewById(R.id.website_title);
        titleBar.setTitle("发现新菜");
        // The result of back() is ignored, so with no history the fragment simply stays on the
        // current page.
        titleBar.setLeftClickListener(v -> mAgentWeb.back());
        initIntent();
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void jsBridged() {

    }

    /**
     * 初始化传入的参数
     */
    private void initIntent() {
        // Uses the same keys as the activity's extras; missing keys give a null url and title and
        // a false flag.
        Bundle bundle = getArguments();
        if (bundle != null) {
            url = bundle.getString("param_wap_url");
        }
        if (bundle != null) {
            title = bundle.getString("title");
        }
        if (bundle != null) {
            IS_HAS_NAVBA = bundle.getBoolean("PARAM_WAP_IS_HAS_NAVBA");
        }

        StringUtil.isEmpty(url);
    }

    @Override
    public void getError(String msg) {

    }

    @Override
    public QimoPresenter createPresenter() {
        return new QimoPresenter(mActivity);
    }
}
