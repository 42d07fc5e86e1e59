/*
 * Collects the remaining details for a registration whose phone number and password arrive through
 * start(), then submits them to the server and signs the new account in. Dropdown-style fields
 * fetch their options from the server on each tap and show them in a wheel dialog; the chosen
 * ProvinceBean objects are kept in fields. Two document images, the business licence and the
 * permit, come from the camera or the gallery, are compressed, and their local paths are kept in
 * blPath and plPath. onNext checks these fields, uploads both images in parallel and calls
 * register() once both URLs are back. register() encrypts the request, logs in on success and
 * hands the login response to saveUser, which stores the user locally and sets push alias and tag.
 */
package com.mirelor.cmyj.ui.activity.user.registered;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.webkit.ValueCallback;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.mirelor.cmyj.R;
import com.mirelor.cmyj.base.BaseActivity;
import com.mirelor.cmyj.http.HttpUtils;
import com.mirelor.cmyj.http.bean.ProvinceBean;
import com.mirelor.cmyj.http.bean.RegisterDistributorBean;
import com.mirelor.cmyj.http.bean.RegisterSuccessBean;
import com.mirelor.cmyj.push.umeng.PushManger;
import com.mirelor.cmyj.ui.activity.user.api.bean.response.CityBean;
import com.mirelor.cmyj.ui.activity.user.api.bean.response.CityListBean;
import com.mirelor.cmyj.ui.activity.user.api.bean.response.LoginResponse;
import com.mirelor.cmyj.utils.DESUtil;
import com.mirelor.cmyj.utils.JumpUtils;
import com.mirelor.cmyj.utils.LuBanUtils;
import com.mirelor.cmyj.utils.UserUtils;
import com.mirelor.cmyj.weight.dlg.ItemWheelViewDialog;
import com.mirelor.cmyj.weight.dlg.LicenseImagePreDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import net.ralroren.base.db.manager.UserManager;
import net.ralroren.base.framwork.permission.PermissionListener;
import net.ralroren.base.framwork.permission.PermissionUtil;
import net.ralroren.base.utils.PhotoPickHelperUtil;
import net.ralroren.base.utils.RealPathFromUriUtils;
import net.ralroren.base.utils.json.GsonUtil;
import net.ralroren.base.utils.log.MyLog;
import net.ralroren.base.utils.rxutils.ObserverCallback;
import net.ralroren.base.utils.string.StringUtil;
import net.ralroren.base.utils.title.TitleBar;
import net.ralroren.base.wight.SelectPhotoDialog;
import net.ralroren.base.wight.ToastUtil;
import net.ralroren.base.wight.wait.WaitUtil;
import net.ralroren.bus.db.User;

/**
 * 经销商
 */

public class RegisterDistributorPerfectActivity extends BaseActivity {

    /**
     * Registration phone number passed in by start(); onNext refuses to continue while it is
     * empty, and register() reuses it for the automatic login.
     */
    private String registerTelephone;
    /**
     * Password passed in with the phone number; onNext requires it, and it is copied into the
     * request bean and later into the stored User.
     */
    private String password;
    private TitleBar mTitle;
    private CheckBox mCheckbox;
    private TextView mXiyi1;
    private TextView mTvSelectPost;
    /**
     * City choice built by the city click handler from a name only, so it never carries an id;
     * onNext requires it to be non-null and sends just its name.
     */
    private ProvinceBean mCityBean;
    private TextView mTvSelectCity;

    private TextView mTvSelectOperationQualification;
    private TextView mTvSelectCompanySize;
    private TextView mTvSelectCompanyType;
    TextView mTvSelectSupplyPlatform;
    private EditText mEdTelephone;
    private EditText mEdCompanyName;
    private View mLayoutBusinessLicense;
    private ImageView mIvBusinessLicense;
    private View mLayoutPermit;
    private ImageView mIvPermit;
    /**
     * Camera helper bound to this activity; it launches the capture, and onActivityResult reads
     * back the captured file through getPhotoFile() for request codes 201 and 301.
     */
    private PhotoPickHelperUtil mPhotoPick;
    /**
     * Photo source dialog, replaced on every open; its own click listener dismisses it through
     * this field, so the field must be set before the dialog is shown.
     */
    private SelectPhotoDialog dialogHeader;
    /**
     * Absolute path of the compressed business licence image, or null when none is attached; set
     * after compression for request codes 200 and 201, cleared by the licence delete icon, and
     * required by onNext.
     */
    private String blPath;
    /**
     * Absolute path of the compressed permit image, or null; set for request codes 300 and 301,
     * cleared by the permit delete icon, and required by onNext.
     */
    private String plPath;
    private ImageView mIvDeleteLicense;
    private ImageView mIvDeletePermit;

    /**
     * 职位
     */
    private ProvinceBean mPositionBean;
    /**
     * 运营资质
     */
    private ProvinceBean mOoperationQualificationBean;
    /**
     * 公司规模
     */
    private ProvinceBean mCloudSizeBean;
    /**
     * 公司类型
     */
    private ProvinceBean mCloudTypeBean;

    /**
     * 供货平台
     */
    ProvinceBean mPlatformBean;

    /**
     * One request object for the life of the activity: onNext copies the form into it, the upload
     * callbacks add the two image URLs, and register() serialises it. Values set by an earlier tap
     * on the submit button stay in it for the next tap.
     */
    private RegisterDistributorBean registerDistributorBean = new RegisterDistributorBean();

    /**
     * @param context
     * @param registerTelephone 注册手机号码
     */
    public static void start(Context context, String registerTelephone, String password) {
        // The extra keys written here must match the ones initView reads back; a missing extra
        // leaves the field null, and onNext then stops with a toast.
        Intent intent = new Intent(context, RegisterDistributorPerfectActivity.class);
        intent.putExtra("registerTelephone", registerTelephone);
        intent.putExtra("password", password);
        context.startActivity(intent);
    }


    @Override
    protected int getLayoutId() {
        return R.layout.activity_register_distributor_perfect;
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void initView() {

        // Credentials are read here rather than in initData, so they are in place before any click
        // handler can run.
        registerTelephone = getIntent().getStringExtra("registerTelephone");
        password = getIntent().getStringExtra("password");

        changeStatusBarTextColor(true);
        mTitle = (TitleBar) findViewById(R.id.title);
        mTitle.setTitle("").setLeftClickFinish(this);
        mCheckbox = (CheckBox) findViewById(R.id.checkbox);
        mXiyi1 = (TextView) findViewById(R.id.xiyi_1);

        mTvSelectPost = (TextView) findViewById(R.id.tv_select_post);
        mTvSelectCity = (TextView) findViewById(R.id.tv_select_city);
        mTvSelectOperationQualification = (TextView) findViewById(R.id.tv_select_operation_qualification);
        mTvSelectCompanySize = (TextView) findViewById(R.id.tv_select_company_size);
        mTvSelectCompanyType = (TextView) findViewById(R.id.tv_select_company_type);
        mTvSelectSupplyPlatform = (TextView) findViewById(R.id.tv_select_supply_platform);

        mEdTelephone = (EditText) findViewById(R.id.ed_telephone);
        mEdCompanyName = (EditText) findViewById(R.id.ed_company_name);

        // Contact position picker. The option list is fetched again on every tap. The chosen bean
        // is stored even when the dialog returns null, which clears an earlier choice while the
        // label keeps its old text.
        mTvSelectPost.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                HttpUtils.selectCloudPositions(new ValueCallback<ArrayList<ProvinceBean>>() {
                    @Override
                    public void onReceiveValue(ArrayList<ProvinceBean> list) {
                        ItemWheelViewDialog.show(mActivity, getSupportFragmentManager(), list, "选择联系人职位", new ValueCallback<ProvinceBean>() {
                            @Override
                            public void onReceiveValue(ProvinceBean provinceBean) {
                                mPositionBean = provinceBean;
                                if (provinceBean != null) {
                                    mTvSelectPost.setText(StringUtil.empty(provinceBean.getName()));
                                }
                            }
                        });
                    }
                });
            }
        });

        // City picker. The first callback passed to showCity is empty and the fourth argument is
        // null; only the third callback, which receives a city name string, is used. It wraps that
        // name in a new ProvinceBean so onNext can treat the city like the other choices.
        mTvSelectCity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ItemWheelViewDialog.showCity(mActivity, getSupportFragmentManager(), "选择所在城市", new ValueCallback<ProvinceBean>() {
                    @Override
                    public void onReceiveValue(ProvinceBean provinceBean) {

                    }
                }, null, new ValueCallback<String>() {
                    @Override
                    public void onReceiveValue(String cityName) {
                        ProvinceBean provinceBean = new ProvinceBean();
                        provinceBean.setName(cityName);
                        mCityBean = provinceBean;
                        mTvSelectCity.setText(StringUtil.empty(provinceBean.getName()));
                    }
                });
            }
        });

        // Operational qualification picker, built the same way as the position picker: fetch the
        // options, show the wheel, store the choice and update the label only when a bean is
        // returned.
        mTvSelectOperationQualification.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                HttpUtils.selectOperationalQualifications(new ValueCallback<ArrayList<ProvinceBean>>() {
                    @Override
                    public void onReceiveValue(ArrayList<ProvinceBean> list) {
                        ItemWheelViewDialog.show(mActivity, getSupportFragmentManager(), list, "选择运营资质", new ValueCallback<ProvinceBean>() {
                            @Override
                            public void onReceiveValue(ProvinceBean provinceBean) {
                                mOoperationQualificationBean = provinceBean;
                                if (provinceBean != null) {
                                    mTvSelectOperationQualification.setText(StringUtil.empty(provinceBean.getName()));
                                }
                            }
                        });
                    }
                });
            }
        });

        // Company size picker; this choice is optional in onNext and is only sent when a bean was
        // picked.
        mTvSelectCompanySize.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                HttpUtils.selectCloudSizes(new ValueCallback<ArrayList<ProvinceBean>>() {
                    @Override
                    public void onReceiveValue(ArrayList<ProvinceBean> list) {
                        ItemWheelViewDialog.show(mActivity, getSupportFragmentManager(), list, "选择公司规模", new ValueCallback<ProvinceBean>() {
                            @Override
                            public void onReceiveValue(ProvinceBean provinceBean) {
                                mCloudSizeBean = provinceBean;
                                if (provinceBean != null) {
                                    mTvSelectCompanySize.setText(StringUtil.empty(provinceBean.getName()));
                                }
                            }
                        });
                    }
                });

            }
        });

        // Company type picker; like size, optional at submission.
        mTvSelectCompanyType.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                HttpUtils.selectCloudTypes(new ValueCallback<ArrayList<ProvinceBean>>() {
                    @Override
                    public void onReceiveValue(ArrayList<ProvinceBean> list) {
                        ItemWheelViewDialog.show(mActivity, getSupportFragmentManager(), list, "选择公司类型", new ValueCallback<ProvinceBean>() {
                            @Override
                            public void onReceiveValue(ProvinceBean provinceBean) {
                                mCloudTypeBean = provinceBean;
                                if (provinceBean != null) {
                                    mTvSelectCompanyType.setText(StringUtil.empty(provinceBean.getName()));
                                }
                            }
                        });
                    }
                });
            }
        });

        mTvSelectSupplyPlatform.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Supply platform picker. The returned CityListBean items are turned into
                // ProvinceBean entries so the same wheel dialog can show them. A null list gives
                // an empty list, and each item's id is unboxed with intValue(), so an item without
                // an id would throw a NullPointerException.
                HttpUtils.onCloudShopList(3, cityListBeans -> {
                    ArrayList<ProvinceBean> data = new ArrayList<>();
                    if (cityListBeans != null) {
                        for (CityListBean bean : cityListBeans) {
                            ProvinceBean customProvinceEntity = new ProvinceBean();
                            customProvinceEntity.setId(bean.getId().intValue());
                            customProvinceEntity.setName(bean.getName());
                            data.add(customProvinceEntity);
                        }
                    }
                    ItemWheelViewDialog.show(mActivity, getSupportFragmentManager(), data, "选择供货平台", new ValueCallback<ProvinceBean>() {
                        @Override
                        public void onReceiveValue(ProvinceBean provinceBean) {
                            mPlatformBean = provinceBean;
                            if (provinceBean != null) {
                                mTvSelectSupplyPlatform.setText(StringUtil.empty(provinceBean.getName()));
                            }
                        }
                    });
                });
            }
        });
        // Agreement text: a 7-character lead-in followed by five bracketed titles. The span
        // offsets below are built from these same literals, so editing any title means editing the
        // matching length expressions too.
        String xieYi = "我已阅读并同意"
                + "《云数通供应商等级规则及权责规范》"
                + "《云数通会员成长值获取及扣除规则》"
                + "《云数通会员用户等级规则及规范》"
                + "《云数通平台供应商入驻协议》"
                + "《云数通平台会员用户使用协议书》";
        SpannableString spannableString = new SpannableString(xieYi);
        // Styles only the 7-character lead-in (indices 0 to 7, end exclusive) with its own colour;
        // the titles get their colour from the clickable spans.
        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#666666")), 0, 7, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Each of the five clickable spans opens its own help page in the in-app web view.
        // updateDrawState keeps the default link styling from super, then sets the span colour and
        // removes the underline.
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View view) {
                JumpUtils.toJsWebSiteActivity(mActivity, "http://help.site.example/clause/rules/rule-1.html");
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(Color.parseColor("#FF5638"));
                ds.setUnderlineText(false);
            }
        };
        // First title: it starts right after the lead-in. It is 17 characters long, so the span
        // covers indices 7 to 24.
        spannableString.setSpan(clickableSpan, 7, "《云数通供应商等级规则及权责规范》".length() + 7, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ClickableSpan clickableSpan2 = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View view) {
                JumpUtils.toJsWebSiteActivity(mActivity, "http://help.site.example/clause/rules/rule-2.html");
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(Color.parseColor("#FF5638"));
                ds.setUnderlineText(false);
            }
        };
        // Second title, also 17 characters, so it starts at 24 (7 + 17) and ends at 41.
        spannableString.setSpan(clickableSpan2, "《云数通供应商等级规则及权责规范》".length() + 7, "《云数通供应商等级规则及权责规范》".length() + 7 + "《云数通会员成长值获取及扣除规则》".length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ClickableSpan clickableSpan3 = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View view) {
                JumpUtils.toJsWebSiteActivity(mActivity, "http://help.site.example/clause/rules/rule-3.html");
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(Color.parseColor("#FF5638"));
                ds.setUnderlineText(false);
            }
        };
        // Third title, 16 characters, so it spans 41 to 57.
        spannableString.setSpan(clickableSpan3, "《云数通供应商等级规则及权责规范》".length() + 7 + "《云数通会员成长值获取及扣除规则》".length(), "《云数通供应商等级规则及权责规范》".length() + 7 + "《云数通会员成长值获取及扣除规则》".length() + "《云数通会员用户等级规则及规范》".length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ClickableSpan clickableSpan4 = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View view) {
                JumpUtils.toJsWebSiteActivity(mActivity, "http://help.site.example/clause/rules/rule-4.html");
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(Color.parseColor("#FF5638"));
                ds.setUnderlineText(false);
            }
        };
        // Fourth title, 14 characters, so it spans 57 to 71.
        spannableString.setSpan(clickableSpan4, "《云数通供应商等级规则及权责规范》".length() + 7 + "《云数通会员成长值获取及扣除规则》".length() + "《云数通会员用户等级规则及规范》".length(), "《云数通供应商等级规则及权责规范》".length() + 7 + "《云数通会员成长值获取及扣除规则》".length() + "《云数通会员用户等级规则及规范》".length() + "《云数通平台供应商入驻协议》".length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        ClickableSpan clickableSpan5 = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View view) {
                JumpUtils.toJsWebSiteActivity(mActivity, "http://help.site.example/clause/rules/rule-5.html");
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(Color.parseColor("#FF5638"));
                ds.setUnderlineText(false);
            }
        };
        // Fifth title, 16 characters, so it spans 71 to 87, which is the full length of the
        // string. A wrong sum here would make setSpan throw for an end past the text.
        spannableString.setSpan(clickableSpan5, "《云数通供应商等级规则及权责规范》".length() + 7 + "《云数通会员成长值获取及扣除规则》".length() + "《云数通会员用户等级规则及规范》".length() + "《云数通平台供应商入驻协议》".length(), "《云数通供应商等级规则及权责规范》".length() + 7 + "《云数通会员成长值获取及扣除规则》".length() + "《云数通会员用户等级规则及规范》".length() + "《云数通平台供应商入驻协议》".length() + "《云数通平台会员用户使用协议书》".length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        mXiyi1.setText(spannableString);
        // Without LinkMovementMethod the TextView would not pass taps to the ClickableSpans, so
        // the titles would look like links but do nothing.
        mXiyi1.setMovementMethod(LinkMovementMethod.getInstance());

        mLayoutBusinessLicense = findViewById(R.id.layout_business_license);
        mIvBusinessLicense = (ImageView) findViewById(R.id.iv_business_license);
        mLayoutPermit = findViewById(R.id.layout_permit);
        mIvPermit = (ImageView) findViewById(R.id.iv_permit);
        mIvDeleteLicense = (ImageView) findViewById(R.id.iv_delete_license);
        mIvDeletePermit = (ImageView) findViewById(R.id.iv_delete_permit);
        mPhotoPick = new PhotoPickHelperUtil(this);
        // Removing the licence hides the preview and the delete icon, shows the placeholder layout
        // again and nulls blPath, so onNext blocks submission until a new image is attached.
        mIvDeleteLicense.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mIvBusinessLicense.setVisibility(View.GONE);
                mIvDeleteLicense.setVisibility(View.GONE);
                mLayoutBusinessLicense.setVisibility(View.VISIBLE);
                blPath = null;
            }
        });
        // Same reset for the permit image; plPath becomes null and onNext asks for the permit
        // again.
        mIvDeletePermit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mIvPermit.setVisibility(View.GONE);
                mIvDeletePermit.setVisibility(View.GONE);
                mLayoutPermit.setVisibility(View.VISIBLE);
                plPath = null;
            }
        });
    }

    /**
     * Camera capture; the request code (201 for the licence, 301 for the permit) tells
     * onActivityResult which image to update. The capture is skipped with a toast when external
     * storage is not mounted.
     */
    private void cameraPhoto(int photoRequestCode) {
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            mPhotoPick.getPicFromCapture(photoRequestCode);
        } else {
            ToastUtil.showShortToast(mActivity, "未检测到SD卡，无法进行拍照！！");
        }
    }

    /**
     * Gallery pick limited to images; the request code (200 for the licence, 300 for the permit)
     * comes back with the picked content Uri in the result Intent.
     */
    private void choosePhoto(int photoRequestCode) {
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            intent.setType("image/*");
            startActivityForResult(intent, photoRequestCode);
        } else {
            ToastUtil.showShortToast(mActivity, "未检测到SD卡，无法读取照片！！");
        }
    }


    /**
     * Routes results by request code. 200 and 300 are gallery picks whose Uri is in data; 201 and
     * 301 are camera captures whose file comes from mPhotoPick. Every branch compresses
     * asynchronously and updates the path field and the preview only in the compression callback.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored, so a previously attached image and its path
        // stay as they were.
        if (resultCode == RESULT_OK) {
            if (requestCode == 200) {
                // Only the gallery branches read data; the camera branches below never touch the
                // Intent.
                Uri uri = data.getData();
                if (uri != null) {
                    String path = RealPathFromUriUtils.getRealPathFromUri(mActivity, uri);
                    // The content Uri is first resolved to a file path, because the compressor
                    // takes a File. blPath points at the compressed output, not at the original
                    // picture.
                    LuBanUtils.compress(RegisterDistributorPerfectActivity.this, new File(path), new ValueCallback<File>() {
                        @Override
                        public void onReceiveValue(File file) {
                            if (file != null) {
                                blPath = file.getAbsolutePath();
                                // A successful compression swaps the placeholder for the preview
                                // and shows the delete icon, giving the opposite state of the
                                // licence delete handler.
                                Glide.with(mActivity).load(file).into(mIvBusinessLicense);
                                mIvBusinessLicense.setVisibility(View.VISIBLE);
                                mLayoutBusinessLicense.setVisibility(View.GONE);
                                mIvDeleteLicense.setVisibility(View.VISIBLE);
                                mIvDeleteLicense.setFocusable(true);
                                mIvDeleteLicense.setFocusableInTouchMode(true);
                                mIvDeleteLicense.requestFocus();
                            }
                        }
                    });
                }
            }
            // This starts a second if-chain rather than continuing the first one. The codes are
            // distinct, so the 200 block and this chain never both act on one result.
            if (requestCode == 300) {
                Uri uri = data.getData();
                if (uri != null) {
                    String path = RealPathFromUriUtils.getRealPathFromUri(mActivity, uri);
                    LuBanUtils.compress(RegisterDistributorPerfectActivity.this, new File(path), new ValueCallback<File>() {
                        @Override
                        public void onReceiveValue(File file) {
                            if (file != null) {
                                // Permit counterpart of the gallery branch: plPath, the permit
                                // preview and the permit delete icon are updated together.
                                plPath = file.getAbsolutePath();
                                Glide.with(mActivity).load(file).into(mIvPermit);
                                mIvPermit.setVisibility(View.VISIBLE);
                                mLayoutPermit.setVisibility(View.GONE);
                                mIvDeletePermit.setVisibility(View.VISIBLE);
                                mIvDeletePermit.setFocusable(true);
                                mIvDeletePermit.setFocusableInTouchMode(true);
                                mIvDeletePermit.requestFocus();
                            }
                        }
                    });
                }
            } else if (requestCode == 201) {
                // Camera branch for the licence: the capture file is the one mPhotoPick created
                // when cameraPhoto(201) launched; the callback parameter is named file2 to avoid
                // shadowing it.
                File file = mPhotoPick.getPhotoFile();
                if (file != null) {
                    LuBanUtils.compress(RegisterDistributorPerfectActivity.this, file, new ValueCallback<File>() {
                        @Override
                        public void onReceiveValue(File file2) {
                            if (file2 != null) {
                                blPath = file2.getAbsolutePath();
                                Glide.with(mActivity).load(file2).into(mIvBusinessLicense);
                                mIvBusinessLicense.setVisibility(View.VISIBLE);
                                mLayoutBusinessLicense.setVisibility(View.GONE);
                                mIvDeleteLicense.setVisibility(View.VISIBLE);
                                mIvDeleteLicense.setFocusable(true);
                                mIvDeleteLicense.setFocusableInTouchMode(true);
                                mIvDeleteLicense.requestFocus();
                            }
                        }
                    });
                }
            } else if (requestCode == 301) {
                // Camera branch for the permit, the same as 201 but it writes plPath and the
                // permit views.
                File file = mPhotoPick.getPhotoFile();
                if (file != null) {
                    LuBanUtils.compress(RegisterDistributorPerfectActivity.this, file, new ValueCallback<File>() {
                        @Override
                        public void onReceiveValue(File file2) {
                            if (file2 != null) {
                                plPath = file2.getAbsolutePath();
                                Glide.with(mActivity).load(file2).into(mIvPermit);
                                mIvPermit.setVisibility(View.VISIBLE);
                                mLayoutPermit.setVisibility(View.GONE);
                                mIvDeletePermit.setVisibility(View.VISIBLE);
                                mIvDeletePermit.setFocusable(true);
                                mIvDeletePermit.setFocusableInTouchMode(true);
                                mIvDeletePermit.requestFocus();
                            }
                        }
                    });
                }
            }
        }
    }

    /**
     * Licence image handler, taking the clicked View. It asks for storage read and write
     * permissions first. Only when they are granted does it show the source dialog, where the
     * camera option uses code 201 and the gallery option uses code 200. On denial it shows a
     * toast, and the rationale callback does nothing.
     */
    public void businessLicense(View view) {
        PermissionUtil permissionUtil = new PermissionUtil(this);
        permissionUtil.requestPermissions(new String[]{
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new PermissionListener() {
                    @Override
                    public void onGranted() {
                        dialogHeader = new SelectPhotoDialog(mActivity, false,
                                new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // The dialog is closed before the camera or the gallery
                                        // starts, for either option.
                                        dialogHeader.dismiss();
                                        switch (v.getId()) {
                                            case R.id.selectpop_take_photo:// 拍照
                                                cameraPhoto(201);
                                                break;
                                            case R.id.selectpop_pick_photo:// 相册
                                                choosePhoto(200);
                                                break;
                                            default:
                                                break;
                                        }
                                    }
                                });
                        dialogHeader.show();
                    }

                    @Override
                    public void onDenied(List<String> deniedPermissions) {
                        // After a denial nothing is opened; the user has to tap again to be asked
                        // again.
                        ToastUtil.showShortToast("你拒绝了重要权限");
                    }

                    @Override
                    public void onShouldShowRationale(List<String> deniedPermissions) {

                    }
                });
    }

    /**
     * Permit image handler, the same as businessLicense but with codes 301 for the camera and 300
     * for the gallery, so results land in plPath.
     */
    public void permit(View view) {
        PermissionUtil permissionUtil = new PermissionUtil(this);
        permissionUtil.requestPermissions(new String[]{
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new PermissionListener() {
                    @Override
                    public void onGranted() {
                        dialogHeader = new SelectPhotoDialog(mActivity, false,
                                new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        dialogHeader.dismiss();
                                        switch (v.getId()) {
                                            case R.id.selectpop_take_photo:// 拍照
                                                cameraPhoto(301);
                                                break;
                                            case R.id.selectpop_pick_photo:// 相册
                                                choosePhoto(300);
                                                break;
                                            default:
                                                break;
                                        }
                                    }
                                });
                        dialogHeader.show();
                    }

                    @Override
                    public void onDenied(List<String> deniedPermissions) {
                        ToastUtil.showShortToast("你拒绝了重要权限");
                    }

                    @Override
                    public void onShouldShowRationale(List<String> deniedPermissions) {

                    }
                });
    }


    public void licenseImagePreView(View view) {
        new LicenseImagePreDialog(this, 0).show();
    }

    public void permitImagePreView(View view) {
        new LicenseImagePreDialog(this, 1).show();
    }

    /**
     * Validation order: phone number, password, city, company name, supply platform, then
     * agreement checkbox, licence and permit. The first failure shows a toast and returns. The
     * form is copied into the bean before the checkbox and image checks, so a failed attempt still
     * leaves those values in it.
     */
    public void onNext(View view) {
        if (TextUtils.isEmpty(registerTelephone)) {
            ToastUtil.showShortToast("注册手机号码不能为空");
            return;
        }
        if (TextUtils.isEmpty(password)) {
            ToastUtil.showShortToast("密码不能为空");
            return;
        }
        if (mCityBean == null) {
            ToastUtil.showShortToast("选择所在城市");
            return;
        }
        // The contact telephone is never checked, so an empty string can be sent.
        String phone = mEdTelephone.getText().toString().trim();
        String companyName = mEdCompanyName.getText().toString().trim();
        if (TextUtils.isEmpty(companyName)) {
            ToastUtil.showShortToast("请输入公司全称");
            return;
        }
        if (mPlatformBean == null) {
            ToastUtil.showShortToast("选择供货平台");
            return;
        }

        registerDistributorBean.setRegisterTelephone(registerTelephone);
        registerDistributorBean.setPassword(password);
        // Position, qualification, size and type are optional: their ids are only set when a
        // choice exists. Otherwise the bean keeps whatever it already held, either its default or
        // the value from an earlier attempt.
        if (mPositionBean != null) {
            registerDistributorBean.setCloudPositionId(mPositionBean.getId());
        }
        registerDistributorBean.setTelephone(phone);
        registerDistributorBean.setCityName(mCityBean.getName());
        registerDistributorBean.setCompanyName(companyName);
        if (mOoperationQualificationBean != null) {
            registerDistributorBean.setOperationalQualificationId(mOoperationQualificationBean.getId());
        }
        if (mCloudSizeBean != null) {
            registerDistributorBean.setCloudSizeId(mCloudSizeBean.getId());
        }
        if (mCloudTypeBean != null) {
            registerDistributorBean.setCloudTypeId(mCloudTypeBean.getId());
        }
        // mPlatformBean was already checked for null above, so this guard always passes here.
        if (mPlatformBean != null) {
            registerDistributorBean.setPlatformId(mPlatformBean.getId());
        }

        if (!mCheckbox.isChecked()) {
            ToastUtil.showLongToast("协议必须勾选");
            return;
        }
        if (TextUtils.isEmpty(blPath)) {
            ToastUtil.showShortToast("选择营业执照");
            return;
        }

        if (TextUtils.isEmpty(plPath)) {
            ToastUtil.showShortToast("选择许可证照");
            return;
        }
        // Both uploads start at once and can finish in either order; the wait dialog covers both.
        WaitUtil.showWaitDialog();
        HttpUtils.updateIma(blPath, new ValueCallback<String>() {
            @Override
            public void onReceiveValue(String imgUrl) {
                // A null URL means the upload failed. This callback then stops with a toast and
                // does not register; registration needs both image URLs on the bean.
                if (imgUrl == null) {
                    ToastUtil.showShortToast("营业执照上传失败");
                    return;
                }
                registerDistributorBean.setBusinessImg(imgUrl);
                // Whichever upload finishes second sees both URLs present and triggers register().
                // For example, if the permit URL arrives first, its check fails on the missing
                // licence URL, and the licence callback then passes the check.
                if (!TextUtils.isEmpty(registerDistributorBean.getBusinessImg()) && !TextUtils.isEmpty(registerDistributorBean.getLicenseImg())) {
                    WaitUtil.dismissDlg();
                    register();
                }
            }
        });
        HttpUtils.updateIma(plPath, new ValueCallback<String>() {
            @Override
            public void onReceiveValue(String imgUrl) {
                if (imgUrl == null) {
                    ToastUtil.showShortToast("许可证照上传失败");
                    return;
                }
                // Mirror of the licence callback for the permit URL, with the same both-present
                // check, so register() runs from whichever callback completes last.
                registerDistributorBean.setLicenseImg(imgUrl);
                if (!TextUtils.isEmpty(registerDistributorBean.getBusinessImg()) && !TextUtils.isEmpty(registerDistributorBean.getLicenseImg())) {
                    WaitUtil.dismissDlg();
                    register();
                }
            }
        });

    }

    /**
     * Sends the filled bean as JSON encrypted with DESUtil. If encryption throws, the trace is
     * printed and the request is still sent with the initial value. The server's error message is
     * shown as a toast on failure.
     */
    private void register() {

        String DESJson = "";
        try {
            DESJson = DESUtil.encrypt(GsonUtil.GsonString(registerDistributorBean));
        } catch (Exception e) {
            e.printStackTrace();
        }
        HttpUtils.register(DESJson, new ObserverCallback<RegisterSuccessBean>() {
            @Override
            public void success(RegisterSuccessBean bean) {
                // The success screen is started right away, and the login runs afterwards in the
                // background. The login response is saved only when it is non-null, so a failed
                // login leaves no local user.
                RegisterStepSuccessActivity.start(mActivity, 3);
                HttpUtils.login(registerDistributorBean.getRegisterTelephone(), registerDistributorBean.getPassword(), new ValueCallback<LoginResponse>() {
                    @Override
                    public void onReceiveValue(LoginResponse userInfoBean) {
                        if (userInfoBean != null) {
                            saveUser(registerDistributorBean.getRegisterTelephone(), registerDistributorBean.getPassword(), userInfoBean);
                        }
                    }
                });
            }

            @Override
            public void fail(String msg) {
                ToastUtil.showShortToast(msg);
            }
        });
    }

    /**
     * Builds the local User record: the account and password are the registration credentials
     * passed in, and every other field comes from the login response. City fields are copied only
     * when the response includes a city. The identity type is saved separately through UserUtils
     * before the record is built.
     */
    private void saveUser(String tell, String pwd, LoginResponse logBean) {
        if (logBean != null) {
            UserUtils.saveIdentityType(logBean.getIdentityType());
            String status = logBean.getStatus();
            User user = new User();
            user.setStatus(status);
            user.setCloudId(logBean.getCloudId());
            user.setUserId(logBean.getId());


            MyLog.e("用户登录的id    " + logBean.getId());

            user.setUserRegisterTel(logBean.getRegisterTel());
            user.setUserSalesmanTel(logBean.getSalesmanTel());
            user.setUserSalesman(logBean.getSalesman());
            user.setUserRestaurantId(logBean.getRestaurantId());
            user.setUserRestaurantName(logBean.getRestaurantName());
            user.setUserConsignee(logBean.getConsignee());
            user.setAccount(tell);
            user.setPwd(pwd);
            //地区
            user.setAttribution(logBean.getAttribution());
            user.setHeadIcon(logBean.getHeadIcon());
            CityBean cityBean = logBean.getCity();
            if (cityBean != null) {
                user.setCityId(cityBean.getId());
                user.setCityName(cityBean.getName());
                // The boolean purchase flag is stored as the string "1" for true and "0" for
                // false, because the User field takes a string.
                user.setCityUniquePurchase(cityBean.isUniquePurchase() ? "1" : "0");
                user.setCityLng(cityBean.getLng());
                user.setCityLat(cityBean.getLat());
                user.setCityCityCode(cityBean.getCityCode());
                user.setCityModeType(cityBean.getModeType());
                user.setCityModeTypeDesc(cityBean.getModeTypeDesc());
                user.setCityLogo(cityBean.getCityLogo());
            }

            // A non-null insert result counts as saved; the outcome is only logged and does not
            // change the flow.
            boolean result = UserManager.getInstance().insert(user) != null;
            MyLog.e("保存用户数据----->   " + result);

            //推送别名和tag
            PushManger.getInstance().setAlias(user);
            // Alias and tag are both derived from the User just built, so they reflect the fields
            // set above.
            PushManger.getInstance().setTag(user);

        } else {
            ToastUtil.showShortToast("登录失败");
        }
    }


}
