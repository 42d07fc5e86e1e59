/*
 * Lets the user pick one of three registration roles (cloud, supplier, distributor) and routes to
 * that role's screen. The selected role is kept as an int in type, with 1 as the default.
 * checkStatus redraws the three options from type, so every selection handler sets type first and
 * then calls checkStatus. onNext reads the same type to choose which activity to start, forwarding
 * the phone number and password taken from the intent.
 */
package com.mirelor.cmyj.ui.activity.user.registered;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.mirelor.cmyj.R;
import com.mirelor.cmyj.base.BaseActivity;

import net.ralroren.base.utils.title.TitleBar;

public class RegisterRoleActivity extends BaseActivity {
    /**
     * The extras are read back in initView under the same keys and later forwarded to whichever
     * role screen onNext opens.
     */
    public static void start(Context context, String registerTelephone, String password) {
        Intent intent = new Intent(context, RegisterRoleActivity.class);
        intent.putExtra("registerTelephone", registerTelephone);
        intent.putExtra("password", password);
        context.startActivity(intent);
    }

    private TitleBar mTitle;
    private String registerTelephone;
    private String password;
    private ImageView mIvCloud;
    private ImageView mIvSupplier;
    private ImageView mIvDistributor;
    /**
     * 1 is cloud, 2 is supplier and 3 is distributor; it starts at 1, so cloud is pre-selected
     * when the screen first draws.
     */
    private int type = 1;
    private LinearLayout mLayoutCloud;
    private LinearLayout mLayoutSupplier;
    private LinearLayout mLayoutDistributor;

    @Override
    protected void initView() {
        registerTelephone = getIntent().getStringExtra("registerTelephone");
        password = getIntent().getStringExtra("password");

        changeStatusBarTextColor(true);
        mTitle = (TitleBar) findViewById(R.id.title);
        mTitle.setTitle("").setLeftClickFinish(this);
        mIvCloud = (ImageView) findViewById(R.id.iv_cloud);
        mIvSupplier = (ImageView) findViewById(R.id.iv_supplier);
        mIvDistributor = (ImageView) findViewById(R.id.iv_distributor);

        mLayoutCloud = (LinearLayout) findViewById(R.id.layout_cloud);
        mLayoutSupplier = (LinearLayout) findViewById(R.id.layout_supplier);
        mLayoutDistributor = (LinearLayout) findViewById(R.id.layout_distributor);


        // Draws the initial selection from the default type, after all views have been looked up.
        checkStatus();

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_register_role;
    }

    @Override
    protected void initData() {

    }


    /**
     * Resets all three icons to unselected and then marks only the chosen one, so exactly one icon
     * shows selected for types 1 to 3. Each case sets all three backgrounds explicitly, so an
     * earlier highlight never remains.
     */
    private void checkStatus() {
        mIvCloud.setImageResource(R.drawable.icon_register_checkbox_unselected);
        mIvSupplier.setImageResource(R.drawable.icon_register_checkbox_unselected);
        mIvDistributor.setImageResource(R.drawable.icon_register_checkbox_unselected);

        switch (type) {
            case 1:
                mIvCloud.setImageResource(R.drawable.icon_register_checkbox_selected);
                mLayoutCloud.setBackgroundResource(R.drawable.shape_radius_register_role_selected);
                mLayoutSupplier.setBackgroundResource(R.drawable.shape_radius_register_role_unselected);
                mLayoutDistributor.setBackgroundResource(R.drawable.shape_radius_register_role_unselected);
                break;
            case 2:

                mIvSupplier.setImageResource(R.drawable.icon_register_checkbox_selected);
                mLayoutCloud.setBackgroundResource(R.drawable.shape_radius_register_role_unselected);
                mLayoutSupplier.setBackgroundResource(R.drawable.shape_radius_register_role_selected);
                mLayoutDistributor.setBackgroundResource(R.drawable.shape_radius_register_role_unselected);
                break;
            case 3:
                mIvDistributor.setImageResource(R.drawable.icon_register_checkbox_selected);
                mLayoutCloud.setBackgroundResource(R.drawable.shape_radius_register_role_unselected);
                mLayoutSupplier.setBackgroundResource(R.drawable.shape_radius_register_role_unselected);
                mLayoutDistributor.setBackgroundResource(R.drawable.shape_radius_register_role_selected);
                break;
            // Any other type leaves all icons unselected and does not change the backgrounds.
            default:
                break;
        }
    }

    /**
     * Each of these three handlers only sets type and redraws; nothing is started until onNext.
     */
    public void checkCloud(View view) {
        type = 1;
        checkStatus();
    }

    public void checkSupplier(View view) {
        type = 2;
        checkStatus();
    }

    public void checkDistributor(View view) {
        type = 3;
        checkStatus();
    }

    /**
     * Routes on the current type: 1 opens the cloud value screen, 2 the supplier value screen, 3
     * the distributor value screen. Each receives the same phone number and password; any other
     * value does nothing.
     */
    public void onNext(View view) {
        switch (type) {
            case 1:
                //云平台
                RegisterCloudValueActivity.start(this,registerTelephone,password);
                break;
            case 2:
                //供应商 Supplier
                RegisterSupplierValueActivity.start(this,registerTelephone,password);
                break;
            case 3:
                //经销商 Distribution
                RegisterDistributorValueActivity.start(this, registerTelephone,password);
                break;
            default:
                break;
        }
    }


}
