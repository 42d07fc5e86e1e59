/*
 * Holds the phone number and password handed in by start() and passes them unchanged to
 * RegisterSupplierPerfectActivity when registerSupplier is triggered; the screen itself only sets
 * up the title bar, where the left button finishes it.
 */
package com.mirelor.cmyj.ui.activity.user.registered;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.mirelor.cmyj.R;
import com.mirelor.cmyj.base.BaseActivity;

import net.ralroren.base.utils.title.TitleBar;

public class RegisterSupplierValueActivity extends BaseActivity {

    private TitleBar mTitle;
    private String registerTelephone;
    private String password;

    public static void start(Context context,String registerTelephone,String password) {
        Intent starter = new Intent(context, RegisterSupplierValueActivity.class);
        starter.putExtra("registerTelephone",registerTelephone);
        starter.putExtra("password",password);

        context.startActivity(starter);
    }

    @Override
    protected void initView() {

        changeStatusBarTextColor(true);
        mTitle = (TitleBar) findViewById(R.id.title);
        mTitle.setTitle("").setLeftClickFinish(this);

        registerTelephone = getIntent().getStringExtra("registerTelephone");
        password = getIntent().getStringExtra("password");
    }

    @Override
    protected void initData() {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_register_supplier_value;
    }

    /**
     * Reads the values stored in initView, so it depends on that having run; extras missing from
     * the launching intent arrive as null.
     */
    public void registerSupplier(View view) {
        RegisterSupplierPerfectActivity.start(this,registerTelephone,password);
    }
}
