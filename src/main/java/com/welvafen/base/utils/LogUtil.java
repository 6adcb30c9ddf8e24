/*
 * Wraps android.util.Log behind a switch read once from BaseConfig's debug flag when the class
 * loads. While that switch is off, d, i and e print nothing, and empty messages are always
 * dropped. When LOCAL_LOG_OPEN is also true, d and e append the line to a per-day HTML file on
 * external storage through write2Sdcard, in black for d and red for e. The one-argument d and e
 * log under TAG, which is the package name, or a fixed fallback when AppContext has no context.
 */
package com.welvafen.base.utils;

import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import com.welvafen.base.AppContext;
import com.welvafen.base.BaseConfig;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * @Explain log打印类
 */
public class LogUtil {
    //本软件Tag标识
    private static String TAG = AppContext.context() == null ? "greateClass" :
            AppContext.context().getPackageName();
    //默认日志输出,开发调试为true,发布版为false,静态成员为开
    private static boolean LOG_OPEN = BaseConfig.getInstance().isDebug();
    //本地日志输出,开发调试为true,发布版为false,静态成员是否为开
    public static boolean LOCAL_LOG_OPEN = false;

    public static void d(String msg) {
        d(TAG, msg);
    }

    public static void d(String tag, String msg) {
        if (LOG_OPEN && !TextUtils.isEmpty(msg)) {
            Log.d(tag, msg);
            if (LOCAL_LOG_OPEN) {
                // The log tag is passed as the file's type, so each tag gets its own file.
                write2Sdcard(msg, tag, "#000000");
            }
        }
    }

    /**
     * Unlike d and e, i never writes to the local file.
     */
    public static void i(String tag, String msg) {
        if (LOG_OPEN && !TextUtils.isEmpty(msg)) {
            Log.i(tag, msg);
        }
    }

    public static void e(String msg) {
        e(TAG, msg);
    }

    public static void e(String tag, String msg) {
        if (LOG_OPEN && !TextUtils.isEmpty(msg)) {
            Log.e(tag, msg);
            if (LOCAL_LOG_OPEN) {
                write2Sdcard(msg, tag, "#FF0000");
            }
        }
    }

    public static void write2Sdcard(String message) {
        write2Sdcard(message, null);
    }

    public static void write2Sdcard(String message, String color) {
        write2Sdcard(message, "log", color);
    }

    /**
     * 日志写入sdcard
     *
     * @param message
     * @param type
     * @param color
     */
    public static void write2Sdcard(String message, String type, String color) {
        BufferedWriter writer = null;
        try {
            // The name is built from type plus the current day in yyyyMMdd form, so one file
            // exists per type per day, and later calls on the same day reuse it.
            String fileStyle = type + "_greateClass_"
                    + new SimpleDateFormat("yyyyMMdd").format(new Date())
                    + ".html";
            String logPre = Environment.getExternalStorageDirectory()
                    .getAbsolutePath() + "/greateClass/log/";
            String logFile = logPre + fileStyle;
            File fp = new File(logPre);
            File fp1 = new File(logFile);

            if (!fp.exists()) {
                fp.mkdirs();
            }

            if (!fp1.exists()) {
                fp1.createNewFile();
            }
            // The true flag opens the file in append mode, which keeps the day's earlier entries.
            FileWriter fw = new FileWriter(fp1, true);
            writer = new BufferedWriter(fw);
            writer.newLine();

            SimpleDateFormat format = new SimpleDateFormat("MM-dd HH:mm:ss");
            String time = format.format(new Date());
            // With a color, the entry is wrapped in a font tag so it renders colored in a browser.
            // A null or empty color writes the plain "time | message" text.
            String text = TextUtils.isEmpty(color) ? time + " | " + message : "<font color=\"" + color + "\">" + time + " | " + message + "</font>";
            // The br tag is what separates entries when the file is viewed as HTML, because the
            // browser ignores the newline written before it.
            writer.write(text + "<br>");
            writer.flush();
            writer.close();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // The close here covers the case where an IOException was thrown before the close
            // inside the try. Calling close a second time after a successful write has no further
            // effect on a BufferedWriter.
            try {
                if (writer != null)
                    writer.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
