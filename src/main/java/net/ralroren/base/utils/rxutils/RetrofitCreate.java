package net.ralroren.base.utils.rxutils;

import android.os.Handler;
import android.os.Looper;

import net.ralroren.base.network.OkHttpClientBuilderCreate;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Retrofit on the shared OkHttp builder (cookie session, logging, timeouts), Gson bodies and
 * RxJava 2 Observables. Call callbacks arrive on the main thread, as Retrofit does on a device.
 */
public class RetrofitCreate {

    public static Retrofit createRetrofit(String baseUrl) {
        OkHttpClientBuilderCreate.getInstances();
        return new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(OkHttpClientBuilderCreate.getBuilder().build())
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .callbackExecutor(new Handler(Looper.getMainLooper())::post)
                .build();
    }
}
