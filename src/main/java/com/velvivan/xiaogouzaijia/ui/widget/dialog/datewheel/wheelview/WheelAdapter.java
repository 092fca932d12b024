package com.velvivan.xiaogouzaijia.ui.widget.dialog.datewheel.wheelview;

/**
 * Wheel Adapter 接口
 */
public interface WheelAdapter {
    /**
     * 获取需显示的条目个数
     *
     * @return 条目个数
     */
    int getItemsCount();

    /**
     * 根据条目位置（0 - getItemsCount） 获取条目数据项
     *
     * @param index 条目位置索引
     * @return 对应索引的条目数据
     */
    String getItem(int index);

    /**
     * 获取最长条目的长度
     *
     * @return 最大条目的长度
     */
    int getMaximumLength();
}
