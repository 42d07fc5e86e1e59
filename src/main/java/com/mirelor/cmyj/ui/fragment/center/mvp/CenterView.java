/*
 * View contract for the center page; it adds the uploaded-image callback to MvpView.
 */
package com.mirelor.cmyj.ui.fragment.center.mvp;

import net.ralroren.base.framwork.mvpbase.view.MvpView;

public interface CenterView extends MvpView {

    /**
     * 图片已上传，imagePath 为图片地址
     */
    void updateImaSuccess(String imagePath);
}
