/*
 * Collects the second step of account registration, as either a restaurant ("city" status) or a
 * cloud-shop ("cloud" status) account, and swaps the visible form fields through a StatusBus
 * holding those two statuses. Phone and password arrive in the launching intent. A Baidu location
 * fix supplies a city name, which triggers a presenter request for the city list; getCityList then
 * picks the matching city or a default one. A street and its coordinates come back from
 * BaiduMapActivity and are accepted only if their city code matches the selected city, and a
 * shop-front photo is compressed and uploaded so its server URL can go into the request.
 * registeredAction validates the form, builds a RegisteredRequest and sends it through the
 * presenter; on success cloud accounts log in and open MainActivity, while restaurant accounts
 * open RegisterWaitActivity.
 */
package com.mirelor.cmyj.ui.activity.user.registeredDetail;

import andex.core.status.ActionBuilder;
import andex.core.status.StatusBus;

import android.content.Intent;
import android.os.Environment;
import android.os.StrictMode;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.mirelor.cmyj.R;
import com.mirelor.cmyj.base.mvp.BaseMvpActivity;
import com.mirelor.cmyj.event.HomeRefresh;
import com.mirelor.cmyj.push.umeng.PushManger;
import com.mirelor.cmyj.ui.activity.baidu.BaiduMapActivity;
import com.mirelor.cmyj.ui.activity.baidu.LocationBean;
import com.mirelor.cmyj.ui.activity.main.MainActivity;
import com.mirelor.cmyj.ui.activity.user.api.bean.request.RegisteredRequest;
import com.mirelor.cmyj.ui.activity.user.api.bean.response.CityListBean;
import com.mirelor.cmyj.ui.activity.user.api.bean.response.TimeArrayBean;
import com.mirelor.cmyj.ui.activity.user.api.bean.response.WxUserBean;
import com.mirelor.cmyj.ui.activity.user.registered.mvp.UserRegisteredPresenter;
import com.mirelor.cmyj.ui.activity.user.registered.mvp.UserRegisteredView;
import com.mirelor.cmyj.ui.fragment.home.api.bean.HomeBena;
import com.mirelor.cmyj.ui.fragment.my.api.bean.LoginStatusBean;
import com.mirelor.cmyj.ui.fragment.sort.main.SortItemOneDetailRefresh;
import com.mirelor.cmyj.utils.KtStringUtils;
import com.mirelor.cmyj.utils.LocationHelper;
import com.mirelor.cmyj.weight.dlg.CitySelectDialog;
import com.mirelor.cmyj.weight.dlg.TimeSelectDialog;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import net.ralroren.base.utils.ImageLoad.ImageLoaderProxy;
import net.ralroren.base.utils.PhotoPickHelperUtil;
import net.ralroren.base.utils.log.MyLog;
import net.ralroren.base.utils.rxutils.RxBus;
import net.ralroren.base.utils.title.TitleBar;
import net.ralroren.base.wight.ToastUtil;
import net.ralroren.bus.db.User;

import org.apache.commons.lang3.StringUtils;

/**
 * 注册
 */
public class RegisteredDetailActivity extends BaseMvpActivity<UserRegisteredView, UserRegisteredPresenter> implements UserRegisteredView, View.OnClickListener, BDLocationListener {

    /**
     * Static so other code can reach the current bus; ownStatusBus remembers the instance this
     * activity created, so onDestroy clears the static field only if no newer instance has
     * replaced it.
     */
    public static StatusBus statusBus;
    private StatusBus ownStatusBus;
    /**
     * Status keys: "city" shows the street picker and the shop-front photo, "cloud" shows the
     * contact phone and the invoice checkbox instead.
     */
    public static final String STATUS_CITY = "city";
    public static final String STATUS_CLOUD = "cloud";
    private TitleBar mTitle;
    private EditText mName, mYaoqingma/*推荐人*/;//姓名
    private EditText mAddress/*详细地址*/;
    private EditText etPhone;//输入的手机号
    private TextView mJiedao;//选择街道
    private TextView mCity,//定位城市
            mRegisteredTv, shouhuoTime, shouhuoren;//选择收货时间 收货人（商家名称）
    private CheckBox cbInvoice;

    private WxUserBean user;
    String phone;//手机号
    String pwd;//密码
    /**
     * These stay 0.0 unless a map pick passes checkLocation, and they are sent in the request as
     * they are.
     */
    private double la = 0.000000;//纬度
    private double lo = 0.000000;//经度

    /**
     * Holds either the ID chosen in TimeSelectDialog or the status of the first loaded
     * TimeArrayBean; it is 0 until one of these is set.
     */
    private int receiveTime;//收货时间
    private List<TimeArrayBean> timeArrayBean = new ArrayList<>();

    private String city;//定位到的城市
    private CityListBean selectCity;//当前选中的城市
    private List<CityListBean> cityList;
    private String baiduCityCode;//定位到的城市code

    LocationClient mLocClient;
    CitySelectDialog citySelectDialog;
    private PhotoPickHelperUtil mPhotoPick;
    private FrameLayout mFaceXiangjiFrag, mFaceUpdateFrag;
    private ImageView mFaceIma, mFragLeft, mFragCenter;
    private TextView mFragBottomTv;
    /**
     * Request code for the camera result, kept apart from 1000, which is used for the map pick in
     * onActivityResult.
     */
    private int requestCodeCamera = 2003;
    /**
     * Server URL of the uploaded shop-front photo; it is null until updateImaSuccess gets a
     * non-null value, and it is reset to null before every upload.
     */
    private String faceImaUrl = null;

    /**
     * Installs a VM policy built from an empty builder, so file URI exposure is not flagged when
     * the camera is launched; initIntent runs here so phone and password are read before initView
     * uses phone.
     */
    @Override
    protected int getLayoutId() {
        //解决android.os.FileUriExposedException: file:///mnt/sdcard/DCIM/Camera/IMG_04023.jpg exposed  this c
        //mPhotoPick里的拍照方法报错解决
        StrictMode.VmPolicy.Builder builder1 = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder1.build());
        builder1.detectFileUriExposure();
        initIntent();
        return R.layout.activity_register_detail;
    }

    /**
     * The "wx" user is optional and may stay null, and it is then passed into the request as is; a
     * missing or empty phone or password shows a toast and finishes the activity.
     */
    private void initIntent() {
        Intent mIntent = getIntent();
        if (mIntent.hasExtra("pwd")) {
            pwd = mIntent.getStringExtra("pwd");
        }
        if (mIntent.hasExtra("phone")) {
            phone = mIntent.getStringExtra("phone");
        }
        if (mIntent.hasExtra("wx")) {

            user = mIntent.getParcelableExtra("wx");
        }
        if (TextUtils.isEmpty(pwd) || TextUtils.isEmpty(phone)) {
            ToastUtil.showLongToast("缺少参数，无法继续注册");
            finish();
        }
        MyLog.e("注册的手机号码：" + phone);

    }

    /**
     * Set once a non-blank city name arrives; initView starts the location client only while this
     * is false.
     */
    private boolean isCityLocated = false;//是否获取到了城市

    @Override
    protected void initView() {

        if (!isCityLocated) {
            // The client is configured for bd09ll coordinates, GPS and address data, and this
            // activity receives the results in onReceiveLocation.
            mLocClient = new LocationClient(getApplicationContext());
            mLocClient.registerLocationListener(this);
            LocationClientOption option = new LocationClientOption();
            option.setCoorType("bd09ll");
            option.setOpenGps(true);
            option.setIsNeedAddress(true);
            option.setIsNeedLocationDescribe(true);// 可选，设置是否需要地址描述
            option.setIsNeedLocationPoiList(true);// 可选，设置是否需要周边POI信息
            option.setNeedNewVersionRgc(true);// 可选，设置是否需要最新版本的地址信息。默认需要，即参数为true
            option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
            mLocClient.setLocOption(option);
            mLocClient.start();//开始定位
        }
        // Declares both statuses on the decor view: posting a status applies its texts, hints and
        // visibility, then checks its radio button, so the layout and the radio selection stay in
        // step.
        statusBus = StatusBus.newInstance(getClass(), this, getWindow().getDecorView());
        ownStatusBus = statusBus;
        statusBus.status(STATUS_CITY)
                .in(ActionBuilder.create()
                        .text(R.id.city, "选择城市")
                        .hint(R.id.name, "收货人姓名")
                        .hint(R.id.shouhuoren, "您的餐馆名称")
                        .gone(R.id.et_phone_no, R.id.ll_invoice)
                        .visible(R.id.jiedao, R.id.tv_face_title, R.id.ll_shop_face)
                ).in(() -> ((RadioButton) findViewById(R.id.rb_city)).setChecked(true))
                .status(STATUS_CLOUD)
                .in(ActionBuilder.create()
                        .text(R.id.city, "选择云店")
                        .hint(R.id.name, "联系人姓名")
                        .hint(R.id.shouhuoren, "请输入商户名称（个人输入姓名）")
                        .visible(R.id.et_phone_no, R.id.ll_invoice)
                        .gone(R.id.jiedao, R.id.tv_face_title, R.id.ll_shop_face)
                ).in(() -> ((RadioButton) findViewById(R.id.rb_cloud)).setChecked(true));
        mPhotoPick = new PhotoPickHelperUtil(this);
        mTitle = (TitleBar) findViewById(R.id.title);
        mTitle.setTitle("注册").setLeftClickFinish(mActivity);
        mCity = (TextView) findViewById(R.id.city);//选择城市
        mJiedao = (TextView) findViewById(R.id.jiedao);//选择街道
        mAddress = (EditText) findViewById(R.id.address);//详细地址
        mName = (EditText) findViewById(R.id.name);//姓名
        mName.setCursorVisible(true);
        mYaoqingma = (EditText) findViewById(R.id.yaoqingma);// 推荐人
        mRegisteredTv = (TextView) findViewById(R.id.registered_tv);
        shouhuoTime = (TextView) findViewById(R.id.time);// 选择收货时间
        shouhuoren = (TextView) findViewById(R.id.shouhuoren);// 收货人
        cbInvoice = findViewById(R.id.cb_invoice);
        etPhone = findViewById(R.id.et_phone_no);
        mCity.setOnClickListener(v -> {
            // The dialog runs in mode 1 in city status and mode 2 in cloud status, and its choice
            // comes back through listener.
            citySelectDialog = new CitySelectDialog(mActivity, statusBus.isStatus(STATUS_CITY) ? 1 : 2, getPresenter(), listener);
            citySelectDialog.show();
        });
        mJiedao.setOnClickListener(v -> {
            // A city must be chosen first because checkLocation compares the map's city code with
            // selectCity.
            if (selectCity == null) {
                ToastUtil.showShortToast("请先选择注册城市");
                return;
            }
            startActivityForResult(new Intent(mActivity, BaiduMapActivity.class), 1000);//选择地址
        });
        mRegisteredTv.setOnClickListener(v -> //注册按钮
                registeredAction()
        );
        shouhuoTime.setOnClickListener(v -> {
            // With no times loaded, the times are requested again; once getReceiveTimes fills the
            // list, a second tap opens the dialog.
            if (timeArrayBean == null || timeArrayBean.isEmpty()) {
                ToastUtil.showShortToast("没有可选时间");
                getPresenter().getReceiveTimes();
                return;
            }
            TimeSelectDialog timeSelectDialog = new TimeSelectDialog(mActivity, timeArrayBean, (ID, text) -> {
                receiveTime = ID;
                shouhuoTime.setText(KtStringUtils.isBank(text));
            });
            timeSelectDialog.show();
        });

        mFaceXiangjiFrag = findViewById(R.id.face_xiangji_frag);
        mFaceIma = findViewById(R.id.face_ima);
        mFaceUpdateFrag = findViewById(R.id.face_update_frag);
        mFragLeft = findViewById(R.id.frag_left);
        mFragCenter = findViewById(R.id.frag_center);
        mFragBottomTv = findViewById(R.id.frag_bottom_tv);

        mFaceXiangjiFrag.setOnClickListener(v -> {
            cameraPhoto();
        });


        // The contact field is prefilled with the registration phone and is visible only in cloud
        // status.
        etPhone.setText(phone);

        findViewById(R.id.rb_city).setOnClickListener(this);
        findViewById(R.id.rb_cloud).setOnClickListener(this);
        findViewById(R.id.rb_city).requestFocus();
        // The form opens in city status.
        statusBus.post(STATUS_CITY);

    }

    /**
     * Acts only in city status. It strips a trailing 市 so the name can match list entries, e.g.
     * "杭州市" becomes "杭州", then asks the presenter for the city list, which comes back in
     * getCityList.
     */
    @Override
    public void onReceiveLocation(BDLocation bdLocation) {
        MyLog.e("定位" + bdLocation.getLocType());
        MyLog.e("定位到了城市：" + bdLocation.getAddress().city);
        String city1 = bdLocation.getCity();
        MyLog.e("定位到了城市：" + city1);
        if (statusBus.isStatus(STATUS_CITY)) {
            if (StringUtils.isNotBlank(city1)) {
                city = StringUtils.stripEnd(city1, "市");
                isCityLocated = true;
                getPresenter().getCityList(1);//网络获取注册城市
            } else {
                MyLog.w("无法定位城市");
            }

        }
        MyLog.e("定位" + bdLocation.getLongitude());
        MyLog.e("定位" + bdLocation.getLatitude());
    }

    @Override
    public void onPause() {
        super.onPause();

        // Stops location updates whenever the activity leaves the foreground.
        mLocClient.registerLocationListener(bdLocation -> MyLog.e("暂停"));
        mLocClient.stop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the shared field only if it still points at this activity's own bus.
        if (statusBus == ownStatusBus) {
            statusBus = null;
        }

        mLocClient.registerLocationListener(bdLocation -> MyLog.e("暂停"));
        mLocClient.stop();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rb_city:
                statusBus.post(STATUS_CITY);
                break;
            // Choosing cloud also opens the city dialog in mode 2 right away.
            case R.id.rb_cloud:
                statusBus.post(STATUS_CLOUD);
                citySelectDialog = new CitySelectDialog(mActivity, 2, getPresenter(), listener);
                citySelectDialog.show();
                break;
        }
    }

    /**
     * 相机的状态切换
     */
    private void cameraStatus(boolean upload) {
        // true hides the capture icons and shows an edit caption after a successful upload; false
        // restores the capture prompt.
        if (upload) {
            mFragLeft.setVisibility(View.GONE);
            mFragCenter.setVisibility(View.GONE);
            mFragBottomTv.setText("修改店铺门面照片");

        } else {
            mFragLeft.setVisibility(View.VISIBLE);
            mFragCenter.setVisibility(View.VISIBLE);
            mFragBottomTv.setText("拍摄店铺门面照片");
        }
    }


    private void cameraPhoto() {
        //是否有sdcard
        if ("mounted".equals(Environment.getExternalStorageState())) {
            mPhotoPick.getPicFromCapture(requestCodeCamera);
        } else {
            ToastUtil.showShortToast(mActivity, "未检测到SD卡，无法进行拍照！！");
        }
    }

    /**
     * Compresses the captured file, then uploads the cached compressed file; the result arrives in
     * updateImaSuccess. Any exception is printed and swallowed, so nothing is uploaded and
     * faceImaUrl keeps its earlier value.
     */
    private void corpFun() {
        try {
            // 压缩拍摄的图片
            mPhotoPick.compressImage(mPhotoPick.compressImageFromFile(getImaString()));
            if (mPhotoPick.getCurrentPhotoFileCache() != null) {
                String path = mPhotoPick.getCurrentPhotoFileCache()
                        .getPath();
                MyLog.e("上传图片的的地址:    " + path);
                // Cleared before a new upload so that a photo uploaded earlier is not sent if
                // this upload fails.
                faceImaUrl = null;
                getPresenter().updateUserHeadIma(path);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private String getImaString() {
        return mPhotoPick.getPhotoFile().getPath();
    }


    private void registeredAction() {
        // The status is recorded at submit time so that registerActionSuccess branches on the
        // status of the form that was sent.
        isCloud = statusBus.isStatus(STATUS_CLOUD);
        String phoneNo = etPhone.getText().toString().trim();
        String cityName = mCity.getText().toString().trim();
        String jiedaoStr = mJiedao.getText().toString().trim();
        String addressStr = mAddress.getText().toString().trim();
        String name = mName.getText().toString().trim();
        String yaoQingMa = mYaoqingma.getText().toString().trim();
        String shouhuorenStr = shouhuoren.getText().toString().trim();

        // Checks run in order and stop at the first failure with a toast: contact phone (cloud
        // only), city, street and city agreement (restaurant only), address, name, restaurant
        // name.
        if(isCloud){
            if (StringUtils.isBlank(phoneNo)) {
                ToastUtil.showLongToast("联系方式必填");
                return;
            }
        }
        if (TextUtils.isEmpty(cityId)) {
            ToastUtil.showLongToast("城市必选");
            return;
        }
        if (!isCloud) {//如果不是云店
            if (TextUtils.isEmpty(jiedaoStr)) {
                ToastUtil.showLongToast("街道详情必选");
                return;
            }
            // selectCity is non-null here, because every path that sets cityId also sets
            // selectCity or requires it to be set.
            if (!cityId.equals(String.valueOf(selectCity.getId()))) {
                ToastUtil.showShortToast("请确定城市和街道详情是否统一");
                return;
            }
        }
        if (TextUtils.isEmpty(addressStr)) {
            ToastUtil.showLongToast("详细地址必填");
            return;
        }
        if (TextUtils.isEmpty(name)) {
            ToastUtil.showLongToast("姓名必填");
            return;
        }
        if (TextUtils.isEmpty(shouhuorenStr)) {
            ToastUtil.showLongToast("请填写您的餐馆名称");
            return;
        }


        RegisteredRequest registeredRequest = new RegisteredRequest();
        // Telephone and password come from the intent, not from the form; the typed contact phone
        // goes to consigneeTel.
        registeredRequest.setTelephone(phone);
        registeredRequest.setUser(user);
        registeredRequest.setPassword(pwd);
        registeredRequest.setRestaurantName(shouhuorenStr);// 填写餐馆 名称（收货人）
        registeredRequest.setConsignee(name);// 姓名 、联系人
        // Cloud sends the typed address as address; restaurant sends the map address as address
        // and the typed detail as street.
        if (isCloud) {
            registeredRequest.setAddress(addressStr);
        } else {
            registeredRequest.setAddress(jiedaoStr);
            registeredRequest.setStreet(addressStr);
        }
        registeredRequest.setLatitude(la);
        registeredRequest.setLongitude(lo);
        registeredRequest.setReceiveTime(receiveTime);
        registeredRequest.setRecommendNumber(yaoQingMa);
        registeredRequest.setConsigneeTel(phoneNo);//手机号
        // cityId is always built with String.valueOf from a numeric id, so it parses.
        registeredRequest.setCityId(Long.parseLong(cityId));//城市id
        // The invoice flag is sent only for cloud and the photo URL only for restaurant; the URL
        // is null if no upload succeeded.
        if (isCloud) {
            registeredRequest.setInvoiceEnabled(cbInvoice.isChecked());//是否开具发票
        } else {
            registeredRequest.setRestaurantImgUrl(faceImaUrl);//门面照片
        }

        getPresenter().registerAction(registeredRequest);
    }


    @Override
    protected void initData() {
        getPresenter().getReceiveTimes();//获取收货时间
    }


    String cityId;
    /**
     * Picking a different city clears the street text so a street from the old city can't be
     * submitted; picking the same city again keeps it.
     */
    CitySelectDialog.DateWheelClickListener listener = (cityList) -> {

                if (!String.valueOf(cityList.getId()).equals(cityId)) {
                    mJiedao.setText("");
                }
                selectCity = cityList;
                cityId = String.valueOf(selectCity.getId());
                mCity.setText(KtStringUtils.isBank(cityList.getName()));

            };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //选择收货地址后返回的定位信息
        if (requestCode == 1000 && resultCode == 1001) {
            if (data.hasExtra("location")) {
                LocationBean locationBean = data.getParcelableExtra("location");
                if (null != locationBean) checkLocation(locationBean);
            }
        }
        //门面照片拍摄返回
        if (RESULT_OK == resultCode && requestCode == requestCodeCamera) {
            corpFun();
        }
    }

    /**
     * Accepts the pick only when the selected city's code, as a trimmed string, equals the map's
     * code, e.g. a code of 179 becomes "179" and must match exactly; on a mismatch the street and
     * coordinates stay unchanged.
     */
    private void checkLocation(LocationBean locationBean) {
        baiduCityCode = locationBean.getCityCode();//百度坐标code
        boolean bool = false;
        if (selectCity != null && String.valueOf(selectCity.getCityCode()).trim().equals(baiduCityCode)) {
            cityId = String.valueOf(selectCity.getId());
            bool = true;
        }
        if (!bool) {
            ToastUtil.showShortToast("您选择的城市和您的地址不匹配，请修改后再提交！");
            return;
        }

        String baiduAddress = locationBean.getAddress(); //百度地图返回的地址
        mJiedao.setText(KtStringUtils.isBank(baiduAddress));
        address = baiduAddress;
        la = locationBean.getLa();
        lo = locationBean.getLo();
    }

    String address;//定位到的地址


    @Override
    public void userNotUse() {

    }

    @Override
    public UserRegisteredPresenter createPresenter() {
        return new UserRegisteredPresenter(mActivity);
    }

    @Override
    public void getSms() {

    }


    @Override
    public void getError(String e) {
        ToastUtil.showLongToast(e);
    }

    @Override
    public void checkSmsStatus() {

    }

    //收货时间
    @Override
    public void getReceiveTimes(List<TimeArrayBean> list) {
        // The first entry becomes the default time. A null or empty list keeps the previous list,
        // so the time button keeps refetching.
        if (list != null && !list.isEmpty()) {
            timeArrayBean = list;
            TimeArrayBean timeBean = timeArrayBean.get(0);
            receiveTime = timeBean.getStatus();
            shouhuoTime.setText(KtStringUtils.isBank(timeBean.getName()));//显示默认的收货时间
        }
    }

    boolean isCloud;

    /**
     * Cloud logs in with the intent's phone and password, leading to loginStatus; restaurant opens
     * the waiting screen with from=1 and the phone, without finishing this activity.
     */
    @Override
    public void registerActionSuccess() {
        if (isCloud) {
            getPresenter().login(phone, pwd);
        } else {
            //如果不是云店注册成功直接跳审核中、
            Intent intent = new Intent(mActivity, RegisterWaitActivity.class);
            intent.putExtra("from", 1);
            intent.putExtra("phone", phone);
            startActivity(intent);
        }
    }

    @Override
    public void getCityList(List<CityListBean> list) {
        // Matches the located name exactly against each entry; if there is no location, city is
        // null and nothing matches.
        for (CityListBean bean : list) {
            if (bean.getName().equals(city)) {
                selectCity = bean;
                cityId = String.valueOf(selectCity.getId());
                mCity.setText(city);
                break;
            }
        }
        // 定位城市不在注册城市中时使用默认城市
        if (selectCity == null) {
            for (CityListBean bean : list) {
                if (String.valueOf(bean.getId()).equals(LocationHelper.getInstance(this).getDefaultCityId())) {
                    selectCity = bean;
                    city = selectCity.getName();
                    cityId = String.valueOf(selectCity.getId());
                    mCity.setText(city);
                    break;
                }
            }
        }
        // An open dialog also receives the list.
        if (citySelectDialog != null) {
            citySelectDialog.setData(list);
        }
    }

    @Override
    public void updateImaSuccess(String bean) {
        if (bean != null) {
            faceImaUrl = bean;
            String imaString = getImaString();
            if (!imaString.startsWith("file://")) {
                imaString = "file://" + imaString;
            }
            ImageLoaderProxy.getInstance().displayImage(mActivity, imaString, mFaceIma);
            cameraStatus(true);
        } else {
            ToastUtil.showShortToast("图片上传失败");
            cameraStatus(false);
        }
    }

    @Override
    public void loginStatus() {//登录成功
        RxBus.getInstance().post(new HomeBena());//更新主页
        RxBus.getInstance().post(new SortItemOneDetailRefresh());
        RxBus.getInstance().post(new LoginStatusBean());//更新个人中心
        HomeRefresh homeRefresh = new HomeRefresh();
        homeRefresh.setTabindex(0);
        RxBus.getInstance().post(homeRefresh);
        startActivity(new Intent(mActivity, MainActivity.class));
        setResult(1002);
        finish();
    }

    @Override
    public void setAlies(User user) {
        PushManger.getInstance().setAlias(user);
        PushManger.getInstance().setTag(user);
    }
}
