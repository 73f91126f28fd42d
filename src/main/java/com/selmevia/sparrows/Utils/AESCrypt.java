/*
 * Encrypts and decrypts strings with AES in CBC mode with PKCS5 padding, using a fixed key and IV
 * from the constants below. Cipher bytes travel as Base64 text, so decrypt reverses encrypt.
 */
package com.selmevia.sparrows.Utils;

import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class AESCrypt {

    private static final String AES_SECRET_KEY = "YOUR_AES_KEY_16B";
    private static final String AES_IV = "gcUJsjWHa0lWPA==";


    public static String encrypt(String inputString) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");

        SecretKeySpec key = new SecretKeySpec(AES_SECRET_KEY.getBytes("UTF-8"), "AES");
        // AES accepts only 16, 24 or 32 key bytes and a 16-byte IV; other lengths make init throw.
        cipher.init(Cipher.ENCRYPT_MODE, key, new IvParameterSpec(AES_IV.getBytes()));

        // Base64.DEFAULT wraps long output and ends it with a newline.
        return Base64.encodeToString(cipher.doFinal(inputString.getBytes()), Base64.DEFAULT);
    }

    public static String decrypt(String encryptedInput) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");

        SecretKeySpec key = new SecretKeySpec(AES_SECRET_KEY.getBytes("UTF-8"), "AES");
        cipher.init(Cipher.DECRYPT_MODE, key, new IvParameterSpec(AES_IV.getBytes()));

        return new String(cipher.doFinal(Base64.decode(encryptedInput, Base64.DEFAULT)), "UTF-8");
    }
}
