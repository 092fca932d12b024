/*
 * Keeps a row of indicator views made by an IndexChild factory and hands highlight changes to it.
 * addView must run first, because it fills the list and the isSingle flag that ClickMove later
 * passes on.
 */
package com.velvivan.xiaogouzaijia.ui.homepage.autoscrollview;

import android.view.View;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

public class IndexChildView {
    List<View> listIndexs = new ArrayList<View>();
    IndexChild indexView;

    public boolean isSingle = true;

    public IndexChildView(IndexChild indexView) {
        this.indexView = indexView;
    }

    public void addView(LinearLayout layout, boolean isSingle, int size) {
        // Clears both the layout and the list, so calling it again replaces the indicators instead
        // of adding to them. A size of 0 or less leaves the row empty.
        layout.removeAllViews();
        listIndexs.clear();
        if(size>0) {
            for (int i = 0; i < size; i++) {
                View child = indexView.getView();
                listIndexs.add(child);
                layout.addView(child);
            }
        }
        this.isSingle = isSingle;
    }

    /**
     * The actual highlighting is decided entirely by the IndexChild implementation.
     */
    public void ClickMove(LinearLayout layout, int lastIndex, int index) {
        indexView.ClickMove(isSingle, listIndexs, lastIndex, index);
    }


    public interface IndexChild {
        View getView();
        void ClickMove(boolean isSingle, List<View> indexs, int lastIndex, int index);
    }
}
