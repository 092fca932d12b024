/*
 * Extends VideoView so that setVideoPath first hands the URL to SDCardCheck for download, instead
 * of playing it at once. A lock makes start() do nothing until a path reaches the underlying
 * player. Results come back as Handler messages: progress strings go to a DownLoadProgressCall, a
 * fallback message plays the URL it carries, and the default message plays a local path. The error
 * listener installed on every setVideoPath either deletes a broken file and downloads again, or
 * shows a dialog that ends playback through the saved completion listener.
 */
package com.velvivan.xiaogouzaijia.ui.videoView;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.Toast;
import android.widget.VideoView;

import com.velvivan.xiaogouzaijia.R;
import com.velvivan.xiaogouzaijia.tools.ConstConfiguration;
import com.velvivan.xiaogouzaijia.utils.SDCardCheck;

public class MyVideoView extends VideoView {
	private boolean debug = false;
	private final String TAG = "MyVideoView";
	private MediaPlayer.OnCompletionListener mCListener;
	private DownLoadProgressCall progressCall;

	/**
	 * The no-argument Handler binds to the looper of the thread that builds the view, so these
	 * messages are handled there.
	 */
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case ConstConfiguration.HAND_VIDEO_PROGRESS:// 进度
				String videoPro = (String) msg.obj;
				if (progressCall != null) {
					// 处理进度更新
					int splitIndex = videoPro.indexOf(":.pro.:");
					if (splitIndex > 0) {
						try {
							String objUrl = videoPro.substring(0, splitIndex);
							if (objUrl.equals(mVideoPath)) {
								// Seven is the marker's length, so the substring starts at the
								// digits.
								splitIndex += 7;
								String proStr = videoPro.substring(splitIndex);
								progressCall.onLoading(Integer.parseInt(proStr));
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}
				break;
			case ConstConfiguration.HANDLER_GET_VIDEO_RESPONSECODE://路径不存在
				Log.e("MyVideo url", "路径不存在");
				String urlGo = (String) msg.obj;
				// Hands the carried URL straight to VideoView, skipping this class's download
				// step, then releases the lock.
				MyVideoView.super.setVideoPath(urlGo);
				lock=false;
				break;
			default: // 播放本地sd卡上视频
				String onLineUrl = (String) msg.obj;
				//如果在第一个视频下载的时候，要求播放第二个视频时，要将第二个是视频播放，第一个视频停止;
				if (SDCardCheck.getInstances().isVideoToSd(mVideoPath).equals(onLineUrl)) {
					if (progressCall != null) {
						progressCall.onLoading(100);
					}
					MyVideoView.super.setVideoPath(onLineUrl);
				}else{
					Log.e("MyVideoView e:","如果在第一个视频下载的时候，要求播放第二个视频时，要将第二个是视频播放，第一个视频停止");
					
				}
				lock=false;
				break;
			}
		}
	};
	private String mVideoPath = "";
	private MediaPlayer.OnErrorListener mErrorListener = new MediaPlayer.OnErrorListener() {

		@Override
		public boolean onError(MediaPlayer mp, int what, int extra) {
			showLog("Error: " + what + "," + extra);
			// An unknown error with a system extra is treated as a corrupt local file: the file is
			// deleted and the download restarts, reporting back through the same handler.
			if (what == MediaPlayer.MEDIA_ERROR_UNKNOWN && MediaPlayer.MEDIA_ERROR_SYSTEM == extra) {
				// 删除损坏的视频
				SDCardCheck.getInstances().deleteFailVideo(mVideoPath);
				Toast.makeText(getContext(), "文件损坏", Toast.LENGTH_SHORT).show();
				// 重新下载视频
				SDCardCheck.getInstances().downloadVideoToSd(getContext(), handler, mVideoPath);
			} else {
				// The dialog is shown only while the view is attached to a window.
				if (MyVideoView.this.getWindowToken() != null) {
					new AlertDialog.Builder(getContext()).setMessage(R.string.play_fail_to_network_error)
							.setPositiveButton(getContext().getString(R.string.i_know), new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									if (mCListener != null) {
										// Passes null as the player, so any completion listener
										// set here must accept a null argument.
										mCListener.onCompletion(null);
									}
									SDCardCheck.getInstances().deleteFailVideo(mVideoPath);
								}
							}).setCancelable(false).show();
				}
			}
			// Returning true tells VideoView the error is handled, so it shows no error dialog of
			// its own.
			return true;
		}
	};

	/**
	 * 当视频加载时，出现的锁，直到加载完毕后，才释放
	 */
	private boolean lock = false;

	public MyVideoView(Context context) {
		super(context);
	}

	public MyVideoView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MyVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	@Override
	public void setOnCompletionListener(MediaPlayer.OnCompletionListener l) {
		// Keeps the listener so the error dialog can signal completion after a failed play.
		this.mCListener = l;
		super.setOnCompletionListener(l);
	}

	/*
	 * @see android.widget.VideoView#stopPlayback()
	 */
	@Override
	public void stopPlayback() {
		super.stopPlayback();
		showLog(this.toString() + "......stopPlayback");
	}

	@Override
	public void setVideoPath(String videoPath) {
		// Locks before the download starts, so start() calls made before the handler plays a path
		// are ignored.
		lock = true;
		mVideoPath = videoPath;
		// The error listener is set again on every path so its callbacks see the current
		// mVideoPath.
		this.setOnErrorListener(mErrorListener);
		showLog(this.toString() + "......setVideoPath" + videoPath);
		SDCardCheck.getInstances().downloadVideoToSd(getContext(), handler, videoPath);
	}

	@Override
	public void start() {
		// While locked, the call is dropped here, so VideoView never records a request to play.
		if (!lock) {
			super.start();
		}
		showLog(this.toString() + "......start");
	}

	private void showLog(String msg) {
		if (debug) {
			Log.e(TAG, msg);
		}
	}

	/**
	 * Receives download progress as a percent. The default handler branch sends 100 just before
	 * the local file plays.
	 */
	public interface DownLoadProgressCall {
		public void onLoading(int pro);
	}

	public DownLoadProgressCall getProgressCall() {
		return progressCall;
	}

	public void setProgressCall(DownLoadProgressCall progressCall) {
		this.progressCall = progressCall;
	}

}
