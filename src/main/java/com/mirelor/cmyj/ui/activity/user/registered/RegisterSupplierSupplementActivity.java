/*
 * Collects the remaining supplier details (factory city, main products, company phone and mail)
 * and submits them. initData calls toSupplier, which loads the record id and prefills phone and
 * mail into the shared supplierSubmitBean, or closes the screen on a failure code. The agreement
 * line is a SpannableString with five clickable titles, each opening its own help page. onNext
 * requires the agreement checkbox, checks the mail format, fills the same bean, serialises and
 * encrypts it, submits it, and on success moves to the success screen with type 2.
 */
package com.mirelor.cmyj.ui.activity.user.registered;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.webkit.ValueCallback;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.mirelor.cmyj.R;
import com.mirelor.cmyj.base.BaseActivity;
import com.mirelor.cmyj.http.HttpUtils;
import com.mirelor.cmyj.http.bean.ProvinceBean;
import com.mirelor.cmyj.http.bean.ToSupplierBean;
import com.mirelor.cmyj.http.bean.ToSupplierSubmitBean;
import com.mirelor.cmyj.utils.DESUtil;
import com.mirelor.cmyj.utils.JumpUtils;
import com.mirelor.cmyj.weight.dlg.ItemWheelViewDialog;

import net.ralroren.base.utils.json.GsonUtil;
import net.ralroren.base.utils.string.StringUtil;
import net.ralroren.base.utils.title.TitleBar;
import net.ralroren.base.wight.ToastUtil;

public class RegisterSupplierSupplementActivity extends BaseActivity {

    private TitleBar mTitle;
    private EditText mEdMainProducts;
    private EditText mEdCompanyPhone;
    private EditText mEdCompanyMail;
    private CheckBox mCheckbox;
    private TextView mXiyi1;
    /**
     * Holds only the city name from the dialog's string callback; stays null until a city is
     * picked.
     */
    private ProvinceBean mDeliveryBean;
    private TextView mTvSelectCity;
    /**
     * Shared between the load and submit steps: toSupplier sets the id, onNext sets every other
     * field, so before the load response arrives the bean has no id.
     */
    ToSupplierSubmitBean supplierSubmitBean = new ToSupplierSubmitBean();

    public static void start(Context context) {
        Intent starter = new Intent(context, RegisterSupplierSupplementActivity.class);
        context.startActivity(starter);
    }

    @Override
    protected void initView() {

        changeStatusBarTextColor(true);
        mTitle = (TitleBar) findViewById(R.id.title);
        mTitle.setTitle("").setLeftClickFinish(this);
        mEdMainProducts = (EditText) findViewById(R.id.ed_main_products);
        mEdCompanyPhone = (EditText) findViewById(R.id.ed_company_phone);
        mEdCompanyMail = (EditText) findViewById(R.id.ed_company_mail);
        mCheckbox = (CheckBox) findViewById(R.id.checkbox);
        mXiyi1 = (TextView) findViewById(R.id.xiyi_1);
        mTvSelectCity = (TextView) findViewById(R.id.tv_select_city);
        mTvSelectCity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The ProvinceBean callback is left empty; only the plain string result is used,
                // wrapped in a new ProvinceBean that carries just the name.
                ItemWheelViewDialog.showCity(mActivity, getSupportFragmentManager(), "选择出厂城市", new ValueCallback<ProvinceBean>() {
                    @Override
                    public void onReceiveValue(ProvinceBean value) {

                    }
                }, null, new ValueCallback<String>() {
                    @Override
                    public void onReceiveValue(String value) {
                        ProvinceBean province = new ProvinceBean();
                        province.setName(value);
                        mDeliveryBean = province;
                        mTvSelectCity.setText(StringUtil.empty(province.getName()));
                    }
                });
            }
        });
        // Span offsets below are computed from these same literals, so any text change here must
        // be repeated in the offset expressions or the coloured and clickable ranges shift.
        SpannableString spanStr = new SpannableString("我已阅读并同意"
                + "《聚优网供应商等级规则及权责规范》"
                + "《聚优网会员成长值获取及扣除规则》"
                + "《聚优网会员用户等级规则及规范》"
                + "《聚优网平台供应商入驻协议》"
                + "《聚优网平台会员用户使用协议书》");
        // Greys the lead-in 我已阅读并同意, which is exactly 7 characters, indices 0 to 6.
        spanStr.setSpan(new ForegroundColorSpan(Color.parseColor("#666666")), 0, 7, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Each title span starts where the previous one ended: the lead-in is 7 and the first
        // title is 17 characters, giving range 7 to 24, then the second, also 17, covers 24 to 41.
        spanStr.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View view) {
                JumpUtils.toJsWebSiteActivity(mActivity, "http://help.example/clause/yst/rule-1.html");
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                // Keeps the default link setup, then overrides the colour and drops the underline
                // so the titles look like coloured text.
                super.updateDrawState(ds);
                ds.setColor(Color.parseColor("#FF5638"));
                ds.setUnderlineText(false);
            }
        }, 7, 7 + "《聚优网供应商等级规则及权责规范》".length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Starts at the end of the first title, 7 + 17 = 24, and ends 17 characters later at 41.
        spanStr.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View view) {
                JumpUtils.toJsWebSiteActivity(mActivity, "http://help.example/clause/yst/rule-2.html");
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(Color.parseColor("#FF5638"));
                ds.setUnderlineText(false);
            }
        }, 7 + "《聚优网供应商等级规则及权责规范》".length(),
                7 + "《聚优网供应商等级规则及权责规范》".length() + "《聚优网会员成长值获取及扣除规则》".length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Starts at 41, where the growth-value rule title ends, and runs the length of the member
        // level title.
        spanStr.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View view) {
                JumpUtils.toJsWebSiteActivity(mActivity, "http://help.example/clause/yst/rule-3.html");
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(Color.parseColor("#FF5638"));
                ds.setUnderlineText(false);
            }
        }, 7 + "《聚优网供应商等级规则及权责规范》".length() + "《聚优网会员成长值获取及扣除规则》".length(),
                7 + "《聚优网供应商等级规则及权责规范》".length() + "《聚优网会员成长值获取及扣除规则》".length() + "《聚优网会员用户等级规则及规范》".length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Start is the sum of the lead-in and the first three titles; end adds the supplier
        // agreement title.
        spanStr.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View view) {
                JumpUtils.toJsWebSiteActivity(mActivity, "http://help.example/clause/yst/rule-4.html");
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(Color.parseColor("#FF5638"));
                ds.setUnderlineText(false);
            }
        }, 7 + "《聚优网供应商等级规则及权责规范》".length() + "《聚优网会员成长值获取及扣除规则》".length() + "《聚优网会员用户等级规则及规范》".length(),
                7 + "《聚优网供应商等级规则及权责规范》".length() + "《聚优网会员成长值获取及扣除规则》".length() + "《聚优网会员用户等级规则及规范》".length() + "《聚优网平台供应商入驻协议》".length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Last span ends at the full text length, since the five titles follow the lead-in with
        // nothing between them.
        spanStr.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View view) {
                JumpUtils.toJsWebSiteActivity(mActivity, "http://help.example/clause/yst/rule-5.html");
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(Color.parseColor("#FF5638"));
                ds.setUnderlineText(false);
            }
        }, 7 + "《聚优网供应商等级规则及权责规范》".length() + "《聚优网会员成长值获取及扣除规则》".length() + "《聚优网会员用户等级规则及规范》".length() + "《聚优网平台供应商入驻协议》".length(),
                7 + "《聚优网供应商等级规则及权责规范》".length() + "《聚优网会员成长值获取及扣除规则》".length() + "《聚优网会员用户等级规则及规范》".length() + "《聚优网平台供应商入驻协议》".length() + "《聚优网平台会员用户使用协议书》".length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        mXiyi1.setText(spanStr);
        // LinkMovementMethod makes the TextView pass taps to the ClickableSpans; without it the
        // titles are coloured but cannot be clicked.
        mXiyi1.setMovementMethod(LinkMovementMethod.getInstance());
    }

    @Override
    protected void initData() {
        toSupplier();
    }

    private void toSupplier() {
        HttpUtils.toSupplier(new ValueCallback<ToSupplierBean>() {
            @Override
            public void onReceiveValue(ToSupplierBean value) {
                // A null response is ignored, leaving the fields empty and the screen open.
                if (value != null) {
                    if (value.getCode() == 1) {
                        // The id is kept for the later submit; phone and mail are prefilled but
                        // stay editable.
                        supplierSubmitBean.setId(value.getId());
                        mEdCompanyPhone.setText(StringUtil.empty(value.getCompanyPhone()));
                        mEdCompanyMail.setText(StringUtil.empty(value.getCompanyMail()));
                    } else {
                        // On a failure code the toast appears and the screen closes 1500 ms later
                        // rather than at once, so the message is on screen before it goes.
                        mEdCompanyPhone.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                finish();
                            }
                        }, 1500);
                        ToastUtil.showLongToast(value.getMessage());
                    }
                }
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_register_supplier_supplement;
    }

    public void onNext(View view) {
        // Nothing is read or sent until the agreement checkbox is ticked.
        if (!mCheckbox.isChecked()) {
            ToastUtil.showLongToast("协议必须勾选");
            return;
        }
        // Despite the variable name, this is the city name from the dialog, or an empty string if
        // no city was chosen; it goes into the factory city name field.
        String deliveryCityCode = mDeliveryBean == null ? "" : StringUtil.empty(mDeliveryBean.getName());
        String mainProducts = mEdMainProducts.getText().toString().trim();
        String companyPhone = mEdCompanyPhone.getText().toString().trim();
        String companyMail = mEdCompanyMail.getText().toString().trim();
        // Mail is optional: an empty field passes, and only non-empty text must satisfy
        // StringUtil.isEmail. Main products and phone are sent as typed, trimmed, with no check.
        if (!TextUtils.isEmpty(companyMail) && !StringUtil.isEmail(companyMail)) {
            ToastUtil.showShortToast("邮箱格式不正确");
            return;
        }
        supplierSubmitBean.setFactoryCityName(deliveryCityCode);
        supplierSubmitBean.setMainProducts(mainProducts);
        supplierSubmitBean.setCompanyPhone(companyPhone);
        supplierSubmitBean.setCompanyMail(companyMail);

        // If serialising or encrypting throws, the trace is printed and the request still goes out
        // carrying this initial value.
        String string = "";
        try {
            string = DESUtil.encrypt(GsonUtil.GsonString(supplierSubmitBean));
        } catch (Exception e) {
            e.printStackTrace();
        }
        HttpUtils.toSupplierSubmit(string, new ValueCallback<ToSupplierBean>() {
            @Override
            public void onReceiveValue(ToSupplierBean value) {
                if (value != null) {
                    if (value.getCode() == 1) {
                        // Type 2 selects the supplier message on the success screen; this screen
                        // finishes so back does not return to the form.
                        RegisterStepSuccessActivity.start(mActivity, 2);
                        finish();
                    } else {
                        ToastUtil.showShortToast(value.getMessage());
                    }
                }
            }
        });
    }
}
