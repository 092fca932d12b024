package com.velvivan.xiaogouzaijia.ui.widget.recyclerview.helper;

/**
 * Interface which viewholders can implement to get feedback from an
 * {@link android.support.v7.widget.helper.ItemTouchHelper}.
 */
public interface ItemTouchHelperViewHolder {

    /**
     * Called when an item is selected for moving or swiping.
     */
    void onItemSelected();


    /**
     * Called when the move or swipe has completed and the active item
     * state should be cleared.
     */
    void onItemClear();
}
