/*
 * Exercises the app's web entry points under Robolectric against the rule's server. The first test
 * follows agreement, rule and contract links to the JsWebSiteActivity intents they build and
 * checks which carry a "sessionID" extra and which don't. The WebActivity tests load a page, fire
 * its clients' load callbacks with loaded, then act as the page's JavaScript through send and
 * call, reading each handler's answer from the last script the WebView evaluated. The last test
 * follows the service entry on the "my" tab to MoorWebCenter and its chat URL, and get fetches
 * server pages over HTTP to check what they serve.
 */
package com.mirelor.cmyj.ui.activity.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.mirelor.cmyj.R;
import com.mirelor.cmyj.ShopServerRule;
import com.mirelor.cmyj.TestSupport;
import com.mirelor.cmyj.base.BaseApi;
import com.mirelor.cmyj.ui.activity.detail.ProductionDetailActivity;
import com.mirelor.cmyj.ui.activity.lvb.camerapush.CameraPusherActivity;
import com.mirelor.cmyj.ui.activity.lvb.liveplayer.LivePlayerActivity;
import com.mirelor.cmyj.ui.activity.main.MainActivity;
import com.mirelor.cmyj.ui.activity.user.api.bean.response.WxUserBean;
import com.mirelor.cmyj.ui.activity.user.login.UserLoginActivity;
import com.mirelor.cmyj.ui.activity.user.login.WxLogSmsActivity;
import com.mirelor.cmyj.ui.activity.user.registered.RegisterStepSuccessActivity;
import com.mirelor.cmyj.ui.activity.user.registered.RegisterSupplierPerfectActivity;
import com.mirelor.cmyj.utils.AppUtils;
import com.moor.webviewdemo.MoorWebCenter;

import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Scanner;

import net.ralroren.base.utils.json.GsonUtil;
import net.ralroren.base.utils.string.StringUtil;
import net.ralroren.base.wight.web.JsWebSiteActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

/**
 * Web pages: agreement, rule and contract links, the H5 pages' JS bridge in WebActivity and the
 * online service.
 */
@RunWith(RobolectricTestRunner.class)
public class WebPagesTest {

    @Rule
    public ShopServerRule server = new ShopServerRule();

    /**
     * Numbers call's callback ids; JUnit builds a new instance per test, so ids restart at js_1 in
     * each test, and uploadFile's fixed "js_up" never collides with them.
     */
    private int callbackId;

    @Test
    public void agreementRuleAndContractLinksOpenTheirPagesWithTheSession() throws Exception {
        UserLoginActivity login = Robolectric.buildActivity(UserLoginActivity.class).setup().get();
        login.findViewById(R.id.tv_service).performClick();
        Intent clause = shadowOf(login).getNextStartedActivity();
        assertEquals(JsWebSiteActivity.class.getName(), clause.getComponent().getClassName());
        assertEquals(BaseApi.SERVICE_CLAUSE, clause.getStringExtra("param_wap_url"));
        // Before login the session is built from an empty restaurant id, so the restaurantid
        // parameter is empty as well.
        assertEquals("sessionid=" + StringUtil.sessionid("") + "&restaurantid=&platform=android", clause.getStringExtra("sessionID"));
        login.findViewById(R.id.tv_privacy).performClick();
        assertEquals(BaseApi.PRIVACY, shadowOf(login).getNextStartedActivity().getStringExtra("param_wap_url"));

        // logged in, a rule link carries the restaurant's session
        TestSupport.login("13800000001", "12345678");
        String session = "sessionid=" + StringUtil.sessionid("501") + "&restaurantid=501&platform=android";
        RegisterSupplierPerfectActivity supplier = Robolectric.buildActivity(RegisterSupplierPerfectActivity.class,
                new Intent().putExtra("registerTelephone", "13900000009").putExtra("password", "12345678")).setup().get();
        TextView rules = supplier.findViewById(R.id.xiyi_1);
        ((Spanned) rules.getText()).getSpans(0, rules.length(), ClickableSpan.class)[3].onClick(rules);
        Intent rule = shadowOf(supplier).getNextStartedActivity();
        assertEquals("http://help.supplier-portal.example/clause/yst/rule-4.html", rule.getStringExtra("param_wap_url"));
        assertEquals(session, rule.getStringExtra("sessionID"));

        // the terms on the API host: the page loads with the session and the host serves it
        WxLogSmsActivity wx = Robolectric.buildActivity(WxLogSmsActivity.class,
                new Intent().putExtra("phone", "13800000001").putExtra("wx", GsonUtil.jsonToBean("{\"openid\":\"o-new\"}", WxUserBean.class))).setup().get();
        wx.findViewById(R.id.xiyi_2).performClick();
        Intent terms = shadowOf(wx).getNextStartedActivity();
        String termsUrl = server.url() + "h5/regist-provision.html";
        assertEquals(termsUrl, terms.getStringExtra("param_wap_url"));
        JsWebSiteActivity page = Robolectric.buildActivity(JsWebSiteActivity.class, terms).setup().get();
        // The session query is appended after "?" to the loaded URL, while the intent's URL
        // carries none.
        assertEquals(termsUrl + "?" + session, shadowOf((WebView) page.findViewById(R.id.base_web_view)).getLastLoadedUrl());
        // get also asserts the server answers the terms page with status 200.
        assertTrue(get(termsUrl).contains("用户注册协议"));

        // the e-contract of a registration: no session
        RegisterStepSuccessActivity.sign(wx, 301);
        // The contract page starts some time after sign returns, so the test waits with peek,
        // which leaves the intent queued for the read on the next line.
        assertTrue(TestSupport.idleUntil(() -> shadowOf(wx).peekNextStartedActivity() != null, 10000));
        Intent contract = shadowOf(wx).getNextStartedActivity();
        assertEquals(server.url() + "contracts/301", contract.getStringExtra("param_wap_url"));
        assertFalse(contract.hasExtra("sessionID"));
    }

    @Test
    public void findPageInWebActivityCallsEveryHandlerThroughTheBridge() throws Exception {
        TestSupport.login("13800000001", "12345678");
        String version = AppUtils.getCurrentVersion(RuntimeEnvironment.getApplication());
        String url = BaseApi.FIND_URL + "?platform=android&version=" + version;
        WebActivity page = Robolectric.buildActivity(WebActivity.class, new Intent().putExtra("param_wap_url", url)).setup().get();
        // WebActivity's WebView is reached as the first child of R.id.container rather than by an
        // id.
        WebView web = (WebView) ((ViewGroup) page.findViewById(R.id.container)).getChildAt(0);
        assertEquals(url, shadowOf(web).getLastLoadedUrl());
        String html = get(url);
        // The served page must include the bridge script and name live 9001, the id used by the
        // push and pull calls below.
        assertTrue(html.contains("WebViewJavascriptBridge") && html.contains("live_id:'9001'"));

        // the page asks for the user's session
        loaded(web);
        // getUserInfo answers with a JSON string holding the logged-in restaurant's session id and
        // restaurant id 501.
        JSONObject user = new JSONObject(call(web, "getUserInfo", ""));
        assertEquals(StringUtil.sessionid("501"), user.getString("sessionid"));
        assertEquals("501", user.getString("restaurantid"));
        assertEquals(version, new JSONObject(call(web, "getVersion", "")).getString("ver"));

        // openDetail with page "5" and a numeric skuId opens the product detail with that id as
        // the string extra "skuID".
        assertSuccess(call(web, "openDetail", "{\"page\":\"5\",\"param\":{\"skuId\":1001}}"));
        Intent detail = shadowOf(page).getNextStartedActivity();
        assertEquals(ProductionDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("1001", detail.getStringExtra("skuID"));

        String termsUrl = server.url() + "h5/regist-provision.html";
        // openDetailUrl starts another WebActivity carrying the url and title it was sent.
        assertSuccess(call(web, "openDetailUrl", "{\"url\":\"" + termsUrl + "\",\"title\":\"服务条款\",\"hasNavbar\":true}"));
        Intent webPage = shadowOf(page).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), webPage.getComponent().getClassName());
        assertEquals(termsUrl, webPage.getStringExtra("param_wap_url"));
        assertEquals("服务条款", webPage.getStringExtra("title"));

        assertSuccess(call(web, "startPush", "{\"live_id\":\"9001\"}"));
        Intent push = shadowOf(page).getNextStartedActivity();
        assertEquals(CameraPusherActivity.class.getName(), push.getComponent().getClassName());
        assertEquals("9001", push.getStringExtra("param"));
        // startPull with is_live false still opens LivePlayerActivity with the live id as "param".
        assertSuccess(call(web, "startPull", "{\"live_id\":\"9001\",\"is_live\":false}"));
        Intent live = shadowOf(page).getNextStartedActivity();
        assertEquals(LivePlayerActivity.class.getName(), live.getComponent().getClassName());
        assertEquals("9001", live.getStringExtra("param"));

        assertSuccess(call(web, "openShare", "{\"title\":\"发现新菜\",\"desc\":\"好菜\",\"url\":\"" + url + "\"}"));
        // openShare is checked only for its success answer; goBack must finish the page.
        assertSuccess(call(web, "goBack", ""));
        assertTrue(page.isFinishing());
    }

    @Test
    public void webActivityShowsItsTitleAndHandsAnUploadedPhotoToThePage() throws Exception {
        // The upload flow below runs with external storage reported as mounted.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        String termsUrl = server.url() + "h5/regist-provision.html";
        Intent intent = new Intent().putExtra("param_wap_url", termsUrl).putExtra("title", "服务条款")
                .putExtra("PARAM_WAP_IS_HAS_NAVBA", true);
        WebActivity activity = Robolectric.buildActivity(WebActivity.class, intent).setup().get();
        WebView web = (WebView) ((ViewGroup) activity.findViewById(R.id.container)).getChildAt(0);
        assertEquals(termsUrl, shadowOf(web).getLastLoadedUrl());
        assertEquals("服务条款", ((TextView) activity.findViewById(R.id.base_title_text)).getText().toString());
        loaded(web);

        // uploadFile: pick a photo, it is uploaded and the page gets its address through getFile
        send(web, "uploadFile", "{}", "js_up");
        // uploadFile answers through a getFile script instead of a bridge response, so it goes
        // through send and the test steps through the dialog, the picker and then that script.
        TestSupport.idle(100);
        // The latest dialog is the picker; its pick-photo entry must start an ACTION_PICK request
        // for a result.
        ShadowDialog.getLatestDialog().findViewById(R.id.selectpop_pick_photo).performClick();
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo.png");
        // Seven bytes starting with a PNG signature; the stored upload's length is compared with
        // this 7 below.
        Files.write(photo.toPath(), new byte[]{(byte) 0x89, 'P', 'N', 'G', 1, 2, 3});
        // Returning the file URI as the pick result is what sets off the upload.
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        assertTrue(TestSupport.idleUntil(() -> shadowOf(web).getLastEvaluatedJavascript().startsWith("getFile("), 10000));
        // The script reads getFile(<argument>); stripping the call and wrapping the rest in
        // brackets lets JSONArray parse the quoted argument, e.g. getFile("u") becomes ["u"] and
        // getString(0) yields u.
        String fileUrl = new JSONArray("[" + shadowOf(web).getLastEvaluatedJavascript()
                .replaceFirst("^getFile\\(", "").replaceFirst("\\)$", "") + "]").getString(0);
        assertTrue(fileUrl, fileUrl.startsWith(server.url() + "files/"));
        // The text after the last '/' of the address is the upload's key in the store.
        assertEquals(7, server.store().upload(fileUrl.substring(fileUrl.lastIndexOf('/') + 1)).bytes.length);
    }

    @Test
    public void bridgeAnswersFailureForMissingDataAndAnUnknownPage() throws Exception {
        WebActivity activity = Robolectric.buildActivity(WebActivity.class,
                new Intent().putExtra("param_wap_url", BaseApi.FIND_URL)).setup().get();
        WebView web = (WebView) ((ViewGroup) activity.findViewById(R.id.container)).getChildAt(0);
        loaded(web);
        // no data: nothing to open
        assertEquals(false, new JSONObject(call(web, "openDetail", null)).getBoolean("success"));
        assertEquals(false, new JSONObject(call(web, "startPull", null)).getBoolean("success"));
        // a page that is neither "webView" nor a link type
        assertEquals(false, new JSONObject(call(web, "openDetail", "{\"page\":\"shop\",\"param\":{\"skuId\":1}}")).getBoolean("success"));
        // None of the failed openDetail calls may have started a screen.
        assertNull(shadowOf(activity).getNextStartedActivity());
        // no user: the session of no restaurant
        assertEquals("{}", call(web, "getUserInfo", ""));
    }

    @Test
    public void onlineServiceOpensTheChat() throws Exception {
        // Gives this user city 2 in the store before login reads it.
        server.store().userByPhone("13800000002").cityId = 2;
        TestSupport.login("13800000002", "12345678");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TestSupport.idle(300);
        main.findViewById(R.id.my).performClick();
        // Waits for the "my" tab to settle before tapping its service entry.
        assertTrue(TestSupport.idleUntilSettled(10000));
        main.findViewById(R.id.tv_kefu).performClick();
        Intent chat = shadowOf(main).getNextStartedActivity();
        assertEquals(MoorWebCenter.class.getName(), chat.getComponent().getClassName());
        // The expected chat URL carries restaurant 502's session, the restaurant name passed
        // through Uri.encode, the platform and the app version.
        String chatUrl = BaseApi.SHARE_URL + "find/#/chat?sessionid=" + StringUtil.sessionid("502")
                + "&restaurantid=502&nickname=" + Uri.encode("小王面馆") + "&platform=android&version=" + AppUtils.getCurrentVersion(main);
        assertEquals(chatUrl, chat.getStringExtra("OpenUrl"));
        MoorWebCenter moor = Robolectric.buildActivity(MoorWebCenter.class, chat).setup().get();
        // MoorWebCenter's WebView is reached as the first child of the content view.
        WebView chatView = (WebView) ((ViewGroup) moor.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(chatUrl, shadowOf(chatView).getLastLoadedUrl());
        assertTrue(get(BaseApi.SHARE_URL + "find/").contains("在线客服"));
    }

    /** The page has loaded: the WebView's clients hear of it. */
    private static void loaded(WebView web) {
        // Robolectric runs the WebView clients' page-start and page-finish callbacks; the same URL
        // is then reloaded and the looper idled briefly before any bridge message is sent.
        shadowOf(web).performSuccessfulPageLoadClientCallbacks();
        web.loadUrl(shadowOf(web).getLastLoadedUrl());
        TestSupport.idle(100);
    }

    /** Calls a handler as the page does and returns its answer. */
    private String call(WebView web, String handler, String data) throws Exception {
        // Ids run js_1, js_2 and so on in call order, so each answer is matched to its call by
        // responseId.
        String id = "js_" + (++callbackId);
        send(web, handler, data, id);
        String marker = "\"responseId\":\"" + id + "\"";
        // String.valueOf turns a null last script into "null", so the wait keeps polling instead
        // of throwing; on timeout the failure message is the handler's name.
        assertTrue(handler, TestSupport.idleUntil(() -> String.valueOf(shadowOf(web).getLastEvaluatedJavascript()).contains(marker), 10000));
        String js = shadowOf(web).getLastEvaluatedJavascript();
        // The answer script wraps one JSON message in a call; the text between the first '(' and
        // the last ')' is that message, and its responseData is the handler's answer string.
        JSONObject message = new JSONObject(js.substring(js.indexOf('(') + 1, js.lastIndexOf(')')));
        return message.getString("responseData");
    }

    private static void send(WebView web, String handler, String data, String id) throws Exception {
        // handlerName and callbackId are always set, data only when non-null, which is how the
        // failure test sends a call with no data.
        JSONObject message = new JSONObject().put("handlerName", handler).put("callbackId", id);
        if (data != null) {
            message.put("data", data);
        }
        ((BridgeWebView.JsPort) shadowOf(web).getJavascriptInterface("AndroidBridge")).send(message.toString());
    }

    private static void assertSuccess(String answer) throws Exception {
        // The answer string itself is the failure message, so a failed call shows what the handler
        // returned.
        assertTrue(answer, new JSONObject(answer).getBoolean("success"));
    }

    private static String get(String url) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        // A status other than 200 fails before the body is read.
        assertEquals(200, connection.getResponseCode());
        try (InputStream in = connection.getInputStream(); Scanner scanner = new Scanner(in, StandardCharsets.UTF_8.name())) {
            // The "\\A" delimiter makes next() return the whole stream as one token; an empty body
            // would throw NoSuchElementException.
            return scanner.useDelimiter("\\A").next();
        }
    }
}
