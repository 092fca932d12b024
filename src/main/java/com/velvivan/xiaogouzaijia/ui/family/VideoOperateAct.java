/*
 * Shows a family video's cover, plays the video inline, and lets the user delete it or upload a
 * replacement. A result for request 1 (or result code 65301) runs uploadData. When the video
 * upload succeeds, it stores the returned URL and passes the same progress dialog to uploadCover.
 * When the cover upload succeeds, it stores the cover URL and calls upLoadFamilyVideo, which sends
 * both URLs to the server. The isPlaying and isPaused flags are shared by MediaChick, the touch
 * listener, the completion listener and onPause/onResume. isFamilyVideoUpData decides whether
 * going back returns the new paths.
 */
package com.velvivan.xiaogouzaijia.ui.family;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.velvivan.xiaogouzaijia.R;
import com.velvivan.xiaogouzaijia.app.AppActivity;
import com.velvivan.xiaogouzaijia.http.HttpMediaRequset;
import com.velvivan.xiaogouzaijia.http.HttpRequest;
import com.velvivan.xiaogouzaijia.http.MediaRequsetCallBack;
import com.velvivan.xiaogouzaijia.http.ParseRequestCallBack;
import com.velvivan.xiaogouzaijia.http.RequestBaseParse;
import com.velvivan.xiaogouzaijia.thirdparty.alibaba.AliApi;
import com.velvivan.xiaogouzaijia.tools.ActNavigator;
import com.velvivan.xiaogouzaijia.tools.ImageUtil;
import com.velvivan.xiaogouzaijia.ui.videoView.MyVideoView;
import com.velvivan.xiaogouzaijia.ui.widget.dialog.HintDialog;
import com.velvivan.xiaogouzaijia.utils.Arith;
import com.velvivan.xiaogouzaijia.utils.SDCardCheck;
import com.velvivan.xiaogouzaijia.utils.StringUtil;

import java.util.Map;

@SuppressLint("HandlerLeak")
public class VideoOperateAct extends AppActivity implements View.OnClickListener {

    private ImageView img;
    private MyVideoView video;
    private ImageView ivVideoPlay;
    private ProgressBar pbVideo;
    /**
     * True from the first play tap until playback completes; it stays true while the video is
     * paused.
     */
    private boolean isPlaying;
    /**
     * True while a started clip is paused, whether by a tap, a touch on the video or onPause.
     */
    private boolean isPaused;
    private Button btnCover;
    private String mediaUrl;
    private String imageUrl;
    /**
     * Set after a successful upload registration or delete; backKeyCallBack returns the paths only
     * when it is true.
     */
    private boolean isFamilyVideoUpData = false;

    @Override
    public int getContentView() {
        return R.layout.act_videooperate;
    }

    @Override
    public void onErrorListener() {
    }

    @Override
    public void initView() {
        initActionBar();
        btnCover = (Button) findViewById(R.id.btn_cover);
        btnCover.setOnClickListener(this);
        findViewById(R.id.btn_delete).setOnClickListener(this);
        findViewById(R.id.btn_takeVideo).setOnClickListener(this);
        ivVideoPlay = (ImageView) findViewById(R.id.iv_videoPlay);
        pbVideo = (ProgressBar) findViewById(R.id.progressbar);
        img = (ImageView) findViewById(R.id.iv_videoCover);
        video = (MyVideoView) findViewById(R.id.video);

        ViewGroup.LayoutParams params = img.getLayoutParams();
        // Makes the cover square at full screen width; a 1080 px wide display gives a 1080 x 1080
        // cover.
        params.height = getResources().getDisplayMetrics().widthPixels;
        params.width = getResources().getDisplayMetrics().widthPixels;
        img.setLayoutParams(params);
        ivVideoPlay.setOnClickListener(this);
        img.setOnClickListener(this);
        setVideoView();
    }

    private void setVideoView() {
        // Either extra may be absent and leave the field null; onClick checks mediaUrl with
        // StringUtil.isEmpty before playing, so a missing URL opens the picker instead.
        mediaUrl = getIntent().getStringExtra("MediaUrl");
        imageUrl = getIntent().getStringExtra("ImageUrl");
        ImageUtil.getInstance().getImage(this, imageUrl, img);
        ivVideoPlay.setImageResource(R.drawable.button_album_video_paly_small);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pauses only a clip that is actually playing. It sets isPaused so onResume can restart
        // the clip, and so the next MediaChick tap resumes it rather than reloading it.
        if (video != null && isPlaying) {
            video.pause();
            isPaused = true;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Resumes only when a clip was playing and is paused with its play icon hidden, as
        // onPause leaves it.
        if (video != null && isPlaying && isPaused && ivVideoPlay.getVisibility() != View.VISIBLE) {
            video.start();
            isPaused = false;
        }
    }

    private void uploadData() {
        // The dialog created here is reused by uploadCover for the second stage, so one dialog
        // covers both uploads.
        final ProgressDialog dialog = UpdataProgress(100);
        HttpMediaRequset.getInstance().upLoadFamilyVideo(this, AliApi.getInstance().VIDEOPATH,
                new MediaRequsetCallBack() {
                    @Override
                    public void onUploading(long totalSize, long uploadSize) {
                        // Converts bytes sent to a whole percent using integer division. For
                        // example, 512 of 2048 bytes gives 25, and 2047 of 2048 gives 99 rather
                        // than 100.
                        long progress = uploadSize * 100 / totalSize;
                        double pro = Arith.roundTwo(progress);
                        dialog.setProgress((int) pro);
                    }

                    @Override
                    public void onSucceed(String nosUrl, String videoUrl) {
                        // Stored before the cover upload starts, so upLoadFamilyVideo later sends
                        // the new video URL alongside the new cover URL.
                        mediaUrl = videoUrl;
                        uploadCover(dialog);
                    }

                    @Override
                    public void onFailure(String errorMsg) {
                        dialog.cancel();
                        // The prompt cannot be dismissed by back or by touching outside it. The
                        // right button repeats the whole video upload with a fresh dialog; the
                        // left button leaves the old URLs unchanged.
                        HintDialog hintDialog = showMultiHintDialog(VideoOperateAct.this,
                                getString(R.string.family_dialog_warning),
                                getString(R.string.network_error),
                                getString(R.string.sure),
                                getString(R.string.retry),
                                new HintDialog.onHihtClick() {

                                    @Override
                                    public void onRightClick() {
                                        uploadData();
                                    }

                                    @Override
                                    public void onLeftClick() {

                                    }
                                });
                        hintDialog.setCancelable(false);
                        hintDialog.setCanceledOnTouchOutside(false);
                    }

                    @Override
                    public void onUploadCancelled(String errorMsg) {
                        toast(getString(R.string.toast_cancelUpload));
                        dialog.cancel();
                    }
                });

    }

    /**
     * Sends the current mediaUrl and imageUrl, so it must run only after both uploads have set
     * them. On success it shows the new cover and marks the screen as changed.
     */
    private void upLoadFamilyVideo() {
        HttpRequest.getInstance().operateFamilyVideo(mediaUrl, imageUrl,
                new ParseRequestCallBack(this) {

                    @Override
                    public void onParesSuccess(RequestBaseParse requestBaseParse) {
                        toast(getString(R.string.article_dialog_operatesucceed));
                        ImageUtil.getInstance().getImage(VideoOperateAct.this, imageUrl, img);
                        ivVideoPlay
                                .setImageResource(R.drawable.button_album_video_paly_small);
                        isFamilyVideoUpData = true;
                    }

                    @Override
                    public void onFailureNoData(String errorMsg) {
                        toast(errorMsg);

                    }

                    @Override
                    public void onNetWorkFailure(String errorMsg) {
                        toastNetWorkError();
                    }

                    @Override
                    public void onParesFailure(String errorMsg) {
                        toast(errorMsg);
                    }
                });

    }

    private void uploadCover(final ProgressDialog dialog) {
        // Relabels the shared dialog; its progress bar restarts from this upload's first callback.
        dialog.setMessage(getString(R.string.family_progress_uploadingcover));
        HttpMediaRequset.getInstance().upLoadImage(this, HttpMediaRequset.UpLoadType.FAMILY,
                AliApi.getInstance().THUMBPATH,
                new MediaRequsetCallBack() {

                    @Override
                    public void onUploading(long totalSize, long uploadSize) {
                        long progress = uploadSize * 100 / totalSize;
                        double pro = Arith.roundTwo(progress);
                        dialog.setProgress((int) pro);
                    }

                    @Override
                    public void onSucceed(String nosUrl, String videoUrl) {
                        // The server's URL for the uploaded thumbnail arrives in the second
                        // parameter and becomes the new cover.
                        imageUrl = videoUrl;
                        // The registration request starts before the dialog closes. Its own result
                        // is reported by toasts, not by this dialog.
                        upLoadFamilyVideo();
                        dialog.cancel();
                    }

                    @Override
                    public void onFailure(String errorMsg) {
                        dialog.cancel();
                        HintDialog hintDialog = showMultiHintDialog(VideoOperateAct.this,
                                getString(R.string.family_dialog_warning),
                                getString(R.string.network_error),
                                getString(R.string.sure),
                                getString(R.string.retry),
                                new HintDialog.onHihtClick() {

                                    @Override
                                    public void onRightClick() {
                                        // Retries with a new dialog, as the one before was
                                        // cancelled just before this prompt.
                                        uploadCover(UpdataProgress(100));
                                    }

                                    @Override
                                    public void onLeftClick() {

                                    }
                                });
                        hintDialog.setCancelable(false);
                        hintDialog.setCanceledOnTouchOutside(false);
                    }

                    @Override
                    public void onUploadCancelled(String errorMsg) {
                        dialog.cancel();
                        toast(getString(R.string.toast_cancelUpload));
                    }
                });
    }

    @Override
    protected void initActionBar() {
        super.initActionBar();
        hideBarLine();
        setBarBackgroundResource(R.color.black);
        setBarCenterText(getString(R.string.famliy_title_videoedit));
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
        // Returns result code 32 with both paths only after a successful upload or delete. After a
        // delete, both paths are empty strings.
        if (isFamilyVideoUpData) {
            setResult(32, new Intent().putExtra("MediaPath", mediaUrl)
                    .putExtra("ImagePath", imageUrl));
        }
        finish();
    }

    /**
     * The first tap (neither flag set) loads mediaUrl into the view, hides the cover and play
     * icon, and shows the spinner until the video is prepared. Later taps toggle between pause and
     * resume. Completion resets both flags, so the tap after that loads the clip again from the
     * start.
     */
    public void MediaChick() {
        if (!isPlaying && !isPaused) {
            // Touches on the running video use the same play icon to show paused or playing state.
            video.setOnTouchListener(new PlayOnToutch(ivVideoPlay));
            video.requestFocus();
            video.setVisibility(View.VISIBLE);
            pbVideo.setVisibility(View.VISIBLE);
            ivVideoPlay.setVisibility(View.GONE);
            img.setVisibility(View.GONE);
            video.setVideoPath(mediaUrl);
            isPaused = false;
            isPlaying = true;
            video.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    if (video != null) {
                        // Rewinds and stops playback, then restores the cover and play icon.
                        // Clearing both flags makes the next tap take the full setup branch again.
                        video.seekTo(0);
                        video.stopPlayback();
                        isPaused = false;
                        isPlaying = false;
                        video.setVisibility(View.GONE);
                        pbVideo.setVisibility(View.GONE);
                        ivVideoPlay.setVisibility(View.VISIBLE);
                        img.setVisibility(View.VISIBLE);
                    }
                }
            });
            video.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    pbVideo.setVisibility(View.GONE);
                    // Starts only if playback is still wanted when preparation finishes;
                    // completion clears isPlaying.
                    if (isPlaying) {
                        video.start();
                    }
                }
            });
        } else {
            if (isPaused) {
                ivVideoPlay.setVisibility(View.GONE);
                video.start();
                isPaused = false;
            } else {
                // The play icon is shown as a paused marker, which onResume relies on to leave a
                // paused clip alone.
                ivVideoPlay.setVisibility(View.VISIBLE);
                video.pause();
                isPaused = true;
            }
        }
    }

    // Receives results of SDCardCheck's thumbnail lookup
    private Handler mhand = new Handler() {
        // An id array stored by one message and read when the id-to-path map arrives in another.
        // It stays null until that message carries a non-null array.
        long[] position = null;

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 65293:
                    // This message carries a ViewNewSelectBean, which is forwarded unchanged to
                    // VideoNewCutActivity.
                    ViewNewSelectBean bean = (ViewNewSelectBean) msg.obj;
                    Intent intent = new Intent(VideoOperateAct.this, VideoNewCutActivity.class);
                    intent.putExtra("serializable", bean);
                    startActivity(intent);
                    break;
                case 65291:
                    Map<Long, String> videos;
                    videos = (Map<Long, String>) msg.obj;
                    if (position != null) {
                        String[] srces = new String[position.length];
                        for (int i = 0; i < position.length; i++) {
                            // Looks up each stored id in the map in order; an id missing from the
                            // map gives a null entry.
                            srces[i] = videos.get(position[i]);
                        }
                    }
                    break;
                case 65295:
                    if (msg.obj != null) {
                        position = (long[]) msg.obj;
                    }
                    break;
            }
        }
    };

    /**
     * Toggles pause or resume on each touch-down, using whether the play icon is currently shown
     * as the state.
     */
    class PlayOnToutch implements View.OnTouchListener {
        private final ImageView play;

        public PlayOnToutch(ImageView play) {
            this.play = play;
        }

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                if (!play.isShown()) {
                    play.setVisibility(View.VISIBLE);
                    video.pause();
                    isPaused = true;
                } else {
                    play.setVisibility(View.GONE);
                    video.start();
                    isPaused = false;
                }
                // Consuming ACTION_DOWN means one touch toggles playback once. The other actions
                // of the same gesture return false without changing anything.
                return true;
            }
            return false;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_takeVideo:
                ActNavigator.getInstance().goToImageGridActvity(this, 1);
                break;
            case R.id.btn_cover:
                // Asks SDCardCheck for a thumbnail of the current video; its answers arrive as
                // messages on mhand.
                SDCardCheck.getInstances().getVideoThumbnail(mhand, this, mediaUrl);
                break;
            case R.id.iv_videoPlay:
            case R.id.iv_videoCover:
                // After a delete, or when no URL was passed in, tapping the cover or play icon
                // opens the picker with request 1 instead of playing.
                if (!StringUtil.isEmpty(mediaUrl)) {
                    MediaChick();
                } else {
                    ActNavigator.getInstance().goToImageGridActvity(this, 1);
                }
                break;
            case R.id.btn_delete:
                deleteVideo();
                break;

            default:
                break;
        }
    }

    private void setCover() {
        ActNavigator.getInstance().goToVideoCoverAct(this, 1, null, true);
    }

    private void deleteVideo() {
        // Shows a waiting indicator while the delete request runs; the callbacks below report the
        // outcome.
        showWaitingProgress();
        HttpRequest.getInstance().deleteFamilyVideo(new ParseRequestCallBack(this) {

            @Override
            public void onParesSuccess(RequestBaseParse requestBaseParse) {
                toast(getString(R.string.deleteSucceed));
                // Swaps the play icon for an add-photo icon and blacks out the cover, so the empty
                // state shows without reloading.
                ivVideoPlay.setImageResource(R.drawable.family_addphoto);
                img.setImageResource(R.drawable.bg_black_image);
                // Empty strings make the next tap on the cover open the picker. They are also what
                // backKeyCallBack returns as the cleared paths.
                mediaUrl = "";
                imageUrl = "";
                isFamilyVideoUpData = true;
            }

            @Override
            public void onNetWorkFailure(String errorMsg) {
                toastNetWorkError();
            }

            @Override
            public void onParesFailure(String errorMsg) {
                toast(errorMsg);
            }

            @Override
            public void onFailureNoData(String errorMsg) {
                toast(errorMsg);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request 1 with any other result code falls through to super.
        if (requestCode == 1 || resultCode == 65301) {
            // Result 65301 from any request, or RESULT_OK for request 1, starts the two-stage
            // upload beginning with the video.
            if (resultCode == 65301 || resultCode == Activity.RESULT_OK) {
                showWaitingProgress();
                uploadData();
                return;
            }
        } else if (requestCode == 65294 && resultCode == Activity.RESULT_OK) {
            // A RESULT_OK for request 65294 uploads only a new cover with a fresh dialog. The
            // existing mediaUrl is kept and is sent again in upLoadFamilyVideo.
            showWaitingProgress();
            uploadCover(UpdataProgress(100));
            return;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
}
