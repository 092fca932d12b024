package com.velvivan.xiaogouzaijia.utils;

/**
 * Tells typed text from emoji. containsPlainCharacter returns true when the text holds at least one
 * ordinary character, and false when every character is an emoji part (a surrogate half or a symbol
 * outside the plain text ranges). The address screen rolls the input back when this returns false.
 */
public class EmojiFilter {

    private EmojiFilter() {
    }

    public static boolean containsPlainCharacter(String source) {
        int len = source.length();
        for (int i = 0; i < len; i++) {
            if (isPlainCharacter(source.charAt(i))) {
                return true;
            }
        }
        return false;
    }

    private static boolean isPlainCharacter(char c) {
        return c == 0x9 || c == 0xA || c == 0xD
                || (c >= 0x20 && c <= 0x1FFF)
                || (c >= 0x2E80 && c <= 0xD7FF)
                || (c >= 0xE000 && c <= 0xFFFD);
    }
}
