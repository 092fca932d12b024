/*
 * Callback for a tapped gallery image, with its row and image positions.
 */
package com.velvivan.xiaogouzaijia.ui.homepage.adapter;

import android.view.View;

public interface NewImageChildOnChickView {

    void onChick(View view,View updateView,int parentPosition,int position);
}
