/*
 * Base popup that inflates a subclass layout and lets the subclass bind views, listeners and
 * initial data before the content, size and focus are set. A click callback can be attached and
 * kept for subclasses to invoke.
 */
package com.velvivan.xiaogouzaijia.ui.widget.popupwindow;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

public abstract class VideoPopupWindow extends PopupWindow implements View.OnClickListener {

    /**
     * Assigned before the hooks run, so subclasses can use it inside initHolder and the hooks that
     * follow.
     */
    public Context mContext;
    public Bundle mBundle;
    public PWCallBack mCallback;


    public VideoPopupWindow(Context context) {
        // The short form fills the parent in both directions and takes focus.
        this(context, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
    }


    public VideoPopupWindow(Context context, int weight, int height, boolean focusable) {
        mContext = context;
        // The hooks run from this constructor, before any subclass field initializers, so those
        // fields are still at their defaults inside the hooks. The order is getLayout, inflate,
        // initHolder, bindListener, then initSetData.
        View view = LayoutInflater.from(context).inflate(getLayout(), null);
        initHolder(view);
        bindListener();
        initSetData();
        setContentView(view);
        setWidth(weight);
        setHeight(height);
        setFocusable(focusable);
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }


    protected abstract int getLayout();

    protected abstract void initHolder(View v);

    protected abstract void initSetData();

    protected abstract void bindListener();

    /**
     * Not called by this class; subclasses or callers must invoke it themselves.
     */
    protected abstract void setinitData(Bundle datas);



    public interface PWCallBack {
        void onClick(View v, Bundle b);

        void onClick(View v);

        void onCallBack(Bundle datas);
    }


    /**
     * Replaces any earlier callback; null clears it.
     */
    public void setPWShowComicCallBack(PWCallBack callBack) {
        this.mCallback = callBack;
    }
}
