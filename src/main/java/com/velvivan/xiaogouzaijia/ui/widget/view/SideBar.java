/*
 * Draws an evenly spaced vertical column of index labels and turns the finger's position on it
 * into one of those labels. Each touch event maps its y coordinate to a slot. When the slot
 * changes, the label goes to the listener and to the optional overlay TextView, and choose records
 * the slot so onDraw highlights it. Lifting or cancelling the touch clears the highlight, the
 * tinted background and the overlay.
 */
package com.velvivan.xiaogouzaijia.ui.widget.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

/**
 * Vertical index bar of letters. Touching or sliding over it reports the letter under the finger
 * to the listener and shows it in the optional overlay TextView.
 */
public class SideBar extends View {

    public static final String[] LETTERS = {"热", "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L",
            "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#"};

    private String[] letters = LETTERS;
    /**
     * Index of the highlighted label, or -1 when no finger is down; it also stops the listener
     * from firing twice for the same slot.
     */
    private int choose = -1;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private TextView textDialog;
    private OnTouchingLetterChangedListener listener;

    public SideBar(Context context) {
        super(context);
    }

    public SideBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    protected void setLetters(String[] letters) {
        this.letters = letters;
        invalidate();
    }

    public void setTextView(TextView textDialog) {
        this.textDialog = textDialog;
    }

    public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int height = getHeight();
        int width = getWidth();
        float singleHeight = (float) height / letters.length;
        // Text is 70% of a slot's height but never above 12 sp, so a tall bar keeps small labels;
        // 560 px over the 28 default labels gives 20 px slots.
        paint.setTextSize(Math.min(singleHeight * 0.7f, 12 * getResources().getDisplayMetrics().scaledDensity));
        paint.setTypeface(Typeface.DEFAULT_BOLD);
        for (int i = 0; i < letters.length; i++) {
            paint.setColor(i == choose ? Color.parseColor("#3399ff") : Color.parseColor("#5d5d5d"));
            float x = width / 2f - paint.measureText(letters[i]) / 2;
            // ascent is negative, so subtracting the mean of descent and ascent moves the baseline
            // down until the glyph sits centred in its slot.
            float y = singleHeight * i + singleHeight / 2 - (paint.descent() + paint.ascent()) / 2;
            canvas.drawText(letters[i], x, y, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction();
        // Same slicing as onDraw: y = 100 on a 560 px bar with 28 labels gives slot 5, which is
        // "E".
        int c = (int) (event.getY() / getHeight() * letters.length);
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            setBackgroundColor(Color.TRANSPARENT);
            choose = -1;
            invalidate();
            if (textDialog != null)
                textDialog.setVisibility(View.INVISIBLE);
            return true;
        }
        setBackgroundColor(0x22000000);
        // Slots out of range, from a finger dragged past either end, change nothing; the
        // background tint is still applied.
        if (c != choose && c >= 0 && c < letters.length) {
            if (listener != null)
                listener.onTouchingLetterChanged(letters[c]);
            if (textDialog != null) {
                textDialog.setText(letters[c]);
                textDialog.setVisibility(View.VISIBLE);
            }
            choose = c;
            invalidate();
        }
        return true;
    }

    public interface OnTouchingLetterChangedListener {
        void onTouchingLetterChanged(String s);
    }
}
