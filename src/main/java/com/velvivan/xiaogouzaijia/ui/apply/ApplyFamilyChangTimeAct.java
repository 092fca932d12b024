/*
 * Screen for changing the QQ number, date and time slot of a family's interview. On start it
 * fetches the current interview from the server, caches it as JSON in preferences and fills the
 * form. The date and time are picked on another screen, and its result, code 6, replaces them.
 * Next validates the form, asks for confirmation in a dialog and only then posts the update,
 * returning result 5 on success. interviewDate and interviewTime carry the chosen values between
 * loading, picking and submitting.
 */
package com.velvivan.xiaogouzaijia.ui.apply;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.velvivan.xiaogouzaijia.R;
import com.velvivan.xiaogouzaijia.app.AppActivity;
import com.velvivan.xiaogouzaijia.http.HttpRequest;
import com.velvivan.xiaogouzaijia.http.ParseRequestCallBack;
import com.velvivan.xiaogouzaijia.http.RequestBaseParse;
import com.velvivan.xiaogouzaijia.object.family.AppFamilyInfo.inner.FamilyInterview;
import com.velvivan.xiaogouzaijia.object.family.ApplyFamilyChangeInterview;
import com.velvivan.xiaogouzaijia.object.family.InterviewInfo;
import com.velvivan.xiaogouzaijia.object.family.SubFamilyAddressAndInterview;
import com.velvivan.xiaogouzaijia.sqltools.SPUtils;
import com.velvivan.xiaogouzaijia.tools.ActNavigator;
import com.velvivan.xiaogouzaijia.ui.widget.dialog.HintDialog;
import com.velvivan.xiaogouzaijia.utils.JSONUtil;
import com.velvivan.xiaogouzaijia.utils.RegexChkUtils;
import com.velvivan.xiaogouzaijia.utils.StringUtil;

/**
 * 修改面谈时间
 */
public class ApplyFamilyChangTimeAct extends AppActivity implements View.OnClickListener {

	TextView tvDate, tvTime;
	EditText etQQ;

	/**
	 * interviewTime holds the slot as start~end, the form that changDateTime splits by fixed
	 * positions.
	 */
	String interviewDate, interviewTime, qq;

	ApplyFamilyChangeInterview info;

	@Override
	protected void initActionBar() {
		super.initActionBar();
		setBarCenterText(getString(R.string.apply_act_changtime));
		addLeftOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				backKeyCallBack();
			}
		});
	}

	@Override
	protected void backKeyCallBack() {
		super.backKeyCallBack();
		finish();
	}

	@Override
	public int getContentView() {
		return R.layout.act_server_applyfamily_changtime;
	}

	@Override
	public void initView() {
		initPage();
		initActionBar();

		etQQ = ((EditText) findViewById(R.id.applyfamily_et_qq));
		tvDate = ((TextView) findViewById(R.id.applyfamily_tv_date));
		tvTime = ((TextView) findViewById(R.id.applyfamily_tv_time));

		findViewById(R.id.applyfamily_ly_date).setOnClickListener(this);
		findViewById(R.id.applyfamily_btn_next).setOnClickListener(this);

		getIntentData();
		// Loading runs after the views are found, because setView writes into them.
		loadData();
	}

	@Override
	protected void getIntentData() {

	}

	private void loadData() {
		showLoadingPage();
		HttpRequest.getInstance().getFamInterviewInfo(new ParseRequestCallBack(ApplyFamilyChangTimeAct.this) {

			@Override
			public void onParesSuccess(RequestBaseParse parse) {
				info = JSONUtil.getInstance().JsonToJava(parse.getResult(), ApplyFamilyChangeInterview.class);
				// The interview part is stored under FAMILYINTERVIEW in the preference store
				// opened for the current user id, before the fields are filled.
				SPUtils.getInstance(ApplyFamilyChangTimeAct.this, getUserInstance().getUserId()).edit()
						.putString(SPUtils.FAMILYINTERVIEW, JSONUtil.getInstance().toJsonString(info.getFamilyInterview())).commit();
				setView();
			}

			// Parse and no-data failures still show the form, left empty; only a network failure
			// switches to the error page.
			@Override
			public void onParesFailure(String errorMessage) {
				toast(errorMessage);
				setView();
			}

			@Override
			public void onNetWorkFailure(String errorMessage) {
				toastNetWorkError();
				showErrorPage();
			}

			@Override
			public void onFailureNoData(String checkMessage) {
				toast(checkMessage);
				setView();
			}
		});

	}

	private void setView() {
		// Each field is filled only when the server value is non-empty, so a missing date or time
		// leaves its state null, which checkValid then rejects.
		if (info != null && info.getFamilyInterview() != null) {
			if (!StringUtil.isEmpty(info.getFamilyInterview().getQq())) {
				qq = info.getFamilyInterview().getQq();
				etQQ.setText(info.getFamilyInterview().getQq());
			}
			if (!StringUtil.isEmpty(info.getFamilyInterview().getDate())) {
				interviewDate = info.getFamilyInterview().getDate();
				tvDate.setText(interviewDate);
			}
			if (!StringUtil.isEmpty(info.getFamilyInterview().getTimeStart())) {
				// Joined as start~end; for instance 09:00 and 10:30 give 09:00~10:30.
				interviewTime = info.getFamilyInterview().getTimeStart() + "~" + info.getFamilyInterview().getTimeEnd();
				tvTime.setText(interviewTime);
			}
		}

		showDataPage();

	}

	@Override
	public void onErrorListener() {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.applyfamily_ly_date: // 选择面谈时间
			// The picker receives this class name; its choice comes back through onActivityResult
			// with result code 6.
			ActNavigator.getInstance().goToInterviewDateAct(this, ApplyFamilyChangTimeAct.class.getName());
			break;

		case R.id.applyfamily_btn_next:
			checkValid();
			break;
		}

	}

	/**
	 * 点击下一步检查合法性
	 */
	@Override
	protected void checkValid() {
		// Checks run in order and stop at the first failure, each with its own toast: QQ empty, QQ
		// not numeric, no date, no time.
		if (StringUtil.isEmpty(etQQ.getText().toString())) {
			toast(getString(R.string.apply_toast_qqNullCheck));
			return;
		}
		if (!RegexChkUtils.isNumeric(etQQ.getText().toString())) {
			toast(getString(R.string.apply_toast_qqNumberCheck));
			return;
		}
		if (TextUtils.isEmpty(interviewDate)) {
			toast(getString(R.string.apply_toast_selectDate));
			return;
		}
		if (TextUtils.isEmpty(interviewTime)) {
			toast(getString(R.string.apply_toast_selectTime));
			return;
		}
		// The right button confirms and submits; the left button closes the dialog with nothing
		// changed.
		showMultiHintDialog(this, getResources().getString(R.string.apply_dialog_changTimeTitle), getResources().getString(R.string.cancel),
				getResources().getString(R.string.ok), new HintDialog.onHihtClick() {
					@Override
					public void onRightClick() {
						changDateTime();
					}

					@Override
					public void onLeftClick() {

					}
				});

	}

	private void changDateTime() {
		// A new interview object is built from the form, not from the loaded info, and this local
		// shadows the field of the same name.
		FamilyInterview info = new FamilyInterview();
		info.setQq(etQQ.getText().toString());
		info.setDate(interviewDate);
		// Relies on a 5-character start: for 09:00~10:30, indexes 0 to 4 give 09:00, index 5 is
		// the tilde, and everything from index 6 gives 10:30.
		info.setTimeStart(interviewTime.substring(0, 5));
		info.setTimeEnd(interviewTime.substring(6));

		SubFamilyAddressAndInterview request = new SubFamilyAddressAndInterview();
		request.setSession(getUserInstance().getSession());
		request.setFfId(getUserInstance().getFfId());
		request.setFamilyInterview(info);

		showWaitingProgress();
		HttpRequest.getInstance().updateFamilyModificationUpdateFamInterviewDate(JSONUtil.getInstance().toJsonString(request),
				new ParseRequestCallBack(ApplyFamilyChangTimeAct.this) {
					@Override
					public void onParesSuccess(RequestBaseParse parse) {
						toast(getString(R.string.apply_toast_changSucceed));
						// Result code 5 is returned only on success; on any failure the screen
						// stays open with the message shown.
						setResult(5);
						backKeyCallBack();
					}

					@Override
					public void onParesFailure(String errorMessage) {
						toast(errorMessage);
					}

					@Override
					public void onNetWorkFailure(String errorMessage) {
						toast(errorMessage);
					}

					@Override
					public void onFailureNoData(String checkMessage) {
						toast(checkMessage);
					}
				});

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only result code 6 is handled, whatever the request code; a missing intent or
		// InterviewInfo leaves the current values.
		if (resultCode == 6) {
			if (data != null) {
				InterviewInfo info = (InterviewInfo) data.getSerializableExtra("InterviewInfo");
				if (info != null) {
					interviewDate = info.getInterviewDate();
					tvDate.setText(interviewDate);

					// The picked time must use the same start~end form that changDateTime splits.
					interviewTime = info.getInterviewTime();
					tvTime.setText(interviewTime);
				}
			}
		}
	}

}
