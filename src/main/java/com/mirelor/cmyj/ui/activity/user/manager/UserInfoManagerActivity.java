/*
 * Shows and edits the signed-in user's restaurant or cloud-shop profile. A StatusBus holds four
 * states, city or cloud crossed with view or edit, and each state applies a layout builder plus
 * lambdas that set the title, the isCloud flag and which fields are enabled. initData asks the
 * presenter for receive times, the active restaurant and the city list, and the matching callbacks
 * fill timeArrayBean, the form (via changeUi) and cityListBeans, which checkLocation uses to
 * accept or reject a map pick. Photos come back through onActivityResult: the head image goes
 * through pick or capture, then crop, then upload, while the shop image is captured, compressed
 * and uploaded. saveAction validates the form and sends a RegisteredRequest built from the fields
 * plus the stored coordinates, receive-time status and faceImaUrl.
 */
package com.mirelor.cmyj.ui.activity.user.manager;

import andex.core.status.Action;
import andex.core.status.ActionBuilder;
import andex.core.status.StatusBus;

import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.StrictMode;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.mirelor.cmyj.R;
import com.mirelor.cmyj.base.mvp.BaseMvpActivity;
import com.mirelor.cmyj.ui.activity.baidu.BaiduMapActivity;
import com.mirelor.cmyj.ui.activity.baidu.LocationBean;
import com.mirelor.cmyj.ui.activity.card.api.bean.ActiveRestaurantListResponse;
import com.mirelor.cmyj.ui.activity.user.api.bean.request.RegisteredRequest;
import com.mirelor.cmyj.ui.activity.user.api.bean.response.CityListBean;
import com.mirelor.cmyj.ui.activity.user.api.bean.response.TimeArrayBean;
import com.mirelor.cmyj.ui.activity.user.manager.mvp.UserInfoManagerPresenter;
import com.mirelor.cmyj.ui.activity.user.manager.mvp.UserInfoManagerView;
import com.mirelor.cmyj.ui.fragment.my.api.bean.LoginStatusBean;
import com.mirelor.cmyj.utils.KtStringUtils;
import com.mirelor.cmyj.weight.dlg.TimeSelectDialog;

import java.util.ArrayList;
import java.util.List;

import net.ralroren.base.db.manager.UserManager;
import net.ralroren.base.utils.ImageLoad.ImageLoaderProxy;
import net.ralroren.base.utils.PhotoPickHelperUtil;
import net.ralroren.base.utils.log.MyLog;
import net.ralroren.base.utils.rxutils.RxBus;
import net.ralroren.base.utils.title.TitleBar;
import net.ralroren.base.wight.SelectPhotoDialog;
import net.ralroren.base.wight.ToastUtil;
import net.ralroren.bus.db.User;

public class UserInfoManagerActivity extends BaseMvpActivity<UserInfoManagerView, UserInfoManagerPresenter> implements UserInfoManagerView {
    /**
     * Keys registered on statusBus in initView; the title's right-button handler maps each VIEW
     * key to the EDIT key of the same mode and back.
     */
    public static final String STATUS_CITY_VIEW  = "CITY_VIEW";
    public static final String STATUS_CLOUD_VIEW = "CLOUD_VIEW";
    public static final String STATUS_CLOUD_EDIT = "CLOUD_EDIT";
    public static final String STATUS_CITY_EDIT  = "CITY_EDIT";

    private StatusBus statusBus;

    private EditText mShouhuoren;
    private EditText etPhone;
    private TextView mAddress;
    private TextView mAddressDetail;
    private TextView       mTime;
    private ImageView      head_view;
    private TextView       mSubmitTv;
    private TitleBar       mTitle;
    private EditText       mName;
    private ImageView faceIma;
    private TextView  frag_bottom_tv;
    private CheckBox cbInvoice;
    /**
     * Coordinates sent by saveAction; changeUi loads them from the server record and checkLocation
     * replaces them only for an accepted map pick, otherwise they stay 0.0.
     */
    private double latitude  = 0.0;
    private double longitude = 0.0;
    /**
     * Options for the receive-time dialog; getReceiveTimes replaces the list only with a non-null
     * response.
     */
    List<TimeArrayBean>                  timeArrayBean     = new ArrayList<>();
    /**
     * Request codes told apart in onActivityResult; the map picker uses the literal 1000, which
     * does not collide with any of these.
     */
    private int                          requestCodePick   = 2001;
    private int                          requestCodeCamera = 2002;
    private int                          requestCodeFaceCamera = 2004;
    private int                          requestCorpCode   = 2003;
    private PhotoPickHelperUtil          mPhotoPick;
    private SelectPhotoDialog            dialogHeader;
    /**
     * Receive-time status id sent by saveAction, set from the loaded record or from the dialog
     * choice; it stays 0 if neither happens.
     */
    private int                          status;
    /**
     * Set on every state post by cityAction or cloudAction; picks which address and invoice fields
     * saveAction sends.
     */
    private boolean                      isCloud;
    /**
     * Cities accepted for a map pick. It starts empty, so until getCityList delivers,
     * checkLocation rejects every pick.
     */
    List<CityListBean> cityListBeans = new ArrayList<>();
    /**
     * Shop image URL sent on submit; null until changeUi or a successful upload in
     * updateImaSuccess sets it.
     */
    private String faceImaUrl = null;

    @Override
    protected int getLayoutId() {
        // Installing a policy built from a fresh builder replaces the process-wide VM checks,
        // including the file URI exposure check.
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());
        builder.detectFileUriExposure();
        return R.layout.activity_user_info_manager;
    }

    @Override
    protected void initView() {
        mName = findViewById(R.id.name);
        // Bound to the decor view so the view ids used by the builders below can be found anywhere
        // in the layout.
        statusBus = StatusBus.newInstance(UserInfoManagerActivity.class, this, getWindow()
                .getDecorView());
        // The mode builders are mirror images: city shows the shop-face, door-number and
        // receive-time rows and hides the invoice row, cloud does the opposite, and each sets its
        // own name label.
        ActionBuilder cityBuilder  = ActionBuilder.create()
                .text(R.id.lbl_name, "餐馆名称")
                .visible(R.id.ll_shop_face, R.id.ll_door_num, R.id.ll_receive_time, R.id.v_receive_time)
                .gone(R.id.ll_invoice);
        ActionBuilder cloudBuilder = ActionBuilder.create()
                .text(R.id.lbl_name, "云店名称")
                .gone(R.id.ll_shop_face, R.id.ll_door_num, R.id.ll_receive_time, R.id.v_receive_time)
                .visible(R.id.ll_invoice);

        // These depend only on view or edit, so they combine with either mode builder.
        ActionBuilder viewBuilder  = ActionBuilder.create()
                .gone(R.id.submit_tv)
                .disable(R.id.cb_invoice);
        ActionBuilder editBuilder  = ActionBuilder.create()
                .visible(R.id.submit_tv)
                .enable(R.id.cb_invoice);

        // These lambdas use mTitle, which is assigned further down; the first status post, at the
        // end of initView, comes after that assignment.
        Action detailAction = () -> {
            mTitle.setRightText("编辑");
            intoEditMode(false);
        };
        Action saveAction   = () -> {
            mTitle.setRightText("退出编辑");
            intoEditMode(true);
        };
        Action cityAction   = () -> {
            mTitle.setTitle("餐馆信息");
            isCloud = false;
            mName.setHint("请输入餐馆名称");
        };
        Action cloudAction  = () -> {
            mTitle.setTitle("云店信息");
            isCloud = true;
            mName.setHint("请输入云店名称");
        };

        // Each status pairs one mode builder and action with one view/edit builder and action, so
        // the four states cover every combination of the two choices.
        statusBus
                .status(STATUS_CITY_VIEW)
                .in(cityBuilder)
                .in(cityAction)
                .in(detailAction)
                .in(viewBuilder)

                .status(STATUS_CITY_EDIT)
                .in(cityBuilder)
                .in(cityAction)
                .in(saveAction)
                .in(editBuilder)


                .status(STATUS_CLOUD_VIEW)
                .in(cloudBuilder)
                .in(cloudAction)
                .in(detailAction)
                .in(viewBuilder)

                .status(STATUS_CLOUD_EDIT)
                .in(cloudBuilder)
                .in(cloudAction)
                .in(saveAction)
                .in(editBuilder);

        cbInvoice = findViewById(R.id.cb_invoice);

        mPhotoPick = new PhotoPickHelperUtil(this);
        faceIma = findViewById(R.id.face_ima);
        frag_bottom_tv = findViewById(R.id.frag_bottom_tv);
        mTitle = findViewById(R.id.title);
        mTitle.setRightTextColor(getResources().getColor(R.color.color_FFE60012));
        // For example, in STATUS_CITY_VIEW a tap posts STATUS_CITY_EDIT, whose saveAction sets the
        // text to "退出编辑" and enables the fields; a second tap posts STATUS_CITY_VIEW again. The
        // button never changes the mode.
        mTitle.setLeftClickFinish(mActivity).setRightTextAndBgButton("编辑", v -> {
            switch (statusBus.getStatus()) {
                case STATUS_CITY_VIEW:
                    statusBus.post(STATUS_CITY_EDIT);
                    break;
                case STATUS_CLOUD_VIEW:
                    statusBus.post(STATUS_CLOUD_EDIT);
                    break;
                case STATUS_CITY_EDIT:
                    statusBus.post(STATUS_CITY_VIEW);
                    break;
                case STATUS_CLOUD_EDIT:
                    statusBus.post(STATUS_CLOUD_VIEW);
                    break;
            }
        });
        mShouhuoren = findViewById(R.id.shouhuoren);
        etPhone = findViewById(R.id.et_phone_no);
        mAddress = findViewById(R.id.address);
        mAddressDetail = findViewById(R.id.address_detail);
        mTime = findViewById(R.id.time);
        mSubmitTv = findViewById(R.id.submit_tv);
        head_view = findViewById(R.id.head_view);




        /*=======================================================================*/
        mTime.setOnClickListener(v -> {
            if (timeArrayBean == null) {
                ToastUtil.showShortToast("没有可选时间");
                return;
            }
            // The lambda's status parameter shadows the field, hence this.status for storing the
            // chosen id that saveAction sends.
            new TimeSelectDialog(mActivity, timeArrayBean, (status, name) -> {
                this.status = status;
                mTime.setText(KtStringUtils.isBank(name));

            }).show();

        });
        /*=======================================================================*/
        mSubmitTv.setOnClickListener(v -> {
            saveAction();
        });
        faceIma.setOnClickListener(v -> {
            cameraFacePhoto();
        });
        head_view.setOnClickListener(v -> {
            dialogHeader = new SelectPhotoDialog(mActivity, itemsOnClickFront);
            dialogHeader.show();
        });
        // The picked location comes back with request code 1000 and is used only when the result
        // code is 1001.
        mAddress.setOnClickListener(v -> startActivityForResult(new Intent(mActivity, BaiduMapActivity.class), 1000));



        // Locks the fields before any status is posted; the status actions then call intoEditMode
        // again for the chosen state.
        intoEditMode(false);
        // Cloud-mode users see their cloud shop's info, the others their restaurant's.
        checkUserMode();
        statusBus.post(isCloudUser ? STATUS_CLOUD_VIEW : STATUS_CITY_VIEW);
    }

    /**
     * "mounted" is the value of Environment.MEDIA_MOUNTED. This capture uses
     * requestCodeFaceCamera, so onActivityResult skips cropping and goes straight to corpFaceFun.
     */
    private void cameraFacePhoto() {
        // Replaced only when updateImaSuccess receives a URL, so a cancelled or failed upload
        // keeps the existing restaurant image.
        if ("mounted".equals(Environment.getExternalStorageState())) {
            mPhotoPick.getPicFromCapture(requestCodeFaceCamera);
        } else {
            ToastUtil.showShortToast(mActivity, "未检测到SD卡，无法进行拍照！！");
        }
    }

    /**
     * The head capture uses requestCodeCamera; onActivityResult then starts the crop with
     * requestCorpCode, which ends in corpFun.
     */
    private void cameraPhoto() {
        if ("mounted".equals(Environment.getExternalStorageState())) {
            mPhotoPick.getPicFromCapture(requestCodeCamera);
        } else {
            ToastUtil.showShortToast(mActivity, "未检测到SD卡，无法进行拍照！！");
        }
    }

    /**
     * 从相册那头来的，要处理剪切，然后显示
     */
    private void corpFun() {
        try {
            if (mPhotoPick.getCropFIle() != null) {
                String url = mPhotoPick.getCropFIle().getPath();
                if (!url.startsWith("file://")) {
                    url = "file://" + url;
                }
                ImageLoaderProxy.getInstance().displayCircleImage(mActivity, url, head_view, R.mipmap.icon_default_user_head, R.mipmap.icon_default_user_head);
                getPresenter().updateUserHeadIma(mPhotoPick.getCropFIle().getPath());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 从相册来的
     *
     * @param data
     */
    private void pickResult(Intent data) {
        // The gallery URI goes into the crop intent, and the cropped result comes back as
        // requestCorpCode and is shown by corpFun.
        Uri uri = data.getData();
        Intent intent = mPhotoPick.getCropImageIntent(uri);
        mActivity.startActivityForResult(intent, requestCorpCode);
    }

    //    从相册选图片
    private void choosePhoto() {
        // The picked image returns under requestCodePick, and onActivityResult forwards it to
        // pickResult for cropping.
        if ("mounted".equals(Environment.getExternalStorageState())) {
            Intent pickIntent = new Intent(Intent.ACTION_PICK, MediaStore
                    .Images.Media.EXTERNAL_CONTENT_URI);
            pickIntent.setType("image/*");
            startActivityForResult(pickIntent, requestCodePick);
        } else {
            ToastUtil.showShortToast(mActivity, "未检测到SD卡，无法读取照片！！");
        }
    }

    private void saveAction() {
        // Checks run in the order contact, phone, address, name; the first empty one shows a toast
        // and stops. The name field is never enabled by intoEditMode, so it holds whatever
        // changeUi loaded.
        String placeName = mName.getText().toString().trim();
        String receiveAddress = mAddress.getText().toString().trim();
        String receiveDetailAddress = mAddressDetail.getText().toString().trim();
        String linkman = mShouhuoren.getText().toString().trim();
        String linkmanPhone = etPhone.getText().toString().trim();
        if (TextUtils.isEmpty(linkman)) {
            ToastUtil.showLongToast("请输入联系人姓名");
            return;
        }
        if (TextUtils.isEmpty(linkmanPhone)) {
            ToastUtil.showLongToast("请输入联系电话");

            return;
        }
        if (TextUtils.isEmpty(receiveAddress)) {
            ToastUtil.showLongToast("请输入收货地址");
            return;
        }
        if (TextUtils.isEmpty(placeName)) {
            ToastUtil.showLongToast("请输入餐馆名称");
            return;
        }
        RegisteredRequest registeredRequest = new RegisteredRequest();
        registeredRequest.setRestaurantName(placeName);
        registeredRequest.setLatitude(latitude);
        registeredRequest.setLongitude(longitude);
        registeredRequest.setReceiveTime(status);
        // The restaurant id comes from the locally stored user and is parsed with Long.parseLong,
        // which throws NumberFormatException for a non-numeric id.
        User userBean = UserManager.getInstance().select();
        registeredRequest.setRestaurantImgUrl(faceImaUrl);


        registeredRequest.setConsignee(linkman);
        registeredRequest.setRestaurantId(Long.parseLong(userBean.getUserRestaurantId()));
        registeredRequest.setTelephone(linkmanPhone);


        // Cloud submissions carry the invoice flag but no street; city submissions carry the
        // street and leave the invoice flag unset.
        if (isCloud) {
            registeredRequest.setAddress(receiveAddress);
            registeredRequest.setInvoiceEnabled(cbInvoice.isChecked());
        } else {
            registeredRequest.setAddress(receiveAddress);
            registeredRequest.setStreet(receiveDetailAddress);
            registeredRequest.setRestaurantImgUrl(faceImaUrl);
        }
        getPresenter().submit(registeredRequest);

    }

    private void intoEditMode(boolean isEdit) {
        // The name stays disabled in both view and edit; the other inputs and the bottom text
        // follow isEdit.
        mName.setEnabled(false);
        mShouhuoren.setEnabled(isEdit);
        etPhone.setEnabled(isEdit);
        mAddress.setEnabled(isEdit);
        mTime.setEnabled(isEdit);
        mAddressDetail.setEnabled(isEdit);
        faceIma.setEnabled(isEdit);
        if (isEdit) {
            frag_bottom_tv.setVisibility(View.VISIBLE);

        } else {
            frag_bottom_tv.setVisibility(View.GONE);

        }
    }

    @Override
    protected void initData() {
        // Each response is handled by its own callback that writes a separate field, so their
        // arrival order does not matter.
        getPresenter().getReceiveTimes();
        getPresenter().activeRestaurantList();
        getPresenter().getCityList();
    }

    private void changeUi(ActiveRestaurantListResponse activeRestaurantListResponse) {
        // The head image is drawn only when the presenter has a user; the restaurant fields are
        // filled either way, with KtStringUtils.isBank applied to each text.
        User userBean = getPresenter().getUserBean();
        if (userBean != null) {
            ImageLoaderProxy.getInstance().displayCircleImage(mActivity, userBean.getHeadIcon(),
                    head_view, R.mipmap.icon_default_user_head, R.mipmap.icon_default_user_head);
        }
        mName.setText(KtStringUtils.isBank(activeRestaurantListResponse.getRestaurantName()));
        mShouhuoren.setText(KtStringUtils.isBank(activeRestaurantListResponse.getConsignee()));
        etPhone.setText(KtStringUtils.isBank(activeRestaurantListResponse.getTelephone()));
        mAddress.setText(KtStringUtils.isBank(activeRestaurantListResponse.getAddress()));
        mAddressDetail.setText(KtStringUtils.isBank(activeRestaurantListResponse.getStreet()));
        // doubleValue is called directly on the boxed coordinates, so a record without them throws
        // here. faceImaUrl takes the server URL, so an unchanged image is sent back as it was.
        longitude = activeRestaurantListResponse.getLongitude().doubleValue();
        latitude = activeRestaurantListResponse.getLatitude().doubleValue();
        faceImaUrl = activeRestaurantListResponse.getRestaurantImgUrl();
        ImageLoaderProxy.getInstance().displayImage(mActivity, activeRestaurantListResponse.getRestaurantImgUrl(), faceIma);

        // This local variable shadows the timeArrayBean list field; without a receive time, status
        // keeps its previous value.
        TimeArrayBean timeArrayBean = activeRestaurantListResponse.getReceiveTime();
        if (timeArrayBean != null) {
            timeArrayBean.getName();
            this.status = timeArrayBean.getStatus();
            mTime.setText(KtStringUtils.isBank(timeArrayBean.getName()));

        }
        // The invoice box is only changed when the server sends a value; otherwise it keeps its
        // current state.
        if (activeRestaurantListResponse.getInvoiceEnabled() != null) {
            cbInvoice.setChecked(activeRestaurantListResponse.getInvoiceEnabled());

        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 地图选点返回
        if (requestCode == 1000 && resultCode == 1001 && data.hasExtra("location")) {
            LocationBean locationBean = data.getParcelableExtra("location");
            if (locationBean != null) {
                checkLocation(locationBean);
            }

        }
        // Only RESULT_OK results go on, so a cancelled pick, capture or crop does nothing. The
        // chains are pick, then crop, then corpFun; camera, then crop, then corpFun; and face
        // camera, then corpFaceFun.
        if (resultCode == RESULT_OK) {
            if (requestCode == requestCodePick) {//如果是从相册来的，显示剪切窗再返回
                pickResult(data);
            } else if (requestCode == requestCodeCamera) {//如果是拍照来的，显示剪切窗再返回
                mPhotoPick.doCropPhoto(requestCorpCode);
            } else if (requestCode == requestCorpCode) {//如果是从剪切来的，显示图片
                corpFun();
            } else if (requestCode == requestCodeFaceCamera) {
                corpFaceFun();
            }
        }
    }
    /**
     * 从拍照出来的图片
     */
    private void corpFaceFun() {
        try {
            // Compresses the captured file before the cached copy is uploaded; on any exception
            // nothing is uploaded and a failure message is shown.
            mPhotoPick.compressImage(mPhotoPick.compressImageFromFile(getImaString()));
            //上传服务器
          if (mPhotoPick.getCurrentPhotoFileCache() != null) {
                // The compressed cache file's path is uploaded, and the presenter reports the
                // outcome through updateImaSuccess.
                String imaUrl = mPhotoPick.getCurrentPhotoFileCache().getPath();
                MyLog.e("上传图片的的地址:    " + imaUrl);
                getPresenter().updateFaceIma(imaUrl);
            }
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtil.showShortToast("图片上传失败");
        }

    }

    private String getImaString() {
        // Path of the latest captured photo, used both as the source for compression and as the
        // local preview in updateImaSuccess.
        return mPhotoPick.getPhotoFile().getPath();
    }

    private void checkLocation(LocationBean locationBean) {
        // Each accepted city code is turned into a trimmed string and compared with the picked
        // code, which is not trimmed; e.g. code 131 becomes "131", which matches a pick of "131".
        // A null list or no match rejects the pick, leaving the address and coordinates unchanged.
        String cityCode = locationBean.getCityCode();
        boolean isCity = false;
        if (cityListBeans != null) {
            for (CityListBean cityListBean : cityListBeans) {
                if (String.valueOf(cityListBean.getCityCode()).trim().equals(cityCode)) {
                    isCity = true; break;
                }
            }
        }
        if (!isCity) {
            MyLog.e("CityId: " + cityCode);
            ToastUtil.showShortToast("您选择的城市和您的地址不匹配，请修改后再提交！");
            return;
        }

        locationBean.getCity();
        // The accepted pick replaces the shown address and both coordinates together, so
        // saveAction sends a matching address and position.
        address = locationBean.getAddress();
        mAddress.setText(KtStringUtils.isBank(address));
        latitude = locationBean.getLa();
        longitude = locationBean.getLo();
    }

    String address;

    @Override
    public void getReceiveTimes(List<TimeArrayBean> response) {
        // A null response keeps the previous list, so the dialog still has its last options.
        if (response != null) {
            this.timeArrayBean = response;
        }
    }

    @Override
    public void submitSuccess() {
        // After a successful submit the screen closes; the submit button is hidden first so no
        // second request can start.
        mSubmitTv.setVisibility(View.GONE);

        ToastUtil.showShortToast("资料提交成功，请等待审核");
        finish();
    }

    @Override
    public void updateUserHeadImaSuccess() {
        ToastUtil.showShortToast("头像更新成功");
        // Posting LoginStatusBean on RxBus tells the other subscribers that the user data changed,
        // so they can show the new head image.
        RxBus.getInstance().post(new LoginStatusBean());
    }

    @Override
    public void activeRestaurantList(List<ActiveRestaurantListResponse> response) {
        // Only the first restaurant is shown; an empty or null list leaves the form blank.
        if (response != null && response.size() > 0) {
            changeUi(response.get(0));
        }

    }

    @Override
    public void getCityList(List<CityListBean> response) {
        // Stored as given, even null; checkLocation treats null the same as no match.
        cityListBeans = response;
    }

    @Override
    public void updateImaSuccess(String url) {
        // On success the preview shows the local captured file rather than the returned URL; a
        // null URL keeps the previous faceImaUrl.
        if (url != null) {
            faceImaUrl = url;
            String url1 = getImaString();
            if (!url1.startsWith("file://")) {
                url1 = "file://" + url1;
            }
            ImageLoaderProxy.getInstance().displayImage(mActivity, url1, faceIma);
        } else {
            ToastUtil.showShortToast("图片上传失败");
        }

    }

    @Override
    public void getError(String message) {
        // Server or network errors arrive here as a message and are only shown as a toast; the
        // form stays as it is.
        ToastUtil.showShortToast(message);

    }

    @Override
    public UserInfoManagerPresenter createPresenter() {
        // Built with this activity's context; the base class calls this to create the presenter
        // used by getPresenter().
        return new UserInfoManagerPresenter(mActivity);
    }

    private View.OnClickListener itemsOnClickFront = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // dialogHeader is always assigned by the head-image click before this dialog is shown,
            // so dismissing it here is valid; the chosen action then starts the capture or the
            // gallery pick.
            dialogHeader.dismiss();
            switch (v.getId()) {
                case R.id.selectpop_take_photo://拍照
                    cameraPhoto();
                    break;

                case R.id.selectpop_pick_photo://从相册选择
                    choosePhoto();
                    break;
            }
        }
    };
}
