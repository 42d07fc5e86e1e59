/*
 * Lets the user pick an address. initData starts one location request, and the first valid fix
 * shows the city and coordinates and prefills the address. It then loads the city list in the
 * background to find a city code by name prefix. Confirm waits for both the fix and the city
 * lookup, then returns the city, code, address and coordinates.
 */
package com.mirelor.cmyj.ui.activity.baidu;

import android.content.Intent;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.mirelor.cmyj.R;
import com.mirelor.cmyj.base.BaseActivity;
import com.mirelor.cmyj.http.HttpUtils;
import com.mirelor.cmyj.ui.activity.user.api.bean.response.CityListBean;

import net.ralroren.base.utils.title.TitleBar;
import net.ralroren.base.wight.ToastUtil;

/**
 * 地图选点：定位当前位置，填写详细地址后以 result 1001 返回 location（LocationBean）
 */
public class BaiduMapActivity extends BaseActivity {

    private TitleBar mTitle;
    private TextView mTvLocation;
    private EditText mEdAddress;
    private LocationClient mLocationClient;
    /**
     * Stays null until a fix is accepted, which keeps confirm blocked.
     */
    private BDLocation mLocation;
    /**
     * Stays null when no listed city name is a prefix of the located city.
     */
    private String mCityCode;
    /**
     * True while the city list request runs, so confirm cannot return a half-filled code.
     */
    private boolean mCityLoading;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_baidu_map;
    }

    @Override
    protected void initView() {
        mTitle = findViewById(R.id.title);
        mTitle.setTitle("选择地址").setLeftClickFinish(mActivity);
        mTvLocation = findViewById(R.id.tv_location);
        mEdAddress = findViewById(R.id.ed_address);
        findViewById(R.id.tv_ok).setOnClickListener(v -> onConfirm());
    }

    @Override
    protected void initData() {
        mLocationClient = new LocationClient(getApplicationContext());
        LocationClientOption option = new LocationClientOption();
        // Asks for coordinates in the bd09ll system, so the latitude and longitude returned are in
        // that system.
        option.setCoorType("bd09ll");
        // Without address data, getCity below would come back empty.
        option.setIsNeedAddress(true);
        mLocationClient.setLocOption(option);
        mLocationClient.registerLocationListener(this::onReceiveLocation);
        mLocationClient.start();
    }

    private void onReceiveLocation(BDLocation location) {
        // Stops after the first callback, so only one fix is taken. A failed fix is not retried.
        mLocationClient.stop();
        int type = location.getLocType();
        // Accepts only GPS, network, and offline fixes. Any other type shows a toast and leaves
        // mLocation null.
        if (type != BDLocation.TypeGpsLocation && type != BDLocation.TypeNetWorkLocation
                && type != BDLocation.TypeOffLineLocation) {
            ToastUtil.showShortToast("定位失败");
            return;
        }
        mLocation = location;
        String city = location.getCity();
        mTvLocation.setText(city + "  " + location.getLatitude() + ", " + location.getLongitude());
        // Fills the address with the city only if the user has not typed anything yet.
        if (TextUtils.isEmpty(mEdAddress.getText())) {
            mEdAddress.setText(city);
        }
        // 城市编码取自注册城市列表
        mCityLoading = true;
        HttpUtils.onCloudShopList(1, list -> {
            mCityLoading = false;
            if (list != null && city != null) {
                for (CityListBean bean : list) {
                    // The first prefix match wins. For example, a located "杭州市" matches a listed
                    // "杭州", so that entry's cityCode is stored.
                    if (bean.getName() != null && city.startsWith(bean.getName())) {
                        mCityCode = String.valueOf(bean.getCityCode());
                        break;
                    }
                }
            }
        });
    }

    private void onConfirm() {
        // Checked first: without a fix there are no coordinates to return.
        if (mLocation == null) {
            ToastUtil.showShortToast("正在定位，请稍候");
            return;
        }
        if (mCityLoading) {
            ToastUtil.showShortToast("正在获取城市信息，请稍候");
            return;
        }
        // Trimmed, so input made only of spaces counts as empty.
        String address = mEdAddress.getText().toString().trim();
        if (TextUtils.isEmpty(address)) {
            ToastUtil.showShortToast("请输入详细地址");
            return;
        }
        Intent intent = new Intent();
        // The city code may be null when no listed name matched; the result is still returned.
        intent.putExtra("location", new LocationBean(mLocation.getCity(), mCityCode, address,
                mLocation.getLatitude(), mLocation.getLongitude()));
        setResult(1001, intent);
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops again in case the screen closes before the first fix arrives.
        if (mLocationClient != null) {
            mLocationClient.stop();
        }
    }
}
