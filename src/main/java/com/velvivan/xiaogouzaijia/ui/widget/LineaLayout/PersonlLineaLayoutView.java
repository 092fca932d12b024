/*
 * The same two-column row pattern, inflated from person_linealayout_view, plus a divider view
 * whose visibility callers control. initView looks up the child views once after inflation, and
 * every setter writes directly to them.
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

public class PersonlLineaLayoutView extends LinearLayout {
    private TextView leftText;
    private TextView rightText;
    private View ll;
    /**
     * The divider from the layout; it is shown or hidden only through setLineVisible.
     */
    private View line;

    Context context;

    public PersonlLineaLayoutView(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.person_linealayout_view, this, true);
        this.context = context;
        initView();
    }

    public PersonlLineaLayoutView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.person_linealayout_view, this, true);
        this.context = context;
        initView();
    }

    public PersonlLineaLayoutView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.person_linealayout_view, this, true);
        this.context = context;
        initView();
    }

    /**
     * Colors the inner ll container, not this LinearLayout itself.
     */
    public void setBackgroundColor(@ColorInt int color) {
        ll.setBackgroundColor(color);
    }

    public void initView() {
        leftText = (TextView) findViewById(R.id.left_text);
        rightText = (TextView) findViewById(R.id.right_text);
        line = findViewById(R.id.line);
        ll = findViewById(R.id.ll);
    }

    public void setAllView(String leftStr, String rightStr, String hintStr) {
        leftText.setText(leftStr);
        rightText.setText(rightStr);
        // The hint appears on the right only when rightStr is empty.
        rightText.setHint(hintStr);
    }

    /**
     * Takes a View visibility constant such as View.GONE or View.VISIBLE and passes it through
     * unchanged.
     */
    public void setLineVisible(int visible) {
        line.setVisibility(visible);
    }

    public void setLeftText(String str) {
        leftText.setText(str);
    }

    /**
     * Sets fake bold on the left label's paint; the label stays bold for the life of the view.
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
