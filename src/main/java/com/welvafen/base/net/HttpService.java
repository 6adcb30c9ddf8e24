/*
 * Lazily built singleton that holds one Retrofit instance, with Gson conversion and RxJava2 call
 * adapters, whose base URL is the SERVICE_API meta-data value. getService returns
 * Retrofit-generated implementations of API interfaces. The first instance() call reads BaseConfig
 * and the application cache directory, so it needs AppContext to have finished onCreate.
 */
package com.welvafen.base.net;

import com.welvafen.base.AppContext;
import com.welvafen.base.BaseConfig;

import java.io.File;
import java.util.concurrent.TimeUnit;

import okhttp3.Cache;
import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * 网络请求入口：Retrofit + OkHttp
 */
public class HttpService {
    // 缓存大小 10M
    private static final long CACHE_SIZE = 10 * 1024 * 1024;

    /**
     * volatile lets the double-checked locking in instance() publish a fully constructed object.
     */
    private static volatile HttpService instance;
    private final Retrofit retrofit;

    public static HttpService instance() {
        if (instance == null) {
            synchronized (HttpService.class) {
                if (instance == null) {
                    instance = new HttpService();
                }
            }
        }
        return instance;
    }

    private HttpService() {
        retrofit = new Retrofit.Builder()
                .baseUrl(BaseConfig.getInstance().getServiceApi())
                .client(createClient())
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();
    }

    public <T> T getService(Class<T> service) {
        return retrofit.create(service);
    }

    private static OkHttpClient createClient() {
        HttpLoggingInterceptor logInterceptor = new HttpLoggingInterceptor(new HttpLogInterceptor());
        // Full request and response bodies are logged only for debuggable builds.
        logInterceptor.setLevel(BaseConfig.getInstance().isDebug()
                ? HttpLoggingInterceptor.Level.BODY : HttpLoggingInterceptor.Level.NONE);
        HttpCacheInterceptor cacheInterceptor = new HttpCacheInterceptor();

        // Application interceptors run in the order they are added: base URL, then cache, then
        // logging. The cache interceptor is also added as a network interceptor, which runs only
        // for requests that actually reach the network.
        OkHttpClient.Builder builder = new OkHttpClient.Builder()
                .connectTimeout(HttpConfig.HTTP_CONNECT_TIME_OUT, TimeUnit.SECONDS)
                .readTimeout(HttpConfig.HTTP_READ_TIME_OUT, TimeUnit.SECONDS)
                .writeTimeout(HttpConfig.HTTP_WRITE_TIME_OUT, TimeUnit.SECONDS)
                .addInterceptor(new HttpBaseUrlInterceptor())
                // 无网时改写请求走缓存
                .addInterceptor(cacheInterceptor)
                // 改写响应头，决定缓存的写入
                .addNetworkInterceptor(cacheInterceptor)
                .addInterceptor(logInterceptor);

        // Responses are cached on disk in http_cache under the app cache directory;
        // AppContext.context() must not be null at this point.
        builder.cache(new Cache(new File(AppContext.context().getCacheDir(), "http_cache"), CACHE_SIZE));
        return builder.build();
    }
}
