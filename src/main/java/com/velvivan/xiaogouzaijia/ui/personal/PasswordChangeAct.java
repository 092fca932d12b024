/*
 * Lets a signed-in user change their password. The button runs checkValid, which checks the
 * entered values against the locally stored password and against each other, then posts the old
 * and new password to the server. The new password is saved locally and the screen closed only
 * after the server reports success. Any failed check shows a toast or dialog and leaves the form
 * open.
 */
package com.velvivan.xiaogouzaijia.ui.personal;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.velvivan.xiaogouzaijia.R;
import com.velvivan.xiaogouzaijia.app.AppActivity;
import com.velvivan.xiaogouzaijia.http.HttpRequest;
import com.velvivan.xiaogouzaijia.http.HttpURL;
import com.velvivan.xiaogouzaijia.http.ParseRequestCallBack;
import com.velvivan.xiaogouzaijia.http.RequestBaseParse;
import com.velvivan.xiaogouzaijia.ui.widget.edittextview.LimitTextWatcher;
import com.velvivan.xiaogouzaijia.utils.RegexChkUtils;

/**
 * 密码修改界面
 * 
 */
public class PasswordChangeAct extends AppActivity {

	private EditText etOldPwd, etNewPwd, etSurePwd;
	private Button okBtn;

	@Override
	public int getContentView() {
		return R.layout.act_personal_pwd_changer;
	}

	@Override
	public void initView() {
		initActionBar();
		etOldPwd = (EditText) findViewById(R.id.etOldpwd);
		etNewPwd = (EditText) findViewById(R.id.etNewPwd);
		etSurePwd = (EditText) findViewById(R.id.etSurePwd);

		okBtn = (Button) findViewById(R.id.btnmineSignOut);
		okBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				checkValid();
			}
		});
		new LimitTextWatcher(etOldPwd);
		new LimitTextWatcher(etNewPwd);
	}

	@Override
	protected void initActionBar() {
		super.initActionBar();
		setBarCenterText(getString(R.string.mine_pwd_title)); 
        addLeftOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                backKeyCallBack();
            }
        });
	}

	@Override
	protected void backKeyCallBack() {
		finish();
	}

    /**
     * Returns true when the value fails, after showing a toast and focusing the given field, so
     * callers only need to return. A value fails if it is empty, if RegexChkUtils.checkPassword
     * rejects it, or if it falls outside 6 to 16 characters inclusive: 5 characters fails, 16
     * passes, 17 fails.
     */
    private boolean pwdIsEmptyOrTooShort( String _pwd, EditText _editText ) {
        if ( TextUtils.isEmpty( _pwd ) ) {
            toastShort( getString( R.string.new_password_null ) );
            _editText.requestFocus();
            return true;
        }
        if ( !RegexChkUtils.checkPassword( _pwd ) || _pwd.length() < 6 || _pwd.length() > 16 ) {
            toastShort( getString( R.string.aboutuser_input_password_error6_16 ) );
            _editText.requestFocus();
            return true;
        }
        return false;
    }
	@Override
	protected void checkValid() {
		final String oldPwd = etOldPwd.getText().toString();
		final String newPwd = etNewPwd.getText().toString();
		String sureNewPas = etSurePwd.getText().toString();

		// The old password is compared with the locally stored copy before any format check, so a
		// wrong old password shows the dialog even when the other fields are empty.
		if ( getUserInstance( ).getPassword( ).equals( oldPwd ) == false ) {
			showDefaultHintDialog(this, getString(R.string.pwd_input_errpr));
			return;
		}

		// Each check below stops at the first failure, so the confirmation mismatch and the
		// old-equals-new cases are reported before any length or format problem.
		if (newPwd.equals(sureNewPas) == false) {
			toastShort(getString(R.string.new_pwd_unsame));
			etNewPwd.requestFocus();
			return;
		}

		if (  oldPwd.equals( newPwd)) {
			toastShort(getString(R.string.new_old_pwd_same));
			etOldPwd.requestFocus();
			return;
		}
		if ( pwdIsEmptyOrTooShort( oldPwd, etOldPwd ) ) {
		    return ;
        }
		if ( pwdIsEmptyOrTooShort( newPwd, etNewPwd ) ) {
		    return ;
		}
        if ( pwdIsEmptyOrTooShort( sureNewPas, etSurePwd ) ) {
            return ;
        }

		if (HttpURL.isNetworkAvailable(this) == false) {
			closeProgress();
			toastNetWorkError();
			return;
		}
		// The waiting progress is shown only after all local checks and the network check have
		// passed.
		showWaitingProgress();
		HttpRequest.getInstance().postModifyPassword( oldPwd, newPwd,
				new ParseRequestCallBack(this) {
					@Override
					public void onParesSuccess(RequestBaseParse _requestBaseParse) {
	                    toast( R.string.password_modify_success );
						// Storing the new password keeps the old-password comparison above in step
						// with the server the next time this screen is used.
						getUserInstance( ).savePassword( newPwd );
						backKeyCallBack();
					}
					@Override
					public void onFailureNoData(String obj) {
					}

					@Override
					public void onNetWorkFailure(String _errorMsg) {
						toastNetWorkError( );
					}

					@Override
					public void onParesFailure(String _errorMsg) {
						toast(_errorMsg);
					}

				});
	}

	@Override
	public void onErrorListener() {

	}

}
