/*
 * Shows the service agreement screen. The submit button finishes it with the AGREEMENT result
 * code, while the back arrow finishes it without setting a result.
 */
package com.velvivan.xiaogouzaijia.ui.other;

import android.os.Bundle;
import android.view.View;

import com.velvivan.xiaogouzaijia.R;
import com.velvivan.xiaogouzaijia.app.AppActivity;

/**
 * 服务协议 Activity
 */

public class AgreementAct extends AppActivity implements View.OnClickListener {

	/**
	 * Result code that the calling screen can check in its activity result to know the agreement
	 * was accepted.
	 */
	public final static int AGREEMENT = 0x8;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		initActionBar();

		initView();

	}
	@Override
	protected void initActionBar() {
		super.initActionBar();
		setBarCenterText(getString(R.string.server_protocol));
		addLeftOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				backKeyCallBack();
			}
		});
	}

	@Override
	public void initView() {
		findViewById(R.id.agreement_btn_sumbit).setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		// Only the submit button registers this listener, so any click here means acceptance.
		setResult(AGREEMENT);
		backKeyCallBack();
	}
	
	@Override
	protected void backKeyCallBack() {
		finish();
	}


	@Override
	public int getContentView() {
		return R.layout.act_agreement;
	}

	@Override
	public void onErrorListener() {

	}
}
