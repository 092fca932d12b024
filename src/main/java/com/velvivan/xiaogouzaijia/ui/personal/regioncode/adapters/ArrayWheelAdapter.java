/*
 * Adapts a list of any element type to the wheel's text adapter. Each index maps to its element
 * when that element is a CharSequence, and to its toString() otherwise. The styling setters only
 * pass through to the base class, and setItems just swaps the list reference.
 */
package com.velvivan.xiaogouzaijia.ui.personal.regioncode.adapters;

import android.content.Context;

import java.util.List;

/**
 * The simple Array wheel adapter
 *
 * @param <T> the element type
 */
public class ArrayWheelAdapter<T> extends AbstractWheelTextAdapter {

    // items
    private List<T> items;

    /**
     * Constructor
     *
     * @param context the current context
     * @param items   the items
     */
    public ArrayWheelAdapter(Context context, List<T> items) {
        super(context);
        this.items = items;

    }

    @Override
    public CharSequence getItemText(int index) {
        // Indexes outside 0 to size minus 1 give null instead of throwing; for example, size 3
        // with index 3 returns null. Unlike getItemsCount, this needs a non-null list.
        if (index >= 0 && index < items.size()) {
            T item = items.get(index);
            if (item instanceof CharSequence) {
                return (CharSequence) item;
            }
            return item.toString();
        }
        return null;
    }

    @Override
    public int getItemsCount() {
        // A null list counts as empty. RegionCodeDialog checks this count before reading a wheel's
        // item text.
        return items != null ? items.size() : 0;
    }

    @Override
    public void setTextColor(int color) {
        super.setTextColor(color);
    }

    @Override
    public void setTextViewPadding(int left, int top, int right, int bottom) {
        super.setTextViewPadding(left, top, right, bottom);
    }

    @Override
    public void setItemResource(int item) {
        super.setItemResource(item);
    }

    public void setItems(List<T> items) {
        this.items = items;
    }

    @Override
    public void setTextSize(int size) {
        super.setTextSize(size);
    }

    @Override
    public void setItemTextResource(int itemTextResourceId) {
        super.setItemTextResource(itemTextResourceId);
    }
}
