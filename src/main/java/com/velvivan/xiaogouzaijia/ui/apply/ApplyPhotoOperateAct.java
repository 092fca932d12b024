/*
 * Lets the user page through a list of family photos passed in the intent and set the cover,
 * choose a tag or delete the current photo. mAlbums is the shared state and is edited in place,
 * and mCurrentItem indexes both it and the dot indicators. setView rebuilds the dots, one
 * ApplyPhotoFragment per photo, and the pager adapter, so it runs again after each deletion. The
 * edited list goes back to the caller with result code 33 under "photoList", both on back and
 * after each tag change. initView calls initViewPager before getData because setView needs mPager
 * and mGroup.
 */
package com.velvivan.xiaogouzaijia.ui.apply;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.velvivan.xiaogouzaijia.R;
import com.velvivan.xiaogouzaijia.app.AppActivity;
import com.velvivan.xiaogouzaijia.app.AppFragment;
import com.velvivan.xiaogouzaijia.object.family.AppFamilyInfo.FamPhoto;
import com.velvivan.xiaogouzaijia.object.foster.TagInfo;
import com.velvivan.xiaogouzaijia.ui.album.ApplyPhotoFragment;
import com.velvivan.xiaogouzaijia.ui.widget.viewpager.HackyViewPager;
import com.velvivan.xiaogouzaijia.utils.DisplayUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

@SuppressLint("HandlerLeak")
public class ApplyPhotoOperateAct extends AppActivity implements View.OnClickListener {

	/**
	 * Reassigned for each dot inside setView's loop, so afterwards it holds only the last dot
	 * created.
	 */
	private ImageView imageView = null;

	private HackyViewPager mPager = null;

	private ViewGroup mGroup;


	private View albumOperateBtnLable;
	@Override
	public void initView() {
		initActionBar();
		initViewPager();
		getData();
	}

	@Override
	protected void initActionBar() {
		super.initActionBar();
		hideBarLine();
		setBarBackgroundResource(R.color.black);
		setBarCenterText(getString(R.string.family_text_ablum));
		setBarCenterTextColor(getResources().getColor(R.color.white));
		addLeftOnClickListener(R.drawable.icon_introdution_button_back_round, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				backKeyCallBack();
			}
		});
	}
	
	@Override
	protected void backKeyCallBack() {
		super.backKeyCallBack();
		// Returning the list here carries cover changes and deletions back to the caller; tag
		// changes are also sent earlier by setAlbumTag.
		setResult(33,new Intent().putExtra("photoList",(Serializable)mAlbums));
		finish();
	}

	private List<FamPhoto> mAlbums = new ArrayList<FamPhoto>();
	
	private void getData() {
		// Requires the extras "currentItem" and "pictures"; currentItem must be a valid index into
		// the list.
		mCurrentItem = getIntent().getExtras().getInt("currentItem");
		mAlbums = (ArrayList<FamPhoto>) getIntent().getExtras().getSerializable("pictures");
		// Tags for the label popup are read from the user instance under the key "albumTag".
		mTagList = getUserInstance().getTagList("albumTag");
		setView();
	}

	private void setView(){
		// Throws if the list is empty or mCurrentItem is out of range.
		setBarCenterText(mAlbums.get(mCurrentItem).getTag());
		mGroup.removeAllViews();
		mFragmentList = new ArrayList<AppFragment>();
		for (int i = 0; i < mAlbums.size(); i++) {
			imageView = new ImageView(this);
			imageView.setBackgroundResource(R.drawable.point_background);
			// Dot size and margins are raw pixels: a 15x15 dot with a 10px left margin.
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(15, 15);
			params.leftMargin = 10;
			imageView.setPadding(5, 5, 5, 5);
			imageView.setLayoutParams(params);
			// Every dot starts disabled; only the current page's dot is enabled below and again in
			// onPageSelected.
			imageView.setEnabled(false);
			mGroup.addView(imageView);
			
			ApplyPhotoFragment albumFragment = new ApplyPhotoFragment();
			Bundle bundle =new Bundle();
			bundle.putSerializable("album",mAlbums.get(i));
			albumFragment.setArguments(bundle);
			
			mFragmentList.add(albumFragment);
		}
		mGroup.getChildAt(mCurrentItem).setEnabled(true);
		// A new adapter is created on each rebuild so the pager reflects a list that has shrunk.
		MyFragmentStatePager adapter = new MyFragmentStatePager(getSupportFragmentManager());
		mPager.setAdapter(adapter);
		mPager.setCurrentItem(mCurrentItem);
		mPager.addOnPageChangeListener(new GuidePageChangeListener());
	}

	List<AppFragment> mFragmentList;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

	}
	

	private void initViewPager() {
		mPager = (HackyViewPager) findViewById(R.id.vp_pager);
		mGroup = (ViewGroup) findViewById(R.id.vp_ly_cursor);
		albumOperateBtnLable = findViewById(R.id.albumOperate_btn_lable);
		findViewById(R.id.albumOperate_btn_cover).setOnClickListener(this);
		findViewById(R.id.albumOperate_btn_delete).setOnClickListener(this);
		albumOperateBtnLable.setOnClickListener(this);
	}

	private int mCurrentItem = 0;
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.albumOperate_btn_lable:
			// The popup is built on the first tap; after that each tap toggles it between shown
			// and dismissed.
			if (mPwindow == null)
				initPopWindow(v);
			else {
				if (mPwindow.isShowing())
					mPwindow.dismiss();
				else
					showPopWindow(v);
			}
			break;
		case R.id.albumOperate_btn_cover:
			// Afterwards exactly one photo, the current one, has isCover 1; all the others have 0.
			for (int i = 0; i < mAlbums.size(); i++) {
				if(i == mCurrentItem){
					mAlbums.get(i).setIsCover(1);
				}else{
					mAlbums.get(i).setIsCover(0);
				}
			}
			toast("设置成功");
			break;
		case R.id.albumOperate_btn_delete:
			deleteAlbum();
			break;

		default:
			break;
		}
	}

	public class MyFragmentStatePager extends FragmentStatePagerAdapter {
		public MyFragmentStatePager(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			return mFragmentList.get(position);
		}

		@Override
		public int getCount() {
			// The count comes from mAlbums while getItem reads mFragmentList; setView builds both
			// in one loop, so their sizes match after each rebuild.
			return mAlbums != null ? mAlbums.size() : 0;
		}

		@Override
		public int getItemPosition(Object object) {
			// POSITION_NONE makes the pager discard existing fragments and request new ones
			// whenever the data set changes.
			return POSITION_NONE;
		}
	}
	
	
	private final class GuidePageChangeListener implements ViewPager.OnPageChangeListener {
		@Override
		public void onPageSelected(int position) {
			// Moving from page 0 to page 2 disables all dots, enables dot 2 and shows photo 2's
			// tag as the title.
			mCurrentItem = position;
			for (int i = 0; i < mAlbums.size(); i++) {
				mGroup.getChildAt(i).setEnabled(false);
				if (position == i) {
					mGroup.getChildAt(position).setEnabled(true);
				}
			}
			setBarCenterText(mAlbums.get(position).getTag());
		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

		}

		@Override
		public void onPageScrollStateChanged(int state) {
		}
	}

	PopupWindow mPwindow;

	private LableAdapter adapter;

	List<TagInfo> mTagList;

	private void initPopWindow(View top) {
		View view = getLayoutInflater().inflate(R.layout.pop_textlist, null);
		ListView listView = (ListView) view.findViewById(R.id.pop_lv);
		adapter = new LableAdapter();
		listView.setAdapter(adapter);
		// The popup is 1.2 times the button's width, so a 200px button gives a 240px popup; the
		// final true makes it focusable.
		mPwindow = new PopupWindow(view, (int) (top.getWidth() * 1.2), ViewGroup.LayoutParams.WRAP_CONTENT, true);
		mPwindow.setOutsideTouchable(true);
		listView.setOnItemClickListener(popItemChick);
		mPwindow.setFocusable(true);
		// A transparent background drawable is set so that touches outside the popup dismiss it.
		mPwindow.setBackgroundDrawable(getDrawable());
		showPopWindow(top);
	}

	AdapterView.OnItemClickListener popItemChick = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			setAlbumTag(adapter.getItem(position).getTagInfo());
			mPwindow.dismiss();

		}
	};

	private void setAlbumTag(String tag){

		mAlbums.get(mCurrentItem).setTag(tag);
		setBarCenterText(tag);
		// Setting the result at once means the new tag is returned even if the user never presses
		// back.
		setResult(33,new Intent().putExtra("photoList",(Serializable)mAlbums));

	}

	private void showPopWindow(View top) {
		// Anchored to the bottom of the window and raised by the button's height plus 70dp, so the
		// list appears above the button.
		mPwindow.showAtLocation(albumOperateBtnLable, Gravity.BOTTOM, 0, top.getHeight()+DisplayUtil.dip2px(this, 70));
	}

	public class LableAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return mTagList != null ? mTagList.size() : 0;
		}

		@Override
		public TagInfo getItem(int position) {
			// Returns null on an empty tag list; getCount is then 0, so getView is not asked for a
			// row.
			return mTagList.size() > 0 ? mTagList.get(position) : null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null)
				convertView = getLayoutInflater().inflate(R.layout.pop_item_text, parent, false);
			TagInfo mItem = getItem(position);
			((TextView) convertView.findViewById(R.id.label_tv_text)).setText(""+mItem.getTagInfo());
			return convertView;
		}
	}

	private Drawable getDrawable() {
		ShapeDrawable mDrawable = new ShapeDrawable(new OvalShape());
		mDrawable.getPaint().setColor(getResources().getColor(android.R.color.transparent));
		return mDrawable;
	}

	private void deleteAlbum(){
		// With one or no photos left, deleting clears the list and leaves at once, returning an
		// empty list.
		if (mAlbums == null || mAlbums.size() <=1) {
			mAlbums.clear();
			backKeyCallBack();
			return;
		}
		// 删除当前页的图片，删除封面时由第一张接替封面
		FamPhoto photo = mAlbums.get(mPager.getCurrentItem());
		if(photo.getIsCover() == 1){
			mAlbums.remove(photo);
			// When the cover is deleted the new first photo takes over: with three photos and the
			// cover at index 0, the old index 1 becomes index 0 and the cover.
			mAlbums.get(0).setIsCover(1);
		}else{
			mAlbums.remove(photo);
		}
		// Moving back one keeps the index valid: deleting the last of three (index 2) leaves two
		// photos and index 1, while deleting index 0 stays at 0.
		if(mCurrentItem > 0){
			mCurrentItem = mCurrentItem - 1;
		}
		setView();
	}

	@Override
	public void onErrorListener() {

	}

	@Override
	public int getContentView() {
		return R.layout.act_albumoperate_old;
	}
}
