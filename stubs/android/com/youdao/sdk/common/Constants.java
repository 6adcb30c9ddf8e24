/* Stand-in for the Youdao SDK, written from the app's calls (RecordUtils). */
package com.youdao.sdk.common;

public class Constants {
    public static final int RATE_16000 = 16000;
}
