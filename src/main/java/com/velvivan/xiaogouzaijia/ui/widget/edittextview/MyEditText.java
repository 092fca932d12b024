/*
 * Edit text that keeps the cursor at the end of its text and ignores a touch-down that comes
 * within 500 ms of the one before. This blocks cursor placement and double-tap handling.
 */
package com.velvivan.xiaogouzaijia.ui.widget.edittextview;

import android.content.Context;
import android.support.v7.widget.AppCompatEditText;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class MyEditText extends AppCompatEditText {
	public MyEditText(Context context) {
		super(context);
	}

	public MyEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MyEditText(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	@Override
	protected void onSelectionChanged(int selStart, int selEnd) {
		super.onSelectionChanged(selStart, selEnd);
		// Runs after every selection change, so the user cannot place the cursor mid-text or keep
		// a range selected; the cursor always snaps back to text length.
		this.setSelection(this.getText().length()); //将光标移至文字末尾
	}

	/**
	 * Time of the last touch-down in ms; 0 means no touch yet, so the first tap always passes.
	 */
	private long lastTime = 0;

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			long currentTime = System.currentTimeMillis();
			// Swallowed taps also refresh lastTime, so taps at 0, 400 and 800 ms are all swallowed
			// after the first, since each comes within 500 ms of the one before.
			if ((currentTime - lastTime) < 500) {
				lastTime = currentTime;
				return true;
			}
			lastTime = currentTime;
		}
		return super.onTouchEvent(event);
	}
}
