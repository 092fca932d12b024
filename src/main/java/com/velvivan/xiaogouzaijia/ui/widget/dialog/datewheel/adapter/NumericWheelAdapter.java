/*
 * Turns a wheel index into minValue + index. The superclass builds each row view from getItemText,
 * and getItem then appends the label.
 */
package com.velvivan.xiaogouzaijia.ui.widget.dialog.datewheel.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velvivan.xiaogouzaijia.ui.personal.regioncode.adapters.AbstractWheelTextAdapter;

/**
 * Wheel of the whole numbers from minValue to maxValue, each formatted with an optional format
 * such as "%02d". getItemText gives the bare number; the label (such as 月) is only shown.
 */
public class NumericWheelAdapter extends AbstractWheelTextAdapter implements WheelViewAdapter {

    private final int minValue;
    private final int maxValue;
    private final String format;
    private String label;

    public NumericWheelAdapter(Context context, int minValue, int maxValue) {
        this(context, minValue, maxValue, null);
    }

    public NumericWheelAdapter(Context context, int minValue, int maxValue, String format) {
        super(context);
        this.minValue = minValue;
        this.maxValue = maxValue;
        this.format = format;
    }

    public void setLabel(String label) {
        this.label = label;
        // Fires the data-changed event, so a WheelView observing this adapter redraws with the new
        // label.
        notifyDataChangedEvent();
    }

    @Override
    public CharSequence getItemText(int index) {
        // An index out of range gives null.
        if (index < 0 || index >= getItemsCount())
            return null;
        int value = minValue + index;
        // Example: minValue 1, index 4 and format "%02d" give "05"; with no format, "5".
        return format != null ? String.format(format, value) : Integer.toString(value);
    }

    @Override
    public int getItemsCount() {
        // The range is inclusive: 1 to 12 gives 12 items, and maxValue below minValue gives 0
        // rather than a negative count.
        return Math.max(0, maxValue - minValue + 1);
    }

    @Override
    public View getItem(int index, View convertView, ViewGroup parent) {
        View view = super.getItem(index, convertView, parent);
        // The label is added only to TextView rows and never to getItemText.
        if (view instanceof TextView && label != null)
            ((TextView) view).append(label);
        return view;
    }
}
