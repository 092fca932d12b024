/*
 * Shows a bottom-anchored, full-width dialog with two buttons: one labelled with the text passed
 * to the constructor and one that only closes the dialog. Pressing the labelled button hands the
 * dialog to a registered CommentReply callback, which decides what happens next; the dialog does
 * not close itself on that path.
 */
package com.velvivan.xiaogouzaijia.ui.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.Button;

import com.velvivan.xiaogouzaijia.R;

/**
 * 回复评论的dialog
 */
public class LogCommentReplyDialog extends Dialog {

	private Context context;
	private String text;
	private Button mtvReply;
	private Button mtvCance;

	/**
	 * The text is only stored here; initView applies it to the reply button once onCreate has
	 * inflated the layout.
	 */
	public LogCommentReplyDialog(Context context, String text) {
		super(context, R.style.spinner_dialog);
		this.context = context;
		this.text = text;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_reply_comment);
		Window dialogWindow = this.getWindow();
		dialogWindow.setGravity(Gravity.BOTTOM);
		// Width fills the screen while height follows the layout's content.
		dialogWindow.setLayout(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		initView();
		btnListener();
	}

	protected void initView() {
		mtvReply = (Button) findViewById(R.id.tv_reply_comment);
		mtvReply.setText(text);
		mtvCance = (Button) findViewById(R.id.tv_reply_comment_cance);

	}

	protected void btnListener() {
		mtvCance.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dismiss();
			}
		});

		mtvReply.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// With no callback registered, tapping reply does nothing and the dialog stays
				// open.
				if (reply != null)
					reply.OnCommentReply(LogCommentReplyDialog.this);
			}
		});
	}

	private CommentReply reply;

	public void setOnCommentEditText(CommentReply reply) {
		this.reply = reply;
	}

	public interface CommentReply {
		public void OnCommentReply(Dialog dialog);
	}
}
