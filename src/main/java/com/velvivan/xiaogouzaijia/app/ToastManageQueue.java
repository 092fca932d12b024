/*
 * Queues toast texts and shows them one by one from a background HandlerThread, at least spaceTime
 * milliseconds apart. addToast enqueues a text not already waiting and sends one message whose
 * what field carries the length; the handler polls one text per message and posts the toast to the
 * activity's UI thread. getInstance creates the single instance once and rebinds it to each given
 * activity.
 */
package com.velvivan.xiaogouzaijia.app;

import android.app.Activity;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.widget.Toast;

import java.util.LinkedList;
import java.util.Queue;

/**
 * Shows toasts one at a time from a background thread. It is bound to the activity given on the
 * most recent getInstance call.
 */
public class ToastManageQueue {

	/**
	 * Toast.LENGTH_SHORT 为0 ，Toast.LENGTH_LONG为1
	 */
	private long Time;
	/**
	 * Minimum gap in milliseconds between two shown toasts.
	 */
	private int spaceTime = 3000;
	private static ToastManageQueue toastMq;
	private Activity activity;	//弹出Toast的activity

	public Handler mHand;

	private Queue<String> queue = new LinkedList<String>();
	
	public static final int TOAST_LOCATION_CENTER = 2;	//该值不与Toast系统的LENGTH_LONG和LENGTH_SHORT冲突

	private HandlerThread mhthread;
	private Looper mlooper;
	private Handler mhandler;

	private ToastManageQueue(Activity context) {
		activity = context;
		if (mhthread == null)
			mhthread = new HandlerThread("MyhandlerThread");
		if (!mhthread.isAlive())
			mhthread.start();
		mlooper = mhthread.getLooper();
		mhandler = new Handler(mlooper) {
			// Last text handled, used to tell a repeat from a new text.
			private String poll;
			@Override
			public void handleMessage(final Message msg) {
				try {
					String tmp;
					synchronized (ToastManageQueue.this) {
						tmp = queue.poll();
					}
					long sleepTime = 1;
					// Within the gap a different text sleeps out the rest of it; otherwise the
					// message is dropped. Example: last toast at t, a new text at t+1000 sleeps
					// 2000 ms.
					if (System.currentTimeMillis() - Time <= spaceTime) {
						if (poll != null && !poll.equals(tmp))
							sleepTime = spaceTime - (System.currentTimeMillis() - Time);
						else
							return;
					}
					// Sleeping blocks the handler thread, so later messages wait too and stay
					// spaced.
					Thread.sleep(sleepTime);
					poll = tmp;
					// A length of 2 gives a centered long toast; any other value is passed as the
					// toast duration.
					if (msg.what != TOAST_LOCATION_CENTER) {
						final int duration = msg.what;
						activity.runOnUiThread(new Runnable() {

							@Override
							public void run() {
								Toast.makeText(activity, poll, duration).show();
							}
							
						});
					} else {
						activity.runOnUiThread(new Runnable() {

							@Override
							public void run() {
								Toast t = Toast.makeText(activity, poll, Toast.LENGTH_LONG);
								t.setGravity(Gravity.CENTER, 0, 0);
								t.show();
							}
							
						});
					}
					Time = System.currentTimeMillis();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		};
	}

	public static synchronized ToastManageQueue getInstance(Activity context) {
		if (toastMq == null) {
			toastMq = new ToastManageQueue(context);
		}
		toastMq.activity = context;
		return toastMq;
	}

	public void addToast(String str) {
		addToast(str, Toast.LENGTH_SHORT);
	}
	
	public void addToast(int msgId) {
		addToast(msgId, Toast.LENGTH_SHORT);
	}
	
	public void addToast(int msgId, int length) {
		String str = activity.getString(msgId);
		addToast(str, length);
	}

	public synchronized void addToast(String str, int length) {
		Log.e("进入", "addToast");
		// A text already waiting is not queued again and sends no message.
		if (!queue.contains(str)) {
			Log.e("进入", "contains");
			queue.add(str);
			if (mhandler != null)
			mhandler.sendEmptyMessage(length);
		}
	}
	
}
