/*
 * Settings screen that routes each row tap to another screen, keeps a bug-reporting switch in step
 * with a stored flag, and shows and clears the size of a cache folder. Cache work runs on plain
 * threads that post to the handler `hand`, which updates the size label on the main thread or
 * finishes a clear. Taps arrive through two methods: onClick serves the listeners set in initView,
 * and OnClickSetting serves the remaining rows. onResume shows the logout row only while a user is
 * logged in.
 */
package com.velvivan.xiaogouzaijia.ui.main;

import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ScrollView;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.velvivan.xiaogouzaijia.R;
import com.velvivan.xiaogouzaijia.app.AppActivity;
import com.velvivan.xiaogouzaijia.http.HttpURL;
import com.velvivan.xiaogouzaijia.sqltools.WebShare;
import com.velvivan.xiaogouzaijia.thirdparty.bugtags.BugTagsApi;
import com.velvivan.xiaogouzaijia.thirdparty.umeng.UMengMobclickAgent;
import com.velvivan.xiaogouzaijia.tools.ActNavigator;
import com.velvivan.xiaogouzaijia.tools.UserManage;
import com.velvivan.xiaogouzaijia.ui.album.util.PhotoFileUtils;
import com.velvivan.xiaogouzaijia.ui.other.VideoPlaySettingAct;
import com.velvivan.xiaogouzaijia.ui.widget.button.UISwitchButton;
import com.velvivan.xiaogouzaijia.ui.widget.dialog.HintDialog;
import com.velvivan.xiaogouzaijia.utils.SDCardCheck;

import java.io.File;

public class MainSettingAct extends AppActivity implements View.OnClickListener
{


	public static final int SETTING_SUGGEST = 0;

	public static final int SETTING_FUNCTION = 1;
	/**
	 * 软件更新
	 */
	public static final int SETTING_CHECK = 2;

	private View llSetExit;

	private TextView tvVersion;

	private TextView tvCacheSize;

	private View llSetPw;

	private ScrollView svSetting;

	// 1: cache size computed, 2: cache cleared
	private Handler hand = new Handler()
	{
		public void handleMessage(Message msg)
		{
			switch (msg.what)
			{
			case 1:
				// obj is the formatted size string from setFileSize; a null obj would show the
				// text "null" because of the string concatenation.
				tvCacheSize.setText(String.valueOf("" + (String) msg.obj));
				break;
			case 2:
				// Recomputes the size after a clear; the new value arrives later as a what 1
				// message.
				setFileSize();
				// Asks the media scanner to rescan the external storage root so media indexes can
				// catch up with the deleted files.
				Uri uri = Uri.parse("file://" + Environment.getExternalStorageDirectory().getAbsolutePath());
				sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));
				// Closes the progress dialog that deleteFileSize opened.
				closeProgress();
				break;
			}
		}
	};

	@Override
	public void initView()
	{
		initActionBar();
		findViewById(R.id.mainsetting_tv_treaty).setOnClickListener(this);
		findViewById(R.id.mainsetting_tv_private_protocol).setOnClickListener(this);
		svSetting = (ScrollView) findViewById(R.id.svSet);
		tvVersion = (TextView) findViewById(R.id.mainsetting_tv_version);
		tvCacheSize = (TextView) findViewById(R.id.tvCacheSize);
		llSetExit = findViewById(R.id.llSetExit);
		UISwitchButton bugCheck = (UISwitchButton) findViewById(R.id.bugCheck);
		// The stored flag sets both the switch and the BugTagsApi option (1 when on, 0 when off),
		// so the two match before the user touches the switch.
		bugCheck.setChecked(UserManage.getInstance().getBugTagsButtoState());
		if(UserManage.getInstance().getBugTagsButtoState()){
			BugTagsApi.getInstance().setBugTagOptions(1);
		}else{
			BugTagsApi.getInstance().setBugTagOptions(0);
		}
		bugCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if(isChecked){
					BugTagsApi.getInstance().setBugTagOptions(1);
				}else{
					BugTagsApi.getInstance().setBugTagOptions(0);
				}
				// Stored after the option is applied, so the next initView restores the same
				// state.
				UserManage.getInstance().setBugTagsButtoState(isChecked);
			}
		});
		llSetExit.setOnClickListener(this);
		// Shows the getVersion() value with the version string resource appended.
		tvVersion.setText(getVersion() + getString(R.string.version));

		llSetPw = findViewById(R.id.llSetPw);
		// The row is always shown; OnClickSetting sends a logged-out user to login instead of the
		// security screen.
		llSetPw.setVisibility(View.VISIBLE);
		setFileSize();

	}

	/**
	 * Computes the total size of the SDCardCheck path folder on a worker thread, formats it and
	 * posts what 1. Any exception is swallowed, so the label keeps its previous text.
	 */
	private void setFileSize()
	{
		new Thread(new Runnable() {
			public void run()
			{
				try
				{
					String cache = PhotoFileUtils.getFormatSize(PhotoFileUtils.getFolderSize(new File(SDCardCheck.getInstances().getSDPATH())));
					Message msg = new Message();
					msg.what = 1;
					msg.obj = cache;
					hand.sendMessage(msg);
				}
				catch (Exception e)
				{
				}
			}
		}).start();
	}

	/**
	 * Opens a progress dialog, logs an analytics event, deletes the folder's contents on a worker
	 * thread and then posts what 2, which refreshes the size and closes the dialog.
	 */
	private void deleteFileSize()
	{
		showWaitingProgress(getString(R.string.clearing));

		UMengMobclickAgent.getInstance().event_setting_video_clearCache(this);
		new Thread(new Runnable() {
			public void run()
			{
				PhotoFileUtils.deleteFolderFile(SDCardCheck.getInstances().getSDPATH(), false);
				Message msg = new Message();
				msg.what = 2;
				hand.sendMessage(msg);
			}
		}).start();

	}


	@Override
	protected void onResume()
	{
		super.onResume();
		// Checked on every resume because the login state can change on screens opened from here,
		// such as login or logout.
		if (getUserInstance().isLogin())
		{
			llSetExit.setVisibility(View.VISIBLE);
		}
		else
		{
			llSetExit.setVisibility(View.GONE);
		}
	}

	/**
	 * Handles every settings row not wired in initView; each case either opens a screen or starts
	 * an action.
	 */
	public void OnClickSetting(View v)
	{
		switch (v.getId())
		{
		// 用户安全
		case R.id.llSetPw:
			if (getUserInstance().isLogin())
			{
				ActNavigator.getInstance().goToSafeSettingAct(this);
			}
			else
			{
				ActNavigator.getInstance().goToLoginAct(this);
			}
			break;
		// 推送消息
		case R.id.llSetPush:
			MobclickAgent.onEvent(MainSettingAct.this, "event_setting_notificationSetting");
			ActNavigator.getInstance().gotoIMSettingAct(this);
			break;
		// 问题反馈
		case R.id.llSetPro:
			ActNavigator.getInstance().goToProposalAct(this, false, null);
			break;

		// 关于
		case R.id.llSetAbout:
			// Both web pages get a URL, a screen title and a default share title and description
			// before opening the share-capable web view.
			WebShare webShareOne = new WebShare();
			webShareOne.setUrl(HttpURL.getInstance().getAobutVelvivanUrl());
			webShareOne.setTitle(getString(R.string.about));
			webShareOne.setDefaultTitle(getString(R.string.share_about_title));
			webShareOne.setDefaultDescription(getString(R.string.share_about_description));
			ActNavigator.getInstance().goToWebViewShareAct(this, webShareOne);
			break;
		// 软件更新
		case R.id.llSetDetect:
			checkVersion(this, true);
			break;
		// 新功能
		case R.id.llSetNew:
			WebShare webShare = new WebShare();
			webShare.setUrl(HttpURL.getInstance().getNewFunctionUrl());
			webShare.setTitle(getString(R.string.newFunction));
			webShare.setDefaultTitle(getString(R.string.share_new_function_title));
			webShare.setDefaultDescription(getString(R.string.share_new_function_description));
			ActNavigator.getInstance().goToWebViewShareAct(this, webShare);
			break;

		case R.id.llSetDeleteCache:

			// Only onLeftClick starts the clear; onRightClick does nothing, so the dialog simply
			// closes.
			this.showMultiHintDialog(this, getString(R.string.clear_cache), getString(R.string.clear_cache_descrition), getString(R.string.ok), getString(R.string.cancel), new HintDialog.onHihtClick() {

				@Override
				public void onRightClick()
				{
				}

				@Override
				public void onLeftClick()
				{
					deleteFileSize();
				}
			});

			break;
		case R.id.llVideoCache:
			startActivity(new Intent(this, VideoPlaySettingAct.class));
			break;
		default:
			break;
		}
	}

	@Override
	public int getContentView()
	{
		return R.layout.act_mine_setting_main;
	}

	@Override
	protected void initActionBar()
	{
		super.initActionBar();
		setBarCenterText(getString(R.string.mine_setting_title));
		addLeftOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v)
			{
				backKeyCallBack();
			}
		});
	}

	/**
	 * Closing just finishes this activity. It is used by the action bar's left button and by the
	 * logout row when nobody is logged in.
	 */
	@Override
	protected void backKeyCallBack()
	{
		MainSettingAct.this.finish();
	}

	@Override
	public void onErrorListener()
	{
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
		case R.id.llSetExit:
			// 用户统计
			MobclickAgent.onEvent(this, "event_userCenter_clickBtnLogout");
			// A logged-in user is logged out; otherwise the same tap just closes the screen.
			if (getUserInstance().isLogin())
			{
				logout(true);
			}
			else
			{
				backKeyCallBack();
			}
			break;
		case R.id.mainsetting_tv_treaty:
			ActNavigator.getInstance().goToAgreementAct(this);
			break;
		case R.id.mainsetting_tv_private_protocol:
			// The privacy page opens in the plain web view with the right bar turned off and a
			// fixed title.
			WebShare webShareTwo = new WebShare();
			webShareTwo.setHasRightBar(false);
			webShareTwo.setTitle("隐私协议");
			webShareTwo.setUrl(HttpURL.getInstance().getProtectProtocol());
			ActNavigator.getInstance().goToWebViewAct(MainSettingAct.this, webShareTwo);
			break;
		}
	}

}
