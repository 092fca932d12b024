package com.easemob.chatuidemo.utils;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ImageSpan;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The smileys of the input panels and the turning of their text keys into pictures. Each key
 * "[name]" is shown with the drawable ee_1 to ee_20 at the same position in NAMES.
 */
public class SmileUtils {

    private static final String[] NAMES = {"微笑", "撇嘴", "色", "发呆", "得意", "流泪", "害羞", "闭嘴", "睡", "大哭",
            "尴尬", "发怒", "调皮", "呲牙", "惊讶", "难过", "酷", "冷汗", "抓狂", "吐"};
    private static final Pattern KEY = Pattern.compile("\\[[^\\[\\]]+\\]");

    private static SmileUtils instance;
    private final List<SmileObj> smiles = new ArrayList<SmileObj>();

    private SmileUtils() {
    }

    public static synchronized SmileUtils getInstance(Context context) {
        if (instance == null) {
            instance = new SmileUtils();
        }
        return instance;
    }

    /** Builds the smiley list; called once at start-up. */
    public void initSmile() {
        smiles.clear();
        for (int i = 0; i < NAMES.length; i++) {
            smiles.add(new SmileObj("[" + NAMES[i] + "]", "ee_" + (i + 1)));
        }
    }

    /** The smileys every user can pick, in panel order. */
    public List<SmileObj> getSmileNotLeveList() {
        return smiles;
    }

    private SmileObj find(String key) {
        for (SmileObj smile : smiles) {
            if (smile.getCht().equals(key)) {
                return smile;
            }
        }
        return null;
    }

    public boolean containsKey(String key) {
        return find(key) != null;
    }

    /**
     * The text with each known smiley key drawn as its picture; other text and unknown keys stay
     * as they are.
     */
    public Spannable getSmiledText(Context context, CharSequence text) {
        SpannableStringBuilder builder = new SpannableStringBuilder(text);
        Matcher matcher = KEY.matcher(text);
        while (matcher.find()) {
            SmileObj smile = find(matcher.group());
            if (smile != null) {
                int resId = context.getResources().getIdentifier(smile.getChs(), "drawable", context.getPackageName());
                if (resId != 0) {
                    builder.setSpan(new ImageSpan(context, resId), matcher.start(), matcher.end(),
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
        }
        return builder;
    }
}
