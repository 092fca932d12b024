/*
 * Turns touches on a TextView into ClickableSpan clicks. On press it highlights the span under the
 * finger, and on release it runs that span. A touch that hits no span is reported as unhandled, so
 * the TextView's parent gets it.
 */
package com.velvivan.xiaogouzaijia.ui.article.adapter;

import android.text.Layout;
import android.text.Selection;
import android.text.Spannable;
import android.text.method.BaseMovementMethod;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.widget.TextView;

/**
 * Runs the ClickableSpan under a tap, and leaves touches outside links to the row, so a list
 * item with links stays clickable.
 */
public class ClickableMovementMethod extends BaseMovementMethod {

    @Override
    public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_DOWN) {
            // Removes the padding and adds the scroll offset, so the point is measured in the text
            // layout's own coordinates even when the view is padded or scrolled.
            int x = (int) event.getX() - widget.getTotalPaddingLeft() + widget.getScrollX();
            int y = (int) event.getY() - widget.getTotalPaddingTop() + widget.getScrollY();
            Layout layout = widget.getLayout();
            // Before the first layout pass there is no Layout to hit-test, so the touch is passed
            // on.
            if (layout == null)
                return false;
            int line = layout.getLineForVertical(y);
            int off = layout.getOffsetForHorizontal(line, x);
            // Only spans covering this exact character offset count; when several overlap, the
            // first one returned is used.
            ClickableSpan[] links = buffer.getSpans(off, off, ClickableSpan.class);
            if (links.length > 0) {
                // DOWN only selects the span as a pressed highlight; the click itself runs on UP.
                if (action == MotionEvent.ACTION_UP)
                    links[0].onClick(widget);
                else
                    Selection.setSelection(buffer, buffer.getSpanStart(links[0]), buffer.getSpanEnd(links[0]));
                return true;
            }
            // A touch outside every span clears any highlight left by an earlier DOWN.
            Selection.removeSelection(buffer);
        }
        // MOVE, CANCEL and misses return false, so the TextView and its parent still handle them.
        return false;
    }

    @Override
    public void initialize(TextView widget, Spannable text) {
        // Starts with no selection, so no span shows as pressed when the method is attached.
        Selection.removeSelection(text);
    }
}
