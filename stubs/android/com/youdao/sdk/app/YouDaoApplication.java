/* Stand-in for the Youdao SDK, written from the app's calls (BatchLogUploader): no foreign version, and no app key (nothing sets it). */
package com.youdao.sdk.app;

public class YouDaoApplication {
    public static String mAppKey;

    public static boolean isForeignVersion() {
        return false;
    }
}
