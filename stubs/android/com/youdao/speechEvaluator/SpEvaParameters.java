/* Stand-in for the Youdao SDK, written from the app's calls (RecordUtils, EvaluateFromServer): the evaluation's audio settings and timeout, and its plain request query. */
package com.youdao.speechEvaluator;

import android.content.Context;
import android.net.Uri;

public class SpEvaParameters {
    private final int channel;
    private final String language;
    private final int rate;
    private final int timeout;
    private final String format;

    private SpEvaParameters(Builder b) {
        channel = b.channel;
        language = b.language;
        rate = b.rate;
        timeout = b.timeout;
        format = b.format;
    }

    /** "q=<audio>&text=<refText>&langType=&rate=&channel=&format=", values Uri.encode'd, null ones left out. */
    public String b(Context context, String audioBase64, String refText) {
        StringBuilder query = new StringBuilder();
        add(query, "q", audioBase64);
        add(query, "text", refText);
        add(query, "langType", language);
        add(query, "rate", String.valueOf(rate));
        add(query, "channel", String.valueOf(channel));
        add(query, "format", format);
        return query.toString();
    }

    private static void add(StringBuilder query, String key, String value) {
        if (value != null) {
            query.append(query.length() == 0 ? "" : "&").append(key).append('=').append(Uri.encode(value));
        }
    }

    public int getTimeout() {
        return timeout;
    }

    public static class Builder {
        private int channel;
        private String language;
        private int rate;
        private int timeout;
        private String format;

        public Builder channel(int channel) {
            this.channel = channel;
            return this;
        }

        public Builder language(String language) {
            this.language = language;
            return this;
        }

        public Builder rate(int rate) {
            this.rate = rate;
            return this;
        }

        public Builder timeout(int timeout) {
            this.timeout = timeout;
            return this;
        }

        public Builder format(String format) {
            this.format = format;
            return this;
        }

        public SpEvaParameters build() {
            return new SpEvaParameters(this);
        }
    }
}
