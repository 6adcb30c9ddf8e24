package com.welvafen.greatclass.home;

import android.text.TextUtils;

import com.welvafen.greatclass.common.event.EventUser;
import com.welvafen.greatclass.home.net.NetGetDataUtil;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 诗词和成语拓展的数据，结果通过 EventBus 的 EventUser(EventUser.get_response) 发出
 */
public class HttpPoetryUtil {

    // 没有近反义词时，IdiomExpandActivity 显示“暂无近反义词”
    private static final String EMPTY_IDIOM = "{\"result\":\"\"}";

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
        NetGetDataUtil.fetch(path, key, value, EventUser.get_response, idiom ? EMPTY_IDIOM : "", new NetGetDataUtil.Result() {
            @Override
            public String of(JSONObject data) throws Exception {
                return idiom ? idiomResult(data) : poetryResult(data);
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
}
