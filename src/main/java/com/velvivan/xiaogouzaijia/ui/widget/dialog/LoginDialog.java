/*
 * Bottom-anchored dialog with a login text; tapping it opens the login screen, clears the stored
 * login state and closes the dialog.
 */
package com.velvivan.xiaogouzaijia.ui.widget.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.View;

import com.velvivan.xiaogouzaijia.R;
import com.velvivan.xiaogouzaijia.tools.ActNavigator;
import com.velvivan.xiaogouzaijia.tools.UserManage;

public class LoginDialog extends AppDialog {
	
	public LoginDialog(Context context) {
		super(context, R.style.dialog_guide);
	}
	
	@Override
	public void initView() {
		getWindow().setGravity(Gravity.BOTTOM);
		// The dialog is the only click listener registered here, so onClick needs no id check.
		findViewById(R.id.dialog_tv_login).setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v) {
		ActNavigator.getInstance().goToLoginAct(getContext());
		UserManage.getInstance().setLoginOut();
		dismiss();
	}
	
	@Override
	public int getContentView() {
		return R.layout.dialog_login;
	}
}
