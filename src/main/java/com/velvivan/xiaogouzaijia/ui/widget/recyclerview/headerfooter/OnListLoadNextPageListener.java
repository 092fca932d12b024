/*
 * Single-method callback that passes a view when the next page should load.
 */
package com.velvivan.xiaogouzaijia.ui.widget.recyclerview.headerfooter;

import android.view.View;

/**
 * Interface Load NextPage
 */
public interface OnListLoadNextPageListener {
	public void onLoadNextPage(View view);
}
