package com.mirelor.cmyj.utils;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mirelor.cmyj.ShopServerRule;
import com.mirelor.cmyj.base.BaseApi;
import com.mirelor.cmyj.model.EncryptBean;
import com.mirelor.cmyj.ui.activity.user.api.UserServer;

import org.junit.Rule;
import org.junit.Test;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The envelope both ways on the wire: a body the app encrypts with DESUtil (sent by Retrofit's Gson
 * converter as a JSON string) is read by the server, and the server's EncryptBean is read by DESUtil.
 */
public class DesEnvelopeTest {

    @Rule
    public ShopServerRule shop = new ShopServerRule();

    @Test
    public void appAndServerReadEachOthersEnvelopes() throws Exception {
        // the same converters as RetrofitCreate, without the app's OkHttp client
        UserServer server = new Retrofit.Builder()
                .baseUrl(BaseApi.BASE_URL)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build()
                .create(UserServer.class);

        // as UserLoginPresenter.getLoginWx sends the WeChat code
        EncryptBean bean = server.getLoginWx(DESUtil.encrypt("{\"code\":\"wx-code-new\"}")).blockingFirst();

        JsonObject payload = JsonParser.parseString(DESUtil.decrypt(bean.getEncryptContent())).getAsJsonObject();
        assertEquals(1, payload.get("code").getAsInt());
        assertTrue(payload.get("firstLogin").getAsBoolean());
        assertEquals("微信新朋友", payload.getAsJsonObject("user").get("nickname").getAsString());
    }
}
