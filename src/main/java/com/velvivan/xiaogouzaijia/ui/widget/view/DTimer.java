package com.velvivan.xiaogouzaijia.ui.widget.view;

import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;

/**
 * Countdown driven by Handler messages on the looper of the thread that built the object. stop()
 * pauses and reports the time left; continueStart() resumes from that time.
 */
public abstract class DTimer {
	
	/** 毫秒数. */
	private long mMillisInFuture;
	
	/** 时间间隔. */
	private long mCountdownInterval;
	
	/** 结束时间. */
	private long mStopTimeInFuture;
	
	/** 是否取消. */
	private boolean mCancelled = false;
	
	/** 剩余时间. */
	private long millisLeft ;

	
	// 消息
	private static final int MSG = 1;

	
	/**
	 * @param millisInFuture 总加时间
	 * @param countDownInterval 每一轮加时时间.
	 */
	public DTimer(long millisInFuture, long countDownInterval) {
		mMillisInFuture = millisInFuture;
		mCountdownInterval = countDownInterval;
	}

	/**
	 * 关闭 
	 * 
	 */
	public synchronized final void cancel() {
		// Only queued messages are removed. onStop is not called, unlike stop().
		mCancelled = true;
		mHandler.removeMessages(MSG);
	}

	
	/**
	 * 停止
	 */
	public synchronized final void stop() {
		// millisLeft is refreshed only when a message is handled, so the value reported can be up
		// to one interval stale.
		mCancelled = true;
		mHandler.removeMessages(MSG);
		
		//停止
		onStop(millisLeft);
	}
	
	/**
	 * 继续开始
	 */
	public synchronized final DTimer continueStart() {
		mCancelled = false;
		// millisLeft starts at 0, so resuming a timer that never ran finishes at once.
		if(millisLeft<=0){
			onFinish();
		}else{
			// The end time is rebuilt from now, so the time spent paused is not counted.
			mStopTimeInFuture = SystemClock.elapsedRealtime() + millisLeft;
			mHandler.sendMessage(mHandler.obtainMessage(MSG));
		}
		return this;
	}
	
	/**
	 * 开始时间
	 */
	public synchronized final DTimer start() {
		mCancelled = false;
		// A zero or negative total finishes at once with no tick.
		if (mMillisInFuture <= 0) {
			onFinish();
			return this;
		}

		//结束时间
		mStopTimeInFuture = SystemClock.elapsedRealtime() + mMillisInFuture;
		
		//发送一个消息
		mHandler.sendMessage(mHandler.obtainMessage(MSG));
		return this;
	}

	
	public abstract void onTick(long millisUntilFinished);
	
	public abstract void onStop(long millisLeft);

	public abstract void onFinish();
	
	
	private Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {

			synchronized (DTimer.this) {
				
				// This drops a message that was already being dispatched when cancel() or stop()
				// ran.
				if (mCancelled) {
					return;
				}

				millisLeft = mStopTimeInFuture - SystemClock.elapsedRealtime();

				if (millisLeft <= 0) {
					onFinish();
				} else if (millisLeft < mCountdownInterval) {
					// no tick, just delay until done
					sendMessageDelayed(obtainMessage(MSG), millisLeft);
				} else {
					long lastTickStart = SystemClock.elapsedRealtime();
					onTick(millisLeft);

					// take into account user's onTick taking time to execute
					long delay = lastTickStart + mCountdownInterval - SystemClock.elapsedRealtime();

					// special case: user's onTick took more than interval to
					// complete, skip to next interval
					while (delay < 0){
						// Example: interval 1000 and onTick took 2300, so delay -1300 becomes
						// -300, then 700.
						delay += mCountdownInterval;
					}

					sendMessageDelayed(obtainMessage(MSG), delay);
				}
			}
		}
	};

}
