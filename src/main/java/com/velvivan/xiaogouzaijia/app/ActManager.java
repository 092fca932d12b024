/*
 * Keeps one static stack of the app's AppActivity screens so any code can reach the top screen,
 * close screens or return to the main tab screen. Screens join through addActivity, which marks
 * them as stacked; finishActivity finishes one, clears that mark and removes it. currentActivity
 * reads the top entry without removing it, and the toast, login check and pop-to-main methods all
 * start from that entry. The stack is created on the first addActivity, so each reader checks it
 * for null first.
 */
package com.velvivan.xiaogouzaijia.app;

import android.app.ActivityManager;
import android.content.Context;
import android.util.Log;

import com.velvivan.xiaogouzaijia.tools.ActNavigator;
import com.velvivan.xiaogouzaijia.ui.main.MainTabFragmentAct;
import com.velvivan.xiaogouzaijia.ui.personal.LoginAct;

import java.util.Stack;

public class ActManager {
	/**
	 * Static, so every caller shares it; it stays null until the first addActivity.
	 */
	private static Stack<AppActivity> activityStack;
	private static ActManager instance;

	private ActManager() {

	}

	public static ActManager getScreenManager() {
		if (instance == null) {
			instance = new ActManager();
		}
		return instance;
	}

	/**
	 * 添加Activity到堆栈
	 */
	public void addActivity(AppActivity activity) {
		if (activityStack == null) {
			activityStack = new Stack<AppActivity>();
		}
		activity.setIsStack(true);
		activityStack.add(activity);

	}

	// 销毁一个指定的activity
	public void finishActivity(AppActivity activity) {
		if (activity != null) {
			activity.finish(true);
			activity.setIsStack(false);
			if (activityStack != null && !activityStack.empty()) {
				activityStack.remove(activity);
				Log.e("关闭页面", "" + activity.getClass().getName());
			}
		}
	}

	public AppActivity currentActivity() {
		if (activityStack != null && !activityStack.empty()) {
			return activityStack.lastElement();
		} else {
			return null;
		}
	}

	public void finishAllActivity() {
		// Ends once the stack is empty, because instanceof is false for the null returned then;
		// each pass finishes and removes the top entry.
		while (currentActivity() instanceof AppActivity) {
			AppActivity temp = currentActivity();
			if (temp == null || temp.getClass().equals(activityStack.getClass())) {
				break;
			}
			finishActivity(temp);
		}
	}

	public void popActivityTop() {
		if (activityStack != null && !activityStack.empty()) {
			// Only drops the top entry; that activity is neither finished nor unmarked as stacked.
			activityStack.pop();
		}
	}

	/**
	 * 打开mainTab页面，并移除中间的Actvitiy
	 */
	public void popAllActivityToMain() {
		popAllActivityToMain(0);
	}

	/**
	 * 打开mainTab页面，并移除中间的Actvitiy
	 */
	public void popAllActivityToMain(int fragId, int subId) {
		AppActivity activity = currentActivity();
		if (activity == null) {
			return;
		}
		// Finishes screens from the top down until the main tab screen is on top, then switches
		// its tab. Example: stack [Main, A, B] with fragId 2 finishes B, then A, then calls
		// CheckBottom(2) on Main.
		if (activity instanceof MainTabFragmentAct) {
			((MainTabFragmentAct) activity).CheckBottom(fragId, subId);
			return;
		}
		if(activityStack.size() <= 1) {
			ActNavigator.getInstance().goToMainAct(activity);
			finishActivity(activity);
		}else{
			finishActivity(activity);
			popAllActivityToMain(fragId, subId);
		}
	}

	/**
	 * 打开mainTab页面，并移除中间的Actvitiy
	 */
	public void popAllActivityToMain(int fragId) {
		AppActivity activity = currentActivity();
		if (activity == null) {
			return;
		}
		if (activity instanceof MainTabFragmentAct) {
			((MainTabFragmentAct) activity).CheckBottom(fragId);
			return;
		}
		// With one screen left there is nothing below it, so the main screen is opened before that
		// last screen is finished.
		if(activityStack.size() <= 1) {
			ActNavigator.getInstance().goToMainAct(activity);
			finishActivity(activity);
		}else{
			finishActivity(activity);
			popAllActivityToMain(fragId);
		}
	}

	// 退出软件
	public void exitApp(Context context) {
		try {
			finishAllActivity();
			// 退出JVM(java虚拟机),释放所占内存资源,0表示正常退出(非0的都为异常退出)
			ActivityManager mActivityMgr = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
			mActivityMgr.restartPackage(context.getPackageName());
			// Reached only if the earlier steps did not throw; any exception is printed and the
			// process is not ended.
			System.exit(0);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void toast(String str) {
		if (currentActivity() != null) {
			currentActivity().toast(str);
		}
	}

	/**
	 * @Description: 获取当前显示LoginAct的
	 */
	public boolean isLoginAct() {
		AppActivity activity = currentActivity();
		if (activity == null) {
			return false;
		}
		if (activity instanceof LoginAct) {
			return true;
		}else{
			// Also accepts a screen whose class name equals LoginAct's when instanceof fails.
			if (activity.getClass().getName().equals(LoginAct.class.getName()))
				return true;
		}
		return false;
	}
}
