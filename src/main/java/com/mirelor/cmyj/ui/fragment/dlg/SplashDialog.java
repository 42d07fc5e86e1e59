/*
 * Shows a dialog asking the user to accept the service agreement and privacy policy, with each
 * title in the body text turned into a colored link. Tapping a link opens JsWebSiteActivity on
 * that document's URL and passes a session query string built from the stored user's restaurant
 * id. The accept and decline buttons only forward to a PrivacyCallback, which the host must set
 * with setPrivacyCallback before either button is tapped.
 */
package com.mirelor.cmyj.ui.fragment.dlg;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mirelor.cmyj.R;
import com.mirelor.cmyj.base.BaseApi;

import net.ralroren.base.db.manager.UserManager;
import net.ralroren.base.utils.log.MyLog;
import net.ralroren.base.utils.string.StringUtil;
import net.ralroren.base.wight.web.JsWebSiteActivity;
import net.ralroren.bus.db.User;

public class SplashDialog extends DialogFragment implements View.OnClickListener {

    /**
     * Receives the accept and decline taps; onClick dereferences it without a null check.
     */
    private PrivacyCallback privacyCallback;
    /**
     * 用户服务协议
     */
    public static final String SER = "《慧联用户服务协议》";
    /**
     * 隐私政策
     */
    public static final String PRI = "《慧联隐私政策》";
    private View rootView;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Makes the window background fully transparent, so only the inflated layout's own drawing
        // is visible.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0x00000000));
        rootView = inflater.inflate(R.layout.dialog_splash, container);
        final TextView tvContent = rootView.findViewById(R.id.tv_content);
        SpannableStringBuilder builder = new SpannableStringBuilder();
        builder.append("尊敬的用户您好，欢迎使用慧联APP! \n\n请您在使用我们的产品/服务前，务必仔细阅读 《慧联用户服务协议》 及 《慧联隐私政策》 。在阅读《慧联用户服务协议》时请您重点关注以加粗字体标识出的关于佳品坊及您重大的权益规则，该等规则可能涉及相关方的责任免除与限制、法律使用与争议解条款。在阅读《慧联隐私政策》时请您重点关注涉及佳品坊手机、使用、保护您个人信息等加粗的条款。 \n\n请您在使用慧联APP之前确认对以上协议的内容及各项服务均已知晓、理解并接受，并同意将其作为确定双方权利义务的依据。");
        // Opens the service agreement page; apart from the log text and the URL extra, it matches
        // the privacy policy handler below.
        ClickableSpan click = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                MyLog.e("慧联用户服务协议");
                Intent intent = new Intent(getActivity(), JsWebSiteActivity.class);
                intent.putExtra("param_wap_url", BaseApi.SERVICE_CLAUSE);
                intent.putExtra("param_wap_is_share", "1");
                User user = UserManager.getInstance().select();
                // Stays empty when no user is stored or the getter throws, so the page is still
                // opened, just without a restaurant id.
                String restaurantid = "";
                if (user != null) {
                    try {
                        restaurantid = user.getUserRestaurantId();
                    } catch (Exception ignored) {
                    }
                }
                String userid = StringUtil.sessionid(restaurantid);
                // With no user this gives "sessionid=X&restaurantid=&platform=android", where X is
                // whatever StringUtil.sessionid returns for the empty id.
                String sessionID = String.format("sessionid=%s&restaurantid=%s&platform=android", userid, restaurantid);
                intent.putExtra("sessionID", sessionID);
                startActivity(intent);
            }
        };
        ClickableSpan click1 = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                MyLog.e("慧联隐私政策");
                Intent intent = new Intent(getActivity(), JsWebSiteActivity.class);
                intent.putExtra("param_wap_url", BaseApi.PRIVACY);
                intent.putExtra("param_wap_is_share", "1");
                User user = UserManager.getInstance().select();
                String restaurantid = "";
                if (user != null) {
                    try {
                        restaurantid = user.getUserRestaurantId();
                    } catch (Exception ignored) {
                    }
                }
                String userid = StringUtil.sessionid(restaurantid);
                String sessionID = String.format("sessionid=%s&restaurantid=%s&platform=android", userid, restaurantid);
                intent.putExtra("sessionID", sessionID);
                startActivity(intent);
            }
        };

        String content =
                "尊敬的用户您好，欢迎使用慧联APP! \n\n请您在使用我们的产品/服务前，务必仔细阅读 《慧联用户服务协议》 及 《慧联隐私政策》 。在阅读《慧联用户服务协议》时请您重点关注以加粗字体标识出的关于佳品坊及您重大的权益规则，该等规则可能涉及相关方的责任免除与限制、法律使用与争议解条款。在阅读《慧联隐私政策》时请您重点关注涉及佳品坊手机、使用、保护您个人信息等加粗的条款。 \n\n请您在使用慧联APP之前确认对以上协议的内容及各项服务均已知晓、理解并接受，并同意将其作为确定双方权利义务的依据。";
        SpannableString ss = new SpannableString(content);
        // indexOf finds only the first occurrence, so only the titles in the opening sentence
        // become links and the later mentions stay plain. Since SER has 10 characters, end1 is
        // start1 + 10, and for PRI end2 is start2 + 8. If a title were missing from content, start
        // would be -1 and setSpan would throw.
        int start1 = content.indexOf(SER);
        int end1 = start1 + SER.length();
        int start2 = content.indexOf(PRI);
        int end2 = start2 + PRI.length();
        // EXCLUSIVE_EXCLUSIVE keeps text inserted right at either edge outside the span.
        ss.setSpan(click, start1, end1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ss.setSpan(click1, start2, end2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ss.setSpan(new ForegroundColorSpan(Color.parseColor("#FF5638")), start1, end1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ss.setSpan(new ForegroundColorSpan(Color.parseColor("#FF5638")), start2, end2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Without LinkMovementMethod, the TextView never sends touches to the ClickableSpans and
        // the links do nothing.
        tvContent.setMovementMethod(LinkMovementMethod.getInstance());
        tvContent.setText(ss);
        rootView.findViewById(R.id.tv_yes).setOnClickListener(this);
        rootView.findViewById(R.id.tv_no).setOnClickListener(this);
        return rootView;
    }

    public PrivacyCallback getPrivacyCallback() {
        return privacyCallback;
    }

    public void setPrivacyCallback(PrivacyCallback privacyCallback) {
        this.privacyCallback = privacyCallback;
    }

    /**
     * Only forwards to the callback and does not dismiss the dialog itself, so the callback
     * decides what happens to it.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_yes) {
            privacyCallback.onYes();
        } else if (v.getId() == R.id.tv_no) {
            privacyCallback.onNo();
        }
    }

    /**
     * Implemented by the host to react to the user's choice: onYes for tv_yes and onNo for tv_no.
     */
    public interface PrivacyCallback {
        void onYes();

        void onNo();
    }
}
