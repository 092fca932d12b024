/*
 * Builds its whole tree in code: a padded, translucent dark vertical LinearLayout holding the
 * description, then a horizontal row of two equal-width buttons. The getters return the live child
 * views, so changes made through them show at once.
 */
package com.velvivan.xiaogouzaijia.ui.widget.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * In-page prompt bar: a description line above a left and a right button, filled and wired by
 * the screen through the getters.
 */
public class DialogShowView extends LinearLayout {

    private TextView tvDesc;
    private TextView tvLeft;
    private TextView tvRight;

    public DialogShowView(Context context) {
        super(context);
        init(context);
    }

    public DialogShowView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        setOrientation(VERTICAL);
        // 0xCC000000 is ARGB black at alpha 0xCC, about 80% opaque.
        setBackgroundColor(0xCC000000);
        // 12 dp in pixels, so 24 px at density 2; used for the outer padding and for the gap above
        // the buttons.
        int pad = (int) (12 * getResources().getDisplayMetrics().density);
        setPadding(pad, pad, pad, pad);
        tvDesc = new TextView(context);
        tvDesc.setTextColor(Color.WHITE);
        tvDesc.setGravity(Gravity.CENTER);
        addView(tvDesc, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        LinearLayout buttons = new LinearLayout(context);
        buttons.setOrientation(HORIZONTAL);
        buttons.setPadding(0, pad, 0, 0);
        tvLeft = new TextView(context);
        tvLeft.setGravity(Gravity.CENTER);
        tvRight = new TextView(context);
        tvRight.setGravity(Gravity.CENTER);
        // Width 0 with weight 1 on both makes the two buttons split the row's width evenly.
        buttons.addView(tvLeft, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        buttons.addView(tvRight, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        addView(buttons, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public TextView getTvDesc() {
        return tvDesc;
    }

    public TextView getTvLeft() {
        return tvLeft;
    }

    public TextView getTvRight() {
        return tvRight;
    }
}
