package com.velvivan.xiaogouzaijia.ui.other.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The horizontally scrolling date buttons of the interview screens; the work is done by
 * ui.widget.button.DateluginScrollView.
 */
public class DateluginScrollView extends com.velvivan.xiaogouzaijia.ui.widget.button.DateluginScrollView {

    private Context hostContext;

    public DateluginScrollView(Context context) {
        super(context);
        hostContext = context;
    }

    public DateluginScrollView(Context context, AttributeSet attr) {
        super(context, attr);
        hostContext = context;
    }

    /**
     * Records the host (a dialog passes its activity).
     */
    public void setContext(Context context) {
        hostContext = context;
    }

    public Context getHostContext() {
        return hostContext;
    }
}
