/*
 * Lets the user pick photos from one album and passes them back through the shared PhotoUtil list.
 * onCreate caches an upload token per user when none is stored. initView finds the grid and
 * button, then initData starts an asynchronous photo load whose result reaches mHandler and
 * becomes the adapter. Clicks toggle each PhotoItem's flag and the selectImage list under a cap
 * that also counts PhotoUtil.bitmaps. Submit copies the picks into PhotoUtil and sets a result
 * code chosen by showType.
 */
package com.velvivan.xiaogouzaijia.ui.album;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;

import com.velvivan.xiaogouzaijia.R;
import com.velvivan.xiaogouzaijia.app.AppActivity;
import com.velvivan.xiaogouzaijia.cache.CacheCheck;
import com.velvivan.xiaogouzaijia.http.HttpRequest;
import com.velvivan.xiaogouzaijia.http.ParseRequestCallBack;
import com.velvivan.xiaogouzaijia.http.RequestBaseParse;
import com.velvivan.xiaogouzaijia.sqltools.SPUtils;
import com.velvivan.xiaogouzaijia.tools.ActNavigator;
import com.velvivan.xiaogouzaijia.tools.ViewHolder;
import com.velvivan.xiaogouzaijia.ui.album.adapter.PhotoAdappter;
import com.velvivan.xiaogouzaijia.ui.album.obj.PhotoItem;
import com.velvivan.xiaogouzaijia.ui.album.util.ImageHelper;
import com.velvivan.xiaogouzaijia.ui.album.util.PhotoUtil;
import com.velvivan.xiaogouzaijia.utils.JSONUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringEscapeUtils;

public class PhotoMoreAct extends AppActivity {

	/**
	 * Serializable because it travels as an intent extra, read back with getSerializableExtra.
	 */
	public static enum SHOWTYPE implements Serializable {
		NONE, MULTI, OTHER, ADDTO
	}

	GridView gridView;
	Button mSubmit;
	private boolean isClick = false;

	SHOWTYPE showType;
	private PhotoAdappter adapter;
	/**
	 * Cap on selected images, including those already in PhotoUtil.bitmaps; it comes from the
	 * "max" extra and defaults to 1.
	 */
	int MAXCOUNT = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String jsonStr = SPUtils.getInstance(getActivity(), CacheCheck.getUserId()).getString(
				SPUtils.IMAGE_TOKEN, "");
		// Escape sequences are turned back into characters, then the first and last characters are
		// dropped, so a 10-character value keeps 8.
		jsonStr = StringEscapeUtils.unescapeJava(jsonStr);
		if (!jsonStr.isEmpty()) {
			jsonStr = jsonStr.substring(1, jsonStr.length() - 1);
		}
		// Empty here means no token is cached; the fetched result is stored as JSON, and the
		// failure callbacks do nothing, so the next onCreate fetches again.
		if (TextUtils.isEmpty(jsonStr)) {
			HttpRequest.getInstance()
					.getMediaUploadOSSToken(new ParseRequestCallBack(getActivity()) {
						@Override
						public void onParesSuccess(RequestBaseParse requestBaseParse) {
							SPUtils.getInstance(PhotoMoreAct.this.getActivity(), CacheCheck.getUserId()).edit()
									.putString(SPUtils.IMAGE_TOKEN,
											JSONUtil.getInstance().toJsonString(requestBaseParse.getResult())).apply();
						}

						@Override
						public void onFailureNoData(String errorCode) {

						}

						@Override
						public void onNetWorkFailure(String errorCode) {

						}

						@Override
						public void onParesFailure(String errorMsg) {

						}
					});
		}
	}

	@Override
	protected void initActionBar() {
		super.initActionBar();
		setBarCenterText(getString(R.string.photo_choose));
		addLeftOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				backKeyCallBack();
			}
		});
	}

	private void initData() {
		showType = (SHOWTYPE) getIntent().getSerializableExtra("showType");
		if (showType == null) {
			showType = SHOWTYPE.MULTI;
		}
		MAXCOUNT = getIntent().getIntExtra("max", 1);
		String bucketId = getIntent().getStringExtra("images");
		// The list arrives later on mHandler; gridView must be found before this runs, since both
		// this method and the handler use it.
		ImageHelper.getInstance().getPhotoList(this, mHandler, bucketId);
		gridView.setSelector(R.color.transparent);
		closeProgress();
	}

	// 构建Handler
	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Only what == 0 is handled, with msg.obj as the photo list; until that message
			// arrives, dataList stays null.
			if (msg.what == 0) {
				// 成功
				dataList = (List<PhotoItem>) msg.obj;
				adapter = new PhotoAdappter(PhotoMoreAct.this, dataList);
				gridView.setAdapter(adapter);
				closeProgress();
			}
		}
	};
	List<PhotoItem> dataList;

	@Override
	public void initView() {
		initActionBar();
		gridView = (GridView) findViewById(R.id.gridview);
		mSubmit = (Button) findViewById(R.id.bt);
		gridView.setOnItemClickListener(gvItemClickListener);
		initData();
		// The label also counts images already in PhotoUtil.bitmaps, so returning with 2 kept and
		// none picked shows 2.
		mSubmit.setText(INSTANTCE + "(" + (selectTotal + PhotoUtil.bitmaps.size()) + ")");
		selectedImage();
	}

	private static final String INSTANTCE = "完成";

	// 要返回的图片list

	public ArrayList<PhotoItem> selectImage = new ArrayList<PhotoItem>();

	private int selectTotal = 0;

	// 给gridview设置item点击事件，切换图片的选中状态
	private AdapterView.OnItemClickListener gvItemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
			ImageView hook = ViewHolder.get(view, R.id.isselected);
			ImageView ivImage = ViewHolder.get(view, R.id.image);

			// Deselecting resets the counter, model flag, hook and selectImage together, so
			// recycled cells redraw correctly.
			if (dataList.get(pos).isSelected() == 1) {
				if ((selectTotal + PhotoUtil.bitmaps.size()) >= 0) {
					selectTotal--;
					dataList.get(pos).setSelected(0);
					hook.setSelected(false);
					ivImage.setBackgroundColor(0);
					selectImage.remove(dataList.get(pos));
					mSubmit.setText(INSTANTCE + "(" + (selectTotal + PhotoUtil.bitmaps.size()) + ")");
				}
			} else {
				// Example: MAXCOUNT 9, 3 images in PhotoUtil.bitmaps and 6 picked gives 9 >= 9, so
				// only the toast shows.
				if ((selectTotal + PhotoUtil.bitmaps.size()) >= MAXCOUNT) {
					toast("最多只能选择" + MAXCOUNT + "张图");
				} else {
					dataList.get(pos).setSelected(1);
					selectTotal++;
					selectImage.add(dataList.get(pos));
					ivImage.setBackgroundResource(R.color.yellow);
					hook.setSelected(true);
				}
				mSubmit.setText(INSTANTCE + "(" + (selectTotal + PhotoUtil.bitmaps.size()) + ")");

			}
		}
	};

	@Override
	public int getContentView() {
		return R.layout.act_picturemove_grid;
	}

	@Override
	protected void backKeyCallBack() {
		super.backKeyCallBack();
		finish();
	}

	@Override
	public void onErrorListener() {
	}

	private void selectedImage() {
		mSubmit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (isClick) {
					return;
				}

				// ADDTO needs at least one pick: it appends the picks to PhotoUtil, opens the
				// story screen with code 19 and returns 10, and otherwise toasts and stays open.
				// MULTI returns 44 after appending picks, or 10 with none. Other types just close.
				switch (showType) {
				case ADDTO:
					if (selectImage.size() > 0) {
						for (PhotoItem pho : selectImage) {
							PhotoUtil.addImageItem(pho);
						}
						ActNavigator.getInstance().goToAddStoryAct(PhotoMoreAct.this, 19, PhotoUtil.bitmaps, 1);
						setResult(10);
					} else {
						toast("请至少选一张图片...");
						return;
					}
					break;
				case MULTI:
					if (selectImage.size() > 0) {
						for (PhotoItem pho : selectImage) {
							PhotoUtil.addImageItem(pho);
						}
						setResult(44);
					} else {
						setResult(10);
					}
					break;
				default:
					break;
				}
				// backKeyCallBack ends in finish(), closing the screen after the result is set.
				backKeyCallBack();
			}

		});
	}

}
