/*
 * Second registration step, where the user supplies two images: a business licence and a permit.
 * Each image is taken with the camera or picked from the gallery once storage permissions are
 * granted. The chosen image is compressed through LuBanUtils, and the compressed file's path is
 * kept in blPath or plPath while its preview replaces the empty placeholder layout; the delete
 * icons reverse this and clear the path. onNext requires both paths, uploads both files at the
 * same time, writes the returned URLs into the RegisterCloudBean received from the previous step,
 * and hands the bean to step three once both are set. Request codes tie the pieces together: 200
 * and 201 belong to the licence, 300 and 301 to the permit.
 */
package com.mirelor.cmyj.ui.activity.user.registered;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.webkit.ValueCallback;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.mirelor.cmyj.R;
import com.mirelor.cmyj.base.BaseActivity;
import com.mirelor.cmyj.http.HttpUtils;
import com.mirelor.cmyj.http.bean.RegisterCloudBean;
import com.mirelor.cmyj.utils.LuBanUtils;
import com.mirelor.cmyj.weight.dlg.LicenseImagePreDialog;

import java.io.File;
import java.util.List;

import net.ralroren.base.framwork.permission.PermissionListener;
import net.ralroren.base.framwork.permission.PermissionUtil;
import net.ralroren.base.utils.PhotoPickHelperUtil;
import net.ralroren.base.utils.RealPathFromUriUtils;
import net.ralroren.base.utils.title.TitleBar;
import net.ralroren.base.wight.SelectPhotoDialog;
import net.ralroren.base.wight.ToastUtil;
import net.ralroren.base.wight.wait.WaitUtil;

/**
 * The public methods taking a View have the shape of view click handlers; they drive the image
 * choosers, the previews and the move to the next step.
 */
public class RegisterCloudStep2Activity extends BaseActivity {


    private TitleBar mTitle;
    private View mLayoutBusinessLicense, mLayoutPermit;
    private ImageView mIvBusinessLicense, mIvPermit, mIvDeleteLicense, mIvDeletePermit;

    private PhotoPickHelperUtil mPhotoPick;
    /**
     * Carries the data collected so far between registration steps; if the extra is missing it
     * stays null and onNext ignores clicks.
     */
    RegisterCloudBean registerCloudBean;

    /**
     * Puts the bean as a Serializable extra under the key "RegisterCloudBean", the same key
     * initView reads back, so both sides must keep that string in step.
     */
    public static void start(Context packageContext, RegisterCloudBean registerCloudBean) {
        Intent intent = new Intent(packageContext, RegisterCloudStep2Activity.class);
        intent.putExtra("RegisterCloudBean", registerCloudBean);
        packageContext.startActivity(intent);
    }

    @Override
    protected void initView() {

        // getSerializableExtra returns null when the key is absent, and the cast assumes the extra
        // really is a RegisterCloudBean.
        registerCloudBean = (RegisterCloudBean) getIntent().getSerializableExtra("RegisterCloudBean");

        changeStatusBarTextColor(true);
        mTitle = (TitleBar) findViewById(R.id.title);
        mTitle.setTitle("").setLeftClickFinish(this);

        mLayoutBusinessLicense = (View) findViewById(R.id.layout_business_license);
        mIvBusinessLicense = (ImageView) findViewById(R.id.iv_business_license);

        mLayoutPermit = (View) findViewById(R.id.layout_permit);
        mIvPermit = (ImageView) findViewById(R.id.iv_permit);

        mIvDeleteLicense = (ImageView) findViewById(R.id.iv_delete_license);
        mIvDeletePermit = (ImageView) findViewById(R.id.iv_delete_permit);

        // Kept as a field because the camera result later asks this same helper for the file it
        // captured through getPhotoFile.
        mPhotoPick = new PhotoPickHelperUtil(this);


        // Removing the licence image restores the placeholder and clears blPath, so onNext refuses
        // to continue until a new licence is chosen.
        mIvDeleteLicense.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mIvBusinessLicense.setVisibility(View.GONE);
                mIvDeleteLicense.setVisibility(View.GONE);
                mLayoutBusinessLicense.setVisibility(View.VISIBLE);
                blPath = null;
            }
        });
        // Same reset for the permit: placeholder back, preview and delete icon hidden, plPath
        // cleared.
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

    @Override
    protected int getLayoutId() {
        return R.layout.activity_register_cloud_step2;
    }

    @Override
    protected void initData() {

    }


    /**
     * 拍摄
     */
    private void cameraPhoto(int code) {
        // Capture runs through the helper with the given code, 201 for the licence or 301 for the
        // permit, so onActivityResult can route the photo; without mounted external storage only a
        // toast is shown.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            mPhotoPick.getPicFromCapture(code);
        } else {
            ToastUtil.showShortToast(mActivity, "未检测到SD卡，无法进行拍照！！");
        }
    }

    /**
     * 选择相册
     */
    private void choosePhoto(int requestCode) {
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            // Opens the system gallery filtered to images; the result returns to onActivityResult
            // with code 200 for the licence or 300 for the permit, and the chosen item's Uri in
            // data.
            Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            intent.setType("image/*");
            startActivityForResult(intent, requestCode);
        } else {
            ToastUtil.showShortToast(mActivity, "未检测到SD卡，无法读取照片！！");
        }
    }

    /**
     * Absolute paths of the compressed licence and permit files; null until an image is chosen and
     * reset to null by the delete icons, and onNext checks both before uploading.
     */
    private String blPath;
    private String plPath;


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);


        // A cancelled or failed pick leaves the current image and path untouched.
        if (resultCode == RESULT_OK) {

            // Gallery result for the licence: the content Uri is resolved to a file path, that
            // file is compressed, and only the compressed copy is stored and shown.
            if (requestCode == 200) {

                Uri albumUri = data.getData();
                if (albumUri != null) {
                    String realPathFromUri = RealPathFromUriUtils.getRealPathFromUri(mActivity, albumUri);
                    LuBanUtils.compress(this, new File(realPathFromUri), new ValueCallback<File>() {

                        @Override
                        public void onReceiveValue(File value) {

                            // A null file from compression leaves blPath and the views as they
                            // were, so the placeholder stays visible.
                            if (value != null) {
                                blPath = value.getAbsolutePath();


                                // Shows the compressed file, then swaps the placeholder for the
                                // image and delete icon; these are the same three visibility
                                // changes the delete handler reverses.
                                Glide.with(mActivity).load(value).into(mIvBusinessLicense);

                                mIvBusinessLicense.setVisibility(View.VISIBLE);
                                mLayoutBusinessLicense.setVisibility(View.GONE);
                                mIvDeleteLicense.setVisibility(View.VISIBLE);

                            }
                        }
                    });
                }
            }
            // Gallery result for the permit, handled like code 200 but writing plPath and the
            // permit views.
            if (requestCode == 300) {
                Uri albumUri = data.getData();
                if (albumUri != null) {
                    String realPathFromUri = RealPathFromUriUtils.getRealPathFromUri(mActivity, albumUri);
                    LuBanUtils.compress(this, new File(realPathFromUri), new ValueCallback<File>() {

                        @Override
                        public void onReceiveValue(File value) {

                            if (value != null) {
                                plPath = value.getAbsolutePath();


                                Glide.with(mActivity).load(value).into(mIvPermit);

                                mIvPermit.setVisibility(View.VISIBLE);
                                mLayoutPermit.setVisibility(View.GONE);
                                mIvDeletePermit.setVisibility(View.VISIBLE);

                            }

                        }
                    });

                }

            } else if (requestCode == 201) {
                // Camera results are not read from the returned Intent; the photo is read back
                // from the file the helper prepared when capture started, so this must be the same
                // mPhotoPick that launched the camera.
                File file = mPhotoPick.getPhotoFile();
                if (file != null) {
                    LuBanUtils.compress(this, file, new ValueCallback<File>() {
                        @Override
                        public void onReceiveValue(File value) {

                            if (value != null) {
                                blPath = value.getAbsolutePath();


                                Glide.with(mActivity).load(value).into(mIvBusinessLicense);

                                mIvBusinessLicense.setVisibility(View.VISIBLE);
                                mLayoutBusinessLicense.setVisibility(View.GONE);
                                mIvDeleteLicense.setVisibility(View.VISIBLE);

                            }

                        }
                    });
                }

            } else if (requestCode == 301) {
                // Permit photo from the camera, same steps as code 201 but written into plPath and
                // the permit views.
                File file = mPhotoPick.getPhotoFile();
                if (file != null) {

                    LuBanUtils.compress(this, file, new ValueCallback<File>() {
                        @Override
                        public void onReceiveValue(File value) {
                            if (value != null) {
                                plPath = value.getAbsolutePath();


                                Glide.with(mActivity).load(value).into(mIvPermit);

                                mIvPermit.setVisibility(View.VISIBLE);
                                mLayoutPermit.setVisibility(View.GONE);
                                mIvDeletePermit.setVisibility(View.VISIBLE);
                            }
                        }
                    });
                }
            }
        }
    }

    /**
     * Shared by businessLicense and permit; holding it in a field lets the row click listener
     * dismiss the very dialog it belongs to.
     */
    private SelectPhotoDialog dialogHeader;

    /**
     * Both uploads start at once and each callback stores its URL on the bean; whichever callback
     * finds both businessImg and licenseImg non-empty closes the wait dialog and opens step three.
     * Example: if the permit returns first while businessImg is still empty, it only stores
     * licenseImg; the licence callback then sees both set and moves on.
     */
    public void onNext(View view) {

        // Without the bean from step one there is nothing to fill in, so the click does nothing.
        if (registerCloudBean == null) return;

        if (TextUtils.isEmpty(blPath)) {
            ToastUtil.showShortToast("选择营业执照");
            return;
        }
        if (TextUtils.isEmpty(plPath)) {
            ToastUtil.showShortToast("选择许可证照");
            return;
        }

        WaitUtil.showWaitDialog();

        HttpUtils.updateIma(blPath, new ValueCallback<String>() {
            @Override
            public void onReceiveValue(String value) {
                // A null value means the upload produced no URL; a toast is shown and the bean is
                // left unchanged for this image.
                if (value == null) {
                    ToastUtil.showShortToast("营业执照上传失败");
                    return;
                }
                registerCloudBean.setBusinessImg(value);

                if (!TextUtils.isEmpty(registerCloudBean.getBusinessImg()) && !TextUtils.isEmpty(registerCloudBean.getLicenseImg())) {
                    WaitUtil.dismissDlg();
                    RegisterCloudStep3Activity.start(mActivity, registerCloudBean);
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
                registerCloudBean.setLicenseImg(value);
                if (!TextUtils.isEmpty(registerCloudBean.getBusinessImg()) && !TextUtils.isEmpty(registerCloudBean.getLicenseImg())) {
                    WaitUtil.dismissDlg();
                    RegisterCloudStep3Activity.start(mActivity, registerCloudBean);
                }
            }
        });


    }


    public void businessLicense(View v) {

        // Both storage permissions are requested before the chooser opens; a denial only shows a
        // toast, and the rationale callback does nothing.
        new PermissionUtil(this).requestPermissions(
                new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new PermissionListener() {
                    @Override
                    public void onGranted() {
                        dialogHeader = new SelectPhotoDialog(mActivity, false, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The dialog is closed before acting on the tapped view; ids other
                                // than the two photo options only close it.
                                dialogHeader.dismiss();
                                switch (v.getId()) {
                                    case R.id.selectpop_take_photo:

                                        // Codes 201 for the camera and 200 for the gallery mark
                                        // the licence, matching the branches in onActivityResult.
                                        cameraPhoto(201);
                                        break;
                                    case R.id.selectpop_pick_photo:
                                        choosePhoto(200);
                                        break;
                                }
                            }
                        });
                        dialogHeader.show();
                    }

                    @Override
                    public void onDenied(List<String> deniedList) {
                        ToastUtil.showShortToast("你拒绝了重要权限");
                    }

                    @Override
                    public void onShouldShowRationale(List<String> deniedList) {

                    }
                });

    }


    public void permit(View v) {


        // Same flow as businessLicense, but with the permit codes 301 for the camera and 300 for
        // the gallery.
        new PermissionUtil(this).requestPermissions(
                new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new PermissionListener() {
                    @Override
                    public void onGranted() {
                        dialogHeader = new SelectPhotoDialog(mActivity, false, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialogHeader.dismiss();
                                switch (v.getId()) {
                                    case R.id.selectpop_take_photo:

                                        cameraPhoto(301);
                                        break;
                                    case R.id.selectpop_pick_photo:
                                        choosePhoto(300);
                                        break;
                                }
                            }
                        });
                        dialogHeader.show();
                    }

                    @Override
                    public void onDenied(List<String> deniedList) {
                        ToastUtil.showShortToast("你拒绝了重要权限");
                    }

                    @Override
                    public void onShouldShowRationale(List<String> deniedList) {

                    }
                });

    }


    //营业执照查看
    public void licenseImagePreView(View v) {

        // 0 is passed from the licence preview and 1 from the permit preview;
        // LicenseImagePreDialog decides what each value shows.
        new LicenseImagePreDialog(this, 0).show();

    }

    //许可证查看
    public void permitImagePreView(View v) {

        new LicenseImagePreDialog(this, 1).show();
    }


}
