/*
 * A ScrollView meant to sit inside another scrolling parent; it sizes itself to its tallest child
 * and shares vertical drags with that parent. onTouchEvent classifies each move relative to the
 * down point with MoveValue and stores the result in CurrentStatu. overScrollBy reads that value
 * to hand interception back to the parent when scrolling reaches the top or bottom edge.
 * onInterceptTouchEvent records the down point and declines to intercept once a move passes 1
 * pixel in any direction.
 */
package com.velvivan.xiaogouzaijia.ui.widget.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ScrollView;

/**
 * 自己套用的ScrollView
 */
public class ChildScrollView extends ScrollView {


    private float downX;
    private float downY;
    private float moveX;
    private float moveY;
    /**
     * Last direction from onTouchEvent, one of the MOVE_ constants; it stays MOVE_STOP (-1) until
     * the first classified move.
     */
    private int CurrentStatu =-1;

    private final static int MOVE_LEFT = 0;
    private final static int MOVE_RIGHT = 2;
    private final static int MOVE_UP = 1;
    private final static int MOVE_DOWN = 3;
    private final static int MOVE_STOP = -1;

    public ChildScrollView(Context context) {
        super(context);
    }

    public ChildScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public ChildScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * When the last drag was MOVE_UP with scrollY at 0, or MOVE_DOWN with scrollY at scrollRangeY,
     * the parent is allowed to intercept again so the drag can continue there.
     */
    @Override
    public boolean overScrollBy(int deltaX, int deltaY, int scrollX, int scrollY, int scrollRangeX, int scrollRangeY, int maxOverScrollX, int maxOverScrollY, boolean isTouchEvent) {
        if((CurrentStatu==MOVE_UP&&scrollY==0)||(CurrentStatu==MOVE_DOWN&&scrollY==scrollRangeY)){
            getParent().requestDisallowInterceptTouchEvent(false);
        }
        return super.overScrollBy(deltaX, deltaY, scrollX, scrollY, scrollRangeX, scrollRangeY, maxOverScrollX, maxOverScrollY, isTouchEvent);
    }

    /**
     * Returns MOVE_STOP unless x or y has moved more than sensitivity from the down point; the
     * larger axis then wins, with ties going horizontal. Example: down (100,100) and now (104,101)
     * give dy 1 and dx 4, so the move is horizontal, and x grew, giving MOVE_LEFT; a growing y
     * gives MOVE_UP.
     */
    private int MoveValue(float x, float y, float downX, float downY, float sensitivity) {
        if (Math.abs(y - downY) > sensitivity || Math.abs(x - downX) > sensitivity) {
            if (Math.abs(y - downY) - Math.abs(x - downX) > 0) {
                if (y - downY > 0) {
                    return MOVE_UP;
                } else {
                    return MOVE_DOWN;
                }
            } else {
                if (x - downX > 0) {
                    return MOVE_LEFT;
                } else {
                    return MOVE_RIGHT;
                }
            }
        }
        return MOVE_STOP;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                moveX = ev.getX();
                moveY = ev.getY();
                // Every direction case ends in return false, so only a move still within 1 pixel
                // (MOVE_STOP) reaches the return true below.
                switch (MoveValue(moveX, moveY, downX, downY, 1)) {
                    case MOVE_LEFT:
                        Log.v("Child SV", "onInterceptTouchEvent move Left ");
                    case MOVE_UP:
                        Log.v("Child SV", "onInterceptTouchEvent move up ");
                        return false;
                    case MOVE_RIGHT:
                        Log.v("Child SV", "onInterceptTouchEvent move right ");
                    case MOVE_DOWN:
                        Log.v("Child SV", "onInterceptTouchEvent move down ");
                        return false;
                }
                return true;
        }
        // ACTION_DOWN and every action other than ACTION_MOVE end here without intercepting.
        Log.v("Child SV", " onInterceptTouchEvent " + ev.toString().substring(20, 35));
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        Log.v("Child SV", " onTouchEvent " + ev.toString().substring(20, 35));
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                // Each new gesture starts with the parent free to intercept.
                getParent().requestDisallowInterceptTouchEvent(false);
                break;
            case MotionEvent.ACTION_MOVE:
                moveX = ev.getX();
                moveY = ev.getY();
                // The direction is stored in CurrentStatu so a later overScrollBy call can check
                // it against the scroll edges.
                switch (CurrentStatu = MoveValue(moveX, moveY, downX, downY, 1)) {
                    case MOVE_LEFT:
                        Log.v("Child SV", "onTouchEvent move Left ");
                        break;
                    case MOVE_UP:
                        Log.v("Child SV", "onTouchEvent move up ");
                        getParent().requestDisallowInterceptTouchEvent(false);
                        break;
                    case MOVE_RIGHT:
                        Log.v("Child SV", "onTouchEvent move right ");
                        break;
                    case MOVE_DOWN:
                        getParent().requestDisallowInterceptTouchEvent(false);
                        Log.v("Child SV", "onTouchEvent move down ");
                        break;
                }
                break;
        }
        // An IllegalArgumentException from ScrollView's own handling is swallowed and the event is
        // reported as unhandled.
        try {
            return super.onTouchEvent(ev);
        } catch (IllegalArgumentException ignored) {
            return false;
        }
    }

    @Override
    protected void onOverScrolled(int scrollX, int scrollY, boolean clampedX, boolean clampedY) {
        super.onOverScrolled(scrollX, scrollY, clampedX, clampedY);
    }

    /**
     * Each child is measured with an unbounded height, and this view is then fixed to the tallest
     * result; for example, children of 300 and 800 pixels give exactly 800.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            int h = child.getMeasuredHeight();
            if (h > height) height = h;
        }
        heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
