/*
 * Shows one advertising task's details and lets the user take the task. The ad id comes from the
 * intent and is passed to the view model, whose detail LiveData fills every field and wires both
 * take-task buttons. A click calls doTask, and its answer reaches the task-response observer,
 * which shows a success dialog and marks the task as taken. After a successful take, finish()
 * returns RESULT_OK, so a fragment that used startResult can refresh its list. In report mode a
 * statistics panel replaces the bottom action bar.
 */
package com.mirelor.cmyj.ui.fragment.home.profit.advertising;

import android.app.Activity;
import android.arch.lifecycle.ViewModelProvider;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.mirelor.cmyj.R;
import com.mirelor.cmyj.base.BaseActivity;
import com.mirelor.cmyj.ui.activity.main.MainActivity;
import com.mirelor.cmyj.ui.activity.user.task.AdProfitRecordActivity;
import com.mirelor.cmyj.utils.HtmlUtils;
import com.mirelor.cmyj.weight.dlg.TaskTakeDialog;

import java.util.Date;

import net.ralroren.base.utils.ImageLoad.ImageLoaderProxy;
import net.ralroren.base.utils.string.StringUtil;
import net.ralroren.base.utils.title.TitleBar;
import net.ralroren.base.wight.web.JsWebSiteActivity;

/**
 * 广告收益详情页
 */
public class AdvertisingProfitDetailActivity extends BaseActivity {
    /**
     * True only through start(). startResult never sets it, so that path always opens in the
     * normal mode.
     */
    public static final String EXTRA_REPORT_FORM = "extra_report_form";//是否是报表
    /**
     * 广告id
     */
    public static final String EXTRA_ADV_ID = "extra_adv_id";

    private TitleBar mTitle;
    private TextView tvStatus;
    private TextView tvViewActual;
    private TextView tvClickActual;
    private TextView tvAdvertAmount;
    private TextView mTvEstimatedIncome;//预计收益
    private LinearLayout mLayoutBottom;
    private LinearLayout mLayoutReportForm;


    private ImageView bannerImageView;
    private TextView bannerPositionTextView;
    private TextView viewAndClickNumberTextView;
    private TextView taskWithExpectTextView;
    private TextView taskNoExpectTextView;
    private TextView viewLinkTextView;
    private TextView viewFreeTextView;
    private TextView clickFreeTextView;
    private TextView detailImageTextView;
    private TextView validityTextView;
    private TextView cloudShopTypeTextView;
    private WebView mIntroWebview;
    private View detailView, imageTaskView;

    private AdvertisingProfitDetailViewModel advertisingProfitViewModel;
    /**
     * Set once the task has been taken, and read by finish() to decide the result it returns.
     */
    private boolean isTakeSuccess = false;

    /**
     * Kept in a field so that the dialog's own button listeners can dismiss it.
     */
    TaskTakeDialog taskTakeDialog;
    private int promotionId;
    private int advId;
    private boolean isReportForm;


    /**
     * Started from a fragment so that the result reaches that fragment's onActivityResult.
     */
    public static void startResult(Fragment fragment, int advId, int requestCode) {
        Intent intent = new Intent(fragment.getContext(), AdvertisingProfitDetailActivity.class);
        intent.putExtra(EXTRA_ADV_ID, advId);
        fragment.startActivityForResult(intent, requestCode);
    }

    public static void start(Context context, int advId, boolean isReportForm) {
        Intent intent = new Intent(context, AdvertisingProfitDetailActivity.class);
        intent.putExtra(EXTRA_ADV_ID, advId);
        intent.putExtra(EXTRA_REPORT_FORM, isReportForm);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_advertising_profit_detail;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initView() {
        changeStatusBarTextColor(true);

        mTitle = findViewById(R.id.title);
        // Left blank until the detail arrives and puts the ad name in its place.
        mTitle.setTitle("");
        mTitle.setLeftClickFinish(this);

        isReportForm = getIntent().getBooleanExtra(EXTRA_REPORT_FORM, false);
        // Defaults to 0 when the extra is missing, and that value is still sent in the request.
        advId = getIntent().getIntExtra(EXTRA_ADV_ID, 0);

        viewFreeTextView = findViewById(R.id.tv_adv_view_free);
        clickFreeTextView = findViewById(R.id.tv_adv_click_free);
        bannerPositionTextView = findViewById(R.id.tv_banner_position);
        validityTextView = findViewById(R.id.tv_validity);
        viewAndClickNumberTextView = findViewById(R.id.tv_view_and_click_number);
        cloudShopTypeTextView = findViewById(R.id.tv_cloud_shop_type);

        detailImageTextView = findViewById(R.id.tv_detail_image);
        detailView = findViewById(R.id.ll_detail_image);
        imageTaskView = findViewById(R.id.ll_do_task);
        taskWithExpectTextView = findViewById(R.id.tv_do_task_with_expect);
        taskNoExpectTextView = findViewById(R.id.tv_do_task_no_expect);

        viewLinkTextView = findViewById(R.id.tv_view_link);
        bannerImageView = findViewById(R.id.iv_adv_banner);
        mIntroWebview = findViewById(R.id.intro_webview);

        tvStatus = findViewById(R.id.tv_status);
        tvViewActual = findViewById(R.id.tv_view_actual);
        tvClickActual = findViewById(R.id.tv_click_actual);
        tvAdvertAmount = findViewById(R.id.tv_advert_amount);
        mLayoutBottom = findViewById(R.id.layout_bottom);
        mLayoutReportForm = findViewById(R.id.layout_report_form);
        // Hidden by default. getAdvertisingProfit shows it only in report mode.
        mLayoutReportForm.setVisibility(View.GONE);
        mTvEstimatedIncome = findViewById(R.id.tv_estimated_income);

        // Scoped to this activity, so the same view model instance is returned for as long as the
        // activity's owner scope lives.
        advertisingProfitViewModel =
                new ViewModelProvider(this, new ViewModelProvider.NewInstanceFactory()).get(AdvertisingProfitDetailViewModel.class);

        getAdvertisingProfit(advId, isReportForm);

        // Only code 1 counts as success. Any other code shows the message and closes the screen.
        advertisingProfitViewModel.getTaskResponse().observe(this, taskDoResponse -> {
            int code = taskDoResponse.getCode();
            if (code != 1) {
                Toast.makeText(this, taskDoResponse.getMessage(), Toast.LENGTH_LONG).show();
                finish();
                return;
            }
            isTakeSuccess = true;
            // Uses the validity text that the detail observer already filled in. The take buttons
            // get their listeners only in that observer, so the text is set before any task
            // response can arrive.
            String subTitle = "该任务将通过在"
                    + validityTextView.getText().toString()
                    + "内展示在您【关联云店】广告位"
                    + "的查看和点击次数来计算收益。您可以在“我的”页面中查看广告收益结果。";
            taskTakeDialog = new TaskTakeDialog(mActivity,
                    "领取成功",
                    subTitle,
                    "其他任务",
                    "去逛逛",
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (taskTakeDialog != null) {
                                taskTakeDialog.dismiss();
                            }
                            finish();
                        }
                    }, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (taskTakeDialog != null) {
                        taskTakeDialog.dismiss();
                    }
                    MainActivity.start(mActivity);
                    finish();
                }
            });
            taskTakeDialog.show();
            // Taps outside the dialog do not close it, so the user must pick a button, and either
            // button finishes the screen.
            taskTakeDialog.setCanceledOnTouchOutside(false);
            // Both buttons are disabled so that the same task cannot be taken twice from this
            // screen.
            taskWithExpectTextView.setText("已领取");
            taskWithExpectTextView.setEnabled(false);
            taskNoExpectTextView.setText("已领取");
            taskNoExpectTextView.setEnabled(false);
        });
    }


    @Override
    public void finish() {
        // Closing through finish(), as the dialog buttons and error paths do, reports RESULT_OK
        // once a take has succeeded.
        if (isTakeSuccess) setResult(Activity.RESULT_OK);
        super.finish();
    }

    private void getAdvertisingProfit(int advId, boolean isReportForm) {
        // The layout switch happens before the request, so report mode shows its panel even before
        // any data arrives.
        if (isReportForm) {
            mLayoutReportForm.setVisibility(View.VISIBLE);
            mLayoutBottom.setVisibility(View.GONE);
        }
        // Each emission of the LiveData fills in all the views again and sets the button listeners
        // again.
        advertisingProfitViewModel.getAdvertisingProfit(advId, isReportForm).observe(this, advertisingDetailResponse -> {
            if (!advertisingDetailResponse.isSuccess()) {
                Toast.makeText(this, advertisingDetailResponse.getMsg(), Toast.LENGTH_LONG).show();
                finish();
                return;
            }

            // Status 3 gets the "in progress" label and its own color. Every other status is shown
            // as ended.
            tvStatus.setText(advertisingDetailResponse.getStatus() == 3 ? "进行中" : "已结束");
            tvStatus.setTextColor(Color.parseColor(advertisingDetailResponse.getStatus() == 3 ? "#4BAB44" : "#999999"));
            tvViewActual.setText(String.valueOf(advertisingDetailResponse.getViewActualNum()));
            tvClickActual.setText(String.valueOf(advertisingDetailResponse.getClickActualNum()));
            tvAdvertAmount.setText(String.valueOf(advertisingDetailResponse.getAdvertAmount()));
            mTvEstimatedIncome.setText(StringUtil.formatZero(advertisingDetailResponse.getEstimatedIncome()));

            // Using the server flag means that reopening a task already taken shows both buttons
            // as disabled.
            if (advertisingDetailResponse.isGotAdvert()) {
                taskWithExpectTextView.setText("已领取");
                taskWithExpectTextView.setEnabled(false);
                taskNoExpectTextView.setText("已领取");
                taskNoExpectTextView.setEnabled(false);
            } else {
                taskWithExpectTextView.setText("领取任务");
                taskWithExpectTextView.setEnabled(true);
                taskNoExpectTextView.setText("领取任务");
                taskNoExpectTextView.setEnabled(true);
            }

            mTitle.setTitle(advertisingDetailResponse.getName());
            viewFreeTextView.setText(String.valueOf(advertisingDetailResponse.getViewFee()));
            clickFreeTextView.setText(String.valueOf(advertisingDetailResponse.getClickFee()));
            bannerPositionTextView.setText(String.valueOf(advertisingDetailResponse.getPosition()));

            // The date format follows the device locale, and both dates are read as milliseconds
            // since the epoch.
            java.text.DateFormat dateFormat = android.text.format.DateFormat.getDateFormat(this);
            String startTime = dateFormat.format(new Date(advertisingDetailResponse.getStartDate()));
            String endTime = dateFormat.format(new Date(advertisingDetailResponse.getEndDate()));

            // The range appears as the start date, a tilde, then the end date.
            validityTextView.setText(startTime + "~" + endTime);
            viewAndClickNumberTextView.setText("查看" + advertisingDetailResponse.getViewNum() + "次，点击" + advertisingDetailResponse.getClickNum() + "次");
            cloudShopTypeTextView.setText(advertisingDetailResponse.getCloudIndustrys());

            detailImageTextView.setText(advertisingDetailResponse.getDetailTypeName());
            taskNoExpectTextView.setVisibility(View.VISIBLE);
            if (advertisingDetailResponse.getDetailType() == 1) {  // 详情页类型(1- 图片, 其他- 外链)
                // 图片
                viewLinkTextView.setVisibility(View.GONE);
                // The URL is HTML-escaped before it goes into the img attribute, so a quote in it
                // cannot end the attribute. A null URL leaves the web view empty.
                if (advertisingDetailResponse.getDetailUrl() != null) {
                    StringBuffer body = new StringBuffer();
                    body.append("<img src='" + TextUtils.htmlEncode(advertisingDetailResponse.getDetailUrl()) + "'/>");
                    HtmlUtils.loadDataWithBaseURL(mIntroWebview, body.toString());
                }
            } else {
                // 外链
                detailView.setVisibility(View.GONE);
                // A null or empty link hides the link button. Otherwise a click opens the link in
                // JsWebSiteActivity under the "param_wap_url" extra.
                if (advertisingDetailResponse.getLinkUrl() != null && !advertisingDetailResponse.getLinkUrl().isEmpty()) {
                    viewLinkTextView.setVisibility(View.VISIBLE);
                    viewLinkTextView.setOnClickListener(view -> {
                        Intent intent = new Intent(this, JsWebSiteActivity.class);
                        intent.putExtra("param_wap_url", advertisingDetailResponse.getLinkUrl());
                        startActivity(intent);
                    });
                } else {
                    viewLinkTextView.setVisibility(View.GONE);
                }
            }
            ImageLoaderProxy.getInstance().displayImage(this, advertisingDetailResponse.getPositionUrl(), bannerImageView);
            // Both buttons share this listener, which sends the id from the response rather than
            // advId. The answer comes back through getTaskResponse.
            View.OnClickListener onClickListener = view -> advertisingProfitViewModel.doTask(advertisingDetailResponse.getId());
            taskWithExpectTextView.setOnClickListener(onClickListener);
            taskNoExpectTextView.setOnClickListener(onClickListener);
        });
    }

    /**
     * A public method that takes a View. It opens the profit record screen for the ad id read from
     * the intent.
     */
    public void adProfitRecord(View view) {
        AdProfitRecordActivity.start(this, advId);
    }
}
