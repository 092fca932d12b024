/*
 * Edits one image bite of an article. The bite, its list position and a title id arrive through
 * the intent. The screen shows the bite's picture and lets the user replace it by picking and
 * uploading a new photo, delete it, or save it. Results go back to the caller through setResult
 * with EditArticleAct.RESULT_IMAGE or RESULT_DELETE_BITES, always carrying "position" so the
 * caller knows which bite changed. The display switches between photoImage, the large-image view
 * lareImage and the animated loadBar. startLoading, stopLoading and the Glide target built in
 * setView drive that switching.
 */
package com.velvivan.xiaogouzaijia.ui.article;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;

import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.GlideDrawableImageViewTarget;
import com.velvivan.xiaogouzaijia.R;
import com.velvivan.xiaogouzaijia.app.AppActivity;
import com.velvivan.xiaogouzaijia.http.HttpMediaRequset;
import com.velvivan.xiaogouzaijia.http.HttpMediaRequset.UpLoadType;
import com.velvivan.xiaogouzaijia.http.HttpRequest;
import com.velvivan.xiaogouzaijia.http.MediaRequsetCallBack;
import com.velvivan.xiaogouzaijia.http.ParseRequestCallBack;
import com.velvivan.xiaogouzaijia.http.RequestBaseParse;
import com.velvivan.xiaogouzaijia.object.article.ChildBites;
import com.velvivan.xiaogouzaijia.thirdparty.largeimage.PhotoView;
import com.velvivan.xiaogouzaijia.tools.ConstConfiguration;
import com.velvivan.xiaogouzaijia.tools.ImageUtil;
import com.velvivan.xiaogouzaijia.ui.album.CropImageAct;
import com.velvivan.xiaogouzaijia.ui.album.PhotoDialog;
import com.velvivan.xiaogouzaijia.ui.album.obj.PhotoItem;
import com.velvivan.xiaogouzaijia.ui.album.util.ImageFactory;
import com.velvivan.xiaogouzaijia.ui.album.util.ImageFactory.CompressItem;
import com.velvivan.xiaogouzaijia.ui.album.util.PhotoFileUtils;
import com.velvivan.xiaogouzaijia.ui.widget.dialog.HintDialog.onHihtClick;
import com.velvivan.xiaogouzaijia.utils.StringUtil;

import java.io.IOException;
import java.io.InputStream;

public class EditImageAct extends AppActivity {
    private com.easemob.chatuidemo.widget.photoview.PhotoView photoImage;
    private PhotoView lareImage;
    private ImageView loadBar;
    private AnimationDrawable ad;
    private ChildBites mParagraph;
    /**
     * Index of the bite in the caller's list, or -1 when the intent has none; it is sent back
     * unchanged with every result.
     */
    int position = -1;
    /**
     * Read from the "titlId" extra and written onto the bite when it is saved and after each
     * upload.
     */
    int titleId = -1;


    @Override
    protected void backKeyCallBack() {
        // Each result path calls this after setResult, so finishing here is what hands the result
        // to the caller.
        super.backKeyCallBack();
        finish();
    }

    @Override
    protected void initActionBar() {
        super.initActionBar();

        addLeftOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                backKeyCallBack();
            }
        });

        // Right-hand action buttons: pick a new photo, delete the bite after confirmation, and
        // save.
        addRightOnClickListener(
                R.drawable.icon_editarticle_tab_pic,
                new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showPhotoDialog();
                    }
                });

        addRightOnClickListener(
                R.drawable.icon_editsort_title_delete,
                new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                       showMultiHintDialog(EditImageAct.this,
                               getString(R.string.article_dialog_deletechildbite),new onHihtClick() {
                                   @Override
                                   public void onRightClick() {

                                   }

                                   @Override
                                   public void onLeftClick() {
                                       // Only the dialog's left button deletes; the right button
                                       // does nothing further.
                                       deleteParagraphBites();
                                   }
                               });


                    }
                });

        addRightOnClickListener(
                R.drawable.icon_editarticle_title_save,
                new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Returns the edited bite under "childParagraph" together with its
                        // position; mParagraph comes from the launching intent.
                        Intent intent = new Intent();
                        mParagraph.setTitleId(titleId);
                        intent.putExtra("childParagraph",mParagraph);
                        intent.putExtra("position", position);
                        setResult(EditArticleAct.RESULT_IMAGE, intent);
                        backKeyCallBack();
                    }
                });
    }

    private void deleteParagraphBites(){
        // A bite with a server id is deleted on the server first, and deletion is reported only on
        // success; failures show a toast and keep the screen open. A bite without an id exists
        // only locally, so deletion is reported at once.
        if(mParagraph!= null && !StringUtil.isEmpty(mParagraph.getBitesId())){
            HttpRequest.getInstance().deleteParagraphBites(mParagraph.getBitesId(),new ParseRequestCallBack(this) {
                @Override
                public void onParesSuccess(RequestBaseParse obj) {
                    toast(obj.getRespDesc());
                    Intent intent = new Intent();
                    intent.putExtra("position", position);
                    setResult(EditArticleAct.RESULT_DELETE_BITES, intent);
                    backKeyCallBack();
                }
                @Override
                public void onFailureNoData(String message) {
                    toast(message);
                }
                @Override
                public void onNetWorkFailure(String message) {
                    toast(message);
                }
                @Override
                public void onParesFailure(String message) {
                    toast(message);
                }
            });
        }else{
            Intent intent = new Intent();
            intent.putExtra("position", position);
            setResult(EditArticleAct.RESULT_DELETE_BITES, intent);
            backKeyCallBack();
        }
    }

    private void showPhotoDialog(){
        // The dialog's finish callback passes the chosen file path on to uploadPhoto.
        PhotoDialog dialog = new PhotoDialog(this,CropImageAct.TYPE.NONE);
        dialog.setOnTuSdkBackListener(new PhotoDialog.TuSdkBackListener() {
            @Override
            public void onComponentFinished(String path) {
                uploadPhoto(path);
            }
        });
        dialog.show();
    }

    private void uploadPhoto(String photoUri){
        // An empty path is ignored.
        if(!TextUtils.isEmpty(photoUri)){

            CompressItem cc = null;
            // If compression fails, cc stays null, so the upload sends the original file and the
            // scale falls back to "1".
            try {
                cc = ImageFactory.getInstance().compressImage(photoUri);
            } catch (IOException e1) {
                e1.printStackTrace();
            }

            // Captured as final so the success callback can store it on the bite.
            final String  scale = cc != null ? cc.getScale() : "1";

            MediaRequsetCallBack mRequestCallBack = new MediaRequsetCallBack() {

                @Override
                public void onUploading(long progress, long total) {
                    // Called on each progress report; it hides both image views and keeps the
                    // spinner shown.
                    startLoading(loadBar);
                }

                @Override
                public void onSucceed(String url, String picId) {
                    closeProgress();
                    toast(getString(R.string.toast_uploadSucceed));
                    // On success the bite becomes an image bite whose original is the server's
                    // picture id. setView then reloads the display from that id.
                    if(mParagraph != null) {
                        // 2: image bite type
                        mParagraph.setType(2);
                        mParagraph.setOriginal(picId);
                        mParagraph.setScale(scale);
                        mParagraph.setTitleId(titleId);
                        setView();
                    }
                }

                @Override
                public void onFailure(final String message) {
                    stopLoading(loadBar);
                    // On failure or cancel the bite is unchanged, so setView shows the previous
                    // image again if there was one.
                    setView();
                    toastNetWorkError();
                    closeProgress();
                }

                @Override
                public void onUploadCancelled(String message) {
                    toast(getString(R.string.toast_cancelUpload));
                    closeProgress();
                    stopLoading(loadBar);
                    setView();
                }

            };

            HttpMediaRequset.getInstance().upLoadImage(
                    this,
                    UpLoadType.ARTICLE,
                    cc != null ? cc.getOutPath() : photoUri,
                    mRequestCallBack);

        }
    }



    private void setView(){

        // With no original set, nothing is loaded and the views keep their current state.
        if(mParagraph != null && !StringUtil.isEmpty(mParagraph.getOriginal())) {
            // The target is bound to photoImage, but its callbacks choose at runtime which of the
            // two views ends up visible.
            GlideDrawableImageViewTarget target = new GlideDrawableImageViewTarget(photoImage, 1) {
                @Override
                public void onLoadStarted(Drawable placeholder) {
                    startLoading(loadBar);
                }

                @Override
                public void onLoadFailed(Exception e, Drawable errorDrawable) {
                    stopLoading(loadBar);
                    lareImage.setVisibility(View.GONE);
                    photoImage.setVisibility(View.VISIBLE);
                    photoImage.setImageDrawable(errorDrawable);
                }

                @Override
                public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> glideAnimation) {
                    // The loaded drawable is turned into a bitmap so its height can be compared
                    // with the screen and passed to either view.
                    Bitmap gifFirstFrame = ImageUtil.getInstance().drawableToBitmap(resource);
                    // Images taller than the screen go to the large-image view
                    if(gifFirstFrame.getHeight()>EditImageAct.this.getHeight()){
                        lareImage.setVisibility(View.VISIBLE);
                        photoImage.setVisibility(View.GONE);
                        // The large-image view takes a stream, so the bitmap is converted before
                        // it is handed over.
                        InputStream bs = ImageUtil.getInstance().Bitmap2IS(gifFirstFrame);
                        lareImage.setImage(bs);
                    }else{
                        lareImage.setVisibility(View.GONE);
                        photoImage.setVisibility(View.VISIBLE);
                        photoImage.setImageBitmap(gifFirstFrame);
                    }
                    stopLoading(loadBar);
                }
            };
            ImageUtil.getInstance().getImageViewTarget(this,
                    mParagraph.getOriginal(), target);
        }
    }

    public void startLoading(ImageView loadBar){
        // Both image views are made INVISIBLE, not GONE, while loading.
        lareImage.setVisibility(View.INVISIBLE);
        photoImage.setVisibility(View.INVISIBLE);
        loadBar.setVisibility(View.VISIBLE);
        ad = (AnimationDrawable) loadBar.getBackground();
        // start is posted to the view's message queue so it runs after the visibility change has
        // been processed.
        loadBar.post(new Runnable() {
            @Override
            public void run() {
                ad.start();
            }
        });
    }

    public void stopLoading(ImageView loadBar){
        // Hides only the spinner; the caller decides which image view becomes visible.
        loadBar.setVisibility(View.GONE);
        ad = (AnimationDrawable) loadBar.getBackground();
        loadBar.post(new Runnable() {
            @Override
            public void run() {
                ad.stop();
            }
        });
    }

    @Override
    protected void getIntentData() {
        mParagraph = (ChildBites) getIntent().getSerializableExtra("childParagraph");
        position = getIntent().getIntExtra("position", -1);
        titleId = getIntent().getIntExtra("titlId", -1);
    }

    @Override
    public void initView() {
        // Intent data is read first because setView reads mParagraph, and the views are bound
        // before setView because the Glide target's callbacks use them.
        getIntentData();
        initActionBar();
        photoImage = (com.easemob.chatuidemo.widget.photoview.PhotoView) findViewById(R.id.photoImage);
        loadBar = (ImageView) findViewById(R.id.loadProgress);
        lareImage = (PhotoView) findViewById(R.id.lareImage);
        setView();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // 43: result code of the photo picker
        if(resultCode == RESULT_OK || resultCode==ConstConfiguration.PHOTO_RESOULT){
            if(data != null) {
                // The picked photo arrives as a PhotoItem under "photo".
                PhotoItem photoItem = (PhotoItem)data.getSerializableExtra("photo");
                if(!StringUtil.isEmpty(photoItem.getImagePath())){
                    try {
                        // uploadPhoto runs compression synchronously before starting the upload,
                        // and only then is the picked file deleted; exceptions from either step
                        // are only printed.
                        uploadPhoto(photoItem.getImagePath());
                        PhotoFileUtils.delFile(photoItem.getImagePath());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    @Override
    public int getContentView() {
        return R.layout.act_article_editimage;
    }

    @Override
    public void onErrorListener() {

    }
}
