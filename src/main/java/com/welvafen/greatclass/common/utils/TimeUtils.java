package com.welvafen.greatclass.common.utils;

import java.util.Locale;

/**
 * 时长显示
 */
public class TimeUtils {

    /**
     * 秒数显示为 分:秒，满一小时为 时:分:秒
     */
    public static String formatSecondToHour(long seconds) {
        long hour = seconds / 3600, minute = seconds % 3600 / 60, second = seconds % 60;
        return hour > 0 ? String.format(Locale.US, "%d:%02d:%02d", hour, minute, second)
                : String.format(Locale.US, "%02d:%02d", minute, second);
    }
}
