package com.velvivan.xiaogouzaijia.ui.homepage.autoscrollview;

import android.view.View;

/**
 * Supplies the layout and the data binding for each page by position.
 */
public abstract class IPageChildView {
    /**
     * 获取布局Id
     * @param position
     * @return ID
     */
    public abstract int getLayoutId(int position);

    /**
     * 获取View初始化数据
     * @param position
     * @param object
     * @param <T>
     */
    public abstract <T> void bindView(View convertView, int position, T object);
}
