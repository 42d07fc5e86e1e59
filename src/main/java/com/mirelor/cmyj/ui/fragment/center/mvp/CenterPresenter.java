/*
 * Presenter for the center page: it uploads a picture through HttpUtils.updateIma and reports
 * either the URL or an error to CenterView.
 */
package com.mirelor.cmyj.ui.fragment.center.mvp;

import android.content.Context;

import com.mirelor.cmyj.http.HttpUtils;

import net.ralroren.base.framwork.mvpbase.presenter.impl.MvpBasePresenter;

public class CenterPresenter extends MvpBasePresenter<CenterView> {

    public CenterPresenter(Context context) {
        super(context);
    }

    /**
     * 上传网页要的图片，成功后把地址交给页面
     */
    public void updateFaceIma(String path) {
        HttpUtils.updateIma(path, url -> {
            // A null URL from the upload callback is treated as a failed upload.
            if (url != null) {
                getView().updateImaSuccess(url);
            } else {
                getView().getError("图片上传失败");
            }
        });
    }
}
