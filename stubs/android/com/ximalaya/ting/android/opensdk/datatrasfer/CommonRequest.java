/* Stand-in for the Ximalaya open SDK, written from the app's calls (xmly package and IDownloadManager): the content requests, done as HTTP GETs against the app's backend (BaseConfig's SERVICE_API) with OkHttp; the envelope {is_success, error_code, error_info, data} is unwrapped and data parsed with Gson; callbacks run on the main thread. */
package com.ximalaya.ting.android.opensdk.datatrasfer;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.welvafen.base.BaseConfig;
import com.ximalaya.ting.android.opensdk.model.album.AlbumList;
import com.ximalaya.ting.android.opensdk.model.category.CategoryList;
import com.ximalaya.ting.android.opensdk.model.tag.TagList;
import com.ximalaya.ting.android.opensdk.model.track.TrackList;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Each content call goes through get(), which joins the configured base address, the path and the
 * non-null query pairs, enqueues a GET on one lazily built OkHttp client, and posts onSuccess or
 * onError to the main thread through one shared Handler; a cancelled call reports nothing. The
 * SDK's CommonRequest must first be initialised with an app secret and signs every request, but
 * nothing here needs initialising and nothing is signed.
 */
public class CommonRequest {
    /** code passed to onError when there is no answer from the backend (no address, network, unreadable body) */
    private static final int ERROR_NO_ANSWER = -1;

    private static OkHttpClient client;
    private static Handler mainHandler;
    private static final Gson GSON = new Gson();

    /** audio/categories → {"categories":[{"id","category_name"}]} */
    public static void getCategories(Map<String, String> params, IDataCallBack<CategoryList> callBack) {
        get("audio/categories", params, CategoryList.class, callBack);
    }

    /** audio/tags?category_id=&type= → {"tags":[{"tag_name"}]} */
    public static void getTags(Map<String, String> params, IDataCallBack<TagList> callBack) {
        get("audio/tags", params, TagList.class, callBack);
    }

    /** audio/albums?category_id=&calc_dimension=[&tag_name=] → {"albums":[{"id","album_title","album_intro","cover_url_middle"}]} */
    public static void getAlbumList(Map<String, String> params, IDataCallBack<AlbumList> callBack) {
        get("audio/albums", params, AlbumList.class, callBack);
    }

    /** audio/tracks?album_id=&sort=&page= → {"tracks":[{"id","track_title","track_intro","cover_url_middle","cover_url_large","duration","play_url"}]} */
    public static void getTracks(Map<String, String> params, IDataCallBack<TrackList> callBack) {
        get("audio/tracks", params, TrackList.class, callBack);
    }

    /** Cancels the calls still pending; their callbacks are not called. */
    public static void release() {
        OkHttpClient c;
        synchronized (CommonRequest.class) {
            c = client;
        }
        if (c != null) {
            c.dispatcher().cancelAll();
        }
    }

    private static <T> void get(String path, Map<String, String> params, final Class<T> type, final IDataCallBack<T> callBack) {
        String base = BaseConfig.getInstance().getServiceApi();
        HttpUrl baseUrl = base == null ? null : HttpUrl.parse(base);
        if (baseUrl == null) {
            error(callBack, ERROR_NO_ANSWER, "no SERVICE_API address");
            return;
        }
        HttpUrl.Builder url = baseUrl.newBuilder().addPathSegments(path);
        if (params != null) {
            for (Map.Entry<String, String> e : params.entrySet()) {
                if (e.getKey() != null && e.getValue() != null) {
                    url.addQueryParameter(e.getKey(), e.getValue());
                }
            }
        }
        client().newCall(new Request.Builder().url(url.build()).get().build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                if (!call.isCanceled()) {
                    error(callBack, ERROR_NO_ANSWER, e.getMessage() == null ? e.toString() : e.getMessage());
                }
            }

            @Override
            public void onResponse(Call call, Response response) {
                int code = ERROR_NO_ANSWER;
                String message;
                T result = null;
                try {
                    if (!response.isSuccessful()) {
                        code = response.code();
                        message = "HTTP " + response.code();
                    } else {
                        JsonObject body = new JsonParser().parse(response.body().string()).getAsJsonObject();
                        JsonElement data = body.get("data");
                        if ("1".equals(string(body.get("is_success")))) {
                            result = GSON.fromJson(data == null || data.isJsonNull() ? new JsonObject() : data, type);
                            message = null;
                        } else {
                            JsonElement errorCode = body.get("error_code");
                            code = errorCode == null || errorCode.isJsonNull() ? ERROR_NO_ANSWER : errorCode.getAsInt();
                            String info = string(body.get("error_info"));
                            message = info == null ? "error " + code : info;
                        }
                    }
                } catch (Exception e) {
                    message = "unreadable answer: " + e;
                } finally {
                    response.close();
                }
                if (call.isCanceled()) {
                    return;
                }
                if (result != null) {
                    final T answer = result;
                    main(new Runnable() {
                        @Override
                        public void run() {
                            callBack.onSuccess(answer);
                        }
                    });
                } else {
                    error(callBack, code, message);
                }
            }
        });
    }

    private static String string(JsonElement e) {
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    private static void error(final IDataCallBack<?> callBack, final int code, final String message) {
        main(new Runnable() {
            @Override
            public void run() {
                callBack.onError(code, message);
            }
        });
    }

    private static synchronized void main(Runnable r) {
        if (mainHandler == null) {
            mainHandler = new Handler(Looper.getMainLooper());
        }
        mainHandler.post(r);
    }

    private static synchronized OkHttpClient client() {
        if (client == null) {
            client = new OkHttpClient.Builder()
                    .connectTimeout(15, TimeUnit.SECONDS)
                    .readTimeout(15, TimeUnit.SECONDS)
                    .build();
        }
        return client;
    }
}
