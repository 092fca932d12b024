// Stand-in for the ViewPagerIndicator library, which is not served to this build; only what this app calls.
package com.shizhefei.view.indicator;

import android.database.DataSetObservable;
import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

import com.shizhefei.view.indicator.slidebar.ScrollBar;

/**
 * Stand-in for ViewPagerIndicator's Indicator (the library is not served): a row of tabs built
 * from an IndicatorAdapter, with one selected tab, a bar under it and a transition listener that
 * styles each tab by how selected it is. FixedIndicatorView is the View that implements it.
 */
public interface Indicator {

    void setAdapter(IndicatorAdapter adapter);

    void setOnItemSelectListener(OnItemSelectedListener onItemSelectedListener);

    void setOnTransitionListener(OnTransitionListener onTransitionListener);

    void setScrollBar(ScrollBar scrollBar);

    void setCurrentItem(int item);

    void setCurrentItem(int item, boolean anim);

    int getCurrentItem();

    /**
     * Moves the bar and the tab styles part way between position and position + 1.
     */
    void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

    /**
     * Called when the user picks a tab (not when the code sets the current item).
     */
    interface OnItemSelectedListener {
        void onItemSelected(View selectItemView, int select, int preSelect);
    }

    /**
     * selectPercent is 1 for the selected tab, 0 for the others, in between while paging.
     */
    interface OnTransitionListener {
        void onTransition(View view, int position, float selectPercent);
    }

    abstract class IndicatorAdapter {
        private final DataSetObservable observable = new DataSetObservable();

        public abstract int getCount();

        public abstract View getView(int position, View convertView, ViewGroup parent);

        public void notifyDataSetChanged() {
            observable.notifyChanged();
        }

        public void registerDataSetObserver(DataSetObserver observer) {
            observable.registerObserver(observer);
        }

        public void unregisterDataSetObserver(DataSetObserver observer) {
            observable.unregisterObserver(observer);
        }
    }
}
