/*
 * Resets a forgotten password using a code sent by SMS. The get-code button checks the phone
 * number and the network before requesting a code. On success it starts a 60-second countdown that
 * keeps the button disabled; any failure or the end of the countdown re-enables it through
 * resetBtn. The title-bar finish action runs checkValid, which stops at the first bad field and
 * otherwise posts phone, code and new password. A successful reset closes the screen and logs an
 * analytics event.
 */
package com.velvivan.xiaogouzaijia.ui.personal;

import android.content.Intent;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.velvivan.xiaogouzaijia.R;
import com.velvivan.xiaogouzaijia.app.AppActivity;
import com.velvivan.xiaogouzaijia.http.HttpRequest;
import com.velvivan.xiaogouzaijia.http.HttpURL;
import com.velvivan.xiaogouzaijia.http.ParseRequestCallBack;
import com.velvivan.xiaogouzaijia.http.RequestBaseParse;
import com.velvivan.xiaogouzaijia.ui.widget.edittextview.LimitTextWatcher;
import com.velvivan.xiaogouzaijia.utils.RegexChkUtils;
import com.velvivan.xiaogouzaijia.utils.StringUtil;

public class ForgetPwdResetAct extends AppActivity implements View.OnClickListener{
	
	private TextView tvGetPhoneCode;
	private EditText 	etPhone,etPhoneCode,etNewPwd,etConfirmPassword;
	/**
	 * Countdown length in seconds, used to build the timer in downTimer.
	 */
	private int times = 60;
	/**
	 * Set only once a code request succeeds; may be null before that.
	 */
	private CountDownTimer timer;
	
	@Override
	protected void initActionBar() {
		super.initActionBar();
		setBarCenterText(getString(R.string.aboutuser_text_forget_pwd));
		addLeftOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				backKeyCallBack();
			}
		});
		addRightOnClickListener(getString(R.string.finish), new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				checkValid();
			}
		});
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}
	
	/**
	 * Cancels the countdown so its ticks stop touching views after the activity is destroyed.
	 */
	@Override
	protected void onDestroy() {
		if(timer != null){
			timer.cancel();
		}
		super.onDestroy();
	}
	
	private void getPhoneCode(){
		// A phone number shorter than 11 characters is rejected before any request is sent.
		if(TextUtils.isEmpty(etPhone.getText().toString()) || etPhone.getText().toString().length() < 11){
			toastShort(getString(R.string.aboutuser_input_phone_hint_number11));
			etPhone.requestFocus();
			tvGetPhoneCode.setSelected(false);
			return;
		}
		
		if(!HttpURL.isNetworkAvailable(this)){
			toastShort(getString(R.string.network_error));
			return ;
		}
		
		loadPhoneCode();
	}
	
	private void downTimer(){
		
		// Ticks about once a second for 60000 ms; e.g. with 45000 ms left the button reads "45"
		// followed by the seconds string.
		timer = new CountDownTimer(times * 1000, 1000) {
			@Override
			public void onTick(long millisUntilFinished) {
				tvGetPhoneCode.setEnabled(false);
				tvGetPhoneCode.setText(millisUntilFinished/1000 + getString(R.string.seconds));
			}

			@Override
			public void onFinish() {
				resetBtn();
			}
		};
		
		timer.start();
		
	}
	
	private void loadPhoneCode(){
		
		// The button is disabled before the request so repeated taps cannot send several code
		// requests.
		tvGetPhoneCode.setEnabled(false);
		HttpRequest.getInstance().postForgetVerifycode(etPhone.getText().toString(), new ParseRequestCallBack(this) {
			
			@Override
			public void onParesSuccess(RequestBaseParse parse) {
				toast(parse.getRespDesc());
				// The countdown starts only after the server accepts the request, so a failed
				// request never locks the button for 60 seconds.
				downTimer();
			}
			
			@Override
			public void onNetWorkFailure(String errStr) {
				toastNetWorkError();
				resetBtn();
			}
			
			@Override
			public void onParesFailure(String errStr) {
				toast(errStr);
				resetBtn();
			}
			
			@Override
			public void onFailureNoData(String errStr) {
				resetBtn();
			}
		});
	}
	
	/**
	 * Stops any countdown and puts the button back in its first state, so a new code can be
	 * requested.
	 */
	private void resetBtn(){
		if(timer != null){
			timer.cancel();
		}
		times = 60;
		tvGetPhoneCode.setEnabled(true);
    	tvGetPhoneCode.setSelected(false);
    	tvGetPhoneCode.setText(R.string.aboutuser_btn_text_phonecode_obtain);
	}
	@Override
	public void initView() {
		initActionBar();
		etPhone = (EditText) findViewById(R.id.forget_et_phone);
		etPhoneCode = (EditText) findViewById(R.id.forget_et_phoneCode);
		etNewPwd = (EditText) findViewById(R.id.forget_et_password);
		etConfirmPassword = (EditText) findViewById(R.id.forget_et_confirmPassword);
		tvGetPhoneCode = (TextView) findViewById(R.id.forget_btn_getphonecode);
		tvGetPhoneCode.setOnClickListener(this);
		
		// The watcher objects are not kept; any effect they have comes from their constructors.
		new LimitTextWatcher(etConfirmPassword);
		new LimitTextWatcher(etNewPwd);
		new LimitTextWatcher(etPhone);
		
	}

	/**
	 * Checks run in a fixed order: phone filled, phone at least 11 characters, code filled,
	 * password filled, password 6 to 16 characters, password pattern, then matching confirmation.
	 * The first failure toasts and focuses that field.
	 */
	@Override
	protected void checkValid() {
		if(TextUtils.isEmpty(etPhone.getText().toString())){
			toastShort(getString(R.string.toast_no_phone));
			etPhone.requestFocus();
			return;
		}
		
		if(TextUtils.isEmpty(etPhone.getText().toString()) || etPhone.getText().toString().length() < 11){
			toastShort(getString(R.string.aboutuser_input_phone_hint_number11));
			etPhone.requestFocus();
			tvGetPhoneCode.setSelected(false);
			return;
		}
		
		if(TextUtils.isEmpty(etPhoneCode.getText())){
			toastShort(getString(R.string.toast_no_check_code));
			etPhoneCode.requestFocus();
			return;
		}
		String newpwd = etNewPwd.getText().toString();
		String con_newpwd = etConfirmPassword.getText().toString();
		if(StringUtil.isEmpty(newpwd)){
			toastShort(getString(R.string.toast_no_pwd));
			etNewPwd.requestFocus();
			return;
		}
		
		// Example: "abc12" has 5 characters, so it stops here before the pattern check runs.
		if(newpwd.length() < 6 || newpwd.length() > 16){
			toastShort(getString(R.string.aboutuser_input_password_hint_number6_16));
			etNewPwd.requestFocus();
			return;
		}
		
		if(!RegexChkUtils.checkPassword(newpwd)){
			toastShort(getString(R.string.aboutuser_input_password_hint));
			etNewPwd.requestFocus();
			return;
		}
		// The confirmation must match exactly; the pattern is only checked on the first entry.
		if(!newpwd.equals(con_newpwd)){
			toastShort(getString(R.string.toast_error_check_pwd));
			etConfirmPassword.requestFocus();
			return;
		}
		resetFgPwd(etPhone.getText().toString(), etPhoneCode.getText().toString(), newpwd);
		
	}
	
	/**
	 * The phone field's value is sent as the phoneOrEmail argument.
	 */
	private void resetFgPwd(String phoneOrEmail, String code, String newPwd){
		showWaitingProgress();
		HttpRequest.getInstance().postFoundPassword(phoneOrEmail, code, newPwd, new ParseRequestCallBack(this) {
			
			@Override
			public void onParesSuccess(RequestBaseParse parse) {
				toast(getString(R.string.password_modify_success));
				backKeyCallBack();
				MobclickAgent.onEvent(ForgetPwdResetAct.this, "event_login_resetPassword_success");
			}
			
			@Override
			public void onNetWorkFailure(String errStr) {
				toastNetWorkError();
			}
			
			@Override
			public void onParesFailure(String errStr) {
				toast(errStr);
			}
			
			@Override
			public void onFailureNoData(String errorCode) {
				
			}
		});
	}

	
	@Override
	protected void backKeyCallBack() {
		super.backKeyCallBack();
		finish();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.forget_btn_getphonecode:
		getPhoneCode();
		break;

		default:
			break;
		}
	}

	@Override
	public int getContentView() {
		return R.layout.act_user_forgetpwd;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	}
	@Override
	public void onErrorListener() {
		
	}

}
