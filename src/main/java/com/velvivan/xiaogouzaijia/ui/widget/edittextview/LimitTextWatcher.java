/*
 * Filters after each edit by scanning the Editable from its end and deleting rejected characters
 * in place.
 */
package com.velvivan.xiaogouzaijia.ui.widget.edittextview;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

/**
 * Attaches itself to an input box and removes what may not be typed there: spaces, line breaks
 * and emoji (characters outside the basic plane and symbol characters).
 */
public class LimitTextWatcher implements TextWatcher {

    private final EditText editText;
    private boolean filtering;

    public LimitTextWatcher(EditText editText) {
        this.editText = editText;
        editText.addTextChangedListener(this);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // The deletes below fire afterTextChanged again; the flag makes those nested calls return
        // at once, and finally clears it even if a delete throws.
        if (filtering)
            return;
        filtering = true;
        try {
            // Walking backwards keeps the unvisited lower indices valid: "a b" loses index 1 and
            // becomes "ab".
            for (int i = s.length() - 1; i >= 0; i--) {
                if (!isAllowed(s.charAt(i)))
                    s.delete(i, i + 1);
            }
        } finally {
            filtering = false;
        }
    }

    static boolean isAllowed(char c) {
        // A character outside the basic plane is two surrogate chars, so each half is removed
        // separately.
        if (Character.isWhitespace(c) || Character.isSurrogate(c))
            return false;
        int type = Character.getType(c);
        return type != Character.OTHER_SYMBOL && type != Character.PRIVATE_USE && type != Character.CONTROL;
    }

    public EditText getEditText() {
        return editText;
    }
}
