/*
 * Shows an intro image picked by an integer type carried in the launching intent, and offers a
 * login card only when no user is stored locally. The start method puts the type extra, and
 * initView reads it back, sets one of three drawables and wires the card to open the login screen.
 */
package com.mirelor.cmyj.ui.activity.user.registered;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.ImageView;

import com.mirelor.cmyj.R;
import com.mirelor.cmyj.base.BaseActivity;
import com.mirelor.cmyj.ui.activity.user.login.UserLoginActivity;

import net.ralroren.base.db.manager.UserManager;
import net.ralroren.base.utils.title.TitleBar;

public class RegisterTypeValueIntroActivity extends BaseActivity {

    /**
     * Use this launcher so the "type" key matches the one initView reads.
     */
    public static void start(Context context, int type) {
        Intent starter = new Intent(context, RegisterTypeValueIntroActivity.class);
        starter.putExtra("type", type);
        context.startActivity(starter);
    }


    private TitleBar mTitle;
    private ImageView mImageView;
    private CardView mLayoutLogin;
    private int type;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_register_type_value_intro;
    }

    @Override
    protected void initView() {
        // A missing extra defaults to 1, so a bare intent shows the first image.
        type = getIntent().getIntExtra("type", 1);
        changeStatusBarTextColor(true);
        mTitle = (TitleBar) findViewById(R.id.title);
        mTitle.setTitle("").setLeftClickFinish(this);
        mImageView = (ImageView) this.findViewById(R.id.imageView);
        this.mLayoutLogin = (CardView) this.findViewById(R.id.layout_login);

        // Only 1, 2 and 3 set an image; any other value leaves whatever image the layout itself
        // defines.
        switch (type) {
            case 1:
                mImageView.setImageResource(R.drawable.icon_register_cloud_value_tips);
                break;
            case 2:
                mImageView.setImageResource(R.drawable.icon_register_supplier_value_tips);
                break;
            case 3:
                mImageView.setImageResource(R.drawable.icon_register_distributor_value_tips);
                break;
        }
        // The card is shown only when UserManager returns no stored user, so a signed-in user
        // never sees the login entry.
        mLayoutLogin.setVisibility(UserManager.getInstance().select() == null ? View.VISIBLE : View.GONE);
        mLayoutLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(mActivity, UserLoginActivity.class));
                // Finishing here means backing out of the login screen does not return to this
                // intro.
                finish();
            }
        });
    }

    @Override
    protected void initData() {

    }
}
