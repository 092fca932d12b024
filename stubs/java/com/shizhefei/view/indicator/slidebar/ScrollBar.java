// Stand-in for the ViewPagerIndicator library, which is not served to this build; only what this app calls.
package com.shizhefei.view.indicator.slidebar;

import android.graphics.Canvas;

/**
 * Stand-in for ViewPagerIndicator's ScrollBar (the library is not served): the mark drawn under
 * the selected tab, between left and right, ending at bottom.
 */
public interface ScrollBar {
    void draw(Canvas canvas, float left, float right, int bottom);
}
