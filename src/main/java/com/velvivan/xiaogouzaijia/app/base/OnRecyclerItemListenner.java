/*
 * Callback that receives the clicked item view and its adapter position from adapter holders.
 */
package com.velvivan.xiaogouzaijia.app.base;

import android.view.View;

public interface OnRecyclerItemListenner {
     void onClickItem(View view, int position);
}
