package com.velvivan.xiaogouzaijia.ui.personal.regioncode.adapters;

import android.content.Context;

import java.util.List;

/**
 * List wheel adapter meant to be subclassed in place; items show their toString with a larger
 * text than ArrayWheelAdapter.
 */
public abstract class LayoutWheelAdapter<T> extends AbstractWheelTextAdapter {

    private List<T> items;

    public LayoutWheelAdapter(Context context, List<T> items) {
        super(context);
        this.items = items;
        setTextSize(20);
    }

    @Override
    public CharSequence getItemText(int index) {
        if (items == null || index < 0 || index >= items.size())
            return null;
        T item = items.get(index);
        return item instanceof CharSequence ? (CharSequence) item : String.valueOf(item);
    }

    @Override
    public int getItemsCount() {
        return items == null ? 0 : items.size();
    }

    public void setItems(List<T> items) {
        this.items = items;
        notifyDataChangedEvent();
    }
}
