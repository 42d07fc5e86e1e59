package net.ralroren.base.network;

import android.text.TextUtils;

import net.ralroren.base.app.BaseApplication;
import net.ralroren.base.utils.SimplePreference;
import net.ralroren.base.utils.log.MyLog;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Carries the login session: sends the stored HSC_COOKIE_ID cookie with every request and keeps
 * the one a response sets (the app clears it on logout). Logs method, url, status and time.
 */
public class LoggingInterceptor implements Interceptor {

    private static final String COOKIE_ID = "HSC_COOKIE_ID";

    @Override
    public Response intercept(Chain chain) throws IOException {
        SimplePreference preference = SimplePreference.getPreference(BaseApplication.getApplication());
        Request request = chain.request();
        String cookieId = preference.getString(COOKIE_ID, "");
        if (!TextUtils.isEmpty(cookieId)) {
            request = request.newBuilder().header("Cookie", COOKIE_ID + "=" + cookieId).build();
        }

        long start = System.nanoTime();
        MyLog.d(String.format("--> %s %s", request.method(), request.url()));
        Response response = chain.proceed(request);
        long time = TimeUnit.NANOSECONDS.toMillis(System.nanoTime() - start);
        MyLog.d(String.format("<-- %d %s (%dms)", response.code(), response.request().url(), time));

        // Set-Cookie: HSC_COOKIE_ID=<value>; Path=/; HttpOnly
        for (String setCookie : response.headers("Set-Cookie")) {
            String pair = setCookie.split(";")[0].trim();
            if (pair.startsWith(COOKIE_ID + "=")) {
                preference.saveString(COOKIE_ID, pair.substring(COOKIE_ID.length() + 1));
            }
        }
        return response;
    }
}
