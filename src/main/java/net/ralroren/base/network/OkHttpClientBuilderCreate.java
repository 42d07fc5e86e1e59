/*
 * Holds one process-wide OkHttp builder configured with fixed timeouts, a custom logging
 * interceptor, a body-level HTTP network logger and, when the external cache directory exists, a
 * 10 MiB response cache. getInstances must run first: it creates the singleton and then builds the
 * shared builder, which getBuilder and httpLoggingInterceptor both read. Callers receive the
 * shared builder rather than a built client.
 */
package net.ralroren.base.network;

import java.io.File;
import java.util.List;
import java.util.concurrent.TimeUnit;

import net.ralroren.base.app.BaseApplication;

import okhttp3.Cache;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

public class OkHttpClientBuilderCreate {

    /**
     * Timeouts are in seconds and are applied by initOKHttp.
     */
    public final static int CONNECT_TIMEOUT = 30;
    public final static int READ_TIMEOUT = 60;
    public final static int WRITE_TIMEOUT = 60;
    /**
     * volatile, together with the double-checked locks in getInstances, makes each field's
     * assignment visible to other threads once it is set.
     */
    private static volatile OkHttpClient.Builder builder;
    private static volatile OkHttpClientBuilderCreate okHttpClientBuilder;

    public static OkHttpClient.Builder getBuilder() {
        return builder;
    }

    private OkHttpClientBuilderCreate() {
    }


    public static OkHttpClientBuilderCreate getInstances() {
        if (okHttpClientBuilder == null) {
            synchronized (OkHttpClientBuilderCreate.class) {
                if (okHttpClientBuilder == null) {
                    okHttpClientBuilder = new OkHttpClientBuilderCreate();
                }
            }
        }
        // Checked separately from the instance, so if an earlier initOKHttp failed and left
        // builder null, it is retried on the next call.
        if (builder == null) {
            synchronized (OkHttpClientBuilderCreate.class) {
                if (builder == null) {
                    initOKHttp();
                }
            }
        }
        return okHttpClientBuilder;
    }

    private static void initOKHttp() {
        try {
            // getExternalCacheDir can return null when external storage is unavailable; in that
            // case the builder is made without a disk cache.
            File sdcache = BaseApplication.getApplication().getExternalCacheDir();
            OkHttpClient.Builder builder = new OkHttpClient.Builder();
            if (sdcache != null) {
                Interceptor loggingInterceptor = new LoggingInterceptor();
                HttpLoggingInterceptor logging = new HttpLoggingInterceptor(new HttpLogger());
                logging.setLevel(HttpLoggingInterceptor.Level.BODY);
                // The cache limit is 10 * 1024 * 1024 = 10,485,760 bytes, stored in the external
                // cache directory.
                builder.connectTimeout(CONNECT_TIMEOUT, TimeUnit.SECONDS)
                        .addInterceptor(loggingInterceptor)
                        .addNetworkInterceptor(logging)
                        .writeTimeout(WRITE_TIMEOUT, TimeUnit.SECONDS)
                        .readTimeout(READ_TIMEOUT, TimeUnit.SECONDS)
                        .cache(new Cache(sdcache.getAbsoluteFile(), 10 * 1024 * 1024));
            } else {
                HttpLoggingInterceptor logging = new HttpLoggingInterceptor(new HttpLogger());
                logging.setLevel(HttpLoggingInterceptor.Level.BODY);
                builder.connectTimeout(CONNECT_TIMEOUT, TimeUnit.SECONDS)
                        .addInterceptor(new LoggingInterceptor())
                        .addNetworkInterceptor(logging)
                        .writeTimeout(WRITE_TIMEOUT, TimeUnit.SECONDS)
                        .readTimeout(READ_TIMEOUT, TimeUnit.SECONDS);
            }
            // The builder is published only after it is fully configured; an exception before this
            // point leaves the static field null.
            OkHttpClientBuilderCreate.builder = builder;
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public HttpLoggingInterceptor httpLoggingInterceptor() {
        //获取log拦截器
        List<Interceptor> interceptors = builder.networkInterceptors();
        for (Interceptor interceptor : interceptors) {
            if (interceptor instanceof HttpLoggingInterceptor) {
                return (HttpLoggingInterceptor) interceptor;
            }
        }
        return null;

    }


}
