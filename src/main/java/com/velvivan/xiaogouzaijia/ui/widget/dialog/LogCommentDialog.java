/*
 * Bottom-anchored plain-text comment dialog with a send button, together with the two callback
 * interfaces that InputFaceDialog also uses. onCreate sets the layout and window, then initView
 * finds the views and btnListener wires send. Each time the window gains focus a delayed message
 * focuses the field and shows the keyboard. dismiss can be vetoed by the save callback.
 */
package com.velvivan.xiaogouzaijia.ui.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Selection;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.velvivan.xiaogouzaijia.R;
import com.velvivan.xiaogouzaijia.ui.widget.view.EditLimitView;

public class LogCommentDialog extends Dialog {

	private InputMethodManager imm;
	private EditLimitView mEtComment;
	private TextView mTvSend;
	/**
	 * Ignores the message; each delayed message focuses the field and requests the soft keyboard
	 * for it.
	 */
	private Handler hander = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			mEtComment.setFocusable(true);
			mEtComment.setFocusableInTouchMode(true);
			mEtComment.requestFocus();
			((InputMethodManager) mEtComment.getContext().getSystemService(Context.INPUT_METHOD_SERVICE))
					.showSoftInput(mEtComment, 0);
		}
	};
	private CommentEditText text;
	private DismissSaveEditLinsener savaEdit;
	private Context context;
	/**
	 * Hint text, taken from the comment_hint resource unless given in the constructor.
	 */
	private String hide;

	public LogCommentDialog(Context context) {
		super(context, R.style.spinner_dialog);
		this.context = context;
		hide = context.getString(R.string.comment_hint);
	}

	public LogCommentDialog(Context context,String hide) {
		super(context, R.style.spinner_dialog);
		this.context = context;
		this.hide = hide;
	}

	/**
	 * Called with the edit field when send is tapped; the receiver reads the text and decides what
	 * to do.
	 */
	public interface CommentEditText {
		void OnCommentEditText(EditText edit);
	}

	/**
	 * Return true to keep the dialog open, for example to keep unsent text; false lets dismiss
	 * close it.
	 */
	public interface DismissSaveEditLinsener {
		boolean OnDismissSava(EditText edit);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must precede initView, which looks up views in this layout.
		setContentView(R.layout.dialog_log_comment); // 对话框以输入框形式出现
		imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		Window window = getWindow(); //得到对话框
		window.setGravity(Gravity.BOTTOM);
		window.setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

		initView();
		btnListener();
	}

	protected void initView() {
		mEtComment = (EditLimitView) findViewById(R.id.et_comment);
		// Passes 4000 to the field's setLimit.
		mEtComment.setLimit(4000);
		mEtComment.setHint(hide);
		mTvSend = (TextView) findViewById(R.id.tv_comment_send);
	}

	/**
	 * 添加文字到编辑框
	 */
	public void putEditText(String string) { // 添加回复文字
		mEtComment.setText(string);
		// Selects the whole text, from 0 to its length.
		Selection.setSelection(mEtComment.getText(), 0, mEtComment.getText().toString().length());
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		// Unlike InputFaceDialog, every gain of window focus schedules the keyboard, since there
		// is no smiley panel to check.
		if (hasFocus) {
			hander.sendEmptyMessageDelayed(0, 500); // 延迟显示输入法
		}
	}

	// 按钮事件
	protected void btnListener() {
		// 评论
		mTvSend.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Without a callback, tapping send does nothing, and the dialog stays open either
				// way.
				if (text != null) {
					text.OnCommentEditText(mEtComment);
				}
			}
		});
	}

	@Override
	public void dismiss() {
		// Always hides the keyboard, even when the save callback then keeps the dialog open.
		hideSoftKeyboard();
		if (savaEdit != null) {
			// true from the callback keeps the dialog; false lets it close.
			if (!savaEdit.OnDismissSava(mEtComment)) {
				super.dismiss();
			}
		}else{
			super.dismiss();
		}
	}


	public void setDismissSaveEditLinsener(DismissSaveEditLinsener value) {
		savaEdit = value;
	}

	public void setOnCommentEditText(CommentEditText value) {
		text = value;
	}

	void hideSoftKeyboard() {
		// An unspecified soft input state is switched to hidden so the keyboard stays down.
		if (getWindow().getAttributes().softInputMode == WindowManager.LayoutParams.SOFT_INPUT_STATE_UNSPECIFIED) {
			getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		}
		// Without a focused view there is no window token, so no hide request is sent.
		if (getCurrentFocus() != null)
			imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
	}


}
