/*
 * A dialog pinned to the bottom of the screen with take-photo, pick-photo and cancel buttons, all
 * reporting to one listener from the caller. The constructor only stores the settings. onCreate
 * applies them once the content view exists and wires the buttons.
 */
package net.ralroren.base.wight;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.ralroren.base.R;

import net.ralroren.base.app.BaseDialog;

/**
 * 底部选择图片弹窗：拍照（R.id.selectpop_take_photo）、相册（R.id.selectpop_pick_photo）、取消。
 * 三个按钮都回调传入的监听，调用方按 v.getId() 区分；取消按钮同时关闭弹窗。
 */
public class SelectPhotoDialog extends BaseDialog {

    private boolean canceledOnTouchOutside;
    private View.OnClickListener itemsOnClick;

    public SelectPhotoDialog(Context context, View.OnClickListener itemsOnClick) {
        this(context, true, itemsOnClick);
    }

    /**
     * @param canceledOnTouchOutside 点弹窗外面是否关闭
     */
    public SelectPhotoDialog(Context context, boolean canceledOnTouchOutside, View.OnClickListener itemsOnClick) {
        super(context);
        this.canceledOnTouchOutside = canceledOnTouchOutside;
        this.itemsOnClick = itemsOnClick;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.base_dialog_select_photo);
        setCanceledOnTouchOutside(canceledOnTouchOutside);

        Window window = getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            // The window spans the full screen width and is only as tall as its content.
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }

        // The photo buttons do not close the dialog, so the listener must dismiss it when it
        // should close.
        findViewById(R.id.selectpop_take_photo).setOnClickListener(itemsOnClick);
        findViewById(R.id.selectpop_pick_photo).setOnClickListener(itemsOnClick);
        findViewById(R.id.selectpop_cancel).setOnClickListener(v -> {
            // The dialog is dismissed before the listener runs. The cancel button still closes it
            // when no listener was given.
            dismiss();
            if (itemsOnClick != null) {
                itemsOnClick.onClick(v);
            }
        });
    }
}
