/*
 * Shows a bottom dialog with one WheelView per field enabled in Builder.type, indexed 0 to 5 as in
 * FIELDS. Wheels hold only item positions: updateRanges works out each field's allowed range from
 * the fields above it and the start and end dates, records its minimum in mins and gives the wheel
 * a matching adapter, and readWheels turns positions back into a Calendar by adding mins. Turning
 * a wheel rebuilds only the wheels below it, and confirming passes the read-back date and the view
 * given to show to the listener.
 */
package com.velvivan.xiaogouzaijia.ui.widget.pickerview;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velvivan.xiaogouzaijia.ui.personal.regioncode.weelview.OnWheelChangedListener;
import com.velvivan.xiaogouzaijia.ui.personal.regioncode.weelview.WheelView;
import com.velvivan.xiaogouzaijia.ui.widget.dialog.datewheel.adapter.NumericWheelAdapter;

import java.util.Calendar;
import java.util.Date;

/**
 * Date and time picker shown at the bottom of the screen: one wheel per field switched on with
 * setType (year, month, day, hour, minute, second), limited to the range from setRangDate. On
 * confirm the picked time goes to the OnTimeSelectListener with the view passed to show.
 */
public class TimePickerView {

    /**
     * Order matters: each field's range depends only on the fields before it, and index 2, the
     * day, is handled apart in updateRanges and readWheels.
     */
    private static final int[] FIELDS = {Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH,
            Calendar.HOUR_OF_DAY, Calendar.MINUTE, Calendar.SECOND};

    private final Builder builder;
    private Dialog dialog;
    /**
     * Disabled fields leave null slots, while mins gets a value at every index updateRanges
     * visits.
     */
    private final WheelView[] wheels = new WheelView[6];
    private final int[] mins = new int[6];
    private View clickView;

    private TimePickerView(Builder builder) {
        this.builder = builder;
    }

    public void show(View v) {
        // Each call builds a new Dialog and new wheels starting again from Builder.date, so an
        // earlier unconfirmed pick is not kept.
        clickView = v;
        Context context = builder.context;
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(createContent(context));
        Window window = dialog.getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        dialog.show();
    }

    public void show() {
        show(null);
    }

    public void dismiss() {
        if (dialog != null)
            dialog.dismiss();
    }

    public boolean isShowing() {
        return dialog != null && dialog.isShowing();
    }

    private View createContent(Context context) {
        float density = context.getResources().getDisplayMetrics().density;
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        LinearLayout bar = new LinearLayout(context);
        bar.setOrientation(LinearLayout.HORIZONTAL);
        int pad = (int) (14 * density);
        TextView cancel = new TextView(context);
        cancel.setText("取消");
        cancel.setPadding(pad, pad, pad, pad);
        cancel.setTextColor(Color.GRAY);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        TextView submit = new TextView(context);
        submit.setText("确定");
        submit.setPadding(pad, pad, pad, pad);
        submit.setTextColor(Color.parseColor("#ff9c00"));
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (builder.listener != null)
                    builder.listener.onTimeSelect(getTime(), clickView);
                dismiss();
            }
        });
        bar.addView(cancel);
        // A zero-width spacer with weight 1 takes the spare width and pushes the confirm text to
        // the right edge.
        bar.addView(new View(context), new LinearLayout.LayoutParams(0, 1, 1));
        bar.addView(submit);
        root.addView(bar);

        LinearLayout wheelRow = new LinearLayout(context);
        wheelRow.setOrientation(LinearLayout.HORIZONTAL);
        wheelRow.setPadding(0, 0, 0, pad);
        root.addView(wheelRow);
        OnWheelChangedListener rangeListener = new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                // Finds which field the turned wheel belongs to and rebuilds only the later
                // fields, whose ranges depend on it.
                for (int i = 0; i < wheels.length; i++) {
                    if (wheels[i] == wheel) {
                        updateRanges(i + 1);
                        break;
                    }
                }
            }
        };
        for (int i = 0; i < 6; i++) {
            if (!builder.type[i])
                continue;
            WheelView wheel = new WheelView(context);
            wheel.setVisibleItems(5);
            wheel.setCyclic(false);
            wheel.addChangingListener(rangeListener);
            wheels[i] = wheel;
            wheelRow.addView(wheel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        }
        // Runs after the loop so every enabled slot is filled; with index 0 the values come from
        // Builder.date, as the wheels have no adapters yet.
        updateRanges(0);
        return root;
    }

    /**
     * Rebuilds the wheels from index first on, keeping each value within the range.
     */
    private void updateRanges(int first) {
        Calendar picked = first == 0 ? (Calendar) builder.date.clone() : readWheels();
        // The day is saved and, when the month or year may change, the calendar moves to day 1 so
        // that setting February on the 31st of January cannot roll over into March; the saved day
        // is clamped back in at index 2.
        int day = picked.get(Calendar.DAY_OF_MONTH);
        if (first < 2)
            picked.set(Calendar.DAY_OF_MONTH, 1);
        for (int i = first; i < 6; i++) {
            // Actual bounds follow the fields already set in picked, so February of a non-leap
            // year gives days 1 to 28.
            int min = picked.getActualMinimum(FIELDS[i]);
            int max = picked.getActualMaximum(FIELDS[i]);
            if (i == 0) {
                min = builder.startDate.get(Calendar.YEAR);
                max = builder.endDate.get(Calendar.YEAR);
            } else {
                // Start or end narrows a field only while every field above matches it: with a
                // start on the 15th of some month, days begin at 15 only while that year and month
                // are picked.
                if (sameUpTo(picked, builder.startDate, i))
                    min = Math.max(min, builder.startDate.get(FIELDS[i]));
                if (sameUpTo(picked, builder.endDate, i))
                    max = Math.min(max, builder.endDate.get(FIELDS[i]));
            }
            // For the day the saved value is clamped, so 31 becomes 30 when April is picked.
            int value = Math.max(min, Math.min(max, i == 2 ? day : picked.get(FIELDS[i])));
            picked.set(FIELDS[i], value);
            mins[i] = min;
            if (wheels[i] == null)
                continue;
            // Calendar months are 0-based, so the month wheel shows min+1 to max+1 while values
            // stay 0-based; for every field the item index is value minus min.
            int shown = i == 1 ? 1 : 0;
            NumericWheelAdapter adapter = new NumericWheelAdapter(builder.context, min + shown, max + shown,
                    i == 0 ? null : "%02d");
            adapter.setTextSize(builder.contentSize);
            if (builder.labels[i] != null && builder.labels[i].length() > 0)
                adapter.setLabel(builder.labels[i]);
            wheels[i].setViewAdapter(adapter);
            wheels[i].setCurrentItem(value - min);
        }
    }

    private boolean sameUpTo(Calendar a, Calendar b, int index) {
        // Compares fields 0 to index-1; for index 0 nothing is compared and the result is true.
        for (int j = 0; j < index; j++) {
            if (a.get(FIELDS[j]) != b.get(FIELDS[j]))
                return false;
        }
        return true;
    }

    private Calendar readWheels() {
        // A copy of Builder.date gives hidden fields their values without changing the builder's
        // calendar, and day 1 again prevents rollover while month and year are set.
        Calendar c = (Calendar) builder.date.clone();
        c.set(Calendar.DAY_OF_MONTH, 1);
        for (int i = 0; i < 6; i++) {
            if (wheels[i] != null && i != 2)
                c.set(FIELDS[i], mins[i] + wheels[i].getCurrentItem());
        }
        // With the day wheel hidden the day is Builder.date's, clamped to the picked month: the
        // 31st with February of a non-leap year picked gives the 28th.
        int day = builder.date.get(Calendar.DAY_OF_MONTH);
        if (wheels[2] != null)
            day = mins[2] + wheels[2].getCurrentItem();
        c.set(Calendar.DAY_OF_MONTH, Math.min(day, c.getActualMaximum(Calendar.DAY_OF_MONTH)));
        return c;
    }

    private Date getTime() {
        return readWheels().getTime();
    }

    public interface OnTimeSelectListener {
        void onTimeSelect(Date date, View v);
    }

    public static class Builder {
        private final Context context;
        private final OnTimeSelectListener listener;
        /**
         * Read by index in FIELDS order, so a replacement array needs at least six entries; the
         * default shows year, month and day.
         */
        private boolean[] type = {true, true, true, false, false, false};
        private String[] labels = {"", "", "", "", "", ""};
        private boolean centerLabel;
        private int dividerColor = Color.LTGRAY;
        private int contentSize = 18;
        private int backgroundId;
        private ViewGroup decorView;
        private Calendar date = Calendar.getInstance();
        private Calendar startDate;
        private Calendar endDate;

        public Builder(Context context, OnTimeSelectListener listener) {
            this.context = context;
            this.listener = listener;
            startDate = Calendar.getInstance();
            startDate.set(1900, Calendar.JANUARY, 1, 0, 0, 0);
            endDate = Calendar.getInstance();
            endDate.set(2100, Calendar.DECEMBER, 31, 23, 59, 59);
        }

        public Builder setType(boolean[] type) {
            this.type = type;
            return this;
        }

        public Builder setLabel(String year, String month, String day, String hours, String mins, String seconds) {
            this.labels = new String[]{year, month, day, hours, mins, seconds};
            return this;
        }

        public Builder isCenterLabel(boolean centerLabel) {
            this.centerLabel = centerLabel;
            return this;
        }

        public Builder setDividerColor(int dividerColor) {
            this.dividerColor = dividerColor;
            return this;
        }

        public Builder setContentSize(int contentSize) {
            this.contentSize = contentSize;
            return this;
        }

        public Builder setDate(Calendar date) {
            if (date != null)
                this.date = date;
            return this;
        }

        /**
         * A null end keeps its default; the given calendars are stored as they are and only read
         * later.
         */
        public Builder setRangDate(Calendar startDate, Calendar endDate) {
            if (startDate != null)
                this.startDate = startDate;
            if (endDate != null)
                this.endDate = endDate;
            return this;
        }

        public Builder setBackgroundId(int backgroundId) {
            this.backgroundId = backgroundId;
            return this;
        }

        public Builder setDecorView(ViewGroup decorView) {
            this.decorView = decorView;
            return this;
        }

        public TimePickerView build() {
            return new TimePickerView(this);
        }
    }
}
