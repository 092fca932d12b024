/*
 * A bottom-sheet chooser that picks an image source: camera, one photo, several photos, the TuSdk
 * album, or cancel. The constructor sets the mode. Passing a max count means multi-select without
 * cropping. Passing a crop TYPE means one image with cropping. Camera and TuSdk album results come
 * back through mHandler and are passed to the TuSdkBackListener. Picks made through ActNavigator
 * open other activities, and every choice dismisses the dialog.
 */
package com.velvivan.xiaogouzaijia.ui.album;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;

import com.umeng.analytics.MobclickAgent;
import com.velvivan.xiaogouzaijia.R;
import com.velvivan.xiaogouzaijia.app.ToastManageQueue;
import com.velvivan.xiaogouzaijia.thirdparty.tusdk.TuSdkApi;
import com.velvivan.xiaogouzaijia.tools.ActNavigator;
import com.velvivan.xiaogouzaijia.ui.story.AddStoryAct;

public class PhotoDialog extends Dialog implements View.OnClickListener {
	/**
	 * The most images allowed in multi-select. It stays 0 with the crop constructor, which hides
	 * the multi row.
	 */
	private int MAX = 0;
	/** 显示长图  switch开关 */
	private boolean isShowLongImage = false;
	
	Context context;
	
	private Button mCamera, mPhoto, mMulti, mTuSdk, mCancel;

	TuSdkBackListener listener;
	
	boolean isMultiple;
	
	/** 是不是需要裁剪  true 裁剪  false 不裁剪 */
	boolean isCropImage = false;
	
	
	CropImageAct.TYPE type;

	/**
	 * Leaves the defaults: MAX 0 and isMultiple false, so the multi row is hidden.
	 */
	private PhotoDialog(Context context) {
		super(context, R.style.spinner_dialog);
		this.context = context;
	}
	
	/**
	 * Uses the spinner_dialog style. The other public constructors use normal_dialog.
	 */
	public PhotoDialog(Context context ,int max) {
		super(context, R.style.spinner_dialog);
		this.context = context;
		MAX = max;
		isMultiple = true;
		isCropImage = false;
	}
	
	/**
	 * 
	 * @param context
	 * @param max
	 * @param isShowLongImage 是否显示长图功能  切换按钮
	 */
	public PhotoDialog(Context context ,int max             , boolean isShowLongImage) {
		super(context, R.style.normal_dialog);
		this.context = context;
		MAX = max;
		isMultiple = true;
		this.isShowLongImage = isShowLongImage;
		isCropImage = false;
	}

	/**
	 * Crop mode: type is passed on to the photo album screen and turns the TuSdk button into an
	 * in-app album pick.
	 */
	public PhotoDialog(Context context , CropImageAct.TYPE type) {
		super(context, R.style.normal_dialog);
		this.context = context;
		this.type = type;
		isMultiple = false;
		isCropImage = true;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_customalbum);
		// Pins the dialog to the bottom of the screen at full width, at the height of its content.
		getWindow().setGravity(Gravity.BOTTOM);
		getWindow().setLayout(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		initView();

	}

	private void initView() {
		// context must be an Activity here and in the click handlers, because it is cast without a
		// check.
		TuSdkApi.getInstance().checkTuSdkManager((Activity) context);
		mCamera = (Button) findViewById(R.id.publishfun_btn_camera);
		mCamera.setOnClickListener(this);
		mPhoto = (Button) findViewById(R.id.publishfun_btn_photo);
		mPhoto.setOnClickListener(this);
		mMulti = (Button) findViewById(R.id.publishfun_btn_multi);
		mTuSdk = (Button) findViewById(R.id.publishfun_btn_tusdk);
		mTuSdk.setOnClickListener(this);
		mMulti.setOnClickListener(this);
		mCancel = (Button) findViewById(R.id.publishfun_btn_cancel);
		mCancel.setOnClickListener(this);
		
		// The multi-select row shows only when the dialog is multiple and MAX is at least 2. A max
		// of 1 hides it.
		if( !isMultiple || MAX <= 1 ) {
			findViewById(R.id.publishfun_ly_multi).setVisibility(View.GONE);
		}
		
		if( !isShowLongImage ) {
			findViewById(R.id.publish_ly_long_image).setVisibility(View.GONE);
		}
	}

	@Override
	public void onClick(View v) {
		// Runs before every button, cancel included. When no card is mounted it only shows a toast
		// and does not stop the chosen action.
		checkSDCard();
		switch (v.getId()) {
		case R.id.publishfun_btn_camera:
			// The analytics event is recorded only when the host activity's class is AddStoryAct.
			// The check compares class names.
			if (context.getClass().getName().equals(AddStoryAct.class.getName())) {
				MobclickAgent.onEvent(context, "event_addStory_selectCamera");
			}
			TuSdkApi.getInstance().showCamera((Activity) context, mHandler);
			this.dismiss();
			break;

		case R.id.publishfun_btn_photo:
			if (context.getClass().getName().equals(AddStoryAct.class.getName())) {
				MobclickAgent.onEvent(context, "event_addStory_selectPhoto");
			}
			// type is null when the dialog came from one of the max-count constructors.
			ActNavigator.getInstance().goToPhotoAlbumAct(context, type);
			this.dismiss();
			break;

		case R.id.publishfun_btn_multi:
			ActNavigator.getInstance().goToPhotoAlbumAct(context, MAX, isMultiple);
			this.dismiss();
			break;

		case R.id.publishfun_btn_tusdk:
			// In crop mode this button opens the in-app album with the crop type, not the TuSdk
			// album.
			if (isCropImage) {
				if (context.getClass().getName().equals(AddStoryAct.class.getName())) {
					MobclickAgent.onEvent(context, "event_addStory_selectPhoto");
				}
				ActNavigator.getInstance().goToPhotoAlbumAct(context,type);
			} else {
				TuSdkApi.getInstance().showAlbum((Activity) context,mHandler);
			}
			this.dismiss();
			break;

		case R.id.publishfun_btn_cancel:
			this.dismiss();
			break;

		default:
			break;
		}
	}

	/**
	 * Must be set before a camera or TuSdk album result arrives, because handleMessage calls
	 * listener without a null check.
	 */
	public void setOnTuSdkBackListener(TuSdkBackListener listener) {
		this.listener = listener;
	}

	public interface TuSdkBackListener {
		public void onComponentFinished(String filepath);
	}

	private void checkSDCard() {
		if (!Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			Log.v("TestFile",
					"SD card is not avaiable/writeable right now.");
			ToastManageQueue.getInstance((Activity) context).addToast(context.getString(R.string.ablum_checkNoSDCards));
		}
	}

	/**
	 * 图片裁剪统一回调
	 */
	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// 36: result message carrying the chosen image path
			if (msg.what == 36) {
				String filePath = (String) msg.obj;
				// msg.obj is cast to String, so the sender must put the file path there.
				listener.onComponentFinished(filePath);
			}
		}

	};
}
