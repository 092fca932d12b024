package com.velvivan.xiaogouzaijia.ui.widget.popup.widget;

import android.view.View;

/**
 * Click listener that hands the clicked view to onClick(QuickPopup, View) together with the popup
 * stored in mQuickPopup.
 */
public abstract class OnQuickPopupClickListenerWrapper implements View.OnClickListener {

    /**
     * The QuickPopup whitch the application is currently monitoring
     */
    QuickPopup mQuickPopup;


    /**
     * Do not directly use this method,override {@link #onClick(QuickPopup, View)} instead.
     * @param v the View that was clicked.
     */
    @Deprecated
    @Override
    public void onClick(View v) {
        // mQuickPopup is never assigned in this class, so this passes null unless code in the same
        // package has set the field.
        onClick(mQuickPopup,v);
    }


    /**
     * The method that should be called when a {@link QuickPopup} receive the click event.
     * @param quickPopup
     * @param v the View that was clicked.
     */
    public abstract void onClick(QuickPopup quickPopup, View v);
}
