/*
 * Intercepts the paste action so clipboard text goes in with its smiley keys already drawn as
 * pictures by SmileUtils. Every other context-menu action, and a paste with an empty clipboard,
 * goes to the parent's handling.
 */
package com.easemob.chatuidemo.widget;

import android.content.ClipboardManager;
import android.content.Context;
import android.util.AttributeSet;

import com.easemob.chatuidemo.utils.SmileUtils;
import com.velvivan.xiaogouzaijia.ui.widget.view.EditLimitView;

/**
 * A length-limited EditText (see EditLimitView) that shows smiley keys in pasted text as their
 * pictures.
 */
public class PasteEditText extends EditLimitView {

    public PasteEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PasteEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean onTextContextMenuItem(int id) {
        if (id == android.R.id.paste) {
            ClipboardManager clipboard = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
            // With no clip, or a clip with no items, control falls through to the default paste.
            if (clipboard.hasPrimaryClip() && clipboard.getPrimaryClip().getItemCount() > 0) {
                CharSequence text = clipboard.getPrimaryClip().getItemAt(0).coerceToText(getContext());
                // A selection index of -1 (no cursor) is raised to 0. Min and max order the two
                // ends, because a backwards selection has its start after its end.
                int start = Math.max(getSelectionStart(), 0);
                int end = Math.max(getSelectionEnd(), 0);
                getEditableText().replace(Math.min(start, end), Math.max(start, end),
                        SmileUtils.getInstance(getContext()).getSmiledText(getContext(), text));
                return true;
            }
        }
        return super.onTextContextMenuItem(id);
    }
}
