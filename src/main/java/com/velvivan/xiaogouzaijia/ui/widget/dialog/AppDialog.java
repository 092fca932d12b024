/*
 * An abstract base for dialogs. Subclasses supply a layout id and initView. onCreate sets the
 * layout, pins the window to the bottom and then calls initView, so a subclass can change gravity
 * or size inside initView. There are helpers for the soft keyboard, window size, toasts and
 * strings. show and dismiss print and swallow any exception, so callers never see a failed show or
 * dismiss.
 */
package com.velvivan.xiaogouzaijia.ui.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Toast;

import com.velvivan.xiaogouzaijia.R;
import com.velvivan.xiaogouzaijia.app.AppActivity;

public abstract class AppDialog extends Dialog implements View.OnClickListener {

    Context context;

    public Context getAppContext() {
        return context;
    }
    /**
     * Casts unconditionally, so this works only when the dialog was built with an AppActivity.
     */
    public AppActivity getActivity() {
        return (AppActivity) context;
    }

    public AppDialog(Context context) {
        super(context, R.style.spinner_dialog);
        this.context = context;
    }

    /**
     * The EditText is made focusable and focused before showSoftInput, because the input method
     * opens for the focused view.
     */
    public void showInitInputView(EditText editText) {
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();
        InputMethodManager inputManager = (InputMethodManager) editText.getContext().getSystemService(
                Context.INPUT_METHOD_SERVICE);
        inputManager.showSoftInput(editText, 0);
    }

    public AppDialog(Context context, int theme) {
        super(context, theme);
        this.context = context;
    }

    public abstract int getContentView();

    public abstract void initView();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The content view must be set before initView so findViewById can resolve. Bottom gravity
        // is applied first so initView can override it.
        this.setContentView(getContentView());
        showLocation(Gravity.BOTTOM);
        initView();
    }


    /**
     * 显示位置
     * @param Location
     */
    public void showLocation(int Location){
        Window window = getWindow();
        window.setGravity(Location);
    }
    /**
     * 显示位置
     * @param Location
     */
    public void showLocation(int Location,int w,int h){
        Window window = getWindow();
        window.setGravity(Location);
        window.setLayout(w,h);
    }

    /**
     * 两边留padding
     * @param padding
     */
    public void showPadding(int padding){
        final Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        // padding is the total taken from the screen width, not a per-side value: a 1080 px
        // display with padding 100 gives a 980 px wide window.
        lp.width = getWindow().getWindowManager().getDefaultDisplay().getWidth() - padding;
        window.setAttributes(lp);

    }



    /**
     * 显示dialog的方法
     */
    @Override
    public void show() {
        try {
            super.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    public void toast(String msg){
        Toast.makeText(context,msg,Toast.LENGTH_SHORT).show();
    }

    public void toast(int msgId){
        Toast.makeText(context,msgId,Toast.LENGTH_SHORT).show();
    }
    /**
     * Returns null instead of throwing when no context is held; the overload below behaves the
     * same way.
     */
    public String getString(int msgId) {
        if (null != context) {
            return context.getString(msgId);
        } else {
            return null;
        }
    }
    public String getString(int msgId, Object... msgs) {
        if (null != context) {
            return context.getString(msgId, msgs);
        } else {
            return null;
        }
    }
    /**
     * 隐藏dialog的方法
     */
    @Override
    public void dismiss() {
        try {
            super.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }




}
