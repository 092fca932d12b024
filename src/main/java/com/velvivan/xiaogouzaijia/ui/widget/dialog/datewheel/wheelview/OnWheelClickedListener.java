package com.velvivan.xiaogouzaijia.ui.widget.dialog.datewheel.wheelview;

/**
 * 条目点击的时候回调接口
 */
public interface OnWheelClickedListener {
    /**
     * 条目点击是调用
     *
     * @param wheel 滚动视图容器
     * @param itemIndex 点击的条目位置
     */
    void onItemClicked(WheelView wheel, int itemIndex);
}
