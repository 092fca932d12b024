/*
 * Flags a message that contains any entry of words as a plain substring; because single letters
 * are listed, any text with q or v in either case matches.
 */
package com.velvivan.xiaogouzaijia.utils;

public class CheckSensitiveWordUtils {
    static String[] words = new String[]{"微信", "支付宝", "Q", "q", "V", "v"};

    /**
     * A null message throws at contains.
     */
    public static boolean check(String message) {
        for (int i = 0; i < words.length; i++) {
            if (message.contains(words[i])){
                return true;
            }
        }
        return false;
    }
}
