/*
 * Callback for a tapped page item, given its view, position and data.
 */
package com.velvivan.xiaogouzaijia.ui.homepage.autoscrollview;

import android.view.View;

public interface IPageOnItem {
    <T> void onClickItem(View view, int position, T object);
}
