/*
 * Shows the detail of one sample-delivery task, picked by an integer id from the intent, and lets
 * the user claim it. initView reads the extras, creates ProductProfitDetailViewModel and observes
 * two LiveData streams. The detail stream fills the text views, the banner image and two web views
 * of images. The task stream reacts to a claim sent from either of the two claim buttons. A
 * successful claim sets isTakeSuccess, which finish turns into RESULT_OK for callers that used
 * startResult, and any failed load or claim shows a toast and closes the screen.
 */
package com.mirelor.cmyj.ui.fragment.home.profit.product;

import android.app.Activity;
import android.arch.lifecycle.ViewModelProvider;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.v4.app.Fragment;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.mirelor.cmyj.R;
import com.mirelor.cmyj.base.BaseActivity;
import com.mirelor.cmyj.ui.activity.main.MainActivity;
import com.mirelor.cmyj.ui.activity.user.task.DeliveryProfitRecordActivity;
import com.mirelor.cmyj.utils.HtmlUtils;
import com.mirelor.cmyj.utils.live.DensityUtil;
import com.mirelor.cmyj.weight.dlg.TaskTakeDialog;

import java.text.DateFormat;
import java.util.Date;

import net.ralroren.base.utils.ImageLoad.ImageLoaderProxy;
import net.ralroren.base.utils.string.StringUtil;
import net.ralroren.base.utils.title.StatusBarUtil;
import net.ralroren.base.utils.title.TitleBar;

public class ProductProfitDetailActivity extends BaseActivity {
    /**
     * Key of the int extra carrying the task id; initView reads it with a default of 0 when it is
     * absent.
     */
    public static final String EXTRA_ADV_ID = "extra_adv_id";   //广告Id
    /**
     * Key of the boolean extra; only start sets it, so screens opened through startResult read
     * false.
     */
    public static final String EXTRA_REPORT_FORM = "extra_report_form"; //是否是报表收益情况下进来的

    private ScrollView mScrollView;
    private LinearLayout mIntroLayout, mQualificationsLayout, mLayoutBottom, mLayoutReportForm;
    private TextView mTvEstimatedIncome;
    private WebView mIntroWebview, mQualificationsWebview;

    private ProductProfitDetailViewModel advertisingProfitViewModel;
    private boolean isReportForm;   //是否是在数据报表点击记录列表进来的
    private boolean isTakeSuccess = false;  //是否领取任务成功

    /**
     * Held in a field so the dialog's own button listeners can dismiss it before leaving.
     */
    TaskTakeDialog taskTakeDialog;

    /**
     * Opens the screen for a result; the caller gets RESULT_OK only if a task was claimed before
     * the screen closed (see finish). The report-form flag is not passed, so the bottom claim bar
     * stays visible.
     */
    public static void startResult(Fragment fragment, int id, int requestCode) {
        Intent intent = new Intent(fragment.getContext(), ProductProfitDetailActivity.class);
        intent.putExtra(EXTRA_ADV_ID, id);
        fragment.startActivityForResult(intent, requestCode);
    }

    /**
     * Plain launch without a result; when isReportForm is true the report section replaces the
     * bottom claim bar.
     */
    public static void start(Context context, int id, boolean isReportForm){
        Intent intent=new Intent(context,ProductProfitDetailActivity.class);
        intent.putExtra(EXTRA_ADV_ID,id);
        intent.putExtra(EXTRA_REPORT_FORM, isReportForm);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_product_profit_detail;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initView() {
        changeStatusBarTextColor(true);
        TitleBar titleBar = findViewById(R.id.title);
        titleBar.setTitle("");
        titleBar.setLeftClickFinish(this);

        // An id of 0 goes to the request unchanged when no extra was given.
        int id = getIntent().getIntExtra(EXTRA_ADV_ID, 0);
        isReportForm = getIntent().getBooleanExtra(EXTRA_REPORT_FORM, false);
        mLayoutBottom = findViewById(R.id.layout_bottom);
        mLayoutReportForm = findViewById(R.id.layout_report_form);
        // Hidden by default and shown only in report-form mode, where the bottom bar is hidden
        // instead.
        mLayoutReportForm.setVisibility(View.GONE);
        if (isReportForm) {
            mLayoutReportForm.setVisibility(View.VISIBLE);
            mLayoutBottom.setVisibility(View.GONE);
        }
        mScrollView = findViewById(R.id.scrollView);
        mIntroWebview = findViewById(R.id.intro_webview);
        mQualificationsWebview = findViewById(R.id.qualifications_webview);
        mIntroLayout = findViewById(R.id.intro_layout);
        mQualificationsLayout = findViewById(R.id.qualifications_layout);
        mTvEstimatedIncome = findViewById(R.id.tv_estimated_income);
        TextView mTvViewFree = findViewById(R.id.tv_adv_view_free);
        TextView mTvClickFree = findViewById(R.id.tv_adv_click_free);
        TextView mTvPosition = findViewById(R.id.tv_banner_position);
        TextView mTvTime = findViewById(R.id.tv_validity);
        TextView mTvNumber = findViewById(R.id.tv_view_and_click_number);
        TextView mTvClound = findViewById(R.id.tv_cloud_shop_type);
        View bottomView = findViewById(R.id.ll_do_task);
        TextView doTaskWithExpect = findViewById(R.id.tv_do_task_with_expect);
        TextView doTaskNoExpect = findViewById(R.id.tv_do_task_no_expect);
        ImageView imageView = findViewById(R.id.iv_adv_banner);
        TextView mTvStatus = findViewById(R.id.tv_status);
        TextView mTvSendActual = findViewById(R.id.tv_send_actual);
        TextView mTvSampleAmount = findViewById(R.id.tv_sample_amount);

        // Scoped to this activity, so the same view model and its already loaded LiveData outlive
        // a configuration change instead of fetching again.
        advertisingProfitViewModel = new ViewModelProvider(this, new ViewModelProvider.NewInstanceFactory()).get(ProductProfitDetailViewModel.class);

        // A failed response closes the screen, so the success branch below can read every field of
        // a parsed body.
        advertisingProfitViewModel.getAdvertisingProfit(id, isReportForm).observe(this, response -> {
            if (response.isSuccess()) {
                mTvEstimatedIncome.setText(StringUtil.formatZero(response.getEstimatedIncome()));
                mTvSendActual.setText(String.valueOf(response.getSendActualNum()));
                // A send status of 0 shows the under-review label in place of the sample amount.
                if (response.getSendStatus() == 0) {
                    mTvSampleAmount.setText("审核中");
                } else {
                    mTvSampleAmount.setText(String.valueOf(response.getSampleAmount()));
                }
                // Status 3 shows the in-progress label in green; any other value shows the ended
                // label in grey.
                mTvStatus.setText(response.getStatus() == 3 ? "进行中" : "已结束");
                mTvStatus.setTextColor(Color.parseColor(response.getStatus() == 3 ? "#4BAB44" : "#999999"));
                // A task already claimed disables both buttons, so no claim request can be sent
                // from them.
                if (response.isGotAdvert()) {
                    doTaskWithExpect.setText("已领取");
                    doTaskWithExpect.setEnabled(false);
                    doTaskNoExpect.setText("已领取");
                    doTaskNoExpect.setEnabled(false);
                } else {
                    doTaskWithExpect.setText("领取任务");
                    doTaskWithExpect.setEnabled(true);
                    doTaskNoExpect.setText("领取任务");
                    doTaskNoExpect.setEnabled(true);
                }
                titleBar.setTitle(response.getName());
                mTvViewFree.setText(String.valueOf(response.getSendFee()));
                mTvClickFree.setText(String.valueOf(response.getClickFee()));
                mTvPosition.setText(String.valueOf(response.getSkuName()));
                // Uses the device's locale short-date format on startDate and endDate as epoch
                // milliseconds, giving text of the form start~end.
                java.text.DateFormat format = android.text.format.DateFormat.getDateFormat(this);
                mTvTime.setText(format.format(new Date(response.getStartDate())) + "~" +
                        format.format(new Date(response.getEndDate())));
                mTvNumber.setText(response.getTargetNum() + "份");
                mTvClound.setText(response.getCloudIndustrys());
                mTvNumber.setVisibility(View.VISIBLE);
                ImageLoaderProxy.getInstance().displayImage(this, response.getPositionUrl(), imageView);

                // One listener shared by both claim buttons sends the claim for this response's
                // id; the outcome arrives on the task stream observed below.
                View.OnClickListener onClickListener = v -> {
                    advertisingProfitViewModel.doTask(response.getId());
                };
                doTaskWithExpect.setOnClickListener(onClickListener);
                doTaskNoExpect.setOnClickListener(onClickListener);

                // Each URL becomes an img tag and the tags are joined, so two URLs give two
                // stacked images; a null list leaves the web view as it was, and an empty list
                // loads an empty string.
                if (response.getMediaFiles() != null) {
                    StringBuffer totalContent = new StringBuffer();
                    for (String url : response.getMediaFiles()) {
                        totalContent.append("<img src='" + url + "'/>");
                    }
                    HtmlUtils.loadDataWithBaseURL(mIntroWebview, totalContent.toString());
                }

                if (response.getDetailMediaFiles() != null) {
                    StringBuffer totalContent = new StringBuffer();
                    for (String url : response.getDetailMediaFiles()) {
                        totalContent.append("<img src='" + url + "'/>");
                    }
                    HtmlUtils.loadDataWithBaseURL(mQualificationsWebview, totalContent.toString());
                }
            } else {
                Toast.makeText(this, response.getMsg(), Toast.LENGTH_LONG).show();
                this.finish();
            }
        });
        // taskResponse exists from construction, so this observer is attached before any claim can
        // be made.
        advertisingProfitViewModel.getTaskResponse().observe(this, response -> {
            if (response.getCode() == 1) {
                isTakeSuccess = true;

                // Reads the validity text filled in by the detail observer, so this message
                // depends on the detail having loaded first.
                String content = "该任务将通过在" + mTvTime.getText().toString() + "内使用【店长销售APP】派送的赠品数量来计算收益。您可以在“我的”页面中查看派样收益结果。";
                // The first button only closes the dialog and this screen; the second also opens
                // MainActivity before finishing. In both cases finish reports RESULT_OK because
                // isTakeSuccess is already set.
                taskTakeDialog = new TaskTakeDialog(mActivity, "领取成功", content, "其他任务", "去逛逛", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (taskTakeDialog != null) {
                            taskTakeDialog.dismiss();
                        }

                        finish();
                    }
                }, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (taskTakeDialog != null) {
                            taskTakeDialog.dismiss();
                        }

                        MainActivity.start(mActivity);
                        finish();
                    }
                });
                taskTakeDialog.show();
                // Touches outside the dialog do not dismiss it, so the user has to pick one of the
                // two buttons.
                taskTakeDialog.setCanceledOnTouchOutside(false);

                // Disabled here as well, so no second claim can be sent while the dialog is up or
                // after it.
                doTaskWithExpect.setText("已领取");
                doTaskWithExpect.setEnabled(false);
                doTaskNoExpect.setText("已领取");
                doTaskNoExpect.setEnabled(false);
            } else {
                // Any code other than 1, including the negative codes the view model builds for
                // local failures, closes the screen without setting a result.
                Toast.makeText(this, response.getMessage(), Toast.LENGTH_LONG).show();
                this.finish();
            }
        });

        initEvents();
    }

    /**
     * setResult runs before super.finish because a result set after finishing does not reach the
     * caller; without a successful claim the caller gets the default result.
     */
    @Override
    public void finish() {
        //加一层判断是否领取了任务，是否需要刷新返回的页面
        if (isTakeSuccess) {
            setResult(Activity.RESULT_OK);
        }

        super.finish();
    }

    private void initEvents() {
        // Scrolls the introduction header to just below the top offsets: its screen y minus
        // DensityUtil.dp2px(mActivity, 60) and the status-bar height. With the header at 900 and
        // offsets of 180 and 72, the view scrolls down by 648. post defers the measurement until
        // pending layout has run.
        mIntroLayout.setOnClickListener(v -> {
            mScrollView.post(() -> {
                int[] location = new int[2];
                findViewById(R.id.tv_intro).getLocationOnScreen(location);
                mScrollView.smoothScrollBy(0, location[1] - DensityUtil.dp2px(mActivity, 60) - StatusBarUtil.getStatusBarHeight(mActivity));
            });
        });
        // Same scroll as above, aimed at the qualifications header.
        mQualificationsLayout.setOnClickListener(v -> {
            mScrollView.post(() -> {
                int[] location = new int[2];
                findViewById(R.id.tv_qualifications).getLocationOnScreen(location);
                mScrollView.smoothScrollBy(0, location[1] - DensityUtil.dp2px(mActivity, 60) - StatusBarUtil.getStatusBarHeight(mActivity));
            });
        });
    }

    /**
     * Takes a View so it can serve as a click handler, and opens the delivery profit record
     * screen.
     */
    public void deliveryRecord(View view) {
        DeliveryProfitRecordActivity.start(this);
    }
}
