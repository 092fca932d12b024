/*
 * Builds text rows for a wheel and tells registered observers when the data changes. getItem and
 * getEmptyItem create a row when none is recycled: they inflate itemResourceId when it is set, or
 * build a bare TextView otherwise. They then find the text either by itemTextResourceId or as the
 * row itself. Code-built rows take colour, size, a single line, font and padding from
 * configureTextView, while inflated rows keep their layout's styling. Subclasses supply
 * getItemText and getItemsCount, and call notifyDataChangedEvent after changing their data.
 */
package com.velvivan.xiaogouzaijia.ui.personal.regioncode.adapters;

import android.content.Context;
import android.database.DataSetObservable;
import android.database.DataSetObserver;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Wheel adapter whose items are texts. Rows are centred TextViews built in code, or inflated
 * from setItemResource with the text in setItemTextResource. Subclasses give the texts.
 */
public abstract class AbstractWheelTextAdapter implements WheelViewAdapter {

    /**
     * The 0xFF alpha byte makes this grey fully opaque.
     */
    public static final int DEFAULT_TEXT_COLOR = 0xFF585858;
    /**
     * Applied in sp through COMPLEX_UNIT_SP.
     */
    public static final int DEFAULT_TEXT_SIZE = 18;

    protected Context context;
    private final DataSetObservable observable = new DataSetObservable();
    private int textColor = DEFAULT_TEXT_COLOR;
    private int textSize = DEFAULT_TEXT_SIZE;
    /**
     * A top or bottom of -1 means unset, and configureTextView then uses 8dp. Left and right start
     * at 0 and have no such fallback.
     */
    private int paddingLeft, paddingTop = -1, paddingRight, paddingBottom = -1;
    private int itemResourceId;
    private int itemTextResourceId;

    protected AbstractWheelTextAdapter(Context context) {
        this.context = context;
    }

    /**
     * The text of the item at index.
     */
    public abstract CharSequence getItemText(int index);

    public void setTextColor(int color) {
        this.textColor = color;
    }

    public int getTextColor() {
        return textColor;
    }

    public void setTextSize(int size) {
        this.textSize = size;
    }

    public int getTextSize() {
        return textSize;
    }

    /**
     * Values are in pixels. A negative top or bottom falls back to 8dp; any other value, 0
     * included, is used as given.
     */
    public void setTextViewPadding(int left, int top, int right, int bottom) {
        paddingLeft = left;
        paddingTop = top;
        paddingRight = right;
        paddingBottom = bottom;
    }

    /**
     * The default id of 0 means rows are built as plain TextViews.
     */
    public void setItemResource(int itemResourceId) {
        this.itemResourceId = itemResourceId;
    }

    /**
     * With the default 0, the row itself must be a TextView, otherwise no text is set.
     */
    public void setItemTextResource(int itemTextResourceId) {
        this.itemTextResourceId = itemTextResourceId;
    }

    @Override
    public View getItem(int index, View convertView, ViewGroup parent) {
        // An index outside 0 to getItemsCount()-1 gives null instead of a row.
        if (index < 0 || index >= getItemsCount())
            return null;
        if (convertView == null)
            convertView = createView(parent);
        TextView textView = getTextView(convertView);
        if (textView != null) {
            CharSequence text = getItemText(index);
            // A null text from the subclass shows as an empty line.
            textView.setText(text == null ? "" : text);
            // Styling applies only to code-built rows, so a layout resource keeps its own look.
            if (itemResourceId == 0)
                configureTextView(textView);
        }
        return convertView;
    }

    @Override
    public View getEmptyItem(View convertView, ViewGroup parent) {
        // The same kind of row is used for positions with no item, holding empty text. No styling
        // is applied here, so a new code-built blank row keeps TextView defaults.
        if (convertView == null)
            convertView = createView(parent);
        TextView textView = getTextView(convertView);
        if (textView != null)
            textView.setText("");
        return convertView;
    }

    protected void configureTextView(TextView view) {
        view.setTextColor(textColor);
        view.setGravity(Gravity.CENTER);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
        view.setLines(1);
        view.setTypeface(Typeface.SANS_SERIF, Typeface.NORMAL);
        // 8dp converted to pixels, e.g. 24 px at density 3. It is used for top and bottom only
        // while those are unset.
        int pad = (int) (8 * context.getResources().getDisplayMetrics().density);
        view.setPadding(paddingLeft, paddingTop < 0 ? pad : paddingTop, paddingRight,
                paddingBottom < 0 ? pad : paddingBottom);
    }

    private View createView(ViewGroup parent) {
        if (itemResourceId != 0)
            return LayoutInflater.from(context).inflate(itemResourceId, parent, false);
        return new TextView(context);
    }

    private TextView getTextView(View view) {
        if (itemTextResourceId != 0)
            return (TextView) view.findViewById(itemTextResourceId);
        // A row that is not a TextView, with no text id set, gives null, and getItem then returns
        // the row unchanged.
        return view instanceof TextView ? (TextView) view : null;
    }

    @Override
    public void registerDataSetObserver(DataSetObserver observer) {
        // Observers are kept in a DataSetObservable; notifyDataChangedEvent calls onChanged on
        // each of them.
        observable.registerObserver(observer);
    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {
        observable.unregisterObserver(observer);
    }

    /**
     * Tells the wheels showing this adapter that its items changed.
     */
    protected void notifyDataChangedEvent() {
        observable.notifyChanged();
    }
}
