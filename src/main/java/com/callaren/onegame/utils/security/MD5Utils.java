/*
 * Hashes a string with MD5 and returns the 16-byte digest as 32 lowercase hex characters.
 */
package com.callaren.onegame.utils.security;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5摘要
 *
 */
public class MD5Utils {
    public static String encrypt(String source) {
        try {
            // getBytes() uses the platform default charset, so non-ASCII input hashes by that
            // encoding; a null source throws.
            byte[] digest = MessageDigest.getInstance("MD5").digest(source.getBytes());
            StringBuilder stringBuilder = new StringBuilder();
            for (byte b : digest) {
                // %02x treats each byte as unsigned and pads it to two digits, so byte -1 becomes
                // ff and byte 10 becomes 0a.
                stringBuilder.append(String.format("%02x", b));
            }
            return stringBuilder.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new RuntimeException(e);
        }
    }
}
