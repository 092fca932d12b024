package com.velvivan.xiaogouzaijia.ui.other.widget;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.util.AttributeSet;

/**
 * The horizontally scrolling date buttons of the interview screens; the work is done by
 * ui.widget.button.DateluginScrollView.
 */
public class DateluginScrollView extends com.velvivan.xiaogouzaijia.ui.widget.button.DateluginScrollView {

    private Context hostContext;

    public DateluginScrollView(Context context) {
        super(activityOf(context));
        hostContext = context;
    }

    public DateluginScrollView(Context context, AttributeSet attr) {
        super(activityOf(context), attr);
        hostContext = context;
    }

    /** The activity under a dialog's themed context: the parent casts its context to AppActivity. */
    private static Context activityOf(Context context) {
        while (!(context instanceof Activity) && context instanceof ContextWrapper) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        return context;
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
