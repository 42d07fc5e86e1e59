/*
 * Shows a two-item menu on the anchor view. The choice then goes to the share SDK as a web link,
 * sent to a WeChat friend or to Moments. Before sharing it checks that the app is installed, and
 * every result is reported with a toast.
 */
package com.mirelor.cmyj.share;

import android.app.Activity;
import android.view.View;
import android.widget.PopupMenu;

import com.mirelor.cmyj.R;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import net.ralroren.base.utils.log.MyLog;
import net.ralroren.base.wight.ToastUtil;

/**
 * 友盟分享：在按钮处弹出 微信好友 / 朋友圈，分享网页链接
 */
public class ShareManager {

    public static void share(Activity activity, View anchor, String title, String text, String url, String imgUrl) {
        PopupMenu menu = new PopupMenu(activity, anchor);
        menu.getMenu().add(0, 0, 0, "微信好友");
        menu.getMenu().add(0, 1, 1, "朋友圈");
        menu.setOnMenuItemClickListener(item -> {
            // Item id 0 shares to a friend; any other id shares to Moments.
            shareWeb(activity, item.getItemId() == 0 ? SHARE_MEDIA.WEIXIN : SHARE_MEDIA.WEIXIN_CIRCLE, title, text, url, imgUrl);
            return true;
        });
        menu.show();
    }

    private static void shareWeb(Activity activity, SHARE_MEDIA platform, String title, String text, String url, String imgUrl) {
        // Stops before sharing when the chosen platform's app is missing, so the share SDK is
        // never called.
        if (!UMShareAPI.get(activity).isInstall(activity, platform)) {
            ToastUtil.showShortToast("请先安装微信");
            return;
        }
        // imgUrl is only logged; the thumbnail below always uses the app's launcher icon.
        MyLog.e("分享图片 " + imgUrl);
        UMWeb web = new UMWeb(url);
        web.setTitle(title);
        web.setDescription(text);
        web.setThumb(new UMImage(activity, R.mipmap.ic_launcher));
        // Sends the text alongside the web card. onStart does nothing, and every other outcome
        // ends in a toast.
        new ShareAction(activity)
                .withText(text)
                .withMedia(web)
                .setPlatform(platform)
                .setCallback(new UMShareListener() {
                    @Override
                    public void onStart(SHARE_MEDIA share_media) {
                    }

                    @Override
                    public void onResult(SHARE_MEDIA share_media) {
                        ToastUtil.showShortToast("分享成功");
                    }

                    @Override
                    public void onError(SHARE_MEDIA share_media, Throwable throwable) {
                        ToastUtil.showShortToast("分享失败");
                    }

                    @Override
                    public void onCancel(SHARE_MEDIA share_media) {
                        ToastUtil.showShortToast("取消分享");
                    }
                })
                .share();
    }
}
