/*
 * Requests the default city from the server and caches its id in shared preferences for
 * getDefaultCityId. The answer arrives encrypted: it is decrypted with DESUtil and parsed as JSON,
 * its id is saved, and a HomeBena event on RxBus then asks the home page to reload. Every
 * getInstance call also triggers requestDefaultCity, which the requested flag stops from
 * repeating.
 */
package com.mirelor.cmyj.utils;

import android.content.Context;

import com.google.gson.JsonObject;
import com.mirelor.cmyj.model.EncryptBean;
import com.mirelor.cmyj.ui.activity.user.api.UserModel;
import com.mirelor.cmyj.ui.fragment.home.api.bean.HomeBena;

import net.ralroren.base.app.BaseApplication;
import net.ralroren.base.utils.json.GsonUtil;
import net.ralroren.base.utils.log.MyLog;
import net.ralroren.base.utils.SimplePreference;
import net.ralroren.base.utils.rxutils.ObserverCallback;
import net.ralroren.base.utils.rxutils.RxBus;

/**
 * 默认城市（未登录时按城市取数据）：取自接口 city/dhh-default，保存在偏好 default_city_id
 */
public class LocationHelper {
    private static final String KEY_DEFAULT_CITY_ID = "default_city_id";
    private static LocationHelper instance;

    /**
     * Set before the request and cleared only in fail, so a network error allows a retry on the
     * next getInstance, while a decrypt or parse error does not.
     */
    private boolean requested = false;

    public static synchronized LocationHelper getInstance(Context context) {
        if (instance == null) {
            instance = new LocationHelper();
        }
        instance.requestDefaultCity();
        return instance;
    }

    public String getDefaultCityId() {
        // Returns an empty string until a city id has been saved.
        return SimplePreference.getPreference(BaseApplication.getApplication()).getString(KEY_DEFAULT_CITY_ID, "");
    }

    /**
     * 每次启动向服务器取一次默认城市
     */
    private void requestDefaultCity() {
        if (requested) {
            return;
        }
        requested = true;
        new UserModel().getDefaultCity(new ObserverCallback<EncryptBean>() {
            @Override
            public void success(EncryptBean bean) {
                try {
                    JsonObject city = GsonUtil.jsonToBean(DESUtil.decrypt(bean.getEncryptContent()), JsonObject.class);
                    if (city != null && city.has("id")) {
                        SimplePreference.getPreference(BaseApplication.getApplication()).saveString(KEY_DEFAULT_CITY_ID, city.get("id").getAsString());
                        //首页按默认城市重新加载
                        RxBus.getInstance().post(new HomeBena());
                    }
                } catch (Exception e) {
                    MyLog.e("默认城市解析失败");
                }
            }

            @Override
            public void fail(String msg) {
                requested = false;
            }
        });
    }
}
