/*
 * A time-slot picker: onCreate fills a 3D wheel with the slot names in list order, and Finish maps
 * the wheel's current index back to the same list entry for the listener. Cancel only closes the
 * dialog.
 */
package com.mirelor.cmyj.weight.dlg;

import android.content.Context;
import android.os.Bundle;
import android.widget.TextView;

import com.cncoderx.wheelview.Wheel3DView;
import com.mirelor.cmyj.R;
import com.mirelor.cmyj.ui.activity.user.api.bean.response.TimeArrayBean;

import java.util.ArrayList;
import java.util.List;

import net.ralroren.base.app.BaseDialog;
import net.ralroren.base.utils.string.StringUtil;

/**
 * 选择收货时间：滚轮列出时间段，完成时把选中的编号和名称交给监听
 */
public class TimeSelectDialog extends BaseDialog {

    public interface OnTimeSelectListener {
        void onSelect(int status, String name);
    }

    private List<TimeArrayBean> times;
    private OnTimeSelectListener listener;

    public TimeSelectDialog(Context context, List<TimeArrayBean> times, OnTimeSelectListener listener) {
        super(context);
        this.times = times;
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_time_select);
        initView();
    }

    private void initView() {
        Wheel3DView wheelView = findViewById(R.id.wheelview);
        TextView tvCancel = findViewById(R.id.tv_cancel);
        TextView tvFinish = findViewById(R.id.tv_finish);

        List<String> entries = new ArrayList<>();
        // Entries keep the list order, so a wheel index is also an index into times; this holds
        // only while the list is not changed after the dialog opens.
        for (TimeArrayBean bean : times) {
            entries.add(StringUtil.empty(bean.getName()));
        }
        wheelView.setEntries(entries);

        tvCancel.setOnClickListener(v -> dismiss());
        tvFinish.setOnClickListener(v -> {
            dismiss();
            // An empty list reports nothing, which also avoids calling get on an empty list.
            if (listener != null && !times.isEmpty()) {
                TimeArrayBean bean = times.get(wheelView.getCurrentIndex());
                listener.onSelect(bean.getStatus(), bean.getName());
            }
        });
    }
}
