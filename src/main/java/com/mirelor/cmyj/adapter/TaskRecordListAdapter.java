/*
 * Binds task record rows from the item_task_record_list layout. Each bind stores its position in
 * currentPosition and shows "+" followed by that position in the account text.
 */
package com.mirelor.cmyj.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.webkit.ValueCallback;
import android.widget.TextView;

import com.mirelor.cmyj.R;

import java.util.List;

import net.ralroren.base.adapter.BaseBean;
import net.ralroren.base.adapter.RecyclerViewHolder;
import net.ralroren.base.adapter.RecyclerViewNotHeadFootAdapter;

public class TaskRecordListAdapter extends RecyclerViewNotHeadFootAdapter<BaseBean> {

    private Context context;
    private ValueCallback valueCallback;
    private boolean isStop;
    /**
     * Holds the position of the most recently bound row. RecyclerView binds in scroll order, so
     * this is not necessarily a row on screen.
     */
    private int currentPosition;
    public TaskRecordListAdapter(List<BaseBean> dataList, Context context, ValueCallback valueCallback, RecyclerView recyclerView) {
        super(dataList, context);
        this.context = context;
        this.valueCallback = valueCallback;
    }

    @Override
    protected RecyclerViewHolder myCreateViewHolder(ViewGroup parent, int viewType) {
        return new RecyclerViewHolder(context, LayoutInflater.from(context).inflate(R.layout.item_task_record_list,parent,false));
    }

    @Override
    protected void myBindViewHolder(RecyclerViewHolder holder, final int position) {
        currentPosition = position;

        TextView task_name = holder.getTextView(R.id.tv_task_name);
        TextView task_account = holder.getTextView(R.id.tv_task_account);
        // The position itself is shown, so the first row reads "+0" and the fourth "+3".
        task_account.setText("+"+position);





    }

}
