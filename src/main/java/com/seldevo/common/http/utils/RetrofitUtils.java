/*
 * Creates Retrofit service proxies for any interface, using the base URL and 15-second timeouts
 * from RxConfig, Gson conversion, RxJava2 call adapters and the logging interceptor. A lazily
 * created singleton fronts createApi, but each createApi call builds a fresh OkHttpClient and
 * Retrofit, so APIs created by separate calls share no client.
 */
package com.seldevo.common.http.utils;

import com.seldevo.common.http.constant.RxConfig;
import com.seldevo.common.http.interceptor.ConfigInterceptor;
import com.jakewharton.retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * 专门用于配置Retrofit 跟 rxjava2 的使用与相关配置的工具类
 * <p>
 * 将Interceptor与其它配置按照项目需求来源进行配置
 */
public class RetrofitUtils {
    private static RetrofitUtils mInstance;

    public static <T> T createApi(Class<T> clazz) {

        // The second null check inside the lock stops two threads that both saw null from each
        // creating an instance.
        if (mInstance == null)
            synchronized (RetrofitUtils.class) {
                if (mInstance == null)
                    mInstance = new RetrofitUtils();
            }
        return mInstance.getRetrofit(clazz);
    }

    private RetrofitUtils() {
    }

    /**
     * 初始化retrofit并创建接口实例
     */
    private <T> T getRetrofit(Class<T> clazz) {

        // Nothing is cached here; every call configures a new client and Retrofit before creating
        // the proxy.
        return initRetrofit(initOkHttp()).create(clazz);

    }

    /**
     * 初始化Retrofit2
     *
     * @param okHttpClient
     * @return Retrofit2
     */
    private Retrofit initRetrofit(OkHttpClient okHttpClient) {
        return new Retrofit.Builder()
                .client(okHttpClient)
                .baseUrl(RxConfig.BASE_URL)
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .build();
    }

    /**
     * 初始化OkHttpClient，添加拦截器对请求参数和返回数据进行拦截处理
     *
     * @return OkHttpClient
     */
    private OkHttpClient initOkHttp() {

        return new OkHttpClient().newBuilder()
                .readTimeout(RxConfig.DEFAULT_TIME, TimeUnit.SECONDS)
                .connectTimeout(RxConfig.DEFAULT_TIME, TimeUnit.SECONDS)
                .writeTimeout(RxConfig.DEFAULT_TIME, TimeUnit.SECONDS)
                .addInterceptor(new ConfigInterceptor())
                .retryOnConnectionFailure(true)
                .build();
    }
}
