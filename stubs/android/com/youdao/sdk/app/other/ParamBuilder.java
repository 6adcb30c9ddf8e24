/* Stand-in for the Youdao SDK, written from the app's calls (BatchLogUploader): the common fields of a log upload. */
package com.youdao.sdk.app.other;

import android.content.Context;
import android.os.Build;

import java.util.HashMap;
import java.util.Map;

public class ParamBuilder {
    private final Context context;

    public ParamBuilder(Context context) {
        this.context = context;
    }

    public Map<String, String> buildCommonParams() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("packageName", context.getPackageName());
        params.put("sdkVersion", "standin-1.0");
        params.put("os", "android");
        params.put("osVersion", Build.VERSION.RELEASE);
        return params;
    }
}
