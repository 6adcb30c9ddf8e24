/*
 * Singleton that downloads the first bytes of nearby short videos into a cache directory on a
 * single background thread. Tasks are kept in a map keyed by URL. pausePreload cancels them while
 * the list scrolls, and resumePreload restarts them with the tasks in the scroll direction queued
 * first. A download is kept only when the whole video fits in PRELOAD_LENGTH; it is then renamed
 * into place, and getPlayUrl returns the local file. Otherwise the partial file is deleted and
 * playback stays on the network URL.
 */
package com.welvafen.greatclass.lookmodule.util.cache;

import android.content.Context;

import com.welvafen.base.utils.MD5Encoder;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 短视频预加载：把当前视频前后几个视频的开头（PRELOAD_LENGTH 字节）下载到缓存目录；
 * 不超过这个长度的视频由此整段缓存，之后从缓存播放，更长的视频仍从网络播放
 */
public class PreloadManager {
    /**
     * Videos of up to 524288 bytes are cached whole. Anything longer is discarded once the running
     * total passes this limit.
     */
    private static final int PRELOAD_LENGTH = 512 * 1024;
    private static PreloadManager instance;

    /**
     * A single thread runs queued tasks one after another in submission order, which is what gives
     * resumePreload its priority ordering.
     */
    private final ExecutorService mExecutorService = Executors.newSingleThreadExecutor();
    /**
     * Insertion-ordered map from URL to task. The key check in addPreloadTask keeps each URL to
     * one task.
     */
    private final LinkedHashMap<String, PreloadTask> mPreloadTasks = new LinkedHashMap<>();
    private final File mCacheDir;
    /**
     * False while scrolling, so new tasks are only recorded, not started, until resumePreload
     * runs.
     */
    private boolean mIsStartPreload = true;

    private PreloadManager(Context context) {
        mCacheDir = ProxyVideoCacheManager.getCacheDir(context);
    }

    public static synchronized PreloadManager getInstance(Context context) {
        if (instance == null) {
            // Uses the application context. The cache directory is fixed by the first call and
            // kept for the life of the process.
            instance = new PreloadManager(context.getApplicationContext());
        }
        return instance;
    }

    /**
     * 开始预加载 position 处的视频（滑动中暂不开始，停下后由 resumePreload 开始）
     */
    public void addPreloadTask(String rawUrl, int position) {
        // A URL already in the map is ignored, even if its earlier download failed.
        // removePreloadTask must drop it before it can be added again.
        if (rawUrl == null || mPreloadTasks.containsKey(rawUrl)) {
            return;
        }
        PreloadTask task = new PreloadTask(rawUrl, position);
        mPreloadTasks.put(rawUrl, task);
        if (mIsStartPreload) {
            task.executeOn(mExecutorService);
        }
    }

    public void removePreloadTask(String rawUrl) {
        // cancel only sets a flag. A running download stops at its next read, and its partial file
        // is deleted in run's finally block.
        PreloadTask task = mPreloadTasks.remove(rawUrl);
        if (task != null) {
            task.cancel();
        }
    }

    public void removeAllPreloadTask() {
        for (PreloadTask task : mPreloadTasks.values()) {
            task.cancel();
        }
        mPreloadTasks.clear();
    }

    /**
     * 滑动时暂停预加载，把网络让给将要播放的视频
     */
    public void pausePreload(int position, boolean isReverseScroll) {
        // Every task is flagged as cancelled. Tasks still queued on the executor see the flag in
        // run and skip the download entirely.
        mIsStartPreload = false;
        for (PreloadTask task : mPreloadTasks.values()) {
            task.cancel();
        }
    }

    /**
     * 停止滑动后恢复预加载，先加载滑动方向上的视频
     */
    public void resumePreload(int position, boolean isReverseScroll) {
        mIsStartPreload = true;
        List<PreloadTask> ahead = new ArrayList<>();
        List<PreloadTask> behind = new ArrayList<>();
        for (PreloadTask task : mPreloadTasks.values()) {
            // A task is ahead when it lies in the scroll direction. Scrolling forward
            // (isReverseScroll false) with current position 5, a task at 6 gives false == false,
            // so it is ahead. Scrolling back, a task at 4 gives true == true, so it is ahead.
            if (isReverseScroll == task.mPosition < position) {
                ahead.add(task);
            } else {
                behind.add(task);
            }
        }
        // Ahead tasks are submitted first, and with one worker thread they are therefore
        // downloaded first.
        ahead.addAll(behind);
        for (PreloadTask task : ahead) {
            // executeOn clears each task's cancel flag and skips tasks that are already submitted
            // or already cached.
            task.executeOn(mExecutorService);
        }
    }

    /**
     * 播放地址：整段已缓存时为缓存文件，否则为原地址
     */
    public String getPlayUrl(String rawUrl) {
        File file = cacheFile(rawUrl);
        // Only a finished whole-video download carries this name. The .download temporary file
        // never matches it.
        return file.exists() ? file.getAbsolutePath() : rawUrl;
    }

    private File cacheFile(String rawUrl) {
        // The file name is MD5Encoder.encode of the full URL, so URLs that differ only in their
        // query string get separate files.
        return new File(mCacheDir, MD5Encoder.encode(rawUrl));
    }

    private class PreloadTask implements Runnable {
        private final String mRawUrl;
        private final int mPosition;
        /**
         * Written by cancel on the calling thread and read on the worker thread, hence volatile.
         */
        private volatile boolean mIsCanceled;
        /**
         * Guarded by the task's monitor. It stays true from submission until run finishes, so the
         * task can't be queued twice.
         */
        private boolean mIsRunning;

        PreloadTask(String rawUrl, int position) {
            mRawUrl = rawUrl;
            mPosition = position;
        }

        synchronized void executeOn(ExecutorService executorService) {
            // Resetting the flag first lets a task that was cancelled during a scroll, and is
            // still queued or running, carry on after a resume.
            mIsCanceled = false;
            if (!mIsRunning && !cacheFile(mRawUrl).exists()) {
                mIsRunning = true;
                executorService.execute(this);
            }
        }

        void cancel() {
            mIsCanceled = true;
        }

        @Override
        public void run() {
            // Downloads go to a separate .download file so a partial video is never mistaken for a
            // finished cache file.
            File part = new File(mCacheDir, MD5Encoder.encode(mRawUrl) + ".download");
            try {
                if (!mIsCanceled && download(part)) {
                    // Renaming makes the finished file appear under its cache name in one step, so
                    // getPlayUrl never sees it half-written.
                    part.renameTo(cacheFile(mRawUrl));
                }
            } catch (IOException e) {
                // 下载失败时仍从网络播放
            } finally {
                // After a successful rename this finds nothing to delete. Otherwise it removes the
                // partial or oversized download.
                part.delete();
                synchronized (this) {
                    // Cleared under the same lock as executeOn, so a later resume can submit the
                    // task again.
                    mIsRunning = false;
                }
            }
        }

        /**
         * 下载视频开头；视频在 PRELOAD_LENGTH 之内结束（整段已下载）时返回 true
         */
        private boolean download(File part) throws IOException {
            // Creates the cache directory on first use. For an existing directory, mkdirs simply
            // returns false.
            mCacheDir.mkdirs();
            HttpURLConnection connection = (HttpURLConnection) new URL(mRawUrl).openConnection();
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(part)) {
                byte[] buffer = new byte[8192];
                int total = 0;
                int read;
                // A 300 KB video streams to the end and returns true. A 2 MB video returns false
                // as soon as the running total passes 524288 bytes, without writing that last
                // chunk.
                while ((read = in.read(buffer)) != -1) {
                    if (mIsCanceled) {
                        return false;
                    }
                    total += read;
                    if (total > PRELOAD_LENGTH) {
                        return false;
                    }
                    out.write(buffer, 0, read);
                }
                return true;
            } finally {
                connection.disconnect();
            }
        }
    }
}
