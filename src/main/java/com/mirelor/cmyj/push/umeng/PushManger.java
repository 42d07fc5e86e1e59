/*
 * Wraps the push SDK behind one lazy singleton. The user id is set as an alias of type ALIAS_TYPE
 * and the city id as a tag, and both are removed again on logout. Blank ids are skipped, and each
 * callback only logs its result. doJumpByPushBean turns a pushed URL string into an id and an
 * is_live flag and passes them to JumpUtils.
 */
package com.mirelor.cmyj.push.umeng;

import android.content.Context;
import android.net.Uri;

import com.mirelor.cmyj.MyApplication;
import com.mirelor.cmyj.utils.JumpUtils;
import com.umeng.message.PushAgent;

import java.util.HashMap;
import java.util.Map;

import net.ralroren.base.utils.log.MyLog;
import net.ralroren.bus.db.PushMessageEntity;
import net.ralroren.bus.db.User;

import org.apache.commons.lang3.StringUtils;

/**
 * 友盟推送：按用户设置别名（用户 id）和标签（城市），点击推送时按类型跳转
 */
public class PushManger {
    /**
     * 别名类型
     */
    public static final String ALIAS_TYPE = "userId";

    private static PushManger instance;

    /**
     * Synchronized, so concurrent first calls still create only one instance.
     */
    public static synchronized PushManger getInstance() {
        if (instance == null) {
            instance = new PushManger();
        }
        return instance;
    }

    private PushAgent getAgent() {
        // The agent is fetched from the application on every call, so these methods work even
        // before an activity exists.
        return PushAgent.getInstance(MyApplication.getApplication());
    }

    public void setAlias(User user) {
        // A null user or blank id does nothing, so no alias is ever set to an empty value.
        if (user == null || StringUtils.isBlank(user.getUserId())) {
            return;
        }
        // The callback only logs; the caller is never told whether the alias was set.
        getAgent().setAlias(user.getUserId(), ALIAS_TYPE, (isSuccess, message) -> MyLog.i("设置别名 " + isSuccess + " " + message));
    }

    public void deleteAlias(User user) {
        if (user == null || StringUtils.isBlank(user.getUserId())) {
            return;
        }
        getAgent().deleteAlias(user.getUserId(), ALIAS_TYPE, (isSuccess, message) -> MyLog.i("删除别名 " + isSuccess + " " + message));
    }

    public void setTag(User user) {
        if (user == null || StringUtils.isBlank(user.getCityId())) {
            return;
        }
        // Tags the device with the user's city id, so pushes can target a city.
        getAgent().addTags((isSuccess, message) -> MyLog.i("设置标签 " + isSuccess + " " + message), user.getCityId());
    }

    public void deleteTag(User user) {
        if (user == null || StringUtils.isBlank(user.getCityId())) {
            return;
        }
        getAgent().deleteTags((isSuccess, message) -> MyLog.i("删除标签 " + isSuccess + " " + message), user.getCityId());
    }

    /**
     * 推送点击跳转：type 为跳转类型（同 JumpUtils），url 为目标 id，或带 id、is_live 参数的链接
     */
    public void doJumpByPushBean(Context context, int type, String url, PushMessageEntity entity) {
        MyLog.e("推送跳转 type=" + type + " url=" + url);
        Long id = null;
        Map<String, Object> params = new HashMap<>();
        // Defaults to false, and stays false unless a hierarchical URL sets it.
        params.put("is_live", false);
        // A string of digits such as "42" gives id 42 and skips URL parsing. A digit string too
        // long for a long makes parseLong throw.
        if (StringUtils.isNumeric(url)) {
            id = Long.parseLong(url);
        } else if (StringUtils.isNotBlank(url)) {
            Uri uri = Uri.parse(url);
            // Only hierarchical URIs have query parameters to read. For example, a link ending in
            // "?id=42&is_live=true" gives id 42 and is_live true.
            if (uri.isHierarchical()) {
                String idStr = uri.getQueryParameter("id");
                if (StringUtils.isNumeric(idStr)) {
                    id = Long.parseLong(idStr);
                }
                // parseBoolean returns false for a missing parameter and true only for "true" in
                // any case.
                params.put("is_live", Boolean.parseBoolean(uri.getQueryParameter("is_live")));
            }
        }
        // id is null when the url is blank, not numeric, or has no numeric "id"; JumpUtils
        // receives it as null.
        JumpUtils.jump(context, type, id, params);
    }
}
