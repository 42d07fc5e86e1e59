/*
 * Offers a choice between linking an existing cloud platform and registering a new one, forwarding
 * the phone number and password received in the intent. initView reads both extras, and the two
 * click handlers pass them unchanged to the next screen.
 */
package com.mirelor.cmyj.ui.activity.user.registered;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.mirelor.cmyj.R;
import com.mirelor.cmyj.base.BaseActivity;

import net.ralroren.base.utils.title.TitleBar;

public class RegisterCloudValueActivity extends BaseActivity {
    /**
     * Stores the phone number and password as string extras, which initView reads back under the
     * same keys.
     */
    public static void start(Context context, String registerTelephone, String password) {
        Intent intent = new Intent(context, RegisterCloudValueActivity.class);
        intent.putExtra("registerTelephone", registerTelephone);
        intent.putExtra("password", password);
        context.startActivity(intent);
    }

    private String registerTelephone;
    private TitleBar mTitle;
    private String password;

    @Override
    protected void initView() {
        registerTelephone = getIntent().getStringExtra("registerTelephone");
        password = getIntent().getStringExtra("password");
        changeStatusBarTextColor(true);
        mTitle = (TitleBar) findViewById(R.id.title);
        mTitle.setTitle("").setLeftClickFinish(this);

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_register_cloud_value;
    }

    @Override
    protected void initData() {

    }

    /**
     * Opens platform selection for linking an existing cloud account, passing along the stored
     * phone number and password.
     */
    public void relationCloud(View view) {
        RegisterCloudSelectPlatformActivity.start(this,registerTelephone,password);
    }


    /**
     * Opens the first step of a new cloud registration with the same phone number and password.
     */
    public void registerCloud(View view) {
        RegisterCloudStep1Activity.start(this,registerTelephone,password);
    }
}
