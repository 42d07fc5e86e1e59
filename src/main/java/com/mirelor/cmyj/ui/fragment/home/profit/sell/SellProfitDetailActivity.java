/*
 * Shows the detail of one sales task, chosen by an int id in the launching intent, and lets the
 * user take that task. initView reads the extras and binds the views, then observes two LiveData
 * streams from SellProfitDetailViewModel. The detail stream fills in the status, amounts, dates,
 * SKU thumbnails and images, and wires both take buttons to doTask. The task stream either opens a
 * success dialog or closes the page. State shared across these steps: mSkus, used by changeSku
 * when a thumbnail is tapped, and isTakeSuccess, which finish() turns into RESULT_OK for callers
 * that launched with startResult.
 */
package com.mirelor.cmyj.ui.fragment.home.profit.sell;

import android.app.Activity;
import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModelProvider;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.mirelor.cmyj.R;
import com.mirelor.cmyj.base.BaseActivity;
import com.mirelor.cmyj.ui.activity.shopping.task.TaskHotZoneActivity;
import com.mirelor.cmyj.ui.fragment.home.profit.TaskDoResponse;
import com.mirelor.cmyj.utils.HtmlUtils;
import com.mirelor.cmyj.utils.live.DensityUtil;
import com.mirelor.cmyj.weight.dlg.TaskTakeDialog;

import java.util.Date;
import java.util.List;

import net.ralroren.base.adapter.RecyclerViewHolder;
import net.ralroren.base.adapter.RecyclerViewNotHeadFootAdapter;
import net.ralroren.base.utils.ImageLoad.ImageLoaderProxy;
import net.ralroren.base.utils.string.StringUtil;
import net.ralroren.base.utils.title.StatusBarUtil;
import net.ralroren.base.utils.title.TitleBar;

/**
 * 销售-销售任务详情
 */
public class SellProfitDetailActivity extends BaseActivity {

    /**
     * Set only when the take-task response has code 1. finish() reads it, so closing the page for
     * any other reason returns no OK result.
     */
    private boolean isTakeSuccess=false;

    /**
     * Intent extra holding the int task id. initView reads it with a default of 0.
     */
    public static final String EXTRA_ADV_ID = "extra_adv_id";
    /**
     * Boolean intent extra. When true, the report-form layout replaces the bottom action bar, and
     * the flag is also passed to the view model's detail query.
     */
    public static final String EXTRA_REPORT_FORM = "extra_report_form";
    private TextView mTvEstimatedIncome;
    private ScrollView mScrollView;
    private RecyclerView mSkuRecyclerView;
    private LinearLayout mIntroLayout;
    private WebView mIntroWebview;
    private ViewPager mViewPager;
    private boolean isReportForm;
    private LinearLayout mLayoutBottom,
            mLayoutReportForm;
    /**
     * SKU list from the latest detail response. changeSku indexes into it by the position tapped
     * in the thumbnail list.
     */
    private List<SellProfitDetailViewModel.Sku> mSkus;
    private FrameLayout mLayoutNoExpect;

    /**
     * Launches without the report-form extra, so the page opens in normal mode. The fragment gets
     * RESULT_OK only if a task was taken before the page finished.
     */
    public static void startResult(Fragment fragment,int id,int requestCode) {
        Intent intent = new Intent(fragment.getContext(), SellProfitDetailActivity.class);
        intent.putExtra(EXTRA_ADV_ID, id);
        fragment.startActivityForResult(intent,requestCode);
    }

    /**
     * Plain launch with no result delivered back, so isTakeSuccess has no effect here.
     */
    public static void start(Context context, int id, boolean reportForm) {
        Intent intent = new Intent(context, SellProfitDetailActivity.class);
        intent.putExtra(EXTRA_ADV_ID, id);
        intent.putExtra(EXTRA_REPORT_FORM, reportForm);
        context.startActivity(intent);
    }

    private SellProfitDetailViewModel advertisingProfitViewModel;
    /**
     * Shows the selected SKU's name. It is written by changeSku, so it must be bound before the
     * detail observer first runs.
     */
    TextView bannerPositionTextView;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_sell_profit_detail;
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void initView() {
        changeStatusBarTextColor(true);
        mLayoutNoExpect = findViewById(R.id.layout_no_expect);
        TitleBar t= (TitleBar) findViewById(R.id.title);
        t.setTitle("");
        t.setLeftClickFinish(this);
        int advId = getIntent().getIntExtra(EXTRA_ADV_ID, 0);
        isReportForm = getIntent().getBooleanExtra(EXTRA_REPORT_FORM, false);
        mLayoutBottom = findViewById(R.id.layout_bottom);
        mLayoutReportForm = findViewById(R.id.layout_report_form);
        // Hidden by default and swapped in only in report-form mode, where the bar holding the
        // take buttons is hidden instead.
        mLayoutReportForm.setVisibility(View.GONE);
        if (isReportForm) {
            mLayoutReportForm.setVisibility(View.VISIBLE);
            mLayoutBottom.setVisibility(View.GONE);
        }

        mTvEstimatedIncome = findViewById(R.id.tv_estimated_income);
        mScrollView = findViewById(R.id.scrollView);
        mSkuRecyclerView = findViewById(R.id.sku_recycler_view);
        mIntroWebview = findViewById(R.id.intro_webview);
        mIntroLayout = findViewById(R.id.intro_layout);
        mViewPager = findViewById(R.id.view_pager);

        TextView tvSkuNum = findViewById(R.id.tv_task_sku_num);
        TextView tvAdvViewFree = findViewById(R.id.tv_adv_view_free);
        TextView advClickFree = findViewById(R.id.tv_adv_click_free);
        bannerPositionTextView = findViewById(R.id.tv_banner_position);
        TextView tvValidity = findViewById(R.id.tv_validity);
        TextView tvViewAndClickNumber = findViewById(R.id.tv_view_and_click_number);
        TextView tvCloudShopType = findViewById(R.id.tv_cloud_shop_type);
        findViewById(R.id.ll_do_task);
        TextView tvDoTaskWithExcept = findViewById(R.id.tv_do_task_with_expect);
        TextView commonTvDoTaskWithExcept = findViewById(R.id.tv_do_task_no_expect);
        ImageView tvAdvBanner = findViewById(R.id.iv_adv_banner);
        TextView tvStatus = findViewById(R.id.tv_status);
        TextView tvOrderSalesAmount = findViewById(R.id.tv_order_sales_amount);
        TextView tvSalesCommissionAmount = findViewById(R.id.tv_sales_commission_amount);

        // The provider is scoped to this activity, so rotating the screen keeps the same view
        // model and its LiveData. NewInstanceFactory builds it with its no-argument constructor.
        advertisingProfitViewModel = new ViewModelProvider(this, new ViewModelProvider.NewInstanceFactory()).get(SellProfitDetailViewModel.class);
        // Runs on the main thread each time the detail LiveData emits. A failed response shows its
        // message and closes the page, so nothing below runs on bad data.
        advertisingProfitViewModel.getAdvertisingProfit(advId, isReportForm).observe(this, advertisingProfitResponse -> {
            if (!advertisingProfitResponse.isSuccess()) {
                Toast.makeText(this, advertisingProfitResponse.getMsg(), Toast.LENGTH_LONG).show();
                finish();
                return;
            }
            tvOrderSalesAmount.setText(String.valueOf(advertisingProfitResponse.getOrderSalesAmount()));
            tvSalesCommissionAmount.setText(String.valueOf(advertisingProfitResponse.getSalesCommissionAmount()));
            // Only status 3 is shown as in progress, in green (#4BAB44). Every other value is
            // shown as ended, in grey.
            tvStatus.setText(advertisingProfitResponse.getStatus() == 3 ? "进行中" : "已结束");
            tvStatus.setTextColor(Color.parseColor(advertisingProfitResponse.getStatus() == 3 ? "#4BAB44" : "#999999"));

            // Both take buttons are always set to the same text and enabled state, so whichever
            // one the layout shows matches the server's taken flag.
            if (advertisingProfitResponse.isGotAdvert()) {
                tvDoTaskWithExcept.setText("已领取");
                tvDoTaskWithExcept.setEnabled(false);
                commonTvDoTaskWithExcept.setText("已领取");
                commonTvDoTaskWithExcept.setEnabled(false);
            } else {
                tvDoTaskWithExcept.setText("领取任务");
                tvDoTaskWithExcept.setEnabled(true);
                commonTvDoTaskWithExcept.setText("领取任务");
                commonTvDoTaskWithExcept.setEnabled(true);
            }
            mSkus = advertisingProfitResponse.getSkus();

            // Shows the first SKU's name and detail images, matching the adapter's initial
            // selectIndex of 0. It does nothing when the list is null or empty.
            changeSku(0);


            // The count falls back to 0 when the response has no SKU list, e.g. "共0种商品".
            tvSkuNum.setText(String.format("任务SKU（共%d种商品）", (advertisingProfitResponse.getSkus() == null ? 0 : advertisingProfitResponse.getSkus().size())));
            initSkus(advertisingProfitResponse.getSkus());
            mTvEstimatedIncome.setText(StringUtil.formatZero(advertisingProfitResponse.getCommission()));
            // Html.fromHtml renders the formatted commission in red with a percent sign, followed
            // by a grey note that shipping is excluded.
            tvAdvViewFree.setText(Html.fromHtml("任务获益标准: 可返订单金额<font color='#F74836'>" + StringUtil.formatZero(advertisingProfitResponse.getCommission()) + "%</font>的佣金<font color='#999999'>(不含运费)</font>"));
            t.setTitle(advertisingProfitResponse.getName());
            advClickFree.setText(String.valueOf(advertisingProfitResponse.getClickFee()));

            // Uses the device's locale date format. Start and end are passed to Date as epoch
            // milliseconds and joined with "~". This same text is reused later in the success
            // dialog message.
            java.text.DateFormat format = android.text.format.DateFormat.getDateFormat(this);
            tvValidity.setText(format.format(new Date(advertisingProfitResponse.getStartDate())) + "~" + format.format(new Date(advertisingProfitResponse.getEndDate())));
            tvViewAndClickNumber.setText(advertisingProfitResponse.getTargetSalesAmount() + "元");
            tvCloudShopType.setText(advertisingProfitResponse.getCloudIndustrys());
            ImageLoaderProxy.getInstance().displayImage(this, advertisingProfitResponse.getPositionUrl(), tvAdvBanner);
            // One listener serves both buttons. It takes the id from the server response, not the
            // id from the intent.
            View.OnClickListener clickListener = view -> {
                advertisingProfitViewModel.doTask(advertisingProfitResponse.getId());
            };
            tvDoTaskWithExcept.setOnClickListener(clickListener);
            commonTvDoTaskWithExcept.setOnClickListener(clickListener);
        });

        SellProfitDetailActivity activity = this;

        // Fires once per doTask result. Any code other than 1 shows the server message and closes
        // the page without an OK result.
        advertisingProfitViewModel.getTaskResponse().observe(this, new Observer<TaskDoResponse>() {
            @Override
            public void onChanged(TaskDoResponse t) {
                if (t.getCode() != 1) {
                    Toast.makeText(activity,t.getMessage(),Toast.LENGTH_LONG).show();
                    finish();
                    return;
                }
                isTakeSuccess = true;
                // Builds the message from the validity text that the detail observer already set,
                // so it depends on that observer having run first.
                String msg = "该任务将通过在"+tvValidity.getText().toString()+"您向供应商采购活动商品的订单金额来计算收益。请【关注管理后台订单并及时备货】，之后在“我的”页面中查看返佣收益结果。";
                // The left button ("其他任务") dismisses the dialog and finishes; because
                // isTakeSuccess is already true, the caller receives RESULT_OK. The right button
                // opens TaskHotZoneActivity and leaves this page open underneath.
                taskTakeDialog = new TaskTakeDialog(mActivity,"领取成功",msg,"其他任务","去备货",new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (taskTakeDialog != null)
                            taskTakeDialog.dismiss();
                        finish();
                    }
                },new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (taskTakeDialog != null)
                            taskTakeDialog.dismiss();
                        TaskHotZoneActivity.start(mActivity);
                    }
                });
                // Touching outside the dialog does not close it.
                taskTakeDialog.show();
                taskTakeDialog.setCanceledOnTouchOutside(false);
                // Disables both buttons so the same task cannot be requested a second time from
                // this screen.
                tvDoTaskWithExcept.setText("已领取");
                tvDoTaskWithExcept.setEnabled(false);
                commonTvDoTaskWithExcept.setText("已领取");
                commonTvDoTaskWithExcept.setEnabled(false);

            }
        });

        initEvents();
    }

    /**
     * Kept as a field so the listeners passed into the dialog's constructor can reach the dialog
     * they dismiss.
     */
    TaskTakeDialog taskTakeDialog;

    @Override
    public void finish() {
        // The result must be set before super.finish so that it reaches the launching fragment.
        if (isTakeSuccess)
            setResult(Activity.RESULT_OK);
        super.finish();
    }

    /**
     * Shows the name and detail images of the SKU at this index, so position must be a valid index
     * into mSkus. Does nothing when mSkus is null or empty, and leaves the previous web view content in
     * place when the SKU has no detail image list.
     */
    private void changeSku(int position) {
        if (mSkus != null && !mSkus.isEmpty()) {
            bannerPositionTextView.setText(String.valueOf(mSkus.get(position).getSkuName()));
            List<String> list = mSkus.get(position).getDetailMediaFiles();
            if (list != null) {
                // Adds one img tag per URL, so two URLs give two stacked images. An empty list
                // loads an empty page and clears the previous images.
                StringBuffer imgHtmlBuffer = new StringBuffer();
                for (String url : list) {
                    imgHtmlBuffer.append("<img src=\"" + url + "\" />");
                }
                HtmlUtils.loadDataWithBaseURL(mIntroWebview, imgHtmlBuffer.toString());
            }
        }
    }

    /**
     * Shows a horizontal strip of SKU thumbnails, or hides the strip when the list is null.
     * Tapping a thumbnail moves the highlight and updates the name and detail images through
     * changeSku.
     */
    private void initSkus(List<SellProfitDetailViewModel.Sku> skus) {
        if (skus != null) {
            mSkuRecyclerView.setVisibility(View.VISIBLE);
            LinearLayoutManager layoutManager = new LinearLayoutManager(mActivity);
            layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            mSkuRecyclerView.setLayoutManager(layoutManager);
            mSkuRecyclerView.setAdapter(new RecyclerViewNotHeadFootAdapter<SellProfitDetailViewModel.Sku>(skus, mActivity) {
                // Index of the highlighted row. It starts at 0 to match the changeSku(0) call made
                // when the detail arrives.
                private int selectIndex = 0;

                @Override
                protected RecyclerViewHolder myCreateViewHolder(ViewGroup parent, int viewType) {
                    return new RecyclerViewHolder(mActivity, LayoutInflater.from(mActivity).inflate(R.layout.item_sell_info_sku, parent, false));
                }

                public void setSelectIndex(int selectIndex) {
                    this.selectIndex = selectIndex;
                    // Rebinds every row so the old highlight is cleared and the new one is shown.
                    notifyDataSetChanged();
                }

                @Override
                protected void myBindViewHolder(RecyclerViewHolder holder, int position) {
                    SellProfitDetailViewModel.Sku sku = skus.get(position);
                    ImageView imageView = holder.getImageView(R.id.iv_sku_pic);
                    View layoutChecked = holder.getView(R.id.layout_checked);
                    if (position == selectIndex)
                        layoutChecked.setVisibility(View.VISIBLE);
                    else
                        layoutChecked.setVisibility(View.GONE);
                    // When a SKU has no media files, an empty string is passed to the image
                    // loader. Otherwise only the first file is used as the thumbnail.
                    String image = "";
                    if (sku.getMediaFiles() != null && sku.getMediaFiles().size() > 0) {
                        image = sku.getMediaFiles().get(0);
                    }
                    ImageLoaderProxy.getInstance().displayImage(mActivity, image, imageView);
                    imageView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Uses the position captured when this row was bound. Every selection
                            // triggers a full rebind, so each row's listener is refreshed with its
                            // current position.
                            setSelectIndex(position);
                            changeSku(position);
                        }
                    });

                }
            });
        } else {
            mSkuRecyclerView.setVisibility(View.GONE);
        }

    }

    private void initEvents() {
        //查看任务详情
        mIntroLayout.setOnClickListener((v) -> {
            // Posting defers the measurement until pending layout work has finished, so the screen
            // position read is current.
            mScrollView.post(() -> {
                int[] pos = new int[2];
                findViewById(R.id.tv_intro).getLocationOnScreen(pos);
                // Scrolls by tv_intro's screen top minus 60dp minus the status bar height, so the
                // intro heading ends up just below the title bar. For example, with the top at
                // 1500px, dp2px returning 180 and a 72px status bar, the view scrolls down 1248px.
                mScrollView.smoothScrollBy(0, pos[1] - DensityUtil.dp2px(mActivity, 60) - StatusBarUtil.getStatusBarHeight(mActivity));
            });
        });
    }

}
