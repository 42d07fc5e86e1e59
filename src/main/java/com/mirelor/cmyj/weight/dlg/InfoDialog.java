/*
 * Keeps the points string given at construction and puts it into tv_point once onCreate has set
 * the layout.
 */
package com.mirelor.cmyj.weight.dlg;

import android.content.Context;
import android.os.Bundle;
import android.widget.TextView;

import com.mirelor.cmyj.R;

import net.ralroren.base.app.BaseDialog;
import net.ralroren.base.utils.string.StringUtil;

/**
 * 积分提示弹窗：显示积分数，点任意处关闭
 */
public class InfoDialog extends BaseDialog {

    private String point;

    public InfoDialog(Context context, String point) {
        super(context);
        this.point = point;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_info);
        TextView tvPoint = findViewById(R.id.tv_point);
        tvPoint.setText(StringUtil.empty(point));
        // The listener sits on the root layout view, so a tap anywhere on it dismisses.
        findViewById(R.id.layout).setOnClickListener(v -> dismiss());
    }
}
