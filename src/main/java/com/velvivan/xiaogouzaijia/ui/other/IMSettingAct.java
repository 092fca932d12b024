/*
 * Lets the user pick one of three message push modes and saves the choice with the action bar's
 * save button. indexClick holds the choice: 0 for notifications on, 1 for timed night mode, 2 for
 * notifications off. initView takes the starting value from the stored settings, and onClick
 * changes it along with its check icon. savePushSetting writes it back to the HXSDKHelper model
 * and the user store.
 */
package com.velvivan.xiaogouzaijia.ui.other;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.easemob.applib.controller.HXSDKHelper;
import com.easemob.applib.utils.PreferenceManager;
import com.easemob.chatuidemo.DemoHXSDKModel;
import com.velvivan.xiaogouzaijia.R;
import com.velvivan.xiaogouzaijia.app.AppActivity;

/**
 * 消息推送设置 Activity
 */

public class IMSettingAct extends AppActivity implements View.OnClickListener {
	private LinearLayout llOpen, llTime, llStop;
	private ImageView ivOpen, ivTime, ivStop;
	private DemoHXSDKModel model;
	/**
	 * Current selection (0 open, 1 time, 2 stop); exactly one of the three check icons is visible
	 * to match it.
	 */
	int indexClick;

	@Override
	public void initView() {
		initActionBar();

		llOpen = (LinearLayout) findViewById(R.id.ll_im_setting_open);
		ivOpen = (ImageView) findViewById(R.id.iv_im_setting_open);
		llTime = (LinearLayout) findViewById(R.id.ll_im_setting_time);
		ivTime = (ImageView) findViewById(R.id.iv_im_setting_time);
		llStop = (LinearLayout) findViewById(R.id.ll_im_setting_stop);
		ivStop = (ImageView) findViewById(R.id.iv_im_setting_stop);
		llOpen.setOnClickListener(this);
		llTime.setOnClickListener(this);
		llStop.setOnClickListener(this);

		model = (DemoHXSDKModel) HXSDKHelper.getInstance().getModel();

		// Night mode is tested first, so it wins even when message notification is also off; only
		// without night mode does a disabled notification setting select stop.
		if (getUserInstance().getIMNightMode()) {
			ivStop.setVisibility(View.GONE);
			ivOpen.setVisibility(View.GONE);
			ivTime.setVisibility(View.VISIBLE);
			indexClick = 1;
		} else if (!PreferenceManager.getInstance().getSettingMsgNotification()) {
			ivStop.setVisibility(View.VISIBLE);
			ivOpen.setVisibility(View.GONE);
			ivTime.setVisibility(View.GONE);
			indexClick = 2;
		} else {
			ivOpen.setVisibility(View.VISIBLE);
			ivTime.setVisibility(View.GONE);
			ivStop.setVisibility(View.GONE);
			indexClick = 0;
		}
	}

	@Override
	protected void initActionBar() {
		super.initActionBar();
		setBarCenterText(getString(R.string.message_push));
		addLeftOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				backKeyCallBack();
			}
		});
		addRightOnClickListener(getString(R.string.save), new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Nothing is stored until save is pressed, so leaving with the back arrow drops
				// the selection.
				savePushSetting(indexClick);
				toast(R.string.save_success);
				backKeyCallBack();
			}
		});
	}

	@Override
	protected void backKeyCallBack() {
		finish();
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
			case R.id.ll_im_setting_open:
				ivOpen.setVisibility(View.VISIBLE);
				ivTime.setVisibility(View.GONE);
				ivStop.setVisibility(View.GONE);
				indexClick = 0;
				break;
			case R.id.ll_im_setting_stop:
				ivOpen.setVisibility(View.GONE);
				ivTime.setVisibility(View.GONE);
				ivStop.setVisibility(View.VISIBLE);
				indexClick = 2;
				break;
			case R.id.ll_im_setting_time:
				ivOpen.setVisibility(View.GONE);
				ivTime.setVisibility(View.VISIBLE);
				ivStop.setVisibility(View.GONE);
				indexClick = 1;
				break;
		}
	}

	/**
	 * Maps the index to the two stored flags: 0 gives notification on and night mode off, 1 gives
	 * notification on and night mode on, and 2 gives notification off and night mode off. Any
	 * other value changes nothing.
	 */
	private void savePushSetting(int index) {
		switch (index) {
			case 0:
				HXSDKHelper.getInstance().getModel().setSettingMsgNotification(true);
				getUserInstance().putIMNightMode(false);
				break;
			case 1:
				HXSDKHelper.getInstance().getModel().setSettingMsgNotification(true);
				getUserInstance().putIMNightMode(true);
				break;
			case 2:
				HXSDKHelper.getInstance().getModel().setSettingMsgNotification(false);
				getUserInstance().putIMNightMode(false);
				break;

			default:
				break;
		}
	}

	@Override
	public int getContentView() {
		return R.layout.act_im_setting;
	}

	@Override
	public void onErrorListener() {

	}

}
