/*
 * Payment password entry of six boxes driven by one hidden EditText. init builds the row: a 1x1
 * input with a six-character limit, then six equal-width cells separated by dividers, and watches
 * the input. Every text change, whether typed or from setPassword, runs refreshCells and then
 * tells the listener. clearPassword detaches the listener around its own change, and visibility
 * and type changes only redraw the cells.
 */
package com.velvivan.xiaogouzaijia.thirdparty.gridpasswordview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Row of six boxes for a payment password. Typing goes to a hidden input; each box shows a dot
 * (or the character when the password is visible). Changes and completion go to the listener.
 */
public class GridPasswordView extends LinearLayout implements PasswordView {

    private static final int LENGTH = 6;
    /**
     * Shown in a filled cell while the password is hidden.
     */
    private static final String DOT = "\u25CF";

    private EditText inputView;
    private TextView[] cells = new TextView[LENGTH];
    private OnPasswordChangedListener listener;
    /**
     * Starts false, so cells show dots until visibility is turned on.
     */
    private boolean passwordVisibility;
    /**
     * Starts as NUMBER to match the numeric input type set in init.
     */
    private PasswordType passwordType = PasswordType.NUMBER;

    public GridPasswordView(Context context) {
        super(context);
        init();
    }

    public GridPasswordView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        setOrientation(HORIZONTAL);
        GradientDrawable border = new GradientDrawable();
        border.setColor(Color.WHITE);
        border.setStroke(2, Color.parseColor("#d5d5d5"));
        // The 2px outer border uses the same grey as the dividers between cells.
        setBackgroundDrawable(border);
        inputView = new EditText(getContext());
        inputView.setInputType(InputType.TYPE_CLASS_NUMBER);
        // The six-character limit also applies to setPassword, so refreshCells never sees more
        // characters than cells.
        inputView.setFilters(new InputFilter[]{new InputFilter.LengthFilter(LENGTH)});
        inputView.setCursorVisible(false);
        inputView.setBackgroundDrawable(null);
        // One pixel square keeps the input attached and focusable, so it can hold focus and
        // receive the keyboard while staying almost invisible.
        addView(inputView, new LayoutParams(1, 1));
        for (int i = 0; i < LENGTH; i++) {
            // A divider goes before every cell but the first: six cells, five dividers.
            if (i > 0) {
                View divider = new View(getContext());
                divider.setBackgroundColor(Color.parseColor("#d5d5d5"));
                addView(divider, new LayoutParams(2, LayoutParams.MATCH_PARENT));
            }
            TextView cell = new TextView(getContext());
            cell.setGravity(Gravity.CENTER);
            cell.setTextColor(Color.BLACK);
            cell.setTextSize(18);
            cells[i] = cell;
            // Zero width with weight 1 gives each cell an equal share of the row.
            addView(cell, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }
        inputView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Cells are updated before the listener runs, so the listener sees the screen
                // already showing the new text.
                refreshCells();
                String psw = s.toString();
                if (listener != null) {
                    listener.onTextChanged(psw);
                    // Finish fires only at exactly six characters and after onTextChanged;
                    // deleting one and typing it again fires it again.
                    if (psw.length() == LENGTH)
                        listener.onInputFinish(psw);
                }
            }
        });
        // A tap anywhere on the row sends focus and the keyboard to the hidden input.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                forceInputViewGetFocus();
            }
        });
    }

    private void refreshCells() {
        String psw = inputView.getText().toString();
        for (int i = 0; i < LENGTH; i++) {
            // With "12" entered and visibility off, cells 0 and 1 show the dot and cells 2 to 5
            // are emptied.
            if (i < psw.length())
                cells[i].setText(passwordVisibility ? String.valueOf(psw.charAt(i)) : DOT);
            else
                cells[i].setText("");
        }
    }

    /**
     * Focuses the hidden input and opens the soft keyboard.
     */
    public void forceInputViewGetFocus() {
        // The input is made focusable before requestFocus, which does nothing on a view that
        // cannot take focus.
        inputView.setFocusable(true);
        inputView.setFocusableInTouchMode(true);
        inputView.requestFocus();
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // The keyboard is shown only when the input method service is available.
        if (imm != null)
            imm.showSoftInput(inputView, InputMethodManager.SHOW_IMPLICIT);
    }

    @Override
    public void setPassword(String password) {
        inputView.setText(password);
    }

    @Override
    public void setOnPasswordChangedListener(OnPasswordChangedListener onPasswordChangedListener) {
        this.listener = onPasswordChangedListener;
    }

    @Override
    public void setPasswordVisibility(boolean passwordVisibility) {
        this.passwordVisibility = passwordVisibility;
        refreshCells();
    }

    @Override
    public void togglePasswordVisibility() {
        setPasswordVisibility(!passwordVisibility);
    }

    @Override
    public void clearPassword() {
        OnPasswordChangedListener typing = listener;
        listener = null; // a clear is no typing: the listener hears nothing of it
        // The watcher still runs and empties the cells, but with the listener null no callback
        // fires.
        inputView.setText("");
        // The listener is restored so later typing is reported again.
        listener = typing;
    }

    @Override
    public void setPasswordType(PasswordType type) {
        this.passwordType = type;
        // NUMBER brings up the numeric keyboard; any other type uses the text keyboard.
        inputView.setInputType(type == PasswordType.NUMBER ? InputType.TYPE_CLASS_NUMBER : InputType.TYPE_CLASS_TEXT);
        // Only TEXTVISIBLE shows the characters; every other type shows dots.
        setPasswordVisibility(type == PasswordType.TEXTVISIBLE);
    }

    @Override
    public String getPassWord() {
        return inputView.getText().toString();
    }

    public interface OnPasswordChangedListener {
        /**
         * Called on every change of the entered text, but not on clearPassword().
         */
        void onTextChanged(String psw);

        /**
         * Called when all six characters are entered.
         */
        void onInputFinish(String psw);
    }
}
