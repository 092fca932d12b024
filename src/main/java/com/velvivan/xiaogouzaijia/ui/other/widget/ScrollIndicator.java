/*
 * Controls two arrow views found by id in the activity behind a context. Each arrow is looked up
 * on first use and cached once found. While an arrow is missing, every call on it does nothing and
 * the next call looks it up again. Click listeners are stored, so a listener set before its arrow
 * exists is attached when a lookup succeeds.
 */
package com.velvivan.xiaogouzaijia.ui.other.widget;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.view.View;

import com.velvivan.xiaogouzaijia.R;

/**
 * Left and right arrows of a horizontal button strip, the views with ids imgview_arrow_left and
 * imgview_arrow_right in the host activity's window. They are looked up when first needed.
 */
public class ScrollIndicator {

    private final Context context;
    private View leftArrow, rightArrow;
    private View.OnClickListener leftListener, rightListener;

    public ScrollIndicator(Context context) {
        this.context = context;
    }

    public void setLeftArrowClickListener(View.OnClickListener listener) {
        leftListener = listener;
        // The listener is saved first so getLeft can attach it on a later successful lookup. When
        // the arrow is already found, it is attached here directly.
        if (getLeft() != null)
            leftArrow.setOnClickListener(listener);
    }

    public void setRightArrowClickListener(View.OnClickListener listener) {
        rightListener = listener;
        if (getRight() != null)
            rightArrow.setOnClickListener(listener);
    }

    public void showLeftArrow() {
        if (getLeft() != null)
            leftArrow.setVisibility(View.VISIBLE);
    }

    public void hideLeftArrow() {
        // INVISIBLE rather than GONE keeps the arrow's space, so the strip's layout does not
        // shift.
        if (getLeft() != null)
            leftArrow.setVisibility(View.INVISIBLE);
    }

    public void showRightArrow() {
        if (getRight() != null)
            rightArrow.setVisibility(View.VISIBLE);
    }

    public void hideRightArrow() {
        if (getRight() != null)
            rightArrow.setVisibility(View.INVISIBLE);
    }

    private View getLeft() {
        // A failed lookup leaves the field null, so the next call searches again.
        if (leftArrow == null) {
            leftArrow = find(R.id.imgview_arrow_left);
            if (leftArrow != null && leftListener != null)
                leftArrow.setOnClickListener(leftListener);
        }
        return leftArrow;
    }

    private View getRight() {
        if (rightArrow == null) {
            rightArrow = find(R.id.imgview_arrow_right);
            if (rightArrow != null && rightListener != null)
                rightArrow.setOnClickListener(rightListener);
        }
        return rightArrow;
    }

    private View find(int id) {
        Context c = context;
        // Unwraps ContextWrapper layers, such as a dialog's themed context, down to the Activity.
        // A context with no Activity underneath yields null, and the arrows stay absent.
        while (c instanceof ContextWrapper && !(c instanceof Activity))
            c = ((ContextWrapper) c).getBaseContext();
        return c instanceof Activity ? ((Activity) c).findViewById(id) : null;
    }
}
