/*
 * Links the user's account to a cloud shop. initData asks the presenter for the shop list, and
 * onCloudShopList stores it. Tapping the shop name or search opens a picker dialog that reports
 * back through onSelect. Each edit and each selection re-runs canCommit, which gates the commit
 * button. Committing sends the chosen shop id, contact, phone, address and the rebind flag. On
 * success the id is saved into the local user record, and a notice dialog leads on to
 * MainActivity.
 */
package com.mirelor.cmyj.ui.activity.user.registered;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.mirelor.cmyj.R;
import com.mirelor.cmyj.base.mvp.BaseMvpActivity;
import com.mirelor.cmyj.ui.activity.main.MainActivity;
import com.mirelor.cmyj.ui.activity.user.api.bean.response.CityListBean;
import com.mirelor.cmyj.ui.activity.user.cloudshop.CloudShopBean;
import com.mirelor.cmyj.ui.activity.user.cloudshop.CloudShopPresenter;
import com.mirelor.cmyj.ui.activity.user.cloudshop.CloudShopView;

import java.util.ArrayList;
import java.util.List;

import net.ralroren.base.db.manager.UserManager;
import net.ralroren.base.utils.title.TitleBar;
import net.ralroren.base.wight.ToastUtil;
import net.ralroren.base.wight.dialog.BlockConfirmDialog;
import net.ralroren.bus.db.User;

/**
 * 关联云店
 */
public class CloudShopBindActivity extends BaseMvpActivity<CloudShopView, CloudShopPresenter> implements CloudShopView, View.OnClickListener,
        ItemCloudShopListDialogFragment.OnSelectedListener, TextWatcher {

    private BlockConfirmDialog blockConfirmDialog = null;

    /**
     * Intent key that start writes and the commit branch reads back; the flag defaults to false
     * when absent.
     */
    private static String EXTRA_REBIND = "rebind";

    private TextView cloudShopNameTextView;
    private TextView commitTextView;
    private EditText contractEditText;
    private EditText phoneEditText;
    private EditText addressEditText;

    /**
     * Set only through onSelect. canCommit keeps the commit button disabled while this is null,
     * and the tv_ok branch relies on that.
     */
    private CityListBean currentChooseCloudShop;

    /**
     * The same list object is cleared and refilled on each onCloudShopList, then handed to the
     * picker.
     */
    private ArrayList<CityListBean> cloudShops = new ArrayList<>();

    /**
     * @param rebind true 重新处理
     */
    public static void start(Context context, boolean rebind) {
        Intent intent = new Intent(context, CloudShopBindActivity.class);
        intent.putExtra(EXTRA_REBIND, rebind);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.avtivity_cloud_shop_bind;
    }

    @Override
    protected void initView() {
        TitleBar titleBar = (TitleBar) findViewById(R.id.title);
        titleBar.setTitle("关联云店").setLeftClickFinish(mActivity);
        cloudShopNameTextView = (TextView) findViewById(R.id.tv_cloud_shop_name);
        commitTextView = (TextView) findViewById(R.id.tv_ok);
        contractEditText = (EditText) findViewById(R.id.et_contract);
        contractEditText.addTextChangedListener(this);
        phoneEditText = (EditText) findViewById(R.id.et_phone);
        phoneEditText.addTextChangedListener(this);
        addressEditText = (EditText) findViewById(R.id.et_address);
        addressEditText.addTextChangedListener(this);
    }

    @Override
    protected void initData() {
        // Requests the shop list with argument 2; the results arrive later in onCloudShopList.
        getPresenter().getCityList(2);
    }

    private void setCurrentChooseShopName() {
        if (currentChooseCloudShop == null) {
            return;
        }
        cloudShopNameTextView.setText(currentChooseCloudShop.getName());
    }

    private void canCommit() {
        // Whitespace-only text counts as filled because nothing is trimmed here.
        commitTextView.setEnabled(currentChooseCloudShop != null
                && !contractEditText.getText().toString().isEmpty()
                && !phoneEditText.getText().toString().isEmpty()
                && !addressEditText.getText().toString().isEmpty());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_cloud_shop_name:
            case R.id.iv_search: {
                // Marks only the current choice as selected so the picker shows it; with no choice
                // yet, every item is cleared. Ids are compared with equals, so boxed values match
                // by value, not by reference.
                for (CityListBean item : cloudShops) {
                    if (currentChooseCloudShop == null || !item.getId().equals(currentChooseCloudShop.getId())) {
                        item.setSelected(false);
                    } else {
                        item.setSelected(true);
                    }
                }

                ItemCloudShopListDialogFragment.newInstance(cloudShops, "查找云店",
                        "输入云店关键字", false).show(getSupportFragmentManager(), "d_cloud_shops");
            }
            break;

            case R.id.tv_cancel: {
                finish();
            }
            break;

            case R.id.tv_ok: {
                int shopId = currentChooseCloudShop.getId();
                String contract = contractEditText.getText().toString();
                String phone = phoneEditText.getText().toString();
                String address = addressEditText.getText().toString();
                // Passes on the flag given to start, so this screen serves both a first binding
                // and a rebind.
                boolean rebind = getIntent().getBooleanExtra(EXTRA_REBIND, false);
                getPresenter().bindCloudShop(shopId, contract, phone, address, rebind);
            }
            break;
        }
    }

    @Override
    public void getError(String message) {
        ToastUtil.showLongToast(message);
    }

    @Override
    public CloudShopPresenter createPresenter() {
        return new CloudShopPresenter(this);
    }

    @Override
    public void onCloudShopList(List<CityListBean> cloudShopList) {
        cloudShops.clear();
        cloudShops.addAll(cloudShopList);
    }

    @Override
    public void onCloudShopBindStatus(CloudShopBean cloudShopBean) {

    }

    @Override
    public void onSelect(CityListBean cloudShop) {
        currentChooseCloudShop = cloudShop;
        setCurrentChooseShopName();
        canCommit();
    }

    @Override
    public void onCloudShopBindSuccess() {

        // Writes the bound shop id into the stored user with select then insert before showing the
        // notice.
        int cloudId = currentChooseCloudShop.getId();
        User user = UserManager.getInstance().select();
        user.setCloudId(cloudId);
        UserManager.getInstance().insert(user);

        CloudShopBindActivity mActivity = this;
        blockConfirmDialog = new BlockConfirmDialog(this,
                "注册信息已提交，待运营人员进行审核通过后，方可查看商品价格。\n" +
                        "如果您在审核过程中有任何问题，请致电示例商城客服热线：400 000 0000",
                Color.parseColor("#FF666666"),
                "我知道了",
                Color.parseColor("#FFF4381C"),
                3,
                v -> {
                    blockConfirmDialog.dismiss();
                    MainActivity.start(mActivity);
                });

        // With back and outside taps disabled, the dialog's button is the only way on: it
        // dismisses the dialog and opens MainActivity.
        blockConfirmDialog.setCancelable(false);
        blockConfirmDialog.setCanceledOnTouchOutside(false);
        blockConfirmDialog.show();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Re-checks the commit button after an edit in any of the three watched fields.
        canCommit();
    }
}
