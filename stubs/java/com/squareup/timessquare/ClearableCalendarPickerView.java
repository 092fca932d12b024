// Stand-in for the patched times-square calendar the app was built with: the served 1.6.5 CalendarPickerView has no
// clearSelectDates(), which CalendarSelectAct calls. This subclass adds that one method over the served class.
package com.squareup.timessquare;

import android.content.Context;
import android.util.AttributeSet;

public class ClearableCalendarPickerView extends CalendarPickerView {

    public ClearableCalendarPickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Drops every selected day, so the next tap starts a new selection.
     */
    public void clearSelectDates() {
        for (MonthCellDescriptor cell : selectedCells) {
            cell.setSelected(false);
            cell.setRangeState(MonthCellDescriptor.RangeState.NONE);
        }
        selectedCells.clear();
        selectedCals.clear();
        invalidateViews();
    }
}
