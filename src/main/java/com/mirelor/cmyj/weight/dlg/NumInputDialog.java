/*
 * Asks for a purchase quantity and reports it through OnInputListener only when the confirm press
 * passes validation.
 */
package com.mirelor.cmyj.weight.dlg;

import android.content.Context;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.TextView;

import com.mirelor.cmyj.R;

import net.ralroren.base.app.BaseDialog;
import net.ralroren.base.wight.ToastUtil;

/**
 * 输入购买数量的弹窗。只能输入数字（最多 4 位），确定时数量不能小于 1；
 * 空输入原样交给调用方（调用方不加购）。取消不回调。
 */
public class NumInputDialog extends BaseDialog {

    public interface OnInputListener {
        void onInput(boolean isConfirm, String num);
    }

    private OnInputListener listener;
    private EditText etNum;

    public NumInputDialog(Context context, OnInputListener listener) {
        super(context);
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_num_input);
        etNum = findViewById(R.id.et_num);
        TextView tvCancel = findViewById(R.id.tv_cancel);
        TextView tvConfirm = findViewById(R.id.tv_confirm);
        tvCancel.setOnClickListener(v -> dismiss());
        tvConfirm.setOnClickListener(v -> {
            String num = etNum.getText().toString().trim();
            // Non-empty input below 1, e.g. "0" or "000", shows a toast and keeps the dialog open;
            // parseInt depends on the input being digits only, at most four.
            if (num.length() > 0 && Integer.parseInt(num) < 1) {
                ToastUtil.showShortToast("购买数量不能小于1");
                return;
            }
            // The dialog is dismissed before the callback, which always receives isConfirm true
            // and the trimmed text, possibly empty.
            dismiss();
            if (listener != null) {
                listener.onInput(true, num);
            }
        });
    }
}
