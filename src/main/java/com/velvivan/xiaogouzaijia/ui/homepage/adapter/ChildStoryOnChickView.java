/*
 * Adds a second abstract hook, taking a position and an index, to the row click callback.
 */
package com.velvivan.xiaogouzaijia.ui.homepage.adapter;

import android.view.View;

public abstract class ChildStoryOnChickView implements ChildOnChickView{
    @Override
    public abstract void onChick(View view, int position);

    public abstract void onChickTopic(int position, int index);
}
