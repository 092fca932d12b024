/*
 * Shows a square preview image for a serialized Album and plays its video in place when the
 * preview or the play button is tapped. The isPlaying and isPaused flags drive the behaviour:
 * false/false is idle, true/false is playing and true/true is paused. setMediaChick, the touch
 * listener, the completion listener and onPause/onResume all read and change these flags. The
 * fragment needs an "album" argument, because initView reads it before any other step.
 */
package com.velvivan.xiaogouzaijia.ui.album;

import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.velvivan.xiaogouzaijia.R;
import com.velvivan.xiaogouzaijia.app.AppFragment;
import com.velvivan.xiaogouzaijia.object.image.Album;
import com.velvivan.xiaogouzaijia.tools.ImageUtil;
import com.velvivan.xiaogouzaijia.ui.videoView.MyVideoView;
import com.velvivan.xiaogouzaijia.ui.videoView.VideoProgress;
import com.velvivan.xiaogouzaijia.ui.videoView.VideoProgressText;

public class MediaFragment extends AppFragment {

	private ImageView photoImage;
	private Album album;
	private boolean isPaused = false; // 记录是否被暂停
	private boolean isPlaying = false; // 记录是否开始播放
	private boolean pausedByLifecycle = false; // 记录是否由onPause暂停
	private FrameLayout llProgressbar;
	private ImageView ivPlay;
	private MyVideoView video;
	private VideoProgress progressbar;
	private VideoProgressText textProgress;
	ImageView loadBar;
	private AnimationDrawable ad;

	@Override
	public void initView() {
		// The fragment must have been created with a Serializable "album" argument. Without one
		// this line throws.
		album = (Album) getArguments().getSerializable("album");
		loadBar = (ImageView) findViewById(R.id.loadProgress);
		photoImage = (ImageView) findViewById(R.id.photoImage);
		ivPlay = (ImageView) findViewById(R.id.iv_play);
		video = (MyVideoView) findViewById(R.id.video);

		llProgressbar = (FrameLayout) findViewById(R.id.ll_progressbar);
		progressbar = (VideoProgress) findViewById(R.id.progressbar);
		textProgress = (VideoProgressText) findViewById(R.id.textProgress);
		ivPlay.setOnClickListener(this);
		photoImage.setOnClickListener(this);
		setVideoView();
	}

	/**
	 * Has three branches. When idle it sets up listeners, hides the preview and loads the video
	 * path. When paused it resumes playback. When playing it pauses and puts the preview and play
	 * button back over the video.
	 */
	private void setMediaChick() {
		if (!isPlaying && !isPaused) {
			video.setOnTouchListener(new PlayOnToutch(ivPlay));

			video.requestFocus();
			video.setVisibility(View.VISIBLE);
			loadBar.setVisibility(View.GONE);
			ivPlay.setVisibility(View.GONE);
			photoImage.setVisibility(View.GONE);
			progressbar.setVisibility(View.VISIBLE);

			// Loading the path prepares the video asynchronously. Playback begins in onPrepared,
			// not here.
			video.setVideoPath(album.getPath());
			isPaused = false;
			isPlaying = true;
			video.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

				@Override
				public void onCompletion(MediaPlayer mp) {
					if (video != null) {
						// Completion rewinds, stops and returns to the idle state, so the next tap
						// goes through the first branch and sets the path again.
						video.seekTo(0);
						video.stopPlayback();
						isPaused = false;
						isPlaying = false;
						video.setVisibility(View.GONE);
						photoImage.setVisibility(View.VISIBLE);
						llProgressbar.setVisibility(View.GONE);
						loadBar.setVisibility(View.GONE);
						progressbar.setVisibility(View.GONE);
						ivPlay.setVisibility(View.VISIBLE);
					}
				}
			});

			video.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

				@Override
				public void onPrepared(MediaPlayer mp) {
					loadBar.setVisibility(View.GONE);
					photoImage.setVisibility(View.GONE);
					llProgressbar.setVisibility(View.GONE);
					// Playback starts only while the fragment still counts as playing.
					if (isPlaying) {
						video.start();
					}
					progressbar.setVisibility(View.GONE);
				}
			});
		} else if (isPaused) {
			// Resume branch: hides the overlays and continues from the paused position.
			ivPlay.setVisibility(View.GONE);
			photoImage.setVisibility(View.GONE);
			video.start();
			isPaused = false;
		} else {
			// Pause branch, reached when playing and not paused.
			ivPlay.setVisibility(View.VISIBLE);
			photoImage.setVisibility(View.VISIBLE);
			video.pause();
			isPaused = true;
		}

	}

	/**
	 * Sizes the preview as a square of the screen width and gives the video the same height. For
	 * example, a 1080 px wide screen gives a 1080×1080 preview and a video height of 1080. It then
	 * loads the preview image.
	 */
	private void setVideoView() {
		ViewGroup.LayoutParams layoutParams = video.getLayoutParams();
		video.setLayoutParams(layoutParams);
		int height = getActivity().getResources().getDisplayMetrics().widthPixels;
		layoutParams.height = height;
		photoImage.getLayoutParams().height = getActivity().getResources().getDisplayMetrics().widthPixels;
		photoImage.getLayoutParams().width = getActivity().getResources().getDisplayMetrics().widthPixels;

		video.setProgressCall(textProgress);
		// Picks the image source from the album flag: getBig(), or an empty string if that is
		// empty, versus getOriginal().
		if (album.isAlimmdn()) {
			ImageUtil.getInstance().getImage(
					getActivity(),
					TextUtils.isEmpty(album.getBig()) ? "" : album.getBig(),
					photoImage);
		} else {
			ImageUtil.getInstance().getImage(getActivity(),
					album.getOriginal(), photoImage);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_play:
		case R.id.photoImage:
			setMediaChick();
			break;
		default:
			break;
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		// Only a running video is paused here. pausedByLifecycle lets onResume know to restart it.
		if (video != null && isPlaying && !isPaused) {
			video.pause();
			isPaused = true;
			pausedByLifecycle = true;
		}
	}

	/** 当activity得到焦点，如果isPlaying=true,isPaused=true且由onPause暂停;重新播放视频 */
	@Override
	public void onResume() {
		super.onResume();
		// Playback restarts only if onPause was what paused it, so a pause the user chose stays
		// paused after returning to the screen.
		if (video != null && isPlaying && isPaused && pausedByLifecycle) {
			video.start();
			isPaused = false;
		}
		// Cleared on every resume, so a later user pause is not taken for a lifecycle pause.
		pausedByLifecycle = false;
	}

	/**
	 * Toggles playback on ACTION_DOWN. It pauses only when the play button is hidden and the text
	 * progress is above 99. Otherwise it hides the button and starts the video. It consumes only
	 * down events and returns false for every other action.
	 */
	class PlayOnToutch implements View.OnTouchListener {

		private final View play;

		public PlayOnToutch(final View play) {
			this.play = play;
		}

		@Override
		public boolean onTouch(final View v, final MotionEvent event) {
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				if (!play.isShown() && textProgress.getProgress() > 99) {
					play.setVisibility(View.VISIBLE);
					video.pause();
					isPaused = true;
				} else {
					play.setVisibility(View.GONE);
					video.start();
					isPaused = false;
				}
				return true;
			}
			return false;
		}

	}

	/**
	 * Same indicator handling as FileImageFragment: the background must be an AnimationDrawable,
	 * and start() is posted to the view's queue.
	 */
	public void startLoading(ImageView loadProgress) {
		loadProgress.setVisibility(View.VISIBLE);
		ad = (AnimationDrawable) loadProgress.getBackground();
		loadProgress.post(new Runnable() {

			@Override
			public void run() {
				ad.start();
			}

		});

	}

	/**
	 * Hides the indicator at once and queues the animation stop.
	 */
	public void stopLoading(ImageView loadProgress) {
		loadProgress.setVisibility(View.GONE);
		ad = (AnimationDrawable) loadProgress.getBackground();
		loadProgress.post(new Runnable() {

			@Override
			public void run() {
				ad.stop();
			}

		});

	}

	@Override
	public int getContentView() {
		return R.layout.page_media_item;
	}

	@Override
	public void onErrorListener() {

	}
}
