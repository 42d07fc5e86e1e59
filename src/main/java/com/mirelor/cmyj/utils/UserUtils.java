/*
 * Uses the stored login user and a locally saved identity type to decide how cart controls look
 * and behave. The identity type is kept in SimplePreference under one key and defaults to 0. Cart
 * rules apply only when a user exists and their status differs from
 * CloudShopBean.CLOUD_SHOP_STATUS_PASS. Types 2 and 3 are kept out of the cart, while the icon
 * sends types 1 and 4 to the bind-result screen.
 */
package com.mirelor.cmyj.utils;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.mirelor.cmyj.MyApplication;
import com.mirelor.cmyj.R;
import com.mirelor.cmyj.ui.activity.user.cloudshop.CloudShopBean;
import com.mirelor.cmyj.ui.activity.user.login.UserLoginActivity;
import com.mirelor.cmyj.ui.activity.user.registered.CloudShopBindResultActivity;
import com.mirelor.cmyj.ui.activity.user.registered.RegisterStepSuccessActivity;

import net.ralroren.base.db.manager.UserManager;
import net.ralroren.base.utils.SimplePreference;
import net.ralroren.bus.db.User;

public class UserUtils {

    private static final String KEY_USER_ID_ENTITY_TYPE = "user_id_entity_type";

    /**
     * 保存店铺的身份（用户，个人／店铺，个人）
     */
    public static void saveIdentityType(int type) {
        SimplePreference.getPreference(MyApplication.getApplication()).saveInt(KEY_USER_ID_ENTITY_TYPE, type);
    }

    public static int getIdentityType() {
        // Returns 0 when nothing was saved, and 0 matches none of the cart branches.
        return SimplePreference.getPreference(MyApplication.getApplication()).getInt(KEY_USER_ID_ENTITY_TYPE, 0);
    }

    /**
     * 获取购物车图标的状态
     */
    public static void cartStatus(final ImageView ivIcon) {
        // Status PASS, type 0 or any unlisted type leaves the icon and its listener unchanged.
        User user = UserManager.getInstance().select();
        if (user != null) {
            if (!CloudShopBean.CLOUD_SHOP_STATUS_PASS.equals(user.getStatus())) {
                int identityType = getIdentityType();
                if (identityType == 2 || identityType == 3) {
                    ivIcon.setImageResource(R.mipmap.icon_cart_red_2);
                    // The empty listener replaces any earlier one, so tapping does nothing.
                    ivIcon.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                        }
                    });
                } else if (identityType == 1 || identityType == 4) {
                    ivIcon.setImageResource(R.mipmap.icon_cart_red_2);
                    ivIcon.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            CloudShopBindResultActivity.start(MyApplication.getApplication());
                        }
                    });
                }

            }

        } else {
            // With no stored user, the icon is set and clicks go to an empty listener.
            ivIcon.setImageResource(R.mipmap.icon_cart_red_2);
            ivIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
        }
    }

    /**
     * 获取购物车按钮状态
     */
    public static void cartStatus(TextView tvBuy) {
        User user = UserManager.getInstance().select();
        if (user != null) {
            if (!CloudShopBean.CLOUD_SHOP_STATUS_PASS.equals(user.getStatus())) {
                int identityType = getIdentityType();
                // Types 2 and 3 get a disabled gray add-to-cart button; every other case with a
                // stored user leaves the button as it is.
                if (identityType == 2 || identityType == 3) {
                    tvBuy.setText("添加购物车");
                    tvBuy.setEnabled(false);
                    tvBuy.setBackgroundResource(R.drawable.shape_auto_end_semicircle_gray);
                    tvBuy.setTextColor(Color.parseColor("#999999"));
                }

            }

        } else {
            // Without a user, the label and gray style change but the button keeps its enabled
            // state.
            tvBuy.setText("未登录");
            tvBuy.setBackgroundResource(R.drawable.shape_auto_end_semicircle_gray);
            tvBuy.setTextColor(Color.parseColor("#999999"));
        }
    }

    /**
     * 跳转购物车
     */
    public static boolean goToCart() {
        User user = UserManager.getInstance().select();
        // Returns true after opening RegisterStepSuccessActivity for a non-passed user of type 2
        // or 3; for example, type 3 starts it with 3. In every other case it returns false and
        // starts nothing.
        if (user!=null&&!CloudShopBean.CLOUD_SHOP_STATUS_PASS.equals(user.getStatus())){
            int identityType = getIdentityType();
            if (identityType == 2 || identityType == 3){
                RegisterStepSuccessActivity.start(MyApplication.getApplication(),identityType);
                return true;
            }
        }
        return false;
    }

    /**
     * 是否已登录（本地存有用户）
     */
    public static boolean isLogin(Context context) {
        return UserManager.getInstance().select() != null;
    }

    /**
     * 跳转登录页
     */
    public static void toLoginActivity(Context context) {
        context.startActivity(new Intent(context, UserLoginActivity.class));
    }
}
