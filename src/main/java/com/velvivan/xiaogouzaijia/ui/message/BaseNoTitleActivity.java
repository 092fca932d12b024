/*
 * Base for untitled full-screen activities. onCreate removes the title bar, inflates the layout id
 * from the subclass, and stores screen size and density in static fields and the status bar height
 * in a field. It then calls the subclass hooks initFindViewID, bindListener and initDate in that
 * order. Between onResume and onPause a receiver turns battery broadcasts into a percentage for an
 * optional listener, and getCurPowerBitMap maps a percentage to a battery icon. Swipe-direction
 * and toast helpers are also provided.
 */
package com.velvivan.xiaogouzaijia.ui.message;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.DisplayMetrics;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import com.velvivan.xiaogouzaijia.R;
import com.velvivan.xiaogouzaijia.app.ToastManageQueue;

/**
 * Description:不带标题的全屏Activity基类
 */
public abstract class BaseNoTitleActivity extends FragmentActivity {
	private DisplayMetrics dm;
	private WindowManager manager;
	/**
	 * 屏幕的宽度
	 */
	public static int screenWidth;
	/**
	 * 屏幕的高度
	 */
	public static int screenHeight;
	/**
	 * 屏幕密度
	 */
	public static float screenDensity;

	public int mstatusBarHeight;
	protected abstract void bindListener();

	protected abstract void initFindViewID();

	protected abstract void initDate();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The title feature must be requested before setContentView, or the platform throws once
		// content has been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		int layoutID = initLayoutID();
		setContentView(layoutID);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		manager = this.getWindowManager();
		dm = getResources().getDisplayMetrics();
		// These values are static, so every instance shares them and the most recently created
		// activity overwrites them.
		screenDensity = dm.density;
		screenWidth = manager.getDefaultDisplay().getWidth();
		screenHeight = manager.getDefaultDisplay().getHeight();
		Rect frame = new Rect();
		getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
		// The top of the window's visible frame is taken as the status bar height.
		mstatusBarHeight = frame.top;

		// Views are looked up first so that listeners can be attached to them, and only then is
		// data loaded.
		initFindViewID();
		bindListener();
		initDate();
	}

	public final static int CONNECTION_TIME_OUT = 10004; // 连接超时
	public static int MOVE = -1;
	public static final int MOVE_UP = 0;
	public static final int MOVE_DOWN = 1;
	public static final int MOVE_LEFT = 2;
	public static final int MOVE_RIGHT = 3;

	/**
	 * xv actually holds the vertical distance and yv the horizontal one. The result is true when
	 * either distance strictly exceeds the threshold, for example a move from (0,0) to (5,12) with
	 * threshold 10 returns true because 12 > 10.
	 */
	public boolean IsInvalid(int x1, int y1, int x2, int y2, int Invalid) {
		int xv = Math.abs(y1 - y2);
		int yv = Math.abs(x1 - x2);
		if (xv > Invalid) {
			return true;// 上下移动
		}
		if (yv > Invalid) {
			return true;// 左右移动
		}
		return false;
	}

	/**
	 * Messages go through the shared toast queue instead of being shown directly.
	 */
	public void playShortToast(String msg) {
		ToastManageQueue.getInstance(this).addToast(msg);
	}
    public void playShortToast(int msg) {
        ToastManageQueue.getInstance(this).addToast(msg);
    }
	public void playLongToast(String msg) {
		ToastManageQueue.getInstance(this).addToast(msg,
				Toast.LENGTH_LONG);
	}

	public void playLongToast(int msg) {
		// The resource id is resolved to text here, while the short int overload passes the id to
		// the queue as it is.
		playLongToast(getResources().getString(msg));
	}

	/**
	 * 当移动时，判断之前的位置和现在的位置的大小关系，返回移动方向
	 */
	public int MoveLeftORRightValue(int DownX, int currentX) {
		// 之前的X > 当前的X，为左移，返回2
		// 之前的X < 当前的X，为右移，返回3
		if ((DownX - currentX) > 0) {
			// 左移
			return MOVE_LEFT;
		} else {
			// 右移
			return MOVE_RIGHT;
		}
	}

	/**
	 * 当移动时，判断之前的位置和现在的位置的大小关系，返回移动方向
	 */

	public int MoveUpORDownValue(int DownY, int currentY) {
		// 之前的Y > 当前的Y，为上移，返回0
		// 之前的Y < 当前的Y，为下移，返回1
		if ((DownY - currentY) > 0) {
			// 上移
			return MOVE_UP;
		} else {
			// 下移
			return MOVE_DOWN;
		}
	}

	private ProgressDialog progressDialog;

	private int mCurPower;
	private BatteryBroadcastReceiver mPowerReceiver;
	private IPowerUpDate ipower;
	
	protected abstract int initLayoutID();

	public void setIPowerUpDate(IPowerUpDate ipower) {
		this.ipower = ipower;
	}

	/**
	 * Callback registered through setIPowerUpDate that receives each new battery percentage.
	 */
	public interface IPowerUpDate {
		public void onUpdate(int power);
	}
	
	/**
	 * 更新电池电量
	 */
	class BatteryBroadcastReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals(Intent.ACTION_BATTERY_CHANGED)) { // 获取当前电量
				int level = intent.getIntExtra("level", 0);
				// 电量的总刻度
				int scale = intent.getIntExtra("scale", 100);
				// Integer percentage, for example level 45 with scale 50 gives 4500 / 50 = 90.
				mCurPower = ((level * 100) / scale);
				if (ipower != null) {
					ipower.onUpdate(mCurPower);
				}
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// A new receiver is registered on every resume, and onPause unregisters that same
		// instance.
		mPowerReceiver = new BatteryBroadcastReceiver();
		registerReceiver(mPowerReceiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
	}

	@Override
	protected void onPause() {
		super.onPause();
		unregisterReceiver(mPowerReceiver);
	}
	
	
	
	/**
	 * Picks an icon by percentage band, for example 69 falls in the 50–69 band and gives
	 * rc_battery50. Each call decodes a new bitmap.
	 */
	public Bitmap getCurPowerBitMap(int power) {
		Bitmap bitmap = null;

		if (power < 10) {
			// 背景
			bitmap = BitmapFactory.decodeResource(getResources(),
					R.drawable.rc_battery_nor);
		} else if (power < 30) {
			// 10-30%
			bitmap = BitmapFactory.decodeResource(getResources(),
					R.drawable.rc_battery10);
		} else if (power < 50) {
			// 30-50%
			bitmap = BitmapFactory.decodeResource(getResources(),
					R.drawable.rc_battery30);
		} else if (power < 70) {
			// 50-70%
			bitmap = BitmapFactory.decodeResource(getResources(),
					R.drawable.rc_battery50);
		} else if (power < 90) {
			// 70-90%
			bitmap = BitmapFactory.decodeResource(getResources(),
					R.drawable.rc_battery70);
		} else {
			// 90-100%
			bitmap = BitmapFactory.decodeResource(getResources(),
					R.drawable.rc_battery100);
		}
		return bitmap;
	}
}
