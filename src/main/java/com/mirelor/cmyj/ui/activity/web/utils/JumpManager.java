/*
 * Lazily created singleton that turns a page string coming from a web page into navigation. The
 * webView value opens WebActivity with the url, title and navbar flag. Any other value is parsed
 * as an integer link type and passed to JumpUtils.jump with the bean's skuId and an empty map.
 */
package com.mirelor.cmyj.ui.activity.web.utils;

import android.app.Activity;
import android.content.Intent;

import com.mirelor.cmyj.ui.activity.web.WebActivity;
import com.mirelor.cmyj.ui.activity.web.bean.MessageBean;
import com.mirelor.cmyj.utils.JumpUtils;

import java.util.HashMap;

/**
 * 网页要打开的原生页面：page 为 "webView" 时打开网页，其余为链接类型（同 JumpUtils.jump）
 */
public class JumpManager {
    public static final String PAGE_WEB_VIEW = "webView";

    private static JumpManager instance;

    /**
     * Synchronized so that concurrent first calls still create a single instance.
     */
    public static synchronized JumpManager getInstance() {
        if (instance == null) {
            instance = new JumpManager();
        }
        return instance;
    }

    /**
     * page 不是 "webView" 也不是数字时抛出 NumberFormatException
     */
    public void doJumpByPushBean(Activity activity, String page, String url, MessageBean bean) {
        if (PAGE_WEB_VIEW.equals(page)) {
            Intent intent = new Intent(activity, WebActivity.class);
            intent.putExtra("param_wap_url", url);
            intent.putExtra("title", bean.getTitle());
            intent.putExtra("PARAM_WAP_IS_HAS_NAVBA", bean.isHasNavbar());
            activity.startActivity(intent);
            return;
        }
        JumpUtils.jump(activity, Integer.parseInt(page), bean.getSkuId(), new HashMap<>());
    }
}
