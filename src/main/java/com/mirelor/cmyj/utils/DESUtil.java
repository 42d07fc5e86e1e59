/*
 * Converts text to and from the server's encrypted form. encrypt and decrypt are exact inverses,
 * and each builds a fresh Cipher from KEY on every call, so no cipher state is shared between
 * calls.
 */
package com.mirelor.cmyj.utils;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

/**
 * 接口数据加解密：DES/ECB/PKCS5Padding，UTF-8 明文，Base64(NO_WRAP) 密文
 */
public class DESUtil {
    public static final String KEY = "cmYj#k8d";

    private static final String TRANSFORMATION = "DES/ECB/PKCS5Padding";

    /**
     * The UTF-8 bytes are padded to a multiple of 8 and Base64-encoded on one line; e.g. 5 bytes
     * become 8 cipher bytes, or 12 Base64 characters.
     */
    public static String encrypt(String data) throws Exception {
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        cipher.init(Cipher.ENCRYPT_MODE, SecretKeyFactory.getInstance("DES")
                .generateSecret(new DESKeySpec(KEY.getBytes(StandardCharsets.US_ASCII))));
        byte[] bytes = cipher.doFinal(data.getBytes(StandardCharsets.UTF_8));
        return Base64.encodeToString(bytes, Base64.NO_WRAP);
    }

    /**
     * Malformed Base64 or bad padding makes decoding or doFinal throw.
     */
    public static String decrypt(String data) throws Exception {
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        cipher.init(Cipher.DECRYPT_MODE, SecretKeyFactory.getInstance("DES")
                .generateSecret(new DESKeySpec(KEY.getBytes(StandardCharsets.US_ASCII))));
        byte[] bytes = cipher.doFinal(Base64.decode(data, Base64.NO_WRAP));
        return new String(bytes, StandardCharsets.UTF_8);
    }
}
