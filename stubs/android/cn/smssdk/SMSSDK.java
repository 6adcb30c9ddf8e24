// Stands in for MobTech SMSSDK: sends and checks SMS codes through the backend's sms/send and sms/verify
// (the backend stand-in at BaseConfig's SERVICE_API) and reports to the registered EventHandlers.
package cn.smssdk;

import com.welvafen.base.BaseConfig;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Unlike the real SMSSDK, which sends and checks codes through its own hosted service, each call
 * here starts a new thread that POSTs zone, phone and, for verify, code as query parameters to
 * SERVICE_API plus sms/send or sms/verify. It reports RESULT_COMPLETE to every registered handler
 * only when the reply's is_success is "1". A missing base URL, a network failure or an unreadable
 * reply comes back as RESULT_ERROR with status -1.
 */
public class SMSSDK {
    public static final int RESULT_COMPLETE = 1;
    public static final int RESULT_ERROR = 0;
    public static final int EVENT_GET_VERIFICATION_CODE = 1;
    public static final int EVENT_SUBMIT_VERIFICATION_CODE = 2;

    private static final List<EventHandler> handlers = new CopyOnWriteArrayList<>();
    private static final OkHttpClient client = new OkHttpClient();

    public static void registerEventHandler(EventHandler handler) {
        handlers.add(handler);
    }

    public static void unregisterAllEventHandler() {
        handlers.clear();
    }

    public static void getVerificationCode(String zone, String phone) {
        request(EVENT_GET_VERIFICATION_CODE, "sms/send", zone, phone, null);
    }

    public static void submitVerificationCode(String zone, String phone, String code) {
        request(EVENT_SUBMIT_VERIFICATION_CODE, "sms/verify", zone, phone, code);
    }

    private static void request(final int event, final String path, final String zone, final String phone, final String code) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                int result = RESULT_ERROR;
                Object data;
                try {
                    JSONObject answer = post(path, zone, phone, code);
                    if ("1".equals(answer.optString("is_success"))) {
                        result = RESULT_COMPLETE;
                        data = null;
                    } else {
                        data = error(answer.optInt("error_code"), answer.optString("error_info"));
                    }
                } catch (IOException | JSONException e) {
                    data = error(-1, "网络异常，请稍后重试");
                }
                for (EventHandler handler : handlers) {
                    handler.afterEvent(event, result, data);
                }
            }
        }, "SMSSDK").start();
    }

    private static JSONObject post(String path, String zone, String phone, String code) throws IOException, JSONException {
        String base = BaseConfig.getInstance().getServiceApi();
        HttpUrl url = base == null ? null : HttpUrl.parse(base + path);
        if (url == null) {
            throw new IOException("no SERVICE_API");
        }
        HttpUrl.Builder builder = url.newBuilder()
                .addQueryParameter("zone", zone)
                .addQueryParameter("phone", phone);
        if (code != null) {
            builder.addQueryParameter("code", code);
        }
        Request request = new Request.Builder()
                .url(builder.build())
                .post(RequestBody.create(null, new byte[0]))
                .build();
        try (Response response = client.newCall(request).execute()) {
            return new JSONObject(response.body().string());
        }
    }

    private static Throwable error(int status, String description) {
        Map<String, Object> error = new HashMap<>();
        error.put("status", status);
        error.put("description", description);
        return new Throwable(new JSONObject(error).toString());
    }
}
