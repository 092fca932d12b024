/*
 * Loading spinner image that copies its visibility onto its parent view and runs the
 * video_animation resource while visible. Every constructor sets the video_loading drawable,
 * replacing any image given in XML.
 */
package com.velvivan.xiaogouzaijia.ui.videoView;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.velvivan.xiaogouzaijia.R;

public class VideoProgress extends ImageView{
	public VideoProgress(Context context) {
		super(context);
		this.setImageResource(R.drawable.video_loading);
	}
	
	public VideoProgress(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.setImageResource(R.drawable.video_loading);
	}
	public VideoProgress(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.setImageResource(R.drawable.video_loading);
	}
	 @Override
	protected void onDraw(Canvas canvas) {
		 super.onDraw(canvas);
	}
	 
	 @Override
	public void setVisibility(int visibilityStyle) {
		 // The parent is shown or hidden too, so a container wrapping the spinner follows it.
		 View parentView=(View) getParent();
		 if (parentView!=null) {
			parentView.setVisibility(visibilityStyle);
		}
		 
		 super.setVisibility(visibilityStyle);
		 // Each VISIBLE call loads and starts the animation again from the beginning; any other
		 // value clears it.
		 if (visibilityStyle==View.VISIBLE) {
			 this.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.video_animation));
		 }else{
			 this.clearAnimation();
		 }
	}
}
