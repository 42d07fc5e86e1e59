/*
 * Shows the detail of one promotion task, chosen by a type code and an id passed in the launch
 * intent. initView reads both extras and finds the views. initData then picks the heading and the
 * one request that matches the type, and that request's callback fills every field. The three
 * loaders follow the same steps and differ only in which counts or amounts fill the target and
 * completed fields. Status decides the status text color, and status 2 replaces the completed
 * field with a placeholder.
 */
package com.mirelor.cmyj.ui.activity.user.task;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.webkit.ValueCallback;
import android.widget.ImageView;
import android.widget.TextView;

import com.mirelor.cmyj.R;
import com.mirelor.cmyj.base.BaseActivity;
import com.mirelor.cmyj.http.HttpUtils;
import com.mirelor.cmyj.http.bean.AdvertInfo;
import com.mirelor.cmyj.http.bean.SalesInfo;
import com.mirelor.cmyj.http.bean.SampleInfo;

import java.text.DateFormat;
import java.util.Date;

import net.ralroren.base.utils.ImageLoad.ImageLoaderProxy;
import net.ralroren.base.utils.string.StringUtil;
import net.ralroren.base.utils.title.TitleBar;

/**
 * 任务跟踪详情页
 *
 */
public class TaskTrackingInfoActivity extends BaseActivity {

    private TitleBar mTitle;
    private TextView mTvTypeTitle;

    private ImageView mIvLogo;
    private TextView mTvStatus;

    private TextView mTvTargetNum;
    private TextView mTvCompleteNum;
    private TextView mTvTaskTime;
    private TextView mTvTaskEndDay;
    private TextView mTvTaskAccount;

    private String id;
    private int type;

    /**
     * Type should be one of the TaskTrackingActivity TYPE_ constants; id is the task id as a
     * string, sent unchanged to the detail request.
     */
    public static void start(Context mContext, int type, String id) {
        Intent intent = new Intent(mContext, TaskTrackingInfoActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("id", id);
        mContext.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_task_tracking_info;
    }

    @Override
    protected void initView() {
        changeStatusBarTextColor(true);

        // A missing type extra yields 0, which matches no case in initData, so no heading is set
        // and no request is sent.
        type = getIntent().getIntExtra("type", 0);
        id = getIntent().getStringExtra("id");

        mTitle = findViewById(R.id.title);
        // The title stays empty until a response arrives, when the task name replaces it.
        mTitle.setTitle("")
                .setLeftClickFinish(this);

        mTvTypeTitle = findViewById(R.id.tv_type_title);

        mIvLogo = findViewById(R.id.iv_logo);
        mTvStatus = findViewById(R.id.tv_status);

        mTvTargetNum = findViewById(R.id.tv_target_num);
        mTvCompleteNum = findViewById(R.id.tv_complete_num);
        mTvTaskTime = findViewById(R.id.tv_task_time);
        mTvTaskEndDay = findViewById(R.id.tv_task_end_day);
        mTvTaskAccount = findViewById(R.id.tv_task_account);
    }

    @Override
    protected void initData() {
        // Relies on the type and id read and the views found in initView; each case sets the
        // heading and sends one request.
        switch (type) {
            case TaskTrackingActivity.TYPE_ADVERT:
                mTvTypeTitle.setText("广告投放效果跟踪");
                getAdvertPromotionInfo();
                break;
            case TaskTrackingActivity.TYPE_SAMPLE:
                mTvTypeTitle.setText("产品派样效果跟踪");
                getSamplePromotionInfo();
                break;
            case TaskTrackingActivity.TYPE_SALES:
                mTvTypeTitle.setText("销售返佣效果追踪");
                getSalesPromotionInfo();
                break;
        }
    }

    private void getAdvertPromotionInfo() {
        HttpUtils.getAdvertInfo(id, new ValueCallback<AdvertInfo>() {
            @Override
            public void onReceiveValue(AdvertInfo advertInfo) {
                // A null response leaves every field in its initial state.
                if (advertInfo != null) {
                    mTitle.setTitle(StringUtil.empty(advertInfo.getName()));
                    // The target and completed fields each join a view count and a click count,
                    // with a space between them.
                    mTvTargetNum.setText(advertInfo.getViewTargetNum() + "展现" + " " + advertInfo.getClickTargetNum() + "点击");
                    mTvCompleteNum.setText(advertInfo.getViewActualNum() + "展现" + " " + advertInfo.getClickActualNum() + "点击");
                    // Dates use the device's short date format from its locale settings, and the
                    // period is shown as the start date, a dash, then the end date.
                    java.text.DateFormat dateFormat = android.text.format.DateFormat.getDateFormat(mActivity);
                    String startDate = dateFormat.format(new Date(advertInfo.getStartDate()));
                    String endDate = dateFormat.format(new Date(advertInfo.getEndDate()));
                    mTvTaskTime.setText(startDate + " - " + endDate);
                    // Remaining days are shown as the number followed by the day unit.
                    mTvTaskEndDay.setText(advertInfo.getRemainingDays() + "天");
                    // The amount passes through Double.valueOf and StringUtil.formatZero, and the
                    // empty-string prefix turns the result into text for setText.
                    mTvTaskAccount.setText("" + StringUtil.formatZero(Double.valueOf(advertInfo.getActualAmount())));
                    mTvStatus.setText(StringUtil.empty(advertInfo.getStatusDesc()));
                    // Status 3 shows green text and any other status shows grey.
                    mTvStatus.setTextColor(Color.parseColor(advertInfo.getStatus() == 3 ? "#4BAB44" : "#999999"));
                    // The logo is loaded from the position URL into the header image.
                    ImageLoaderProxy.getInstance().displayImage(mActivity, advertInfo.getPositionUrl(), mIvLogo);
                    // This runs after the completed count was set, so for status 2 the placeholder
                    // overwrites it; moving it earlier would let the count show.
                    if (advertInfo.getStatus() == 2) {
                        mTvCompleteNum.setText("暂无");
                    }
                }
            }
        });
    }

    private void getSamplePromotionInfo() {
        HttpUtils.getSampleInfo(id, new ValueCallback<SampleInfo>() {
            @Override
            public void onReceiveValue(SampleInfo sampleInfo) {
                if (sampleInfo != null) {
                    mTitle.setTitle(StringUtil.empty(sampleInfo.getName()));
                    // Sample tasks show single target and actual counts, each with the same
                    // suffix.
                    mTvTargetNum.setText(sampleInfo.getTargetNum() + "份派送");
                    mTvCompleteNum.setText(sampleInfo.getActualNum() + "份派送");
                    java.text.DateFormat dateFormat = android.text.format.DateFormat.getDateFormat(mActivity);
                    String startDate = dateFormat.format(new Date(sampleInfo.getStartDate()));
                    String endDate = dateFormat.format(new Date(sampleInfo.getEndDate()));
                    mTvTaskTime.setText(startDate + " - " + endDate);
                    mTvTaskEndDay.setText(sampleInfo.getRemainingDays() + "天");
                    mTvTaskAccount.setText("" + StringUtil.formatZero(Double.valueOf(sampleInfo.getActualAmount())));
                    mTvStatus.setText(StringUtil.empty(sampleInfo.getStatusDesc()));
                    mTvStatus.setTextColor(Color.parseColor(sampleInfo.getStatus() == 3 ? "#4BAB44" : "#999999"));
                    ImageLoaderProxy.getInstance().displayImage(mActivity, sampleInfo.getPositionUrl(), mIvLogo);
                    // Same override as the advert loader: for status 2 the placeholder replaces
                    // the actual count.
                    if (sampleInfo.getStatus() == 2) {
                        mTvCompleteNum.setText("暂无");
                    }
                }
            }
        });
    }

    private void getSalesPromotionInfo() {
        HttpUtils.getSalesInfo(id, new ValueCallback<SalesInfo>() {
            @Override
            public void onReceiveValue(SalesInfo salesInfo) {
                if (salesInfo != null) {
                    mTitle.setTitle(StringUtil.empty(salesInfo.getName()));
                    // Sales tasks show target and actual sales amounts through
                    // StringUtil.formatZero instead of counts.
                    mTvTargetNum.setText("" + StringUtil.formatZero(Double.valueOf(salesInfo.getTargetSalesAmount())));
                    mTvCompleteNum.setText("" + StringUtil.formatZero(Double.valueOf(salesInfo.getActualSalesAmount())));
                    java.text.DateFormat dateFormat = android.text.format.DateFormat.getDateFormat(mActivity);
                    String startDate = dateFormat.format(new Date(salesInfo.getStartDate()));
                    String endDate = dateFormat.format(new Date(salesInfo.getEndDate()));
                    mTvTaskTime.setText(startDate + " - " + endDate);
                    mTvTaskEndDay.setText(salesInfo.getRemainingDays() + "天");
                    mTvTaskAccount.setText("" + StringUtil.formatZero(Double.valueOf(salesInfo.getActualAmount())));
                    mTvStatus.setText(StringUtil.empty(salesInfo.getStatusDesc()));
                    mTvStatus.setTextColor(Color.parseColor(salesInfo.getStatus() == 3 ? "#4BAB44" : "#999999"));
                    ImageLoaderProxy.getInstance().displayImage(mActivity, salesInfo.getPositionUrl(), mIvLogo);
                    // For status 2 the placeholder again replaces the actual sales amount set
                    // above.
                    if (salesInfo.getStatus() == 2) {
                        mTvCompleteNum.setText("暂无");
                    }
                }
            }
        });
    }

}
