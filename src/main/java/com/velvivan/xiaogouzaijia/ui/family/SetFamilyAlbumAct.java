/*
 * Runs a screen for managing a family photo album and one family video, loading the album list
 * from the server into a drag-reorderable grid and showing the video's cover above it. Photos
 * chosen in a dialog or returned by other screens go into the static PhotoUtil.bitmaps list, which
 * the bitmap field points at. A background pass compresses each pending photo and hands it through
 * mHandler to addFosterAlbum, which uploads the file, registers its URL and reloads the album. A
 * new video is uploaded first, then its cover, then both URLs are saved together, and
 * isFamilyVideoUpData records the change. Leaving the screen sends the new order when the grid
 * order differs from the loaded list, and sets result code 32, 33 or 34 depending on what changed.
 */
package com.velvivan.xiaogouzaijia.ui.family;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ScrollView;

import com.google.gson.Gson;
import com.velvivan.xiaogouzaijia.R;
import com.velvivan.xiaogouzaijia.app.AppActivity;
import com.velvivan.xiaogouzaijia.http.HttpMediaRequset;
import com.velvivan.xiaogouzaijia.http.HttpRequest;
import com.velvivan.xiaogouzaijia.http.MediaRequsetCallBack;
import com.velvivan.xiaogouzaijia.http.ParseRequestCallBack;
import com.velvivan.xiaogouzaijia.http.RequestBaseParse;
import com.velvivan.xiaogouzaijia.object.image.Album;
import com.velvivan.xiaogouzaijia.thirdparty.alibaba.AliApi;
import com.velvivan.xiaogouzaijia.tools.ActNavigator;
import com.velvivan.xiaogouzaijia.tools.ConstConfiguration;
import com.velvivan.xiaogouzaijia.tools.ImageUtil;
import com.velvivan.xiaogouzaijia.tools.JsonParse;
import com.velvivan.xiaogouzaijia.ui.album.PhotoDialog;
import com.velvivan.xiaogouzaijia.ui.album.obj.PhotoItem;
import com.velvivan.xiaogouzaijia.ui.album.util.ImageFactory;
import com.velvivan.xiaogouzaijia.ui.album.util.PhotoUtil;
import com.velvivan.xiaogouzaijia.ui.family.adapter.FosterAlbumAdapter;
import com.velvivan.xiaogouzaijia.ui.widget.dialog.HintDialog;
import com.velvivan.xiaogouzaijia.ui.widget.gridview.DragGridView;
import com.velvivan.xiaogouzaijia.utils.Arith;
import com.velvivan.xiaogouzaijia.utils.DisplayUtil;
import com.velvivan.xiaogouzaijia.utils.StringUtil;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class SetFamilyAlbumAct extends AppActivity implements AdapterView.OnItemClickListener, View.OnClickListener, View.OnTouchListener {

    /**
     * Message code that the upload pass posts to mHandler for each photo that is ready to upload.
     */
    private static final int UPLOADPHOTO = 9;
    /**
     * Grid adapter; its getList() holds the order after any drag, while the list field keeps the
     * order last loaded from the server.
     */
    FosterAlbumAdapter adapter;

    /**
     * Remote URLs of the video cover and the video; they start from the launching intent and are
     * replaced by later uploads or by the video editing screen's result.
     */
    private String coverPath;
    private String mediaPath;
    private PhotoDialog photoDialog;
    private DragGridView gvAlbum;
    private ScrollView scrollView;
    private ImageView ivVideoPlay;
    private ImageView ivVideoCover;

    /**
     * One entry of the reorder request: the album id and its new zero-based position, which Gson
     * turns into an object with sort and aId fields.
     */
    public class AlbumSort {
        int sort;
        String aId;

        public int getSort() {
            return sort;
        }

        public void setSort(int sort) {
            this.sort = sort;
        }

        public String getaId() {
            return aId;
        }

        public void setaId(String aId) {
            this.aId = aId;
        }

        @Override
        public String toString() {
            return "{" +
                    "sort=" + sort +
                    ", aId='" + aId + '\'' +
                    '}';
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
    }

    /**
     * The pending photo list is static, so it is written into the saved state here and read back
     * in onCreate after the activity is recreated.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable("images", (Serializable) PhotoUtil.bitmaps);//保存需要显示多图功能中的图片list
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The list is only restored when there is saved state; on a fresh start PhotoUtil.bitmaps
        // keeps whatever it already held.
        if (savedInstanceState != null) {
            PhotoUtil.bitmaps = (ArrayList<PhotoItem>) savedInstanceState.getSerializable("images");
        }
    }

    @Override
    public int getContentView() {
        return R.layout.act_familyserver_album;
    }

    @Override
    public void initView() {
        initPage();
        initActionBar();
        View viewEditVideo = findViewById(R.id.ly_editVideo);
        ViewGroup.LayoutParams layoutParams2 = viewEditVideo.getLayoutParams();
        // Sets the video area's height to getWidth() minus 40 dp converted to pixels.
        layoutParams2.height = getWidth() - DisplayUtil.dip2px(this, 40);
        viewEditVideo.setOnClickListener(this);
        ivVideoPlay = (ImageView) findViewById(R.id.iv_videoPlay);
        ivVideoCover = (ImageView) findViewById(R.id.iv_videoCover);
        gvAlbum = (DragGridView) findViewById(R.id.fosterAlbum_gv_album);
        scrollView = (ScrollView) findViewById(R.id.scrollView);
        gvAlbum.setOnItemClickListener(this);
        // The adapter starts with no data; loadData fills it when the server replies.
        adapter = new FosterAlbumAdapter(this, null);

        gvAlbum.setAdapter(adapter);
        gvAlbum.setOnTouchListener(this);

        // The loading page stays up until loadData's callback calls showDataPage.
        showLoadingPage();
        loadVideo();
        loadData();
    }

    /**
     * A non-empty media path means a video exists, so its cover is loaded and the play icon is
     * shown; otherwise the slot shows the add-photo icon on a black background.
     */
    private void loadVideo() {
        coverPath = getIntent().getStringExtra("cover");
        mediaPath = getIntent().getStringExtra("media");
        if (!StringUtil.isEmpty(mediaPath)) {
            ImageUtil.getInstance().getImage(this, coverPath, ivVideoCover, R.drawable.bg_black_image);
            ivVideoPlay.setImageResource(R.drawable.button_album_video_paly_small);
        } else {
            ivVideoPlay.setImageResource(R.drawable.family_addphoto);
            ivVideoCover.setImageResource(R.drawable.bg_black_image);
        }
    }


    @Override
    public void onErrorListener() {

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }


    @Override
    protected void initActionBar() {
        super.initActionBar();

        setBarCenterText(getString(R.string.customAlbum_manage) + getString(R.string.famliy_most12));

        addLeftOnClickListener(new android.view.View.OnClickListener() {

            @Override
            public void onClick(android.view.View v) {
                backKeyCallBack();
            }
        });

    }

    /**
     * Builds one AlbumSort for each grid cell in its current order and sets the sort flag when any
     * id differs from the id at the same index in the loaded list. For example, loaded ids A,B,C
     * dragged into B,A,C give sort entries (0,B),(1,A),(2,C), and the reorder request is sent.
     */
    @Override
    protected void backKeyCallBack() {
        List<AlbumSort> sorts = new ArrayList<>();
        boolean sort = false;
        for (int i = 0; i < adapter.getList().size(); i++) {
            if (!adapter.getList().get(i).getaId().equals(list.get(i).getaId())) {
                sort = true;
            }
            AlbumSort albumSort = new AlbumSort();
            albumSort.setSort(i);
            albumSort.setaId(adapter.getList().get(i).getaId());
            sorts.add(albumSort);
        }
        // When the order changed, sortAlbums decides the result code and finishes; otherwise the
        // screen closes here.
        if (sort) {
            sortAlbums(sorts);
        } else {
            // Result 32 hands the current video and cover URLs back to the caller, but only when
            // the video changed on this screen.
            if (isFamilyVideoUpData) {
                setResult(32, new Intent().putExtra("MediaUrl", mediaPath).putExtra("ImageUrl", coverPath));
            }
            finish();
        }
    }

    /**
     * Sends the JSON array of positions for the user's family. Success returns 34 if the video
     * also changed, else 33.
     */
    private void sortAlbums(List<AlbumSort> sorts) {
        Gson gson = new Gson();
        String json = gson.toJson(sorts);
        HttpRequest.getInstance().sortAlbums(getUserInstance().getFfId(), json, new ParseRequestCallBack(this) {
            @Override
            public void onParesSuccess(RequestBaseParse requestResult) {
                if (isFamilyVideoUpData) {
                    setResult(34);
                } else {
                    setResult(33);
                }
                finish();
            }

            // A reply with no data only shows the hint and keeps the screen open.
            @Override
            public void onFailureNoData(String hints) {
                toast(hints);
            }

            // Network and parse failures still close the screen, setting 34 only when the video
            // changed.
            @Override
            public void onNetWorkFailure(String message) {
                if (isFamilyVideoUpData) {
                    setResult(34);
                }
                toastNetWorkError();
                finish();
            }

            @Override
            public void onParesFailure(String message) {
                toast(message);
                if (isFamilyVideoUpData) {
                    setResult(34);
                }
                finish();
            }
        });
    }

    /**
     * Opens the photo picker dialog with the value 12. Each finished photo is added to
     * PhotoUtil.bitmaps as a new item and the upload pass starts with compression.
     */
    private void showPhotoDialog() {
        photoDialog = new PhotoDialog(SetFamilyAlbumAct.this, 12);
        photoDialog.setOnTuSdkBackListener(new PhotoDialog.TuSdkBackListener() {

            @Override
            public void onComponentFinished(String path) {
                showWaitingProgress();
                PhotoUtil.addImageItem(new PhotoItem(path, 1));
                // bitmap now refers to the same list object as PhotoUtil.bitmaps, so compressed
                // paths set during the pass are stored on the shared items.
                bitmap = PhotoUtil.bitmaps;
                uploadPhotos(true);
            }
        });
        photoDialog.show();
    }

    /**
     * While the grid is dragging a cell, the scroll view is told not to intercept touches, so a
     * vertical drag moves the cell instead of scrolling the page.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (gvAlbum.isViewOnDrag()) {
            scrollView.requestDisallowInterceptTouchEvent(true);
        } else {
            scrollView.requestDisallowInterceptTouchEvent(false);
        }
        // Returns false so the grid still receives and handles the event.
        return false;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // A position equal to the album count is the cell after the last album and opens the photo
        // dialog; with three albums, position 3 opens it and positions 0 to 2 open the album
        // operation screen.
        if (position == list.size()) {
            showPhotoDialog();
        } else {
            ActNavigator.getInstance().goToAlbumOperateAct(this, position, list);
        }
    }


    /**
     * 上传单张图片并添加到相册
     */
    private void addFosterAlbum(final PhotoItem item, boolean isCompress) {
        // Uploads the file first, then registers the returned URL and the item's scale as a new
        // album entry. On success it sets result 33 and reloads the album, which replaces
        // PhotoUtil.bitmaps with server items.
        showWaitingProgress();
        MediaRequsetCallBack callBack = new MediaRequsetCallBack() {

            @Override
            public void onUploading(long count, long current) {
            }

            @Override
            public void onUploadCancelled(String msg) {
                toast(getString(R.string.toast_cancelUpload));
                closeProgress();

            }

            @Override
            public void onSucceed(String oldPath, String url) {
                // Runs inside the file upload's success callback, so the album entry is only
                // created once the file has a remote URL.
                HttpRequest.getInstance().addFosterAlbum(url, item.getScale(), new ParseRequestCallBack(SetFamilyAlbumAct.this) {

                    @Override
                    public void onParesSuccess(RequestBaseParse requestResult) {
                        closeProgress();
                        setResult(33); // 上传成功后返回结果
                        loadData();
                        toast(getString(R.string.toast_uploadSucceed));
                    }

                    @Override
                    public void onNetWorkFailure(String message) {
                        toastNetWorkError();
                    }

                    @Override
                    public void onParesFailure(String message) {
                        toast(message);
                    }

                    @Override
                    public void onFailureNoData(String hints) {
                        toast(hints);
                    }
                });


            }

            @Override
            public void onFailure(String message) {
                toastNetWorkError();
                closeProgress();
            }
        };

        // Chooses the compressed copy or the original path as the file to upload.
        if (isCompress) {
            HttpMediaRequset.getInstance().upLoadImage(this,
                    HttpMediaRequset.UpLoadType.FAMILY,
                    item.getCompressUrl(), callBack);
        } else {
            HttpMediaRequset.getInstance().upLoadImage(this,
                    HttpMediaRequset.UpLoadType.FAMILY,
                    item.getImagePath(), callBack);
        }

    }

    /**
     * Walks the shared photo list on a worker thread so compression stays off the main thread,
     * then posts each ready item to mHandler.
     */
    private void uploadPhotos(final boolean isCompressUrl) {
        // An empty or null list ends the pass without uploading or showing the waiting progress.
        if (bitmap == null || bitmap.size() <= 0) {
            return;
        }
        showWaitingProgress();

        // The loop reads bitmap while other code may reassign the field; each pass reads whichever
        // list the field points at when it runs.
        new Thread(new Runnable() {

            @Override
            public void run() {
                try {
                    for (int i = 0; i < bitmap.size(); i++) {
                        PhotoItem item = bitmap.get(i);
                        // An item with no compressed path but a local path is prepared. With
                        // compression on, it gets a compressed file and its scale; otherwise its
                        // original path is reused as the compressed path. Items loaded from the
                        // server have only an upload URL, so they match neither branch and are
                        // skipped.
                        if (TextUtils.isEmpty(item.getCompressUrl())) { // 还未压缩
                            if (!TextUtils.isEmpty(item.getImagePath())) {
                                if (isCompressUrl) {
                                    ImageFactory.CompressItem cItem = ImageFactory.getInstance()
                                            .compressImage(item.getImagePath());
                                    item.setScale(cItem.getScale());
                                    item.setCompressUrl(cItem.getOutPath());
                                } else {
                                    item.setCompressUrl(item.getImagePath());
                                }
                                mHandler.obtainMessage(UPLOADPHOTO, item).sendToTarget();
                            }
                        } else if (TextUtils.isEmpty(item.getUpLoadUrl())) { // 有地址但还未上传
                            // An item prepared in an earlier pass but not yet uploaded is posted
                            // again.
                            mHandler.obtainMessage(UPLOADPHOTO, item).sendToTarget();
                        }
                    }
                } catch (Exception e) {
                    // Any failure during the pass restarts it without compression, and the new
                    // pass uses original paths, started from the main thread.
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

    //处理单张图片上传的消息
    Handler mHandler = new Handler() {
        // Runs on the thread that created the handler and checks the upload URL again, so an item
        // that was uploaded after it was posted is not sent twice.
        public void handleMessage(Message msg) {
            if (msg.what == UPLOADPHOTO) {
                final PhotoItem item = (PhotoItem) msg.obj;
                // Always uploads the compressed path, which the pass has already set to the
                // original path when compression was off.
                if (TextUtils.isEmpty(item.getUpLoadUrl())) { // 有地址但还未上传
                    addFosterAlbum(item, true);//单张图片上传到服务器
                }
            }
        }
    };

    /**
     * Photos for the current upload pass; the places that start a pass assign it PhotoUtil.bitmaps
     * first.
     */
    List<PhotoItem> bitmap = new ArrayList<PhotoItem>();

    /**
     * First step of the video chain: upload the recorded video, store its URL in mediaPath, then
     * upload the cover with the same progress dialog.
     */
    private void upVideoData() {
        final ProgressDialog dialog = UpdataProgress(100);
        HttpMediaRequset.getInstance().upLoadFamilyVideo(this, AliApi.getInstance().VIDEOPATH,
                new MediaRequsetCallBack() {
                    @Override
                    public void onUploading(long count, long current) {
                        // Percentage of bytes sent. The long division drops the fraction before
                        // roundTwo sees it; for example, current 1 of count 3 gives 100 / 3 = 33.
                        long a = current * 100;
                        double roundTwo = Arith.roundTwo(a / count);
                        dialog.setProgress((int) roundTwo);
                    }

                    @Override
                    public void onUploadCancelled(String msg) {
                        toast(getString(R.string.toast_cancelUpload));
                        dialog.cancel();
                    }

                    @Override
                    public void onSucceed(String filePath, String ossUrl) {
                        SetFamilyAlbumAct.this.mediaPath = ossUrl;
                        uploadCover(dialog);
                    }

                    @Override
                    public void onFailure(String message) {
                        dialog.cancel();
                        HintDialog hintDialog = showMultiHintDialog(SetFamilyAlbumAct.this, getString(R.string.family_dialog_warning), getString(R.string.network_error), getString(R.string.sure), getString(R.string.retry), new HintDialog.onHihtClick() {
                            @Override
                            public void onRightClick() {
                                // Retry restarts the chain from the video upload, since mediaPath
                                // may not hold the new video yet.
                                upVideoData();
                            }

                            @Override
                            public void onLeftClick() {

                            }
                        });
                        // The warning cannot be dismissed by back or an outside tap, so the user
                        // has to pick one of the two buttons.
                        hintDialog.setCancelable(false);
                        hintDialog.setCanceledOnTouchOutside(false);
                    }
                });
    }

    /**
     * Second step of the video chain: upload the thumbnail, store its URL in coverPath, then save
     * the video and cover pair.
     */
    private void uploadCover(final ProgressDialog dialog) {
        dialog.setMessage(getString(R.string.family_progress_uploadingcover));
        HttpMediaRequset.getInstance().upLoadImage(this,
                HttpMediaRequset.UpLoadType.FAMILY,
                AliApi.getInstance().THUMBPATH,
                new MediaRequsetCallBack() {
                    @Override
                    public void onUploading(long count, long current) {
                        long a = current * 100;
                        double roundTwo = Arith.roundTwo(a / count);
                        dialog.setProgress((int) roundTwo);
                    }

                    @Override
                    public void onUploadCancelled(String msg) {
                        dialog.cancel();
                        toast(getString(R.string.toast_cancelUpload));
                    }

                    @Override
                    public void onSucceed(String filePath, String ossUrl) {
                        // coverPath must be set before upLoadFamilyVideo runs, because that call
                        // reads both fields.
                        SetFamilyAlbumAct.this.coverPath = ossUrl;
                        upLoadFamilyVideo();
                        dialog.cancel();
                    }

                    @Override
                    public void onFailure(String message) {
                        dialog.cancel();
                        HintDialog hintDialog = showMultiHintDialog(SetFamilyAlbumAct.this, getString(R.string.family_dialog_warning), getString(R.string.network_error), getString(R.string.sure), getString(R.string.retry), new HintDialog.onHihtClick() {
                            @Override
                            public void onRightClick() {
                                // Retry builds a fresh progress dialog, because the one passed in
                                // was cancelled above.
                                uploadCover(UpdataProgress(100));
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

    /**
     * Set when the video changed on this screen; backKeyCallBack and sortAlbums read it to choose
     * the result code.
     */
    private boolean isFamilyVideoUpData = false;

    /**
     * Last step of the video chain: saves both URLs on the server, then shows the new cover with
     * the play icon.
     */
    private void upLoadFamilyVideo() {
        HttpRequest.getInstance().operateFamilyVideo(mediaPath, coverPath, new ParseRequestCallBack(this) {
            @Override
            public void onParesSuccess(RequestBaseParse requestResult) {
                toast(getString(R.string.toast_uploadSucceed));
                ImageUtil.getInstance().getImage(SetFamilyAlbumAct.this, coverPath, ivVideoCover, R.drawable.bg_black_image);
                ivVideoPlay.setImageResource(R.drawable.button_album_video_paly_small);
                // Set only after the server accepts the pair; failures leave it unchanged.
                isFamilyVideoUpData = true;
            }

            @Override
            public void onNetWorkFailure(String message) {
                toastNetWorkError();
            }

            @Override
            public void onParesFailure(String message) {
                toast(message);
            }

            @Override
            public void onFailureNoData(String hints) {
                toast(hints);
            }
        });
    }


    @Override
    protected void onActivityResult(int requestCode, final int resultCode, Intent data) {
        // This request code with an OK result goes to the superclass and skips every branch below.
        if (requestCode == 65288 && resultCode == Activity.RESULT_OK) {
            super.onActivityResult(requestCode, resultCode, data);
            return;
        }
        // Any other OK result, or result 65289 or 65301, starts the video and cover upload chain.
        if (resultCode == Activity.RESULT_OK || resultCode == 65289 || resultCode == 65301) {
            showWaitingProgress();
            upVideoData();
            return;
        }
        // Result 32 returns the video editing screen's paths. An empty media path resets the slot
        // to the add-photo state, and either way the video counts as changed.
        if (resultCode == 32) {
            String path = data.getStringExtra("MediaPath");
            coverPath = data.getStringExtra("ImagePath");
            mediaPath = path;
            if (StringUtil.isEmpty(mediaPath)) {
                ivVideoCover.setImageResource(R.drawable.bg_black_image);
                ivVideoPlay.setImageResource(R.drawable.family_addphoto);
            } else {
                ImageUtil.getInstance().getImage(this, coverPath, ivVideoCover, R.drawable.bg_black_image);
                ivVideoPlay.setImageResource(R.drawable.button_album_video_paly_small);
            }
            isFamilyVideoUpData = true;
            return;
        }

        // Result 41 reads a picture from PhotoUtil's cache file, but only while external storage
        // is mounted; otherwise it logs and stops.
        if (resultCode == 41) {
                String status = Environment.getExternalStorageState();
                if (!status.equals(Environment.MEDIA_MOUNTED)) {
                    Log.v("TestFile",
                            "SD card is not avaiable/writeable right now.");
                    return;
                } else {
                    mHandler.post(new Runnable() {

                        @Override
                        public void run() {
                            try { //隐藏框
                                if (photoDialog != null) {
                                    photoDialog.dismiss();
                                }
                                showWaitingProgress();
                                // The pending list is cleared so this pass uploads only the
                                // captured picture, added as a new item.
                                File file = PhotoUtil.getCacheFile();
                                PhotoUtil.bitmaps.clear();
                                PhotoUtil.addImageItem(new PhotoItem(file.getAbsolutePath(), 1));
                                bitmap = PhotoUtil.bitmaps;
                                uploadPhotos(true);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                }
        } else if (resultCode == 44) {
            // Result 44 uploads whatever has already been placed in PhotoUtil.bitmaps.
            bitmap = PhotoUtil.bitmaps;
            uploadPhotos(true);
        } else if (resultCode == ConstConfiguration.PHOTO_RESOULT) {
            // A single returned photo is added to the shared list, and the whole list goes through
            // the upload pass.
            if (data != null) {
                PhotoItem pItem = (PhotoItem) data.getSerializableExtra("photo");
                if (pItem != null) {
                    try {
                        PhotoUtil.bitmaps.add(pItem);
                        bitmap = PhotoUtil.bitmaps;
                        uploadPhotos(true);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        } else if (resultCode == 33) { // 返回刷新相册
            // Result 33 reloads the album and passes 33 on, so the caller also refreshes.
            loadData();
            setResult(33);
        } else if (resultCode == 2) {
            loadData();
        }


    }

    /**
     * Album order as last loaded from the server; onItemClick and backKeyCallBack compare against
     * it.
     */
    private List<Album> list = new ArrayList<Album>();

    /**
     * Loads the family's albums. It replaces the list contents, rebuilds PhotoUtil.bitmaps from
     * them and refreshes the grid.
     */
    private void loadData() {
        ParseRequestCallBack callBack = new ParseRequestCallBack(this) {

            @Override
            public void onParesSuccess(RequestBaseParse requestResult) {
                showDataPage();
                // The list is cleared and refilled in place rather than replaced, because other
                // methods hold and read this same list.
                List<Album> albums = JsonParse.getInstance().parseFosterAlbum(requestResult.getResults());
                list.clear();
                list.addAll(albums);
                // PhotoUtil.bitmaps is only replaced when albums came back; an empty reply leaves
                // the earlier pending items in place.
                if (list != null && list.size() > 0) {
                    ArrayList<PhotoItem> items = new ArrayList<PhotoItem>();
                    for (int i = 0; i < list.size(); i++) {
                        PhotoItem pItem = new PhotoItem();
                        pItem.setUpLoadUrl(list.get(i).getOriginal());
                        pItem.setScale(list.get(i).getScale());
                        pItem.setTagInfo(list.get(i).getTagInfo());
                        items.add(pItem);
                    }
                    // Each rebuilt item carries its server URL, so a later upload pass treats all
                    // of them as already uploaded.
                    PhotoUtil.bitmaps = items;
                }
                // The grid is refreshed even when the reply is empty, which clears its cells.
                adapter.upDateView(albums);
                closeProgress();
            }

            @Override
            public void onNetWorkFailure(String message) {
                toastNetWorkError();
                showDataPage();
                closeProgress();
            }

            @Override
            public void onFailureNoData(String hints) {
                toast(hints);
                showDataPage();
            }

            @Override
            public void onParesFailure(String message) {
                closeProgress();
            }

            @Override
            public boolean setClosePreogress() {
                return true;
            }
        };
        HttpRequest.getInstance().getFosterAlbum(getUserInstance().getFamilyId(), callBack);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ly_editVideo:
                // With a video, the tap opens its editing screen with the current paths and the
                // value 1; without one, it opens the image grid to pick a video.
                if (!StringUtil.isEmpty(mediaPath)) {
                    ActNavigator.getInstance().goToVideoOperateAct(this, mediaPath, coverPath, 1);
                } else {
                    // 65289 is also one of the result codes that onActivityResult sends into the
                    // video upload chain.
                    ActNavigator.getInstance().goToImageGridActvity(this, 65289);
                }
                break;
        }
    }
}
