/*
 * OkHttp interceptor that switches caching by connectivity. Offline requests are marked to accept
 * stale cached responses. Responses are rewritten with Cache-Control headers: online ones are
 * stored but immediately stale, and offline ones are pinned to the cache.
 */
package com.welvafen.base.net;

import com.welvafen.base.AppContext;
import com.welvafen.base.utils.NetworkUtils;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.CacheControl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class HttpCacheInterceptor implements Interceptor {

  @Override public Response intercept(Chain chain) throws IOException {
    CacheControl.Builder cacheBuilder = new CacheControl.Builder();
    // max-age 0 with max-stale 365 days lets an offline request take a cached response up to a
    // year past freshness.
    cacheBuilder.maxAge(0, TimeUnit.SECONDS);
    cacheBuilder.maxStale(365, TimeUnit.DAYS);
    CacheControl cacheControl = cacheBuilder.build();

    Request request = chain.request();
    if (!NetworkUtils.isNetworkConnected(AppContext.context())) {
      request = request.newBuilder()
          .cacheControl(cacheControl)
          .build();
    }
    Response originalResponse = chain.proceed(request);
    // Connectivity is checked again after the call, so the branch follows the state at that
    // moment, not at request time.
    if (NetworkUtils.isNetworkConnected(AppContext.context())) {
      int maxAge = 0;
      return originalResponse.newBuilder()
          .removeHeader("Pragma")
          .header("Cache-Control", "public ," +
            "max-age=" + maxAge)
          .build();
    } else {
      //没网的时候强制读缓存
      int maxStale = 60 * 60 * 24 * 28;
      // maxStale is 60 * 60 * 24 * 28 = 2,419,200 seconds, that is 28 days.
      return originalResponse.newBuilder()
          .removeHeader("Pragma")
          .header("Cache-Control", "public, only-if-cached, max-stale=" + maxStale)
          .build();
    }
  }
}
