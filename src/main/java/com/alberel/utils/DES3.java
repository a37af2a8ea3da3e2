/*
 * Encrypts and decrypts strings with triple DES in CBC mode using a fixed key and IV. Plaintext is
 * handled as UTF-8 and ciphertext as single-line Base64. A new Cipher is built for each call, so
 * the methods share no mutable state.
 */
package com.alberel.utils;

import android.util.Base64;

import java.nio.charset.Charset;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESedeKeySpec;
import javax.crypto.spec.IvParameterSpec;

/**
 * 3DES 加解密（本地缓存用）：DESede/CBC/PKCS5Padding，内置密钥与向量，密文为 Base64（NO_WRAP）
 */
public class DES3 {

    private static final String SECRET_KEY = "alberel.truck.cache.key!";  // 24 bytes
    private static final String IV = "a1b2c3d4";                            // 8 bytes
    private static final Charset UTF_8 = Charset.forName("UTF-8");

    public static String encrypt(String plainText) throws Exception {
        // encrypt(null) throws a NullPointerException from getBytes.
        byte[] encrypted = cipher(Cipher.ENCRYPT_MODE).doFinal(plainText.getBytes(UTF_8));
        return Base64.encodeToString(encrypted, Base64.NO_WRAP);
    }

    public static String decrypt(String encryptText) throws Exception {
        // Bad Base64 or a padding mismatch surfaces as an exception from this line.
        byte[] decrypted = cipher(Cipher.DECRYPT_MODE).doFinal(Base64.decode(encryptText, Base64.NO_WRAP));
        return new String(decrypted, UTF_8);
    }

    private static Cipher cipher(int mode) throws Exception {
        SecretKey key = SecretKeyFactory.getInstance("desede")
                .generateSecret(new DESedeKeySpec(SECRET_KEY.getBytes(UTF_8)));
        Cipher cipher = Cipher.getInstance("desede/CBC/PKCS5Padding");
        // CBC needs an IV of exactly one 8-byte DES block, or init fails.
        cipher.init(mode, key, new IvParameterSpec(IV.getBytes(UTF_8)));
        return cipher;
    }
}
