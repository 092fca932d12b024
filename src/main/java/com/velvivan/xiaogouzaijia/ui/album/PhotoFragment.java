/*
 * Shows one album entry at full size, as a photo or GIF, and holds controls for video playback.
 * setView picks how the image loads. GIFs go into photoImage through a Glide target. Still images
 * are measured once loaded: a height-to-width ratio above 2 goes to lareImage as a stream,
 * anything else to photoImage. Video playback is a small state machine over isPlaying and
 * isPaused, driven by taps and by the fragment's pause and resume. The save button downloads the
 * album's big URL once a bitmap has loaded.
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
import com.velvivan.xiaogouzaijia.object.image.Album;
import com.velvivan.xiaogouzaijia.thirdparty.largeimage.PhotoView;
import com.velvivan.xiaogouzaijia.tools.ImageUtil;
import com.velvivan.xiaogouzaijia.ui.videoView.MyVideoView;
import com.velvivan.xiaogouzaijia.ui.widget.dialog.EditMoreDialog;
import com.velvivan.xiaogouzaijia.utils.SDCardCheck;
import com.velvivan.xiaogouzaijia.utils.StringUtil;

import java.io.InputStream;

public class PhotoFragment extends AppFragment {

	/**
	 * Read from the "album" argument in initView, or set directly through updateData.
	 */
	private Album album;
	private com.easemob.chatuidemo.widget.photoview.PhotoView photoImage;
	/**
	 * Shared by startLoading and stopLoading. Each call reassigns it to the current background of
	 * the view it is given.
	 */
	private AnimationDrawable ad;
	ImageView loadBar;
	private ImageView ivSave;
	/**
	 * Set only when a still image finishes loading. The save option checks it before downloading.
	 */
	private Bitmap mBitmap;
	
//	更新资源文件
	public void updateData(Album album) {
		// Only swaps the field. The views are not reloaded here.
		this.album = album;
	}
	
	@Override
	public void initView() {
		if( getArguments() != null ) {
			album = (Album) getArguments().getSerializable("album");
		}
		loadBar = (ImageView) findViewById(R.id.loadProgress);
		photoImage = (com.easemob.chatuidemo.widget.photoview.PhotoView) findViewById(R.id.photoImage);
		ivSave = (ImageView) findViewById(R.id.iv_saveImage);
		ivSave.setVisibility(View.VISIBLE);
		ivSave.setOnClickListener(this);
		
		lareImage = (PhotoView) findViewById(R.id.lareImage);
		
		play = findViewById(R.id.ly_play);
		ivPlay = (ImageView) findViewById(R.id.iv_play);
		video = (MyVideoView) findViewById(R.id.video);
		
		// Sets the video's height to the screen width, making a square area. On a 1080px-wide
		// screen it is 1080px tall.
		ViewGroup.LayoutParams vp = video.getLayoutParams();
		vp.height = getActivity().getResources().getDisplayMetrics().widthPixels;
		video.setLayoutParams(vp);

		ivPlay.setOnClickListener(this);
		photoImage.setOnClickListener(this);
		setView();
	}
	
	private void setView(){
		setImageOrVideo(false);
		// Nothing is loaded unless the original URL is longer than 4 characters. The views then
		// stay as setImageOrVideo(false) left them.
		if( album != null && !StringUtil.isEmpty(album.getOriginal()) &&album.getOriginal().length()>4){
			if (album.isGif()) {
				// GIFs hide the save button and never reach the lareImage path.
				ivSave.setVisibility(View.GONE);
				lareImage.setVisibility(View.GONE);
				photoImage.setVisibility(View.VISIBLE);
				GlideDrawableImageViewTarget imageViewTarget = new GlideDrawableImageViewTarget(photoImage) {
					
					@Override
					public void onLoadStarted(Drawable placeholder) {
						startLoading(loadBar);
					}
					
					@Override
					public void onLoadFailed(Exception e, Drawable errorDrawable) {
						stopLoading(loadBar);
						photoImage.setImageResource(R.drawable.ic_photo);
					}
					
					@Override
					public void onResourceReady(final GlideDrawable resource,
							GlideAnimation<? super GlideDrawable> animation) {
						super.onResourceReady(resource, animation);
						
						stopLoading(loadBar);
					}
				};
				ImageUtil.getInstance().getGifImage(this, album.getOriginal(), imageViewTarget);
			}else {
				
				// The second argument is the GIF loop count for this Glide target.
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
						
						// Keeps the decoded bitmap. Both the tall-image stream and the save option
						// depend on it.
						mBitmap = ImageUtil.getInstance().drawableToBitmap(resource);
						
						double imageScale = 1.0;
						
						// With no scale on the album, the ratio comes from the bitmap. A 1000x2500
						// image gives 2.5. A given scale string is parsed and throws if it is not
						// numeric.
						if (StringUtil.isEmpty(album.getScale())) {
							imageScale = (double) mBitmap.getHeight() / mBitmap.getWidth();
						}else {
							imageScale = Double.parseDouble(album.getScale());
						}
						
						// Images more than twice as tall as they are wide go to the large-image
						// view as a stream. The rest are shown as an ordinary drawable.
						if (imageScale > 2) {
							lareImage.setVisibility(View.VISIBLE);
							photoImage.setVisibility(View.GONE);
							
							InputStream mStream = ImageUtil.getInstance().Bitmap2IS(mBitmap);
							
							lareImage.setImage(mStream);
							
						}else {
							lareImage.setVisibility(View.GONE);
							photoImage.setVisibility(View.VISIBLE);
							photoImage.setImageDrawable(resource);
						}
						stopLoading(loadBar);
					}
				};
				
				// A missing scale counts as 1.0, so the original URL is fetched here only when the
				// album itself declares a ratio above 2.
				double scaleNumber = 1.0;
				if (!StringUtil.isEmpty(album.getScale())) {
					scaleNumber = Double.parseDouble(album.getScale());
				}
				
				if (scaleNumber > 2) {
					
					ImageUtil.getInstance().getImageViewTarget(getActivity(), album.getOriginal(), imageViewTarget);
					
				}else {
					if (album.isAlimmdn()) {
						// For these albums the big URL is used, falling back to an empty string
						// when it is missing.
						String bigurl = (TextUtils.isEmpty(album.getBig()) ? "" : album.getBig());
						ImageUtil.getInstance().getImageViewTarget(getActivity(), bigurl, imageViewTarget);
					}else {
						ImageUtil.getInstance().getImageViewTarget(getActivity(), album.getOriginal(), imageViewTarget);
					}
				}
			}
		}
	}
	
	/**
	 * 是否暂停
	 */
	private boolean isPaused = false;
	/**
	 * 是否正在播放
	 */
	private boolean isPlaying = false;
	/**
	 * 时长
	 */
	int duration = 0;
	private View play;
	private ImageView ivPlay;
	private MyVideoView video;
	private PhotoView lareImage;
	
	
	/**
	 * Works in three states. When idle, it sets up the video, and playback starts only once
	 * onPrepared fires. When paused, it resumes. When playing, it pauses and shows the play icon
	 * again.
	 */
	private void setMediaChick() {
		if (!isPlaying && !isPaused) {
			video.setOnTouchListener(new PlayOnToutch(play));
			video.requestFocus();
			video.setVisibility(View.VISIBLE);
			loadBar.setVisibility(View.VISIBLE);
			ivPlay.setVisibility(View.GONE);
			lareImage.setVisibility(View.GONE);
			// Playback reads album.getPath(), not the image URLs used by setView.
			video.setVideoPath(album.getPath());
			isPaused = false;
			isPlaying = true;
			
			video.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
				@Override
				public void onCompletion(MediaPlayer mp) {
					if (video != null) {
						// When a video finishes it rewinds, stops and resets both flags. The next
						// tap then sets it up again from the start.
						video.seekTo(0);
						video.stopPlayback();
						isPaused = false;
						isPlaying = false;
						video.setVisibility(View.GONE);
						loadBar.setVisibility(View.GONE);
						ivPlay.setVisibility(View.VISIBLE);
						lareImage.setVisibility(View.VISIBLE);
					}
			 }
			}); 
		
			video.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
				@Override
				public void onPrepared(MediaPlayer arg0) {
					loadBar.setVisibility(View.GONE);
					// Starts only if the state is still "playing" when preparation ends.
					if (isPlaying) {
						video.start();
					}
				}
			});
		
			
		} else if (isPaused) {
			ivPlay.setVisibility(View.GONE);
			video.start();
			isPaused = false;
			
		} else{
			ivPlay.setVisibility(View.VISIBLE);
			video.pause();
			isPaused = true;
		}
	}

	/**
	 * On ACTION_DOWN it flips the overlay and pauses or resumes the video to match. Only the down
	 * event is consumed, and every other action returns false.
	 */
	class PlayOnToutch implements View.OnTouchListener {

		private final View play;

		public PlayOnToutch(View play) {
			this.play = play;
		}

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				if (!play.isShown()) {
					play.setVisibility(View.VISIBLE);
					video.pause();
					isPaused = true;
				} else {
					play.setVisibility(View.GONE);
					video.start();
					isPaused = false;
				}
			} else {
				return false;
			}
			return true;
		}
	}
	
	/**
	 * Switches between video controls and picture views. Only the video branch shows the play
	 * layout, which onClick tests before starting playback.
	 */
	private void setImageOrVideo(boolean isVideo) {
		if (isVideo) {
			photoImage.setVisibility(View.VISIBLE);
			play.setVisibility(View.VISIBLE);
			ivPlay.setVisibility(View.VISIBLE);
			lareImage.setVisibility(View.GONE);
		}else {
			lareImage.setVisibility(View.VISIBLE);
			photoImage.setVisibility(View.VISIBLE);
			play.setVisibility(View.GONE);
			video.setVisibility(View.GONE);
		}
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.iv_play:
				setMediaChick();
				break;
			case R.id.photoImage:
				// Taps on the picture start the video only in video mode, where the play layout is visible.
				if (play.getVisibility() == View.VISIBLE) {
					setMediaChick();
				}
				break;
			case R.id.iv_saveImage:

				// A one-item menu. Any item click runs the save path below.
				final EditMoreDialog dialog =
						new EditMoreDialog(getActivity(),
								new String[]{ getAppString(R.string.
										// 保存图片
										save)});
				dialog.show();
				dialog.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> adapterView,
											View view, int position, long id) {
						//保存图片

						 if (mBitmap != null && album != null) {
						 // Runs only after a bitmap has loaded, and downloads the album's big URL
						 // rather than writing mBitmap.
						 SDCardCheck.getInstances().getImageUrlToSd(true,album.getBig(), null);
						 }
						dialog.dismiss();
					}
				});
		}
	}
	
	@Override
	public int getContentView() {
		return R.layout.page_photo_bigimage_item;
	}

	
	@Override
	public void onErrorListener() {
		
	}

	
	@Override
	public void onPause() {
		super.onPause();
		// Marks the video paused so onResume knows to restart it.
		if(video != null && isPlaying) {
			video.pause();
			isPaused = true;
		}
	}



	@Override
	public void onResume() {
		super.onResume();
		// isPaused does not tell a user's pause apart from one made in onPause, so either kind is
		// resumed here.
		if(video != null && isPlaying && isPaused) {
			video.start();
			isPaused = false;
		}
	}
	
	/** 开启动画  */
	public void startLoading( ImageView ivview) {
		ivview.setVisibility(View.VISIBLE);
		// The view's background must be an AnimationDrawable, or this cast fails.
		ad = (AnimationDrawable) ivview.getBackground();
		// start is posted so it runs on the view's message queue rather than right away.
		ivview.post(new Runnable() {
			@Override
			public void run() {
				ad.start();
			}
		});
	}

	/** 关闭动画 */
	public void stopLoading(ImageView ivview) {
		ivview.setVisibility(View.GONE);
		ad = (AnimationDrawable) ivview.getBackground();
		ivview.post(new Runnable() {
			@Override
			public void run() {
				ad.stop();
			}
		});
	}

}
