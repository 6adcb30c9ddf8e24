/* Stand-in for the Youdao SDK, written from the app's calls (HomeWorkActivity, RecordUtils, the requesters): Base64, and the request envelope {s, et}, which in this stand-in is plain: s is the query itself, et is "plain". */
package com.youdao.sdk.app;

import android.util.Base64;

public class EncryptHelper {

    public static String getBase64(byte[] data) {
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }

    public static String[] generateEncryptV1(String query) {
        return new String[]{query, "plain"};
    }
}
