package com.peldavik.kiwari.appmaster.model.remote;

import com.peldavik.kiwari.appmaster.config.SpecificAppConfig;
import com.peldavik.kiwari.appmaster.model.local.PreferencesHelper;
import com.peldavik.kiwari.appmaster.util.DataUtil;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

import rx.schedulers.Schedulers;

/**
 * Builds the Retrofit of the app backend: the production or staging engine URL (the same switch
 * QAuth reads), the shared OkHttp client with ErrorInterceptor, the snake_case Gson of DataUtil and
 * an RxJava 1 adapter. Calls run synchronously on the io scheduler, so callers that never call
 * subscribeOn stay off the main thread, and the interceptor's exceptions reach onError.
 */
public class RetrofitFactory {

    /**
     * The client of the last built Retrofit; DataManager.signOut cancels its calls.
     */
    public static OkHttpClient client;

    public static Retrofit newInstance() {
        client = new OkHttpClient.Builder()
                .addInterceptor(new ErrorInterceptor())
                .connectTimeout(30, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .build();

        String baseUrl = PreferencesHelper.getInstance().isProduction()
                ? SpecificAppConfig.QISME_ENGINE_BASE_URL_PRODUCTION
                : SpecificAppConfig.QISME_ENGINE_BASE_URL_STAGING;

        return new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(client)
                .addConverterFactory(GsonConverterFactory.create(DataUtil.getGson()))
                .addCallAdapterFactory(RxJavaCallAdapterFactory.createWithScheduler(Schedulers.io()))
                .build();
    }
}
