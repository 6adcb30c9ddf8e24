/*
 * Formats counts for display, switching to units of ten thousand.
 */
package com.welvafen.base.utils;

import java.util.Locale;

public class MathUtil {

    /**
     * 计数显示：一万以下原样显示，一万及以上以“w”为单位保留一位小数，如 12345 显示为 1.2w
     */
    public static String formatCount(int count) {
        if (count < 10000) {
            return String.valueOf(count);
        }
        // For example, 99999 gives 9.9999, which is printed as 10.0w.
        return String.format(Locale.CHINA, "%.1fw", count / 10000f);
    }
}
