/*
 * Callback that the registration presenter uses to report a result type and a message.
 */
package com.mirelor.cmyj.ui.activity.supplier.mvp;

import net.ralroren.base.framwork.mvpbase.view.MvpView;

public interface SupplierRegisterView extends MvpView {
    void register(int type,String msg);
}
