/*
 * A centred dialog over the dialog_danbaojiaoyi layout. Its left text button closes it, and
 * setDismiss(false) stops the back key from closing it.
 */
package com.velvivan.xiaogouzaijia.ui.widget.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.velvivan.xiaogouzaijia.R;

public class FamilyTradeDialog extends AppDialog {

	private TextView tvLeft;
	private onHihtClick listener;

	public FamilyTradeDialog(Context context) {
		super(context);
	}
	
	/**
	 * Only onBackPressed reads this. The left button still dismisses the dialog whatever its
	 * value.
	 */
	boolean isDismiss = true;
	
	public void onBackPressed() {
		if (isDismiss) {
			super.onBackPressed();
		}
	}

	@Override
	public void initView() {
		// Gravity is set on the window in initView, so the dialog sits in the centre even though
		// the constructor passes no style.
		getWindow().setGravity(Gravity.CENTER);
		tvLeft = (TextView) findViewById(R.id.hint_tv_left);
		
		tvLeft.setOnClickListener(this);
	}
	
	public void setDismiss(boolean isDismiss) {
		this.isDismiss = isDismiss;
	}

	public void setOnHihtClickListener(onHihtClick listener) {
		this.listener = listener;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.hint_tv_left:
			dismiss();
			break;
		}
	}

	@Override
	public int getContentView() {
		return R.layout.dialog_danbaojiaoyi;
	}

	public interface onHihtClick {
		public void onLeftClick();

		public void onRightClick();
	}
}
