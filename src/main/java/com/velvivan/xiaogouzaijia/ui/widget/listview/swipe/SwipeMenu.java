/*
 * Ordered list of SwipeMenuItems, plus the adapter view type of the row it was built for;
 * SwipeMenuLayout makes one button per item, in list order from left to right. getMenuItems
 * returns the live list, not a copy.
 */
package com.velvivan.xiaogouzaijia.ui.widget.listview.swipe;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * The buttons revealed when a row of a SwipeMenuListView is swiped left.
 */
public class SwipeMenu {

    private final Context context;
    private final List<SwipeMenuItem> items = new ArrayList<SwipeMenuItem>();
    /**
     * Row view type from the adapter, which lets the creator choose buttons per type.
     */
    private final int viewType;

    public SwipeMenu(Context context, int viewType) {
        this.context = context;
        this.viewType = viewType;
    }

    public Context getContext() {
        return context;
    }

    public void addMenuItem(SwipeMenuItem item) {
        items.add(item);
    }

    public void removeMenuItem(SwipeMenuItem item) {
        items.remove(item);
    }

    public List<SwipeMenuItem> getMenuItems() {
        return items;
    }

    public SwipeMenuItem getMenuItem(int index) {
        // Out-of-range indexes throw IndexOutOfBoundsException.
        return items.get(index);
    }

    public int getViewType() {
        return viewType;
    }
}
