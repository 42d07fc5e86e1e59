/*
 * Sends a tracking payload as a JSON POST through one shared OkHttpClient. exec fills the user id,
 * when a user exists, and the send time, then enqueues the request. Both the outcome and any setup
 * exception are only logged, so callers never see errors.
 */
package com.mirelor.cmyj.utils;

import com.google.gson.Gson;
import com.mirelor.cmyj.base.BaseApi;

import java.io.IOException;

import net.ralroren.base.db.manager.UserManager;
import net.ralroren.base.utils.log.MyLog;
import net.ralroren.bus.db.User;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * 埋点上报：异步 POST 到 BaseApi.BURIED_POINT_URL，不关心结果，失败不影响业务
 */
public class BuriedPointUtils {
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    private static BuriedPointUtils instance;

    /**
     * One client for all reports, so connections and threads are shared.
     */
    private final OkHttpClient client = new OkHttpClient();

    /**
     * Synchronized lazy creation keeps a single instance across threads.
     */
    public static synchronized BuriedPointUtils instance() {
        if (instance == null) {
            instance = new BuriedPointUtils();
        }
        return instance;
    }

    public void exec(BuriedPointBean bean) {
        try {
            User user = UserManager.getInstance().select();
            if (user != null) {
                bean.setUserid(user.getUserId());
            }
            bean.setTime(System.currentTimeMillis());
            Request request = new Request.Builder()
                    .url(BaseApi.BURIED_POINT_URL)
                    .post(RequestBody.create(JSON, new Gson().toJson(bean)))
                    .build();
            // enqueue runs the call on OkHttp's own threads, and exec returns at once.
            client.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    MyLog.e("埋点上报失败：" + e.getMessage());
                }

                @Override
                public void onResponse(Call call, Response response) {
                    // The body is never read, so closing the response releases its connection.
                    response.close();
                }
            });
        } catch (Exception e) {
            // Any exception while building the request, such as url() rejecting a malformed URL,
            // is logged instead of reaching the caller.
            MyLog.e("埋点上报失败：" + e.getMessage());
        }
    }
}
