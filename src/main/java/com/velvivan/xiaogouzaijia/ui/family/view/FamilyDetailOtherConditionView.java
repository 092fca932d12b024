/*
 * A text line for one rule: gray text centred vertically, with five density-scaled pixels above
 * and below, prefixed by a check mark.
 */
package com.velvivan.xiaogouzaijia.ui.family.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

/**
 * One house-rule line on the family detail page, a check mark followed by the rule text.
 */
public class FamilyDetailOtherConditionView extends TextView {

    public FamilyDetailOtherConditionView(Context context) {
        super(context);
        init();
    }

    public FamilyDetailOtherConditionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        setGravity(Gravity.CENTER_VERTICAL);
        setTextColor(Color.parseColor("#5d5d5d"));
        // Five dp become pixels by screen density, for example 15 px at density 3.
        int pad = (int) (5 * getResources().getDisplayMetrics().density);
        setPadding(0, pad, 0, pad);
    }

    public void setTvDesc(String desc) {
        // The mark and a space always come first, so the caller passes only the rule text.
        setText("\u2713 " + desc);
    }
}
