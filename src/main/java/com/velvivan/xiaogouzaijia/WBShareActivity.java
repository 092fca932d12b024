/*
 * Weibo share callback screen that passes both onCreate variants to the Umeng parent class and
 * closes itself with finish() if the parent throws while being created.
 */
package com.velvivan.xiaogouzaijia;

import android.os.Bundle;
import android.os.PersistableBundle;

import com.umeng.socialize.media.WBShareCallBackActivity;

public class WBShareActivity extends WBShareCallBackActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		try {
			super.onCreate(savedInstanceState);
		} catch (Exception e) {
			finish();
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState,
			PersistableBundle persistentState) {
		try {
			super.onCreate(savedInstanceState, persistentState);
		} catch (Exception e) {
			finish();
		}
	}
}
