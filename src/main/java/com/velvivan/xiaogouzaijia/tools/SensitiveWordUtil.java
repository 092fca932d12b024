/*
 * Flags and masks chat or content text that contains a word from the shared static list or a
 * phone-number-like digit run. getTelnum finds those digit runs with a regular expression and
 * returns them comma-joined; checkSensitiveWord and getSensitiveMessageTxt both split that string
 * back into separate numbers. Both read mSensitiveWordList, which is filled outside these methods;
 * when it is null or empty only the phone-number check runs.
 */
package com.velvivan.xiaogouzaijia.tools;

import android.app.Activity;

import com.velvivan.xiaogouzaijia.utils.StringUtil;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SensitiveWordUtil {
    
    /**
     * Shared by every caller; while it is null or empty, word checks are skipped.
     */
    public static List<String> mSensitiveWordList;
    public static void getSensitiveWordForContent(Activity act) {
    }
    public static void getSensitiveWordForChat(Activity act) {
    }
    
    public static boolean checkSensitiveWord(String message) {
        boolean isSensitiveWord = false;
        if (!StringUtil.isEmpty(message)) {
            // Any single listed word found anywhere in the message is enough, so the loop stops at
            // the first hit.
            if (mSensitiveWordList != null && mSensitiveWordList.size() > 0) {
                for (int i = 0; i < mSensitiveWordList.size(); i++) {
                    if (message.contains(mSensitiveWordList.get(i))) {
                        isSensitiveWord = true;
                        break;
                    }
                }
            }
            // The phone check runs even after a word has matched, but it can only set the flag to
            // true again.
            String telStr = getTelnum(message);
            if (!StringUtil.isEmpty(telStr)) {
                String telArr[] = telStr.split(",");
                if (telArr.length > 0) {
                    for (int i = 0; i < telArr.length; i++) {
                        if (message.contains(telArr[i])) {
                            isSensitiveWord = true;
                            break;
                        }
                    }
                }
            }
        }
        return isSensitiveWord;
    }
    /**
     * 提取字符串中所有敏感词汇的电话号码
     * @param str
     * @return
     */
    public static String getTelnum(String str){
        if(str.length()<=0){
            return "";
        }
        // Matches "1" or "861", then one of 3, 4, 5, 7 or 8, then nine more digits.
        String tel ="(1|861)(3|4|5|7|8)\\d{9}$*";
        Pattern pattern = Pattern.compile(tel);
        Matcher matcher = pattern.matcher(str);
        StringBuffer bf = new StringBuffer();
        while (matcher.find()) {
            bf.append(matcher.group()).append(",");
        }
        // Drops the trailing comma left after the last number; with no match the result is an
        // empty string.
        int len = bf.length();
        if (len > 0) {
            bf.deleteCharAt(len - 1);
        }
        return bf.toString();
    }

    public static String getSensitiveMessageTxt(String message) {
        if (!StringUtil.isEmpty(message)) {
            if (mSensitiveWordList != null && mSensitiveWordList.size() > 0) {
                for (int i = 0; i < mSensitiveWordList.size(); i++) {
                    // Only the first listed word found is masked, but every occurrence of it is
                    // replaced by as many asterisks as it has characters.
                    if (message.contains(mSensitiveWordList.get(i))) {
                        String word = mSensitiveWordList.get(i);
                        StringBuilder sb = new StringBuilder();
                        for (int j = 0; j < word.length(); j++) {
                            sb.append("*");
                        }
                        String mask = sb.toString();
                        message = message.replace(word, mask);
                        break;
                    }
                }
            }
            // Numbers are taken from the message after word masking, and each one found is
            // replaced by asterisks of the same length.
            String telStr = getTelnum(message);
            if (!StringUtil.isEmpty(telStr)) {
                String telArr[] = telStr.split(",");
                if (telArr.length > 0) {
                    for (int i = 0; i < telArr.length; i++) {
                        if (message.contains(telArr[i])) {
                            StringBuilder sb = new StringBuilder();
                            for (int j = 0; j < telArr[i].length(); j++) {
                                sb.append("*");
                            }
                            String mask = sb.toString();
                            message = message.replace(telArr[i], mask);
                        }
                    }

                }
            }
        }
        return message;
    }
}
