/*
 * Binds commission-task rows into a RecyclerView and drives the take, purchase, reprice,
 * list-for-sale and detail actions from each row. Binding sets the title, a commission text built
 * from the amount and the image, then shows either the take button or the taken label according to
 * the row's taken flag. Taking a task calls HttpUtils.takeSellTask; on a code of 1 it shows a
 * success dialog, marks the row taken and rebinds the list. The two dialog fields are shared by
 * every row, so each click builds a new dialog and stores it there for its own buttons to dismiss.
 */
package com.mirelor.cmyj.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ValueCallback;
import android.widget.ImageView;
import android.widget.TextView;

import com.mirelor.cmyj.R;
import com.mirelor.cmyj.http.HttpUtils;
import com.mirelor.cmyj.ui.activity.main.MainActivity;
import com.mirelor.cmyj.ui.activity.shopping.task.TaskHotZoneActivity;
import com.mirelor.cmyj.ui.fragment.home.profit.ProfitManagerActivity;
import com.mirelor.cmyj.ui.fragment.home.profit.TaskDoResponse;
import com.mirelor.cmyj.ui.fragment.home.profit.sell.SellProfitDetailActivity;
import com.mirelor.cmyj.ui.fragment.home.profit.sell.SellProfitListViewModelImpl;
import com.mirelor.cmyj.utils.ToastTool;
import com.mirelor.cmyj.weight.dlg.TaskModifyPriceDialog;
import com.mirelor.cmyj.weight.dlg.TaskTakeDialog;

import java.util.List;

import net.ralroren.base.adapter.RecyclerViewHolder;
import net.ralroren.base.adapter.RecyclerViewNotHeadFootAdapter;
import net.ralroren.base.utils.ImageLoad.ImageLoaderProxy;
import net.ralroren.base.utils.date.TimeUtil;
import net.ralroren.base.utils.string.StringUtil;
import net.ralroren.base.wight.ToastUtil;

public class TaskSellListAdapter extends RecyclerViewNotHeadFootAdapter<SellProfitListViewModelImpl.AdvertisingProfit> {

    private Context context;
    private Fragment fragment;
    /**
     * Decides which success-dialog button navigates: 1 makes the first button open
     * ProfitManagerActivity with 2, and 2 makes the second button open MainActivity; any other
     * value makes both buttons only dismiss.
     */
    private int type;

    /**
     * Each new dialog replaces this reference, so a button's dismiss acts on the most recently
     * created dialog of this kind, not necessarily the one the button sits in.
     */
    private TaskTakeDialog taskTakeDialog;
    private TaskModifyPriceDialog taskModifyPriceDialog;

    public TaskSellListAdapter(List<SellProfitListViewModelImpl.AdvertisingProfit> list, Context context, Fragment fragment, int type) {
        super(list, context);
        this.context = context;
        this.fragment = fragment;
        this.type = type;
    }

    @Override
    protected RecyclerViewHolder myCreateViewHolder(ViewGroup parent, int viewType) {
        return new RecyclerViewHolder(context, LayoutInflater.from(context).inflate(R.layout.item_adveritising_profit, parent, false));
    }

    @Override
    protected void myBindViewHolder(RecyclerViewHolder holder, final int position) {
        SellProfitListViewModelImpl.AdvertisingProfit advertisingProfit = getList().get(position);

        holder.getTextView(R.id.tv_profit_title).setText(advertisingProfit.getName());
        // For an amount of 5 the text reads 可返订单金额5%的佣金, meaning a 5% commission on the order
        // amount.
        holder.getTextView(R.id.tv_profit_desc).setText("可返订单金额" + advertisingProfit.getAmount() + "%的佣金");

        ImageView ivProfit = holder.getImageView(R.id.iv_profit);
        ImageLoaderProxy.getInstance().displayImage(context, advertisingProfit.getPositionUrl(), ivProfit);

        TextView tvTake = holder.getTextView(R.id.tv_take);
        TextView tvStatus = holder.getTextView(R.id.tv_status);
        TextView tvReceived = holder.getTextView(R.id.tv_received);
        TextView tvGrounding = holder.getTextView(R.id.tv_grounding);
        TextView tvPurchase = holder.getTextView(R.id.tv_purchase);
        TextView tvModifyPrice = holder.getTextView(R.id.tv_modify_price);
        // Visibility is set on every bind because holders are recycled and may still carry the
        // previous row's state.
        holder.getView(R.id.layout_operation).setVisibility(View.VISIBLE);

        tvStatus.setVisibility(View.GONE);

        // Exactly one of the take button and the taken label ends up visible, chosen by
        // isGotAdvert.
        if (!advertisingProfit.isGotAdvert()) {
            tvTake.setVisibility(View.VISIBLE);
            tvReceived.setVisibility(View.GONE);
        } else {
            tvTake.setVisibility(View.GONE);
            //已领取
            tvReceived.setVisibility(View.VISIBLE);
        }

        //领取
        tvTake.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The callback captures this row's item, so a late response still updates the
                // right object even if the holder has since been rebound.
                HttpUtils.takeSellTask(advertisingProfit.getId(), new ValueCallback<TaskDoResponse>() {
                    @Override
                    public void onReceiveValue(TaskDoResponse taskDoResponse) {
                        // A null response is ignored silently, with no toast and no state change.
                        if (taskDoResponse != null) {
                            if (taskDoResponse.getCode() == 1) {
                                try {
                                    // The message embeds the task's start and end dates, each
                                    // formatted as year, month and day, joined by a tilde.
                                    String content = "该任务将通过在" + TimeUtil.getYMD(advertisingProfit.getStartDate(), "yyyy年MM月dd日") + "~" + TimeUtil.getYMD(advertisingProfit.getEndDate(), "yyyy年MM月dd日") + "您向供应商采购活动商品的订单金额来计算收益。请【关注管理后台订单并及时备货】，之后在“我的”页面中查看返佣收益结果。";
                                    showTakeSuccessDialog(content);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                                advertisingProfit.setGotAdvert(true);
                                // Rebinding the whole list swaps this row from the take button to
                                // the taken label.
                                notifyDataSetChanged();
                            } else {
                                ToastUtil.showLongToast(StringUtil.empty(taskDoResponse.getMessage()));
                            }
                        }
                    }
                });
            }
        });

        //采购爆款
        tvPurchase.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the hot-product purchase screen; no row data is passed.
                TaskHotZoneActivity.start(context);
            }
        });

        //调价
        tvModifyPrice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Mode 2 with cancel and reprice buttons; the confirm listener sends no request
                // and only closes this dialog and opens a repricing-success dialog.
                taskModifyPriceDialog = new TaskModifyPriceDialog(context, 2, "取消", "调价", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (taskModifyPriceDialog != null) {
                            taskModifyPriceDialog.dismiss();
                        }
                    }

                }, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (taskModifyPriceDialog != null) {
                            taskModifyPriceDialog.dismiss();
                        }

                        taskTakeDialog = new TaskTakeDialog(context, "调价成功", "", "任务跟踪", "知道了", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (taskTakeDialog != null) {
                                    taskTakeDialog.dismiss();
                                }
                            }

                        }, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (taskTakeDialog != null) {
                                    taskTakeDialog.dismiss();
                                }
                            }
                        });
                        // Outside-touch cancelling is switched off after show, so only the two
                        // buttons close the dialog.
                        taskTakeDialog.show();
                        taskTakeDialog.setCanceledOnTouchOutside(false);
                    }
                });
                taskModifyPriceDialog.show();
                taskModifyPriceDialog.setCanceledOnTouchOutside(false);
            }
        });

        //上架
        tvGrounding.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Mode 1 with cancel and one-click listing buttons; confirming closes the dialog
                // and shows a listing-success toast with an icon, again without any request.
                taskModifyPriceDialog = new TaskModifyPriceDialog(context, 1, "取消", "一键上架", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (taskModifyPriceDialog != null) {
                            taskModifyPriceDialog.dismiss();
                        }
                    }
                }, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (taskModifyPriceDialog != null) {
                            taskModifyPriceDialog.dismiss();
                        }
                        ToastTool.showLongToast("上架成功", R.drawable.icon_task_grounding_success);
                    }
                });
                taskModifyPriceDialog.show();
                taskModifyPriceDialog.setCanceledOnTouchOutside(false);
            }
        });

        //点击跳转到任务详情
        holder.getItemView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Re-reads the item at click time using the position captured at bind time, so a
                // list that changed without a rebind can yield a different item.
                SellProfitListViewModelImpl.AdvertisingProfit advertisingProfit = getList().get(position);
                // The result comes back to the fragment under request code 200.
                SellProfitDetailActivity.startResult(fragment, advertisingProfit.getId(), 200);
            }
        });
    }

    /**
     * Builds the take-success dialog with the given body, stores it in the shared field so its
     * buttons can dismiss it, and shows it with outside-touch cancelling off.
     */
    private void showTakeSuccessDialog(String content) {
        taskTakeDialog = new TaskTakeDialog(context, "领取成功", content, "其他任务", "去逛逛", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (taskTakeDialog != null) {
                    taskTakeDialog.dismiss();
                }

                // Only type 1 navigates from this button; for other types it just closes the
                // dialog.
                if (type == 1) {
                    //其他任务
                    ProfitManagerActivity.start(context, 2);
                }
            }

        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (taskTakeDialog != null) {
                    taskTakeDialog.dismiss();
                }

                // Only type 2 navigates from this button.
                if (type == 2) {
                    //去逛逛
                    MainActivity.start(context);
                }
            }
        });
        taskTakeDialog.show();
        taskTakeDialog.setCanceledOnTouchOutside(false);
    }
}
