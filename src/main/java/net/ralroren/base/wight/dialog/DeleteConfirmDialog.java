/*
 * Adds nothing to DefiniteConfirmDialog: the constructor passes title, content, both button texts
 * and both click listeners straight through, left before right.
 */
package net.ralroren.base.wight.dialog;

import android.content.Context;
import android.view.View;

/**
 * 删除 / 取消之类的二次确认弹窗，与 DefiniteConfirmDialog 相同。
 */
public class DeleteConfirmDialog extends DefiniteConfirmDialog {

    public DeleteConfirmDialog(Context context, String title, String content, String leftButText,
              String rightButText, View.OnClickListener lListener,
              View.OnClickListener rListener) {
        super(context, title, content, leftButText, rightButText, lListener, rListener);
    }
}
