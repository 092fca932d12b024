/*
 * Bottom-anchored dialog that collects a written comment and three star ratings, then hands them
 * to the registered onCommentClick as a SendCommentInfo. onCreate inflates the layout and calls
 * initView, which wires the views and starts every rating at full stars. onClick checks the text,
 * averages the ratings, calls the listener and dismisses. setOnCommentClick must be called before
 * submit is pressed, because onClick calls the listener directly.
 */
package com.velvivan.xiaogouzaijia.ui.order.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.Toast;

import com.velvivan.xiaogouzaijia.R;
import com.velvivan.xiaogouzaijia.ui.widget.view.EditLimitView;

/**
 * 发送评论对话框
 */
public class CommentDialog extends Dialog implements View.OnClickListener {

	private EditLimitView etContent;
	private RatingBar star0;
	private RatingBar star1;
	private RatingBar star2;

	onCommentClick listenter;

	private LinearLayout inputTopLy;
	/**
	 * Controls whether the top input area is visible; only the two-argument constructor changes it
	 * from the default true.
	 */
	private boolean isShowInputTopLy = true;

	public CommentDialog(Context context) {
		super(context, R.style.comment_dialog);
	}

	public CommentDialog(Context context, boolean isShow) {
		super(context, R.style.comment_dialog);
		this.isShowInputTopLy = isShow;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_comment);
		getWindow().setGravity(Gravity.BOTTOM);
		initView();
	}

	private void initView() {

		inputTopLy = (LinearLayout) findViewById(R.id.sendComment_input_top_ly);
		if (isShowInputTopLy) {
			inputTopLy.setVisibility(View.VISIBLE);
		} else {
			inputTopLy.setVisibility(View.GONE);
		}

		star0 = (RatingBar) findViewById(R.id.sendComment_rb_star0);
		star1 = (RatingBar) findViewById(R.id.sendComment_rb_star1);
		star2 = (RatingBar) findViewById(R.id.sendComment_rb_star2);
		etContent = (EditLimitView) findViewById(R.id.sendComment_et_content);
		// Caps the comment text at 2000 characters through EditLimitView.
		etContent.setLimit(2000);

		// Each bar gets a 0 to 5 range with five stars and starts full, so submitting without
		// touching them gives a star value of 5.
		star0.setMax(5);
		star0.setProgress(5);
		star0.setNumStars(5);
		star1.setMax(5);
		star1.setProgress(5);
		star1.setNumStars(5);
		star2.setMax(5);
		star2.setProgress(5);
		star2.setNumStars(5);

		findViewById(R.id.sendComment_et_content);
		findViewById(R.id.sendComment_btn_sumbit).setOnClickListener(this);
		findViewById(R.id.sendComment_btn_cancel).setOnClickListener(this);
	}

	public void setOnCommentClick(onCommentClick listenter) {
		this.listenter = listenter;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.sendComment_btn_sumbit: {
				// An empty comment is refused with a toast and the dialog stays open.
				if (TextUtils.isEmpty(etContent.getText().toString())) {
					Toast.makeText(getContext(), R.string.evaluation_null, Toast.LENGTH_SHORT).show();
					return;
				}

				// Integer division truncates the average: ratings 5, 4 and 4 sum to 13, and 13 / 3
				// gives 4.
				int star = (star0.getProgress() + star1.getProgress() + star2.getProgress()) / 3;

				SendCommentInfo info = new SendCommentInfo();

				info.setContent(etContent.getText().toString());
				info.setStar(star);
				listenter.onClick(info);
				dismiss();
				break;
			}
			case R.id.sendComment_btn_cancel: {
				dismiss();
				break;
			}
		}
	}

	public interface onCommentClick {
		void onClick(SendCommentInfo info);
	}

	/**
	 * Holds the comment text and averaged star value passed to the listener; as an inner class
	 * each instance is tied to the dialog that made it.
	 */
	public class SendCommentInfo {
		String content;
		int star;

		public String getContent() {
			return content;
		}

		public void setContent(String content) {
			this.content = content;
		}

		public int getStar() {
			return star;
		}

		public void setStar(int star) {
			this.star = star;
		}
	}
}
