/*
 * Sends the supplier registration through HttpModel and turns each outcome into one register(type,
 * msg) call on the view. A non-null body gives type 1 with a fixed message; an error gives -1 with
 * the error text. A null body is routed through fail, so both kinds of failure reach the view the
 * same way.
 */
package com.mirelor.cmyj.ui.activity.supplier.mvp;

import android.content.Context;

import com.mirelor.cmyj.http.HttpModel;
import com.mirelor.cmyj.model.EncryptBean;

import net.ralroren.base.framwork.mvpbase.presenter.impl.MvpBasePresenter;
import net.ralroren.base.utils.rxutils.ObserverCallback;

public class SupplierRegisterPresenter extends MvpBasePresenter<SupplierRegisterView> {
    /**
     * Created together with the presenter; every registration call uses this same instance.
     */
    HttpModel httpModel=new HttpModel();

    public SupplierRegisterPresenter(Context context) {
        super(context);
    }

    /**
     * The arguments are positional: city, company name, brand, contact name, phone, address. The
     * caller's order must match, because all six are plain strings.
     */
    public void supplierRegister(String city, String name, String brand, String real_name, String mobile, String address) {
        httpModel.supplierRegister(city, name, brand, real_name, mobile, address, new ObserverCallback<EncryptBean>() {
            @Override
            public void success(EncryptBean value) {
                if (null!=value){
                    getView().register(1,"成功");
                }else {
                    // Calling fail here routes a null body through the same -1 path as a network
                    // or server error.
                    fail("注册失败，请重试一下");
                }
            }

            @Override
            public void fail(String msg) {
                getView().register(-1,msg);
            }
        });
    }
}
