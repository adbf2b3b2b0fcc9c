/*
 * Computes MD5 digests and renders them as lowercase hex. md5 encodes a string as UTF-8 and passes
 * the whole array to md5Hex, which gets the raw digest from md5Bytes through digest and converts
 * it with toHex. A range check runs first, so null, empty or out-of-bounds input yields null
 * instead of an exception.
 */
package com.callaren.sdk.utils;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Md5Utils {
    /**
     * A nibble's value is its index here, which is why the output is lowercase.
     */
    private static final char[] HEX_DIGITS = {
            '0', '1', '2', '3', '4', '5', '6', '7',
            '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'
    };

    /**
     * md5加密
     */
    public static String md5(String plain) {

        // Null and "" both return null, not the digest of empty input.
        if (null == plain || "".equals(plain)) {
            return null;
        }

        String md5 = null;

        try {
            byte[] bytes = plain.getBytes("utf-8");
            md5 = Md5Utils.md5Hex(bytes, 0, bytes.length);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return md5;
    }

    private static String toHex(byte[] data) {
        if (null == data || data.length <= 0) {
            return null;
        }

        // Each byte gives two characters, so a 16-byte MD5 digest becomes a 32-character string.
        int resultSize = data.length * 2;
        StringBuilder result = new StringBuilder(resultSize);

        for (int i = 0, len = data.length; i < len; i++) {
            // Masking before the unsigned shift keeps negative bytes in 0..15; byte 0xA7 (-89)
            // gives 'a' and then '7'.
            int words = (data[i] & 0xF0) >>> 4;
            result.append(Md5Utils.HEX_DIGITS[words]);
            words = data[i] & 0x0F;
            result.append(Md5Utils.HEX_DIGITS[words]);
        }

        return result.toString();
    }

    /**
     * 获取md5字节表述
     * @param data
     * @param from
     * @param length
     * @return
     */
    public static byte[] md5Bytes(byte[] data, int from, int length) {
        return Md5Utils.digest(data, from, length, "MD5");
    }

    /**
     * 加密处理
     * @param data
     * @param from
     * @param length
     * @param algorithm
     * @return
     */
    private static byte[] digest(byte[] data, int from, int length, String algorithm) {
        // An invalid range returns null before any digest work starts.
        if (false == Md5Utils.isValidRange(data, from, length)) {
            return null;
        }

        byte[] dig = null;

        try {
            MessageDigest md = MessageDigest.getInstance(algorithm);
            md.update(data, from, length);
            dig = md.digest();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }

        return dig;
    }

    /**
     * 获取十六进制字符串
     * @param data
     * @param from
     * @param length
     * @return
     */
    public static String md5Hex(byte[] data, int from, int length) {
        byte[] dig = Md5Utils.md5Bytes(data, from, length);
        return Md5Utils.toHex(dig);
    }

    /**
     * 检测是否为合法区域
     * @param data
     * @param from
     * @param length
     * @return
     */
    public static boolean isValidRange(byte[] data, int from, int length) {
        // from must be 0 or more and length must be positive.
        if (null == data || from < 0 || length <= 0) {
            return false;
        }

        int size = data.length;

        if (size <= 0) {
            return false;
        }

        int tail = size - 1;

        if (from > tail) {
            return false;
        }

        // The last index read is from + length - 1; with size 10 and from 8, length 2 reaches 9
        // and is valid, but length 3 reaches 10 and is rejected.
        return (from + length - 1) <= tail;
    }
}
