/*
 * Lets the user build the list of family photos for an application: picked images are compressed,
 * uploaded and added as FamPhoto entries, while one picked image can become the cover shown over
 * the video area. The list is kept in tmpList, is restored from per-user preferences on start, and
 * is redrawn through setView. Image uploads run as a chain: onActivityResult fills the shared
 * PhotoUtil.bitmaps list, uploadPhotos compresses the images on a worker thread, and mHandler
 * passes each one to addApplyPhoto on the handler's thread. The save button orders the list so the
 * cover comes first, stores it, and then either posts it to the server or returns it to the caller
 * with result code 33. A separate result path uploads a video and its thumbnail and puts them at
 * the head of the list.
 */
package com.velvivan.xiaogouzaijia.ui.apply;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ScrollView;

import com.velvivan.xiaogouzaijia.R;
import com.velvivan.xiaogouzaijia.app.AppActivity;
import com.velvivan.xiaogouzaijia.http.HttpMediaRequset;
import com.velvivan.xiaogouzaijia.http.HttpRequest;
import com.velvivan.xiaogouzaijia.http.MediaRequsetCallBack;
import com.velvivan.xiaogouzaijia.http.ParseRequestCallBack;
import com.velvivan.xiaogouzaijia.http.RequestBaseParse;
import com.velvivan.xiaogouzaijia.object.family.AppFamilyInfo.FamPhoto;
import com.velvivan.xiaogouzaijia.object.family.SubFamilyPhoto;
import com.velvivan.xiaogouzaijia.sqltools.SPUtils;
import com.velvivan.xiaogouzaijia.thirdparty.alibaba.AliApi;
import com.velvivan.xiaogouzaijia.tools.ActNavigator;
import com.velvivan.xiaogouzaijia.tools.ConstConfiguration;
import com.velvivan.xiaogouzaijia.tools.ImageUtil;
import com.velvivan.xiaogouzaijia.ui.album.obj.PhotoItem;
import com.velvivan.xiaogouzaijia.ui.album.util.ImageFactory;
import com.velvivan.xiaogouzaijia.ui.album.util.PhotoUtil;
import com.velvivan.xiaogouzaijia.ui.apply.adapter.FamilyPhotoAdapter;
import com.velvivan.xiaogouzaijia.ui.widget.dialog.HintDialog;
import com.velvivan.xiaogouzaijia.ui.widget.gridview.DragGridView;
import com.velvivan.xiaogouzaijia.utils.Arith;
import com.velvivan.xiaogouzaijia.utils.DisplayUtil;
import com.velvivan.xiaogouzaijia.utils.JSONUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 申请家庭相册页
 */
public class ApplyFamilyPhotoAct extends AppActivity implements AdapterView.OnItemClickListener,
		 View.OnClickListener {
	/**
	 * Message code that uploadPhotos sends to mHandler for each image ready to upload.
	 */
	private static final int UPLOADPHOTO = 9;
	FamilyPhotoAdapter adapter;
	/**
	 * Grid position from the last item click; it is stored here but the branches below read the
	 * position argument or this field.
	 */
	int currentPosition;
	private DragGridView gvAlbum;
	/**
	 * Read from the launching intent; it selects the grid layout with an extra video cell and
	 * chooses between posting to the server or only returning the result when saving.
	 */
	private boolean hasVedio = false;
	/**
	 * Built with the no-argument Handler, so it is bound to the looper of the thread that creates
	 * the activity; the worker in uploadPhotos uses it to run addApplyPhoto on that thread.
	 */
	Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			if (msg.what == UPLOADPHOTO) {
				PhotoItem item = (PhotoItem) msg.obj;
	            addApplyPhoto(item,true);
			}
		}
	};

	/**
	 * Images waiting for upload; after a picker result it points at the shared PhotoUtil.bitmaps
	 * list, not at a copy.
	 */
	List<PhotoItem> bitmap = new ArrayList<PhotoItem>();
	/**
	 * Uploaded photos shown in the grid and saved; a cover photo from addApplyPhoto stays outside
	 * this list until save puts it at index 0.
	 */
	private List<FamPhoto> tmpList = new ArrayList<FamPhoto>();

	@Override
	public int getContentView() {
		return R.layout.act_apply_family_photo;
	}

	@Override
	public void onErrorListener() {
	}

	@Override
	public void initView() {
		initPage();
		initActionBar();
		getIntentData();
		View ly_VideoShow = findViewById(R.id.ly_editVideo);
		scrollView = (ScrollView) findViewById(R.id.scrollView);
		// Gives the video area a height equal to getWidth() minus 40dp.
		ly_VideoShow.getLayoutParams().height = getWidth() - DisplayUtil.dip2px(this, 40.0F);
		ly_VideoShow.setOnClickListener(this);
		ivVideoCover = (ImageView) findViewById(R.id.iv_videoCover);
		findViewById(R.id.tv_rule).setOnClickListener(this);
		gvAlbum = (DragGridView) findViewById(R.id.fosterAlbum_gv_album);
		gvAlbum.setHasVedio(hasVedio);
		// While the grid is dragging an item, the ScrollView is told not to intercept touches, so
		// a vertical drag moves the item instead of scrolling; returning false leaves the event
		// for the grid itself.
		gvAlbum.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (gvAlbum.isViewOnDrag()) {
					scrollView.requestDisallowInterceptTouchEvent(true);
				} else {
					scrollView.requestDisallowInterceptTouchEvent(false);
				}
				return false;
			}
		});
		gvAlbum.setOnItemClickListener(this);
		// Restores the list saved earlier for this user; an empty string means nothing was saved,
		// so the empty list stays in place.
		String photos = SPUtils.getInstance(this,getUserInstance().getUserId()).getString(SPUtils.FAMILYPHOTO, "");
		if (!TextUtils.isEmpty(photos)) {
			tmpList = JSONUtil.getInstance().JsonToJavaS(SPUtils.getInstance(this,getUserInstance().getUserId()).getString(SPUtils.FAMILYPHOTO, ""),
					FamPhoto.class);
			// When more than one entry is flagged, the last one flagged with isCover 1 becomes
			// coverPhoto.
			if (tmpList != null && tmpList.size()>0) {
				for (int i = 0; i <tmpList.size();i++) {
					if (tmpList.get(i).getIsCover() == 1) {
						coverPhoto = tmpList.get(i);
					}
				}
			}
		}
		setView();
	}

	protected void getIntentData() {
		super.getIntentData();
		// Read after super.getIntentData(), and before gvAlbum.setHasVedio and setView below,
		// which depend on it.
		hasVedio = getIntent().getBooleanExtra("hasVedio", false);
	}

	@Override
	protected void initActionBar() {
		super.initActionBar();
		setBarCenterText("家庭照片");
		addLeftOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				backKeyCallBack();
			}
		});
		addRightOnClickListener("保存", new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Saving needs at least one photo or a cover; when this check passes with no
				// cover, tmpList is not empty, so tmpList.get(0) below is safe.
				if (tmpList.size() ==0 && coverPhoto == null) {
					toast("请上传寄养家庭照片");
					return;
				}
				
				boolean hascover = false;
				for (int i = 0; i < tmpList.size(); i++) {
					if (tmpList.get(i).getIsCover() == 1) {
						hascover = true;
					}
				}
				// No entry flagged means either the cover came from addApplyPhoto, which clears
				// every flag in the list and keeps the cover apart, or no cover was chosen; the
				// first case puts coverPhoto at the front, the second flags the first photo.
				if (!hascover) {
					if (coverPhoto != null) {
						tmpList.add(0, coverPhoto);
					} else {
						tmpList.get(0).setIsCover(1);
					}
				} else {
					// Sorting in descending order of isCover puts the flagged entry first;
					// Collections.sort is stable, so the other photos keep their order. For
					// example, flags 0,1,0 give rhs minus lhs equal to 1 for the pair (0,1), so
					// the 1 moves ahead.
					Collections.sort(tmpList, new Comparator<FamPhoto>() {
						@Override
						public int compare(FamPhoto lhs, FamPhoto rhs) {
							return rhs.getIsCover() - lhs.getIsCover();
						}
					});
				}
				// The ordered list is written to preferences before any network call, so the next
				// start restores it even if the upload fails.
				SPUtils.getInstance(ApplyFamilyPhotoAct.this,getUserInstance().getUserId()).edit().putString(SPUtils.FAMILYPHOTO, JSONUtil.getInstance().toJsonString(tmpList)).commit();
				// With a video, the list is sent to the server first and the result is returned
				// only on success; failures only show a toast and keep the page open.
				if (hasVedio) {
					SubFamilyPhoto album = new SubFamilyPhoto();
					album.setFfId(getUserInstance().getFfId());
					album.setSession(getUserInstance().getSession());
					album.setFamilyPhotos(tmpList);
					HttpRequest.getInstance().updateFamilyModificationUploadFamAlbums(JSONUtil.getInstance().toJsonString(album),
							new ParseRequestCallBack(ApplyFamilyPhotoAct.this) {

								@Override
								public void onFailureNoData(String info) {
									toast(info);
								}

								@Override
								public void onParesSuccess(RequestBaseParse requestBaseParse) {
									toast("操作成功");
									// Code 33 is the same code that onActivityResult handles, so a
									// caller using this activity gets back the whole ordered list.
									setResult(33, new Intent().putExtra("photoList", (Serializable) tmpList));
									backKeyCallBack();
								}

								@Override
								public void onNetWorkFailure(String info) {
									toast(info);
								}

								@Override
								public void onParesFailure(String info) {
									toast(info);
								}
							});
				} else {
					setResult(33, new Intent().putExtra("photoList", (Serializable) tmpList));
					backKeyCallBack();
				}
			}
		}).setTextColor(ContextCompat.getColor(this, R.color.golden_yellow));
	}

	@Override
	protected void backKeyCallBack() {
		finish();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		currentPosition = position;
		// A grid click cancels any pending cover choice, so the next upload is added to the list
		// as a normal photo.
		isCover = false;
		if (tmpList == null) {
			tmpList = new ArrayList<>();
		}
		if (hasVedio) {
			// The cell just after the last photo is the add cell; it asks the picker for at most
			// 12 minus the current count, so for 9 photos it asks for 3.
			if (currentPosition == tmpList.size()) {
				if (tmpList.size() >= 12) {
					toast("您最多只能上传十二张相片");
				} else {
					ActNavigator.getInstance().goToPickOrTakeImageActivity(this, 12 - tmpList.size());
				}
			} else if (currentPosition == tmpList.size()+ 1) {
				ActNavigator.getInstance().goToImageGridActvity(ApplyFamilyPhotoAct.this, 65288);
			} else {
				// Any other cell is an existing photo; this activity is opened with the position
				// and the list, and its result comes back as code 33.
				ActNavigator.getInstance().goToApplyFamilyPhotoAct(this, position, tmpList);
			}
		} else {
			if (currentPosition == tmpList.size()) {
				if (tmpList.size() >= 12) {
					toast("您最多只能上传十二张相片");
				} else {
					ActNavigator.getInstance().goToPickOrTakeImageActivity(this, 12 - tmpList.size());
				}
			} else {
				ActNavigator.getInstance().goToApplyFamilyPhotoAct(this, position, tmpList);
			}
		}

	}

	/**
	 * Returns at once when there is nothing to upload, before the waiting progress is shown.
	 */
	private void uploadPhotos(final boolean isCompressUrl) {
		if (bitmap == null || bitmap.size() <= 0) {
			return;
		}
		showWaitingProgress();
		new Thread(new Runnable() {

			@Override
			public void run() {
				try {
					if (bitmap == null || bitmap.size() <= 0) {
						return;
					}
					for (int i = 0; i < bitmap.size(); i++) {
						PhotoItem item = bitmap.get(i);
						// Items that already have a compressed path and an upload URL are skipped;
						// this matters because PHOTO_RESOULT adds to the shared list without
						// clearing it, so earlier items are still present.
						if (TextUtils.isEmpty(item.getCompressUrl())) {
							if (!TextUtils.isEmpty(item.getImagePath())) {
								// When compression throws, the original path is used instead, so
								// an image that cannot be compressed is still uploaded.
								if(isCompressUrl){
									try {
										ImageFactory.CompressItem compressItem = ImageFactory.getInstance().compressImage(item.getImagePath());
										item.setScale(compressItem.getScale());
										item.setCompressUrl(compressItem.getOutPath());
									} catch (Exception ce) {
										item.setCompressUrl(item.getImagePath());
									}
								}else{
									item.setCompressUrl(item.getImagePath());
								}
								// Each image gets its own message, so uploads start one by one on
								// the handler's thread and may finish in any order.
								mHandler.obtainMessage(UPLOADPHOTO, item).sendToTarget();
							}
						} else if (TextUtils.isEmpty(item.getUpLoadUrl())) {
							mHandler.obtainMessage(UPLOADPHOTO, item).sendToTarget();
						}
					}
				} catch (Exception e) {
					// If the loop itself throws, the whole pass is posted again with compression
					// off; items that already have a compressed path or an upload URL go through
					// the checks above and are not compressed again.
					mHandler.post(new Runnable() {
						@Override
						public void run() {
							uploadPhotos(false);
						}
					});
				}
			}
		}).start();
	}

	/**
	 * Set by tapping the video area and reset by a grid click or by the next successful upload,
	 * which it turns into the cover.
	 */
	private boolean isCover = false;
	private String coverPath;
	private FamPhoto coverPhoto;

	/**
	 * Uploads the compressed path when isCompressUrl is true and the original path otherwise; the
	 * handler always passes true, and uploadPhotos fills the compressed path with the original
	 * path when compression is skipped.
	 */
	private void addApplyPhoto(final PhotoItem item,boolean isCompressUrl) {
		MediaRequsetCallBack callBack = new MediaRequsetCallBack() {
			@Override
			public void onUploading(long total, long current) {
			}

			@Override
			public void onSucceed(String ur, String up) {
				FamPhoto photo = new FamPhoto();
				// Scale is stored as a string on the picked item and parsed only when present.
				if (!TextUtils.isEmpty(item.getScale())) {
					photo.setScale(Float.parseFloat(item.getScale()));
				}
				photo.setUrl(up);
				item.setUpLoadUrl(up);
				// The cover upload replaces coverPhoto and is not added to tmpList; every flag in
				// the list is cleared, which is how the save button later knows it must put
				// coverPhoto first.
				if (isCover) {
					isCover = false;
					photo.setIsCover(1);
					coverPhoto = photo;
					for (int i = 0; i < tmpList.size(); i++) {
						tmpList.get(i).setIsCover(0);
					}
				} else {
					photo.setIsCover(0);
					tmpList.add(photo);
				}
				setView();
				closeProgress();
			}

			@Override
			public void onUploadCancelled(String stringUrl) {
				toast(getString(R.string.toast_cancelUpload));
				closeProgress();
			}

			@Override
			public void onFailure(String info) {
				toast(info);
				closeProgress();
			}
		};
		if(isCompressUrl){
			HttpMediaRequset.getInstance().upLoadImage(this, HttpMediaRequset.UpLoadType.FAMILY, item.getCompressUrl(), callBack);
		}else{
			HttpMediaRequset.getInstance().upLoadImage(this, HttpMediaRequset.UpLoadType.FAMILY, item.getImagePath(), callBack);
		}
	}

	/**
	 * The cover image is shown over the video area only while coverPhoto is set; otherwise the
	 * view is hidden.
	 */
	private void setCoverView() {
		if (coverPhoto != null) {
			ivVideoCover.setVisibility(View.VISIBLE);
			ImageUtil.getInstance().getImage(this, coverPhoto.getUrl(), ivVideoCover);
		} else {
			ivVideoCover.setVisibility(View.GONE);
		}
	}

	/**
	 * The adapter is created once with tmpList; later calls hand it the current list, which
	 * matters because tmpList can be replaced by a new object after a result.
	 */
	private void setView() {
		if (adapter == null) {
			adapter = new FamilyPhotoAdapter(this, tmpList, hasVedio);
			gvAlbum.setAdapter(adapter);
		} else {
			adapter.upDateView(tmpList);
		}
		setCoverView();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (resultCode) {
		case ConstConfiguration.RESULTCODE_IMAGE:
			// The shared list is emptied before new picks are added, so images from earlier picks
			// are not uploaded again.
			if (PhotoUtil.bitmaps != null && PhotoUtil.bitmaps.size() > 0) {
				PhotoUtil.bitmaps.clear();
			}
			if (data!= null && data.getStringExtra("imageList") != null) {
				PhotoUtil.bitmaps.addAll(JSONUtil.getInstance().JsonToJavaS(data.getStringExtra("imageList"),
					PhotoItem.class));
			}
			bitmap = PhotoUtil.bitmaps;
			uploadPhotos(true);
			break;
		// A single image result is added to the shared list without clearing it; uploadPhotos
		// skips items that already have upload URLs.
		case ConstConfiguration.PHOTO_RESOULT:
			if (data != null) {
				PhotoItem photoItem = (PhotoItem) data.getSerializableExtra("photo");
				if (photoItem != null) {
					try {
						PhotoUtil.bitmaps.add(photoItem);
						bitmap = PhotoUtil.bitmaps;
						uploadPhotos(true);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
			break;
		// Code 33 brings back an edited list; the cover is found again by its flag, with the last
		// flagged entry winning.
		case 33:
			if (data.getSerializableExtra("photoList") != null) {
				tmpList = (List<FamPhoto>) data.getSerializableExtra("photoList");
				for (FamPhoto famPhoto : tmpList) {
					if (famPhoto.getIsCover() == 1) {
						coverPhoto = famPhoto;
					}
				}
				setView();
			}
			break;
		case 65301:
			// 更新视频和上传封面
			showWaitingProgress();
			upVideoData();
			break;
		}
	}

	/**
	 * The video upload and its thumbnail upload share one progress dialog, which is created here
	 * and passed on to uploadCover.
	 */
	private void upVideoData() {
		final ProgressDialog dialog = UpdataProgress(100);
		HttpMediaRequset.getInstance().upLoadFamilyVideo(this, AliApi.getInstance().VIDEOPATH, new MediaRequsetCallBack() {

			@Override
			public void onUploading(long total, long current) {
				// The percentage uses integer division before it becomes a double; for example
				// current 512 and total 2048 give 51200 / 2048, which is 25.
				double num = (current * 100) / total;
				double f2 = Arith.roundTwo(num);
				dialog.setProgress((int) f2);
			}

			@Override
			public void onSucceed(String ur, String up) {
				// The video URL is kept until the thumbnail upload succeeds, and only then are
				// both written into the list.
				mediaPath = up;
				uploadCover(dialog);
			}

			@Override
			public void onUploadCancelled(String stringUrl) {
				toast(getString(R.string.toast_cancelUpload));
				dialog.cancel();
				closeProgress();
			}

			@Override
			public void onFailure(String info) {
				dialog.cancel();
				HintDialog hintDialog = showMultiHintDialog(ApplyFamilyPhotoAct.this, getString(R.string.family_dialog_warning),
						getString(R.string.network_error), getString(R.string.sure), getString(R.string.retry), new HintDialog.onHihtClick() {
							@Override
							public void onRightClick() {
								// Retry restarts the whole video upload, which creates a new
								// progress dialog.
								upVideoData();
							}

							@Override
							public void onLeftClick() {
								closeProgress();
							}
						});
				hintDialog.setCancelable(false);
				hintDialog.setCanceledOnTouchOutside(false);
			}
		});
	}

	private void uploadCover(final ProgressDialog dialog) {
		HttpMediaRequset.getInstance().upLoadImage(this, HttpMediaRequset.UpLoadType.FAMILY, AliApi.getInstance().THUMBPATH, new MediaRequsetCallBack() {

			@Override
			public void onUploading(long total, long current) {
				double num = (current * 100) / total;
				double f2 = Arith.roundTwo(num);
				dialog.setProgress((int) f2);
			}

			@Override
			public void onSucceed(String ur, String up) {
				coverPath = up;
				// An entry at the head that already has a media URL is taken to be the video entry
				// and is overwritten in place; otherwise a new entry is inserted at index 0, so
				// the list holds at most one video entry at its head.
				if (tmpList.size() > 0) {
					if (!TextUtils.isEmpty(tmpList.get(0).getMediaUrl())) {
						tmpList.get(0).setMediaUrl(mediaPath);
						tmpList.get(0).setScale(1.0);
						tmpList.get(0).setUrl(coverPath);
					}else{
						FamPhoto photo = new FamPhoto();
						// The video entry is never the cover; the save logic still flags or sorts
						// the cover ahead of it.
						photo.setIsCover(0);
						photo.setScale(1.0);
						photo.setUrl(coverPath);
						photo.setMediaUrl(mediaPath);
						tmpList.add(0, photo);
					}
				} else {
					FamPhoto photo = new FamPhoto();
					photo.setIsCover(0);
					photo.setScale(1.0);
					photo.setUrl(coverPath);
					photo.setMediaUrl(mediaPath);
					tmpList.add(0, photo);
				}
				adapter.updateView(tmpList);
				dialog.cancel();
				closeProgress();
			}

			@Override
			public void onUploadCancelled(String stringUrl) {
				dialog.cancel();
				toast(getString(R.string.toast_cancelUpload));
			}

			@Override
			public void onFailure(String info) {
				dialog.cancel();
				HintDialog hintDialog = showMultiHintDialog(ApplyFamilyPhotoAct.this, getString(R.string.family_dialog_warning),
						getString(R.string.network_error), getString(R.string.sure), getString(R.string.retry), new HintDialog.onHihtClick() {
							@Override
							public void onRightClick() {
								// Retry uploads only the thumbnail again with the same dialog;
								// mediaPath from the finished video upload is kept.
								uploadCover(dialog);
							}

							@Override
							public void onLeftClick() {
							}
						});
				hintDialog.setCancelable(false);
				hintDialog.setCanceledOnTouchOutside(false);
			}
		});
	}

	private ImageView ivVideoCover;
	private String mediaPath;
	private ScrollView scrollView;

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.ly_editVideo) {
			// Taps on the video area within 500 ms of the last accepted tap are ignored; an
			// accepted tap marks the next upload as the cover and limits the picker to one image.
			if (click()) {
				isCover = true;
				ActNavigator.getInstance().goToPickOrTakeImageActivity(this, 1);
			}
		}
	}

	/**
	 * Time of the last accepted tap in milliseconds; rejected taps do not change it.
	 */
	long preTime = 0;

	/**
	 * For example, a tap at 1000 ms is accepted, one at 1300 ms is rejected because 300 is not
	 * above 500, and one at 1600 ms is accepted because it is 600 ms after the last accepted tap.
	 */
	private boolean click() {
		long time = System.currentTimeMillis();
		if (time - preTime > 500) {
			preTime = time;
			return true;
		} else {
			return false;
		}
	}
}
