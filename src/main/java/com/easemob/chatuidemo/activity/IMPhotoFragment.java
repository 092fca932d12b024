/*
 * Shows the image of one chat message full screen and lets the user save it to the SD card.
 * initView reads the message from the fragment arguments, takes the secret, remote URL and local
 * path from its image body, and calls toBitmap. toBitmap uses a cached bitmap, a background load
 * of the local file, or a download into the local path. Once decoded, images more than three times
 * taller than wide go to lareImage and all others to the zoomable image view. Saving goes through
 * downImage, started from the save-icon dialog or from the long-press context menu returning
 * RESULT_SAVE; mHandler reports the outcome.
 */
package com.easemob.chatuidemo.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.Toast;

import com.easemob.chatuidemo.task.LoadLocalBigImgTask;
import com.easemob.chatuidemo.utils.ImageCache;
import com.easemob.chatuidemo.widget.photoview.PhotoView;
import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMImageMessageBody;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.util.ImageUtils;
import com.velvivan.xiaogouzaijia.R;
import com.velvivan.xiaogouzaijia.app.AppFragment;
import com.velvivan.xiaogouzaijia.app.VelviVanApplication;
import com.velvivan.xiaogouzaijia.ui.widget.dialog.EditMoreDialog;
import com.velvivan.xiaogouzaijia.utils.SDCardCheck;
import com.velvivan.xiaogouzaijia.utils.StringUtil;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * 显示图片大图的页面
 * 
 */
public class IMPhotoFragment extends AppFragment   {
    /**
     * View for tall images; after a decode exactly one of lareImage and image is left visible.
     */
    private com.velvivan.xiaogouzaijia.thirdparty.largeimage.PhotoView lareImage;
	private PhotoView image;
	ImageView loadBar;
    private String localUrl;
    private Bitmap bitmap;
    private EMMessage message;
    private ProgressDialog pd;
    /**
     * Shown when there is neither a local file nor a remote URL, or when a download or decode
     * fails.
     */
    private int default_res = R.drawable.default_image;
	private String secret;
	private String remotepath;
    private ImageView ivSave;
    /**
     * initView reads the message back from the "message" argument without a null check, so the
     * fragment must be created through this method.
     */
    public static IMPhotoFragment newInstance(EMMessage message){
    	IMPhotoFragment fragment = new IMPhotoFragment();
        Bundle bundle = new Bundle();;
        bundle.putParcelable("message", message);
        fragment.setArguments(bundle);
    	return fragment;
    }


    /**
     * 显示加载动画
     * 
     * @param iv 加载动画控件
     */
    private void startLoading(ImageView iv) {
        // The cast fails unless the view's background is an AnimationDrawable; start is posted to
        // the view's queue instead of being called directly.
        iv.setVisibility(View.VISIBLE);
        // get the AnimationDrawable from the ImageView background
        final AnimationDrawable ad = (AnimationDrawable) iv.getBackground();
        // use Runnable to start it
        iv.post(new Runnable() {
            public void run() {
                ad.start();
            }
        });

    }

    /**
     * 隐藏加载动画
     * 
     * @param iv 加载动画控件
     */
    private void stopLoading(ImageView iv) {
        iv.setVisibility(View.GONE);
        // get the AnimationDrawable from the ImageView background
        final AnimationDrawable ad = (AnimationDrawable) iv.getBackground();
        // use Runnable to stop it
        iv.post(new Runnable() {
            public void run() {
                ad.stop();
            }
        });
    }

    /**
     * Picks a source in order: the cache for an existing local file, then a background decode of
     * that file, then a download of remotepath, else the default image.
     */
    private void toBitmap() {
        if (!StringUtil.isEmpty(localUrl) && new File(localUrl).exists()) {
            bitmap = ImageCache.getInstance().get(localUrl);
            if (bitmap == null) {
                // The task receives both image views and the load bar so it can choose the view
                // and hide the spinner itself.
                LoadLocalBigImgTask task = new LoadLocalBigImgTask(getActivity(),
                        localUrl, image, loadBar,lareImage, 640, 960);
                // Above API 10, plain execute() runs tasks one at a time, so the thread pool
                // executor is named to avoid waiting behind other tasks.
                if (Build.VERSION.SDK_INT > 10) {
                    task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
                            new Void[0]);
                } else {
                    task.execute();
                }
            } else {
                // Images more than three times taller than wide use the large-image view, as in
                // LoadLocalBigImgTask: 400x1300 does, 400x1200 stays in the normal view.
                if(bitmap.getHeight() > 3L * bitmap.getWidth()){
                    lareImage.setVisibility(View.VISIBLE);
                	image.setVisibility(View.GONE);
                	lareImage.setImage(localUrl);
                    // lareImage loads the image from the path itself, so the decoded bitmap is
                    // released here.
                    bitmap.recycle();
                    bitmap = null;
                }else{
                    lareImage.setVisibility(View.GONE);
                	image.setVisibility(View.VISIBLE);
                    image.setImageBitmap(bitmap);
                }
            }
        } else {
            // No readable local file: download if a remote URL exists, sending the share-secret
            // header only when a secret is present.
            if (remotepath != null) {
            	Map<String,String>map = new HashMap<String, String>();
                if (!TextUtils.isEmpty(secret)){ 
                	map.put("share-secret",secret);
                }
                downloadImage(remotepath,map);
            } else {
                image.setImageResource(default_res);
            }
        }
    }
    
    @Override
	public void initView() {
        loadBar = (ImageView) findViewById(R.id.loadProgress);
        findViewById(R.id.iv_play).setVisibility(View.GONE);
        image = (PhotoView) findViewById(R.id.photoImage);
        ivSave = (ImageView) findViewById(R.id.iv_saveImage);
        ivSave.setOnClickListener(this);
        lareImage = (com.velvivan.xiaogouzaijia.thirdparty.largeimage.PhotoView) findViewById(R.id.lareImage);
        image.setOnClickListener(this);
        message = getArguments().getParcelable("message");
        // Only image bodies fill the paths; for any other body nothing is loaded and the fields
        // stay null.
        if(message.getBody() instanceof EMImageMessageBody){
            EMImageMessageBody imgBody =(EMImageMessageBody) message.getBody();
            secret = imgBody.getSecret();
            remotepath = imgBody.getRemoteUrl();
            localUrl = imgBody.getLocalUrl();

            toBitmap();
        }
        // long press opens the context menu
        image.setOnLongClickListener(new View.OnLongClickListener() {

            @Override
            public boolean onLongClick(View v) {
                // Request code 3 and position -1 are what onActivityResult checks to recognise a
                // save chosen from this menu.
                startActivityForResult(new Intent(VelviVanApplication.getInstance(), ContextMenu.class)
                .putExtra("type", EMMessage.Type.IMAGE.ordinal())
                .putExtra("position", -1),3);
                        return true;
            }
        });
    }

    /**
     * For "/a/b/abc.jpg" returns "/abc". If there is no '.', or the last '.' comes before the last
     * '/', substring throws.
     */
    private String getBaseNameWithSlash(String localUrl) {
        int s = localUrl.lastIndexOf(".");
        return localUrl.substring(localUrl.lastIndexOf("/"), s);
    }
    
    @Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any other menu result is ignored.
		if(requestCode == 3 && resultCode == ContextMenu.RESULT_SAVE){
			downImage(true,localUrl, remotepath, secret,message);
		}
	}
    
    /**
     * 保存图片到 SD 卡
     */
    private void downImage( final boolean isImage, String localUrl,String remotepath,String secret,final EMMessage message2) {
    	// A local path that already lies under the save directory counts as saved, so no progress
    	// dialog is shown.
    	if(!StringUtil.isEmpty(localUrl) && localUrl.contains(SDCardCheck.getInstances().getImageToSavePath())){
    		Toast.makeText(VelviVanApplication.getInstance(), "文件已存在，无需另存", Toast.LENGTH_SHORT).show();
    		return;
    	}
    	showWaitingProgress("正在保存。。。");
    	// Copies the local file when it exists; otherwise it falls through to saving from
    	// remotepath, always as an image.
    	if(!StringUtil.isEmpty(localUrl)){
    		File file = new File(localUrl);
    		if(file.exists()){
    			// With "/a/b/abc.jpg" and an image, this builds savePath + "//abc.jpg", since
    			// getBaseNameWithSlash keeps the leading slash.
    			String path = SDCardCheck.getInstances().getImageToSavePath()+"/"+getBaseNameWithSlash(localUrl)+(isImage?".jpg":".mp4");
    			if(new File(path).exists()){
    				closeProgress();
    	    		Toast.makeText(VelviVanApplication.getInstance(), "文件已存在，无需另存", Toast.LENGTH_SHORT).show();
    				return;
    			}
    			// The progress dialog stays open until mHandler receives -3 or -2.
    			SDCardCheck.getInstances().getImageUrlToSd(isImage, localUrl,mHandler);
    			return;
    		}
    	}
    	SDCardCheck.getInstances().getImageUrlToSd(true, remotepath,mHandler);
    }

    /**
     * Receives save results. For -3 the message is optional; for -2 it is always shown. Both codes
     * close the progress dialog, and any other code leaves it open.
     */
    private Handler mHandler = new Handler() {
    	public void handleMessage(Message msg) {
			switch (msg.what) {
			case -3: 
				if (msg.obj != null) {
					toast((String)msg.obj);
				}
				closeProgress();
				break;
			case -2: 
				toast((String)msg.obj);
				closeProgress();
				break;
			}
		};
	};

	@Override
	public void onErrorListener() {
	}

	@Override
	public void onClick(View v) {
		if(v.getId() == R.id.iv_saveImage){
			// The dialog has a single "save" entry, so any item click starts the save.
			final EditMoreDialog dialog = new EditMoreDialog(getActivity(), new String[] { getAppString(R.string.save) });
			dialog.show();
			dialog.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					downImage(true,localUrl, remotepath, secret,message);
					dialog.dismiss();
				}
			});
		}
	}
	
	/**
	 * Tracks the latest download; progressStatu is -1 when started, 1 while in progress, 0 on
	 * success and -2 on error.
	 */
	MyEMCallBack callback;
    private void downloadImage(final String remote, Map<String, String> headers) {
        // A second request for the same URL is dropped unless the earlier one failed. Status -1, 1
        // or 0 returns early, while -2 starts a new download.
        if(callback != null && callback.getRemotePath().equals(remote)){
        	if(callback.getProgressStatu() >=-1){
        		return;
        	}
        }
        callback = new MyEMCallBack(remote);
        startLoading(loadBar);
        // Downloads into localUrl, the same path that onSuccess decodes and onError deletes.
        EMClient.getInstance().chatManager().downloadFile(remote, localUrl, headers, callback);
    }
    
    class MyEMCallBack implements EMCallBack {
    	private final String remotePath;
    	
		private int progressStatu = -1;
    	
    	MyEMCallBack(String remotePath){
    		this.remotePath = remotePath;
    	}
    	
    	public int getProgressStatu() {
			return progressStatu;
		}
    	
    	public String getRemotePath() {
			return remotePath;
		}
    	
		@Override
		public void onSuccess() {
			this.progressStatu = 0;
			// A stale callback for an older URL, or one arriving after the fragment is detached,
			// still records success but leaves the views alone.
			if(!remotePath.equals(remotepath) || !isAdded()){
				return;
			}
			getActivity().runOnUiThread(new Runnable() {

				@Override
				public void run() {
                    DisplayMetrics metrics = new DisplayMetrics();
                    getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
                    int screenWidth = metrics.widthPixels;
                    int screenHeight = metrics.heightPixels;
                    // Decodes the file scaled to the screen size; ImageUtils returns null on
                    // failure, which shows the default image.
                    bitmap = ImageUtils.decodeScaleImage(localUrl, screenWidth, screenHeight);
                    if (bitmap == null) {
                        image.setImageResource(default_res);
                    } else {
                        if(bitmap.getHeight() > 3L * bitmap.getWidth()){
                            lareImage.setVisibility(View.VISIBLE);
                        	image.setVisibility(View.GONE);
                        	lareImage.setImage(localUrl);
                            bitmap.recycle();
                            bitmap = null;
                        }else{
                            lareImage.setVisibility(View.GONE);
                        	image.setVisibility(View.VISIBLE);
                            image.setImageBitmap(bitmap);
                            // Caches the bitmap so a later toBitmap with this localUrl skips
                            // decoding. Tall images are not cached because their bitmap was
                            // recycled.
                            ImageCache.getInstance().put(localUrl, bitmap);
                        }
                    }
                    stopLoading(loadBar);
				}
			});
		}

		@Override
		public void onError(int error, String msg) {
			this.progressStatu = -2;
			// Removes the partial file; otherwise toBitmap would find it and treat it as a
			// complete local image.
			File file = new File(localUrl);
            if(file.exists() && file.isFile())
                file.delete();
            if(!remotePath.equals(remotepath)){
                return ;
            }
            if (!isAdded()) {
                // 此时 IMPhoto尚未显示
                return;
            }
            getActivity().runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    stopLoading(loadBar);
                    image.setImageResource(default_res);
                }
            });
		}

		@Override
		public void onProgress(int progress, String status) {
			// Any progress report marks the download active, which makes downloadImage skip repeat
			// requests for this URL.
			this.progressStatu = 1;
		}
    }
    
    
    
    
	@Override
	public int getContentView() {
		// The layout must contain every id that initView looks up.
		return R.layout.page_photo_bigimage_item;
	}

	

}
