/*
 * Shows a web page in an AgentWeb-based activity backed by a JsBridge BridgeWebView, taking the
 * page URL, title and title-bar flag from the launching intent's extras. initView reads the
 * intent, then builds the WebViewClient and WebChromeClient that the getWebViewClient and
 * getWebChromeClient overrides return. The WebViewClient forwards URL loading and page events to a
 * BridgeWebViewClient so bridge messages still work. jsBridged registers named handlers the page
 * can call to share, open native screens, start live push or playback, read the app version,
 * upload a photo or fetch user info, and most reply with JSON through the bridge callback. User
 * info reaches a page only when its host matches the host of BaseApi.BASE_URL. After a camera or
 * gallery result the photo path goes to CenterPresenter, and a successful upload calls the page's
 * getFile function.
 */
package com.mirelor.cmyj.ui.activity.web;

import android.annotation.TargetApi;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.StrictMode;
import android.provider.MediaStore;
import android.support.annotation.ColorInt;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.v4.graphics.ColorUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.GeolocationPermissions;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;

import com.mirelor.cmyj.R;
import com.mirelor.cmyj.base.BaseApi;
import com.mirelor.cmyj.base.mvp.BaseMvpWebActivity;
import com.mirelor.cmyj.model.cart.response.UserInfoBean;
import com.mirelor.cmyj.share.ShareManagerCallBack;
import com.mirelor.cmyj.ui.activity.lvb.api.bean.RequestBean;
import com.mirelor.cmyj.ui.activity.lvb.camerapush.CameraPusherActivity;
import com.mirelor.cmyj.ui.activity.lvb.liveplayer.LivePlayerActivity;
import com.mirelor.cmyj.ui.activity.web.bean.CallbackStatus;
import com.mirelor.cmyj.ui.activity.web.bean.MessageBean;
import com.mirelor.cmyj.ui.activity.web.bean.ParamBean;
import com.mirelor.cmyj.ui.activity.web.bean.WebBean;
import com.mirelor.cmyj.ui.activity.web.utils.JumpManager;
import com.mirelor.cmyj.ui.fragment.center.CenterFragment;
import com.mirelor.cmyj.ui.fragment.center.mvp.CenterPresenter;
import com.mirelor.cmyj.ui.fragment.center.mvp.CenterView;
import com.mirelor.cmyj.utils.AppUtils;
import com.mirelor.cmyj.utils.KtStringUtils;
import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.github.lzyzsd.jsbridge.BridgeWebViewClient;
import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.google.gson.Gson;
import com.just.agentweb.WebChromeClient;
import com.just.agentweb.WebViewClient;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import net.ralroren.base.db.manager.UserManager;
import net.ralroren.base.utils.PhotoPickHelperUtil;
import net.ralroren.base.utils.json.GsonUtil;
import net.ralroren.base.utils.log.MyLog;
import net.ralroren.base.utils.string.StringUtil;
import net.ralroren.base.utils.title.TitleBar;
import net.ralroren.base.wight.SelectPhotoDialog;
import net.ralroren.base.wight.ToastUtil;
import net.ralroren.bus.db.User;

public class WebActivity extends BaseMvpWebActivity<CenterView, CenterPresenter> implements CenterView {

    /**
     * Default title. initIntent overwrites it with the "title" extra whenever extras exist, which
     * gives null if that key is absent.
     */
    private String title="味之家";
    /**
     * Default page. It is replaced by the "param_wap_url" extra when extras exist, and
     * onPageStarted later keeps it at the last page that was not the error page, so getUrl returns
     * that page.
     */
    private String url="http://st-ap.shop.example/suzhou/find/#/home";
    private BridgeWebView mBridgeWebView;
    private TitleBar titleBar;

    private PhotoPickHelperUtil mPhotoPick;
    /**
     * Request codes matched in onActivityResult; only the pick and camera codes lead to an upload.
     */
    private int requestCodePick=2001;
    private int requestCodeCamera=2002;
    private int requestCodeFaceCamera=2004;
    private int requestCorpCode=2003;

    /**是否显示头部**/
    private boolean IS_HAS_NAVBA;
    /**本应用的站点**/
    private String trustedHost;

    /**
     * Creates a CenterFragment and attaches the bundle as its arguments when the bundle is
     * non-null.
     */
    public static CenterFragment getInstance(Bundle bundle) {
        CenterFragment sf=new CenterFragment();
        if (bundle!=null){
            sf.setArguments(bundle);
        }
        return sf;
    }

    @Override
    protected int getLayoutId() {
        // On API 18 and up, installs a VmPolicy built from a fresh builder, which replaces any VM
        // policy set earlier.
        if (Build.VERSION.SDK_INT >= 18) {
            StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
            StrictMode.setVmPolicy(builder.build());
            builder.detectFileUriExposure();
        }
        return R.layout.activity_web;
    }

    /**
     * A color counts as light when its relative luminance is at least 0.5; for example, white
     * (luminance 1.0) gives true and black (0.0) gives false.
     */
    private boolean isLightColor(@ColorInt int color) {
        return ColorUtils.calculateLuminance(color) >= 0.5;
    }

    @Override
    @NonNull
    protected ViewGroup getAgentWebParent() {
        return (ViewGroup) findViewById(R.id.container);
    }

    @Override
    protected void initView() {
        mPhotoPick=new PhotoPickHelperUtil(this);
        // The BridgeWebView must exist before initView2, because the BridgeWebViewClient created
        // there captures it.
        mBridgeWebView = new BridgeWebView(this);
        titleBar=findViewById(R.id.website_title);
        titleBar.setTitle("发现新菜");
        // The back arrow first steps back through web history and finishes the activity only when
        // mAgentWeb.back() reports that there was nothing to go back to.
        titleBar.setLeftClickListener(v -> {
            if (!mAgentWeb.back()) {
                finish();
            }
        });
        // initIntent runs before initView2 because initTitleBar reads IS_HAS_NAVBA and title,
        // replacing the fixed title set above when the bar is shown.
        initIntent();
        initView2();
        initData();
    }
    public void initView2(){
        initTitleBar();
        webViewc=new WebViewClient() {
            // Delegate that receives loading and page events so that JsBridge keeps handling its
            // bridge URLs and page setup.
            BridgeWebViewClient mBridgeWebViewClient = new BridgeWebViewClient(mBridgeWebView);
            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
            }
            @Override
            public void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {
                //证书校验失败时不加载页面
                sslErrorHandler.cancel();
            }
            // Both overloads delegate to the bridge client; the request form is called on API 24
            // and up, and the string form on older releases.
            @RequiresApi(api = 24)
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                return mBridgeWebViewClient.shouldOverrideUrlLoading(view, request);
            }
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return mBridgeWebViewClient.shouldOverrideUrlLoading(view, url);
            }
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                mBridgeWebViewClient.onPageStarted(view, url, favicon);
                // Loading the local error.html page leaves url at the last real page, so getUrl
                // keeps returning that page rather than the error page.
                if(!url.contains("android_asset/error.html")) {
                    WebActivity.this.url = url;
                }
            }
            @Override
            public void onPageFinished(WebView webView, String s) {
                mBridgeWebViewClient.onPageFinished(webView, s);
                // User info is pushed to the page's getUserInfo function only when the finished
                // page's host matches trustedHost.
                if (isTrustedUrl(s)) {
                    callUserInfo();
                }
            }
        };
        webChromeClient=new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView webView, String s) {
                super.onReceivedTitle(webView, s);
            }
            @Override
            public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
                // Grants geolocation only to an origin whose host is trusted, and passes false as
                // the retain flag so the grant is not remembered.
                callback.invoke(origin, isTrustedUrl(origin), false);
            }
            @Override
            public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                return super.onJsAlert(view, url, message, result);
            }
            @Override
            public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
                return super.onJsConfirm(view, url, message, result);
            }
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
            }
            //Android 5.0+
            @TargetApi(21)
            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
                return true;
            }
            @Override
            public void openFileChooser(ValueCallback<Uri> uploadMsg) {
            }
            @Override
            public void openFileChooser(ValueCallback uploadMsg, String acceptType) {
                // The older file-chooser overloads both route to the single-argument version.
                openFileChooser(uploadMsg);
            }
            @Override
            public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
                openFileChooser(uploadMsg);
            }
        };
    }

    WebChromeClient webChromeClient;
    WebViewClient webViewc ;

    private void callUserInfo() {
        // Sends the user-info JSON from getUseInfo to the page's JavaScript function getUserInfo
        // through AgentWeb.
        String useInfo = getUseInfo();
        mAgentWeb.getJsAccessEntrace().quickCallJs("getUserInfo",useInfo);
    }

    private void initIntent() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // Bundle.getString yields null for a missing key and getBoolean yields false, so
            // missing extras clear url and title and hide the navigation bar.
            url = bundle.getString("param_wap_url");
        }
        if (bundle != null) {
            title = bundle.getString("title");
        }
        if (bundle != null) {
            IS_HAS_NAVBA = bundle.getBoolean("PARAM_WAP_IS_HAS_NAVBA");
        }
        if(StringUtil.isEmpty(url)){
            // finish() only asks the activity to close; this method still goes on to set
            // trustedHost.
            finish();
        }
        // Host of the app's own API base URL, which isTrustedUrl compares against.
        trustedHost = Uri.parse(BaseApi.BASE_URL).getHost();
    }

    @Override
    protected void initData() {

    }
    @Override
    protected void jsBridged() {
        WebActivity webActivity=WebActivity.this;
        // openShare parses the JSON into a WebBean; null parse output is reported as a failure,
        // and the page gets its reply right after ShareManagerCallBack.share is called.
        mBridgeWebView.registerHandler("openShare", (data, function) -> {
            WebBean requestBean = GsonUtil.jsonToBean(data, WebBean.class);
            CallbackStatus backBen=new CallbackStatus();
            if(requestBean!=null){
                ShareManagerCallBack.share(mActivity, requestBean.getTitle(), requestBean.getDesc(),
                        requestBean.getUrl(), requestBean.getPic(), new ShareManagerCallBack.BusShareListener() {
                    @Override
                    public void share() {
                        MyLog.e("share 回调成功");
                    }

                    @Override
                    public void fail() {
                        MyLog.e("share 分享失败");
                        ToastUtil.showShortToast("share 分享失败");
                        backBen.setSuccess(false);
                    }
                    @Override
                    public void cancel() {
                        MyLog.e("share 取消分享成功");
                    }
                });
            }else{
                backBen.setSuccess(false);
            }
            function.onCallBack(GsonUtil.GsonString(backBen));

        });
        // openDetail jumps to the named page and URL, passing a MessageBean that carries the skuId
        // from param. An exception during the jump reports failure, and when param is absent the
        // reply reports success without a jump.
        mBridgeWebView.registerHandler("openDetail", (data, function) -> {
            WebBean requestBean = GsonUtil.jsonToBean(data, WebBean.class);
            CallbackStatus backBen=new CallbackStatus();
            if(requestBean!=null){
                backBen.setSuccess(true);
                MessageBean param=new MessageBean();
                ParamBean paramBean=requestBean.getParam();
                if(paramBean!=null){
                    try{
                        backBen.setSuccess(true);
                        param.setSkuId(paramBean.getSkuId());
                        JumpManager.getInstance().doJumpByPushBean(mActivity, requestBean.getPage(), requestBean.getUrl(),param);
                    }catch (Exception e){
                        backBen.setSuccess(false);
                    }
                }
            }else{
                backBen.setSuccess(false);
            }
            function.onCallBack(GsonUtil.GsonString(backBen));

        });
        // openDetailUrl always opens the "webView" page with the requested URL, title and navbar
        // flag.
        mBridgeWebView.registerHandler("openDetailUrl", (data, function) -> {
            WebBean requestBean = GsonUtil.jsonToBean(data, WebBean.class);
            CallbackStatus backBen=new CallbackStatus();
            if(requestBean!=null){
                backBen.setSuccess(true);
               MessageBean messageBean=new MessageBean();
               messageBean.setTitle(requestBean.getTitle());
               messageBean.setHasNavbar(requestBean.isHasNavbar());
                JumpManager.getInstance().doJumpByPushBean(mActivity,"webView",requestBean.getUrl(),messageBean);
            }else{
                backBen.setSuccess(false);
            }
            function.onCallBack(GsonUtil.GsonString(backBen));

        });
        mBridgeWebView.registerHandler("startPush", (data, function) -> {
            RequestBean requestBean = GsonUtil.jsonToBean(data, RequestBean.class);
            CallbackStatus backBen=new CallbackStatus();
            if(requestBean!=null){
                // The live_id goes to the pusher screen as the "param" extra; startPull passes it
                // the same way to the player.
                Intent intent=new Intent(mActivity, CameraPusherActivity.class);
                intent.putExtra("param", requestBean.getLive_id());
                startActivity(intent);
            }else{
                backBen.setSuccess(false);
            }
            function.onCallBack(GsonUtil.GsonString(backBen));

        });
        mBridgeWebView.registerHandler("goBack", (data, function) -> {
            // finish() does not destroy the activity at once, so the reply below can still be
            // sent.
            webActivity.finish();
            CallbackStatus backBen=new CallbackStatus();
            backBen.setSuccess(true);
            function.onCallBack(GsonUtil.GsonString(backBen));
        });
        mBridgeWebView.registerHandler("startPull", (data, function) -> {
            RequestBean requestBean = GsonUtil.jsonToBean(data, RequestBean.class);
            CallbackStatus backBen=new CallbackStatus();
            if(requestBean!=null){
                Intent intent=new Intent( mActivity,LivePlayerActivity.class);
                intent.putExtra("param", requestBean.getLive_id());
                startActivity(intent);
            }else{
                backBen.setSuccess(false);
            }
            function.onCallBack(GsonUtil.GsonString(backBen));
        });
        /**获取版本号**/
        mBridgeWebView.registerHandler("getVersion", (data, function) -> {
            Map<String, Object> map=new HashMap<>();
            // Reply is a JSON object with the single key "ver".
            map.put("ver", AppUtils.getCurrentVersion(mActivity));
            function.onCallBack(GsonUtil.GsonString(map));
        });
        /** 设置上传照片 **/
        mBridgeWebView.registerHandler("uploadFile", (data, backFunction) -> {
            // Keeps the page's callback and creates the photo dialog on first use, then reuses it;
            // no reply is sent from here.
            this.backFunction =backFunction;
            if(dialogHeader==null){
                dialogHeader=new SelectPhotoDialog(mActivity,itemsOnClickFront);
            }
            dialogHeader.show();
        });
        /**获取手机用户信息**/
        mBridgeWebView.registerHandler("getUserInfo", (data, function) -> function.onCallBack(
                isTrustedUrl(mBridgeWebView.getUrl()) ? getUseInfo() : GsonUtil.GsonString(new UserInfoBean())));
        // Calls the page's functionInJs handler with an empty WebBean as JSON, and only logs the
        // answer.
        mBridgeWebView.callHandler("functionInJs", new Gson().toJson(new WebBean()), data -> MyLog.e("callHandler"));
    }

    /**
     * Builds the JSON user info from the stored User. With no user, or when reading it throws, the
     * bean's fields stay unset, so pages still get a JSON object. The session id is derived from
     * the restaurant id by StringUtil.sessionid.
     */
    private String getUseInfo(){
        UserInfoBean bean=new UserInfoBean();
        User user = UserManager.getInstance().select();
        if(user!=null){
            try{
                String restaurantid=user.getUserRestaurantId();
                bean.setSessionid(StringUtil.sessionid(restaurantid));
                bean.setRestaurantid(restaurantid);
            }catch (Exception e){}
        }
        return GsonUtil.GsonString(bean);
    }

    private boolean isTrustedUrl(String pageUrl) {
        // A null trusted host or null page URL is never trusted.
        if (trustedHost == null || pageUrl == null) {
            return false;
        }
        // Hosts must match exactly apart from letter case, so a subdomain of the trusted host is
        // not trusted; also used by the getUserInfo bridge handler.
        return trustedHost.equalsIgnoreCase(Uri.parse(pageUrl).getHost());
    }

    SelectPhotoDialog dialogHeader;
    CallBackFunction backFunction;
    private View.OnClickListener itemsOnClickFront = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Closes the dialog first, then acts on which option was tapped.
            dialogHeader.dismiss();
            switch (v.getId()) {
                case R.id.selectpop_take_photo:
                    cameraPhoto();
                    break;
                case R.id.selectpop_pick_photo:
                    choosePhoto();
                    break;
                default:
                    break;
            }

        }
    };

    private void cameraPhoto() {
        // Camera capture needs mounted external storage; otherwise a toast explains why nothing
        // happens.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            mPhotoPick.getPicFromCapture(requestCodeCamera);
        } else {
            ToastUtil.showShortToast(mActivity, "未检测到SD卡，无法进行拍照！！");
        }
    }
    private void choosePhoto() {
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            // Opens the gallery for images, with its result arriving under requestCodePick.
            Intent pickIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            pickIntent.setType("image/*");
            startActivityForResult(pickIntent, requestCodePick);
        } else {
            ToastUtil.showShortToast(mActivity, "未检测到SD卡，无法读取照片！！");
        }
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored.
        if (resultCode != RESULT_OK) {
            return;
        }
        if (requestCode == requestCodePick) {
            Uri uri = data.getData();
            // The gallery Uri is turned into a file path by the helper before upload; a camera
            // result uses the helper's photo file path.
            String path=mPhotoPick.getCropImagePath(uri);
            corpFun(path);
        } else if (requestCode == requestCodeCamera) {
            corpFun(getImaString());
        } else if (requestCode == requestCorpCode) {
        } else if (requestCode == requestCodeFaceCamera) {

        }
    }
    private void pickResult(Intent data) {
        Uri uri = data.getData();
        mPhotoPick.getCropImageUrl(uri);
    }

    private void corpFun(String path) {
        // Starts the upload through CenterPresenter; success comes back in updateImaSuccess and
        // failure in getError.
        getPresenter().updateFaceIma(path);
    }
    /**
     * Compresses the captured photo and, if a compressed cache file exists, uploads its path;
     * exceptions are printed.
     */
    private void corpFaceFun() {
        try {
            mPhotoPick.compressImage(mPhotoPick.compressImageFromFile(getImaString()));
            if (mPhotoPick.getCurrentPhotoFileCache() != null) {
                String path = mPhotoPick.getCurrentPhotoFileCache().getPath();
                MyLog.e("上传图片的的地址:    " + path);
                getPresenter().updateFaceIma(path);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private String getImaString() {
        File out = mPhotoPick.getPhotoFile();
        return out.getPath();
    }

    @Override
    @Nullable
    protected String getUrl() {
        // Returns the last non-error page URL recorded by onPageStarted, or the intent URL before
        // any page starts.
        return url;
    }
    @Nullable
    @Override
    public WebChromeClient getWebChromeClient() {
        return webChromeClient;
    }
    @Nullable
    @Override
    protected WebViewClient getWebViewClient() {
        return webViewc;
    }
    @Nullable
    @Override
    protected WebView getWebView() {
        return mBridgeWebView;
    }
    @Override
    public CenterPresenter createPresenter() {
        return new CenterPresenter(mActivity);
    }
    private void initTitleBar(){
        // With IS_HAS_NAVBA set, the intent title, run through KtStringUtils.isBank, replaces the
        // fixed title; otherwise the bar is removed from layout.
        if(IS_HAS_NAVBA){
            titleBar.setTitle(KtStringUtils.isBank(title));
            titleBar.setVisibility(View.VISIBLE);
        }else{
            titleBar.setVisibility(View.GONE);
        }
    }

    @Override
    public void updateImaSuccess(String path) {
        // Passes the upload result to the page's JavaScript function getFile.
        mAgentWeb.getJsAccessEntrace().quickCallJs("getFile",path);
    }
    @Override
    public void getError(String error) {
        ToastUtil.showShortToast(error);
    }

    @ColorInt
    protected int getStatusBarColor() {
        return Color.WHITE;
    }
}
