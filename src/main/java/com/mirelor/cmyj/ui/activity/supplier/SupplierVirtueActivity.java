/*
 * Shows a supplier information page with a title bar whose left button finishes it. The
 * supplierRegister handler opens the registration screen and finishes this one, so pressing back
 * on the registration screen does not return here.
 */
package com.mirelor.cmyj.ui.activity.supplier;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.mirelor.cmyj.R;
import com.mirelor.cmyj.base.BaseActivity;

import net.ralroren.base.utils.title.TitleBar;

public class SupplierVirtueActivity extends BaseActivity {

    private TitleBar mTitle;

    public static void start(Context context) {
        context.startActivity(new Intent(context, SupplierVirtueActivity.class));
    }


    @Override
    protected int getLayoutId() {
        return R.layout.activity_supplier_virtue;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initView() {
        changeStatusBarTextColor(true);

        mTitle=findViewById(R.id.title);
        mTitle.setTitle("供应商的价值").setLeftClickFinish(this);
    }

    /**
     * The public View parameter matches the signature Android requires for a handler named in a
     * layout's onClick attribute.
     */
    public void supplierRegister(View view) {
        SupplierRegisterActivity.start(mActivity);
        finish();
    }

}
