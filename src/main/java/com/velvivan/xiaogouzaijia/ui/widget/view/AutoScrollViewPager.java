/*
 * All timing runs through one Runnable posted on a main-looper Handler. While isAutoScroll is
 * true, that Runnable calls scrollOnce and reposts itself after interval milliseconds.
 * startAutoScroll and stopAutoScroll set the flag and remove any pending post. Touch handling and
 * the attach and detach callbacks reuse the same flag and Runnable, so an auto scroll that was
 * running before a detach resumes on reattach.
 */
package com.velvivan.xiaogouzaijia.ui.widget.view;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * ViewPager that turns to the next page every interval while auto scroll runs. With cycle on, the
 * last page is followed by the first; otherwise auto scroll stops at the last page. Touching the
 * pager pauses auto scroll until the finger lifts.
 */
public class AutoScrollViewPager extends ViewPager {

    /**
     * Milliseconds between page turns, and the first delay used by startAutoScroll().
     */
    public static final long DEFAULT_INTERVAL = 1500;

    private long interval = DEFAULT_INTERVAL;
    private boolean isCycle = true;
    private boolean isAutoScroll;
    private boolean pausedByTouch;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable scrollTask = new Runnable() {
        @Override
        public void run() {
            if (!isAutoScroll)
                return;
            scrollOnce();
            handler.postDelayed(this, interval);
        }
    };

    public AutoScrollViewPager(Context context) {
        super(context);
    }

    public AutoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void startAutoScroll() {
        // The first turn comes one current interval after this call.
        startAutoScroll((int) interval);
    }

    public void startAutoScroll(int delayTimeInMills) {
        isAutoScroll = true;
        // Removing before posting keeps repeated starts from queuing several tasks, which would
        // turn pages faster than the interval.
        handler.removeCallbacks(scrollTask);
        handler.postDelayed(scrollTask, delayTimeInMills);
    }

    public void stopAutoScroll() {
        isAutoScroll = false;
        handler.removeCallbacks(scrollTask);
    }

    public boolean isAutoScroll() {
        return isAutoScroll;
    }

    public void setInterval(long interval) {
        this.interval = interval;
    }

    public long getInterval() {
        return interval;
    }

    public void setCycle(boolean isCycle) {
        this.isCycle = isCycle;
    }

    public boolean isCycle() {
        return isCycle;
    }

    /**
     * Moves to the next page, wrapping to the first when cycling.
     */
    public void scrollOnce() {
        PagerAdapter adapter = getAdapter();
        int count = adapter == null ? 0 : adapter.getCount();
        // With no adapter or a single page there is nothing to move to.
        if (count <= 1)
            return;
        int next = getCurrentItem() + 1;
        if (next >= count) {
            // The jump back to page 0 is not animated. Without cycling, the last page stays put
            // while the task keeps firing.
            if (isCycle)
                setCurrentItem(0, false);
        } else {
            setCurrentItem(next, true);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN && isAutoScroll) {
            // pausedByTouch records that this touch stopped a running auto scroll, so only that
            // case restarts it on UP or CANCEL; a pager that was already stopped stays stopped.
            pausedByTouch = true;
            stopAutoScroll();
        } else if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && pausedByTouch) {
            pausedByTouch = false;
            startAutoScroll();
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Drops the queued task while off-window; isAutoScroll stays true, so onAttachedToWindow
        // can post it again.
        handler.removeCallbacks(scrollTask);
        super.onDetachedFromWindow();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (isAutoScroll) {
            handler.removeCallbacks(scrollTask);
            handler.postDelayed(scrollTask, interval);
        }
    }
}
