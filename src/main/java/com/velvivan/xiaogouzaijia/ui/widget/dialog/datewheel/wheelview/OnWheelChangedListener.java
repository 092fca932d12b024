package com.velvivan.xiaogouzaijia.ui.widget.dialog.datewheel.wheelview;

/**
 * 滚动相关的事件监听器 (改变监听事件)
 */
public interface OnWheelChangedListener {
    /**
     * 当前条目改变时调用
     *@param wheel 滚轮容器
     * @param oldValue 上一条无数据或者未选中的条目位置
     * @param newValue 当前选中条目位置
     */
    void onChanged(WheelView wheel, int oldValue, int newValue);
}
