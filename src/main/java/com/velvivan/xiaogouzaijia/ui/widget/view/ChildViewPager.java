/*
 * A ViewPager that claims horizontal drags from an enclosing scroll container, leaves vertical
 * ones to it, and sizes itself to its tallest loaded page. onInterceptTouchEvent takes over a
 * gesture once it moves more than 1 pixel sideways, and onTouchEvent then asks the parent to stop
 * intercepting for horizontal moves. Both methods share the down-point fields and MoveValue's
 * direction rules.
 */
package com.velvivan.xiaogouzaijia.ui.widget.view;

import android.content.Context;
import android.graphics.PointF;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

/**
 * 防止与外面 ScrollView 处理 touch 事件冲突.
 */

public class ChildViewPager extends ViewPager {
    /**
     * Down point, set on ACTION_DOWN by both touch methods and compared against each later move.
     */
    private float downX;
    private float downY;
    private float moveX;
    private float moveY;

    private final static int MOVE_LEFT = 0;
    private final static int MOVE_RIGHT = 2;
    private final static int MOVE_UP = 1;
    private final static int MOVE_DOWN = 3;
    private final static int MOVE_STOP = -1;
    PointF downP = new PointF();
    PointF curP  = new PointF();

    public ChildViewPager(Context context) {
        super(context);
    }

    public ChildViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Same rule as in ChildScrollView: past the sensitivity on either axis the larger axis
     * decides, and ties count as horizontal; a growing x gives MOVE_LEFT, a falling x MOVE_RIGHT,
     * and a growing y MOVE_UP.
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

    /**
     * On ACTION_DOWN the move point equals the down point, so MoveValue returns MOVE_STOP and the
     * event always reaches the superclass.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                // 按下时也按移动处理
            case MotionEvent.ACTION_MOVE:
                moveX = ev.getX();
                moveY = ev.getY();
                // A horizontal move past 1 pixel returns true without calling the superclass, so
                // this pager takes the rest of the gesture.
                switch (MoveValue(moveX, moveY, downX, downY, 1)) {
                    case MOVE_LEFT:
                        Log.v("ChildViewpager", "onInterceptTouchEvent move Left ");
                        return true;
                    case MOVE_RIGHT:
                        Log.v("ChildViewpager", "onInterceptTouchEvent move right ");
                        return true;
                    case MOVE_UP:
                        Log.v("ChildViewpager", "onInterceptTouchEvent move up ");
                        break;
                    case MOVE_DOWN:
                        Log.v("ChildViewpager", "onInterceptTouchEvent move down ");
                }
        }
        // The superclass still sees vertical and undecided events, which keeps its drag tracking
        // current, but its result is dropped and false is returned; an IllegalArgumentException
        // from it is ignored.
        try {
            super.onInterceptTouchEvent(ev);
        } catch (IllegalArgumentException ignored) {
        }
        Log.v("ChildViewpager", "onInterceptTouchEvent " + ev.toString().substring(20, 35));
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                moveX = ev.getX();
                moveY = ev.getY();
                // Left and right moves ask the parent not to intercept and return true at once,
                // without passing the event to ViewPager.onTouchEvent; vertical and undecided
                // moves fall through to it.
                switch (MoveValue(moveX, moveY, downX, downY, 1)) {
                    case MOVE_LEFT:
                        Log.v("ChildViewpager", "onTouchEvent move Left ");
                        getParent().requestDisallowInterceptTouchEvent(true);
                        return true;
                    case MOVE_UP:
                        Log.v("ChildViewpager", "onTouchEvent move up ");
                        break;
                    case MOVE_RIGHT:
                        getParent().requestDisallowInterceptTouchEvent(true);
                        Log.v("ChildViewpager", "onTouchEvent move right ");
                        return true;
                    case MOVE_DOWN:
                        Log.v("ChildViewpager", "onTouchEvent move down ");
                }
        }
        // Down, up and vertical events go to ViewPager; an IllegalArgumentException there is
        // logged and the event is reported unhandled.
        try {
            return super.onTouchEvent(ev);
        } catch (IllegalArgumentException ignored) {
            Log.v("ChildViewpager", " onTouchEvent " + ev.toString().substring(20, 35));
            return false;
        }
    }


    /**
     * 按已加载页中最高的高度测量 ViewPager 的高度
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int h = 0;
        if (getChildCount() > 0) {
            // Child indexes do not match adapter positions, so every retained page is measured
            // and the tallest one is used. With no children the height is 0.
            for (int i = 0; i < getChildCount(); i++) {
                View currentView = getChildAt(i);
                currentView.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
                h = Math.max(h, currentView.getMeasuredHeight());
            }
        }
        heightMeasureSpec = MeasureSpec.makeMeasureSpec(h, MeasureSpec.EXACTLY);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
