/* Stand-in for the Youdao SDK, written from the app's calls (HomeWorkActivity, OcrQuestionRequester): the question search's timeout and package name, and its plain request query. */
package com.youdao.ocr.question;

import android.content.Context;
import android.net.Uri;

public class OCRParameters {
    private final int timeout;
    private final String packageName;

    private OCRParameters(Builder builder) {
        timeout = builder.timeout;
        packageName = builder.packageName;
    }

    /** "q=<image>[&packageName=<name>]", values Uri.encode'd. */
    public String buildRequestParams(Context context, String q) {
        StringBuilder query = new StringBuilder("q=").append(Uri.encode(q == null ? "" : q));
        if (packageName != null) {
            query.append("&packageName=").append(Uri.encode(packageName));
        }
        return query.toString();
    }

    public int getTimeout() {
        return timeout;
    }

    public static class Builder {
        private int timeout;
        private String packageName;

        public Builder timeout(int timeout) {
            this.timeout = timeout;
            return this;
        }

        public Builder packageName(String packageName) {
            this.packageName = packageName;
            return this;
        }

        public OCRParameters build() {
            return new OCRParameters(this);
        }
    }
}
