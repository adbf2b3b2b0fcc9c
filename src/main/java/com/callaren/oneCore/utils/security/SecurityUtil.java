/*
 * Symmetric cipher helpers that use ECB mode with PKCS5 padding. The key is the raw bytes of a
 * text key, and the ciphertext is carried as Base64 with no line wraps. Output from encrypt is
 * input for decrypt, so both sides must use the same key string and algorithm. The key's byte
 * length must suit the algorithm, for example 16, 24 or 32 bytes for AES. Decrypt and the
 * three-argument encrypt pass cipher errors to the caller, while the two-argument encrypt catches
 * them itself.
 */
package com.callaren.oneCore.utils.security;

import android.util.Base64;

import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.SecretKeySpec;

/**
 * 安全算法
 */
public class SecurityUtil {

    /**
     * Openssl 解密（AES/ECB/PKCS5Padding，输入为 Base64）
     *
     * @param data
     * @param secretKey
     * @return
     * @throws Exception
     */
    public static String opensslDecrypt(String data, String secretKey) throws Exception {
        // Key bytes come from the default charset with no hashing or padding, so the string's byte
        // count is the key length.
        byte[] raw = secretKey.getBytes();
        SecretKeySpec skeySpec = new SecretKeySpec(raw, "AES");
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, skeySpec);
        // The NO_WRAP flag matches the encoder. Malformed Base64 makes decode throw, and doFinal
        // throws when the ciphertext length is not a whole number of blocks or the padding check
        // fails.
        byte[] bytes = Base64.decode(data, Base64.NO_WRAP);
        byte[] decryptBytes = cipher.doFinal(bytes);
        // Plaintext bytes become a string with the default charset, which mirrors the getBytes
        // call used when encrypting.
        return new String(decryptBytes);
    }


    /**
     * Openssl 加密（AES/ECB/PKCS5Padding，输出为 Base64）
     *
     * @param data
     * @param secretKey
     * @return
     */
    public static String opensslEncrypt(String data, String secretKey) {
        byte[] raw = secretKey.getBytes();
        SecretKeySpec skeySpec = new SecretKeySpec(raw, "AES");
        // If any cipher step below throws, its stack trace is printed and this empty array is
        // encoded, so the method returns an empty string instead of failing.
        byte[] encrypted = new byte[0];
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, skeySpec);
            encrypted = cipher.doFinal(data.getBytes());
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (NoSuchPaddingException e) {
            e.printStackTrace();
        } catch (InvalidKeyException e) {
            e.printStackTrace();
        } catch (BadPaddingException e) {
            e.printStackTrace();
        } catch (IllegalBlockSizeException e) {
            e.printStackTrace();
        }
        return Base64.encodeToString(encrypted, Base64.NO_WRAP);
    }

    /**
     * Openssl 加密
     *
     * @param data
     * @param secretKey
     * @param algorithm
     * @return
     * @throws Exception
     */
    public static String opensslEncrypt(String data, String secretKey, String algorithm) throws Exception {
        byte[] raw = secretKey.getBytes();
        SecretKeySpec skeySpec = new SecretKeySpec(raw, algorithm);
        // The transformation is built from the caller's algorithm name, so "AES" gives
        // "AES/ECB/PKCS5Padding", and the same name types the key spec.
        Cipher cipher = Cipher.getInstance(algorithm + "/ECB/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, skeySpec);
        byte[] encrypted = cipher.doFinal(data.getBytes());
        return Base64.encodeToString(encrypted, Base64.NO_WRAP);
    }


}
