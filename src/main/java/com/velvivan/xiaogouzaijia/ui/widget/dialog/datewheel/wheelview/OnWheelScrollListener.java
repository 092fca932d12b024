package com.velvivan.xiaogouzaijia.ui.widget.dialog.datewheel.wheelview;

/**
 * Wheel 滚动监听器
 *
 */
public interface OnWheelScrollListener {
    /**
     * 滑动开始
     *
     * @param wheel 当前滑动视图(容器)
     */
    void onScrollingStarted(WheelView wheel);

    /**
     * 滑动结束
     *
     * @param wheel 滑动后的容器
     */
    void onScrollingFinished(WheelView wheel);
}
