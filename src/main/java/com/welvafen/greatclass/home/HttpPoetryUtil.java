package com.welvafen.greatclass.home;

import android.text.TextUtils;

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
 * 诗词和成语拓展的数据，结果通过 EventBus 的 EventUser(EventUser.get_response) 发出
 */
public class HttpPoetryUtil {

    // 没有近反义词时，IdiomExpandActivity 显示“暂无近反义词”
    private static final String EMPTY_IDIOM = "{\"result\":\"\"}";

    private static OkHttpClient client;

    /**
     * 含有这个字的一首诗："标题&作者&内容&译文"，没有时为 ""
     */
    public static void getHanzi(String hanzi) {
        get("poetry/byhanzi", "hanzi", hanzi, false);
    }

    /**
     * 成语的近反义词：{"result":{"jin":[..],"fan":[..]}}，没有时 result 为 ""
     */
    public static void getIdiom(String idiom) {
        get("poetry/idiom", "idiom", idiom, true);
    }

    private static void get(String path, String key, String value, final boolean idiom) {
        final String empty = idiom ? EMPTY_IDIOM : "";
        String base = BaseConfig.getInstance().getServiceApi();
        HttpUrl baseUrl = base == null ? null : HttpUrl.parse(base);
        if (baseUrl == null || value == null) {
            post(empty);
            return;
        }
        HttpUrl url = baseUrl.newBuilder().addPathSegments(path).addQueryParameter(key, value).build();
        client().newCall(new Request.Builder().url(url).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                post(empty);
            }

            @Override
            public void onResponse(Call call, Response response) {
                String result = empty;
                try {
                    JSONObject body = new JSONObject(response.body().string());
                    JSONObject data = "1".equals(body.optString("is_success")) ? body.optJSONObject("data") : null;
                    if (data != null) {
                        result = idiom ? idiomResult(data) : poetryResult(data);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    response.close();
                }
                post(result);
            }
        });
    }

    private static String poetryResult(JSONObject data) {
        String title = field(data, "title"), content = field(data, "content");
        if (TextUtils.isEmpty(title) || TextUtils.isEmpty(content)) {
            return "";
        }
        // 译文为空时补一个空格，否则 split("&") 会丢掉最后一段
        String translation = field(data, "translation");
        return title + "&" + field(data, "author") + "&" + content + "&" + (translation.isEmpty() ? " " : translation);
    }

    // 字段里的 & 换成全角，免得打乱分隔
    private static String field(JSONObject data, String name) {
        return data.isNull(name) ? "" : data.optString(name).trim().replace("&", "＆");
    }

    private static String idiomResult(JSONObject data) throws Exception {
        JSONArray jin = data.optJSONArray("jin"), fan = data.optJSONArray("fan");
        if ((jin == null || jin.length() == 0) && (fan == null || fan.length() == 0)) {
            return EMPTY_IDIOM;
        }
        JSONObject result = new JSONObject();
        result.put("jin", jin == null ? new JSONArray() : jin);
        result.put("fan", fan == null ? new JSONArray() : fan);
        return new JSONObject().put("result", result).toString();
    }

    private static void post(String response) {
        EventUser event = new EventUser(EventUser.get_response);
        event.setResponse(response);
        EventBus.getDefault().post(event);
    }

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
