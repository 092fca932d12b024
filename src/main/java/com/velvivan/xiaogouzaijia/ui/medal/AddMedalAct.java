/*
 * Lets the user apply for the single medal passed in the "Medal" extra. It shows the medal's
 * title, description, image and controls according to its status, collects up to three photos and
 * submits them. Each photo taken through PhotoDialog goes through loadCompressPhotos, which
 * compresses it with ImageFactory and passes it to pushServicePhoto for upload. The item's image
 * progress number records how far it got: 1 compressing, 2 compressed, 3 uploading, 4 uploaded, 5
 * failed after retries. Images is also published as PhotoUtil.bitmaps, so the picker and the
 * preview work on the same list. Submitting needs every photo at 4, then sends their upload names
 * and scales as a JSON array and returns RESULT_OK.
 */
package com.velvivan.xiaogouzaijia.ui.medal;

import android.content.Intent;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.easemob.chatuidemo.utils.CommonUtils;
import com.velvivan.xiaogouzaijia.R;
import com.velvivan.xiaogouzaijia.app.AppActivity;
import com.velvivan.xiaogouzaijia.http.HttpMediaRequset;
import com.velvivan.xiaogouzaijia.http.HttpRequest;
import com.velvivan.xiaogouzaijia.http.MediaRequsetCallBack;
import com.velvivan.xiaogouzaijia.http.ParseRequestCallBack;
import com.velvivan.xiaogouzaijia.http.RequestBaseParse;
import com.velvivan.xiaogouzaijia.object.PushImageJson;
import com.velvivan.xiaogouzaijia.tools.ActNavigator;
import com.velvivan.xiaogouzaijia.tools.ConstConfiguration;
import com.velvivan.xiaogouzaijia.tools.ImageUtil;
import com.velvivan.xiaogouzaijia.ui.album.PhotoDialog;
import com.velvivan.xiaogouzaijia.ui.album.obj.PhotoItem;
import com.velvivan.xiaogouzaijia.ui.album.util.ImageFactory;
import com.velvivan.xiaogouzaijia.ui.album.util.PhotoFileUtils;
import com.velvivan.xiaogouzaijia.ui.album.util.PhotoUtil;
import com.velvivan.xiaogouzaijia.utils.DisplayUtil;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import net.minidev.json.JSONArray;

public class AddMedalAct extends AppActivity implements View.OnClickListener {

    private ImageView iv, ivYin, ivProgress, ivCamere;
    private TextView tvName, tvDesc, tvUpdate;
    private MedalEntity medalEntity;
    private LinearLayout llAddImage, llrecycler;
    /**
     * Value sent as the image argument of applyAttestationMedal; onClickSubmit overwrites it with
     * the JSON array whenever Images exists.
     */
    private String mImageUrl;
    /**
     * Photos chosen for the application, created on the first camera-slot tap with room for three;
     * index i is drawn in child i of llrecycler, so list order and slot order must match.
     */
    ArrayList<PhotoItem> Images;
    private ArrayList<PhotoItem> bitmap;
    private static final int REQUEST_CODE_CAMERA = 10011;
    private static final int REQUEST_CODE_LOCAL = 10012;

    @Override
    public void initView() {

        // The caller must pass a MedalEntity under "Medal"; the lines below read it without a null
        // check, so a missing extra makes getTitle throw.
        medalEntity = (MedalEntity) getIntent().getSerializableExtra("Medal");

        initActionBar();
        iv = (ImageView) findViewById(R.id.add_medal_iv);
        ivYin = (ImageView) findViewById(R.id.add_medal_iv_yin);
        ivProgress = (ImageView) findViewById(R.id.add_medal_iv_progress);
        tvName = (TextView) findViewById(R.id.add_medal_tv_name);
        tvDesc = (TextView) findViewById(R.id.add_medal_tv_desc);
        tvUpdate = (TextView) findViewById(R.id.add_medal_tv_update);
        llAddImage = (LinearLayout) findViewById(R.id.ll_add_image);
        llrecycler= (LinearLayout) findViewById(R.id.story_recyc_linear);
        ivCamere= (ImageView) findViewById(R.id.story_recyc_linear_iv7);

        ivCamere.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Created lazily here because showPhotoDialog reads its size and assigns it to
                // PhotoUtil.bitmaps.
                if(Images == null){
                    Images = new ArrayList<>(3);
                }
                showPhotoDialog();
            }
        });

        tvUpdate.setOnClickListener(this);

        tvName.setText(medalEntity.getTitle());
        tvDesc.setText("    " + medalEntity.getDescription());
        ivProgress.setVisibility(View.GONE);
        setMedalProgressView();

    }

    /**
     * Picks the image and the visible controls from the medal. Status is checked before
     * getAllowApply, so a medal with status 1 shows the disabled grey review label even when
     * applying is allowed. Status 10 loads the full-colour image and shows ivYin, status 3 or an
     * allowed application opens the photo area, and any other case shows only the grey image.
     */
    private void setMedalProgressView() {
        if (medalEntity.getStatus() == 10) {//已获得
            ImageUtil.getInstance().getImage(this, medalEntity.getImage(), iv, R.drawable.medal_defualt_imag);
            ivYin.setVisibility(View.VISIBLE);
            tvUpdate.setVisibility(View.GONE);
            llAddImage.setVisibility(View.GONE);
        } else if (medalEntity.getStatus() == 3) {//审核不通过
            ImageUtil.getInstance().getImage(this, medalEntity.getImageGrey(), iv, R.drawable.medal_defualt_imag);
            ivYin.setVisibility(View.GONE);
            llAddImage.setVisibility(View.VISIBLE);
            tvUpdate.setVisibility(View.GONE);
        } else if (medalEntity.getStatus() == 1) {//审核中
            ImageUtil.getInstance().getImage(this, medalEntity.getImageGrey(), iv, R.drawable.medal_defualt_imag);
            ivYin.setVisibility(View.GONE);
            llAddImage.setVisibility(View.GONE);
            tvUpdate.setVisibility(View.VISIBLE);
            // Disabled so the review-state label cannot reach onClickSubmit through onClick.
            tvUpdate.setEnabled(false);
            tvUpdate.setBackgroundColor(getResources().getColor(R.color.white));
            tvUpdate.setTextColor(getResources().getColor(R.color.dark_gray));
            tvUpdate.setText(R.string.medal_push_imageing);
        } else if (medalEntity.getAllowApply() == 1) {//可申请
            ImageUtil.getInstance().getImage(this, medalEntity.getImageGrey(), iv, R.drawable.medal_defualt_imag);
            ivYin.setVisibility(View.GONE);
            llAddImage.setVisibility(View.VISIBLE);
            tvUpdate.setVisibility(View.GONE);
        } else {//无权限申请
            tvUpdate.setVisibility(View.GONE);
            llAddImage.setVisibility(View.GONE);
            ivYin.setVisibility(View.GONE);
            ImageUtil.getInstance().getImage(this, medalEntity.getImageGrey(), iv, R.drawable.medal_defualt_imag);
        }
    }

    @Override
    protected void initActionBar() {
        super.initActionBar();
        addLeftOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        setBarCenterText(getString(R.string.apply_medal));
    }

    @Override
    protected void backKeyCallBack() {
        super.backKeyCallBack();
        finish();
    }

    @Override
    public void onErrorListener() {
    }

    @Override
    public int getContentView() {
        return R.layout.act_add_medal;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.add_medal_tv_update:
                onClickSubmit();
                break;
        }
    }

    /**
     * Points PhotoUtil.bitmaps at Images before opening the dialog and refuses with a toast once
     * three photos are held. Each finished photo is appended, the slots are redrawn and
     * loadCompressPhotos starts on it, so the second photo, for example, lands in slot 1.
     */
    private void showPhotoDialog() {
        PhotoUtil.bitmaps = Images;
        if (Images.size() < 3) {
            PhotoDialog dialog = new PhotoDialog(this,3);
            dialog.setOnTuSdkBackListener(new PhotoDialog.TuSdkBackListener() {
                @Override
                public void onComponentFinished(String imagePath) {
                    PhotoItem photoItem = new PhotoItem(imagePath,1);
                    Images.add(photoItem);
                    upCommentImageDateView(Images);
                    loadCompressPhotos();
                }
            });
            dialog.show();
        }else{
            toast(getString(R.string.medal_images_excessive));
        }
    }

    /**
     * Marks the item as compressing, stores the compressor's scale and output path, marks it
     * compressed and starts its upload. On IOException the item stays at 1 with a toast, so the
     * next loadCompressPhotos pass compresses it again.
     */
    private void ImageComprss(int position,PhotoItem item){
        item.setImageProgress(1);
        try {
            ImageFactory.CompressItem compressItem = ImageFactory.getInstance().compressImage(item.getImagePath());
            item.setScale(compressItem.getScale());
            item.setCompressUrl(compressItem.getOutPath());
            item.setImageProgress(2);
            pushServicePhoto(position,item);

        } catch (IOException e) {
            e.printStackTrace();
            toast(e.toString());
        }
    }

    /**
     * Walks every photo, not just the newest: items at progress 1 or below with a path are
     * compressed and uploaded, and items past that whose upload name is still empty are uploaded
     * again. Example: if photo 0 ended at 5 with no upload name, adding photo 1 also retries photo
     * 0.
     */
    private void loadCompressPhotos() {
        long startTime = System.currentTimeMillis();
        if (Images != null && Images.size() > 0) {
            for (int i = 0; i < Images.size(); i++) {
                PhotoItem photoItem = Images.get(i);
                if (photoItem.getImageProgress() <= 1) {
                    if (!TextUtils.isEmpty(photoItem.getImagePath())) {
                        try {
                            // A non-IO exception from the first attempt gets exactly one more try;
                            // a second one propagates to the caller.
                            ImageComprss(i, photoItem);
                        } catch (Exception e) {
                            ImageComprss(i, photoItem);
                        }
                    }
                }else if(TextUtils.isEmpty(photoItem.getUpLoadUrl())){
                    pushServicePhoto(i,photoItem);
                }
            }
        }

        long endTime = System.currentTimeMillis();
        SimpleDateFormat sdf = new SimpleDateFormat("mm:ss");
        String time = sdf.format(new Date(endTime - startTime));
    }

    private void pushServicePhoto(final int position,final PhotoItem item) {
        // Progress 3 means this item's upload is already running, so repeated loadCompressPhotos
        // passes do not start a second one.
        if (item.getImageProgress() != 3) {
            item.setImageProgress(3);
            HttpMediaRequset.getInstance().upLoadImage(this, HttpMediaRequset.UpLoadType.APPMEDAL, item
                    .getCompressUrl(), new MediaRequsetCallBack() {
                // Each upload's callback keeps its own pushCount, so items do not share the retry
                // count.
                int pushCount = 1;

                @Override
                public void onUploading(long totalSize, long progress) {

                }

                @Override
                public void onUploadCancelled(String fileKey) {

                }

                @Override
                public void onSucceed(String msg, String name) {
                    // Stores the server name that onClickSubmit later sends and hides the overlay
                    // (child 1) of the slot at the position captured when the upload began.
                    item.setImageProgress(4);
                    item.setUpLoadUrl(name);
                    FrameLayout ge = (FrameLayout) (llrecycler).getChildAt(position);
                    ge.getChildAt(1).setVisibility(View.GONE);
                }

                @Override
                public void onFailure(String despString) {
                    // pushCount starts at 1: the first failure makes it 2 and retries with this
                    // same callback, the second makes it 3 and marks the item 5, so each
                    // pushServicePhoto call gives an item at most two attempts.
                    pushCount += 1;
                    if (pushCount < 3) {
                        HttpMediaRequset.getInstance().upLoadImage(AddMedalAct.this, HttpMediaRequset.UpLoadType.APPMEDAL, item
                                .getCompressUrl(), this);
                    } else {
                        item.setImageProgress(5);
                        toastNetWorkError();
                    }
                }
            });
        }
    }

    /**
     * Redraws the slots from Images; onActivityResult uses this form.
     */
    public void upCommentImageDateView(){
        upCommentImageDateView(Images);
    }

    /**
     * Fills the three fixed slots in llrecycler: slot i shows image i with a preview click and
     * keeps its overlay (child 1) visible until that image reaches progress 4, and slots past the
     * list are hidden. The camera slot hides at three images and the submit button appears once
     * there is at least one; a null or empty list hides all slots and the button. Example: two
     * images show slots 0 and 1, hide slot 2 and keep the camera.
     */
    private void upCommentImageDateView(List<PhotoItem> imageList){
        if(imageList!=null && imageList.size()>0){
            for(int i=0;i<3;i++){
                if(i<imageList.size()){
                    FrameLayout fram= (FrameLayout) (llrecycler).getChildAt(i);
                    ImageView img= (ImageView) fram.getChildAt(0);
                    fram.setVisibility(View.VISIBLE);
                    ImageUtil.getInstance().getImage(this,imageList.get(i).getImagePath(),img);
                    fram.setOnClickListener(new OnClickImage(i));
                    if(imageList.get(i).getImageProgress() == 4){
                        fram.getChildAt(1).setVisibility(View.GONE);
                    }else{
                        fram.getChildAt(1).setVisibility(View.VISIBLE);
                    }
                }else{
                    llrecycler.getChildAt(i).setVisibility(View.GONE);
                }
            }

            if(imageList.size() >= 3){
                ivCamere.setVisibility(View.GONE);
            }else{
                ivCamere.setVisibility(View.VISIBLE);
            }

            // Enabled here in case setMedalProgressView had disabled it.
            tvUpdate.setEnabled(true);
            tvUpdate.setVisibility(View.VISIBLE);

        }else{
            for(int i=0;i<3;i++){
                llrecycler.getChildAt(i).setVisibility(View.GONE);
            }
            ivCamere.setVisibility(View.VISIBLE);
            tvUpdate.setVisibility(View.GONE);
        }
    }
    public void selectPicFromCamera() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if (intent.resolveActivity(getPackageManager()) != null) {
            if (!CommonUtils.isExitsSdcard()) {
                String st = getResources().getString(R.string.sd_card_does_not_exist);
                toast(st);
                return;
            }
            startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra
                    (MediaStore.EXTRA_OUTPUT, PhotoFileUtils.getPhotoUri()), REQUEST_CODE_CAMERA);
        } else {
            Toast.makeText(this,R.string.unfand_system_camera, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Opens the preview at its slot index after pointing PhotoUtil.bitmaps at the current Images,
     * so preview and slots use one list.
     */
    class OnClickImage implements View.OnClickListener{
        int position;
        OnClickImage(int position){
            this.position = position;
        }
        @Override
        public void onClick(View v) {
            PhotoUtil.bitmaps = Images;
            //进入图片预览
            ActNavigator.getInstance().goToStoryAlbumOperate(AddMedalAct.this,position,1);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        PhotoUtil.deleteCacheDir();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request code 1 is handled. A photo returned with PHOTO_RESOULT is appended, and
        // that code and the two other listed result codes then redraw the slots and rerun
        // loadCompressPhotos; any other result code returns without changes. If Images is still
        // null, the add throws inside the try and is only printed, and the redraw then hides every
        // slot.
        if (requestCode == 1) {
            switch (resultCode) {
                case ConstConfiguration.PHOTO_RESOULT:
                    if (data != null) {
                        PhotoItem pic = (PhotoItem) data.getSerializableExtra("photo");
                        if (pic != null) {
                            try {
                                Images.add(pic);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    break;
                case 28:
                    break;
                case 44:
                    break;
                default:
                    return;
            }

            upCommentImageDateView();
            loadCompressPhotos();
        }
    }

    private void uploadPhotos(final String imagePath) {
        showWaitingProgress();
        ivProgress.setVisibility(View.VISIBLE);

        HttpMediaRequset.getInstance().upLoadImage(this, HttpMediaRequset.UpLoadType.APPMEDAL, imagePath, new MediaRequsetCallBack() {
            double upIndex = 0;

            @Override
            public void onUploading(long totalSize, long progress) {
                //总长度按已上传比例换算
                double d = DisplayUtil.dip2px(AddMedalAct.this, 150) * progress / totalSize;

                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) ivProgress.getLayoutParams();
                if (d - 15 > upIndex) {
                    upIndex = d;
                    layoutParams.height = (int) d;
                    ivProgress.setLayoutParams(layoutParams);
                }

            }

            @Override
            public void onUploadCancelled(String fileKey) {

            }

            @Override
            public void onSucceed(String msg, String name) {
                mImageUrl = name;
                onClickSubmit();
            }

            @Override
            public void onFailure(String despString) {
                toast(getString(R.string.push_fail));
                ivProgress.setVisibility(View.GONE);
            }
        });

    }

    /**
     * Requires every photo to be at progress 4; the first that is not stops the submit with a
     * toast. Otherwise each photo becomes a PushImageJson of upload name and scale and the list is
     * serialized into mImageUrl, with an empty list giving an empty JSON array; when Images was
     * never created, mImageUrl is sent as it stands. Success returns RESULT_OK, which makes
     * MedalAct refresh.
     */
    private void onClickSubmit() {
        if(Images != null){
            List<PushImageJson> pushImageJsons = new ArrayList<>(Images.size());
            for(PhotoItem pic : Images){
                if(pic.getImageProgress() == 4){
                    PushImageJson json = new PushImageJson(pic.getUpLoadUrl(),pic.scale);
                    pushImageJsons.add(json);
                }else{
                    toast(getString(R.string.push_image_progressing));
                    return;
                }
            }

            mImageUrl = JSONArray.toJSONString(pushImageJsons);
        }

        HttpRequest.getInstance().applyAttestationMedal(mImageUrl, medalEntity.getMedalId(), new ParseRequestCallBack
                (this) {
            @Override
            public void onParesSuccess(RequestBaseParse requestBaseParse) {
                closeProgress();
                ivProgress.setVisibility(View.GONE);
                toast(getString(R.string.push_successful));
                setResult(RESULT_OK);
                finish();
            }

            @Override
            public void onParesFailure(String errorMessage) {
                toast(errorMessage);
            }

            @Override
            public void onFailureNoData(String faliureMessage) {

            }

            @Override
            public void onNetWorkFailure(String faliureMessage) {
                toast(faliureMessage);
            }
        });
    }
}
