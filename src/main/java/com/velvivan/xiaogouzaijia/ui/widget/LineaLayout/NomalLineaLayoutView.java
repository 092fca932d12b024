/*
 * A two-column label row inflated from nomal_family_view: a left caption, a right value with hint
 * text, and an inner container view named ll. Each setter writes directly to child views that
 * initView looks up once; every constructor calls initView right after inflating.
 */
package com.velvivan.xiaogouzaijia.ui.widget.LineaLayout;

import android.content.Context;
import android.support.annotation.ColorInt;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velvivan.xiaogouzaijia.R;

public class NomalLineaLayoutView extends LinearLayout {
    private TextView leftText;
    private TextView rightText;
    /**
     * The inner container from the layout, which receives the background color instead of this
     * outer view.
     */
    private View ll;

    Context context;

    public NomalLineaLayoutView(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.nomal_family_view, this, true);
        this.context = context;
        initView();
    }

    public NomalLineaLayoutView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.nomal_family_view, this, true);
        this.context = context;
        initView();
    }

    public NomalLineaLayoutView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.nomal_family_view, this, true);
        this.context = context;
        initView();
    }

    /**
     * Overrides View.setBackgroundColor so the color lands on the inner ll container; this
     * LinearLayout's own background is left unchanged.
     */
    public void setBackgroundColor(@ColorInt int color) {
        ll.setBackgroundColor(color);
    }

    public void initView() {
        leftText = (TextView) findViewById(R.id.left_text);
        rightText = (TextView) findViewById(R.id.right_text);
        ll = findViewById(R.id.ll);
    }

    public void setAllView(String leftStr, String rightStr, String hintStr) {
        leftText.setText(leftStr);
        rightText.setText(rightStr);
        // The hint shows only while the right text is empty: setAllView("Name", "", "Enter")
        // displays Enter on the right.
        rightText.setHint(hintStr);
    }

    public void setLeftText(String str) {
        leftText.setText(str);
    }

    /**
     * Sets fake bold on the paint rather than switching to a bold typeface. This class has no
     * method to turn it back off.
     */
    public void setLetfTextBoid() {
        leftText.getPaint().setFakeBoldText(true);
    }

    public void setRightText(String str) {
        rightText.setText(str);
    }

    /**
     * Expects a resolved color int, not a color resource id.
     */
    public void setLeftTextColor(int color) {
        leftText.setTextColor(color);
    }

    public void setRightTextColor(int color) {
        rightText.setTextColor(color);
    }
}
