/*
 * Builds, in code, a vertical pair of TextViews: the content above a right-aligned toggle. setText
 * resets to the collapsed state with no line limit and posts applyState, which runs after layout,
 * when the content's line count is known. applyState then hides the toggle or caps the content at
 * four lines. Each tap on the toggle flips collapsed and applies the same rule again.
 */
package com.velvivan.xiaogouzaijia.ui.widget.textview.expandabletextview;

import android.content.Context;
import android.graphics.Color;
import android.text.Html;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Text that shows at most a few lines with a "全文" toggle below it; the toggle expands to the
 * whole text and back ("收起"). The toggle only appears when the text is longer than that.
 */
public class ExpandableTextView extends LinearLayout {

    private static final int MAX_COLLAPSED_LINES = 4;

    private final TextView tvContent;
    private final TextView tvToggle;
    private boolean collapsed = true;

    public ExpandableTextView(Context context) {
        this(context, null);
    }

    public ExpandableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        tvContent = new TextView(context);
        tvContent.setTextColor(Color.parseColor("#5d5d5d"));
        tvContent.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        tvContent.setLineSpacing(0, 1.2f);
        addView(tvContent, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        tvToggle = new TextView(context);
        tvToggle.setTextColor(Color.parseColor("#3399ff"));
        tvToggle.setGravity(Gravity.END);
        tvToggle.setVisibility(GONE);
        addView(tvToggle, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        tvToggle.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                collapsed = !collapsed;
                applyState();
            }
        });
    }

    public void setText(CharSequence text) {
        // Lifting the line limit before the posted check lets getLineCount report the full text,
        // not a count already capped at four.
        collapsed = true;
        tvContent.setText(text);
        tvContent.setMaxLines(Integer.MAX_VALUE);
        tvToggle.setVisibility(GONE);
        post(new Runnable() {
            @Override
            public void run() {
                applyState();
            }
        });
    }

    /**
     * A null html shows empty text instead of being parsed.
     */
    public void setHtml(String html) {
        setText(html == null ? "" : Html.fromHtml(html));
    }

    public CharSequence getText() {
        return tvContent.getText();
    }

    private void applyState() {
        // Example: a 3-line text while collapsed hides the toggle, and a 6-line text shows four
        // lines and 全文. Once expanded, the toggle stays visible as 收起 whatever the line count.
        if (tvContent.getLineCount() <= MAX_COLLAPSED_LINES && collapsed) {
            tvToggle.setVisibility(GONE);
            return;
        }
        tvToggle.setVisibility(VISIBLE);
        tvContent.setMaxLines(collapsed ? MAX_COLLAPSED_LINES : Integer.MAX_VALUE);
        tvToggle.setText(collapsed ? "全文" : "收起");
    }
}
