/*
 * Edit screen for the photos held in the shared list PhotoUtil.bitmaps. initView copies that list
 * into bmp, builds one ImageView per photo and shows them in a ViewPager starting at the
 * "position" extra. The ALBUMTYPE passed as "type" decides the buttons: APPLYFAMILY shows the tag
 * button and makes the third button set the cover, while DEMAND hides tags and makes it go back.
 * Delete, set cover and tagging change bmp, PhotoUtil.bitmaps and listViews at matching indexes,
 * then refresh the pager and set result code 28 for the caller.
 */
package com.velvivan.xiaogouzaijia.ui.album;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.velvivan.xiaogouzaijia.R;
import com.velvivan.xiaogouzaijia.app.AppActivity;
import com.velvivan.xiaogouzaijia.object.foster.TagInfo;
import com.velvivan.xiaogouzaijia.tools.ImageUtil;
import com.velvivan.xiaogouzaijia.tools.ViewHolder;
import com.velvivan.xiaogouzaijia.ui.album.obj.PhotoItem;
import com.velvivan.xiaogouzaijia.ui.album.util.PhotoUtil;
import com.velvivan.xiaogouzaijia.ui.widget.dialog.HintDialog;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CompileAlbumAct extends AppActivity implements View.OnClickListener {
	/**
	 * 相册操作界面
	 * */
	private Button btnDelete; // 删除按钮
	private Button btnLable; // 指定标签按钮
	/**
	 * This is the third button: it sets the cover in APPLYFAMILY and goes back in DEMAND.
	 */
	private Button btnBack; // 设置相册墙封面按钮
	/**
	 * One ImageView per photo, in the same order as bmp and PhotoUtil.bitmaps; created lazily by
	 * initListViews.
	 */
	private ArrayList<View> listViews = null;
	private ViewPager pager; // 相册展示界面
	private MyPageAdapter adapter;
	/**
	 * Index of the last selected page; delete uses it, while cover and tagging use
	 * pager.getCurrentItem().
	 */
	private int count;
	PopupWindow mPwindow;
	private LableAdapter labAdapter;
	/**
	 * Loaded only for APPLYFAMILY; it stays null otherwise, which LableAdapter reports as zero
	 * rows.
	 */
	List<TagInfo> mTagList;
	public enum ALBUMTYPE implements Serializable {APPLYFAMILY,DEMAND}

	public ALBUMTYPE type;
	public ArrayList<PhotoItem> bmp = new ArrayList<PhotoItem>();

	@Override
	public int getContentView() {
		return R.layout.act_albumoperate;
	}

	@Override
	protected void backKeyCallBack() {
		super.backKeyCallBack();
		// Finishes the screen after the base handling, so both the bar's back icon and DEMAND's
		// back button leave it.
		finish();
	}

	//添加图片
	private void initListViews(PhotoItem photoItem) {
		if (listViews == null)
			listViews = new ArrayList<View>();

		ImageView imageView = new ImageView(getApplicationContext());
		imageView.setBackgroundColor(Color.BLACK);
		imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

		ImageUtil.getInstance().getImage(this, photoItem.getImagePath(), imageView);

		listViews.add(imageView);
	}

	/** 改变监听 */
	private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
		public void onPageScrollStateChanged(int arg0) {
		}

		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		public void onPageSelected(int postion) {
			count =  postion;
		}
	};

	@Override
	protected void initActionBar() {
		super.initActionBar();
		hideBarLine();
		setBarBackgroundResource(R.color.black);
		setBarCenterText(getResources().getString(R.string.album_imageEdit));
		setBarCenterTextColor(R.color.white);
		addLeftOnClickListener(R.drawable.icon_introdution_button_back_round, new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				backKeyCallBack();
			}
		});
	}

	/**
	 * 获取传进来的数据
	 * */
	@Override
	protected void getIntentData() {
		type = (ALBUMTYPE) getIntent().getSerializableExtra("type");
		if (type != null && type == ALBUMTYPE.APPLYFAMILY) {
			// Tags come from the user store under the key "albumTag".
			mTagList = getUserInstance().getTagList("albumTag");
		}
	}

	@Override
	public void initView() {
		// getIntentData must run before setView, which switches on type.
		getIntentData();
		initActionBar();
		// bmp is a separate list holding the same items as the shared list at this moment.
		for (int i = 0; i < PhotoUtil.bitmaps.size(); i++) {
			bmp.add(PhotoUtil.bitmaps.get(i));
		}
		btnDelete = (Button) findViewById(R.id.albumOperate_btn_delete);
		btnDelete.setOnClickListener(this);
		btnLable = (Button) findViewById(R.id.albumOperate_btn_lable);
		btnLable.setOnClickListener(this);
		btnBack = (Button) findViewById(R.id.albumOperate_btn_cover);
		btnBack.setOnClickListener(this);
		pager = (ViewPager) findViewById(R.id.vp_pager);
		pager.addOnPageChangeListener(pageChangeListener);
		setView();
	}

	private void setView() {

		switch (type) {
		// 申请家庭页执行
		case APPLYFAMILY:
			btnLable.setVisibility(View.VISIBLE);
			btnBack.setText(getString(R.string.album_setCover));
			break;
		case DEMAND:
			// 此处设置指定标签按钮隐藏
			btnLable.setVisibility(View.GONE);
			btnBack.setText(getString(R.string.album_back));
			break;
		}

		for (int i = 0; i < bmp.size(); i++) {
			initListViews(bmp.get(i));
		}
		adapter = new MyPageAdapter(listViews);
		pager.setAdapter(adapter);
		// Opens on the page given by the "position" extra, default 0.
		int currentunm=getIntent().getIntExtra("position",0);
		pager.setCurrentItem(currentunm);
	}

	/** 接口回调接听 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.albumOperate_btn_cover:
			switch (type) {
			case APPLYFAMILY:
				setAlbumCover();
				break;
			case DEMAND:
				backKeyCallBack();
				break;
			}

			break;
		case R.id.albumOperate_btn_delete:
			showDeleteDialog();
			break;
		case R.id.albumOperate_btn_lable:
			// The popup is built on the first click; later clicks toggle it between shown and
			// dismissed.
			if (null == mPwindow) { // 弹出框为空
				initPopWindow(v);
			} else { // 弹出框不为空
				if (mPwindow.isShowing()) { // 弹出框显示
					mPwindow.dismiss(); // 消除界面
				} else { // 弹出框消除
					showPopWindow(v);
				}
			}
			break;
		}

	}

	class MyPageAdapter extends PagerAdapter {

		private ArrayList<View> listViews;

		/**
		 * Size is cached here, so callers that change the list length must call setListViews
		 * before notifyDataSetChanged, as deletion does; setAlbumCover only reorders and keeps the
		 * length.
		 */
		private int size;

		public MyPageAdapter(ArrayList<View> listViews) {
			this.listViews = listViews;
			size = listViews == null ? 0 : listViews.size();
		}

		public void setListViews(ArrayList<View> listViews) {
			this.listViews = listViews;
			size = listViews == null ? 0 : listViews.size();
		}

		public int getCount() {
			return size;
		}

		/**
		 * The modulo leaves in-range positions unchanged, e.g. position 2 with 5 pages stays 2.
		 */
		public void destroyItem(View arg0, int arg1, Object arg2) {
			((ViewPager) arg0).removeView(listViews.get(arg1 % size));

		}

		/**
		 * Any exception from addView is swallowed and the view is still returned as the page key.
		 */
		public Object instantiateItem(View arg0, int arg1) {
			try {
				((ViewPager) arg0).addView(listViews.get(arg1 % size), 0);

			} catch (Exception e) {
			}
			return listViews.get(arg1 % size);
		}

		public void finishUpdate(View arg0) {

		}

		@Override
		public int getItemPosition(Object object) {
			// Returning POSITION_NONE makes the pager rebuild every page on notifyDataSetChanged,
			// which is how reorders and deletions show up.
			return POSITION_NONE;
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			// Pages are keyed by their own views.
			return arg0 == arg1;
		}

	}

	public class LableAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return mTagList != null ? mTagList.size() : 0;
		}

		@Override
		public TagInfo getItem(int arg0) {
			// Returns null when the tag list is empty.
			return mTagList.size() > 0 ? mTagList.get(arg0) : null;
		}

		@Override
		public long getItemId(int arg0) {
			return 0;
		}

		@Override
		public View getView(int arg0, View arg1, ViewGroup arg2) {
			if (arg1 == null) {
				arg1 = getLayoutInflater().inflate(R.layout.pop_item_text, null);
			}
			TagInfo item = getItem(arg0);
			((TextView) ViewHolder.get(arg1, R.id.label_tv_text)).setText("" + item.getTagInfo());
			return arg1;
		}

	}

	private Drawable getDrawable() {
		ShapeDrawable mDrawable = new ShapeDrawable(new OvalShape());
		// Gives the popup a transparent oval background.
		mDrawable.getPaint().setColor(getResources().getColor(android.R.color.transparent));
		return mDrawable;
	}

	private void initPopWindow(View view) {
		View content = getLayoutInflater().inflate(R.layout.pop_textlist, null);
		ListView lv = (ListView) content.findViewById(R.id.pop_lv);
		labAdapter = new LableAdapter();
		lv.setAdapter(labAdapter);
		// Popup width is 1.2 times the anchor button, truncated to int; e.g. a 200-pixel button
		// gives 240.
		mPwindow = new PopupWindow(content, (int) (view.getWidth() * 1.2), ViewGroup.LayoutParams.WRAP_CONTENT, true);
		mPwindow.setOutsideTouchable(true);
		lv.setOnItemClickListener(popItemChick);
		mPwindow.setFocusable(true);
		mPwindow.setBackgroundDrawable(getDrawable());
		showPopWindow(view);
		mPwindow.update();
	}

	private void showPopWindow(View view) {
		int[] location = new int[2];
		view.getLocationOnScreen(location);
		// With Gravity.BOTTOM the y offset lifts the popup from the screen bottom by the anchor
		// height plus 40 pixels, e.g. 100 + 40 = 140.
		mPwindow.showAtLocation(view, Gravity.BOTTOM, 0, view.getHeight() + 40);
	}

	AdapterView.OnItemClickListener popItemChick = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			toast(getString(R.string.album_setSucceed));
			// The chosen tag goes to the current item in both bmp and the shared list, since they
			// are separate lists.
			bmp.get(pager.getCurrentItem()).setTagInfo(labAdapter.getItem(position).getTagInfo());
			PhotoUtil.bitmaps.get(pager.getCurrentItem()).setTagInfo(labAdapter.getItem(position).getTagInfo());
			adapter.notifyDataSetChanged();
			setResult(28);
			mPwindow.dismiss();
		}
	};

	/**
	 * 设置封面
	 */
	private void setAlbumCover() {
		toast(getString(R.string.album_setSucceed));
		// The item is captured before any removal. E.g. with pages A, B, C and C current (index
		// 2), listViews becomes C, A, B; the shared list removes C, since the pager still reports
		// index 2, and reinserts it at 0; bmp is then rebuilt from the result.
		PhotoItem photoItem = PhotoUtil.bitmaps.get(pager.getCurrentItem());
		listViews.add(0, listViews.remove(pager.getCurrentItem()));
		// Detaches all pages so the reordered views can be added again when the pager rebuilds.
		pager.removeAllViews();
		PhotoUtil.bitmaps.remove(PhotoUtil.bitmaps.get(pager.getCurrentItem()));
		PhotoUtil.bitmaps.add(0, photoItem);
		bmp.clear();
		for (int i = 0; i < PhotoUtil.bitmaps.size(); i++) {
			bmp.add(PhotoUtil.bitmaps.get(i));
		}
		adapter.notifyDataSetChanged();
		setResult(28);
	}

	/**
	 * 删除当前图片
	 */
	private void showDeleteDialog() {
		/* 弹出一个提示Dialog询问是否删除 */
		showMultiHintDialog(CompileAlbumAct.this, getString(R.string.dialog_deleteImageHint), getString(R.string.album_delete),
				getString(R.string.cancel), new HintDialog.onHihtClick() {

					@Override
					public void onLeftClick() {
						// Result 28 is set before either branch, so the caller hears of the change
						// even when the last photo is removed and the screen closes.
						setResult(28);
						if (listViews.size() == 1) {

							// Deleting the last photo clears the shared list and leaves the
							// screen.
							PhotoUtil.clearBitMap();
							backKeyCallBack();
						} else {
							// Removes index count from all three lists; e.g. with 3 photos and
							// count 1 the second goes, and setListViews updates the cached size to
							// 2.
							bmp.remove(count);
							pager.removeAllViews();
							PhotoUtil.bitmaps.remove(count);
							listViews.remove(count);
							adapter.setListViews(listViews);
							adapter.notifyDataSetChanged();
						}
						toast(getString(R.string.deleteSucceed));
					}

					@Override
					public void onRightClick() {

					}
				});
	}

	@Override
	public void onErrorListener() {

	}
}
