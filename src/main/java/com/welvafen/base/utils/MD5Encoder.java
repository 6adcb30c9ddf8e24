/*
 * Computes the MD5 digest of a string's UTF-8 bytes, returned either raw as 16 bytes or as 32
 * lowercase hex characters.
 */
package com.welvafen.base.utils;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 工具类
 */
public class MD5Encoder {
    private static final char[] HEX = "0123456789abcdef".toCharArray();

    /**
     * @return 32位小写十六进制字符串
     */
    public static String encode(String string) {
        byte[] bytes = encodeTobytes(string);
        char[] chars = new char[bytes.length * 2];
        for (int i = 0; i < bytes.length; i++) {
            // Masking with 0x0f undoes sign extension. Byte 0xA7 is -89; -89 >> 4 is -6, and -6 &
            // 0x0f is 10, which gives 'a'. The low nibble 7 then gives '7'.
            chars[i * 2] = HEX[(bytes[i] >> 4) & 0x0f];
            chars[i * 2 + 1] = HEX[bytes[i] & 0x0f];
        }
        return new String(chars);
    }

    /**
     * @return 16字节的 MD5 值
     */
    public static byte[] encodeTobytes(String string) {
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            return digest.digest(string.getBytes("UTF-8"));
        } catch (NoSuchAlgorithmException | UnsupportedEncodingException e) {
            // MD5 和 UTF-8 都是平台必备的
            throw new IllegalStateException(e);
        }
    }
}
