/*
 * Shows the review state of the user's cloud shop binding. initData asks the presenter for the
 * status. onCloudShopBindStatus then fills in the shop details, the reason text and a coloured
 * status label, and shows the recheck row only after a rejection. Recheck reopens
 * RelationCloudActivity for a rebind, and the service button opens the phone dialer.
 */
package com.mirelor.cmyj.ui.activity.user.registered;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import com.mirelor.cmyj.R;
import com.mirelor.cmyj.base.mvp.BaseMvpActivity;
import com.mirelor.cmyj.ui.activity.user.api.bean.response.CityListBean;
import com.mirelor.cmyj.ui.activity.user.cloudshop.CloudShopBean;
import com.mirelor.cmyj.ui.activity.user.cloudshop.CloudShopPresenter;
import com.mirelor.cmyj.ui.activity.user.cloudshop.CloudShopView;

import java.util.List;

import net.ralroren.base.utils.title.TitleBar;
import net.ralroren.base.wight.ToastUtil;

/**
 * 等待审核界面
 */
public class CloudShopBindResultActivity extends BaseMvpActivity<CloudShopView, CloudShopPresenter> implements CloudShopView, View.OnClickListener {
    private static final String TAG = "CloudShopBindResultActivity";

    private TextView checkStatusTextView;
    private TextView checkStatusDescTextView;
    private TextView shopDetailTextView;
    private View recheckLineView;
    private TextView recheckTextView;

    public static void start(Context context) {
        context.startActivity(new Intent(context, CloudShopBindResultActivity.class));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_cloud_shop_bind_result;
    }

    @Override
    protected void initView() {
        TitleBar titleBar = (TitleBar) findViewById(R.id.title);
        titleBar.setTitle("绑定记录").setLeftClickFinish(mActivity);

        checkStatusTextView = (TextView) findViewById(R.id.tv_check_status);
        checkStatusDescTextView = (TextView) findViewById(R.id.tv_check_status_desc);
        shopDetailTextView = (TextView) findViewById(R.id.tv_shop_detail);
        recheckLineView = findViewById(R.id.fl_recheck_line);
        recheckTextView = (TextView) findViewById(R.id.tv_recheck);
    }

    @Override
    protected void initData() {
        getPresenter().getCloudShopBindStatus();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_recheck:
                // The recheck row is visible only for status 3, and it passes true to
                // RelationCloudActivity.
                RelationCloudActivity.start(this, true);
                break;

            case R.id.tv_service_call:
                // ACTION_DIAL opens the dialer with the number filled in; the user still has to
                // place the call.
                Intent intent = new Intent(Intent.ACTION_DIAL);
                Uri data = Uri.parse("tel:" + "4000000000");
                intent.setData(data);
                startActivity(intent);
                break;
        }
    }

    @Override
    public void onCloudShopBindStatus(CloudShopBean cloudShopBean) {
        // A null bean leaves every view as the layout set it.
        if (cloudShopBean != null){
            String cloudName = cloudShopBean.getCloudName();
            String contract = contractStr(cloudShopBean);
            String phone = phoneStr(cloudShopBean);
            String address = addressStr(cloudShopBean);
            String remark = cloudShopBean.getInvalidRemark();
            // Each part carries its own separator. For example, name "S", consignee "Li", phone
            // "138", address "Road 1" and remark "x" give "S\nLi（138）\nRoad 1\nx". An empty phone
            // or address drops that part and its newline.
            shopDetailTextView.setText(cloudName + "\n" + contract + phone + address + remark);
            checkStatusDescTextView.setText(cloudShopBean.getReason());

            // Each branch sets the label, colour and both recheck views together, so no state from
            // an earlier call carries over. Unknown values get a neutral waiting label.
            int status = cloudShopBean.getStatus();
            /*
            status 1：审核中 2：审核通过 3：驳回
             */
            switch (status) {
                case 1:
                    checkStatusTextView.setText("运营审核中");
                    checkStatusTextView.setTextColor(Color.parseColor("#333333"));
                    recheckLineView.setVisibility(View.GONE);
                    recheckTextView.setVisibility(View.GONE);
                    break;
                case 2:
                    checkStatusTextView.setText("审核通过");
                    checkStatusTextView.setTextColor(Color.parseColor("#659965"));
                    recheckLineView.setVisibility(View.GONE);
                    recheckTextView.setVisibility(View.GONE);
                    break;
                case 3:
                    checkStatusTextView.setText("运营经理驳回");
                    checkStatusTextView.setTextColor(Color.parseColor("#FF6533"));
                    recheckLineView.setVisibility(View.VISIBLE);
                    recheckTextView.setVisibility(View.VISIBLE);
                    break;
                default:
                    checkStatusTextView.setText("请稍后");
                    checkStatusTextView.setTextColor(Color.parseColor("#333333"));
                    recheckLineView.setVisibility(View.GONE);
                    recheckTextView.setVisibility(View.GONE);
                    break;
            }
        }
    }

    /**
     * These helpers return "" for a null bean or an empty field. phoneStr adds full-width brackets
     * and a newline, addressStr adds a newline and contractStr adds nothing, so the phone sits on
     * the consignee's line.
     */
    public String contractStr(CloudShopBean cloudShopBean){
        if (cloudShopBean == null) return "";
        String value = cloudShopBean.getConsignee();
        if (value.isEmpty()) return "";
        return value;
    }

    public String phoneStr(CloudShopBean cloudShopBean){
        if (cloudShopBean == null) return "";
        String value = cloudShopBean.getConsigneeTel();
        if (value.isEmpty()) return "";
        return "（" + value + "）\n";
    }

    private String addressStr(CloudShopBean cloudShopBean){
        if (cloudShopBean == null) return "";
        String value = cloudShopBean.getAddress();
        if (value.isEmpty()) return "";
        return value + "\n";
    }

    @Override
    public void onCloudShopList(List<CityListBean> cloudShopList) {

    }

    @Override
    public void onCloudShopBindSuccess() {

    }

    @Override
    public void getError(String message) {
        ToastUtil.showLongToast(message);
    }

    @Override
    public CloudShopPresenter createPresenter() {
        return new CloudShopPresenter(this);
    }
}
