/*
 * Hashes a string with MD5 over its UTF-8 bytes and writes the 16-byte digest as hex; md5Encode
 * makes the same call.
 */
package com.velvivan.xiaogouzaijia.utils;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 of a string's UTF-8 bytes as 32 lower-case hex digits.
 */
public class MD5Helper {

    private MD5Helper() {
    }

    public static String Encrypt5(String source) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(source.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder(32);
            for (byte b : digest) {
                // The masks undo sign extension, so byte -1 gives the digits f and f, and each
                // byte yields exactly two lower-case digits.
                sb.append(Character.forDigit((b >> 4) & 0xF, 16)).append(Character.forDigit(b & 0xF, 16));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    public static String md5Encode(String source) {
        return Encrypt5(source);
    }
}
