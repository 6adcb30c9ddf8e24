/*
 * Locates the video-cache folder under the app's cache directory and can empty it. clearAllCache
 * deletes each file inside and returns true only if every delete succeeded. A missing or
 * unreadable folder lists as null and counts as cleared.
 */
package com.welvafen.greatclass.lookmodule.util.cache;

import android.content.Context;

import java.io.File;

/**
 * 短视频缓存目录：预加载的视频保存在应用缓存下的 video-cache 中
 */
public class ProxyVideoCacheManager {

    static File getCacheDir(Context context) {
        return new File(context.getCacheDir(), "video-cache");
    }

    /**
     * 删除所有缓存的视频，全部删除成功时返回 true
     */
    public static boolean clearAllCache(Context context) {
        File[] files = getCacheDir(context).listFiles();
        boolean cleared = true;
        if (files != null) {
            for (File file : files) {
                cleared &= file.delete();
            }
        }
        return cleared;
    }
}
