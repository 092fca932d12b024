/*
 * Shows a looping frame animation with an optional message. The animation starts once the image
 * view has been posted to, and it stops when the dialog is dismissed.
 */
package com.velvivan.xiaogouzaijia.ui.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.velvivan.xiaogouzaijia.R;

public class ProgressDialog extends Dialog {
	private ImageView spaceshipImage;
	private AnimationDrawable ad;
	private TextView tipTextView;
	String message;
	Context context;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_progress);
		initView();
	}
	
	public void setOnBackPressed(boolean enabled) {
	}
	
	public ProgressDialog(Context context) {
		super(context, R.style.progress_dialog);
		this.context = context;
	}
	
	@Override
	public void dismiss() {
		super.dismiss();
		if (ad != null) {
			ad.stop();
		}
	}
	
	private void initView() {
		spaceshipImage = (ImageView) findViewById(R.id.img);
		tipTextView = (TextView) findViewById(R.id.tipTextView);
		// The image's drawable in the layout must be an AnimationDrawable, or this cast throws.
		ad = (AnimationDrawable) spaceshipImage.getDrawable();
		// The start is posted to the view's message queue instead of being called directly, so it
		// runs on a later pass of the UI thread rather than inside onCreate.
		spaceshipImage.post(new Runnable() {
			@Override
			public void run() {
				ad.start();
			}
		});
	}
	
	/**
	 * tipTextView is assigned only in initView during onCreate, so call this after the dialog has
	 * been shown.
	 */
	public void setMessage(String strMessage) {
		message = strMessage;
		tipTextView.setText(strMessage);
	}
	
}
