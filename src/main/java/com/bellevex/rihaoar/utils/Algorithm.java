/*
 * Encrypts and decrypts strings with DES using a key string, turning ciphertext into Base64 text
 * and back. Both methods log and return null on any failure instead of throwing.
 */
package com.bellevex.rihaoar.utils;

import android.util.Base64;

import com.zenlenix.utils.JLog;

import java.nio.charset.Charset;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

/**
 * DES/ECB/PKCS5Padding，密文以 Base64 (NO_WRAP) 表示；charset 为 null 时用 UTF-8
 */
public class Algorithm {
    private static final String TAG = "Algorithm";

    public static String DesEncrypt(String data, String key, String charset) {
        try {
            Charset cs = charset(charset);
            // The key and the plaintext use the same charset, so both sides must use the same
            // charset for a round trip to match.
            byte[] bytes = cipher(Cipher.ENCRYPT_MODE, key, cs).doFinal(data.getBytes(cs));
            return Base64.encodeToString(bytes, Base64.NO_WRAP);
        } catch (Exception e) {
            JLog.e(TAG, "DesEncrypt: " + e);
            return null;
        }
    }

    public static String DesDecrypt(String data, String key, String charset) {
        try {
            Charset cs = charset(charset);
            // Expects Base64 without line breaks, which is what DesEncrypt produces. A decoding or
            // padding failure yields null.
            byte[] bytes = cipher(Cipher.DECRYPT_MODE, key, cs).doFinal(Base64.decode(data, Base64.NO_WRAP));
            return new String(bytes, cs);
        } catch (Exception e) {
            JLog.e(TAG, "DesDecrypt: " + e);
            return null;
        }
    }

    private static Charset charset(String charset) {
        return Charset.forName(charset == null ? "UTF-8" : charset);
    }

    private static Cipher cipher(int mode, String key, Charset charset) throws Exception {
        // DESKeySpec uses only the first 8 key bytes and throws if there are fewer. Keys that
        // share those 8 bytes therefore act the same.
        DESKeySpec keySpec = new DESKeySpec(key.getBytes(charset));
        Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
        cipher.init(mode, SecretKeyFactory.getInstance("DES").generateSecret(keySpec));
        return cipher;
    }
}
