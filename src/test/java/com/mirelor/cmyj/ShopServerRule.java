package com.mirelor.cmyj;

import com.mirelor.cmyj.base.BaseApi;

import org.junit.rules.ExternalResource;

import shopserver.ShopServer;
import shopserver.Store;

/**
 * Starts the stand-in server (fresh state from shop-data.json) on a free loopback port for each test
 * and points BaseApi (and the shop.url setting) at it; puts everything back afterwards. The statics
 * that outlive a test's application (the stored user's DAO, singletons, caches) are reset before
 * and after (TestSupport.resetStatics).
 */
public class ShopServerRule extends ExternalResource {

    private Store store;
    private ShopServer server;
    private String url;
    private String baseUrl;
    private String shareUrl;
    private String findUrl;
    private String findDataUrl;
    private String buriedPointUrl;
    private String shopUrl;

    @Override
    protected void before() throws Throwable {
        TestSupport.resetStatics();
        store = Store.load();
        server = new ShopServer(store);
        url = server.start(0);
        baseUrl = BaseApi.BASE_URL;
        shareUrl = BaseApi.SHARE_URL;
        findUrl = BaseApi.FIND_URL;
        findDataUrl = BaseApi.FIND_DATA_URL;
        buriedPointUrl = BaseApi.BURIED_POINT_URL;
        shopUrl = System.getProperty("shop.url");
        System.setProperty("shop.url", url);
        // the same paths as the debug hosts' values
        BaseApi.BASE_URL = url;
        BaseApi.SHARE_URL = url + "test_app/";
        BaseApi.FIND_URL = url + "test_app/cloud/reg/";
        BaseApi.FIND_DATA_URL = url + "findapi/";
        BaseApi.BURIED_POINT_URL = url + "bi/trackingcode";
    }

    @Override
    protected void after() {
        TestSupport.resetStatics();
        server.stop();
        BaseApi.BASE_URL = baseUrl;
        BaseApi.SHARE_URL = shareUrl;
        BaseApi.FIND_URL = findUrl;
        BaseApi.FIND_DATA_URL = findDataUrl;
        BaseApi.BURIED_POINT_URL = buriedPointUrl;
        if (shopUrl == null) {
            System.clearProperty("shop.url");
        } else {
            System.setProperty("shop.url", shopUrl);
        }
    }

    public ShopServer server() {
        return server;
    }

    /** The server's base URL, e.g. http://127.0.0.1:41234/. */
    public String url() {
        return url;
    }

    /** The server's state (users, sessions, reference data...). */
    public Store store() {
        return store;
    }

    /** The last SMS code the server "sent" to phone. */
    public String lastSms(String phone) {
        return store.lastSms.get(phone);
    }
}
