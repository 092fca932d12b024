/*
 * A ListView subclass that adds no behaviour; its three constructors pass straight to ListView so
 * the view can be created in code or inflated from XML layouts.
 */
package com.velvivan.xiaogouzaijia.ui.foster.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

public class TimerSelectView extends ListView {
    public TimerSelectView(Context context){
        super(context);
    }

    public TimerSelectView(Context context,AttributeSet attrs){
        super(context, attrs);
    }

    public TimerSelectView(Context context,AttributeSet attrs,int defStyle){
        super(context, attrs, defStyle);
    }
}
