package com.velvivan.xiaogouzaijia.utils;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES for request values. The password's UTF-8 bytes are the key itself, so it must be 16, 24 or
 * 32 bytes long; the request code passes 16 characters cut from the authorization header. The
 * cipher text travels as single-line Base64.
 */
public class AESCliper {
    private static final String TRANSFORMATION = "AES/ECB/PKCS5Padding";

    public static String aesEncryptString(String content, String password) throws Exception {
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(password.getBytes(StandardCharsets.UTF_8), "AES"));
        byte[] out = cipher.doFinal(content.getBytes(StandardCharsets.UTF_8));
        return Base64.encodeToString(out, Base64.NO_WRAP);
    }
}
