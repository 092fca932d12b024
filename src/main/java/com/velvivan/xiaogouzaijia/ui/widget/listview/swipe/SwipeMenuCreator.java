package com.velvivan.xiaogouzaijia.ui.widget.listview.swipe;

/**
 * Fills the swipe menu of a row; called once per row view.
 */
public interface SwipeMenuCreator {
    void create(SwipeMenu menu);
}
