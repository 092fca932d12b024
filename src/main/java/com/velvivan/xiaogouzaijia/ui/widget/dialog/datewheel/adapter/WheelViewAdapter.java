package com.velvivan.xiaogouzaijia.ui.widget.dialog.datewheel.adapter;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

/**
 * 滚轮Adapter接口
 */
public interface WheelViewAdapter {
    /**
     * 获取数据项数量
     *
     * @return 数量
     */
    int getItemsCount();

    /**
     * 根据position获取对应视图
     *
     * @param index       条目位置
     * @param convertView 可以重用的视图
     * @param parent      父容器
     * @return 对应视图
     */
    View getItem(int index, View convertView, ViewGroup parent);

    /**
     * 空着的条目的视图(填充)
     *
     * @param convertView 可重用的视图
     * @param parent      父容器
     * @return 视图
     */
    View getEmptyItem(View convertView, ViewGroup parent);

    /**
     * 注册一个监听器
     *
     * @param observer 观察者(监听容器)
     * @see DataSetObserver#onChanged()  当数据发生变化时调用监听器
     */
    void registerDataSetObserver(DataSetObserver observer);

    /**
     * 移除监听器
     *
     * @param observer 要移除的监听器
     */
    void unregisterDataSetObserver(DataSetObserver observer);
}
