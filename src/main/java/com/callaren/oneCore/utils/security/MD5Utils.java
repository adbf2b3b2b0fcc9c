/*
 * Hashes a string with MD5 and returns the 16-byte digest as 32 lowercase hexadecimal characters.
 */
package com.callaren.oneCore.utils.security;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class MD5Utils {

    /**
     * 对字符串进行MD5加密
     *
     * @param input 要加密的字符串
     * @return 加密后的MD5字符串
     */
    public static String encrypt(String input) {
        // The input is turned into bytes with the platform default charset, and a null input
        // throws.
        try {
            // 获取MD5算法的MessageDigest实例
            MessageDigest md = MessageDigest.getInstance("MD5");

            // 计算输入字符串的MD5哈希值
            byte[] messageDigest = md.digest(input.getBytes());

            // 将字节数组转换为十六进制字符串
            StringBuilder sb = new StringBuilder();
            for (byte b : messageDigest) {
                // %02x keeps leading zeros, so each byte gives exactly two characters: 0x0a gives
                // "0a" and a negative byte such as -1 gives "ff".
                sb.append(String.format("%02x", b));
            }

            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform must provide MD5, so this only turns the checked exception into
            // an unchecked one.
            throw new RuntimeException(e);
        }
    }
}
