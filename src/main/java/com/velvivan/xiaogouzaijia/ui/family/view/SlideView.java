/*
 * Drives the ViewPagerDotView found in the host activity; it is a helper object, not a view
 * itself. upDateView copies at most 12 or 13 albums, sizes the dot indicator and attaches a new
 * FragmentStatePagerAdapter that builds one SlideFragment per page. The context must be an
 * AppActivity whose layout has vp_dot. The listener and indexVideo are read when each fragment is
 * created, so they should be set before upDateView.
 */
package com.velvivan.xiaogouzaijia.ui.family.view;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;

import com.velvivan.xiaogouzaijia.R;
import com.velvivan.xiaogouzaijia.app.AppActivity;
import com.velvivan.xiaogouzaijia.object.image.Album;
import com.velvivan.xiaogouzaijia.ui.foster.EditFamilyAct;
import com.velvivan.xiaogouzaijia.ui.foster.FamilyDetailNewAct;
import com.velvivan.xiaogouzaijia.ui.homepage.adapter.ChildOnChickView;
import com.velvivan.xiaogouzaijia.ui.widget.tab.ViewPagerDotView;
import com.velvivan.xiaogouzaijia.utils.DisplayUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 图片展示器
 */
public class SlideView {
	
	List<Album> list = null;
	/**
	 * Page count given to the dot indicator; it is 1 when there are no albums.
	 */
	private int pageSize;//大小
	private int indexVideo = -1;//第几个是视频
	
	private ViewPager mPager;
	private MyFragmentStatePager adpter;
	private int height;
	Context context;
	ChildOnChickView listener;
	private ViewPagerDotView vpDot;

	public SlideView(Context context, int height) {
		super();
		this.context = context;
		this.height = height;
		initViewPage();
	}

	public int getIndexVideo() {
		return indexVideo;
	}
	public void setIndexVideo(int indexVideo) {
		this.indexVideo = indexVideo;
	}
	public void setNumInd() {
		vpDot.setNumInd();
	}
	/**
	 * isShow raises the cap from 12 to 13; for example, 20 albums with isShow false give 12 pages.
	 * Each call builds a new list and adapter and returns to the first page.
	 */
	public void upDateView(List<Album> list,boolean isShow) {
		if (null != list && list.size() > 0) {
			
			this.list = new ArrayList<>();
			if(isShow){
				pageSize = list.size()<13?list.size():13;
				for (int i = 0; i < pageSize; i++) {
					this.list.add(list.get(i));
				}
			}else{
				pageSize = list.size()<12?list.size():12;
				for (int i = 0; i < pageSize; i++) {
					this.list.add(list.get(i));
				}
			}
			
		}else{
			this.list = new ArrayList<>();
			pageSize = 1;
		}
		vpDot.setViewPage(height, pageSize, DisplayUtil.dip2px(context, 10));
		mPager = vpDot.getViewPager();
		adpter = new MyFragmentStatePager(((AppActivity) context).getSupportFragmentManager());
		mPager.setAdapter(adpter);
		mPager.setCurrentItem(0);
	}

	public class MyFragmentStatePager extends FragmentStatePagerAdapter {

		public MyFragmentStatePager(FragmentManager fm) {
			super(fm);
		 
		}
		@Override
		public Fragment getItem(int position) {
			SlideFragment fragment;
			// With no albums the fragment gets pageSize as its position; SlideFragment then takes
			// its placeholder branch and never indexes the list.
			if(list.size()==0&&context.getClass().getName().equals(EditFamilyAct.class.getName())){//添加相册
				 fragment = new SlideFragment();
				 fragment.updateData(list, pageSize);
			}else if(list.size()==0&&context.getClass().getName().equals(FamilyDetailNewAct.class.getName())){//添加相册
				 fragment = new SlideFragment();
				 fragment.updateData(list, pageSize,indexVideo);
			}else{
				 fragment = new SlideFragment();
				 fragment.updateData(list, position,indexVideo);
			}
			fragment.setOnChildClickListener(listener);
			return fragment;
		}

		@Override
		public int getCount() {
			// With an empty list in EditFamilyAct there is one placeholder page; otherwise there
			// is one page per album, so an empty list elsewhere gives none.
			if(list.size()==0&&context.getClass().getName().equals(EditFamilyAct.class.getName())){//添加相册
		    	return ((list != null) ? list.size() : 0)+1;
			}else{
				return ((list != null) ? list.size() : 0);
			}
		}
	}

	private void initViewPage() {
		// The cast requires the context to be an AppActivity.
		vpDot = (ViewPagerDotView) ((AppActivity) context).findViewById(R.id.vp_dot);
	}

	public void setOnChildClickListener(ChildOnChickView listener) {
		this.listener = listener;
	}

}
