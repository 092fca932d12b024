/*
 * Shows the pictures from the shared PhotoUtil.bitmaps list in a swipeable pager, with a row of
 * dots marking the visible one, and lets the user delete or edit the current picture. initView
 * copies the shared list into bmp, which backs the pager adapter. count follows the selected page
 * and is the index that delete and edit act on. Every change is applied to both bmp and
 * PhotoUtil.bitmaps at the same index, so the two lists must stay in step. Each change also sets
 * result code 28.
 */
package com.velvivan.xiaogouzaijia.ui.story;

import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.velvivan.xiaogouzaijia.R;
import com.velvivan.xiaogouzaijia.app.AppActivity;
import com.velvivan.xiaogouzaijia.thirdparty.tusdk.TuSdkApi;
import com.velvivan.xiaogouzaijia.ui.album.FileImageFragment;
import com.velvivan.xiaogouzaijia.ui.album.obj.PhotoItem;
import com.velvivan.xiaogouzaijia.ui.album.util.PhotoUtil;
import com.velvivan.xiaogouzaijia.ui.widget.dialog.HintDialog;
import com.velvivan.xiaogouzaijia.utils.DisplayUtil;

import java.util.ArrayList;

/**
 * 相册显示
 */

public class StoryAlbumOperateAct extends AppActivity {

	private ViewPager pager;// 页卡内容
	private ArrayList<View> listViews = null;
	/**
	 * Index of the page on screen, updated by pageChangeListener. Delete and the edit result both
	 * act at this index.
	 */
	private int count;
	/**
	 * Shared by startLoading and stopLoading. Each call reassigns it from the given view's
	 * background, which must be an AnimationDrawable or the cast fails.
	 */
	private AnimationDrawable ad;
	public ArrayList<PhotoItem> bmp = new ArrayList<>();

	private LinearLayout vpLyCursor;
  private MyFragmentStatePager adapter;
	@Override
	public int getContentView() {
		return R.layout.act_albumoperate;
	}

	@Override
	protected void backKeyCallBack() {
		finish();
	}

	@Override
	public void onErrorListener() {

	}

	public void startLoading(final ImageView top1) {
		top1.setVisibility(View.VISIBLE);
		ad = (AnimationDrawable) top1.getBackground();
		// Starting is posted to the view's message queue, so it runs on a later pass after the
		// visibility change instead of inside this call.
		top1.post(new Runnable() {
			public void run() {
				ad.start();
			}
		});
	}

	public void stopLoading(final ImageView top1) {
		top1.setVisibility(View.GONE);
		ad = (AnimationDrawable) top1.getBackground();
		top1.post(new Runnable() {
			public void run() {
				ad.stop();
			}
		});
	}

	@Override
	protected void initActionBar() {
		super.initActionBar();
		hideBarLine();
		addLeftOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				backKeyCallBack();
			}
		});
		addRightOnClickListener(R.drawable.ico_delete, new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				showDeleteDialog();

			}
		});

	}

	@Override
	public void initView() {
		initActionBar();

		vpLyCursor = (LinearLayout) findViewById(R.id.vp_ly_cursor);

		// bmp is a separate list holding the same PhotoItem objects, so any later removal or
		// replacement in one list must be repeated in the other.
		for (int i = 0, size = PhotoUtil.bitmaps.size(); i < size; i++) {
			PhotoItem photo = PhotoUtil.bitmaps.get(i);
			bmp.add(photo);

		}

		pager = (ViewPager) findViewById(R.id.vp_pager);

		findViewById(R.id.bottom_layout).setVisibility(View.GONE);
		findViewById(R.id.iv_edit).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The editor receives the current picture's path and reports back through
				// mHandler, which replaces that picture.
				TuSdkApi.getInstance().editMultipleImage(StoryAlbumOperateAct.this, bmp.get(count).imagePath, mHandler);
			}
		});

		pager.addOnPageChangeListener(pageChangeListener);
		adapter = new MyFragmentStatePager(getSupportFragmentManager());
		pager.setAdapter(adapter);

		// The caller passes the starting index as ID, or 0 if the extra is missing. The same index
		// picks the highlighted dot.
		int id = getIntent().getIntExtra("ID", 0);
		pager.setCurrentItem(id);
		setCursor(id);
	}

	private void setCursor(int imgCount) {
		// Rebuilds the dots from scratch, one for each entry in PhotoUtil.bitmaps, so it must be
		// called after that list changes size. setDot only recolours the dots that already exist.
		vpLyCursor.removeAllViews();

		Log.e("\u5220\u9664\u7684\u60c5\u51b5", "" + PhotoUtil.bitmaps.size());
		for (int i = 0; i < PhotoUtil.bitmaps.size(); i++) {
			ImageView imageView = new ImageView(this);
			if (i == imgCount) {
				imageView.setImageResource(R.drawable.bg_circle_yellow);
			} else {
				imageView.setImageResource(R.drawable.bg_circle_light_gary);
			}
			
			// Each dot is 5dp square, with 3dp above and below and 10dp to its right, converted to
			// pixels for this screen.
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(DisplayUtil.dip2px(this, 5), DisplayUtil.dip2px(this, 5));
			params.setMargins(0, DisplayUtil.dip2px(this, 3), DisplayUtil.dip2px(this, 10), DisplayUtil.dip2px(this, 3));
			imageView.setLayoutParams(params);
			vpLyCursor.addView(imageView);
		}

	}

	/**
	 * 删除提示dialog
	 */
	private void showDeleteDialog() {

		showMultiHintDialog(StoryAlbumOperateAct.this, getString(R.string.dialog_deleteImageHint),
				getString(R.string.delete), getString(R.string.cancel), new HintDialog.onHihtClick() {

					@Override
					public void onLeftClick() {
						setResult(28);
						// With one picture left, the shared list is emptied and the screen is
						// closed. The lines after the if still run, because finish does not stop
						// the method.
						if (bmp.size() == 1) {// 如果只有一张图，清空后退出
							PhotoUtil.bitmaps.clear();
							backKeyCallBack();
						} else {
							// Removes the same index from both lists, then refreshes the pager.
							// count itself is left unchanged here.
							bmp.remove(count);
							PhotoUtil.bitmaps.remove(count);
							adapter.notifyDataSetChanged();
						}
						setCursor(count);
						toast(R.string.delete_success);
					}

					@Override
					public void onRightClick() {
					}
				});

	}

	private void setDot(int p) { // 设置光标，高亮显示的位置，
		for (int i = 0; i < vpLyCursor.getChildCount(); i++) {
			ImageView imageView = (ImageView) vpLyCursor.getChildAt(i);
			if (i == p) {
				imageView.setImageResource(R.drawable.bg_circle_yellow);
			} else {
				imageView.setImageResource(R.drawable.bg_circle_light_gary);
			}
		}
	}

	/***************
	 * 监听图片上下页切换
	 ***************/
	private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
		@Override
		public void onPageSelected(int position) {
			count = position;
			setDot(count);
		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

		}

		@Override
		public void onPageScrollStateChanged(int state) {

		}
	};

	public class MyFragmentStatePager extends FragmentStatePagerAdapter{

		 public MyFragmentStatePager(FragmentManager fm) {
	            super(fm);
	        }

	        @Override
	        public Fragment getItem(int position) {
	            FileImageFragment mFragment = new FileImageFragment();
	            mFragment.updateData(bmp.get(position));
	            return mFragment;
	        }

	        @Override
	        public int getCount() {
	            return bmp.size();
	        }
	        
	        @Override
	        public int getItemPosition(Object object) {
	        	// Returning POSITION_NONE makes notifyDataSetChanged discard and recreate every
	        	// page, which is how removed or replaced pictures reach the screen.
	        	return POSITION_NONE;
	        }
	}	 

	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Message code 36 carries the edited file path in obj. The new PhotoItem replaces the
			// current picture in both lists at count.
			if (msg.what == 36) {

				String path = (String) msg.obj;

				PhotoItem photo = new PhotoItem(path, 1);

				bmp.set(count, photo);
				PhotoUtil.bitmaps.set(count, photo);
				StoryAlbumOperateAct.this.setResult(28);
				setCursor(count);

				adapter.notifyDataSetChanged();
			}
		}
	};

}
