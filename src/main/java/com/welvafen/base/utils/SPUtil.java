/*
 * Static getters and setters over one private SharedPreferences file, fetched from the application
 * on each call, so AppContext must already be created. Each write goes through apply, which
 * updates memory at once and writes to disk in the background. Reads return the default when the
 * key is absent.
 */
package com.welvafen.base.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.welvafen.base.AppContext;

/**
 * SharedPreferences 工具类，使用 AppContext 的存储
 */
public class SPUtil {
    private static final String SP_NAME = "greatclass_sp";

    /**
     * 用到时才取，系统本身会缓存同名的 SharedPreferences
     */
    private static SharedPreferences sp() {
        return AppContext.context().getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    public static void saveInt(String key, int value) {
        sp().edit().putInt(key, value).apply();
    }

    public static int getInt(String key, int defValue) {
        return sp().getInt(key, defValue);
    }

    public static void saveString(String key, String value) {
        sp().edit().putString(key, value).apply();
    }

    public static String getString(String key, String defValue) {
        return sp().getString(key, defValue);
    }

    public static void saveBoolean(String key, boolean value) {
        sp().edit().putBoolean(key, value).apply();
    }

    public static boolean getBoolean(String key, boolean defValue) {
        return sp().getBoolean(key, defValue);
    }

    public static void saveLong(String key, long value) {
        sp().edit().putLong(key, value).apply();
    }

    public static long getLong(String key, long defValue) {
        return sp().getLong(key, defValue);
    }

    /**
     * 按 key 删除
     */
    public static void clearDataByKey(String... keys) {
        // Nothing is done for a null or empty key list.
        if (keys == null || keys.length == 0) {
            return;
        }
        // All removals share one editor, so they are applied together in a single write.
        SharedPreferences.Editor editor = sp().edit();
        for (String key : keys) {
            editor.remove(key);
        }
        editor.apply();
    }
}
