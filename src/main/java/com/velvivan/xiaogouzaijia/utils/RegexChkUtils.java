package com.velvivan.xiaogouzaijia.utils;

import java.util.regex.Pattern;

/**
 * Input format checks. Each returns true when the whole text matches; null never matches.
 */
public class RegexChkUtils {

    private static final String CN = "\\u4e00-\\u9fa5";

    private RegexChkUtils() {
    }

    private static boolean matches(String regex, String text) {
        return text != null && Pattern.matches(regex, text);
    }

    /** Mainland mobile number: 11 digits starting with 1 and a second digit from 3 to 9. */
    public static boolean checkCellPhone(String phone) {
        return matches("1[3-9]\\d{9}", phone);
    }

    public static boolean checkEmailWithSuffix(String email) {
        return matches("[\\w.+-]+@[A-Za-z0-9-]+(\\.[A-Za-z0-9-]+)*\\.[A-Za-z]{2,}", email);
    }

    /** Family name: Chinese characters, digits or letters only. */
    public static boolean checkFamilyName(String name) {
        return matches("[" + CN + "A-Za-z0-9]+", name);
    }

    /** Nickname: 2 to 16 of Chinese, letters, digits, '_' or ',', not ending with '_'. */
    public static boolean checkNickName(String name) {
        return matches("[" + CN + "A-Za-z0-9_,]{1,15}[" + CN + "A-Za-z0-9,]", name);
    }

    /** Password: 6 to 16 visible ASCII characters, no spaces. */
    public static boolean checkPassword(String password) {
        return matches("[\\x21-\\x7e]{6,16}", password);
    }

    /** Real name: Chinese characters, letters or '_'. */
    public static boolean checkRname(String name) {
        return matches("[" + CN + "A-Za-z_]+", name);
    }

    public static boolean checkRname(String name, int min, int max) {
        return matches("[" + CN + "A-Za-z_]{" + min + "," + max + "}", name);
    }

    /** Account id such as a WeChat id: letters, digits, '_' or '-'. */
    public static boolean checkUsername(String name) {
        return matches("[A-Za-z0-9_-]+", name);
    }

    /** Nickname of min to max Chinese characters, letters, digits or '_'. */
    public static boolean checkUsername(String name, int min, int max) {
        return matches("[" + CN + "A-Za-z0-9_]{" + min + "," + max + "}", name);
    }

    /**
     * True when the address is NOT a usable http(s) download address; the update dialog shows an
     * error in that case.
     */
    public static boolean checkWebSite(String url) {
        return !matches("(?i)https?://[^\\s/?#]+\\.[^\\s]+", url);
    }

    /** One or more ASCII digits. */
    public static boolean isNumeric(String text) {
        return matches("[0-9]+", text);
    }

    /**
     * Removes emoji: characters beyond U+FFFF, the symbol and dingbat blocks (U+2600 to U+27BF)
     * and the emoji variation selector.
     */
    public static String getfiltrationFace(String text) {
        return text.replaceAll("[\\x{10000}-\\x{10FFFF}\\x{2600}-\\x{27BF}\\x{FE0F}]", "");
    }
}
