/*
 * Keeps the focus state in a field and resets the right compound drawable whenever focus or text
 * changes; a touch released on that drawable's column is consumed and empties the text. The view
 * is its own focus and text listener, so a later setOnFocusChangeListener from outside replaces
 * the focus handling.
 */
package com.velvivan.xiaogouzaijia.ui.widget.edittextview;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AutoCompleteTextView;

/**
 * Input box with a clear icon at its right end, shown while it has focus and holds text; tapping
 * the icon empties the box. It also takes a suggestion adapter like AutoCompleteTextView.
 */
public class ClearEditText extends AutoCompleteTextView implements View.OnFocusChangeListener, TextWatcher {

    private Drawable clearDrawable;
    private boolean hasFocus;

    public ClearEditText(Context context) {
        super(context);
        init();
    }

    public ClearEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        // Index 2 is the right drawable: an icon set in XML is used, otherwise the platform clear
        // icon.
        clearDrawable = getCompoundDrawables()[2];
        if (clearDrawable == null)
            clearDrawable = getResources().getDrawable(android.R.drawable.ic_menu_close_clear_cancel);
        // The icon is a square of 1.2 times the text size: 40 px text gives 48 px.
        // setCompoundDrawables draws with these bounds.
        int size = (int) (getTextSize() * 1.2f);
        clearDrawable.setBounds(0, 0, size, size);
        // Suggestions start after one typed character.
        setThreshold(1);
        setClearIconVisible(false);
        setOnFocusChangeListener(this);
        addTextChangedListener(this);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Checked only while the icon is shown, so with the icon hidden taps go to the normal
        // handler.
        if (event.getAction() == MotionEvent.ACTION_UP && getCompoundDrawables()[2] != null) {
            int x = (int) event.getX();
            // The hit strip lies between the text area's end and the right padding. Example: width
            // 600, right padding 20 and total right padding 80 accept 520 < x < 580.
            if (x > getWidth() - getTotalPaddingRight() && x < getWidth() - getPaddingRight()) {
                // The empty text makes onTextChanged hide the icon; returning true keeps super
                // from handling the tap.
                setText("");
                return true;
            }
        }
        return super.onTouchEvent(event);
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        this.hasFocus = hasFocus;
        setClearIconVisible(hasFocus && getText().length() > 0);
    }

    protected void setClearIconVisible(boolean visible) {
        Drawable[] drawables = getCompoundDrawables();
        // Keeps the other three drawables and swaps only the right one.
        setCompoundDrawables(drawables[0], drawables[1], visible ? clearDrawable : null, drawables[3]);
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int count, int after) {
        // Without focus the icon stays hidden, even when text is set in code.
        if (hasFocus)
            setClearIconVisible(s.length() > 0);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
