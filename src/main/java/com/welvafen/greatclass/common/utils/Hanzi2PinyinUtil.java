/*
 * Converts each character of a string to a lowercase pinyin syllable with its tone number, centred
 * in a seven-character field before the tone digit. getPinyinString looks up the first reading of
 * each character through pinyin4j and formatCenterUnit pads it. replace or replaceAndTrim then
 * swaps the u: spelling for a toned ü chosen from the trailing tone digit. getFormatHanzi splits
 * the same string into single-character strings, so both arrays line up index by index.
 */
package com.welvafen.greatclass.common.utils;

import android.util.Log;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

public class Hanzi2PinyinUtil {
    /**
     * Returns null for null or empty input; a character that pinyin4j has no reading for becomes
     * the literal string "null".
     */
    public static String[] getPinyinString(String paramStr, boolean isTrim) {
        if (paramStr == null || paramStr.length() <= 0) {
            return null;
        }
        String[] pinyinStrArr = new String[paramStr.length()];
        HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();
        format.setCaseType(HanyuPinyinCaseType.LOWERCASE);
        format.setToneType(HanyuPinyinToneType.WITH_TONE_NUMBER);
        for (int i = 0; i < paramStr.length(); i++) {
            char type = paramStr.charAt(i);
            try {
                String[] pinyinString = PinyinHelper.toHanyuPinyinStringArray(type, format);
                if (pinyinString == null) {
                    pinyinStrArr[i] = "null";
                } else {
                    // Only the first reading is used: the tone digit is cut off, the syllable is
                    // padded, then the digit is put back, so "zhong1" becomes "zhong", then "
                    // zhong ", then " zhong 1".
                    String pinyin = pinyinString[0].substring(0, pinyinString[0].length() - 1);
                    pinyin = formatCenterUnit(pinyin);
                    pinyin = pinyin + pinyinString[0].charAt(pinyinString[0].length() - 1);
                    pinyinStrArr[i] = pinyin;
                    Log.e("pinyin", pinyinStrArr[i]);

                }
            } catch (BadHanyuPinyinOutputFormatCombination badHanyuPinyinOutputFormatCombination) {
                badHanyuPinyinOutputFormatCombination.printStackTrace();
            }
        }
        return isTrim ? replaceAndTrim(pinyinStrArr) : replace(pinyinStrArr);
    }

    /**
     * Trims the outer padding first, so " zhong 1" becomes "zhong 1" and keeps the inner space
     * before the digit, then applies the same ü mapping as replace.
     */
    private static String[] replaceAndTrim(String[] pinyin) {
        String str = "";
        for (int i = 0; i < pinyin.length; i++) {
            pinyin[i] = pinyin[i].trim();
            if (pinyin[i].contains("u:")) {
                switch (pinyin[i].charAt(pinyin[i].length() - 1)) {
                    case '1':
                        str = "ǖ";
                        break;
                    case '2':
                        str = "ǘ";
                        break;
                    case '3':
                        str = "ǚ";
                        break;
                    case '4':
                        str = "ǜ";
                        break;
                    default:
                        str = "ü";
                        break;
                }
                pinyin[i] = pinyin[i].replace("u:", str);
            }
        }
        return pinyin;
    }

    /**
     * Pads lengths one to six to a width of seven and puts the extra space on the right when the
     * gap is odd, so "lu:" becomes "  lu:  "; longer syllables pass through unchanged.
     */
    private static String formatCenterUnit(String s) {
        String str = s;
        switch (str.length()) {
            case 1:
                str = "   " + str + "   ";
                break;
            case 2:
                str = "  " + str + "   ";
                break;
            case 3:
                str = "  " + str + "  ";
                break;
            case 4:
                str = " " + str + "  ";
                break;
            case 5:
                str = " " + str + " ";
                break;
            case 6:
                str = str + " ";
                break;
        }
        return str;
    }

    /**
     * Splits into one string per UTF-16 char, matching getPinyinString's indexing; returns null
     * for null or empty input.
     */
    public static String[] getFormatHanzi(String paramStr){
        if (paramStr != null && paramStr.length() > 0) {
            char[] hanziChar = paramStr.toCharArray();
            String[] hanziStringArr = new String[hanziChar.length];
            for (int i = 0; i < hanziChar.length; i++) {
                hanziStringArr[i] = hanziChar[i] + "";
            }
            return hanziStringArr;
        }
        return null;
    }

    private static String[] replace(String[] pinyin) {
        String str = "";
        for (int i = 0; i < pinyin.length; i++) {
            // The final character is the tone digit, so "  lu:  3" becomes "  lǚ  3"; any other
            // final character gives plain ü.
            if (pinyin[i].contains("u:")) {
                switch (pinyin[i].charAt(pinyin[i].length() - 1)) {
                    case '1':
                        str = "ǖ";
                        break;
                    case '2':
                        str = "ǘ";
                        break;
                    case '3':
                        str = "ǚ";
                        break;
                    case '4':
                        str = "ǜ";
                        break;
                    default:
                        str = "ü";
                        break;
                }
                pinyin[i] = pinyin[i].replace("u:", str);
            }
            Log.e("========",pinyin[i]);
        }
        return pinyin;
    }
}
