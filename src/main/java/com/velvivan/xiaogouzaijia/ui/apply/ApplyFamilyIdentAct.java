/*
 * Collects a real-name verification record made of a real name, an ID number, two ID images and a
 * portrait. Tapping an image slot records the slot in type and opens PhotoDialog; the picked
 * picture goes to CropImageAct, and the cropped path that comes back through onActivityResult is
 * uploaded, with the returned URL kept in a field and shown in the slot. On start, setView
 * pre-fills the form from RealNameAuth JSON kept in SharedPreferences for the current user. Saving
 * runs checkIdcard and then checkValid, which writes the JSON back and then either submits it to
 * the server (when opened from EditFamilyAct) or returns to the caller at once.
 */
package com.velvivan.xiaogouzaijia.ui.apply;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.bumptech.glide.request.target.GlideDrawableImageViewTarget;
import com.velvivan.xiaogouzaijia.R;
import com.velvivan.xiaogouzaijia.app.AppActivity;
import com.velvivan.xiaogouzaijia.http.HttpMediaRequset;
import com.velvivan.xiaogouzaijia.http.HttpRequest;
import com.velvivan.xiaogouzaijia.http.MediaRequsetCallBack;
import com.velvivan.xiaogouzaijia.http.ParseRequestCallBack;
import com.velvivan.xiaogouzaijia.http.RequestBaseParse;
import com.velvivan.xiaogouzaijia.object.family.AppFamilyInfo.inner.RealNameAuth;
import com.velvivan.xiaogouzaijia.object.family.SubFamilyIdent;
import com.velvivan.xiaogouzaijia.sqltools.DBUtil;
import com.velvivan.xiaogouzaijia.sqltools.SPUtils;
import com.velvivan.xiaogouzaijia.tools.ActNavigator;
import com.velvivan.xiaogouzaijia.tools.ConstConfiguration;
import com.velvivan.xiaogouzaijia.tools.ImageUtil;
import com.velvivan.xiaogouzaijia.ui.album.CropImageAct;
import com.velvivan.xiaogouzaijia.ui.album.PhotoDialog;
import com.velvivan.xiaogouzaijia.ui.album.util.PhotoFileUtils;
import com.velvivan.xiaogouzaijia.ui.foster.EditFamilyAct;
import com.velvivan.xiaogouzaijia.ui.widget.edittextview.LimitTextWatcher;
import com.velvivan.xiaogouzaijia.ui.widget.imageview.FaceImageView;
import com.velvivan.xiaogouzaijia.utils.IDCardUtil;
import com.velvivan.xiaogouzaijia.utils.JSONUtil;
import com.velvivan.xiaogouzaijia.utils.RegexChkUtils;
import com.velvivan.xiaogouzaijia.utils.StringUtil;

import jp.wasabeef.glide.transformations.CropCircleTransformation;
import jp.wasabeef.glide.transformations.CropTransformation;

public class ApplyFamilyIdentAct extends AppActivity implements View.OnClickListener {

    private ImageView ivPhoto;
    private ImageView ivIDcard;
    private EditText etTruename;
    private EditText etIdcard;

    /**
     * Created anew on every image tap in showPhotoDialog and dismissed in onActivityResult once a
     * cropped path arrives; it stays null until the first tap.
     */
    PhotoDialog photoDialog;
    private TextView tvIDcard;
    private TextView tvPhoto;
    /**
     * Slot that the next finished upload fills; it is set on tap and read only when the upload
     * succeeds, so it always names the slot tapped last.
     */
    private PhotoTye type;

    /**
     * These three URLs are filled by a successful upload or restored by setView, and checkValid
     * requires each of them to be non-empty before saving.
     */
    String mPhotoUrl;
    String mIdcardUrl;
    String faceUrl;
    private FaceImageView ivLogo;
    private View rlFont;
    private View rlBack;
    /**
     * Fully qualified class name of the caller, passed as the "fromClass" extra; checkValid
     * compares it with EditFamilyAct to decide whether the record is also sent to the server.
     */
    String fromClass;

    @Override
    protected void initActionBar() {
        super.initActionBar();
        setBarCenterText( "实名认证" );
        this.addLeftOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                backKeyCallBack();
            }
        } );
        // The "保存" bar button starts the save through checkIdcard, so the name and ID checks run
        // before checkValid.
        this.addRightOnClickListener("保存", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                checkIdcard();
            }
        }).setTextColor( ContextCompat.getColor( this, R.color.golden_yellow ) );
    }

    @Override
    protected void backKeyCallBack() {
        // The base handling runs first and then the screen is closed; both save paths and the
        // result-code-10 path leave through here.
        super.backKeyCallBack();
        finish();
    }

    @Override
    protected void getIntentData() {
        fromClass = getIntent().getStringExtra( "fromClass" );
    }

    @Override
    public void initView() {
        // initView calls getIntentData and initActionBar itself, so fromClass is set before any
        // save can run.
        getIntentData();
        initActionBar();
        rlFont = findViewById( R.id.rl_font );
        rlBack = findViewById( R.id.rl_back );
        this.ivPhoto = (ImageView) findViewById( R.id.applyfamily_iv_photo );
        this.ivPhoto.setOnClickListener( this );
        this.ivIDcard = (ImageView) findViewById( R.id.applyfamily_iv_idcard );
        this.ivIDcard.setOnClickListener( this );
        tvIDcard = (TextView) findViewById( R.id.applyfamily_tv_idcard );
        tvPhoto = (TextView) findViewById( R.id.applyfamily_tv_photo );
        etTruename = (EditText) findViewById( R.id.applyfamily_et_truename );
        etIdcard = (EditText) findViewById( R.id.applyfamily_et_idcard );
        ivLogo = (FaceImageView) findViewById( R.id.family_logo );
        ivLogo.setOnClickListener( this );
        new LimitTextWatcher( etTruename );
        new LimitTextWatcher( etIdcard );
        // setView must run after every findViewById above, because it writes the restored values
        // into those views.
        setView();
    }

    private void showPhotoDialog() {
        photoDialog = new PhotoDialog( this, CropImageAct.TYPE.RECTANGLE );
        photoDialog.setOnTuSdkBackListener( new PhotoDialog.TuSdkBackListener() {
            @Override
            public void onComponentFinished(String resultpath) {
                // onActivityResult reads the cropped path from the "cropAfterPath" extra when the
                // result code is PHOTO_RESOULT.
                ActNavigator.getInstance()
                        .goToCropImageAct( ApplyFamilyIdentAct.this, CropImageAct.TYPE.RECTANGLE, resultpath );
            }
        } );
        photoDialog.show();
    }

    //上传照片
    private void uploadPhoto(final String path) {
        // The progress shown here is closed in onSucceed, onFailure and onUploadCancelled.
        showWaitingProgress();
        MediaRequsetCallBack mediaRequsetCallBack = new MediaRequsetCallBack() {
            @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
            @Override
            public void onSucceed(String response, final String url) {
                closeProgress();
                // Returning here on a null type also skips deleting the local file at the end of
                // onSucceed.
                if (type == null) {
                    return;
                }
                switch (type) {
                    case Font:
                        mIdcardUrl = url;
                        // The URL is stored at once, but the image, the toast, the label change
                        // and the cached-record update only happen when the layout width is
                        // positive; a WRAP_CONTENT width (-2) or MATCH_PARENT (-1) skips all of
                        // them.
                        if (ivIDcard.getLayoutParams() != null && ivIDcard.getLayoutParams().width > 0){
                            final int width = ivIDcard.getLayoutParams().width;
                            final int height = ivIDcard.getLayoutParams().height;
                            // Overriding onResourceReady makes the toast and the label change wait
                            // until the bitmap is decoded; the super call is what puts the bitmap
                            // into the view.
                            BitmapImageViewTarget target = new BitmapImageViewTarget( ivIDcard ) {

                                @Override
                                public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                                    toast( getString( R.string.toast_uploadSucceed ) );
                                    tvIDcard.setTextColor( ContextCompat.getColor( ApplyFamilyIdentAct.this, R.color.golden_yellow ) );
                                    tvIDcard.setText( "已上传" );
                                    rlFont.setBackground( ContextCompat.getDrawable( ApplyFamilyIdentAct.this, R.drawable.pic_yishangchuan ) );
                                    // The cached family record is updated only when DBUtil holds
                                    // one; otherwise the URL lives only in mIdcardUrl until saved.
                                    if (DBUtil.getInstance().getFamilyInfo() != null){
                                        DBUtil.getInstance().getFamilyInfo().getRealNameAuth().setIdCardFront( mIdcardUrl );
                                    }
                                    super.onResourceReady( resource, glideAnimation );
                                }
                            };
                            // CropTransformation center-crops to the slot's layout size and
                            // override asks for that same size, so a 300 by 200 slot gets a 300 by
                            // 200 centered crop; the default ID image shows while loading and on
                            // error.
                            Glide.with( ApplyFamilyIdentAct.this.getApplicationContext().getApplicationContext() )
                                    .load( url )
                                    .asBitmap()
                                    .transform( new CropTransformation( ApplyFamilyIdentAct.this, width, height, CropTransformation.CropType.CENTER ) )
                                    .override( width, height )
                                    .error( R.drawable.button_id_photo )
                                    .placeholder( R.drawable.button_id_photo )
                                    .into( target );
                        }
                        break;
                    case Back:
                        // Same flow as the Font case, but for ivPhoto, tvPhoto, rlBack and
                        // setIdCardBack.
                        mPhotoUrl = url;
                        if (ivPhoto.getLayoutParams() != null && ivPhoto.getLayoutParams().width > 0){
                            int width = ivPhoto.getLayoutParams().width;
                            int height = ivPhoto.getLayoutParams().height;
                            Glide.with( ApplyFamilyIdentAct.this.getApplicationContext().getApplicationContext() )
                                    .load( url )
                                    .asBitmap()
                                    .transform( new CropTransformation( ApplyFamilyIdentAct.this, width, height, CropTransformation.CropType.CENTER ) )
                                    .override( width, height )
                                    .error( R.drawable.button_id_photo )
                                    .placeholder( R.drawable.button_id_photo )
                                    .into( new BitmapImageViewTarget( ivPhoto ) {

                                        @Override
                                        public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                                            toast( getString( R.string.toast_uploadSucceed ) );
                                            tvPhoto.setTextColor( ContextCompat.getColor( ApplyFamilyIdentAct.this, R.color.golden_yellow ) );
                                            tvPhoto.setText( "已上传" );
                                            rlBack.setBackground( ContextCompat.getDrawable( ApplyFamilyIdentAct.this, R.drawable.pic_yishangchuan ) );
                                            if (DBUtil.getInstance().getFamilyInfo() != null){
                                                DBUtil.getInstance().getFamilyInfo().getRealNameAuth().setIdCardBack( mPhotoUrl );
                                            }
                                            super.onResourceReady( resource, glideAnimation );
                                        }
                                    } );
                        }
                        break;
                    case Face:
                        // Unlike the two ID slots, the portrait loads with no size check into the
                        // FaceImageView's inner ImageView, and the cached record is updated right
                        // away rather than after the image renders.
                        faceUrl = url;
                        GlideDrawableImageViewTarget target = new GlideDrawableImageViewTarget(ivLogo.getImageView()){
                            @Override
                            public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> animation) {
                                toast( getString( R.string.toast_uploadSucceed ) );
                                super.onResourceReady( resource, animation );
                            }
                        };
                        Glide.with( ApplyFamilyIdentAct.this ).load( faceUrl )
                                .centerCrop().placeholder( R.drawable.icon_people_head )
                                .error( R.drawable.icon_people_head )
                                .bitmapTransform( new CropCircleTransformation( ApplyFamilyIdentAct.this ) )
                                .crossFade( ImageUtil.DURATION ).dontAnimate()
                                .into( target );
                        if (DBUtil.getInstance().getFamilyInfo() != null){
                            DBUtil.getInstance().getFamilyInfo().getRealNameAuth().setPortrait( faceUrl );
                        }
                        break;
                }
                // The cropped local file is deleted once a success is handled; the failure and
                // cancel callbacks leave it on disk.
                PhotoFileUtils.delFile( path );
            }

            @Override
            public void onUploading(long total, long current) {

            }

            @Override
            public void onFailure(String msg) {
                toastNetWorkError();
                closeProgress();
            }

            @Override
            public void onUploadCancelled(String msg) {
                toast( getString( R.string.toast_cancelUpload ) );
                closeProgress();
            }
        };
        // All three slots, the portrait included, upload with UpLoadType.IDCARD.
        HttpMediaRequset.getInstance().upLoadImage( this, HttpMediaRequset.UpLoadType.IDCARD, path, mediaRequsetCallBack );
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    private void setView() {
        // Preferences are opened per user id, and an empty FAMILYREALNAME string means nothing has
        // been saved yet, so the form stays blank.
        if (!TextUtils.isEmpty( SPUtils.getInstance( ApplyFamilyIdentAct.this, getUserInstance().getUserId() ).getString( SPUtils.FAMILYREALNAME, "" ) )){
            RealNameAuth realNameAuth = JSONUtil.getInstance().JsonToJava( SPUtils.getInstance( ApplyFamilyIdentAct.this, getUserInstance().getUserId() ).getString( SPUtils.FAMILYREALNAME, "" ), RealNameAuth.class );
            // Each part is restored on its own, so a partly saved record restores only its
            // non-empty parts; restored URLs count for checkValid without a new upload.
            if (!StringUtil.isEmpty( realNameAuth.getIdCardBack() )){
                this.mPhotoUrl = realNameAuth.getIdCardBack();
                ImageUtil.getInstance().getImage( this, mPhotoUrl, ivPhoto, R.drawable.button_id_photo );
                tvIDcard.setTextColor( ContextCompat.getColor( ApplyFamilyIdentAct.this, R.color.golden_yellow ) );
                tvIDcard.setText( "已上传" );
                rlBack.setBackground( ContextCompat.getDrawable( ApplyFamilyIdentAct.this, R.drawable.pic_yishangchuan ) );
            }
            if (!StringUtil.isEmpty( realNameAuth.getIdCardFront() )){
                this.mIdcardUrl = realNameAuth.getIdCardFront();
                ImageUtil.getInstance().getImage( this, mIdcardUrl, ivIDcard, R.drawable.button_id_photo );
                tvPhoto.setTextColor( ContextCompat.getColor( ApplyFamilyIdentAct.this, R.color.golden_yellow ) );
                tvPhoto.setText( "已上传" );
                rlFont.setBackground( ContextCompat.getDrawable( ApplyFamilyIdentAct.this, R.drawable.pic_yishangchuan ) );
            }
            if (!StringUtil.isEmpty( realNameAuth.getRealName() )){
                etTruename.setText(  realNameAuth.getRealName());
            }
            if (!StringUtil.isEmpty( realNameAuth.getIdNo() )){
                etIdcard.setText( realNameAuth.getIdNo() );
            }
            if (!TextUtils.isEmpty( realNameAuth.getPortrait() )){
                faceUrl = realNameAuth.getPortrait();
                // The portrait is restored through getFaceCircleImage into the inner ImageView,
                // matching the circular crop used after an upload.
                ImageUtil.getInstance().getFaceCircleImage( ApplyFamilyIdentAct.this, realNameAuth.getPortrait(), ivLogo.getImageView() );
            }
        }
    }

    @Override
    public void onErrorListener() {

    }

    @Override
    protected void checkValid() {
        // Checks run in a fixed order (front image, back image, ID number, portrait), and only the
        // first missing item is reported before returning.
        if (StringUtil.isEmpty( mIdcardUrl )) {
            toast( getString( R.string.apply_toast_IdCardPhotoCheck ) );
            return;
        }
        if (StringUtil.isEmpty( mPhotoUrl )) {
            toast( getString( R.string.apply_toast_photoCheck ) );
            return;
        }
        if (TextUtils.isEmpty( etIdcard.getText().toString() )) {
            toast( "请填写身份证号" );
            return;
        }
        if (TextUtils.isEmpty( faceUrl )) {
            toast( "请上传本人头像" );
            return;
        }
        // A fresh RealNameAuth is built from the current fields; the real name is not checked here
        // because checkIdcard has already checked it.
        RealNameAuth realNameAuth = new RealNameAuth();
        realNameAuth.setRealName( etTruename.getText().toString() );
        realNameAuth.setIdNo( etIdcard.getText().toString() );
        realNameAuth.setIdCardBack( mPhotoUrl );
        realNameAuth.setIdCardFront( mIdcardUrl );
        realNameAuth.setPortrait( faceUrl );
        // commit writes synchronously before any network call, so the local copy is kept even when
        // the server request later fails.
        SPUtils.getInstance( ApplyFamilyIdentAct.this, getUserInstance().getUserId() )
                .edit().putString( SPUtils.FAMILYREALNAME, JSONUtil.getInstance().toJsonString( realNameAuth )).commit();
        // Any other or missing fromClass skips the server and just returns result 50.
        if (EditFamilyAct.class.getName().equals( fromClass )){
            SubFamilyIdent subFamilyIdent = new SubFamilyIdent();
            subFamilyIdent.setSession( getUserInstance().getSession() );
            subFamilyIdent.setFfId( getUserInstance().getFfId() );
            // The server receives the same RealNameAuth that was built and stored locally above.
            subFamilyIdent.setRealNameAuth( realNameAuth );
            // Only a parsed success closes the screen with result 50; every failure callback just
            // shows its message and keeps the form open, so the user can save again.
            HttpRequest.getInstance().updateFamilyModificationUpdateFamilyAuth( JSONUtil.getInstance().toJsonString( subFamilyIdent ), new ParseRequestCallBack( this ) {
                @Override
                public void onParesSuccess(RequestBaseParse parse) {
                    toast( "操作成功" );
                    setResult( 50 );
                    backKeyCallBack();
                }

                @Override
                public void onParesFailure(String message) {
                    toast( message );
                }

                @Override
                public void onNetWorkFailure(String message) {
                    toast( message );
                }

                @Override
                public void onFailureNoData(String message) {
                    toast( message );
                }
            } );
        }else {
            // Without a server step, result 50 is set and the screen closes right after the local
            // save.
            setResult( 50 );
            backKeyCallBack();
        }
    }

    /**
     * Entry point for saving: the real name must pass RegexChkUtils.checkRname first, then the ID
     * number format, and only then does checkValid check the uploads.
     */
    private void checkIdcard() {
        String realName = etTruename.getText().toString();
        if (!RegexChkUtils.checkRname( realName )) {
            toast( getString( R.string.apply_toast_trueNameCheck ) );
            return;
        }
        String carNo = etIdcard.getText().toString();
        // An ID number that fails the format check ends the save here with its own toast.
        if (!IDCardUtil.isIDCard( carNo )) {
            toast( "请填写正确的身份证号" );
            return;
        }
        checkValid();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            // A tap on this view id runs the same save as the bar button.
            case R.id.applyfamily_btn_next:
                checkIdcard();//下一步
                break;
            case R.id.applyfamily_iv_photo:
                // applyfamily_iv_photo fills the Back slot, applyfamily_iv_idcard the Font slot
                // and family_logo the Face slot; each tap opens a new dialog.
                type = PhotoTye.Back;
                showPhotoDialog();
                break;
            case R.id.applyfamily_iv_idcard://身份证正面
                type = PhotoTye.Font;
                showPhotoDialog();
                break;
            case R.id.family_logo:
                type = PhotoTye.Face;
                showPhotoDialog();
                break;
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Result code 10 from a started screen is passed on to this screen's caller, and this
        // screen closes.
        if (resultCode == 10) {
            setResult( 10 );
            backKeyCallBack();
        }else if (resultCode == ConstConfiguration.PHOTO_RESOULT) {
            // A result without a "cropAfterPath" extra is ignored, so nothing uploads and the
            // dialog stays open.
            final String path = data.getStringExtra( "cropAfterPath" );
            if (path != null) {
                try {
                    // The upload starts before the dialog is dismissed; any exception from either
                    // call is printed and swallowed, so the screen keeps running.
                    uploadPhoto( path );
                    photoDialog.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public int getContentView() {
        // Layout that holds every view id looked up in initView.
        return R.layout.act_server_applyfamily_ident;
    }

    /**
     * The three upload slots, which choose the URL field, the target view and the RealNameAuth
     * setter used after an upload.
     */
    public enum PhotoTye {
        Font, Back, Face
    }
}
