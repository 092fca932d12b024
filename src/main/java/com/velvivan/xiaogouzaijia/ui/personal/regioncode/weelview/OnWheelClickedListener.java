package com.velvivan.xiaogouzaijia.ui.personal.regioncode.weelview;

/**
 * Wheel item click listener interface.
 * <p>The onItemClicked() method is called whenever a wheel item is clicked
 * 滚轮子项点击监听器
 */
public interface OnWheelClickedListener {
    /**
     * Callback method to be invoked when current item clicked
     * @param wheel the wheel view
     * @param itemIndex the index of clicked item
     */
    void onItemClicked(WheelView wheel, int itemIndex);
}
