/*
 * A full-screen, swipeable viewer for a list of albums passed in the Intent. initView finds the
 * pager and dot row first, then getData reads the extras. getData builds one fragment and one
 * indicator dot per album: a MediaFragment when the album is media, a PhotoFragment otherwise. The
 * adapter hands out these prebuilt fragments. onPageSelected keeps the bar title and the lit dot
 * in step with the page being shown.
 */
package com.velvivan.xiaogouzaijia.ui.album;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.velvivan.xiaogouzaijia.R;
import com.velvivan.xiaogouzaijia.app.AppActivity;
import com.velvivan.xiaogouzaijia.app.AppFragment;
import com.velvivan.xiaogouzaijia.object.image.Album;
import com.velvivan.xiaogouzaijia.ui.widget.viewpager.HackyViewPager;
import com.velvivan.xiaogouzaijia.utils.DisplayUtil;
import com.velvivan.xiaogouzaijia.utils.StringUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 图片大图浏览类
 */
@SuppressLint("HandlerLeak")
public class PhotoCheckAct extends AppActivity implements
		ViewPager.OnPageChangeListener{

	public static final String MEDIAPATH = "MediaPath";
	public static final String INDEXVIDEO = "indexVideo";
	public static final String PHOTOS = "photos";
	public static final String CURRENTITEM = "currentItem";
	public static final String TITLETEXT = "titleText";

	
	/** 用于展示图片浏览控件 */
	private HackyViewPager mPager = null;
	/**
	 * Created in getData only after mFragmentList is filled, because getItem reads that list
	 * directly.
	 */
	private MyFragmentStatePager adpter;
	/** 当前选择的图片的位置 */
	private int currentItem;
	/**
	 * The list is deserialized from the PHOTOS extra. Its size drives both getCount and the number
	 * of fragments and dots.
	 */
	private List<Album> mAlbums;

	private String mTitleText;
	
	List<AppFragment> mFragmentList;
	private ViewGroup mGroup;
	/**
	 * Stays 0 when the PHOTOS list is null or empty, so no fragments or dots are made.
	 */
	private int mMaxSize;
	private boolean isMedia;
	
	public class MyFragmentStatePager extends FragmentStatePagerAdapter{
		
		public MyFragmentStatePager(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			// Returns the fragment built in getData instead of creating one. Positions line up
			// with mAlbums because both lists hold one entry per album.
			return mFragmentList.get(position);
		}

		@Override
		public int getCount() {
			return mAlbums != null ? mAlbums.size() : 0;
		}
		
		@Override
		public int getItemPosition(Object object) {
			// POSITION_NONE makes the pager drop and rebuild every page whenever the adapter is
			// notified of a change.
			return FragmentStatePagerAdapter.POSITION_NONE;
		}
	}
	
	/**
	 * 初始化
	 */

	@Override
	public void initView() {
		initActionBar();
		initViewPager();
		// Must run after initViewPager, since it uses mGroup and mPager.
		getData();
	}

	@Override
	public int getContentView() {
		return R.layout.act_photo_check;

	}

	@Override
	protected void initActionBar() {
		super.initActionBar();
		hideBarLine();
		setBarBackgroundResource(R.color.black);
		setStatusBarBackgroundResource(R.color.black);
		setBarCenterTextColor(getResources().getColor(R.color.white));
		addLeftOnClickListener(R.drawable.icon_introdution_button_back_round, new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				backKeyCallBack();
			}
		});
	}
	
	@SuppressLint("NewApi")
	private void getData() {
		mGroup.removeAllViews();
		// getInt returns 0 when the extra is absent, so the viewer then opens on the first album.
		currentItem = getIntent().getExtras().getInt(CURRENTITEM);
		mTitleText = getIntent().getStringExtra(TITLETEXT);
		// The boolean under the MEDIAPATH key decides where the first title comes from: the
		// album's tag info, or the TITLETEXT extra.
		isMedia = getIntent().getBooleanExtra(MEDIAPATH, false);
		mAlbums = (List<Album>) getIntent().getExtras().getSerializable(PHOTOS);
		if( mAlbums != null && mAlbums.size() > 0 ) {
			mMaxSize = mAlbums.size();
		}
		mFragmentList = new ArrayList<AppFragment>();
		// Each pass adds one dot to mGroup and one fragment to mFragmentList, so dot i and page i
		// belong to album i.
		for( int i = 0; i < mMaxSize; i ++ ) {
			ImageView mImageView = new ImageView(this);
			mImageView.setImageResource(R.drawable.point_background);// 这里要说明一下 如果进来一张图片 也传一个图片书 即 1 / 1；但是不现实圆点
			// The enabled flag serves as the "current page" marker. Every dot starts disabled, and
			// only the selected one is enabled later.
			mImageView.setEnabled(false);
			// Dots are 6dp squares with a 5dp left gap. They are converted to pixels for the
			// screen's density.
			LinearLayout.LayoutParams mParams = new LinearLayout.LayoutParams(DisplayUtil.dip2px(this, 6), DisplayUtil.dip2px(this, 6));
			mParams.leftMargin = DisplayUtil.dip2px(this, 5);
			mImageView.setLayoutParams(mParams);
			mGroup.addView(mImageView);
			if( mAlbums.get(i).isMedia() ) {
				MediaFragment mMediaFragment = new MediaFragment();
				Bundle mBundle = new Bundle();
				// Both fragment types read their album back from the "album" argument key.
				mBundle.putSerializable("album", mAlbums.get(i));
				mMediaFragment.setArguments(mBundle);
				mFragmentList.add(mMediaFragment);
			}else {
				PhotoFragment mPhotoFragment = new PhotoFragment();
				Bundle mBundle = new Bundle();
				mBundle.putSerializable("album", mAlbums.get(i));
				mPhotoFragment.setArguments(mBundle);
				mFragmentList.add(mPhotoFragment);
			}
		}
		// With one image or none the dot row is hidden. INVISIBLE keeps its space in the layout.
		if( mMaxSize <= 1 ) {
			mGroup.setVisibility(View.INVISIBLE);
		}else {
			mGroup.setVisibility(View.VISIBLE);
			mGroup.getChildAt(currentItem).setEnabled(true);// 把选中的提示指示点高量
		}
		if( isMedia ) {
			// Falls back to an empty title when the tag info is empty.
			setBarCenterText(!StringUtil.isEmpty(mAlbums.get(currentItem).getTagInfo()) ? mAlbums.get(currentItem).getTagInfo() : "");
		}else {
			setBarCenterText(!StringUtil.isEmpty(mTitleText) ? mTitleText : "");
		}
		adpter = new MyFragmentStatePager(getSupportFragmentManager());
		mPager.setAdapter(adpter);
		// The listener is added after setCurrentItem, so this first jump does not reach
		// onPageSelected. The title and lit dot for the opening page are set above instead.
		mPager.setCurrentItem(currentItem);
		mPager.addOnPageChangeListener(this);
	}
	
	/**
	 * 初始化ViewPager控件
	 */
	private void initViewPager() {
		
		mPager = (HackyViewPager) findViewById(R.id.vp_pager);
		mGroup = (ViewGroup) findViewById(R.id.vp_ly_cursor);
		
	}

	@Override
	public void onErrorListener() {

	}

	@Override
	public void onPageScrollStateChanged(int arg0) {

	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {

	}

	@Override
	public void onPageSelected(int position) {
		if( mAlbums != null ) {
			// After a swipe, the title always comes from the album's tag info, even when the first
			// title came from TITLETEXT.
			setBarCenterText(TextUtils.isEmpty(mAlbums.get(position).getTagInfo()) ? "" : mAlbums.get(position).getTagInfo());
		}
		
		// Turns every dot off and relights the selected one. For example, with 3 dots and position
		// 2, dots 0 and 1 end disabled and dot 2 ends enabled.
		for( int i = 0; i < mMaxSize; i ++ ) {
			mGroup.getChildAt(i).setEnabled(false);
			if (position == i) {
				mGroup.getChildAt(position).setEnabled(true);// 把选中的提示指示点高量
			}
		}
	}





	@Override
	protected void onResume() {
		super.onResume();
	}
	

	
	@Override
	protected void backKeyCallBack() {
		super.backKeyCallBack();
		// Closes the viewer after the base class handles the back action.
		finish();
	}
	

}
