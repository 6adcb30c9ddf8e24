/*
 * Fetches Chinese-character data, meaning stroke JSON or a reading and meaning, with a plain
 * OkHttp GET, and reports the outcome as an EventUser posted on the default EventBus. getHanzi and
 * getHanziMean call get, which gives fetch a Result check that keeps the server's data object only
 * when its expected array is non-empty. fetch builds the URL from the configured service base and
 * enqueues the call on a shared, lazily built client. It ends each path by posting either the
 * converted data or the caller's fallback. Results from the network are posted on OkHttp's
 * callback thread, so subscribers that touch views need a main-thread mode.
 */
package com.welvafen.greatclass.home.net;

import com.welvafen.base.BaseConfig;
import com.welvafen.base.net.HttpConfig;
import com.welvafen.greatclass.common.event.EventUser;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONObject;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 汉字数据：笔画 JSON、读音和释义。结果通过 EventBus 的 EventUser 发出（失败时发空结果）。
 */
public class NetGetDataUtil {

    // 没有读音释义时的 JisuWord
    private static final String EMPTY_MEAN = "{\"result\":{\"explain\":[]}}";

    /**
     * Built on first use by client() and reused for every request.
     */
    private static OkHttpClient client;

    /**
     * 笔画数据，发 EventUser(EventUser.hanzi)，失败时为 ""
     *
     * @param hex 汉字 UTF-8 编码的十六进制，HanziUtil.urlEncode
     */
    public static void getHanzi(String hex) {
        get("hanzi/strokes", "hex", hex, EventUser.hanzi, "");
    }

    /**
     * 读音和释义（JisuWord 的 JSON），发 EventUser(EventUser.jisuword)
     */
    public static void getHanziMean(String word) {
        get("hanzi/meaning", "word", word, EventUser.jisuword, EMPTY_MEAN);
    }

    private static void get(String path, String key, String value, final int eventType, String empty) {
        fetch(path, key, value, eventType, empty, new Result() {
            @Override
            public String of(JSONObject data) {
                // 笔画数据要有 data 数组，释义要有 result.explain 数组
                JSONArray check = eventType == EventUser.hanzi ? data.optJSONArray("data")
                        : data.optJSONObject("result") == null ? null : data.optJSONObject("result").optJSONArray("explain");
                // Returning null makes fetch post the fallback; otherwise the whole data object is
                // posted as JSON text.
                return check != null && check.length() > 0 ? data.toString() : null;
            }
        });
    }

    /**
     * 服务器答复的 data 转成事件的内容，null 表示没有数据
     */
    public interface Result {
        /**
         * May throw; fetch catches the exception and posts the fallback.
         */
        String of(JSONObject data) throws Exception;
    }

    /**
     * 从服务器取 path?key=value，把 data 经 result 转换后以 EventUser(eventType) 发出；失败或没有数据时发 empty
     */
    public static void fetch(String path, String key, String value, final int eventType, final String empty, final Result result) {
        String base = BaseConfig.getInstance().getServiceApi();
        HttpUrl baseUrl = base == null ? null : HttpUrl.parse(base);
        // A missing or unparseable base URL, or a null value, posts the fallback at once on the
        // calling thread and sends no request.
        if (baseUrl == null || value == null) {
            post(eventType, empty);
            return;
        }
        // addPathSegments splits path on '/' and appends it after the base path; HttpUrl
        // percent-encodes the query value.
        HttpUrl url = baseUrl.newBuilder().addPathSegments(path).addQueryParameter(key, value).build();
        client().newCall(new Request.Builder().url(url).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                post(eventType, empty);
            }

            @Override
            public void onResponse(Call call, Response response) {
                String answer = null;
                try {
                    // The HTTP status is not checked; a non-JSON body, a parse error or an
                    // exception from result lands in the catch and leaves answer null.
                    JSONObject body = new JSONObject(response.body().string());
                    // Only is_success equal to "1" counts, and optString also turns a numeric 1
                    // into "1"; any other value posts the fallback.
                    JSONObject data = "1".equals(body.optString("is_success")) ? body.optJSONObject("data") : null;
                    if (data != null) {
                        answer = result.of(data);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // Closing in finally releases the connection even when parsing throws, and it
                    // runs before the event is posted.
                    response.close();
                }
                post(eventType, answer == null ? empty : answer);
            }
        });
    }

    private static void post(int eventType, String response) {
        EventUser event = new EventUser(eventType);
        event.setResponse(response);
        EventBus.getDefault().post(event);
    }

    /**
     * Synchronized so that concurrent first calls build a single client; HttpConfig supplies both
     * timeouts, read as seconds.
     */
    private static synchronized OkHttpClient client() {
        if (client == null) {
            client = new OkHttpClient.Builder()
                    .connectTimeout(HttpConfig.HTTP_CONNECT_TIME_OUT, TimeUnit.SECONDS)
                    .readTimeout(HttpConfig.HTTP_READ_TIME_OUT, TimeUnit.SECONDS)
                    .build();
        }
        return client;
    }
}
