package com.velvivan.xiaogouzaijia.ui.discussvote.adapter;

import android.content.Context;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * Measures how a text wraps at a given width and text size without laying out a view: the line
 * count and the height in pixels.
 */
public class AlxTextView extends TextView {

    private StaticLayout layout;

    public AlxTextView(Context context) {
        super(context);
    }

    public AlxTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AlxTextView(Context context, String content, int width, float textSize) {
        super(context);
        setText(content);
        TextPaint paint = new TextPaint(TextPaint.ANTI_ALIAS_FLAG);
        paint.setTextSize(textSize);
        layout = new StaticLayout(content == null ? "" : content, paint, Math.max(width, 0),
                Layout.Alignment.ALIGN_NORMAL, 1.0f, 0f, false);
    }

    @Override
    public int getLineCount() {
        return layout != null ? layout.getLineCount() : super.getLineCount();
    }

    public int getLayoutHeight() {
        return layout != null ? layout.getHeight() : getHeight();
    }
}
