/*
 * Formats dates with caller-given patterns.
 */
package com.welvafen.base.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 日期工具类
 */
public class DateUtils {

    /**
     * 按给定格式（如 yyyy-MM-dd）把日期转成字符串
     */
    public static String parseDateToStr(Date date, String format) {
        // A new formatter is created per call because SimpleDateFormat is not thread-safe.
        return new SimpleDateFormat(format, Locale.CHINA).format(date);
    }
}
