/*
 * Shows sample-delivery tasks as list rows with a name, per-share reward, image and either a take
 * button or a status label. It reuses the advertising row layout. Tapping take sends the task id
 * to HttpUtils.takeSampleTask. On code 1 it shows a success dialog naming the task's date range,
 * then marks the item taken with status 3 and refreshes the list. Tapping a row opens the product
 * detail screen through the fragment with request code 200. The constructor's type decides which
 * dialog button also navigates.
 */
package com.mirelor.cmyj.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ValueCallback;
import android.widget.TextView;

import com.mirelor.cmyj.R;
import com.mirelor.cmyj.http.HttpUtils;
import com.mirelor.cmyj.ui.activity.main.MainActivity;
import com.mirelor.cmyj.ui.fragment.home.profit.ProfitManagerActivity;
import com.mirelor.cmyj.ui.fragment.home.profit.TaskDoResponse;
import com.mirelor.cmyj.ui.fragment.home.profit.product.ProductProfitDetailActivity;
import com.mirelor.cmyj.ui.fragment.home.profit.product.ProductProfitListViewModelImpl;
import com.mirelor.cmyj.weight.dlg.TaskTakeDialog;

import java.util.List;

import net.ralroren.base.adapter.RecyclerViewHolder;
import net.ralroren.base.adapter.RecyclerViewNotHeadFootAdapter;
import net.ralroren.base.utils.ImageLoad.ImageLoaderProxy;
import net.ralroren.base.utils.date.TimeUtil;
import net.ralroren.base.utils.string.StringUtil;
import net.ralroren.base.wight.ToastUtil;

public class TaskProductListAdapter extends RecyclerViewNotHeadFootAdapter<ProductProfitListViewModelImpl.AdvertisingProfit> {

    private Context context;
    /**
     * Fragment used to start the product detail screen, so its result returns to this fragment.
     */
    private Fragment fragment;
    /**
     * The latest success dialog, kept so the dialog's own listeners can dismiss it.
     */
    private TaskTakeDialog taskTakeDialog;
    /**
     * With 1 the first dialog button opens ProfitManagerActivity with index 1; with 2 the second
     * opens MainActivity; other values only dismiss.
     */
    private int type;

    public TaskProductListAdapter(List<ProductProfitListViewModelImpl.AdvertisingProfit> dataList, Context context, Fragment fragment,int type) {
        super(dataList, context);
        this.context = context;
        this.fragment = fragment;
        this.type = type;
    }

    @Override
    protected RecyclerViewHolder myCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates the same row layout as the advertising list; attachToRoot is false so the
        // RecyclerView adds the view itself.
        return new RecyclerViewHolder(context, LayoutInflater.from(context).inflate(R.layout.item_adveritising_profit,parent,false));
    }

    @Override
    protected void myBindViewHolder(RecyclerViewHolder holder, final int position) {
        final ProductProfitListViewModelImpl.AdvertisingProfit advertisingProfit = getList().get(position);
        holder.getTextView(R.id.tv_profit_title).setText(advertisingProfit.getName());
        // Shows the amount as a reward per delivered share rather than a total.
        holder.getTextView(R.id.tv_profit_desc).setText("每份派送奖励"+advertisingProfit.getAmount()+"元");
        ImageLoaderProxy.getInstance().displayImage(context,advertisingProfit.getPositionUrl(),holder.getImageView(R.id.iv_profit));
        final TextView tv_take = holder.getTextView(R.id.tv_take);
        final TextView tv_status = holder.getTextView(R.id.tv_status);
        // Visibility is set in both branches because a recycled holder may still carry the state
        // of another task.
        if (!advertisingProfit.isGotAdvert()) {
            tv_take.setVisibility(View.VISIBLE);
            tv_status.setVisibility(View.GONE);
        } else {
            tv_take.setVisibility(View.GONE);
            tv_status.setVisibility(View.VISIBLE);
            StringUtil.setTextView(tv_status,StringUtil.empty(advertisingProfit.getStatusDesc()));
            // Status 3 shows green text with the ongoing icon; other statuses show grey text with
            // the end-arrow icon.
            tv_status.setTextColor(Color.parseColor(advertisingProfit.getStatus() == 3 ? "#4BAB44" : "#999999"));
            Drawable drawable =  context.getResources().getDrawable(advertisingProfit.getStatus() == 3 ? R.drawable.icon_task_ongoing : R.drawable.icon_task_end_arrow);
            // Explicit bounds are required by setCompoundDrawables; without them the icon is not
            // drawn.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getIntrinsicHeight());
            tv_status.setCompoundDrawables(null, null, drawable, null);


        }
        tv_take.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The response callback keeps a reference to the item from this bind and updates
                // that object directly.
                HttpUtils.takeSampleTask(advertisingProfit.getId(), new ValueCallback<TaskDoResponse>() {

                    @Override
                    public void onReceiveValue(TaskDoResponse value) {
                        // A null response does nothing: no toast, no state change.
                        if (value != null){
                            if (value.getCode() == 1) {
                                // A date-formatting exception only skips the success dialog; the
                                // taken state below is still applied.
                                try {
                                    String content = "该任务将通过在"+ TimeUtil.getYMD(advertisingProfit.getStartDate(),"yyyy年MM月dd日")+
                                            "~"+ TimeUtil.getYMD(advertisingProfit.getEndDate(),"yyyy年MM月dd日")+"内使用【店长销售APP】派送的赠品数量来计算收益。您可以在“我的”页面中查看派样收益结果。";
                                    showTakeSuccessDialog(content);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                // Updating the item locally and calling notifyDataSetChanged
                                // rebinds all rows, moving this one into its status form without a
                                // new request.
                                advertisingProfit.setGotAdvert(true);
                                advertisingProfit.setStatus(3);//进行中
                                notifyDataSetChanged();
                            } else {
                                // For any code other than 1 the server's message is shown and the
                                // item stays untaken.
                                ToastUtil.showLongToast(StringUtil.empty(value.getMessage()));
                            }
                        }
                    }
                });
            }
        });


        holder.getItemView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ProductProfitListViewModelImpl.AdvertisingProfit advertisingProfit = getList().get(position);
                // The position comes from bind time; request code 200 goes to startResult.
                ProductProfitDetailActivity.startResult(fragment,advertisingProfit.getId(), 200);
            }
        });
    }
    /**
     *   显示领取任务成功的对话框
     */
    private void showTakeSuccessDialog(String content) {
        taskTakeDialog = new TaskTakeDialog(context, "领取成功", content,"其他任务", "去逛逛", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (taskTakeDialog != null) { taskTakeDialog.dismiss(); }
                if (type == 1){
                    // Opens ProfitManagerActivity at index 1, while the advertising adapter passes
                    // 0.
                    ProfitManagerActivity.start(context,1);
                }
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (taskTakeDialog != null) { taskTakeDialog.dismiss(); }
                if (type == 2){
                    MainActivity.start(context);
                }
            }
        });
        // Touching outside is disabled once the dialog is shown, so the buttons close it.
        taskTakeDialog.show();
        taskTakeDialog.setCanceledOnTouchOutside(false);
    }
}
