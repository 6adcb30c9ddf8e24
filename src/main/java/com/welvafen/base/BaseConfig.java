/*
 * Lazy singleton that asks the PackageManager for the running package's ApplicationInfo, with
 * meta-data, on every call. It answers whether the build is debuggable and which SERVICE_API
 * meta-data value is set.
 */
package com.welvafen.base;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

/**
 * 应用配置：调试开关与服务器地址（AndroidManifest 的 meta-data SERVICE_API）
 */
public class BaseConfig {
    private static BaseConfig instance;

    public static BaseConfig getInstance() {
        if (instance == null) {
            synchronized (BaseConfig.class) {
                if (instance == null) {
                    instance = new BaseConfig();
                }
            }
        }
        return instance;
    }

    /**
     * Null when AppContext has not stored itself yet or the package lookup fails; the callers then
     * fall back to false or null.
     */
    private ApplicationInfo appInfo() {
        AppContext context = AppContext.context();
        if (context == null) {
            return null;
        }
        try {
            return context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    public boolean isDebug() {
        ApplicationInfo info = appInfo();
        return info != null && (info.flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    /**
     * 服务器地址
     */
    public String getServiceApi() {
        // The result is null when there is no application info, no meta-data bundle, or no
        // SERVICE_API entry.
        ApplicationInfo info = appInfo();
        Bundle metaData = info == null ? null : info.metaData;
        return metaData == null ? null : metaData.getString("SERVICE_API");
    }
}
