package net.ralroren.base.network;

import net.ralroren.base.utils.log.MyLog;

import okhttp3.logging.HttpLoggingInterceptor;

/**
 * Sends OkHttp's request/response log lines to MyLog.
 */
public class HttpLogger implements HttpLoggingInterceptor.Logger {

    @Override
    public void log(String message) {
        MyLog.d(message);
    }
}
