/*
 * Behaves exactly like DefiniteConfirmDialog, since its only constructor hands all seven
 * arguments, left button and listener first, unchanged to the parent.
 */
package net.ralroren.base.wight.dialog;

import android.content.Context;
import android.view.View;

/**
 * 确认弹窗（退出登录、取消支付等），与 DefiniteConfirmDialog 相同。
 */
public class NewConfirmDialog extends DefiniteConfirmDialog {

    public NewConfirmDialog(Context context, String title, String content, String leftButText,
              String rightButText, View.OnClickListener lListener,
              View.OnClickListener rListener) {
        super(context, title, content, leftButText, rightButText, lListener, rListener);
    }
}
