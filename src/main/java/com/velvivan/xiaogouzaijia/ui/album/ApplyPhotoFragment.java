/*
 * Shows one FamPhoto full screen and, when it carries a media URL, plays its video in place of the
 * picture. initView reads the album, wires the views and calls setView, which asks Glide for the
 * image and then picks one of two photo views by the album's scale. Clicks on the play icon, or on
 * the photo when a video exists, go to setMediaChick, which either sets up playback or toggles
 * pause. The flags isPlaying, isPaused and pausedBySystem are shared by setMediaChick, the touch
 * listener and the lifecycle callbacks, so every change to playback must keep them consistent.
 */
package com.velvivan.xiaogouzaijia.ui.album;

import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.GlideDrawableImageViewTarget;
import com.velvivan.xiaogouzaijia.R;
import com.velvivan.xiaogouzaijia.app.AppFragment;
import com.velvivan.xiaogouzaijia.object.family.AppFamilyInfo.FamPhoto;
import com.velvivan.xiaogouzaijia.thirdparty.largeimage.PhotoView;
import com.velvivan.xiaogouzaijia.tools.ImageUtil;
import com.velvivan.xiaogouzaijia.ui.videoView.MyVideoView;
import com.velvivan.xiaogouzaijia.ui.widget.dialog.EditMoreDialog;
import com.velvivan.xiaogouzaijia.utils.SDCardCheck;
import com.velvivan.xiaogouzaijia.utils.StringUtil;

import java.io.InputStream;

public class ApplyPhotoFragment extends AppFragment {
	/**
	 * Progress indicator; its background must be an AnimationDrawable because startLoading and
	 * stopLoading cast it.
	 */
	ImageView loadBar;
	private PhotoView lareImage;
	private com.easemob.chatuidemo.widget.photoview.PhotoView photoImage;
	private ImageView ivSave;
	private FamPhoto album;
	private MyVideoView video;
	private View play;
	private ImageView ivPlay;

	/**
	 * isPlaying is true from setup until the video completes; isPaused marks a pause made by the
	 * user or by onPause; pausedBySystem marks only the onPause case.
	 */
	private boolean isPaused = false;
	private boolean isPlaying = false;
	private boolean pausedBySystem = false;
	/**
	 * Holds the drawable last fetched by startLoading or stopLoading; the posted runnables read
	 * this field when they run, not when they are posted.
	 */
	private AnimationDrawable ad;

	private Bitmap mBitmap;

	/**
	 * Only stores the album; the views show it once initView runs setView, and an "album" argument
	 * read there replaces it.
	 */
	public void updateData(FamPhoto album) {
		this.album = album;
	}

	@Override
	public void initView() {
		if (getArguments() != null) {
			album = (FamPhoto) getArguments().getSerializable("album");
		}

		loadBar = (ImageView) findViewById(R.id.loadProgress);
		photoImage = (com.easemob.chatuidemo.widget.photoview.PhotoView) findViewById(R.id.photoImage);

		ivSave = (ImageView) findViewById(R.id.iv_saveImage);
		ivSave.setVisibility(View.VISIBLE);
		ivSave.setOnClickListener(this);

		lareImage = (PhotoView) findViewById(R.id.lareImage);
		video = (MyVideoView) findViewById(R.id.video);
		ViewGroup.LayoutParams layoutParams = video.getLayoutParams();
		// Sets the video height to the display width in pixels, so on a 1080-pixel-wide screen the
		// box is 1080 pixels tall.
		layoutParams.height = getActivity().getResources().getDisplayMetrics().widthPixels;
		video.setLayoutParams(layoutParams);
		play = findViewById(R.id.ly_play);
		ivPlay = (ImageView) findViewById(R.id.iv_play);
		ivPlay.setOnClickListener(this);
		photoImage.setOnClickListener(this);
		setView();
	}

	/**
	 * The first call, when neither playing nor paused, hides the pictures, shows the spinner and
	 * loads the video path; playback begins in onPrepared. Later calls while playing toggle pause
	 * and the play icon.
	 */
	private void setMediaChick() {
		if (!isPlaying && !isPaused) {
			video.setOnTouchListener(new PlayOnToutch(play));
			video.requestFocus();
			video.setVisibility(View.VISIBLE);
			loadBar.setVisibility(View.VISIBLE);
			ivPlay.setVisibility(View.GONE);
			lareImage.setVisibility(View.GONE);
			photoImage.setVisibility(View.GONE);
			String mediaUrl = album.getMediaUrl();
			video.setVideoPath(mediaUrl);
			isPaused = false;
			isPlaying = true;

			// On completion rewinds, stops and clears both flags, so the picture returns and the
			// next click goes through the setup branch again.
			video.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

				@Override
				public void onCompletion(MediaPlayer mp) {
					if (video != null) {
						video.seekTo(0);
						video.stopPlayback();
						isPaused = false;
						isPlaying = false;
						video.setVisibility(View.GONE);
						loadBar.setVisibility(View.GONE);
						ivPlay.setVisibility(View.VISIBLE);
						lareImage.setVisibility(View.VISIBLE);
						photoImage.setVisibility(View.VISIBLE);
					}
				}
			});

			video.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

				@Override
				public void onPrepared(MediaPlayer mp) {
					loadBar.setVisibility(View.GONE);
					// Starts only if isPlaying is still true when preparation finishes.
					if (isPlaying) {
						video.start();// 开始播放视频
					}
				}
			});

		} else {
			if (isPaused) {
				ivPlay.setVisibility(View.GONE);
				video.start();
				isPaused = false;
			} else {
				ivPlay.setVisibility(View.VISIBLE);
				video.pause();
				isPaused = true;
			}

		}

	}

	/**
	 * Touching the video toggles pause on ACTION_DOWN and consumes that event; other actions
	 * return false. It flips the ly_play overlay rather than ivPlay, and shares isPaused with
	 * setMediaChick.
	 */
	class PlayOnToutch implements View.OnTouchListener {
		private final View play;

		public PlayOnToutch(View play) {
			this.play = play;
		}

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				if (!isPaused) {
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

	private void setView() {
		// setImageOrVideo runs first, so the play overlays reflect the media URL even when the
		// image URL is too short to load.
		setImageOrVideo();
		if (album != null && !StringUtil.isEmpty(album.getUrl()) && album.getUrl().length() > 4) {

			// The 1 is Glide's loop count for animated drawables.
			GlideDrawableImageViewTarget imageViewTarget = new GlideDrawableImageViewTarget(photoImage, 1) {
				@Override
				public void onLoadStarted(Drawable placeholder) {
					startLoading(loadBar);
				}

				@Override
				public void onLoadFailed(Exception e, Drawable errorDrawable) {
					stopLoading(loadBar);
					lareImage.setVisibility(View.GONE);
					photoImage.setVisibility(View.VISIBLE);
					photoImage.setImageDrawable(errorDrawable);
				}

				@Override
				public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> animation) {
					// mBitmap is kept for the save dialog, which only saves once it is set.
					mBitmap = ImageUtil.getInstance().drawableToBitmap(resource);
					// A scale above 2.0 sends the image to lareImage as a stream; e.g. 3.0 uses
					// lareImage, while 1.5 or exactly 2.0 uses photoImage.
					if (album.getScale() > 2.0) {
						lareImage.setVisibility(View.VISIBLE);
						photoImage.setVisibility(View.GONE);
						InputStream bis = ImageUtil.getInstance().Bitmap2IS(mBitmap);
						lareImage.setImage(bis);
					} else {
						lareImage.setVisibility(View.GONE);
						photoImage.setVisibility(View.VISIBLE);
						photoImage.setImageDrawable(resource);
					}
					stopLoading(loadBar);
				}
			};
			ImageUtil.getInstance().getImageViewTarget(getActivity(), album.getUrl(), imageViewTarget);

		}
	}

	private void setImageOrVideo() {
		lareImage.setVisibility(View.VISIBLE);
		photoImage.setVisibility(View.VISIBLE);
		if (!TextUtils.isEmpty(album.getMediaUrl())) {
			play.setVisibility(View.VISIBLE);
			ivPlay.setVisibility(View.VISIBLE);
		} else {
			play.setVisibility(View.GONE);
			ivPlay.setVisibility(View.GONE);
		}
	}

	@Override
	public void onErrorListener() {

	}

	@Override
	public void onPause() {
		super.onPause();
		// Pauses only playback that is running, and records that the pause came from the lifecycle
		// so onResume does not undo a user pause.
		if (video != null && isPlaying && !isPaused) {
			video.pause();
			isPaused = true;
			pausedBySystem = true;
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		if (video != null && isPlaying) {
			if (isPaused && pausedBySystem) {
				video.start();
				isPaused = false;
			}
		}
		// Cleared on every resume so a later user pause is never taken for a system one.
		pausedBySystem = false;
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			// With a video, a tap on the photo falls through to the iv_play case; without one it
			// does nothing.
			case R.id.photoImage:
				if (TextUtils.isEmpty(album.getMediaUrl())) {
					break;
				}
			case R.id.iv_play:
				setMediaChick();
				break;
			case R.id.iv_saveImage:
				final EditMoreDialog dialog = new EditMoreDialog(getActivity(), new String[] { getAppString(R.string.save) });
				dialog.show();
				dialog.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
						// Saving fetches album.getUrl() to storage through SDCardCheck; mBitmap is
						// only checked to know the image has loaded.
						if (mBitmap != null && album != null) {
							SDCardCheck.getInstances().getImageUrlToSd(true, album.getUrl(), null);
							toast("文件保存成功哦～");
						}
						dialog.dismiss();
					}
				});
				break;
		}
	}

	public void startLoading(final ImageView view) {
		view.setVisibility(View.VISIBLE);
		ad = ((AnimationDrawable) view.getBackground());
		// The start is posted to the view's queue so it runs after the current work on the UI
		// thread.
		view.post(new Runnable() {
			@Override
			public void run() {
				ad.start();
			}
		});
	}

	public void stopLoading(ImageView view) {
		view.setVisibility(View.GONE);
		ad = ((AnimationDrawable) view.getBackground());
		view.post(new Runnable() {
			@Override
			public void run() {
				ad.stop();
			}
		});
	}
	
	@Override
	public int getContentView() {
		return R.layout.page_photo_bigimage_item;
	}
}
