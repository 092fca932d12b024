/*
 * Plays one chat video full-screen on a SurfaceView and wraps it in an overlay of title bar,
 * bottom controls, seek bar, and brightness and volume panels. When the surface is created, a
 * fresh MediaPlayer is built and fed the local file if it exists, or else a file downloaded
 * through EMClient. Preparation then fills in the duration, starts playback and begins a
 * one-second progress loop on myHandler. Touches on the surface toggle the overlay, drags on the
 * side icons step screen brightness or music volume, and a long press opens a menu whose save
 * result copies the file through SDCardCheck. The mIsPrepared flag guards every player query until
 * the player reports it is prepared.
 */
package com.velvivan.xiaogouzaijia.ui.message;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnBufferingUpdateListener;
import android.media.MediaPlayer.OnCompletionListener;
import android.media.MediaPlayer.OnPreparedListener;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.View.OnTouchListener;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.TextView;
import android.widget.Toast;

import com.easemob.chatuidemo.activity.ContextMenu;
import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.velvivan.xiaogouzaijia.R;
import com.velvivan.xiaogouzaijia.app.VelviVanApplication;
import com.velvivan.xiaogouzaijia.ui.widget.dialog.ProgressDialog;
import com.velvivan.xiaogouzaijia.ui.widget.view.VerticalSeekBar;
import com.velvivan.xiaogouzaijia.utils.DisplayUtil;
import com.velvivan.xiaogouzaijia.utils.SDCardCheck;
import com.velvivan.xiaogouzaijia.utils.StringUtil;
import com.velvivan.xiaogouzaijia.utils.SystemAudiotUtils;
import com.velvivan.xiaogouzaijia.utils.SystemLightUtils;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ShowAnimActivity extends BaseNoTitleActivity implements OnClickListener{
	private LinearLayout mllTitleBarClose;
	private RelativeLayout mrlTitleBar;
	private LinearLayout mllVoiceTime;
	private RelativeLayout mrlBotton;
	private RelativeLayout mrlMove;
	private RelativeLayout mrlCenter;
	private SurfaceView msvPlay;
	private ImageView mivError;
	private TextView mbtnError;
	private LinearLayout mllLight;
	private LinearLayout mllAudio;
	private TextView mtvName;
	private TextView mtvPlayTime;
	private SeekBar msbPlay;
	private TextView mtvTotalTime;
	private Button mbtnBottonBrightness;
	private Button mbtnBottonPlayPause;
	private Button mbtnBottonVolume;
	private ImageView mivMovebright;
	private ImageView mivMovePlayTime;
	private ImageView mivMoveVoice;
	private ImageView mivCenterBg;
	private ImageView mivCenterFull;
	private ImageView mivCenterpercent;
	private VerticalSeekBar mvsbLight;
	private VerticalSeekBar mvsbAudio;
	private TextView mtvLight;
	private TextView mtvAudio;

	protected View mlyError;
	private TextView mtvError;
	/**
	 * Maxbrightness is fixed at 255 in initDate, and Maxaudio comes from the system music stream;
	 * brightness and audio hold the current values that the drag gestures and the vertical bars
	 * step and write back.
	 */
	private int Maxbrightness;
	private int brightness;
	private int Maxaudio;
	private int audio;
	/**
	 * These flags are set to true in initDate so that the next onProgressChanged of the matching
	 * vertical bar is skipped instead of written to the system; every progress change clears them
	 * again.
	 */
	private boolean IsLightFrominitData;
	private boolean IsAudioFrominitData;
	//非流操作待使用
	private List<Object> mlist;
	protected static final int HIDE_CONTROLER=3;
	protected static final int PROGRESS_CHANGED=2;
	/**
	 * Holds the last percent reported by the buffering listener; getBufferPercentage reads it
	 * back.
	 */
	protected int mCurrentBufferPercentage = 0;
	private MediaPlayer mMediaPlayer;
	/**
	 * Set to false whenever a new MediaPlayer is created and to true in onPrepared; the position,
	 * playing and seek helpers test it before touching the player.
	 */
	private boolean mIsPrepared;
	private boolean mIsVideoReadyToBePlayed = false;
	/**
	 * Holds a seek target requested before the player is prepared; onPrepared passes it to
	 * setSeekTo, and getAniminfo and NextAnim reset it to 0.
	 */
	private int mSeekWhenPrepared;
	private int mVideoWidth;
	private int mVideoHeight;
	private SurfaceHolder holder;
	private String currentPlayPath;


	/*视频画面加载动画*/
	private AnimationDrawable mImageAnim;


	/**
	 * 进度条刷新
	 */
	Handler myHandler = new Handler() {
		public void handleMessage(Message msg) {

			// Each PROGRESS_CHANGED copies the player position in milliseconds into the seek bar
			// and the elapsed-time text, then schedules itself again; the loop stops only when
			// NextAnim, a pause in Pause2Start or onDestroy removes the pending message.
			if (msg.what == PROGRESS_CHANGED) {
				int i = getCurrentPosition();
				msbPlay.setProgress(i);

				// Example: 3725000 ms becomes 3725 s, so minute is 62, hour is 1, second is 5, and
				// minute becomes 2 after the modulo, which shows "01:02:05".
				i/=1000;
				int minute = i / 60;
				int hour = minute / 60;
				int second = i % 60;
				minute %= 60;

				mtvPlayTime.setText(String.format("%02d:%02d:%02d",hour, minute, second));

				// 发送一条消息，每过1000毫秒，就会走到这里
				sendEmptyMessageDelayed(PROGRESS_CHANGED, 1000);
			}
			super.handleMessage(msg);
		};
	};
	/**
	 * Shows the shared loading page with the animated drawable and hides the retry button; Loaded
	 * hides it again once the player is prepared.
	 */
	protected void startLoading(){

		mlyError.setVisibility(View.VISIBLE);
		mtvError.setText(R.string.rc_new_hint2);
		mbtnError.setVisibility(View.GONE);
		mivError.setImageResource(R.drawable.ani_load);
		mImageAnim = (AnimationDrawable)mivError.getDrawable();
		// The start is posted to the view's queue so it runs after the current UI message, once
		// the new drawable is set on the ImageView.
		mivError.post(new Runnable() {

			@Override
			public void run() {
				mImageAnim.start();
			}
		});
	}
	protected void Loaded(){
		mlyError.setVisibility(View.GONE);
		mrlMove.setVisibility(View.INVISIBLE);
	}
	/**
	 * Uses the default load-failure text, then shows the error page with its retry button wired to
	 * listener.
	 */
	protected void LoadFail(OnClickListener listener){
		LoadFail(getString(R.string.load_fail), listener);
	}
	protected void LoadFail(String hint,OnClickListener listener){

		if (mivError != null) {
			mivError.setImageResource(R.drawable.icon_null_information);
		}
		if (mlyError != null) {
			mlyError.setVisibility(View.VISIBLE);
		}
		if (mtvError != null) {
			mtvError.setText(hint);
		}
		if (mbtnError != null) {
			mbtnError.setVisibility(View.VISIBLE);
		}
		mbtnError.setOnClickListener(listener);
	}

	/**
	 * Called when the media file is ready for playback.
	 *
	 * @param mp
	 *            the MediaPlayer that is ready for playback
	 */
	public void onPrepared(MediaPlayer mp) {

		// getAniminfo must run first so the seek bar maximum and total-time text match the
		// duration before playback starts.
		getAniminfo(mp);
		mIsVideoReadyToBePlayed = true;
		mIsPrepared = true;
		if (mIsVideoReadyToBePlayed) {
			mMediaPlayer.start();

		}

		// mSeekWhenPrepared may be changed after seekTo() call
		setSeekTo(mSeekWhenPrepared);
	}
	/**
	 * 正在装载 视觉隐藏
	 */
	protected void HintControl(){
		// Clears the three side gesture icons while the overlay is hidden; their touch listeners
		// stay attached.
		mivMovebright.setImageDrawable(null);
		mivMovePlayTime.setImageDrawable(null);
		mivMoveVoice.setImageDrawable(null);
	}

	private EMCallBack callback;
	private String localFilePath,secret,remotePath;
	/**
	 * Does nothing when no player exists yet. reset returns the player to the idle state, where
	 * setDataSource is allowed, so the same player can be reused for a new path.
	 */
	private void initMediaPlay(String url) throws IOException{
		if (mMediaPlayer!=null) {
			mMediaPlayer.reset();
			mMediaPlayer.setDataSource(url);
			Log.i(TAG, "设置显示视频的SurfaceHolder ");
			// 设置视频显示
			// 当SurfaceView中的Surface被创建的时候被调用，在这里我们指定MediaPlayer在当前的Surface中进行播放
			mMediaPlayer.setDisplay(holder);
			// 缓冲,需要时间
			Log.i(TAG, "开始装载");
			// Preparation runs in the background; the OnPreparedListener set in surfaceCreated
			// continues the flow on the UI thread.
			mMediaPlayer.prepareAsync();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pending progress ticks are removed before the player is released, so the handler does
		// not query a released player.
		myHandler.removeMessages(PROGRESS_CHANGED);
		releaseMediaPlayer();
		doCleanUp();
	}

	private void releaseMediaPlayer() {
		if (mMediaPlayer != null) {
			mMediaPlayer.release();
			mMediaPlayer = null;
		}
	}

	private void doCleanUp() {
		mVideoWidth = 0;
		mVideoHeight = 0;
		mIsVideoReadyToBePlayed = false;
	}

	/**
	 * Seeks right away only on a prepared player; otherwise it stores the target for onPrepared to
	 * apply.
	 */
	public void setSeekTo(int millis) {
		if (mMediaPlayer!=null && mIsPrepared) {
			mMediaPlayer.seekTo(millis);
		} else {
			mSeekWhenPrepared = millis;
		}
	}
	public boolean isPlaying(){
		// These getters return false or 0 until the player is prepared, so the progress loop and
		// the play button can call them at any time.
		if (mMediaPlayer!=null && mIsPrepared) {
			return mMediaPlayer.isPlaying();
		}
		return false;
	}

	public int getCurrentPosition(){
		if (mMediaPlayer!=null&&mIsPrepared) {
			return mMediaPlayer.getCurrentPosition();
		}
		return 0;
	}
	/**
	 * Returns 0 when no player exists, otherwise the last buffering percent, which stays 0 until
	 * the first buffering update.
	 */
	public int getBufferPercentage() {
		if (mMediaPlayer != null) {
			return mCurrentBufferPercentage;
		}
		return 0;
	}
	/**
	 * Loading state: title bar, time row, gesture icons, surface and bottom panel are all visible,
	 * with the loading page on top.
	 */
	private void initDataingShowView(){
		mrlTitleBar.setVisibility(View.VISIBLE);
		mllVoiceTime.setVisibility(View.VISIBLE);
		mrlMove.setVisibility(View.VISIBLE);
		msvPlay.setVisibility(View.VISIBLE);
		mrlBotton.setVisibility(View.VISIBLE);

		startLoading();
	}
	/**
	 * Hidden-menu state: only the video surface stays visible, and every bar, panel and gesture
	 * icon is removed.
	 */
	private void initDataedShowView(){
		Loaded();
		HintControl();
		mrlTitleBar.setVisibility(View.GONE);
		mrlBotton.setVisibility(View.GONE);
		mllVoiceTime.setVisibility(View.GONE);
		mrlCenter.setVisibility(View.GONE);
		mllAudio.setVisibility(View.GONE);
		mllLight.setVisibility(View.GONE);
		mrlMove.setVisibility(View.GONE);
		msvPlay.setVisibility(View.VISIBLE);
	}
	/**
	 * Menu state: title bar, time row and bottom panel are shown, while the gesture icons and both
	 * vertical panels stay hidden.
	 */
	private void initMenuShowView(){
		mrlTitleBar.setVisibility(View.VISIBLE);
		mrlBotton.setVisibility(View.VISIBLE);
		mllVoiceTime.setVisibility(View.VISIBLE);
		mrlMove.setVisibility(View.GONE);
		msvPlay.setVisibility(View.VISIBLE);
		mllAudio.setVisibility(View.GONE);
		mllLight.setVisibility(View.GONE);
	}
	private boolean isShowMenu = false;
	public boolean isShowMenu() {
		return isShowMenu;
	}
	public void setShowMenu(boolean isShowMenu) {
		this.isShowMenu = isShowMenu;
	}
	/**
	 * isShowMenu records which state was applied last, so each call switches to the other; it
	 * starts false, so the first touch shows the menu.
	 */
	protected void OpenOrColseMenu(){
		if (isShowMenu) {
			initDataedShowView();
		}else{
			initMenuShowView();
		}
		isShowMenu=!isShowMenu;
	}
	/**
	 * An IOException from setDataSource is only printed, so the loading page stays up with no
	 * error shown.
	 */
	private void showLocalVideo(String videopath){
		// 播放本地视频
		try {
			initMediaPlay(videopath);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	/**
	 * 下载视频
	 * 
	 * @param rurl
	 */
	private void downloadVideo(final String rurl, final Map<String, String> headers) {
		// When no local path was passed in, SDCardCheck derives one from the remote URL; that
		// derived file is then both the download target and the file that is played.
		final String remoteUrl = rurl;// 远程地址

		if (TextUtils.isEmpty(localFilePath)) {
			localFilePath = SDCardCheck.getInstances().getIMLocalVideoPath(remoteUrl);
		}

		File file = new File(localFilePath);
		// A file already on disk at that path is played directly, without downloading.
		if (file.exists()) {
			showLocalVideo(localFilePath);
			return;
		}

		// The callback is kept in a field so the retry button can start the same download again
		// with the same handlers.
		callback = new EMCallBack() {

			@Override
			public void onSuccess() {
				runOnUiThread(new Runnable() {

					@Override
					public void run() {
						showLocalVideo(localFilePath);
					}
				});

			}

			@Override
			public void onProgress(final int progress, String status) {
				// Progress is only logged; the posted UI runnable is empty.
				Log.d("ease", "video progress:" + progress);

				runOnUiThread(new Runnable() {

					@Override
					public void run() {
					}
				});
			}



			@Override
			public void onError(int code, String message) {
				Log.e("###", "offline file transfer error:" + message);
				// Any partial file is deleted, so the existence check in downloadVideo or
				// surfaceCreated does not later treat a broken download as complete.
				File file = new File(localFilePath);
				if (file.exists()) {
					file.delete();
				}

				runOnUiThread(new Runnable() {

					@Override
					public void run() {
						LoadFail(getString(R.string.video_download_fail),new OnClickListener() {

							@Override
							public void onClick(View v) {
								// Retrying reuses the original URL, target path and headers.
								EMClient.getInstance().chatManager().downloadFile(remoteUrl, localFilePath, headers, callback);
							}
						});
					}
				});
			}
		};

		EMClient.getInstance().chatManager().downloadFile(remoteUrl, localFilePath, headers, callback);
	}
	 
	@Override
	public void initFindViewID() {

		Intent intent = getIntent();
		// The three extras may be null or empty; surfaceCreated tests the local path first and
		// then the remote path.
		localFilePath= intent.getStringExtra("localpath");
		secret= intent.getStringExtra("secret");
		remotePath= intent.getStringExtra("remotepath");
		mlyError=findViewById(R.id.page_ly_load);
		mtvError=(TextView)findViewById(R.id.page_tv_text);
		mivError=(ImageView)findViewById(R.id.page_iv_load);
		mbtnError=(TextView)findViewById(R.id.page_btn_load);
		msvPlay=(SurfaceView)findViewById(R.id.sv_danmaku);

		powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
	    // A full wake lock keeps the screen on during playback; onResume acquires it and onPause
	    // releases it, so the calls stay paired.
	    wakeLock = powerManager.newWakeLock(PowerManager.FULL_WAKE_LOCK, "My Lock");

	    mrlTitleBar = (RelativeLayout)findViewById(R.id.temobi_palyer_navigation_bar);
		mllTitleBarClose = (LinearLayout)findViewById(R.id.rc_more_close_click);
		mtvName = (TextView)findViewById(R.id.rc_temobi_player_pl_title);
		mllVoiceTime=(LinearLayout)findViewById(R.id.rc_voice_time);
		mtvPlayTime=(TextView)findViewById(R.id.rc_temobi_player_pl_pastime);
		msbPlay=(SeekBar)findViewById(R.id.rc_temobi_player_pl_seekbar);
		mtvTotalTime=(TextView)findViewById(R.id.rc_temobi_player_pl_totaltime);
		mrlBotton=(RelativeLayout)findViewById(R.id.rc_temobi_player_control_panel);
		mbtnBottonBrightness=(Button)findViewById(R.id.rc_temobi_player_action_brightness);
		mbtnBottonPlayPause=(Button)findViewById(R.id.rc_temobi_player_action_playpause);
		mbtnBottonVolume=(Button)findViewById(R.id.rc_temobi_player_action_volume);

		mrlMove=(RelativeLayout)findViewById(R.id.temobi_player_logo_layout);
		mivMovebright=(ImageView)findViewById(R.id.iv_move_brigt);
		mivMovePlayTime=(ImageView)findViewById(R.id.iv_move_playtime);
		mivMoveVoice=(ImageView)findViewById(R.id.iv_move_voice);
		mrlCenter=(RelativeLayout)findViewById(R.id.operation_volume_brightness);
		mivCenterBg=(ImageView)findViewById(R.id.operation_bg);
		mivCenterFull=(ImageView)findViewById(R.id.operation_full);
		mivCenterpercent=(ImageView)findViewById(R.id.operation_percent);
		mllLight=(LinearLayout)findViewById(R.id.temobi_player_brightness_layout);
		mvsbLight=(VerticalSeekBar)findViewById(R.id.seek_bar_brightness);
		mtvLight=(TextView)findViewById(R.id.temobi_player_brightness_value);
		mllAudio =(LinearLayout)findViewById(R.id.temobi_player_volume_layout);
		mvsbAudio=(VerticalSeekBar)findViewById(R.id.temobi_player_sb_volume);
		mtvAudio=(TextView)findViewById(R.id.temobi_player_volume_value);
		holder = msvPlay.getHolder();

		// The surface callback drives the player's life: each created surface builds a new player,
		// changes resize the view, and destruction stops playback.
		holder.addCallback(new SurfaceHolder.Callback() {
			//Surface被销毁的时候被调用，一般用做停止视频播放
			@Override
			public void surfaceDestroyed(SurfaceHolder holder) {
				//当SurfaceView中的Surface被销毁的时候被调用
				//在这里我们将mediaPlayer停止
				if (mMediaPlayer.isPlaying()) {
					mMediaPlayer.stop();
				}
			}
			//surface被创建的时候被调用，一般做初始化工作，调用setDisplay()
			@Override
			public void surfaceCreated(final SurfaceHolder holder) {
				//SurfaceView中的Surface被创建的时候被调用
				//在这里我们指定MediaPlayer在当前的Surface中进行播放
				Log.i(TAG, "surfaceCreated ");
				try {
					initDataingShowView();
					// Any player left from an earlier surface is released before a new one is
					// built.
					releaseMediaPlayer();
					mMediaPlayer=new MediaPlayer();
					mIsPrepared = false;
					// 设置显示视频显示在SurfaceView上
					mMediaPlayer.setDisplay(holder);
					// 设置播放的码流类型,该函数要在surfaceDestroyed()之前
					mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);

					// 优先播放本地视频
					if (localFilePath != null && new File(localFilePath).exists()) {
						currentPlayPath = localFilePath;
						showLocalVideo(localFilePath);
					}
					// 播放本地时若本地无此视频则播放网络视频
					else if (!TextUtils.isEmpty(remotePath) &&  !remotePath.equals("null")) {
						Map<String, String> headers = new HashMap<String, String>();
						if (!TextUtils.isEmpty(secret)) {
							// The secret, when present, is sent as a share-secret header with the
							// download request.
							headers.put("share-secret", secret);
						}
						downloadVideo(remotePath, headers);
					}

					/**
					 * 注册一个监听器 当准备要播放视频的时候调用,相当于llPrepare()成功之后回调方法 一般用于装载完成之后播放视频页面加载
					 */
					mMediaPlayer.setOnPreparedListener(new OnPreparedListener() {
						// Registered right after prepareAsync started on this UI thread; the
						// prepared callback is delivered through this thread's looper, so it
						// cannot run before the listener is set.
						public void onPrepared(MediaPlayer mediaPlayer) {
							Log.i(TAG, "装载完成");
							Loaded();
							// The activity's onPrepared, which reads the duration and starts
							// playback, runs only if the player is not already playing; the
							// progress loop starts either way.
							if (!mediaPlayer.isPlaying()) {
								ShowAnimActivity.this.onPrepared(mediaPlayer);
							}


							myHandler.sendEmptyMessage(PROGRESS_CHANGED);


						}
					});
					mMediaPlayer.setOnBufferingUpdateListener(new OnBufferingUpdateListener() {

						@Override
						public void onBufferingUpdate(MediaPlayer mp, int percent) {

							mCurrentBufferPercentage= percent;
						}
					});
					mMediaPlayer.setOnCompletionListener(new OnCompletionListener() {
						public void onCompletion(MediaPlayer arg0) {
							// On completion the progress loop stops and the bar, time text and
							// play icon go back to their start state.
							ShowAnimActivity.this.NextAnim(true,mCurretHua);
						}
					});
				} catch (IllegalArgumentException e) {
					e.printStackTrace();
				} catch (SecurityException e) {
					e.printStackTrace();
				} catch (IllegalStateException e) {
					e.printStackTrace();
				} 
			}
			//当Surface的状态（大小和格式）发生变化的时候会被调用，在surfaceCreated调用后该方法至少被调用一次
			@Override
			public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
				//当Surface的状态（大小和格式）发生变化的时候调用，
				OpenFull();
				// OpenFull resizes the surface view to the video's aspect before the holder is
				// attached to the player again.
				mMediaPlayer.setDisplay(holder);
			}
		});
		/**
		这里指定了视频显示的类型，有两种选择：
		SURFACE_TYPE_NORMAL：用RAW缓冲区显示视频的类型。
		SURFACE_TYPE_PUSH_BUFFERS：表明该SurfaceView不维护自己的缓冲区，而是等待屏幕的渲染引擎将内容推送到用户面前。
		*/
		holder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
	}

	// 按下时切换菜单的显示与隐藏
	class MyOnTouchListener implements OnTouchListener{

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			// Only the press of a touch toggles the overlay. Returning false leaves the event to
			// the view, so the long-press listener on the same surface still fires.
			if (event.getAction()==MotionEvent.ACTION_DOWN) {
				OpenOrColseMenu();
			}
			return false;
		}
	}
	@Override
	public void bindListener() {


		onTouchViewBind();
		onSeekBarClick();
		mbtnBottonPlayPause.setOnClickListener(this);
		mbtnBottonBrightness.setOnClickListener(this);
		mbtnBottonVolume.setOnClickListener(this);
		mllTitleBarClose.setOnClickListener(this);
		// The power-level callback is registered with an empty body.
		super.setIPowerUpDate(new IPowerUpDate() {

			@Override
			public void onUpdate(int powerLeven) {

			}
		});
		msvPlay.setOnLongClickListener(new OnLongClickListener() {

			@Override
			public boolean onLongClick(View v) {
				// Opens ContextMenu for a video item with position -1; the result comes back in
				// onActivityResult under request code 3.
				startActivityForResult(
						new Intent(VelviVanApplication.getInstance(), ContextMenu.class).putExtra("type", EMMessage.Type.VIDEO.ordinal())
								.putExtra("position", -1),3);
				return true;
			}
		});

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 3) {
			// Result code 8 from that menu saves the current video through downImage with isImage
			// false.
			if (resultCode == 8) {//保存
				downImage(false, localFilePath, remotePath, secret, null);
			} 
		}
	}

	private ProgressDialog load=null;
	public ProgressDialog showWaitingProgress(String msg) {
		// A new dialog is shown only while the activity is not finishing; otherwise the previous
		// dialog or null is returned.
		if (!isFinishing()){
			load = new ProgressDialog(ShowAnimActivity.this);
			load.show();
			load.setMessage(msg);
			load.setCanceledOnTouchOutside(false);
			load.setOnBackPressed(false);
		}

		return load;
	}

	public void closeProgress() {
		// The dialog is dismissed but kept in the field, so calling this again calls dismiss on
		// the same dialog.
		if (load!=null) {
			load.dismiss();
		}
	}
	private void downImage(final boolean isImage,final String localPath,final String remotePath,final String secret,final EMMessage message){


		// A local path that already lies inside the save folder needs no copy, so only a toast is
		// shown.
		if (!StringUtil.isEmpty(localPath)&&localPath.contains(SDCardCheck.getInstances().getImageToSavePath())) {
			Toast.makeText(VelviVanApplication.getInstance(), "文件已存在，无需另存", Toast.LENGTH_SHORT).show();
			return ;
		}
		showWaitingProgress("正在保存。。。");

		if (!StringUtil.isEmpty(localPath)&&new File(localPath).exists()) {
			// The target name is the save folder, the local file's base name and .jpg or .mp4; an
			// existing target ends the call without copying.
			String imageName =SDCardCheck.getInstances().getImageToSavePath()+"/"+getMD5(localPath)+(isImage?".jpg":".mp4");
			if (new File(imageName).exists()) {
				closeProgress();
				Toast.makeText(VelviVanApplication.getInstance(), "文件已存在，无需另存", Toast.LENGTH_SHORT).show();
				return ;
			}
			// The copy runs in SDCardCheck, which reports back through mHandler; that handler
			// closes the progress dialog.
			SDCardCheck.getInstances().getImageUrlToSd(isImage,localPath,mHandler);

		}else{
			// With no usable local file, the remote path is handed to SDCardCheck instead.
			SDCardCheck.getInstances().getImageUrlToSd(true,remotePath,mHandler);
		}
	}
	private String getMD5(String path){
		// Returns the text between the last slash and the last dot; for "/a/b/abc.mp4" it gives
		// "abc". The path must contain a dot after its last slash, or substring throws.
		int end = path.lastIndexOf(".");
		return path.substring(path.lastIndexOf("/") + 1, end);
	}
	private Handler mHandler = new Handler(){
		@Override
		public void handleMessage(android.os.Message msg) {
			// Codes -2 and -3 both show msg.obj as a toast and close the progress dialog; only -3
			// allows a null obj and then skips the toast. Other codes are ignored.
			switch (msg.what) {
				case -2:
					Toast.makeText(getApplicationContext(), (String)msg.obj, Toast.LENGTH_SHORT).show();
					closeProgress();
					break;
				case -3:
					if (msg.obj!=null) {
						Toast.makeText(getApplicationContext(), (String)msg.obj, Toast.LENGTH_SHORT).show();
					}
					closeProgress();
					break;
				default:
					break;
			}
		};
	};
	private void onSeekBarClick() {

		// 滚动条，拖动响应

		msbPlay
				.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {

					@Override
					public void onStopTrackingTouch(SeekBar seekBar) {
						// The seek bar's maximum is the duration in milliseconds, so its progress
						// can be passed straight to setSeekTo when the drag ends.
						setSeekTo(seekBar.getProgress());
					}

					@Override
					public void onStartTrackingTouch(SeekBar seekBar) {
					}

					@Override
					public void onProgressChanged(SeekBar seekBar,
                                                  int progress, boolean fromUser) {
					}

				});
		mvsbAudio
				.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {

					@Override
					public void onStopTrackingTouch(SeekBar seekBar) {
					}

					@Override
					public void onStartTrackingTouch(SeekBar seekBar) {
					}

					@Override
					public void onProgressChanged(SeekBar seekBar,
                                                  int progress, boolean fromUser) {
						// Unless the init flag is set, the bar's value becomes the system music
						// volume and the label shows its share of Maxaudio as a whole percent, for
						// example 7 of 15 gives 46%.
						if (!IsAudioFrominitData) {
							audio = progress;
							SystemAudiotUtils.setCurrentMusicAudiot(ShowAnimActivity.this, audio);
							mtvAudio.setText(audio*100/Maxaudio + "%");
						}
						IsAudioFrominitData=false;
					}

				});
		mvsbLight
				.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
					@Override
					public void onStopTrackingTouch(SeekBar seekBar) {
					}
					@Override
					public void onStartTrackingTouch(SeekBar seekBar) {
					}

					@Override
					public void onProgressChanged(SeekBar seekBar,
                                                  int progress, boolean fromUser) {

						// Same pattern for brightness against 255: a value of 128 gives
						// 128*100/255, shown as 50%.
						if (!IsLightFrominitData) {
							brightness = progress;
							SystemLightUtils.setScreenBrightness(ShowAnimActivity.this, brightness);
							mtvLight.setText(brightness*100/Maxbrightness + "%");
						}
						IsLightFrominitData=false;
					}

				});
	}
	private int mSeekTotalTime;
	private int mCurretHua=1;
	/**
	 * Only IsOver true resets the controls; the progress loop is stopped in both cases and the
	 * value argument is not read.
	 */
	protected void NextAnim(boolean IsOver,int value){// 跟随动画位置播放起始位
		myHandler.removeMessages(PROGRESS_CHANGED);
		if (IsOver) {
			mSeekWhenPrepared=0;
			msbPlay.setProgress(mSeekWhenPrepared);
			mtvPlayTime.setText("00:00:00");;
			mbtnBottonPlayPause.setBackgroundResource(R.drawable.rc_temobi_player_play_dim);
		}
	}

	/**
	 * Each move event changes brightness by 0x000a, which is 10. MOVE_UP lowers it only while it
	 * is above 10, so 15 drops to 5 and then stays; MOVE_DOWN raises it only if the result stays
	 * at most 0x00ff, which is 255. The center bar is then redrawn.
	 */
	private void setLight(){
		// 调节系统侧
		if (MOVE==MOVE_UP) {
			if (brightness>0x000a) {
				brightness-=0X000a;
				SystemLightUtils.setScreenBrightness(ShowAnimActivity.this, brightness);
			}
		}else if (MOVE==MOVE_DOWN) {
			if (brightness+0X000a<=0x00ff) {
				brightness+=0X000a;
				SystemLightUtils.setScreenBrightness(ShowAnimActivity.this, brightness);
			}
		}
		setSeekBar(brightness, Maxbrightness);
	}
	private void setSeekBar(int now,int max){
		// max must not be zero, because the integer division would throw. Example: if dip2px
		// returns 300, lineWidth is 320, and 128 of 255 gives 40960/255, which is cut to 160
		// pixels.
		int lineWidth = DisplayUtil.dip2px(this, 100)+20;
		// The multiply comes before the integer division, so the width stays proportional to now.
		int linemoveDis = lineWidth*now/max;
		FrameLayout.LayoutParams lp= (FrameLayout.LayoutParams) mivCenterpercent.getLayoutParams();
		lp.width=linemoveDis;
		mivCenterpercent.setLayoutParams(lp);
	}
	private void onTouchViewBind() {

		// Touches on the surface itself only toggle the menu; the three side icons below handle
		// drags.
		msvPlay.setOnTouchListener(new MyOnTouchListener());

		mivMovebright.setOnTouchListener(new OnTouchListener() {

			private float downX;
			private float downY;
			private float touchX;
			private float touchY;
			private boolean isDown = false;
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {

				int action = event.getAction();

				touchX = event.getX();
				touchY = event.getY();
				switch (action) {
					case MotionEvent.ACTION_DOWN:
						
						downX = touchX;
						downY = touchY;
						isDown = true;
						break;
					case MotionEvent.ACTION_CANCEL:
						
						isDown = false;
						break;
					case MotionEvent.ACTION_UP:
						isDown = false;
						break;
					case MotionEvent.ACTION_MOVE:
						
						// MOVE is recomputed from the current and pressed-down Y on every move
						// event, so holding a drag keeps stepping brightness for as long as move
						// events arrive.
						MOVE = MoveUpORDownValue((int) touchY, (int) downY);
						setLight();
						break;
				}

				// The center panel is visible only between press and release or cancel. Returning
				// true keeps the whole gesture on this icon.
				mrlCenter.setVisibility(isDown ? View.VISIBLE : View.GONE);
				mivCenterBg.setImageResource(R.drawable.rc_video_brightness_bg);
				return true;
			}
		});

		mivMovePlayTime.setOnTouchListener(new OnTouchListener() {

			private float downX;
			private float downY;
			private float touchX;
			private float touchY;
			@Override
			public boolean onTouch(View v, MotionEvent event) {

				int action = event.getAction();

				touchX = event.getX();
				touchY = event.getY();
				switch (action) {
					case MotionEvent.ACTION_DOWN:
						downX = touchX;
						downY = touchY;
						break;
					case MotionEvent.ACTION_UP:

						// This icon only updates MOVE and returns false, so no seek is made and
						// the event is not consumed.
						MOVE = MoveUpORDownValue((int) touchY, (int) downY);
						break;
					case MotionEvent.ACTION_MOVE:
						
						MOVE = MoveUpORDownValue((int) touchY, (int) downY);
						break;
				}
				return false;
			}
		});

		mivMoveVoice.setOnTouchListener(new OnTouchListener() {

			private float downX;
			private float downY;
			private float touchX;
			private float touchY;
			private boolean isDown = false;
			@Override
			public boolean onTouch(View v, MotionEvent event) {

				int action = event.getAction();

				touchX = event.getX();
				touchY = event.getY();
				switch (action) {
					case MotionEvent.ACTION_DOWN:
						downX = touchX;
						downY = touchY;
						isDown = true;
						break;
					case MotionEvent.ACTION_CANCEL:
						
						isDown = false;
						break;
					case MotionEvent.ACTION_UP:
						isDown = false;
						break;
					case MotionEvent.ACTION_MOVE:
						// Each move event steps the volume by one unit through setVolumn, using
						// the same MOVE rule as brightness.
						MOVE = MoveUpORDownValue((int) touchY, (int) downY);
						setVolumn();
						break;
				}
				mrlCenter.setVisibility(isDown ? View.VISIBLE : View.GONE);
				mivCenterBg.setImageResource(R.drawable.rc_video_volumn_bg);
				return true;
			}
		});

	}
	/**
	 * MOVE_UP lowers the volume by 1 down to 0, MOVE_DOWN raises it by 1 up to Maxaudio, and the
	 * center bar shows the result.
	 */
	protected void setVolumn() {
		// 调节系统侧音量
		if (MOVE==MOVE_UP) {
			if (audio>0) {
				audio--;
				SystemAudiotUtils.setCurrentMusicAudiot(ShowAnimActivity.this, audio);
			}
		}else if (MOVE==MOVE_DOWN) {
			if (audio<Maxaudio) {
				audio++;
				SystemAudiotUtils.setCurrentMusicAudiot(ShowAnimActivity.this, audio);
			}
		}
		setSeekBar(audio, Maxaudio);
	}
	@Override
	public void initDate() {

		// Reads the current system brightness and music volume as the start values that the
		// gestures and panels step from.
		brightness = SystemLightUtils.getScreenBrightness(this);
		audio = SystemAudiotUtils.getCurrentMusicAudiot(this);
		Maxbrightness=255;
		Maxaudio = SystemAudiotUtils.getMaxMusicAudiot(this);
		IsAudioFrominitData=true;
		IsLightFrominitData=true;
		// The bar maximums are set while both init flags are true, so a progress change caused by
		// these calls is not written back to the system.
		mvsbAudio.setMax(Maxaudio);
		mvsbLight.setMax(Maxbrightness);
	}
	
	private void getAniminfo(MediaPlayer mediaPlayer) {
		mSeekWhenPrepared=0;
		// The duration in milliseconds becomes the seek bar maximum, so bar progress and player
		// position share the same unit.
		mSeekTotalTime = mediaPlayer.getDuration();
		msbPlay.setMax(mSeekTotalTime);
		mtvPlayTime.setText("00:00:00");
		msbPlay.setProgress(mSeekWhenPrepared);
		mtvName.setText(R.string.video_play);

		// Example: a duration of 95000 ms gives 95 s, which is 1 minute and 35 seconds, shown as
		// "00:01:35".
		int i=mSeekTotalTime/1000;
		int minute = i / 60;
		int hour = minute / 60;
		int second = i % 60;
		minute %= 60;

		mtvTotalTime.setText(String.format("%02d:%02d:%02d",hour, minute, second));
	}
	private String TAG=ShowAnimActivity.class.getCanonicalName();
	private PowerManager powerManager;
    private PowerManager.WakeLock wakeLock;

	@Override
	protected void onPause() {

		super.onPause();
		// Playback is paused whenever the activity leaves the foreground; onResume restarts it
		// only once the player is prepared.
		wakeLock.release();
		if (mMediaPlayer!=null) {

			mMediaPlayer.pause();
		}

	}
	@Override
	protected void onResume() {
		super.onResume();
		wakeLock.acquire();
		if (mMediaPlayer!=null && mIsPrepared) {

			mMediaPlayer.start();
		}
	}
	private boolean Pause2Start(){
		// Returns true when playback was started and false otherwise, with the progress
		// loop started or stopped to match.
		if (mMediaPlayer != null && mMediaPlayer.isPlaying()) {
			mMediaPlayer.pause();
			myHandler.removeMessages(PROGRESS_CHANGED);
			return false;
		}else{
			if (mMediaPlayer == null || !mIsPrepared) {
				return false;
			}
			mMediaPlayer.start();
			myHandler.sendEmptyMessage(PROGRESS_CHANGED);
			return true;
		}
	}
	@Override
	public void onClick(View v) {

		switch (v.getId()) {
			case R.id.rc_temobi_player_action_playpause:
				// The icon is set from the state before the toggle: a playing video shows the play
				// icon because Pause2Start is about to pause it.
				if (isPlaying()) {
					mbtnBottonPlayPause.setBackgroundResource(R.drawable.rc_temobi_player_play_dim);
				}else{
					mbtnBottonPlayPause.setBackgroundResource(R.drawable.rc_temobi_player_pause_dim);
				}
				Pause2Start();
				break;
			case R.id.rc_temobi_player_action_brightness:

				ClickLight();
				break;
			case R.id.rc_temobi_player_action_volume:
				ClickAudio();
				break;
			case R.id.rc_more_close_click:
				onBackPressed();
				break;
			case R.id.more:

				ClickMore();
				break;
		}
	}
	@Override
	public void onBackPressed() {

		// Back first closes an open brightness or volume panel; the activity finishes only when
		// neither panel is shown.
		if (IsCloseMenu()) {
			finish();
		}
	}
	/**
	 * The brightness panel is checked first, so if both are shown, one press hides only that one.
	 */
	private boolean IsCloseMenu(){
		if (mllLight.isShown()) {
			mllLight.setVisibility(View.GONE);
			return false;
		}else if (mllAudio .isShown()) {
			mllAudio .setVisibility(View.GONE);
			return false;
		}
		return true;
	}
	
	private void ClickMore(){
		if (mllLight.isShown()) {
			mllLight.setVisibility(View.GONE);
		}
		if (mllAudio .isShown()) {
			mllAudio .setVisibility(View.GONE);
		}
	}
	private void ClickLight() {
		// Opening the panel moves its bar to the current brightness. Unless the init flag is still
		// set, that fires onProgressChanged, which applies the value and updates the percent
		// label. The volume panel is always hidden, so at most one panel stays open.
		if (mllLight.isShown()) {
			mllLight.setVisibility(View.GONE);
		}else{
			mllLight.setVisibility(View.VISIBLE);
			mvsbLight.setProgress(brightness);
		}
		if (mllAudio .isShown()) {
			mllAudio .setVisibility(View.GONE);
		}
	}
	private void ClickAudio() {
		if (mllAudio .isShown()) {
			mllAudio .setVisibility(View.GONE);
		}else{
			mllAudio .setVisibility(View.VISIBLE);
			mvsbAudio .setProgress(audio);
		}
		if (mllLight.isShown()) {
			mllLight.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Scales the surface view to the largest size that fits the window while keeping the video's
	 * aspect ratio. When the video width is still 0, the layout params are left as they are.
	 */
	private void OpenFull(){
		RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) msvPlay.getLayoutParams();
		int winWidth = getWindowManager().getDefaultDisplay().getWidth();
		int winHeight = getWindowManager().getDefaultDisplay().getHeight();
		mVideoWidth = mMediaPlayer.getVideoWidth();
		mVideoHeight = mMediaPlayer.getVideoHeight();
		//按比例缩放画布大小，如果按照正常的比例，计算出高度，如果高度大于屏幕高度，则按照屏幕高度计算其宽度比例
		if (mVideoWidth >0){
			// Example: a 1080x1920 window and a 640x360 video give min(1920/360, 1080/640) =
			// 1.6875, so the view becomes 1080 by 607.
			float f = Math.min((float) winHeight / mVideoHeight, (float) winWidth / mVideoWidth);
			layoutParams.height = (int) (mVideoHeight * f);
			layoutParams.width = (int) (mVideoWidth *f);

			msvPlay.setLayoutParams(layoutParams);
		}
		// The surface buffer is fixed to the same width and height as the view, so frames are not
		// stretched to another size.
		msvPlay.getHolder().setFixedSize(layoutParams.width, layoutParams.height);
	}
	
	@Override
	public int initLayoutID() {
		return R.layout.rc_temp_temobi_player_new;
	}
}
