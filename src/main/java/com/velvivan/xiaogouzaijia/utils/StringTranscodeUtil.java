package com.velvivan.xiaogouzaijia.utils;

import android.icu.text.Transliterator;
import android.text.TextUtils;
import android.util.Base64;

import java.nio.charset.StandardCharsets;

/**
 * Text transcoding: the Base64 form that request values travel in, and traditional to simplified
 * Chinese for search boxes.
 */
public class StringTranscodeUtil {
    private static Transliterator toSimplified;

    /**
     * UTF-8 bytes of the value as Base64 on a single line.
     */
    public static String Base64EncodeToString(String value) {
        return Base64.encodeToString(value.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
    }

    /**
     * Reverses Base64EncodeToString. Text that is not Base64 throws IllegalArgumentException.
     */
    public static String Base64DecodeToString(String value) {
        return new String(Base64.decode(value, Base64.DEFAULT), StandardCharsets.UTF_8);
    }

    /**
     * Turns traditional Chinese characters into simplified ones; other text is kept as it is.
     */
    public static String changeComplexFont(String value) {
        if (TextUtils.isEmpty(value)) {
            return value;
        }
        if (toSimplified == null) {
            toSimplified = Transliterator.getInstance("Traditional-Simplified");
        }
        return toSimplified.transliterate(value);
    }

    public static boolean isEmpty(String value) {
        return value == null || value.length() == 0;
    }
}
