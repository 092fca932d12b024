/*
 * The callback contract for a calendar picker. It reports a single chosen day, a chosen range of
 * days, or a FailEven code when a range selection is rejected.
 */
package com.velvivan.xiaogouzaijia.ui.widget.calendarview;

import java.util.List;

public interface DatePickerController {

    void onDayOfMonthSelected(SimpleMonthAdapter.CalendarDay day);

    void onDateRangeSelected(List<SimpleMonthAdapter.CalendarDay> selectedDays);

    enum FailEven{
        CONTAIN_NO_SELECTED,
        CONTAIN_INVALID,
        NO_REACH_LEAST_DAYS,
        NO_REACH_MOST_DAYS,
        END_MT_START
    }

    void alertSelectedFail(FailEven failEven);
}
