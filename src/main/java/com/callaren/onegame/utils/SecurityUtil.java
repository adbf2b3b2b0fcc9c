/*
 * AES in ECB mode with PKCS5 padding, carrying ciphertext as Base64 text with no line breaks. One
 * method decrypts and two encrypt. Each one turns the key string into key bytes with
 * String.getBytes in the platform default charset, so for AES the key must encode to 16, 24 or 32
 * bytes.
 */
package com.callaren.onegame.utils;

import android.util.Base64;

import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.SecretKeySpec;

public class SecurityUtil {

    /**
     * First argument is the Base64 ciphertext, second the key; a bad key, bad Base64 or bad
     * padding propagates as an exception.
     */
    public static String opensslDecrypt(String encryptKey, String key) throws Exception {
        SecretKeySpec keySpec = new SecretKeySpec(key.getBytes(), "AES");
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, keySpec);
        byte[] data = Base64.decode(encryptKey, Base64.NO_WRAP);
        byte[] decrypt = cipher.doFinal(data);
        // Decoded with the platform default charset, matching how the encrypt methods produce
        // their input bytes.
        return new String(decrypt);
    }

    /**
     * Argument order is plaintext then key; on any listed crypto exception the result stays the
     * empty array, so the method returns an empty string instead of throwing.
     */
    public static String opensslEncrypt(String session_key, String encryptKey) {
        SecretKeySpec keySpec = new SecretKeySpec(encryptKey.getBytes(), "AES");
        // Starting from an empty array gives the fallback result described above.
        byte[] result = new byte[0];
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, keySpec);
            result = cipher.doFinal(session_key.getBytes());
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
        return Base64.encodeToString(result, Base64.NO_WRAP);
    }

    /**
     * type names both the key algorithm and the transformation, so "AES" gives
     * "AES/ECB/PKCS5Padding"; unlike the two-argument overload, failures propagate to the caller.
     */
    public static String opensslEncrypt(String content, String key, String type) throws Exception {
        SecretKeySpec keySpec = new SecretKeySpec(key.getBytes(), type);
        Cipher cipher = Cipher.getInstance(type + "/ECB/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, keySpec);
        byte[] encrypt = cipher.doFinal(content.getBytes());
        return Base64.encodeToString(encrypt, Base64.NO_WRAP);
    }
}
