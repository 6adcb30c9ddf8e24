/*
 * Encrypts and decrypts with DES in CBC mode with PKCS5 padding. The byte-array methods take the
 * key as given. The string methods first hash the key with MD5Encoder.encodeTobytes and carry the
 * ciphertext as Base64. In both directions the IV comes from getIv on the same key bytes, so
 * decryption only works with the key bytes that were used to encrypt.
 */
package com.welvafen.base.utils;

import android.util.Base64;

import java.security.spec.AlgorithmParameterSpec;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.IvParameterSpec;

/**
 * 基于DES的工具类
 *
 */
public class DESEncoder {

    private static String DES = "DES";

    /**
     * 加密
     *
     * @param datasource byte[]
     * @param password   byte[]
     * @return byte[]
     */
    public static byte[] encrypt(byte[] datasource, byte[] password) throws Exception {
        // DESKeySpec uses only the first 8 bytes of password and throws if fewer than 8 are
        // supplied.
        DESKeySpec desKey = new DESKeySpec(password);
        // 创建一个密匙工厂，然后用它把DESKeySpec转换成SecretKey
        SecretKey securekey = SecretKeyFactory.getInstance(DES).
                generateSecret(desKey);
        // Cipher对象实际完成加密操作
        Cipher cipher = Cipher.getInstance(DES + "/CBC/PKCS5Padding");
        // 用密匙初始化Cipher对象
        AlgorithmParameterSpec paramSpec = new IvParameterSpec(getIv(password));
        cipher.init(Cipher.ENCRYPT_MODE, securekey, paramSpec);
        // 正式执行加密操作
        return cipher.doFinal(datasource);
    }

    /**
     * 解密
     *
     * @param src      byte[]
     * @param password byte[]
     * @return byte[]
     */
    public static byte[] decrypt(byte[] src, byte[] password) throws Exception {
        // 创建一个DESKeySpec对象
        DESKeySpec desKey = new DESKeySpec(password);
        // 创建一个密匙工厂，然后用它把DESKeySpec对象转换成SecretKey
        SecretKey securekey = SecretKeyFactory.getInstance(DES).generateSecret(desKey);
        // Cipher对象实际完成解密操作
        Cipher cipher = Cipher.getInstance(DES + "/CBC/PKCS5Padding");
        // 用密匙初始化Cipher对象
        AlgorithmParameterSpec paramSpec = new IvParameterSpec(getIv(password));
        cipher.init(Cipher.DECRYPT_MODE, securekey, paramSpec);
        // 真正开始解密操作
        return cipher.doFinal(src);
    }

    /**
     * @param source Base64编码的密文
     * @param key    秘钥，经MD5后作为DES密钥
     * @return 明文，失败时为null
     */
    public final static String decrypt(String source, String key) {
        try {
            byte[] lockey = MD5Encoder.encodeTobytes(key);
            // Reverses encrypt(String, String): Base64-decode, decrypt with the MD5-derived key,
            // then read the result as UTF-8. Any exception along the way, such as malformed Base64
            // or bad padding, makes the method return null instead of throwing.
            byte[] srcs = DESEncoder.decrypt(Base64.decode(source, Base64.DEFAULT), lockey);
            return new String(srcs, "utf-8");
        } catch (Exception e) {
        }
        return null;
    }

    /**
     * @param info 明文
     * @param key  秘钥，经MD5后作为DES密钥
     * @return Base64编码的密文，失败时为null
     */
    public final static String encrypt(String info, String key) {
        try {
            byte[] srcs = info.getBytes("utf-8");
            byte[] lockey = MD5Encoder.encodeTobytes(key);
            // The result uses the Base64.DEFAULT flags, which are the same flags decrypt(String,
            // String) uses to decode it.
            return Base64.encodeToString(DESEncoder.encrypt(srcs, lockey), Base64.DEFAULT);
        } catch (Exception e) {
        }
        return null;
    }


    /**
     * Copies at most the first 8 key bytes into an 8-byte IV and leaves the rest zero. For
     * example, a 16-byte MD5 key gives its first 8 bytes, and a 3-byte key gives those 3 bytes
     * followed by 5 zeros.
     */
    protected static byte[] getIv(byte[] key) {
        byte[] iv = new byte[8];
        if (key != null && key.length != 0) {
            for (int i = 0; i < 8 && i < key.length; ++i)
                iv[i] = key[i];
        }

        return iv;
    }


}
