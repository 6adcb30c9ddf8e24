/*
 * Builds unit titles: English style from the plain number, Chinese style from Chinese numerals.
 */
package com.welvafen.base.utils;

/**
 * 单元名称工具类：英语为 Unit 1，其他学科为 第一单元
 */
public class UnitTextUtil {
    private static final String[] NUMBERS = {"零", "一", "二", "三", "四", "五", "六", "七", "八", "九"};

    /**
     * 英语单元，如 Unit 1
     */
    public static String getUnitText(int unit) {
        return "Unit " + unit;
    }

    /**
     * 其他学科单元，如 第一单元
     */
    public static String getText(int unit) {
        return "第" + toChinese(unit) + "单元";
    }

    /**
     * 1~99 转成中文数字（如 十二、二十一），其他数字原样返回
     */
    private static String toChinese(int number) {
        if (number < 1 || number > 99) {
            return String.valueOf(number);
        }
        // For example, 12 splits into tens 1 and ones 2, giving 十二; 20 gives 二十; 21 gives 二十一. The
        // tens digit is written only when it is above one.
        int tens = number / 10;
        int ones = number % 10;
        StringBuilder sb = new StringBuilder();
        if (tens > 1) {
            sb.append(NUMBERS[tens]);
        }
        if (tens > 0) {
            sb.append("十");
        }
        // A zero ones digit is omitted, so 10 gives just 十.
        if (ones > 0) {
            sb.append(NUMBERS[ones]);
        }
        return sb.toString();
    }
}
