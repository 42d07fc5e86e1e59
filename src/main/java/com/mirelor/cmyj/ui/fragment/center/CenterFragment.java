/*
 * Shows a remote page in a bridge-enabled WebView and lets the page's JavaScript call native
 * actions: user info, sharing, opening detail screens, live push and playback, photo upload and
 * the app version. makeUrl rebuilds the address from BaseApi.FIND_URL each time, and the page is
 * reloaded when the fragment becomes visible unless a load is still running. The isLoading flag is
 * set and cleared by the WebViewClient callbacks. A photo upload runs from the bridge's uploadFile
 * handler through the dialog, camera or gallery, cropping, the presenter's upload and finally
 * updateImaSuccess, which passes the path back to the page.
 */
package com.mirelor.cmyj.ui.fragment.center;

import android.Manifest;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.widget.LinearLayout;

import com.mirelor.cmyj.R;
import com.mirelor.cmyj.base.BaseApi;
import com.mirelor.cmyj.base.mvp.BaseMvpWebFragment;
import com.mirelor.cmyj.model.cart.response.UserInfoBean;
import com.mirelor.cmyj.share.ShareManagerCallBack;
import com.mirelor.cmyj.ui.activity.lvb.api.bean.RequestBean;
import com.mirelor.cmyj.ui.activity.lvb.camerapush.CameraPusherActivity;
import com.mirelor.cmyj.ui.activity.lvb.liveplayer.LivePlayerActivity;
import com.mirelor.cmyj.ui.activity.lvb.liveplayer.SuperPlayerActivity2;
import com.mirelor.cmyj.ui.activity.main.MainActivity;
import com.mirelor.cmyj.ui.activity.web.bean.CallbackStatus;
import com.mirelor.cmyj.ui.activity.web.bean.MessageBean;
import com.mirelor.cmyj.ui.activity.web.bean.ParamBean;
import com.mirelor.cmyj.ui.activity.web.bean.WebBean;
import com.mirelor.cmyj.ui.activity.web.utils.JumpManager;
import com.mirelor.cmyj.ui.fragment.center.mvp.CenterPresenter;
import com.mirelor.cmyj.ui.fragment.center.mvp.CenterView;
import com.mirelor.cmyj.ui.fragment.home.api.bean.HomeBena;
import com.mirelor.cmyj.utils.AppUtils;
import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.github.lzyzsd.jsbridge.BridgeWebViewClient;
import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.google.gson.Gson;
import com.just.agentweb.WebChromeClient;
import com.just.agentweb.WebViewClient;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import net.ralroren.base.db.manager.UserManager;
import net.ralroren.base.utils.PhotoPickHelperUtil;
import net.ralroren.base.utils.json.GsonUtil;
import net.ralroren.base.utils.log.MyLog;
import net.ralroren.base.utils.rxutils.RxBus;
import net.ralroren.base.utils.string.StringUtil;
import net.ralroren.base.utils.title.TitleBar;
import net.ralroren.base.wight.SelectPhotoDialog;
import net.ralroren.base.wight.ToastUtil;
import net.ralroren.bus.db.User;

/**
 *  find_new
 */
public class CenterFragment extends BaseMvpWebFragment<CenterView, CenterPresenter> implements CenterView {
    /**
     * Starts as the constructor's default and is replaced in onPageFinished by the page's own
     * title whenever that title is not blank.
     */
    private String title;
    /**
     * Holds the last value built by makeUrl, which getUrl hands to the base class.
     */
    private String url;
    /**
     * Created in initView and returned by getWebView, so it is null until initView has run; the
     * bridge handlers and BridgeWebViewClient both work on this instance.
     */
    private BridgeWebView mBridgeWebView;
    /**
     * Filled in getLayoutId with a single Cache-Control: no-cache entry.
     */
    private Map<String, String> extraHeaders;
    //拍照还有图库的的参数
    private int requestCodePick = 2001;
    private int requestCodeCamera = 2002;
    private int requestCodeFaceCamera = 2004;
    private int requestCorpCode = 2003;
    /**
     * Keeps the captured photo file and the crop output file across the camera and crop activity
     * round trips; corpFun and corpFaceFun read them afterwards.
     */
    private PhotoPickHelperUtil mPhotoPick;
    /**
     * Created on the first uploadFile call and reused after that.
     */
    private SelectPhotoDialog dialogHeader;
    private CallBackFunction imgFunction;
    private TitleBar titleBar;


    public CenterFragment() {
        title = "发现新菜";
        url = BaseApi.FIND_URL;
    }

    /**
     * A null bundle leaves the fragment's arguments unset instead of setting an empty Bundle.
     */
    public static CenterFragment getInstance(Bundle bundle) {
        CenterFragment pathFragment = new CenterFragment();
        if (null != bundle) {
            pathFragment.setArguments(bundle);
        }
        return pathFragment;
    }

    /**
     * Besides returning the layout, creates the photo helper, subscribes to RxBus and builds the
     * headers map on each call.
     */
    @Override
    protected int getLayoutId() {
        mPhotoPick = new PhotoPickHelperUtil(getActivity());
        initRxBus();
        extraHeaders = new HashMap<String, String>();
        extraHeaders.put("Cache-Control", "no-cache");
        return R.layout.fragment_center;

    }

    @NonNull
    @Override
    protected ViewGroup getAgentWebParent(View view) {
        return view.findViewById(R.id.container);
    }

    /**
     * Subscribes to HomeBena events under the DISPOSABLE from the base class; the lambda ignores
     * the event it receives.
     */
    @SuppressLint("CheckResult")
    private void initRxBus() {
        RxBus.getInstance().toObservable(DISPOSABLE, HomeBena.class, bena -> {
        });
    }

    //加载URl状態
    @Override
    public void onHiddenChanged(boolean hidden) {

        super.onHiddenChanged(hidden);
        // Runs only when the fragment becomes visible; the reload is skipped while isLoading is
        // true, so a page that is still loading is not restarted.
        if (!hidden) {
            makeUrl();
            if (!isLoading) {
                mAgentWeb.getUrlLoader().reload();
            }
            MyLog.e(System.currentTimeMillis() + " - onHiddenChanged 加载URL" + url);
        }

    }

    @Override
    protected void initView(View view) {
        // The bridge view has to exist before jsBridged registers handlers and before getWebView
        // is asked for it.
        mBridgeWebView = new BridgeWebView(getActivity());
        titleBar = view.findViewById(R.id.website_title);
        titleBar.setTitle("味之家");
        // Hides the title bar's left side.
        titleBar.setLeftSideVisible(View.GONE);
        //设置状态栏的高度
        initTitle();
        makeUrl();

        ((MainActivity) getActivity()).setBackHandleInterface(() -> mAgentWeb.back());

    }

    @Override
    protected void jsBridged() {
        // Replies with the JSON built by getUseInfo: a session id and restaurant id, with
        // restaurant id "0" when no user is stored.
        mBridgeWebView.registerHandler("getUserInfo", (data, function) -> function.onCallBack(getUseInfo()));
        mBridgeWebView.registerHandler("openShare", (data, function) -> {
            WebBean bean = GsonUtil.jsonToBean(data, WebBean.class);
            // One status object is shared by the three listener callbacks, and each one sets
            // success before replying.
            CallbackStatus callbackStatus = new CallbackStatus();
            if (null != bean) {
                ShareManagerCallBack.share(getActivity(), bean.getTitle(), bean.getDesc(), bean.getUrl(), bean.getPic(), new PlatformActionListener() {
                    @Override
                    public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                        //分享成功
                        callbackStatus.setSuccess(true);
                        // Posting to the WebView runs the reply on its UI thread, whatever thread
                        // the share listener calls back on.
                        mBridgeWebView.post(() -> function.onCallBack(GsonUtil.GsonString(callbackStatus)));
                    }

                    @Override
                    public void onError(Platform platform, int i, Throwable throwable) {
                        //分享失败
                        callbackStatus.setSuccess(false);
                        mBridgeWebView.post(() -> function.onCallBack(GsonUtil.GsonString(callbackStatus)));
                    }

                    @Override
                    public void onCancel(Platform platform, int i) {
                        callbackStatus.setSuccess(false);
                        mBridgeWebView.post(() -> function.onCallBack(GsonUtil.GsonString(callbackStatus)));
                        //取消分享
                    }
                });
            } else {
                // JSON that does not parse into a WebBean gets an immediate failure reply, and no
                // share is started.
                callbackStatus.setSuccess(false);
                function.onCallBack(GsonUtil.GsonString(callbackStatus));
            }
        });
        mBridgeWebView.registerHandler("openDetail", (data, function) -> {
            WebBean bean = GsonUtil.jsonToBean(data, WebBean.class);
            CallbackStatus callbackStatus = new CallbackStatus();
            if (null != bean) {
                // Success is set before the param check, so a bean without a param still replies
                // success even though no jump happens; only an exception thrown by the jump turns
                // it false.
                callbackStatus.setSuccess(true);
                MessageBean messageBean = new MessageBean();
                ParamBean param = bean.getParam();
                if (null != param) {
                    try {
                        callbackStatus.setSuccess(true);
                        //去跳转
                        messageBean.setSkuId(param.getSkuId());
                        // Only the skuId is copied from param; page and url come from the bean
                        // itself.
                        JumpManager.getInstance().doJumpByPushBean(getActivity(), bean.getPage(), bean.getUrl(), messageBean);
                    } catch (Exception e) {
                        callbackStatus.setSuccess(false);
                    }
                }
            } else {
                callbackStatus.setSuccess(false);
            }
            function.onCallBack(GsonUtil.GsonString(callbackStatus));
        });
        // Unlike openDetail, this always jumps to the "webView" page, carrying the title and
        // navbar flag from the bean.
        mBridgeWebView.registerHandler("openDetailUrl", (data, function) -> {
            WebBean bean = GsonUtil.jsonToBean(data, WebBean.class);
            CallbackStatus callbackStatus = new CallbackStatus();
            if (null != bean) {
                callbackStatus.setSuccess(true);
                MessageBean messageBean = new MessageBean();
                messageBean.setTitle(bean.getTitle());
                messageBean.setHasNavbar(bean.isHasNavbar());
                //去跳转
                JumpManager.getInstance().doJumpByPushBean(getActivity(), "webView", bean.getUrl(), messageBean);
            } else {
                callbackStatus.setSuccess(false);
            }
            function.onCallBack(GsonUtil.GsonString(callbackStatus));
        });
        // Starts the camera pusher screen, passing live_id as the "param" extra; a payload that
        // does not parse replies with success false.
        mBridgeWebView.registerHandler("startPush", (data, function) -> {
            RequestBean bean = GsonUtil.jsonToBean(data, RequestBean.class);
            CallbackStatus callbackStatus = new CallbackStatus();
            if (null != bean) {
                Intent intent = new Intent(getActivity(), CameraPusherActivity.class);
                intent.putExtra("param", bean.getLive_id());
                startActivity(intent);
            } else {
                callbackStatus.setSuccess(false);
            }
            function.onCallBack(GsonUtil.GsonString(callbackStatus));
        });
        mBridgeWebView.registerHandler("goBack", (data, function) -> {
            // The host activity is finished first and the reply is sent afterwards.
            getActivity().finish();
            CallbackStatus callbackStatus = new CallbackStatus();
            callbackStatus.setSuccess(true);
            function.onCallBack(GsonUtil.GsonString(callbackStatus));
        });
        mBridgeWebView.registerHandler("startPull", (data, function) -> {
            RequestBean bean = GsonUtil.jsonToBean(data, RequestBean.class);
            CallbackStatus callbackStatus = new CallbackStatus();
            if (null != bean) {
                Intent intent = new Intent();
                // is_live chooses the live player; otherwise the SuperPlayerActivity2 player
                // opens, and both get live_id as "param".
                if (bean.isIs_live()) {
                    intent.setClass(getActivity(), LivePlayerActivity.class);
                } else {
                    intent.setClass(getActivity(), SuperPlayerActivity2.class);
                }
                intent.putExtra("param", bean.getLive_id());
                startActivity(intent);
            } else {
                callbackStatus.setSuccess(false);
            }

            function.onCallBack(GsonUtil.GsonString(callbackStatus));
        });
        // Sends no reply through the bridge; the uploaded image path reaches the page later
        // through the JS function getFile in updateImaSuccess.
        mBridgeWebView.registerHandler("uploadFile", (data, function) -> {
            if (null == dialogHeader) {
                dialogHeader = new SelectPhotoDialog(mActivity, itemsOnClickFront);
            }
            dialogHeader.show();
        });


        mBridgeWebView.registerHandler("getVersion", (data, function) -> {
            // The reply has the form {"ver": current app version string}.
            Map<String, String> stringStringMap = new HashMap<>();
            stringStringMap.put("ver", AppUtils.getCurrentVersion(mActivity));
            function.onCallBack(GsonUtil.GsonString(stringStringMap));
        });
        // Sends the JSON of an empty WebBean to the page's functionInJs handler; the page's reply
        // is only logged.
        mBridgeWebView.callHandler("functionInJs", new Gson().toJson(new WebBean()), data -> {
            MyLog.e("callHandler");
        });

    }

    //点击头像
    private View.OnClickListener itemsOnClickFront = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            //结束Pop
            dialogHeader.dismiss();
            switch (v.getId()) {
                case R.id.selectpop_take_photo:
                    boolean b = ContextCompat.checkSelfPermission(getActivity(), Manifest.permission
                            .CAMERA) == PackageManager.PERMISSION_DENIED;
                    if (b) {
                        String[] mPermissionList = new String[]{Manifest.permission.CAMERA};
                        // Request code 1 is the code onRequestPermissionsResult checks before
                        // retrying cameraPhoto.
                        requestPermissions(mPermissionList, 1);
                    } else {
                        cameraPhoto();
                    }
                    break;
                case R.id.selectpop_pick_photo:
                    choosePhoto();
                    break;
                default:

                    break;
            }
        }
    };

    //拍照
    private void cameraPhoto() {
        // Capture needs external storage mounted; the result comes back under requestCodeCamera
        // and is then cropped.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            mPhotoPick.getPicFromCapture(requestCodeCamera, this);
        } else {
            ToastUtil.showShortToast(mActivity, "未检测到SD卡，无法进行拍照！！");
        }
    }

    //获取权限的结果
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {

        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only code 1, the camera request, is handled; an empty grantResults, as when the request
        // is interrupted, falls through to the no-permission toast.
        if (requestCode == 1) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                cameraPhoto();
            } else {
                ToastUtil.showShortToast(mActivity, "没有相机权限，无法进行拍照！！");
            }
        }

    }

    //从相册中获取图片
    private void choosePhoto() {

        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {//判断是否有SD卡
            // Opens the system image picker; the chosen uri returns under requestCodePick and goes
            // on to pickResult.
            Intent intent1 = new Intent(Intent.ACTION_PICK,
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            intent1.setType("image/*");
            startActivityForResult(intent1, requestCodePick);
        } else {
            ToastUtil.showShortToast(mActivity, "未检测到SD卡，无法读取照片！！");
        }
    }

    //结果返回
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
        // Results that are not RESULT_OK, such as a cancelled picker or camera, are dropped.
        // Camera goes to crop under requestCorpCode, and both gallery and camera end in corpFun
        // after cropping.
        if (resultCode == Activity.RESULT_OK) {//RESULT_OK
            if (requestCode == requestCodePick) {//图库返回
                pickResult(data);
            } else if (requestCode == requestCodeCamera) {//相机
                mPhotoPick.doCropPhoto(requestCorpCode, this);
            } else if (requestCode == requestCorpCode) {//裁剪返回
                corpFun();
            } else if (requestCode == requestCodeFaceCamera) {//脸部裁剪
                corpFaceFun();
            }

        }

    }


    private String getUseInfo() {
        UserInfoBean userInfoBean = new UserInfoBean();
        User select = UserManager.getInstance().select();
        // The default "0" is used when no user is stored; the session id is derived from whichever
        // restaurant id is chosen.
        String restaurantId = "0";
        if (null != select) {
            restaurantId = select.getUserRestaurantId();
        }
        userInfoBean.setSessionid(StringUtil.sessionid(restaurantId));
        userInfoBean.setRestaurantid(restaurantId);
        return GsonUtil.GsonString(userInfoBean);
    }

    //选择图库

    private void pickResult(Intent data) {

        Uri uri = data.getData();
        // Sends the picked image to the crop screen; its result returns under requestCorpCode and
        // is handled by corpFun.
        startActivityForResult(mPhotoPick.getCropImageIntent(uri, 3, -1, -1), requestCorpCode);
    }

    private void corpFun() {
        try {
            // Uploads only when the helper has a crop file; any exception is printed and no upload
            // is started.
            if (mPhotoPick.getCropFIle() != null) {
                String path = mPhotoPick.getCropFIle().getPath();
                getPresenter().updateFaceIma(path);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void corpFaceFun() {
        try {
            // Compresses the captured photo, then uploads the helper's cached file if one exists;
            // failures are printed and skipped.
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

    @Override
    public void updateImaSuccess(String imagePath) {
        // Calls the page's JavaScript getFile with the uploaded path, which completes a request
        // started by the uploadFile handler.
        mAgentWeb.getJsAccessEntrace().quickCallJs("getFile", imagePath);

    }

    @Override
    public void getError(String message) {

    }


    /**
     * Reads the path of the helper's current photo file, used as the source for compression in
     * corpFaceFun.
     */
    private String getImaString() {
        File photoFile = mPhotoPick.getPhotoFile();
        return photoFile.getPath();
    }


    @Nullable
    @Override
    protected String getUrl() {
        // Rebuilds the address before returning, so the base class always gets the current app
        // version in the query.
        makeUrl();
        return url;
    }

    private void initTitle() {
        /**
         * 设置状态栏的高度
         *
         */
        int statusBarHeight = 0;
        //获取status_bar_height资源的ID
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            //根据资源ID获取响应的尺寸值
            statusBarHeight = getResources().getDimensionPixelSize(resourceId);
        }
        // A top margin equal to the status bar height moves the title bar below the status bar;
        // LinearLayout params assume a LinearLayout parent.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(titleBar.getLayoutParams());
        layoutParams.setMargins(0, statusBarHeight, 0, 0);
        titleBar.setLayoutParams(layoutParams);


    }

    @Nullable
    @Override
    public WebChromeClient getWebChromeClient() {
        return new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {

            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                String bean = title;
                // Titles longer than 10 characters are cut; a 14-character title becomes its first
                // 10 characters plus "...", 13 characters in all.
                if (null != titleBar && !TextUtils.isEmpty(bean) && bean.length() > 10) {
                    bean = (bean.substring(0, 10) + "...");
                }
                titleBar.setTitle(bean);
            }
        };
    }

    @Nullable
    @Override
    protected WebViewClient getWebViewClient() {
        // Each callback is handed to BridgeWebViewClient, which the JsBridge library relies on to
        // see URL loads and page loads for its handler messages; this client adds the loading flag
        // and title handling around those calls.
        return new WebViewClient() {

            BridgeWebViewClient mBridgeWebViewClient = new BridgeWebViewClient(mBridgeWebView);

            @RequiresApi(api = Build.VERSION_CODES.N)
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
                // Marks a load in progress so onHiddenChanged does not reload over it.
                isLoading = true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                mBridgeWebViewClient.onPageFinished(view, url);

                // A blank page title keeps the previous title rather than clearing the bar.
                if (!StringUtil.isBlank(view.getTitle())) {
                    title = view.getTitle();
                }
                titleBar.setTitle(title);

                // User info is pushed only for a fully loaded page whose host equals
                // BaseApi.BASE_URL's host, compared without regard to case; pages from any other
                // host get nothing.
                if (view.getProgress() == 100 && url != null
                        && Uri.parse(BaseApi.BASE_URL).getHost().equalsIgnoreCase(Uri.parse(url).getHost())) {
                    callUserInfo();
                }
                // Cleared after the bridge and title work so a later onHiddenChanged may reload.
                isLoading = false;

            }

            @Override
            @TargetApi(23)
            @RequiresApi(Build.VERSION_CODES.LOLLIPOP)
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {

                super.onReceivedError(view, request, error);
            }
        };

    }

    /**
     * 回调用户信息
     */
    private void callUserInfo() {
        // Calls the page's JavaScript getUserInfo function directly with the same JSON the
        // getUserInfo bridge handler returns.
        MyLog.e("回调次数-----------");
        String s = getUseInfo();
        mAgentWeb.getJsAccessEntrace().quickCallJs("getUserInfo", s);
    }

    /**
     * Written only by the WebViewClient callbacks and read by onHiddenChanged.
     */
    boolean isLoading = false;

    @Override
    protected void initData() {
        // Builds the address again and logs it with a timestamp.
        makeUrl();
        mAgentWeb.getUrlLoader();
        MyLog.e(System.currentTimeMillis() + " - initData 加载URL" + url);

    }

    //构建URL

    protected void makeUrl() {//<---带着访问的URL地址
        // Starting again from FIND_URL keeps repeated calls from stacking query strings; with
        // version v the result is FIND_URL + "?platform=android&version=" + v.
        url = BaseApi.FIND_URL;
        url = url + "?platform=android&version=" + AppUtils.getCurrentVersion(getActivity());
        MyLog.e(url);
    }


    @Nullable
    @Override
    protected WebView getWebView() {
        // Returns the bridge view so the base class shows it, which lets the registered handlers
        // receive the page's calls.
        return mBridgeWebView;
    }

    private void initTitleBar() {

        // Sets the same fixed title that initView sets.
        titleBar.setTitle("味之家");
    }

    @Override
    public CenterPresenter createPresenter() {
        // The presenter is built with the host activity; it handles updateFaceIma, and its
        // outcomes come back through updateImaSuccess and getError.
        return new CenterPresenter(mActivity);
    }
}
