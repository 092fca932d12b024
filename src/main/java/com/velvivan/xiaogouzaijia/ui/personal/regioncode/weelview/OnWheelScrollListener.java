package com.velvivan.xiaogouzaijia.ui.personal.regioncode.weelview;

/**
 * Wheel scrolled listener interface.
 * 滚轮滑动监听器
 */
public interface OnWheelScrollListener {
    /**
     * Callback method to be invoked when scrolling started.
     * 滑动启动
     * @param wheel the wheel view whose state has changed.
     */
    void onScrollingStarted(WheelView wheel);
    
    /**
     * Callback method to be invoked when scrolling ended.
     * 滑动结束
     * @param wheel the wheel view whose state has changed.
     */
    void onScrollingFinished(WheelView wheel);
}
