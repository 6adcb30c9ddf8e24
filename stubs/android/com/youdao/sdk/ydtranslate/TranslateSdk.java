/* Stand-in for the Youdao SDK, written from the app's calls (BatchLogUploader): this stand-in's sign, the SHA-256 hex of appKey + q + salt (null taken as ""). */
package com.youdao.sdk.ydtranslate;

import android.content.Context;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class TranslateSdk {

    public String sign(Context context, String appKey, String q, String salt, String ignored, String signType) {
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256")
                    .digest((orEmpty(appKey) + orEmpty(q) + orEmpty(salt)).getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String orEmpty(String s) {
        return s == null ? "" : s;
    }
}
