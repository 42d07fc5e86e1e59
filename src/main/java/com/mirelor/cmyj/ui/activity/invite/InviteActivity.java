/*
 * Builds the invite screen: it derives a share link from the stored user, shows it as a QR code,
 * and lets the user share it to WeChat chats or Moments through UMeng's ShareAction. initData
 * starts the presenter request. When the decrypted InviteBean arrives through getInvite, its texts
 * fill the on-screen label and the title and description used by later shares.
 */
package com.mirelor.cmyj.ui.activity.invite;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mirelor.cmyj.R;
import com.mirelor.cmyj.base.BaseApi;
import com.mirelor.cmyj.base.mvp.BaseMvpActivity;
import com.mirelor.cmyj.ui.activity.invite.mvp.InviteBean;
import com.mirelor.cmyj.ui.activity.invite.mvp.InvitePresenter;
import com.mirelor.cmyj.ui.activity.invite.mvp.InviteView;
import com.mirelor.cmyj.utils.KtStringUtils;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import net.ralroren.base.db.manager.UserManager;
import net.ralroren.base.utils.QRCodeUtil;
import net.ralroren.base.utils.title.TitleBar;
import net.ralroren.base.wight.ToastUtil;
import net.ralroren.bus.db.User;

public class InviteActivity extends BaseMvpActivity<InviteView, InvitePresenter> implements InviteView {

    private LinearLayout root;
    private TitleBar title;
    private ImageView imaLinear;
    private LinearLayout weixin;
    private LinearLayout weixinpyq;
    private TextView text_tv;
    /**
     * shareContent and shareTitle hold null until getInvite stores the server's texts; the share
     * handlers read them at tap time, not when the listeners are set.
     */
    private String shareDesc;
    private String shareContent;
    private String shareTitle;

    @Override
    protected void initView() {
        title = findViewById(R.id.title);
        title.setTitle("邀请好友获奖励").setLeftClickFinish(mActivity);

        imaLinear = findViewById(R.id.ima_linear);

        weixin = findViewById(R.id.weixin);
        weixinpyq = findViewById(R.id.weixinpyq);
        text_tv = findViewById(R.id.text_tv);
        root = findViewById(R.id.root);

    }

    /**
     * Returns BASE_URL + "cmyj/?shareId=" + the user id, so id 42 gives BASE_URL +
     * "cmyj/?shareId=42". It returns null when no user is stored, which skips the QR code and
     * makes both share buttons return early.
     */
    private String shareUrl() {
        User user = UserManager.getInstance().select();
        if (user != null) {
            //用于分享的地址
            String SHARE_URL = BaseApi.BASE_URL + "cmyj/?shareId=" + user.getUserId();
            return SHARE_URL;
        }
        return null;
    }

    @Override
    protected void initData() {
        // Fires the asynchronous invite-text request first; the rest of this method does not wait
        // for it.
        getPresenter().getHeadList();

        // Computed once and captured by both click listeners, so the link stays fixed until
        // initData runs again.
        String shareUrl = shareUrl();
        if (!TextUtils.isEmpty(shareUrl)) {
            // Encodes the link as a 120 by 120 bitmap; with no link the image view keeps whatever
            // the layout gave it.
            Bitmap bitmap = QRCodeUtil.createQRCodeBitmap(shareUrl, 120, 120);
            imaLinear.setImageBitmap(bitmap);
        }

        /**
         * 微信
         */
        weixin.setOnClickListener(v -> {
            // The install check comes before the link check, so a missing app gives a toast even
            // when there is no link, while a missing link returns silently.
            if (!UMShareAPI.get(mActivity).isInstall(mActivity, SHARE_MEDIA.WEIXIN)) {
                ToastUtil.showShortToast("微信没有安装");
                return;
            }

            if (TextUtils.isEmpty(shareUrl)) {
                return;
            }
            // The web card carries the link, the server title and content, and the app icon as
            // thumbnail; withText sends the content again alongside it.
            UMWeb umWeb = new UMWeb(shareUrl);

            umWeb.setTitle(shareTitle);
            umWeb.setDescription(shareContent);
            umWeb.setThumb(new UMImage(mActivity, R.mipmap.ic_launcher));
            new ShareAction(mActivity)
                .withText(shareContent)
                .withMedia(umWeb)
                .setPlatform(SHARE_MEDIA.WEIXIN.toSnsPlatform().mPlatform)
                .setCallback(new UMShareListener() {
                    @Override
                    public void onStart(SHARE_MEDIA share_media) {

                    }

                    @Override
                    public void onResult(SHARE_MEDIA share_media) {
                    }

                    @Override
                    public void onError(SHARE_MEDIA share_media, Throwable throwable) {
                    }

                    @Override
                    public void onCancel(SHARE_MEDIA share_media) {
                    }
                }).share();
        });

        /**
         * 微信朋友圈
         */
        weixinpyq.setOnClickListener(v -> {
            // Same flow as the chat share, but it targets Moments with its own install check and
            // toast.
            if (!UMShareAPI.get(mActivity).isInstall(mActivity, SHARE_MEDIA.WEIXIN_CIRCLE)) {
                ToastUtil.showShortToast("微信朋友圈没有安装");
                return;
            }

            if (TextUtils.isEmpty(shareUrl)) {
                return;
            }
            UMWeb umWeb = new UMWeb(shareUrl);
            umWeb.setTitle(shareTitle);
            umWeb.setThumb(new UMImage(mActivity, R.mipmap.ic_launcher));
            umWeb.setDescription(shareContent);
            new ShareAction(mActivity)
                .withText(shareContent)
                .withMedia(umWeb)
                .setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE.toSnsPlatform().mPlatform)
                .setCallback(new UMShareListener() {
                    @Override
                    public void onStart(SHARE_MEDIA share_media) {

                    }

                    @Override
                    public void onResult(SHARE_MEDIA share_media) {
                    }

                    @Override
                    public void onError(SHARE_MEDIA share_media, Throwable throwable) {
                    }

                    @Override
                    public void onCancel(SHARE_MEDIA share_media) {
                    }
                }).share();
        });

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_invite;
    }

    @Override
    public InvitePresenter createPresenter() {
        return new InvitePresenter(mActivity);
    }


    @Override
    public void getInvite(InviteBean inviteBean) {
        if (inviteBean != null) {
            text_tv.setText(KtStringUtils.isBank(inviteBean.getShareDesc()));
            shareDesc = inviteBean.getShareDesc();
            shareContent = inviteBean.getShareContent();
            shareTitle = inviteBean.getShareTitle();
        }
    }

    @Override
    public void getError(String error) {

    }
}
