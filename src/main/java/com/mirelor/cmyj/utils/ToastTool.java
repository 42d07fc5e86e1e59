/*
 * Shows long, centered toasts using the custom view_toast layout. The layout is inflated with the
 * application context, so no activity is needed. The text is required, and one overload also sets
 * an icon.
 */
package com.mirelor.cmyj.utils;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.mirelor.cmyj.R;

import net.ralroren.base.app.BaseApplication;

/**
 * 带图标的吐司
 */
public class ToastTool {

    /**
     * 显示吐司
     */
    public static void showLongToast(String withoutIconText, int withIconText2) {
        // Empty or null text shows nothing. The second argument is a drawable resource id for
        // iv_icon, not text.
        if (TextUtils.isEmpty(withoutIconText))
            return;
        LayoutInflater inflater = (LayoutInflater) BaseApplication.getApplication().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View toastRoot = inflater.inflate(R.layout.view_toast, null);

        ImageView ivIcon = (ImageView) toastRoot.findViewById(R.id.iv_icon);
        ivIcon.setImageResource(withIconText2);
        TextView tv = (TextView) toastRoot.findViewById(R.id.tv_content);
        tv.setText(withoutIconText);

        // Built with new Toast plus setView rather than makeText, so the custom layout replaces
        // the default look.
        Toast toast = new Toast(BaseApplication.getApplication());
        //设置Toast显示位置
        toast.setDuration(Toast.LENGTH_LONG);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.setView(toastRoot);
        toast.show();
    }

    /**
     * 显示吐司
     */
    public static void showLongToast(String withoutIconText) {
        if (TextUtils.isEmpty(withoutIconText))
            return;
        LayoutInflater inflater = (LayoutInflater) BaseApplication.getApplication().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View toastRoot = inflater.inflate(R.layout.view_toast, null);
        // iv_icon is not touched here, so it shows whatever the layout sets.
        TextView tv = (TextView) toastRoot.findViewById(R.id.tv_content);
        tv.setText(withoutIconText);

        Toast toast = new Toast(BaseApplication.getApplication());
        //设置Toast显示位置
        toast.setDuration(Toast.LENGTH_LONG);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.setView(toastRoot);
        toast.show();
    }

}
