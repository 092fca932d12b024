/*
 * Collects reconcile text for one complaint and submits it with the complaint id from the intent.
 * The title-bar submit button starts disabled and gray. A text watcher enables it in yellow once
 * text is present and updates an "n/400" counter. On success the screen sets RESULT_OK and closes;
 * OrderComplainDetailAct reloads on that result when it arrives with request code 1.
 */
package com.velvivan.xiaogouzaijia.ui.complain;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.velvivan.xiaogouzaijia.R;
import com.velvivan.xiaogouzaijia.app.AppActivity;
import com.velvivan.xiaogouzaijia.http.HttpRequest;
import com.velvivan.xiaogouzaijia.http.ParseRequestCallBack;
import com.velvivan.xiaogouzaijia.http.RequestBaseParse;
import com.velvivan.xiaogouzaijia.utils.StringUtil;

public class OrderReconcileAct extends AppActivity {
	private TextView tvTitleRight;
	private EditText etContent;
	private TextView tvEditNum;
	private int complainId;
	@Override
	public void initView() {
		// initActionBar runs before bindListener because the text watcher enables and disables the
		// tvTitleRight button created there.
		initActionBar();
		getIntentData();
		etContent = (EditText) findViewById(R.id.et_content);
		tvEditNum = (TextView) findViewById(R.id.tv_edit_number);
		bindListener();
	}

	private void bindListener() {
		etContent.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
									  int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
										  int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

				// The counter uses the untrimmed length, e.g. "ab " shows "3/400" while "ab" is
				// submitted; the 400 is only displayed and not enforced here.
				if (s == null || StringUtil.isEmpty(s.toString())) {
					tvTitleRight.setEnabled(false);
					tvTitleRight.setTextColor(getResources().getColor(R.color.middle_gray));
					tvEditNum.setText("0/400");
				} else {
					tvTitleRight.setEnabled(true);
					tvTitleRight.setTextColor(getResources().getColor(R.color.yellow));
					tvEditNum.setText(s.toString().length() + "/400");
				}
			}
		});
	}

	@Override
	protected void getIntentData() {
		complainId = getIntent().getIntExtra("complainId", 0);
	}

	@Override
	public int getContentView() {
		return R.layout.act_order_reconcile;
	}

	@Override
	protected void initActionBar() {
		super.initActionBar();
		addLeftOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				backKeyCallBack();
			}
		});
		setBarCenterText(getString(R.string.order_reconcile_title));
		tvTitleRight = addRightOnClickListener(getString(R.string.order_reconcile_title_right), new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				applyReconcile();
			}
		});
		// Starts disabled so an empty text cannot be submitted before the watcher first runs.
		tvTitleRight.setEnabled(false);
		tvTitleRight.setTextColor(getResources().getColor(R.color.middle_gray));
	}

	private void applyReconcile() {
		// Sends the trimmed text; a failure only toasts the code and keeps the screen open so the
		// user can retry.
		HttpRequest.getInstance().applyReconcile(complainId, etContent.getText().toString().trim(), new ParseRequestCallBack(this) {

			@Override
			public void onParesSuccess(RequestBaseParse requestBase) {

				toast(R.string.operate_success);
				// The result is set before closing so the caller sees RESULT_OK.
				setResult(RESULT_OK);
				backKeyCallBack();
			}

			@Override
			public void onParesFailure(String code) {
				toast(code);
			}

			@Override
			public void onNetWorkFailure(String code) {
				toast(code);
			}

			@Override
			public void onFailureNoData(String code) {
				toast(code);
			}
		});
	}

	@Override
	protected void backKeyCallBack() {
		finish();
	}

	@Override
	public void onErrorListener() {

	}
}
