/*
 * Shows a full-screen overlay view on top of the current screen for moving from one activity to a
 * target intent. turn gets the application WindowManager, builds a BossTransferView from the
 * source activity, the target intent, the two given views and that same manager, adds the view as
 * a toast-type window, then calls show.
 */
package com.velvivan.xiaogouzaijia.tools.animationutil;

import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import com.velvivan.xiaogouzaijia.app.AppActivity;

/**
 * 1.拿到一个Activity 2.拿到一个窗口管理器WindowManager
 * 
 */
public class TurnHelp {

	public static void turn(AppActivity sourceActivity, Intent targetIntent, View xiaoguV,
			View bossV) {
		// The manager comes from the application context and is used both to add the window here
		// and as a constructor argument of the view.
		WindowManager wm = (WindowManager) sourceActivity.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);

		BossTransferView btv = new BossTransferView(sourceActivity, targetIntent, xiaoguV, bossV, wm);

		WindowManager.LayoutParams params = new WindowManager.LayoutParams();
		// A toast-type window sits above the activity's own windows, so the overlay covers the
		// whole app screen.
		params.type = WindowManager.LayoutParams.TYPE_TOAST;
		params.format = PixelFormat.RGBA_8888;
		params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
		params.flags |= WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH;// 接收窗口外部的触摸事件
		params.flags |= WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS; // 允许窗口超出屏幕边界
		params.flags |= WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;// 让手机的其它区域可以处理事件
		params.alpha = 1.0f;
		// Adding the gravity constants works because their bits do not overlap; with x and y at 0
		// the window is anchored at the top-left corner.
		params.gravity = Gravity.LEFT + Gravity.TOP;
		params.x = 0;
		params.y = 0;
		params.width = WindowManager.LayoutParams.MATCH_PARENT; // 代表全屏
		params.height = WindowManager.LayoutParams.MATCH_PARENT; // 代表全屏

		wm.addView(btv, params);
		// show runs only after addView, so the view is already attached to the window when it
		// starts.
		btv.show();
	}

}
