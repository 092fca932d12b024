package com.velvivan.xiaogouzaijia.ui.widget.popup.widget;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

/**
 * Popup around a ready-made content view; clicks inside it are handled through
 * OnQuickPopupClickListenerWrapper.
 */
public class QuickPopup extends PopupWindow {

    public QuickPopup(View contentView) {
        super(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setOutsideTouchable(true);
    }
}
