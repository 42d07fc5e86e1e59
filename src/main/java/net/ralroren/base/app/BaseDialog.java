/*
 * Base dialog built on the BaseDialog style; subclasses call setDismissLoyoutOut after
 * setContentView so the window fills the screen and a tap beside the content closes it.
 */
package net.ralroren.base.app;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.ralroren.base.R;

/**
 * 弹窗基类：无标题、透明底、背景变暗
 */
public class BaseDialog extends Dialog {

    public BaseDialog(Context context) {
        super(context, R.style.BaseDialog);
    }

    /**
     * 弹窗铺满屏幕，点 outId 布局中 inId 内容以外的地方关闭弹窗。
     * 在 setContentView 之后调用。
     */
    protected void setDismissLoyoutOut(int outId, int inId) {
        Window window = getWindow();
        if (window != null) {
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
        View outView = findViewById(outId);
        View inView = findViewById(inId);
        if (outView != null) {
            // Taps on the outer layout dismiss the dialog; taps on inView stop at inView because
            // it is clickable, so only the margin around it closes the dialog.
            outView.setOnClickListener(v -> dismiss());
        }
        if (inView != null) {
            // 内容区自己消费点击，不传到外层
            inView.setClickable(true);
        }
    }
}
