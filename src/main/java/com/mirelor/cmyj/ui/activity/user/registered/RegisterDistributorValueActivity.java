/*
 * Shows the distributor registration choice and forwards the phone number and password from its
 * intent to the distributor details form. initView reads the extras, and registerSupplier passes
 * them on unchanged.
 */
package com.mirelor.cmyj.ui.activity.user.registered;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.mirelor.cmyj.R;
import com.mirelor.cmyj.base.BaseActivity;

import net.ralroren.base.utils.title.TitleBar;

public class RegisterDistributorValueActivity extends BaseActivity {
    /**
     * The extra keys match those read in initView; a missing extra becomes null and is forwarded
     * as null.
     */
    public static void start(Context context, String registerTelephone, String password) {
        Intent intent = new Intent(context, RegisterDistributorValueActivity.class);
        intent.putExtra("registerTelephone", registerTelephone);
        intent.putExtra("password", password);
        context.startActivity(intent);
    }

    private TitleBar mTitle;
    private String registerTelephone;
    private String password;

    @Override
    protected void initView() {
        changeStatusBarTextColor(true);
        mTitle = (TitleBar) findViewById(R.id.title);
        mTitle.setTitle("").setLeftClickFinish(this);

        registerTelephone = getIntent().getStringExtra("registerTelephone");
        password = getIntent().getStringExtra("password");

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_register_distributor_value;
    }

    @Override
    protected void initData() {

    }


    /**
     * Despite its name, this handler opens RegisterDistributorPerfectActivity with the stored
     * phone number and password.
     */
    public void registerSupplier(View view) {
        RegisterDistributorPerfectActivity.start(this,registerTelephone,password);
    }
}
