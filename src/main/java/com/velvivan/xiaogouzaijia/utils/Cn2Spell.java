package com.velvivan.xiaogouzaijia.utils;

import java.io.UnsupportedEncodingException;

/**
 * Turns Chinese text into the lower-case first letters of each character's pinyin, e.g. "北京"
 * gives "bj". It uses the GB2312 level-1 order (characters 0xB0A1 to 0xD7F9 are sorted by pinyin),
 * so each letter starts at a known code. Other characters (ASCII, level-2 characters) are kept
 * as they are, with ASCII letters lower-cased.
 */
public class Cn2Spell {

    /** First GB2312 code of each initial letter, the last entry closing the range. */
    private static final int[] BOUNDS = {45217, 45253, 45761, 46318, 46826, 47010, 47297, 47614, 48119, 49062,
            49324, 49896, 50371, 50614, 50622, 50906, 51387, 51446, 52218, 52698, 52980, 53689, 54481, 55290};
    private static final char[] LETTERS = "abcdefghjklmnopqrstwxyz".toCharArray();

    private Cn2Spell() {
    }

    public static String converterToSpell(String chinese) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < chinese.length(); i++) {
            char c = chinese.charAt(i);
            sb.append(c < 0x80 ? Character.toLowerCase(c) : firstLetter(c));
        }
        return sb.toString();
    }

    private static char firstLetter(char c) {
        byte[] bytes;
        try {
            bytes = String.valueOf(c).getBytes("GBK");
        } catch (UnsupportedEncodingException e) {
            return c;
        }
        if (bytes.length != 2) {
            return c;
        }
        int code = ((bytes[0] & 0xFF) << 8) | (bytes[1] & 0xFF);
        for (int i = 0; i < LETTERS.length; i++) {
            if (code >= BOUNDS[i] && code < BOUNDS[i + 1]) {
                return LETTERS[i];
            }
        }
        return c;
    }
}
