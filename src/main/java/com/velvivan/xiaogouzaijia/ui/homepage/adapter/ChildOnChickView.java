/*
 * Callback for a click on a child view inside a list row, with the row position.
 */
package com.velvivan.xiaogouzaijia.ui.homepage.adapter;

import android.view.View;

public interface  ChildOnChickView {
    public void onChick(View view,int position);
}
