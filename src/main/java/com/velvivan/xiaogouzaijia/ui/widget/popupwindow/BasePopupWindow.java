/*
 * Base for popups that inflate a layout, take focus, close on outside touches and get a solid
 * background, which is white by default or transparent through the five-argument constructor. Each
 * constructor ends by calling the subclass's initView, which therefore runs before any subclass
 * constructor body assigns its own fields. Helpers give subclasses the activity, views inside the
 * content, string arrays, toasts and a stored callback.
 */
package com.velvivan.xiaogouzaijia.ui.widget.popupwindow;

import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.velvivan.xiaogouzaijia.R;
import com.velvivan.xiaogouzaijia.app.AppActivity;

public abstract class BasePopupWindow extends PopupWindow implements View.OnClickListener{
    public AppActivity context;
	protected PopCallBack callBack;

    public BasePopupWindow(AppActivity context, int layoutResID, int width,
			int height) {
		// The final true makes the popup focusable, so it takes key and touch input while shown.
		super(LayoutInflater.from(context).inflate(layoutResID, null), width,height,true);
        this.context=context;
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(context, R.color.white)));
        initView();
	}
    /**
     * The last argument only picks this overload; its value is never read.
     */
    public BasePopupWindow(AppActivity context, int layoutResID, int width,
                           int height,int yes) {
        super(LayoutInflater.from(context).inflate(layoutResID, null), width,
                height,true);
        this.context=context;
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(context, R.color.transparent)));
        initView();
    }

    private Drawable getDrawable() {
        ShapeDrawable mDrawable = new ShapeDrawable(new OvalShape());
        mDrawable.getPaint().setColor(
                context.getResources().getColor(
                        android.R.color.transparent));
        return mDrawable;
    }
    @Override
    public void dismiss() {
        super.dismiss();
    }


    public abstract void initView();
    public AppActivity getActivity() {
		return context;
	}

	public void toast(String msg) {
		Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
	}
    public String[] getStringArray(int resId){
        if(context!=null){
            String [] dataWeek=context.getResources().getStringArray(resId);
            return dataWeek;
        }
        // Returns null when no activity is held, so callers must check the result.
        return null;
    }
    public View findViewById(int resId){
        return getContentView().findViewById(resId);
    }

    public void setPopCallBack(PopCallBack callBack) {
        this.callBack = callBack;
    }
    @Override
    public void showAsDropDown(View anchor) {
        // From API 24 the height is stretched to reach the screen bottom: with heightPixels 1920
        // and an anchor bottom of 400, the popup is 1520 pixels tall.
        if (Build.VERSION.SDK_INT >= 24) {
            Rect rect = new Rect();
            anchor.getGlobalVisibleRect(rect);
            int h = anchor.getResources().getDisplayMetrics().heightPixels - rect.bottom;
            setHeight(h);
        }
        super.showAsDropDown(anchor);
    }
}
