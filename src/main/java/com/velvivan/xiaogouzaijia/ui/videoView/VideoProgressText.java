/*
 * Text view that receives MyVideoView download progress and shows it as a percent; for example,
 * onLoading(40) displays "40%".
 */
package com.velvivan.xiaogouzaijia.ui.videoView;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class VideoProgressText extends TextView implements MyVideoView.DownLoadProgressCall {

	public VideoProgressText(Context context) {
		super(context);
	}

	public VideoProgressText(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public VideoProgressText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * Starts at -1, meaning no progress yet. Negative values are stored but leave the text
	 * unchanged.
	 */
	int progress=-1;
	@Override
	public void onLoading(int pro) {
		progress=pro;
		if (progress>-1) {
			setText(progress+"%");
		}
		
	}
	public int getProgress() {
		return progress;
	}


}
