/*
 * Moves the login screen's third-party row and central block so the soft keyboard does not cover
 * them. The constructor looks up the views, and addListener then watches global layout passes of
 * the content view. On each pass the visible window height is compared with the root view height,
 * and reset stops watching. The activity is held only weakly.
 */
package com.velvivan.xiaogouzaijia.utils;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.velvivan.xiaogouzaijia.R;
import com.velvivan.xiaogouzaijia.ui.personal.LoginAct;

import java.lang.ref.WeakReference;

/**
 * 第三方登录软件盘遮挡问题解决
 *
 */
public class LoginInputLayoutSet {

    /**
     * Starts at 0, so the first layout pass always runs the check.
     */
    private int usableHeightPrevious;
    private FrameLayout.LayoutParams centenLayoutParams;
    private LinearLayout.LayoutParams buttomLayoutParams;
    private View mChildOfContent;
    private LinearLayout buttom, centen;
    private WeakReference<LoginAct> loginActWeakReference;
    private ViewTreeObserver.OnGlobalLayoutListener listener;

    public LoginInputLayoutSet(LoginAct loginAct) {
        this.loginActWeakReference = new WeakReference<>(loginAct);
        init();
    }

    private void init() {
        LoginAct loginAct = loginActWeakReference.get();
        FrameLayout frameLayout = (FrameLayout) loginAct.findViewById(android.R.id.content);
        mChildOfContent = frameLayout.getChildAt(0);
        buttom = (LinearLayout) loginAct.findViewById(R.id.layout_third_party);
        centen = (LinearLayout) loginAct.findViewById(R.id.login_centen);
        buttomLayoutParams = (LinearLayout.LayoutParams) buttom.getLayoutParams();
        centenLayoutParams = (FrameLayout.LayoutParams) centen.getLayoutParams();
    }

    public void addListener() {
        listener = new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                possiblyResizeChildOfContent();
            }
        };
        // Each call replaces the stored listener, so call reset before adding again, or the
        // earlier listener can no longer be removed.
        mChildOfContent.getViewTreeObserver().addOnGlobalLayoutListener(listener);
    }

    public void reset() {
        if (listener!=null) {
            mChildOfContent.getViewTreeObserver().removeGlobalOnLayoutListener(listener);
            listener = null;
        }
    }

    private void possiblyResizeChildOfContent() {
        int usableHeightNow = computeUsableHeight();
        if (usableHeightNow != usableHeightPrevious) {
            int usableHeightSansKeyboard = mChildOfContent.getRootView().getHeight();
            int heightDifference = usableHeightSansKeyboard - usableHeightNow;
            // The keyboard counts as open when more than a quarter of the root height is hidden.
            // For example, root 1920 and visible 1000 give 920, which is above 480, so the row's
            // bottom margin becomes 920 minus the 72f offset and the center block moves up by that
            // offset.
            if (heightDifference > (usableHeightSansKeyboard / 4)) {
                buttomLayoutParams.bottomMargin = heightDifference -
                        DisplayUtil.dip2px(loginActWeakReference.get(), 72f);
                centenLayoutParams.topMargin = -DisplayUtil.dip2px(loginActWeakReference.get(), 72f);
                buttom.setLayoutParams(buttomLayoutParams);
                centen.setLayoutParams(centenLayoutParams);
            } else {
                // keyboard probably just became hidden
                buttomLayoutParams.bottomMargin = 0;
                centenLayoutParams.topMargin = 0;
                buttom.setLayoutParams(buttomLayoutParams);
                centen.setLayoutParams(centenLayoutParams);
            }
            // Recorded so that later layout passes with the same height do nothing.
            usableHeightPrevious = usableHeightNow;
        }
    }

    private int computeUsableHeight() {
        Rect r = new Rect();
        mChildOfContent.getWindowVisibleDisplayFrame(r);
        return (r.bottom - r.top);
    }
}
