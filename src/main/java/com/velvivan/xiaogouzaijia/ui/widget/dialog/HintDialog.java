/*
 * A general prompt dialog with a title, content text and one or two buttons. It is centred and
 * does not close when touched outside. Each setText or setBigText variant stores its texts, picks
 * a showType and calls setView, which writes them into the views that initView found, so these
 * setters work only after initView has run. Button taps go to the onHihtClick listener first, and
 * then the dialog closes while isDismiss is true.
 */
package com.velvivan.xiaogouzaijia.ui.widget.dialog;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v4.content.ContextCompat;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.velvivan.xiaogouzaijia.R;
import com.velvivan.xiaogouzaijia.utils.DisplayUtil;

/**
 * 提示
 * 
 */
public class HintDialog extends AppDialog {

	private TextView tvLeft, tvRiht, tvTitle, tvContent;
	private ImageView ivTitle;
	private String titleText, contentText, btnLText, btnRText;
	private onHihtClick listener;
	private View layoutRight;
	/**
	 * 0、1：只显示左按钮 2：显示两个 3：显示两个，内容大字
	 */
	int showType = 0;

	//为false时返回键和按钮点击都不关闭对话框
	boolean isDismiss = true;

	public HintDialog(Context context) {
		super(context);
	}

	public void onBackPressed() {
		if (isDismiss) {
			super.onBackPressed();
		}
	}

	@Override
	public void initView() {

		getWindow().setGravity(Gravity.CENTER);

		setCanceledOnTouchOutside(false);

		layoutRight = findViewById(R.id.hint_layout_right);
		tvLeft = (TextView) findViewById(R.id.hint_tv_left);
		tvRiht = (TextView) findViewById(R.id.hint_tv_right);

		tvTitle = (TextView) findViewById(R.id.hint_tv_title);
		ivTitle = (ImageView) findViewById(R.id.hint_iv_title);
		tvContent = (TextView) findViewById(R.id.hint_tv_content);

		tvLeft.setOnClickListener(this);
		tvRiht.setOnClickListener(this);

	}

	private void setView() {
		// Empty values leave the view's current text in place, so a field a setter does not pass
		// keeps the layout default or the text from an earlier call.
		if (!TextUtils.isEmpty(titleText) && tvTitle != null) {
			tvTitle.setText(titleText);
		}
		if (!TextUtils.isEmpty(contentText)) {
			tvContent.setText(contentText);
		}
		if (!TextUtils.isEmpty(btnLText)) {
			tvLeft.setText(btnLText);
		}
		if (!TextUtils.isEmpty(btnRText)) {
			tvRiht.setText(btnRText);
		}

		// Colour and size are reset on every call, so a plain setText after setBigText returns to
		// the 16sp dark gray style.
		tvContent.setTextColor(ContextCompat.getColor(context,
				R.color.dark_gray));
		tvContent.setTextSize(16f);
		// Types 0 and 1 hide the right button, and types 2 and 3 show it. Type 3 also enlarges the
		// content to 22sp in bold yellow.
		switch (showType) {
		case 0:
			layoutRight.setVisibility(View.GONE);
			break;
		case 1:
			layoutRight.setVisibility(View.GONE);
			break;
		case 2:
			layoutRight.setVisibility(View.VISIBLE);
			break;
		case 3:
			tvContent.setTextColor(ContextCompat.getColor(context,
					R.color.yellow));
			tvContent.setTextSize(22f);
			tvContent.setTypeface(Typeface.DEFAULT_BOLD);
			layoutRight.setVisibility(View.VISIBLE);
			break;
		}
	}

	public void setTItleTv2Iv(int resId) {
		// A resId of zero or less keeps the image view's current drawable, but the view is still
		// made visible and the title is still set.
		if (resId > 0) {
			ivTitle.setImageResource(resId);
		}
		ivTitle.setVisibility(View.VISIBLE);
		tvTitle.setText("多个日期");
	}

	public void setTtvContent(SpannableString str, int gravity) {
		// The content gets 20dp padding on the sides and 10dp above and below. Line spacing is 1.5
		// times plus 4 pixels, and the gravity is whatever the caller passes, such as
		// Gravity.CENTER.
		tvContent.setPadding(DisplayUtil.dip2px(context, 20),
				DisplayUtil.dip2px(context, 10),
				DisplayUtil.dip2px(context, 20),
				DisplayUtil.dip2px(context, 10));
		tvContent.setText(str);
		tvContent.setLineSpacing(4f, 1.5f);
		tvContent.setGravity(gravity);
	}

	/**
	 * A single-button notice with the warm prompt title and the i_know label on the left button.
	 */
	public void setText(String c) {
		isDismiss = true;
		titleText = getContext().getString(R.string.warm_prompt);
		contentText = c;
		btnLText = getContext().getString(R.string.i_know);
		showType = 0;
		setView();
	}

	public void setText(String t, String c, String btnLT) {
		isDismiss = true;
		titleText = t;
		contentText = c;
		btnLText = btnLT;
		// showType 1 takes the same branch outcome in setView as type 0, so only the left button
		// shows.
		showType = 1;
		setView();
	}

	public void setText(String t, String c, String btnLT, String btnRT) {
		// Every setter turns isDismiss back on, so setDismiss(false) must be called after it to
		// keep the dialog open.
		isDismiss = true;
		titleText = t;
		contentText = c;
		btnLText = btnLT;
		btnRText = btnRT;
		showType = 2;
		setView();
	}

	public void setBigText(String t, String c, String btnLT, String btnRT) {
		isDismiss = true;
		titleText = t;
		contentText = c;
		btnLText = btnLT;
		btnRText = btnRT;
		showType = 3;
		setView();
	}

	/**
	 * This covers both the back key and the two buttons. The listener callbacks still run on each
	 * tap.
	 */
	public void setDismiss(boolean isDismiss){
		this.isDismiss = isDismiss;
	}

	public void setOnHihtClickListener(onHihtClick listener) {
		this.listener = listener;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.hint_tv_left:
			// The listener runs before the dialog is dismissed.
			if (listener != null) {
				listener.onLeftClick();
			}
			if (isDismiss) {
				dismiss();
			}
			break;
		case R.id.hint_tv_right:
			if (listener != null) {
				listener.onRightClick();
			}
			if (isDismiss) {
				dismiss();
			}
			break;
		}
	}

	@Override
	public int getContentView() {
		return R.layout.dialog_defhint;
	}

	public interface onHihtClick {
		public void onLeftClick();

		public void onRightClick();
	}

}
