/*
 * Collects six supplier registration fields, checks on the submit tap that none is empty, and
 * passes them to the presenter. The presenter sends the request and reports back through register.
 * A positive result type shows a blocking confirmation dialog whose button closes both the dialog
 * and the screen; any other type shows the message as a long toast. Views are looked up in
 * initView before the click listeners are attached, so submit runs only after every field
 * reference exists.
 */
package com.mirelor.cmyj.ui.activity.supplier;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.mirelor.cmyj.R;
import com.mirelor.cmyj.base.mvp.BaseMvpActivity;
import com.mirelor.cmyj.ui.activity.supplier.mvp.SupplierRegisterPresenter;
import com.mirelor.cmyj.ui.activity.supplier.mvp.SupplierRegisterView;

import net.ralroren.base.utils.title.TitleBar;
import net.ralroren.base.wight.ToastUtil;
import net.ralroren.base.wight.dialog.BlockConfirmDialog;

/*
 *
 *  供应商注册
 */
public class SupplierRegisterActivity extends BaseMvpActivity<SupplierRegisterView,
        SupplierRegisterPresenter> implements SupplierRegisterView {

    private TitleBar mTitle;

    private EditText mEdCity;

    private EditText mEdSupplierName;

    private EditText mEdBrand;

    private EditText mEdName;

    private EditText mEdPhone;

    private EditText mEdAddress;

    private TextView mTvSubmit;

    private TextView mTvCancel;

    /**
     * Kept as a field so the dialog's own click listener can dismiss it; it is created only after
     * a successful registration.
     */
    private BlockConfirmDialog blockConfirmDialog;

    /**
     * Body text of the confirmation dialog that register shows on success.
     */
    private String text = "注册信息已提交，待运营人员进行审核通过后，会致电通知到您本人。\n如果您在审核过程中有任何问题，请致电示例商城客服热线：400 123 4567";

    /**
     * Opens this screen from any Context with a plain explicit Intent and no extras.
     */
    public static void start(Context context) {
        context.startActivity(new Intent(context,SupplierRegisterActivity.class));
    }


    @Override
    protected void initData() {

    }

    @Override
    protected void initView() {
        changeStatusBarTextColor(true);
        mTitle=findViewById(R.id.title);
        mTitle.setTitle("供应商注册").setLeftClickFinish(this);
        mEdCity=findViewById(R.id.ed_city);
        mEdSupplierName=findViewById(R.id.ed_supplier_name);
        mEdBrand=findViewById(R.id.ed_brand);
        mEdName=findViewById(R.id.ed_name);
        mEdPhone=findViewById(R.id.ed_phone);
        mEdAddress=findViewById(R.id.ed_address);
        mTvSubmit=findViewById(R.id.tv_submit);
        mTvCancel=findViewById(R.id.tv_cancel);

        // Listeners are attached only after every view reference above is assigned, because both
        // handlers read those fields.
        initEvents();
    }

    private void initEvents() {
        mTvCancel.setOnClickListener(v->{
            finish();
        });

        mTvSubmit.setOnClickListener(v->{
            submit();
        });
    }


    /**
     * Reads and trims each field, then checks them in on-screen order and stops at the first empty
     * one with a toast naming it. Because of the trim, a field holding only spaces counts as
     * empty. The request goes to the presenter only when all six pass.
     */
    private void submit() {
        String city = mEdCity.getText().toString().trim();
        String supplierName = mEdSupplierName.getText().toString().trim();
        String brand = mEdBrand.getText().toString().trim();
        String name = mEdName.getText().toString().trim();
        String phone = mEdPhone.getText().toString().trim();
        String address = mEdAddress.getText().toString().trim();

        if (TextUtils.isEmpty(city)){
            ToastUtil.showShortToast("请输入所在城市");
            return;
        }

        if (TextUtils.isEmpty(supplierName)){
            ToastUtil.showShortToast("请输入公司名称");
            return;
        }

        if (TextUtils.isEmpty(brand)){
            ToastUtil.showShortToast("请输入品牌名称");
            return;
        }

        if (TextUtils.isEmpty(name)){
            ToastUtil.showShortToast("请输入联系人姓名");
            return;
        }

        if (TextUtils.isEmpty(phone)){
            ToastUtil.showShortToast("请输入联系电话");
            return;
        }

        if (TextUtils.isEmpty(address)){
            ToastUtil.showShortToast("请输入地址");
            return;
        }


        // The argument order must match the presenter's positional parameters, since all six are
        // plain strings and a swap would not be caught.
        getPresenter().supplierRegister(city,supplierName,brand,name,phone,address);


    }

    @Override
    public SupplierRegisterPresenter createPresenter() {
        // mActivity is passed as the presenter's context.
        return new SupplierRegisterPresenter(mActivity);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_supplier_register;
    }


    /**
     * Called by the presenter. Type 1 means the server returned a non-null body; -1 means failure,
     * with msg as the reason to show.
     */
    @Override
    public void register(int type, String msg) {
        if (type>0){

            blockConfirmDialog=new BlockConfirmDialog(mActivity, text,
                    Color.parseColor("#666666"), "我知道了", Color.parseColor("#F4371C"), 3,
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            blockConfirmDialog.dismiss();
                            // Finishing after the dismiss closes the screen once the user has
                            // acknowledged the submission.
                            finish();
                        }
                    });

            blockConfirmDialog.show();

        }else {
            // Failures reuse getError, so they look the same as any other error toast.
            getError(msg);
        }
    }

    @Override
    public void getError(String msg) {
        ToastUtil.showLongToast(msg);
    }

}
