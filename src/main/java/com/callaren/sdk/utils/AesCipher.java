/*
 * Wraps one fixed key into two AES ciphers, one for encryption and one for decryption, both built
 * once by the constructor and reused by every call. encryptBase64 turns a string into UTF-8 bytes,
 * encrypts them through encrypt and Base64-encodes the result without line breaks; decryptBase64
 * runs the same path backwards through decrypt. Every method catches its exceptions, prints the
 * stack trace and signals failure by returning null.
 */
package com.callaren.sdk.utils;

import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class AesCipher {

    /**
     * The key text becomes the raw key bytes through ASCII, so its byte length must be one AES
     * accepts (16, 24 or 32), or initCiphers fails.
     */
    private final String keyText = "REPLACE_AES_KEY_";
    private SecretKeySpec keySpec;
    private Cipher encryptCipher;
    private Cipher decryptCipher;

    public AesCipher() {
        // If setup throws, the cipher fields stay null; later encrypt or decrypt calls then throw
        // a NullPointerException that their own catch blocks turn into a null result.
        this.initCiphers();
    }

    /**
     * 初始化加解密器
     */
    private void initCiphers() {
        try {
            byte[] key = this.keyText.getBytes("ASCII");
            this.keySpec = new SecretKeySpec(key, "AES");
            // "AES" without a mode or padding lets the provider choose its default transformation;
            // both ciphers use the same string, so they stay compatible with each other.
            this.encryptCipher = Cipher.getInstance("AES");
            this.encryptCipher.init(Cipher.ENCRYPT_MODE, this.keySpec);
            this.decryptCipher = Cipher.getInstance("AES");
            this.decryptCipher.init(Cipher.DECRYPT_MODE, this.keySpec);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * base64数据解密
     * @param base64 加密字符串
     * @return 解密字符串
     */
    public String decryptBase64(String base64) {
        if (null == base64) {
            return null;
        }

        String result = null;

        try {
            byte[] decoded = Base64.decode(base64, Base64.DEFAULT | Base64.NO_WRAP);
            // A null from decrypt, for example on bad padding or empty input, leaves result null,
            // and an empty plaintext also gives null rather than an empty string.
            byte[] plain = this.decrypt(decoded, 0, decoded.length);

            if (null != plain && plain.length > 0) {
                result = new String(plain, "utf-8");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * AES加密
     * @param plain 需要加密的字节数据
     * @return 加密后的字节数据
     */
    public byte[] encrypt(byte[] plain) {
        byte[] result = null;

        // Null or empty input skips the cipher and returns null.
        if (null != plain && plain.length > 0) {
            try {
                result = this.encryptCipher.doFinal(plain);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return result;
    }

    /**
     * 解密
     * @param data 加密字节数组
     * @param offset 起始
     * @param length 长度
     * @return 解密后的字节数组
     */
    public byte[] decrypt(byte[] data, int offset, int length) {
        byte[] result = null;

        if (data != null && length > 0) {
            try {
                // doFinal resets the cipher to its initialized state, which is what lets this one
                // instance serve repeated calls.
                result = this.decryptCipher.doFinal(data, offset, length);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return result;
    }


    /**
     * base64数据加密
     * @param plain 待加密字符串
     * @return 加密字符串
     */
    public String encryptBase64(String plain) {
        if (null == plain) {
            return null;
        }

        String result = null;

        try {
            byte[] encrypted = this.encrypt(plain.getBytes("utf-8"));

            if (null != encrypted && encrypted.length > 0) {
                result = Base64.encodeToString(encrypted, Base64.DEFAULT | Base64.NO_WRAP);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }
}
