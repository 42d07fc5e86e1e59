/*
 * Collects a supplier's company details after the caller has supplied a phone number and password,
 * then registers the account and signs it in. Wheel dialogs fill the city, factory city, contact
 * position and supply platform, and the camera or gallery supplies a business licence image and a
 * permit image, each compressed before use. onNext validates the form, copies it into one shared
 * RegisterSupplierBean and uploads both images at once. Whichever upload finishes second calls
 * register, which sends the encrypted JSON bean, opens the success screen, logs in with the same
 * credentials and stores the returned user locally. Because the bean, the selected beans and the
 * two image paths live in fields, initView must run before any tap, and onNext needs both paths
 * set.
 */
package com.mirelor.cmyj.ui.activity.user.registered;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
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
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.mirelor.cmyj.R;
import com.mirelor.cmyj.base.BaseActivity;
import com.mirelor.cmyj.http.HttpUtils;
import com.mirelor.cmyj.http.bean.ProvinceBean;
import com.mirelor.cmyj.http.bean.RegisterSuccessBean;
import com.mirelor.cmyj.http.bean.RegisterSupplierBean;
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
 * 注册供应商账号流程
 */
public class RegisterSupplierPerfectActivity extends BaseActivity {

    /**
     * @param registerTelephone 手机号
     * @param password 密码
     */
    public static void start(Context mContext, String registerTelephone, String password) {
        // The extra keys "registerTelephone" and "password" must match the keys initView reads, or
        // both fields come back null and onNext stops at its first check.
        Intent intent = new Intent(mContext, RegisterSupplierPerfectActivity.class);
        intent.putExtra("registerTelephone", registerTelephone);
        intent.putExtra("password", password);
        mContext.startActivity(intent);
    }

    /**
     * Both credentials come only from the launching intent; the form never edits them, and they go
     * unchanged into the bean and the follow-up login.
     */
    private String registerTelephone;//手机号
    private String password;//密码

    //所在城市
    private ProvinceBean mCityBean;
    /**
     * The matching mCityBean is built in the dialog's string callback and carries only a name,
     * with no id. onNext requires it to be non-null.
     */
    private TextView mTvSelectCity;
    //出厂城市
    private ProvinceBean mDeliveryBean;
    /**
     * The factory city is optional: when no choice is made, onNext leaves the bean's factory city
     * unset.
     */
    private TextView mTvSelectDelivery;
    //联系人岗位
    private ProvinceBean mPositionBean;
    /**
     * The position bean comes from the server list, so it carries an id; onNext sends only that
     * id, and only when a position was picked.
     */
    private TextView mTvSelectPost;
    //主营产品
    private EditText mEdMainProducts;
    //公司名称
    private EditText mEdCompanyName;
    //联系人姓名
    private EditText mEdRegisterName;
    //联系人电话
    private EditText mEdTelephone;
    //企业电话
    private EditText mEdCompanyPhone;
    //企业邮箱
    private EditText mEdCompanyMail;
    //供货平台
    ProvinceBean mPlatformBean;
    /**
     * The platform bean is required by onNext, and its id becomes the bean's platform id.
     */
    TextView mTvSelectPlatform;

    /**
     * One instance lasts for the whole activity. onNext refills the form fields on each tap, the
     * upload callbacks add the two image URLs, and register serialises it. Image URLs from an
     * earlier tap stay in it.
     */
    private RegisterSupplierBean registerSupplierBean = new RegisterSupplierBean();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_register_supplier_perfect;
    }

    private TitleBar mTitle;
    private CheckBox mCheckbox;
    private TextView mXiyi1;

    @Override
    protected void initView() {
        // Read here rather than in start, because only the launched activity can see its own
        // intent.
        registerTelephone = getIntent().getStringExtra("registerTelephone");
        password = getIntent().getStringExtra("password");
        changeStatusBarTextColor(true);
        mTitle = (TitleBar) findViewById(R.id.title);
        // An empty title with a left-click handler that finishes this screen, so back returns to
        // the caller.
        mTitle.setTitle("").setLeftClickFinish(this);
        mCheckbox = (CheckBox) findViewById(R.id.checkbox);
        mXiyi1 = (TextView) findViewById(R.id.xiyi_1);
        mTvSelectCity = (TextView) findViewById(R.id.tv_select_city);
        mTvSelectDelivery = (TextView) findViewById(R.id.tv_select_delivery);
        mTvSelectPost = (TextView) findViewById(R.id.tv_select_post);
        mEdMainProducts = (EditText) findViewById(R.id.ed_main_products);
        mEdCompanyName = (EditText) findViewById(R.id.ed_company_name);
        mEdRegisterName = (EditText) findViewById(R.id.ed_register_name);
        mEdTelephone = (EditText) findViewById(R.id.ed_telephone);
        mEdCompanyPhone = (EditText) findViewById(R.id.ed_company_phone);
        mEdCompanyMail = (EditText) findViewById(R.id.ed_company_mail);
        mTvSelectPlatform = (TextView) findViewById(R.id.tv_select_platform);
        mTvSelectCity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The ProvinceBean callback does nothing; the chosen city arrives only through the
                // last, string-typed callback.
                ItemWheelViewDialog.showCity(mActivity, getSupportFragmentManager(), "选择所在城市", new ValueCallback<ProvinceBean>() {
                    @Override
                    public void onReceiveValue(ProvinceBean value) {
                    }
                }, null, new ValueCallback<String>() {
                    @Override
                    public void onReceiveValue(String value) {
                        // Wraps the chosen name in a fresh bean so onNext can test for null and
                        // read getName the same way it does for the other pickers.
                        ProvinceBean bean = new ProvinceBean();
                        bean.setName(value);
                        mCityBean = bean;
                        mTvSelectCity.setText(StringUtil.empty(bean.getName()));
                    }
                });
            }
        });

        mTvSelectDelivery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same flow as the city picker, but the result goes to the optional factory-city
                // field.
                ItemWheelViewDialog.showCity(mActivity, getSupportFragmentManager(), "选择出厂城市", new ValueCallback<ProvinceBean>() {
                    @Override
                    public void onReceiveValue(ProvinceBean value) {
                    }
                },null, new ValueCallback<String>() {
                    @Override
                    public void onReceiveValue(String value) {
                        ProvinceBean bean = new ProvinceBean();
                        bean.setName(value);
                        mDeliveryBean = bean;
                        mTvSelectDelivery.setText(StringUtil.empty(bean.getName()));
                    }
                });
            }
        });
        mTvSelectPost.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The position list is fetched from the server on every tap, and the dialog opens
                // only after the list arrives.
                HttpUtils.selectSupplierPositions(new ValueCallback<ArrayList<ProvinceBean>>() {
                    @Override
                    public void onReceiveValue(ArrayList<ProvinceBean> value) {
                        ItemWheelViewDialog.show(mActivity, getSupportFragmentManager(), value, "选择联系人岗位", new ValueCallback<ProvinceBean>() {

                            @Override
                            public void onReceiveValue(ProvinceBean value) {
                                // A null choice is stored too, which clears the position, but the
                                // label keeps its previous text because it changes only for a
                                // non-null value.
                                mPositionBean = value;
                                if (value != null) {
                                    mTvSelectPost.setText(StringUtil.empty(value.getName()));
                                }
                            }
                        });
                    }
                });
            }
        });

        mTvSelectPlatform.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Fetches the platform list with the argument 3 and opens the dialog once the
                // result arrives.
                HttpUtils.onCloudShopList(3, new ValueCallback<List<CityListBean>>() {
                    @Override
                    public void onReceiveValue(List<CityListBean> value) {
                        // Converts each CityListBean into a ProvinceBean because the wheel dialog
                        // only takes ProvinceBean lists. A null response gives an empty list, so
                        // the dialog still opens.
                        ArrayList<ProvinceBean> list = new ArrayList<>();
                        if (value != null) {
                            for (CityListBean bean : value) {
                                ProvinceBean provinceBean = new ProvinceBean();
                                // The id is unboxed and narrowed to int; a null id would throw
                                // here.
                                provinceBean.setId(bean.getId().intValue());
                                provinceBean.setName(bean.getName());
                                list.add(provinceBean);
                            }
                        }
                        ItemWheelViewDialog.show(mActivity, getSupportFragmentManager(), list, "选择供货平台", new ValueCallback<ProvinceBean>() {
                            @Override
                            public void onReceiveValue(ProvinceBean value) {
                                mPlatformBean = value;
                                if (value != null) {
                                    mTvSelectPlatform.setText(StringUtil.empty(value.getName()));
                                }
                            }
                        });
                    }
                });
            }
        });


        // Builds the agreement text from a seven-character lead-in and five bracketed titles. Each
        // span range below is the running sum of the previous lengths, so editing any title shifts
        // every later range.
        SpannableString spannableString = new SpannableString("我已阅读并同意" +
                "《优供链供应商等级规则及权责规范》" +
                "《优供链会员成长值获取及扣除规则》" +
                "《优供链会员用户等级规则及规范》" +
                "《优供链平台供应商入驻协议》" +
                "《优供链平台会员用户使用协议书》");

        // Greys only the lead-in, characters 0 to 7. String.length counts UTF-16 units, and each
        // character here is one unit.
        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#666666")), 0, 7, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // The first title runs from 7 to 24 because it is 17 characters long. Tapping it opens its
        // clause page in the in-app web screen.
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                JumpUtils.toJsWebSiteActivity(mActivity, "http://help.supplier-portal.example/clause/yst/rule-1.html");
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                // Overrides the default link look: custom colour and no underline. super still
                // runs first so the other paint settings are kept.
                ds.setColor(Color.parseColor("#FF5638"));
                ds.setUnderlineText(false);
            }
        }, 7, 7 + "《优供链供应商等级规则及权责规范》".length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        // The second title is also 17 characters, so this span covers 24 to 41.
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                JumpUtils.toJsWebSiteActivity(mActivity, "http://help.supplier-portal.example/clause/yst/rule-2.html");
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(Color.parseColor("#FF5638"));
                ds.setUnderlineText(false);
            }
        }, 7 + "《优供链供应商等级规则及权责规范》".length(), 7 + "《优供链供应商等级规则及权责规范》".length() + "《优供链会员成长值获取及扣除规则》".length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        // The third title is 16 characters, so this span covers 41 to 57.
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                JumpUtils.toJsWebSiteActivity(mActivity, "http://help.supplier-portal.example/clause/yst/rule-3.html");
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(Color.parseColor("#FF5638"));
                ds.setUnderlineText(false);
            }
        }, 7 + "《优供链供应商等级规则及权责规范》".length() + "《优供链会员成长值获取及扣除规则》".length(),
                7 + "《优供链供应商等级规则及权责规范》".length() + "《优供链会员成长值获取及扣除规则》".length() + "《优供链会员用户等级规则及规范》".length()
                , Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        // The fourth title is 14 characters, so this span covers 57 to 71.
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                JumpUtils.toJsWebSiteActivity(mActivity, "http://help.supplier-portal.example/clause/yst/rule-4.html");
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(Color.parseColor("#FF5638"));
                ds.setUnderlineText(false);
            }
        }, 7 + "《优供链供应商等级规则及权责规范》".length() + "《优供链会员成长值获取及扣除规则》".length() + "《优供链会员用户等级规则及规范》".length()
                , 7 + "《优供链供应商等级规则及权责规范》".length() + "《优供链会员成长值获取及扣除规则》".length() + "《优供链会员用户等级规则及规范》".length()
                        + "《优供链平台供应商入驻协议》".length()
                , Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        // The last title is 16 characters, so this span covers 71 to 87, which ends exactly at the
        // string's length.
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                JumpUtils.toJsWebSiteActivity(mActivity, "http://help.supplier-portal.example/clause/yst/rule-5.html");
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(Color.parseColor("#FF5638"));
                ds.setUnderlineText(false);
            }
        }, 7 + "《优供链供应商等级规则及权责规范》".length() + "《优供链会员成长值获取及扣除规则》".length() + "《优供链会员用户等级规则及规范》".length() + "《优供链平台供应商入驻协议》".length()
                , 7 + "《优供链供应商等级规则及权责规范》".length() + "《优供链会员成长值获取及扣除规则》".length() + "《优供链会员用户等级规则及规范》".length()
                        + "《优供链平台供应商入驻协议》".length() + "《优供链平台会员用户使用协议书》".length()
                , Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);


        mXiyi1.setText(spannableString);
        // Without LinkMovementMethod the TextView does not deliver taps to ClickableSpans, so the
        // links would draw but never open.
        mXiyi1.setMovementMethod(LinkMovementMethod.getInstance());

        mLayoutBusinessLicense = findViewById(R.id.layout_business_license);
        mIvBusinessLicense = (ImageView) findViewById(R.id.iv_business_license);
        mLayoutPermit = findViewById(R.id.layout_permit);
        mIvPermit = (ImageView) findViewById(R.id.iv_permit);

        //证照图片删除图标
        mIvDeleteLicense = (ImageView) findViewById(R.id.iv_delete_license);
        //许可证图片删除图标
        mIvDeletePermit = (ImageView) findViewById(R.id.iv_delete_permit);

        // The helper creates the capture file, and onActivityResult reads that file back through
        // getPhotoFile for request codes 201 and 301.
        mPhotoPick = new PhotoPickHelperUtil(this);

        mIvDeleteLicense.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Removing the licence image restores the empty picker layout and clears blPath,
                // so onNext again asks for a licence.
                mIvBusinessLicense.setVisibility(View.GONE);
                mIvDeleteLicense.setVisibility(View.GONE);
                mLayoutBusinessLicense.setVisibility(View.VISIBLE);

                blPath=null;
            }
        });

        mIvDeletePermit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same reset for the permit image; plPath becomes null, so onNext again asks for a
                // permit.
                mIvPermit.setVisibility(View.GONE);
                mIvDeletePermit.setVisibility(View.GONE);
                mLayoutPermit.setVisibility(View.VISIBLE);

                plPath =null;
            }
        });
    }

    private PhotoPickHelperUtil mPhotoPick;

    /**
     * The caller's request code decides which image the result fills: 201 for the licence, 301 for
     * the permit. Nothing starts if external storage is not mounted.
     */
    private void cameraPhoto(int REQUEST_IMAGE_CAPTURE) {
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            mPhotoPick.getPicFromCapture(REQUEST_IMAGE_CAPTURE);
        } else {
            ToastUtil.showShortToast(mActivity, "未检测到SD卡，无法进行拍照！！");
        }
    }

    private void choosePhoto(int REQUEST_IMAGE_GALLERY) {
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            // Picks from the external image store; the chosen Uri arrives in onActivityResult
            // under the given code, 200 for the licence or 300 for the permit.
            Intent intent = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            intent.setType("image/*");
            startActivityForResult(intent, REQUEST_IMAGE_GALLERY);
        } else {
            ToastUtil.showShortToast(mActivity, "未检测到SD卡，无法读取照片！！");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Cancelled or failed results are ignored. Request codes map as follows: 200 is a gallery
        // licence, 300 a gallery permit, 201 a camera licence and 301 a camera permit.
        if (resultCode == Activity.RESULT_OK) {
            //相册选取证照图片
            if (requestCode == 200) {
                Uri uri = intent.getData();
                if (uri != null) {
                    // The gallery Uri is turned into a file path before compression; only the
                    // compressed file's path is stored, never the original.
                    String imgPath = RealPathFromUriUtils.getRealPathFromUri(mActivity, uri);
                    LuBanUtils.compress(this, new File(imgPath), new ValueCallback<File>() {
                        @Override
                        public void onReceiveValue(File file) {
                            if (file != null) {
                                // blPath is set only when compression returns a file, so a failed
                                // compression leaves the previous licence state as it was.
                                blPath = file.getAbsolutePath();
                                // Shows the preview and swaps the picker layout for the image and
                                // its delete icon, the reverse of the delete handler.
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
            //相册选取许可证图片
            if (requestCode == 300) {
                // Same gallery flow as the licence, but it fills plPath and the permit views.
                Uri uri = intent.getData();
                if (uri != null) {
                    String imgPath = RealPathFromUriUtils.getRealPathFromUri(mActivity, uri);
                    LuBanUtils.compress(this, new File(imgPath), new ValueCallback<File>() {
                        @Override
                        public void onReceiveValue(File file) {
                            if (file != null) {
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
            }

            //拍照选取证照图片
            else if (requestCode == 201) {
                // A camera result carries no Uri; the photo is the file the helper created before
                // launching the camera.
                File photoFile = mPhotoPick.getPhotoFile();
                if (photoFile != null) {
                    LuBanUtils.compress(this, photoFile, new ValueCallback<File>() {
                        @Override
                        public void onReceiveValue(File file) {
                            if (file != null) {
                                blPath = file.getAbsolutePath();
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
            //拍照选取许可证图片
            else if (requestCode == 301) {
                // The camera flow for the permit: compress the helper's file, then store the path
                // in plPath.
                File photoFile = mPhotoPick.getPhotoFile();
                if (photoFile != null) {
                    LuBanUtils.compress(this, photoFile, new ValueCallback<File>() {
                        @Override
                        public void onReceiveValue(File file) {
                            if (file != null) {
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
            }
        }
    }

    @Override
    protected void initData() {

    }

    private View mLayoutBusinessLicense;
    private ImageView mIvBusinessLicense;
    private View mLayoutPermit;
    private ImageView mIvPermit;


    private ImageView mIvDeleteLicense;
    private ImageView mIvDeletePermit;


    private SelectPhotoDialog dialogHeader;

    /**
     * Both paths hold compressed local files and are null until an image is picked or after it is
     * deleted. onNext uploads whatever they point to.
     */
    private String blPath;//营业执照图片地址
    private String plPath;//许可证照图片地址

    /**
     * Requests read and write storage permission first. Only after permission is granted does it
     * offer camera (code 201) or gallery (code 200) for the licence. A denial shows a toast, and
     * the rationale callback does nothing.
     */
    public void businessLicense(View view) {
        PermissionUtil permissionUtil = new PermissionUtil(this);
        permissionUtil.requestPermissions(new String[]{
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, }, new PermissionListener() {

            @Override
            public void onGranted() {
                // Kept in a field so the click listener can dismiss the same dialog it belongs to.
                dialogHeader = new SelectPhotoDialog(mActivity, false, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialogHeader.dismiss();
                        switch (v.getId()) {
                            case R.id.selectpop_take_photo://拍照
                                cameraPhoto(201);
                                break;

                            case R.id.selectpop_pick_photo: //从相册选取
                                choosePhoto(200);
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

    /**
     * Same permission and dialog flow as businessLicense, but with codes 301 and 300, so the
     * result fills the permit image.
     */
    public void permit(View view) {
        PermissionUtil permissionUtil = new PermissionUtil(this);
        permissionUtil.requestPermissions(new String[]{
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, }, new PermissionListener() {

            @Override
            public void onGranted() {
                dialogHeader = new SelectPhotoDialog(mActivity, false, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialogHeader.dismiss();
                        switch (v.getId()) {
                            case R.id.selectpop_take_photo://拍照
                                cameraPhoto(301);
                                break;

                            case R.id.selectpop_pick_photo: //从相册选取
                                choosePhoto(300);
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

    /**
     * Opens the preview dialog with 0; permitImagePreView uses the same dialog with 1.
     */
    public void licenseImagePreView(View view) {
        new LicenseImagePreDialog(this, 0).show();
    }

    public void permitImagePreView(View view) {
        new LicenseImagePreDialog(this, 1).show();
    }

    /**
     * 注册
     */
    public void onNext(View view) {
        // Checks run in this order: phone, password, city, agreement box, company name, platform,
        // email format, then both images. Each stops at the first failure with a toast. Factory
        // city, position, main products, contact name and both phone fields are optional.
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
        if (!mCheckbox.isChecked()) {
            ToastUtil.showShortToast("协议必须勾选");
            return;
        }
        //主营产品
        String mainProducts = mEdMainProducts.getText().toString().trim();
        //公司名称
        String companyName = mEdCompanyName.getText().toString().trim();
        //联系人姓名
        String registerName = mEdRegisterName.getText().toString().trim();
        //联系人电话
        String telephone = mEdTelephone.getText().toString().trim();
        //企业电话
        String companyPhone = mEdCompanyPhone.getText().toString().trim();
        //企业邮箱
        String companyMail = mEdCompanyMail.getText().toString().trim();
        if (TextUtils.isEmpty(companyName)) {
            ToastUtil.showShortToast("请输入公司名称");
            return;
        }
        if (mPlatformBean == null) {
            ToastUtil.showShortToast("选择供货平台");
            return;
        }

        // The email is optional and is checked for format only when it is non-empty; for example,
        // an empty string passes and "abc" fails.
        if (!TextUtils.isEmpty(companyMail) && !StringUtil.isEmail(companyMail)) {
            ToastUtil.showShortToast("邮箱格式不正确");
            return;
        }
        // The bean is filled before the image checks, so a tap that stops for a missing image
        // still leaves the typed fields stored in it.
        registerSupplierBean.setRegisterTelephone(registerTelephone);
        registerSupplierBean.setPassword(password);
        registerSupplierBean.setCityName(mCityBean.getName());
        if (mDeliveryBean != null) {
            registerSupplierBean.setFactoryCityName(StringUtil.empty(mDeliveryBean.getName()));
        }

        registerSupplierBean.setMainProducts(mainProducts);
        registerSupplierBean.setCompanyName(companyName);
        registerSupplierBean.setRegisterName(registerName);
        if (mPositionBean != null) {
            registerSupplierBean.setSupplierPositionId(mPositionBean.getId());
        }

        registerSupplierBean.setTelephone(telephone);
        if (mPlatformBean != null) {
            registerSupplierBean.setPlatformId(mPlatformBean.getId());
        }
        registerSupplierBean.setCompanyPhone(companyPhone);
        registerSupplierBean.setCompanyMail(companyMail);

        if (TextUtils.isEmpty(blPath)) {
            ToastUtil.showShortToast("选择营业执照");
            return;
        }
        if (TextUtils.isEmpty(plPath)) {
            ToastUtil.showShortToast("选择许可证照");
            return;
        }
        // The wait dialog covers both uploads, which start together and may finish in either
        // order.
        WaitUtil.showWaitDialog();
        // Each callback stores its URL, then checks that both are set, so only the later of the
        // two calls register. For example, if the licence returns first, the licence image is
        // empty and nothing happens; when the permit returns, both are set, so the dialog closes
        // and register runs once.
        HttpUtils.updateIma(blPath, new ValueCallback<String>() {
            @Override
            public void onReceiveValue(String value) {
                // A null value means the upload failed; the toast shows and register is not called
                // from this callback.
                if (value == null) {
                    ToastUtil.showShortToast("营业执照上传失败");
                    return;
                }
                registerSupplierBean.setBusinessImg(value);
                if (!TextUtils.isEmpty(registerSupplierBean.getBusinessImg()) &&
                        !TextUtils.isEmpty(registerSupplierBean.getLicenseImg())) {
                    WaitUtil.dismissDlg();
                    register();
                }
            }
        });
        HttpUtils.updateIma(plPath, new ValueCallback<String>() {
            @Override
            public void onReceiveValue(String value) {
                if (value == null) {
                    ToastUtil.showShortToast("许可证照上传失败");
                    return;
                }
                registerSupplierBean.setLicenseImg(value);
                if (!TextUtils.isEmpty(registerSupplierBean.getBusinessImg()) &&
                        !TextUtils.isEmpty(registerSupplierBean.getLicenseImg())) {
                    WaitUtil.dismissDlg();
                    register();
                }

            }
        });

    }

    /**
     * 注册
     */
    private void register() {
        // If encryption throws, requestData stays empty and that empty string is what gets sent.
        String requestData = "";
        try {
            // The whole bean, including both image URLs and the password, is turned into JSON with
            // Gson and then encrypted by DESUtil before sending.
            requestData = DESUtil.encrypt(GsonUtil.GsonString(registerSupplierBean));
        } catch (Exception e) {
            e.printStackTrace();
        }
        HttpUtils.register(requestData, new ObserverCallback<RegisterSuccessBean>() {
            @Override
            public void success(RegisterSuccessBean registerSuccessBean) {
                // On success it opens the success screen with 2, then logs in with the same phone
                // and password taken from the bean. The user is saved only if login returns a
                // response.
                RegisterStepSuccessActivity.start(mActivity, 2);
                HttpUtils.login(registerSupplierBean.getRegisterTelephone(), registerSupplierBean.getPassword(), new ValueCallback<LoginResponse>() {
                    @Override
                    public void onReceiveValue(LoginResponse loginResponse) {
                        if (loginResponse != null) {
                            saveUser(registerSupplierBean.getRegisterTelephone(), registerSupplierBean.getPassword(), loginResponse);
                        }
                    }
                });
            }

            @Override
            public void fail(String message) {
                ToastUtil.showShortToast(message);
            }
        });
    }

    /**
     * 保存用户信息
     */
    private void saveUser(String account, String pwd, LoginResponse loginResponse) {
        if (loginResponse != null) {
            // The identity type is stored through UserUtils separately from the User record built
            // below.
            UserUtils.saveIdentityType(loginResponse.getIdentityType());
            String status = loginResponse.getStatus();
            // Builds the local user from the login response, plus the account and password used
            // for registration.
            User user = new User();
            user.setStatus(status);
            user.setCloudId(loginResponse.getCloudId());
            user.setUserId(loginResponse.getId());
            MyLog.e("用户登录的id    "+loginResponse.getId());
            user.setUserRegisterTel(loginResponse.getRegisterTel());
            user.setUserSalesmanTel(loginResponse.getSalesmanTel());
            user.setUserSalesman(loginResponse.getSalesman());
            user.setUserRestaurantId(loginResponse.getRestaurantId());
            user.setUserRestaurantName(loginResponse.getRestaurantName());
            user.setUserConsignee(loginResponse.getConsignee());
            user.setAccount(account);
            user.setPwd(pwd);
            user.setAttribution(loginResponse.getAttribution());
            user.setHeadIcon(loginResponse.getHeadIcon());
            // City fields are copied only when the response has a city; otherwise they keep the
            // User defaults.
            CityBean cityBean = loginResponse.getCity();
            if (cityBean != null) {
                user.setCityId(cityBean.getId());
                user.setCityName(cityBean.getName());
                // The boolean flag is stored as the string "1" or "0".
                user.setCityUniquePurchase(cityBean.isUniquePurchase() ? "1" : "0");

                user.setCityLng(cityBean.getLng());
                user.setCityLat(cityBean.getLat());
                user.setCityCityCode(cityBean.getCityCode());

                user.setCityModeType(cityBean.getModeType());
                user.setCityModeTypeDesc(cityBean.getModeTypeDesc());
                user.setCityLogo(cityBean.getCityLogo());
            }
            // A non-null insert result counts as saved. The result is only logged, and the push
            // setup below runs either way.
            boolean isSave = UserManager.getInstance().insert(user) != null;
            MyLog.e("保存用户数据----->   " + isSave);
            // The push alias and tag come from this user object, so they must be set after all of
            // its fields are filled.
            PushManger.getInstance().setAlias(user);
            PushManger.getInstance().setTag(user);
        } else {
            ToastUtil.showShortToast("登录失败");
        }
    }

}
