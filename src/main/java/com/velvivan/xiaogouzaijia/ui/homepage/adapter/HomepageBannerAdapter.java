/*
 * Builds one banner page per Subject, loading its image cropped to the pager width and a fixed
 * height. Page clicks go to the item-click listener held by AppPagerAdapter.
 */
package com.velvivan.xiaogouzaijia.ui.homepage.adapter;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ImageView;

import com.velvivan.xiaogouzaijia.R;
import com.velvivan.xiaogouzaijia.tools.ImageUtil;
import com.velvivan.xiaogouzaijia.ui.homepage.obj.Subject;
import com.velvivan.xiaogouzaijia.ui.widget.adapter.AppPagerAdapter;

import java.util.List;

public class HomepageBannerAdapter extends AppPagerAdapter<Subject>{
	
	
	/**
	 * Crop height in pixels, fixed at construction.
	 */
	int height = 0;
	Fragment fragment;
	
	public HomepageBannerAdapter(Fragment activity, int height,List<Subject> items) {
		super(activity.getContext(), items);
		this.height = height;
		this.fragment = activity;
	}

	@Override
	public View onInitView(final int position) {
		
		final View inflateView = getLayoutInflater(R.layout.vp_hot_banner);
		
		ImageView iv_image = (ImageView) inflateView.findViewById(R.id.iv_image);
		
		Subject subject = getItem(position);
		// A null subject leaves the image empty, but the page still takes clicks.
		if (subject != null) {
			ImageUtil.getInstance().getCorpTopImage(
					fragment, subject.getsImage(), getWidth(), height, iv_image, 0);
		}
		
		inflateView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Needs a listener registered on the base adapter before the first tap, because
				// getItemClick() is called without a null check.
				getItemClick().onPageItemClick(inflateView, position);
			}
		});
		return inflateView;
	}
	
}
